// Stand-in for Cocoa's NSCell: a string value and a state.
package com.apple.cocoa.application;

public class NSCell {
    public static final int OnState = 1, OffState = 0;

    private String stringValue = "";
    private int state;

    public String stringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public int state() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

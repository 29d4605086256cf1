// Stand-in for Cocoa's NSButton: a control with a state and a title; nothing is painted.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSButton extends NSControl {
    private int state;
    private String title = "";

    public NSButton() {
    }

    public NSButton(NSRect frame) {
        super(frame);
    }

    public int state() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

// Stand-in for Cocoa's NSControl: keeps its values, target and action; nothing is painted.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

public class NSControl extends NSView {
    private boolean enabled = true;
    private String stringValue = "";
    private float value; // the int and float values are one number
    private Object target;
    private NSSelector action;

    public NSControl() {
    }

    public NSControl(NSRect frame) {
        super(frame);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String stringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public int intValue() {
        return (int) value;
    }

    /**
     * Setting a number here leaves stringValue unchanged, and setting a string leaves the number
     * unchanged, while Cocoa's control reads both from the one value held by its cell.
     */
    public void setIntValue(int value) {
        this.value = value;
    }

    public float floatValue() {
        return value;
    }

    public void setFloatValue(float value) {
        this.value = value;
    }

    public Object target() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public NSSelector action() {
        return action;
    }

    public void setAction(NSSelector action) {
        this.action = action;
    }

    // A disabled control sends nothing.
    public void performClick(Object sender) {
        if (isEnabled())
            NSApplication.sharedApplication().sendActionToTargetFromSender(action(), target(), this);
    }
}

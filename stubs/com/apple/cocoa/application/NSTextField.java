// Stand-in for Cocoa's NSTextField: a control with a text colour; nothing is painted.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSTextField extends NSControl {
    private NSColor textColor;

    public NSTextField() {
    }

    public NSTextField(NSRect frame) {
        super(frame);
    }

    public NSColor textColor() {
        return textColor;
    }

    public void setTextColor(NSColor textColor) {
        this.textColor = textColor;
    }
}

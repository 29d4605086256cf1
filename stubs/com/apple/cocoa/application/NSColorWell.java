// Stand-in for Cocoa's NSColorWell: a control holding a colour; nothing is painted.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSColorWell extends NSControl {
    private NSColor color;

    public NSColorWell() {
    }

    public NSColorWell(NSRect frame) {
        super(frame);
    }

    public NSColor color() {
        return color;
    }

    public void setColor(NSColor color) {
        this.color = color;
    }
}

// Stand-in for Cocoa's NSEvent: a mouse location in the window and the modifier flags.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;

public class NSEvent {
    private final NSPoint locationInWindow;
    private final int modifierFlags;

    public NSEvent(NSPoint locationInWindow, int modifierFlags) {
        this.locationInWindow = locationInWindow;
        this.modifierFlags = modifierFlags;
    }

    public NSPoint locationInWindow() {
        return locationInWindow;
    }

    public int modifierFlags() {
        return modifierFlags;
    }
}

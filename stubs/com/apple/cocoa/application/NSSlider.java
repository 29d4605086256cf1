// Stand-in for Cocoa's NSSlider: a control whose float value is the slider position.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSSlider extends NSControl {
    public NSSlider() {
    }

    public NSSlider(NSRect frame) {
        super(frame);
    }
}

// Stand-in for Cocoa's NSPoint: an x and a y.
package com.apple.cocoa.foundation;

public class NSPoint {
    private final float x, y;

    public NSPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }
}

// Stand-in for Cocoa's NSFont: only a point size.
package com.apple.cocoa.application;

public class NSFont {
    private final float pointSize;

    private NSFont(float pointSize) {
        this.pointSize = pointSize;
    }

    public static NSFont systemFontOfSize(float size) {
        return new NSFont(size);
    }

    public float pointSize() {
        return pointSize;
    }
}

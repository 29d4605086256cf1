// Stand-in for Cocoa's NSColor: red, green, blue and alpha; set() paints nothing.
package com.apple.cocoa.application;

import java.util.Objects;

public class NSColor {
    private final float red, green, blue, alpha;

    private NSColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public static NSColor colorWithCalibratedRGB(float red, float green, float blue, float alpha) {
        return new NSColor(red, green, blue, alpha);
    }

    public static NSColor whiteColor() {
        return new NSColor(1, 1, 1, 1);
    }

    public static NSColor blackColor() {
        return new NSColor(0, 0, 0, 1);
    }

    public static NSColor lightGrayColor() {
        return new NSColor(2f / 3, 2f / 3, 2f / 3, 1);
    }

    public static NSColor darkGrayColor() {
        return new NSColor(1f / 3, 1f / 3, 1f / 3, 1);
    }

    public static NSColor cyanColor() {
        return new NSColor(0, 1, 1, 1);
    }

    public static NSColor brownColor() {
        return new NSColor(.6f, .4f, .2f, 1);
    }

    /**
     * Returns this same colour whatever name is passed, while Cocoa converts the colour to the
     * named colour space and gives null when it cannot.
     */
    public NSColor colorUsingColorSpaceName(String name) {
        return this;
    }

    public float redComponent() {
        return red;
    }

    public float greenComponent() {
        return green;
    }

    public float blueComponent() {
        return blue;
    }

    public float alphaComponent() {
        return alpha;
    }

    public void set() {
    }

    public boolean equals(Object o) {
        if (!(o instanceof NSColor)) {
            return false;
        }
        NSColor c = (NSColor) o;
        return Float.compare(red, c.red) == 0 && Float.compare(green, c.green) == 0
                && Float.compare(blue, c.blue) == 0 && Float.compare(alpha, c.alpha) == 0;
    }

    public int hashCode() {
        return Objects.hash(red, green, blue, alpha);
    }
}

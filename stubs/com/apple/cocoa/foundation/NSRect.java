// Stand-in for Cocoa's NSRect: an origin and a size, with containment, intersection and offsetting.
package com.apple.cocoa.foundation;

public class NSRect {
    private final float x, y, width, height;

    public NSRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public NSRect(NSPoint origin, NSSize size) {
        this(origin.x(), origin.y(), size.width(), size.height());
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public NSPoint origin() {
        return new NSPoint(x, y);
    }

    public NSSize size() {
        return new NSSize(width, height);
    }

    public float midX() {
        return x + width / 2;
    }

    public float midY() {
        return y + height / 2;
    }

    public float maxX() {
        return x + width;
    }

    public float maxY() {
        return y + height;
    }

    // As Cocoa: only the open interiors count, so touching edges or an empty rect never intersect.
    public boolean intersectsRect(NSRect other) {
        if (width == 0 || height == 0 || other.width == 0 || other.height == 0) {
            return false;
        }
        return x < other.maxX() && other.x < maxX() && y < other.maxY() && other.y < maxY();
    }

    /**
     * The flipped argument is never read, and both axes use half-open ranges: in (0, 0, 10, 10)
     * the point (10, 5) is outside, while Cocoa's mouse test depends on flipped.
     */
    public boolean containsPoint(NSPoint p, boolean flipped) {
        return x <= p.x() && p.x() < maxX() && y <= p.y() && p.y() < maxY();
    }

    public NSRect rectByOffsettingRect(float dx, float dy) {
        return new NSRect(x + dx, y + dy, width, height);
    }
}

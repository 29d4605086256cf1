// Stand-in for Cocoa's NSBezierPath: a real outline in java.awt.geom; stroking and filling paint nothing.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class NSBezierPath {
    private final Path2D.Float path = new Path2D.Float();

    public NSBezierPath() {
    }

    public void moveToPoint(NSPoint p) {
        path.moveTo(p.x(), p.y());
    }

    public void lineToPoint(NSPoint p) {
        path.lineTo(p.x(), p.y());
    }

    public void closePath() {
        path.closePath();
    }

    public NSRect bounds() {
        Rectangle2D b = path.getBounds2D();
        return new NSRect((float) b.getX(), (float) b.getY(), (float) b.getWidth(), (float) b.getHeight());
    }

    public boolean containsPoint(NSPoint p) {
        return path.contains(p.x(), p.y());
    }

    public void fill() {
    }

    public void stroke() {
    }

    public void setClip() {
    }

    /**
     * The width is dropped here, while Cocoa keeps it on the path and uses it for later strokes.
     */
    public void setLineWidth(float width) {
    }

    public void setLineJoinStyle(int style) {
    }

    public static void fillRect(NSRect rect) {
    }

    public static void strokeRect(NSRect rect) {
    }

    public static void strokeLineFromPoint(NSPoint from, NSPoint to) {
    }
}

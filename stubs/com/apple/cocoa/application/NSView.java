// Stand-in for Cocoa's NSView: frame, bounds and subviews; nothing is painted.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import java.util.ArrayList;
import java.util.List;

public class NSView extends NSObject {
    private NSRect frame;
    private NSView superview;
    private final List<NSView> subviews = new ArrayList<>();
    private boolean needsDisplay;

    public NSView() {
        this(new NSRect(0, 0, 0, 0));
    }

    // Stores the frame without setFrame: a subclass's setFrame may not be ready yet.
    public NSView(NSRect frame) {
        this.frame = frame;
    }

    public NSRect frame() {
        return frame;
    }

    public NSRect bounds() {
        return new NSRect(0, 0, frame.width(), frame.height());
    }

    public void setFrame(NSRect frame) {
        this.frame = frame;
    }

    public NSView superview() {
        return superview;
    }

    /**
     * A view that already has a superview stays in that view's subview list too, while Cocoa first
     * removes the view from its old superview.
     */
    public void addSubview(NSView view) {
        view.superview = this;
        subviews.add(view);
    }

    public void removeFromSuperview() {
        if (superview != null) {
            superview.subviews.remove(this);
        }
        superview = null;
    }

    public void drawRect(NSRect rect) {
    }

    /**
     * Only this view's drawRect runs, while Cocoa's display also draws the subviews.
     */
    public void display() {
        drawRect(bounds());
    }

    public void displayRect(NSRect rect) {
        drawRect(rect);
    }

    public void setNeedsDisplay(boolean flag) {
        needsDisplay = flag;
    }

    public void setNeedsDisplay(NSRect rect) {
        needsDisplay = true;
    }

    public boolean needsDisplay() {
        return needsDisplay;
    }

    // Window coordinates are the sum of the frame origins up the chain of superviews.
    public NSPoint convertPointFromView(NSPoint p, NSView from) {
        float x = p.x(), y = p.y();
        for (NSView v = from; v != null; v = v.superview) {
            x += v.frame.x();
            y += v.frame.y();
        }
        for (NSView v = this; v != null; v = v.superview) {
            x -= v.frame.x();
            y -= v.frame.y();
        }
        return new NSPoint(x, y);
    }
}

// Stand-in for Cocoa's NSGraphicsContext: there is no graphics state to save or restore.
package com.apple.cocoa.application;

public class NSGraphicsContext {
    private static final NSGraphicsContext current = new NSGraphicsContext();

    public static NSGraphicsContext currentContext() {
        return current;
    }

    public void saveGraphicsState() {
    }

    public void restoreGraphicsState() {
    }
}

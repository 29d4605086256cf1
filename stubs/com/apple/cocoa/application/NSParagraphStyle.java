// Stand-in for Cocoa's NSParagraphStyle: holds an alignment and nothing else.
package com.apple.cocoa.application;

public class NSParagraphStyle {
    private static final NSParagraphStyle defaultStyle = new NSParagraphStyle();

    int alignment;

    public static NSParagraphStyle defaultParagraphStyle() {
        return defaultStyle;
    }
}

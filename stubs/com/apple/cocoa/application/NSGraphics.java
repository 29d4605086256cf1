// Stand-in for Cocoa's NSGraphics: draws no text, but sizes it from its font size.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class NSGraphics {
    public static void drawAttributedString(NSAttributedString string, NSPoint point) {
    }

    public static void drawAttributedString(NSAttributedString string, NSRect rect) {
    }

    // A rough size: each character 0.6 of the font size wide, each line 1.2 of it high.
    public static NSSize sizeOfAttributedString(NSAttributedString string) {
        float size = 12;
        if (string.attributes() != null && string.attributes().objectForKey("NSFont") instanceof NSFont) {
            size = ((NSFont) string.attributes().objectForKey("NSFont")).pointSize();
        }
        String[] lines = string.string().split("\n", -1);
        int longest = 0;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
        }
        return new NSSize(longest * size * 0.6f, lines.length * size * 1.2f);
    }
}

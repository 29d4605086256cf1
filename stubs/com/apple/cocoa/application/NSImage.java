// Stand-in for Cocoa's NSImage: a resource picture's size; compositing paints nothing.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

public class NSImage {
    private NSSize size;

    private NSImage(NSSize size) {
        this.size = size;
    }

    /**
     * Each call reads the file again and makes a new image, while Cocoa caches named images and
     * returns the same object each time.
     */
    public static NSImage imageNamed(String name) {
        URL url = NSImage.class.getClassLoader().getResource(name);
        if (url == null) {
            return null;
        }
        try {
            BufferedImage picture = ImageIO.read(url);
            return new NSImage(new NSSize(picture.getWidth(), picture.getHeight()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public NSSize size() {
        return size;
    }

    public void setSize(NSSize size) {
        this.size = size;
    }

    public void setScalesWhenResized(boolean flag) {
    }

    public void compositeToPoint(NSPoint point, int operation) {
    }

    public void compositeToPointFromRect(NSPoint point, NSRect rect, int operation) {
    }
}

// Stand-in for Cocoa's NSBundle: the program's resources folder (as built) and the folder around it.
package com.apple.cocoa.foundation;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class NSBundle {
    private static final NSBundle main = new NSBundle();

    public static NSBundle mainBundle() {
        return main;
    }

    public String resourcePath() {
        URL url = NSBundle.class.getClassLoader().getResource("MainMenu.nib");
        try {
            return new File(url.toURI()).getParent();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public String bundlePath() {
        return new File(resourcePath()).getParent();
    }
}

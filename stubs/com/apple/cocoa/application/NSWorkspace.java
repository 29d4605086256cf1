// Stand-in for Cocoa's NSWorkspace: prints the address it would open.
package com.apple.cocoa.application;

import java.net.URL;

public class NSWorkspace {
    private static final NSWorkspace shared = new NSWorkspace();

    public static NSWorkspace sharedWorkspace() {
        return shared;
    }

    public boolean openURL(URL url) {
        System.out.println("NSWorkspace -> open " + url);
        return true;
    }
}

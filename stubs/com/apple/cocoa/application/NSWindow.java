// Stand-in for Cocoa's NSWindow: visible or not, a title and a delegate; nothing is shown.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

public class NSWindow extends NSObject {
    private boolean visible;
    private Object delegate;
    private String title = "";

    public void makeKeyAndOrderFront(Object sender) {
        visible = true;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Posts no windowWillClose notice, unlike Cocoa's close.
     */
    public void close() {
        visible = false;
    }

    // The delegate's windowShouldClose(NSWindow), when it has one, may keep the window open.
    public void performClose(Object sender) {
        if (delegate != null) {
            try {
                delegate.getClass().getMethod("windowShouldClose", NSWindow.class);
                NSSelector shouldClose = new NSSelector("windowShouldClose", new Class<?>[] {NSWindow.class});
                if (!Boolean.TRUE.equals(shouldClose.invoke(delegate, new Object[] {this}))) {
                    return;
                }
            } catch (NoSuchMethodException e) {
                // no such method: close as if it had said yes
            }
        }
        close();
    }

    public Object delegate() {
        return delegate;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

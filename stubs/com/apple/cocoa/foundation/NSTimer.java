// Stand-in for Cocoa's NSTimer: fires its selector on its target once added to the run loop.
package com.apple.cocoa.foundation;

public class NSTimer {
    final double seconds;
    final boolean repeats;
    private final Object target;
    private final NSSelector selector;
    private volatile boolean valid = true;

    // userInfo is not kept: nothing here asks for it.
    public NSTimer(double seconds, Object target, NSSelector selector, Object userInfo, boolean repeats) {
        this.seconds = seconds;
        this.target = target;
        this.selector = selector;
        this.repeats = repeats;
    }

    public void invalidate() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    // The one argument is this timer if the method takes it, else null (as for a String parameter).
    void fire() throws NoSuchMethodException {
        try {
            Class<?> type = selector.method(target, 1).getParameterTypes()[0];
            selector.invoke(target, new Object[] {type.isInstance(this) ? this : null});
        } finally {
            // As Cocoa, a timer that does not repeat is invalid once it has fired.
            if (!repeats) {
                valid = false;
            }
        }
    }
}

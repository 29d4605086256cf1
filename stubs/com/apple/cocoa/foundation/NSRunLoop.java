// Stand-in for Cocoa's NSRunLoop: each added timer gets a daemon thread that fires it.
package com.apple.cocoa.foundation;

public class NSRunLoop {
    private static final NSRunLoop current = new NSRunLoop();

    public static NSRunLoop currentRunLoop() {
        return current;
    }

    /**
     * Ignores the mode and fires on a new thread, not on this run loop's.
     */
    public void addTimerForMode(NSTimer timer, String mode) {
        Thread thread = new Thread(() -> {
            try {
                do {
                    Thread.sleep((long) (timer.seconds * 1000));
                    if (!timer.isValid()) {
                        return;
                    }
                    try {
                        timer.fire();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (timer.repeats);
            } catch (InterruptedException e) {
                // an interrupted timer thread just ends
            }
        }, "NSTimer");
        thread.setDaemon(true);
        thread.start();
    }
}

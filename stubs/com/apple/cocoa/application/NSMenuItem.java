// Stand-in for Cocoa's NSMenuItem: a title, a state, a target and an action; no menu is shown.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

public class NSMenuItem extends NSObject {
    private String title = "";
    private int state;
    private Object target;
    private NSSelector action;

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int state() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object target() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public NSSelector action() {
        return action;
    }

    public void setAction(NSSelector action) {
        this.action = action;
    }
}

// Stand-in for Cocoa's NSAttributedString: a string and its attributes dictionary.
package com.apple.cocoa.foundation;

public class NSAttributedString {
    private final String string;
    private final NSDictionary attributes;

    public NSAttributedString(String string) {
        this(string, null);
    }

    public NSAttributedString(String string, NSDictionary attributes) {
        this.string = string;
        this.attributes = attributes;
    }

    public String string() {
        return string;
    }

    public NSDictionary attributes() {
        return attributes;
    }
}

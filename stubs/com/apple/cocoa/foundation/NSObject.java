// Stand-in for Cocoa's NSObject: the common root; it holds nothing.
package com.apple.cocoa.foundation;

public class NSObject {
}

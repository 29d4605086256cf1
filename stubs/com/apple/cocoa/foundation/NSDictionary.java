// Stand-in for Cocoa's NSDictionary: holds the values it is given by key.
package com.apple.cocoa.foundation;

import java.util.HashMap;
import java.util.Map;

public class NSDictionary {
    private final Map<Object, Object> map = new HashMap<>();

    public NSDictionary(Object[] values, Object[] keys) {
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
    }

    public NSDictionary(Object value, Object key) {
        map.put(key, value);
    }

    public Object objectForKey(Object key) {
        return map.get(key);
    }
}

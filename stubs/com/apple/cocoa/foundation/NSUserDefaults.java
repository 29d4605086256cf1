// Stand-in for Cocoa's NSUserDefaults: command-line arguments first, then a properties file.
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Holds values from a properties file, read once when the store is made, behind the argument map
 * from setArguments; unlike Cocoa, which keeps typed property-list objects, this stub stores and
 * returns every value as a String.
 */
public class NSUserDefaults {
    // The argument domain: read before the file, never saved. Replaced whole, so readers need no lock.
    private static volatile Map<String, String> arguments = new HashMap<>();
    private static NSUserDefaults standard;

    private final String path;
    private final Properties values = new Properties();

    private NSUserDefaults(String path) {
        this.path = path;
        File file = new File(path);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // A new store is made whenever the property names another file (tests use their own).
    public static synchronized NSUserDefaults standardUserDefaults() {
        String path = System.getProperty("NSUserDefaults.file", System.getProperty("user.home") + "/.lux-defaults");
        if (standard == null || !standard.path.equals(path)) {
            standard = new NSUserDefaults(path);
        }
        return standard;
    }

    public static void setArguments(String[] args) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].startsWith("-")) {
                map.put(args[i].substring(1), args[i + 1]);
                i++;
            }
        }
        arguments = map;
    }

    public synchronized Object objectForKey(String key) {
        String value = arguments.get(key);
        return value != null ? value : values.getProperty(key);
    }

    public synchronized void setObjectForKey(Object value, String key) {
        // Unlike Cocoa, which saves changes later, this stub writes the whole file again on every
        // set.
        values.setProperty(key, String.valueOf(value));
        synchronize();
    }

    public synchronized int integerForKey(String key) {
        return (int) floatForKey(key);
    }

    public synchronized void setIntegerForKey(int value, String key) {
        setObjectForKey(value, key);
    }

    public synchronized float floatForKey(String key) {
        Object value = objectForKey(key);
        try {
            return value == null ? 0 : Float.parseFloat((String) value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void setFloatForKey(float value, String key) {
        setObjectForKey(value, key);
    }

    // Written beside the file and moved over it, so a reader never sees it half written.
    public synchronized boolean synchronize() {
        File written = new File(path + ".new");
        try {
            try (OutputStream out = new FileOutputStream(written)) {
                values.store(out, null);
            }
            Files.move(written.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

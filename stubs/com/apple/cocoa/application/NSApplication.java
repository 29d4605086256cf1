// Stand-in for Cocoa's NSApplication: runs until terminated and loads nibs written as plain text.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSUserDefaults;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NSApplication extends NSObject {
    private static final NSApplication shared = new NSApplication();

    private final Map<String, Object> nibObjects = new LinkedHashMap<>();
    private boolean running;
    private boolean terminated;

    private NSApplication() {
    }

    public static NSApplication sharedApplication() {
        return shared;
    }

    public static void beep() {
        // Only prints a line to standard output, while Cocoa plays the system alert sound.
        System.out.println("NSApplication -> beep");
    }

    public static void main(String[] args) {
        NSUserDefaults.setArguments(args);
        loadNibNamed("MainMenu", sharedApplication());
        sharedApplication().run();
    }

    /**
     * Saves the defaults, wakes run() and then returns to its caller, while Cocoa's terminate ends
     * the process and does not return.
     */
    public void terminate(Object sender) {
        NSUserDefaults.standardUserDefaults().synchronize();
        synchronized (this) {
            running = false;
            terminated = true;
            notifyAll();
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Blocks the calling thread until terminate is called and handles no events; if terminate came
     * before this call, running stays false and the method returns at once.
     */
    public synchronized void run() {
        if (!terminated) {
            running = true;
        }
        try {
            while (running) {
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean sendActionToTargetFromSender(NSSelector action, Object target, Object sender) {
        // A null target gives false here, while Cocoa would search the responder chain for an
        // object that handles the action.
        if (action == null || target == null) {
            return false;
        }
        action.invoke(target, new Object[] {sender});
        return true;
    }

    // Stand-in only: what the nibs loaded so far made, by name, for tests to reach as outlets would.
    public Object nibObject(String name) {
        return nibObjects.get(name);
    }

    // The nib is plain text: "object" lines, outlets "a.field = b" and actions "a -> b.method".
    public static boolean loadNibNamed(String name, Object owner) {
        // The nib is looked up as a class-path resource, not in an app bundle; if none is found,
        // the method returns false.
        InputStream in = NSApplication.class.getClassLoader().getResourceAsStream(name + ".nib");
        if (in == null) {
            return false;
        }
        Map<String, Object> objects = new LinkedHashMap<>();
        List<Object> made = new ArrayList<>();
        objects.put("owner", owner);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                try {
                    readNibLine(line, objects, made);
                } catch (Exception e) {
                    throw new RuntimeException(name + ".nib: bad line: " + line, e);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        sharedApplication().nibObjects.putAll(objects);
        NSSelector awake = new NSSelector("awakeFromNib", new Class<?>[0]);
        for (Object obj : made) {
            try {
                obj.getClass().getMethod("awakeFromNib");
            } catch (NoSuchMethodException e) {
                continue;
            }
            awake.invoke(obj, new Object[0]);
        }
        return true;
    }

    private static void readNibLine(String line, Map<String, Object> objects, List<Object> made) throws Exception {
        String[] words = line.split("\\s+");
        if (words[0].equals("object")) {
            readObjectLine(line, objects, made);
        } else if (words.length == 3 && words[1].equals("=")) {
            int dot = words[0].indexOf('.');
            Object obj = named(objects, words[0].substring(0, dot));
            Field field = field(obj.getClass(), words[0].substring(dot + 1));
            field.setAccessible(true);
            field.set(obj, named(objects, words[2]));
        } else if (words.length == 3 && words[1].equals("->")) {
            Object obj = named(objects, words[0]);
            int dot = words[2].indexOf('.');
            Object target = named(objects, words[2].substring(0, dot));
            obj.getClass().getMethod("setTarget", Object.class).invoke(obj, target);
            NSSelector action = new NSSelector(words[2].substring(dot + 1), null);
            obj.getClass().getMethod("setAction", NSSelector.class).invoke(obj, action);
        } else {
            throw new IllegalArgumentException("not an object, outlet or action line");
        }
    }

    // object <name> <Class> [frame <x> <y> <w> <h>] [in <parent>] [title <text...>]
    private static void readObjectLine(String line, Map<String, Object> objects, List<Object> made) throws Exception {
        List<String> words = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        Matcher word = Pattern.compile("\\S+").matcher(line);
        while (word.find()) {
            words.add(word.group());
            ends.add(word.end());
        }
        Class<?> type = nibClass(words.get(2));
        NSRect frame = null;
        String parent = null;
        String title = null;
        int i = 3;
        if (i < words.size() && words.get(i).equals("frame")) {
            frame = new NSRect(Float.parseFloat(words.get(i + 1)), Float.parseFloat(words.get(i + 2)),
                    Float.parseFloat(words.get(i + 3)), Float.parseFloat(words.get(i + 4)));
            i += 5;
        }
        if (i < words.size() && words.get(i).equals("in")) {
            parent = words.get(i + 1);
            i += 2;
        }
        if (i < words.size() && words.get(i).equals("title")) {
            title = line.substring(ends.get(i)).strip();
            i = words.size();
        }
        if (i != words.size()) {
            throw new IllegalArgumentException("unexpected " + words.get(i));
        }
        Object obj = frame == null
                ? type.getConstructor().newInstance()
                : type.getConstructor(NSRect.class).newInstance(frame);
        if (parent != null) {
            ((NSView) named(objects, parent)).addSubview((NSView) obj);
        }
        if (title != null) {
            type.getMethod("setTitle", String.class).invoke(obj, title);
        }
        objects.put(words.get(1), obj);
        made.add(obj);
    }

    // By simple name: the default package first, then the stand-in's two packages.
    private static Class<?> nibClass(String simpleName) throws ClassNotFoundException {
        for (String prefix : new String[] {"", "com.apple.cocoa.application.", "com.apple.cocoa.foundation."}) {
            try {
                return Class.forName(prefix + simpleName);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(simpleName);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object named(Map<String, Object> objects, String name) {
        if (!objects.containsKey(name)) {
            throw new IllegalArgumentException("no object named " + name);
        }
        return objects.get(name);
    }
}

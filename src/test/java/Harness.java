import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the program as it starts, from its nib, with settings of the test's own, and reaches what
 * the nib made. Games started here are stopped after each test.
 */
public class Harness {
  static final NSApplication app = NSApplication.sharedApplication();
  static final StringBuffer printed = new StringBuffer();
  static {
    // Every byte still reaches the real output; bytes are stored as chars, so only ASCII output
    // reads back in printed as it was written.
    PrintStream real = System.out;
    System.setOut(new PrintStream(new OutputStream(){
      public void write(int b){ real.write(b); printed.append((char)b); }
    }, true));
  }

  @AfterEach
  void stopGame() throws Exception {
    // Stopping happens only when a controller exists and has a world; otherwise no game is
    // running.
    if (LuxController.sharedLuxController() != null && world() != null)
      world().kill();
  }

  /** A fresh defaults file with no delay and no update check, then the given key, value pairs. */
  static NSUserDefaults settings(String... keyValues) throws Exception {
    File file = File.createTempFile("defaults", ".properties");
    // The file is deleted so the run starts with no saved defaults; the path stays unused until
    // the program writes to it.
    file.delete();
    file.deleteOnExit();
    System.setProperty("NSUserDefaults.file", file.getPath());
    // Arguments from an earlier start are cleared, so only the values set below apply.
    NSUserDefaults.setArguments(new String[0]);
    NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
    defs.setObjectForKey("0", "agentDelay");
    defs.setObjectForKey("0", "updateCheck");
    for (int i = 0; i < keyValues.length; i += 2)
      defs.setObjectForKey(keyValues[i+1], keyValues[i]);
    // The terminate flag is reset so a later check sees only this test's quit.
    terminated();
    // printed is emptied so the text of an earlier game cannot satisfy this test's checks.
    printed.setLength(0);
    return defs;
  }

  static void set(String key, String value){ NSUserDefaults.standardUserDefaults().setObjectForKey(value, key); }

  /** A value as saved in the defaults file. */
  static String stored(String key) throws Exception {
    Properties file = new Properties();
    file.load(new FileInputStream(System.getProperty("NSUserDefaults.file")));
    return file.getProperty(key);
  }

  /** Loads the nib with these settings, which starts a game. */
  static LuxController start(String... keyValues) throws Exception {
    settings(keyValues);
    NSApplication.loadNibNamed("MainMenu", app);
    return LuxController.sharedLuxController();
  }

  static Object nib(String name){ return app.nibObject(name); }
  static LuxView view(){ return LuxController.sharedLuxController().luxView; }
  static LuxWorld world(){ return (LuxWorld)get(LuxController.sharedLuxController(), "world"); }

  /** Whether the application was told to terminate since the last look. */
  static boolean terminated() throws Exception {
    // The flag is read and cleared together, so each call reports only what happened since the
    // previous one.
    boolean was = (Boolean)get(app, "terminated");
    field(app, "terminated").set(app, false);
    return was;
  }

  static Object get(Object o, String name){
    try {
      return field(o, name).get(o);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  static Field field(Object o, String name) throws Exception {
    // The search walks up the superclasses, so inherited private fields are found too.
    for (Class c = o.getClass(); c != null; c = c.getSuperclass())
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {}
    throw new NoSuchFieldException(name);
  }

  /** A player's hand, to deal cards to. */
  static Vector hand(LuxWorld w, int player){ return ((Vector[])get(w, "agentsCards"))[player]; }

  static void waitFor(String what, BooleanSupplier done) throws Exception {
    // The wait lasts at most sixty seconds and checks every 10 ms.
    long end = System.currentTimeMillis() + 60000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      Thread.sleep(10);
    }
  }

  static void waitForGameOver() throws Exception {
    waitFor("the winner", () -> printed.toString().contains("Lux -> The Winner..."));
  }

  static boolean helperSays(String text){
    String helper = view().helperText;
    return helper != null && helper.contains(text);
  }

  /** Waits until the world waits for the human, player 0. */
  static void humanWaits() throws Exception {
    LuxWorld w = world();
    waitFor("the human's move", () -> (Integer)get(w, "currentPlayer") == 0 && (Boolean)get(w, "stasisMode"));
  }

  /** A click on the middle of a country, delivered to the map view as the window delivers it. */
  static void click(int country, int modifierFlags) throws Exception {
    LuxView view = view();
    NSRect box = ((NSRect[])get(view, "shapeBounds"))[country];
    // Country bounds are in view coordinates; adding the frame origin gives the window point that
    // the view converts back.
    NSPoint inWindow = new NSPoint(view.frame().x() + box.midX(), view.frame().y() + box.midY());
    view.mouseDown(new NSEvent(inWindow, modifierFlags));
  }

  /** A world of n countries in a row, each bordering the next, set up as LuxController sets one up, its thread not started. */
  static LuxWorld world(int[] continents, int[] bonuses, String... titles) throws Exception {
    // This world is not the controller's and its thread is not started, so stopGame does not kill
    // it.
    LuxWorld w = new LuxWorld(view(), LuxController.sharedLuxController());
    w.setNumCountries(continents.length);
    w.setCountryContinents(continents);
    // For example, three countries get borders 0-1 and 1-2, each added in both directions.
    for (int i = 0; i + 1 < continents.length; i++) {
      w.addCountryAdjoining(i, i+1);
      w.addCountryAdjoining(i+1, i);
    }
    w.setContBonusValues(bonuses);
    w.setPlayerNames(titles);
    w.initAgents(titles, NSBundle.mainBundle().resourcePath());
    return w;
  }

  static void own(LuxWorld w, int country, int owner, int armies){
    // The world's own setters are used because Country ignores changes from any other world.
    w.getCountries()[country].setOwner(owner, w);
    w.getCountries()[country].setArmies(armies, w);
  }
}

/*
 * Drives the app's windows and menus through the objects the harness finds by outlet name. Menu
 * items are fired by sending their action to their target, and controls are fired with
 * performClick. Results are read back from stored preferences, the printed log, the running world
 * and the view. For the update test, the proxy system properties point at a local server, so the
 * program's update and purchase requests get pages from a map the test controls. Tests that end a
 * game or close the main window ask the harness whether the app terminated.
 */
import com.apple.cocoa.application.*;
import com.apple.cocoa.foundation.NSUserDefaults;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The preferences, player info and update windows, the menus, and when the program quits. */
class WindowsTest extends Harness {

  /**
   * Sends the item's action to its target with the item itself as sender, as a real menu choice
   * would, so a handler that inspects the sender sees that item.
   */
  static void choose(String menuItem){
    NSMenuItem item = (NSMenuItem)nib(menuItem);
    app.sendActionToTargetFromSender(item.action(), item.target(), item);
  }
  static Object $(String name){ return nib(name); }

  @Test
  void preferencesShowTheStoredValuesAndSaveThemWhenTheWindowCloses() throws Exception {
    // The window must show each stored value: cards off, sequence row 3, a delay of 250 and
    // perAttackClick row 1.
    start("agentTitles", "Human,BoringAgent", "useCards", "0", "cardSequence", "3", "agentDelay", "250", "perAttackClick", "1");
    choose("prefsItem");
    NSButton useCards = (NSButton)$("useCards");
    NSMatrix cardSequence = (NSMatrix)$("cardSequence");
    NSSlider delay = (NSSlider)$("agentDelay");
    assertTrue(((NSWindow)$("prefsWindow")).isVisible());
    assertEquals(0, useCards.state());
    assertEquals(3, cardSequence.selectedRow());
    // While cards are off the sequence choice is disabled.
    assertFalse(cardSequence.isEnabled());
    assertEquals(250f, delay.floatValue());
    assertEquals(1, ((NSMatrix)$("perAttackClick")).selectedRow());
    // Setting the checkbox on and then clicking it runs its action, which enables the sequence
    // matrix and turns its caption black.
    useCards.setState(NSCell.OnState);
    useCards.performClick(null);
    assertTrue(cardSequence.isEnabled());
    assertEquals(NSColor.blackColor(), ((NSTextField)$("cardSequenceWords")).textColor());
    cardSequence.selectCellAtLocation(4, 0);
    delay.setFloatValue(120);
    // The slider's action gives the new delay to the running world at once, before the window
    // closes.
    delay.performClick(null);
    assertEquals(120, get(world(), "delay"));
    ((NSWindow)$("prefsWindow")).performClose(null);
    assertFalse(((NSWindow)$("prefsWindow")).isVisible());
    // The values are stored, as strings, only when the window closes.
    assertEquals("1", stored("useCards"));
    assertEquals("4", stored("cardSequence"));
    // after a restart the window shows what was saved, and the new game has the new delay
    String file = System.getProperty("NSUserDefaults.file");
    System.setProperty("NSUserDefaults.file", file + ".other");
    NSUserDefaults.standardUserDefaults();
    System.setProperty("NSUserDefaults.file", file);
    NSApplication.loadNibNamed("MainMenu", app);
    assertEquals(120, get(world(), "delay"));
    choose("prefsItem");
    assertEquals(1, ((NSButton)$("useCards")).state());
    assertEquals(4, ((NSMatrix)$("cardSequence")).selectedRow());
    assertTrue(((NSMatrix)$("cardSequence")).isEnabled());
  }

  @Test
  void theMenusStoreTheDiceTheTurnBoxAndQuickUpdates() throws Exception {
    start("agentTitles", "Human,BoringAgent");
    // Choosing a dice item stores its number and moves the check mark to it, clearing that group's
    // other items.
    choose("attackDice1");
    choose("defendDice1");
    assertEquals("1", stored("attackDice"));
    assertEquals("1", stored("defendDice"));
    assertEquals(NSCell.OnState, ((NSMenuItem)$("attackDice1")).state());
    assertEquals(NSCell.OffState, ((NSMenuItem)$("attackDice3")).state());
    assertEquals(NSCell.OffState, ((NSMenuItem)$("defendDice2")).state());
    // The two turn-box items form a pair: each stores its own boolean and unchecks the other.
    choose("menuTurnBoxArmies");
    assertEquals("true", stored("turnBoxByArmies"));
    assertEquals(NSCell.OffState, ((NSMenuItem)$("menuTurnBoxCountries")).state());
    choose("menuTurnBoxCountries");
    assertEquals("false", stored("turnBoxByArmies"));
    assertEquals(NSCell.OnState, ((NSMenuItem)$("menuTurnBoxCountries")).state());
    // The quick-update item stores its flag and also sets the view's field.
    choose("menuQuickTurnBox");
    assertEquals("true", stored("quickScreenUpdates"));
    assertEquals(true, get(view(), "quickScreenUpdates"));
  }

  /**
   * Cells follow the column order names, kinds, countries, armies, income. Passing fewer cells
   * checks only the leading columns, and a failure names the column and row.
   */
  static void assertRow(PlayerInfoController info, int row, String... cells){
    String[] matrices = {"names", "kinds", "numCountries", "numArmies", "numIncome"};
    for (int i = 0; i < cells.length; i++)
      assertEquals(cells[i], ((NSMatrix)get(info, matrices[i])).cellAtLocation(row, 0).stringValue(), matrices[i] + " " + row);
  }

  @Test
  void playerInfoShowsEachPlayersFiguresForGamesOfThreeTwoAndSix() throws Exception {
    start("agentTitles", "Human,BoringAgent,BoringAgent", "playerNames", "Ann,Bob,Cy", "randomCountries", "1");
    humanWaits();
    LuxWorld w = world();
    for (int c = 0; c < 16; c++)
      own(w, c, c < 4 ? 1 : c == 4 ? 2 : 0, c + 1);
    PlayerInfoController info = (PlayerInfoController)$("playerInfoController");
    choose("playerInfoItem");
    assertTrue(((NSWindow)$("playerInfoWindow")).isVisible());
    // Armies 1 to 16 sum to 136. The second player's 1 + 2 + 3 + 4 = 10 and the third's 5 are
    // taken off, leaving 121 for the first player.
    assertRow(info, 0, "Ann", "Human", "11", "" + (136 - 10 - 5), "10");
    assertRow(info, 1, "Bob", "BoringAgent", "4", "10", "5");
    assertRow(info, 2, "Cy", "BoringAgent", "1", "5", "3");
    // A three-player game leaves row 3 blank and takes the fourth colour well out of the window.
    assertRow(info, 3, "", "", "", "", "");
    assertNull(((NSColorWell)$("color3")).superview());
    own(w, 4, 0, 1);
    choose("playerInfoItem");
    // Once the third player has lost its only country, its row shows zeros and a dash for income.
    assertRow(info, 2, "Cy", "BoringAgent", "0", "0", "-");
    // a changed well colours that player on the map
    NSColor green = NSColor.colorWithCalibratedRGB(0, 1, 0, 1);
    ((NSColorWell)$("color1")).setColor(green);
    ((NSColorWell)$("color1")).performClick(null);
    assertEquals(green, view().getColor(1));

    set("agentTitles", "Human,BoringAgent");
    set("randomCountries", "0");
    choose("newGameItem");
    choose("playerInfoItem");
    assertRow(info, 1, "Bob", "BoringAgent");
    assertRow(info, 2, "", "");
    assertNull(((NSColorWell)$("color2")).superview());
    set("agentTitles", "Human,BoringAgent,BoringAgent,BoringAgent,BoringAgent,BoringAgent");
    choose("newGameItem");
    choose("playerInfoItem");
    assertRow(info, 5, "BoringAgent", "BoringAgent");
    for (int i = 0; i < 6; i++)
      assertSame($("infoContent"), ((NSColorWell)$("color" + i)).superview());
  }

  /** Serves the given pages on this machine, as the HTTP proxy of the program's requests. */
  static HttpServer proxy(Map<String, String> pages) throws Exception {
    // Port 0 lets the system pick a free port on the loopback address; that port is then set as
    // the HTTP proxy, so plain HTTP requests reach this server, which looks pages up by path
    // alone.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String page = pages.get(exchange.getRequestURI().getPath());
      byte[] body = page == null ? new byte[0] : page.getBytes();
      // An unknown path gets 404. A length of -1 sends no body, whereas 0 would mean a chunked
      // body of unknown length.
      exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    return server;
  }

  @Test
  void theUpdateCheckShowsANewerVersionOnlyAndKeepsAPaidUpCopyRunning() throws Exception {
    Map<String, String> pages = new HashMap<>();
    // The purchase page asks for no shutdown. The version page offers 1.5 with two changes split
    // by a tilde, which the window shows as two lines.
    pages.put("/lux/version/purchase.html", "<html>\n<noshutdown>1</noshutdown>\n</html>");
    pages.put("/lux/version/", "<number>1.5</number>\n<changes>faster~kinder</changes>");
    HttpServer server = proxy(pages);
    try {
      start("agentTitles", "Human,BoringAgent", "updateCheck", "1");
      NSWindow window = (NSWindow)$("updateNotifyWindow");
      // the beep comes after the window shows
      waitFor("the update window's beep", () -> printed.toString().contains("NSApplication -> beep"));
      assertTrue(window.isVisible());
      assertEquals("1.5", ((NSTextField)$("updateVersionField")).stringValue());
      assertEquals("faster\nkinder", ((NSTextField)$("updateChangesField")).stringValue());
      // the purchase status page said not to shut down after a game
      LuxController.sharedLuxController().gameOver("The Winner...");
      assertFalse(terminated());
      UpdateController updates = (UpdateController)$("updateController");
      ((NSButton)$("downloadButton")).performClick(null);
      assertFalse(window.isVisible());
      // An older version opens no window, and a missing version page opens none either but logs an
      // error.
      pages.put("/lux/version/", "<number>1.0</number><changes>older</changes>");
      updates.run();
      assertFalse(window.isVisible());
      pages.remove("/lux/version/");
      updates.run();
      assertFalse(window.isVisible());
      assertTrue(printed.toString().contains("Lux -> error checking for updates:"));
      // Each link item's target must appear in the log.
      for (String item : new String[]{"homepageItem", "publisherItem", "buyItem", "emailItem"})
        choose(item);
      for (String address : new String[]{"/lux/download/", "/lux/", "/lux/buy/", "http://publisher.example\n", "mailto:lux@publisher.example"})
        assertTrue(printed.toString().contains(address), address);
    } finally {
      server.stop(0);
    }
  }

  @Test
  void anUnregisteredCopyQuitsAfterAGame() throws Exception {
    // With these registration settings, and no purchase page asking otherwise, ending a game
    // terminates the app.
    start("agentTitles", "Human,BoringAgent", "registrationName", "Ann", "registrationCode", "1234");
    LuxController.sharedLuxController().gameOver("The Winner...");
    assertTrue(terminated());
  }

  @Test
  void closingTheMainWindowQuitsOnlyWhenThePreferenceSaysSo() throws Exception {
    start("agentTitles", "Human,BoringAgent");
    ((NSWindow)$("mainWindow")).makeKeyAndOrderFront(null);
    ((NSWindow)$("mainWindow")).performClose(null);
    // By default closing the main window only hides it; after quitOnMainClose is set to 1 the same
    // close terminates.
    assertFalse(((NSWindow)$("mainWindow")).isVisible());
    assertFalse(terminated());
    set("quitOnMainClose", "1");
    ((NSWindow)$("mainWindow")).performClose(null);
    assertTrue(terminated());
  }

  @Test
  void aRandomStartingPlayerTurnsThePlayerOrder() throws Exception {
    start("agentTitles", "Human,BoringAgent,BoringAgent", "playerNames", "Ann,Bob,Cy");
    for (String random : new String[]{"0", "1"}) {
      set("randomStartingPlayer", random);
      Set<String> first = new HashSet<>();
      // a random start may take many games to give each player the first turn
      for (int game = 0; game < (random.equals("0") ? 20 : 200) && first.size() < 3; game++) {
        choose("newGameItem");
        first.add(world().getPlayerName(0));
        // Whatever the order, each name keeps its own kind, so the human is always the first name
        // listed.
        assertEquals(world().getPlayerName(0).equals("Ann") ? "Human" : "BoringAgent", world().getAgentName(0));
      }
      // With the random start off, the first listed player comes first in every one of 20 games;
      // with it on, every player does.
      assertEquals(random.equals("0") ? Set.of("Ann") : Set.of("Ann", "Bob", "Cy"), first);
    }
  }
}

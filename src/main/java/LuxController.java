/*
 * Runs a game from the Cocoa side. awakeFromNib checks the stored registration and calls newGame,
 * which builds a LuxWorld, fills it and the LuxView from the map file in the resources folder, and
 * starts the world on its own daemon thread. While that thread plays, the nib's buttons and the
 * view's clicks come in through the action methods and go on to the world. The world calls back
 * the prompt methods, which set the helper text and the enabled buttons. The current game is held
 * in a single field, so newGame kills the old world before it builds the next.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Random;
import java.util.Vector;

/**
 * The main controller of the nib: starts games from the defaults, passes the user's clicks and
 * buttons to the LuxWorld, and tells the user what to do next when the world waits for them.
 */
public class LuxController extends NSObject {

    /**
     * Set by every construction, so sharedLuxController returns the controller built last.
     */
    private static LuxController sharedController;

    // Outlets set by the nib.
    LuxView luxView;
    NSWindow mainWindow;
    NSButton cardsButton, fortifyButton, endTurnButton;
    PlayerInfoController playerInfoController;

    /**
     * The running game, null until newGame first builds one; countryClicked, showPlayerInfo and
     * setDelay check it for null before forwarding.
     */
    private LuxWorld world;
    /**
     * Read once, when the nib loads; gameOver quits the application after a game only while this
     * is false.
     */
    private boolean registered;
    /**
     * Set by noShutDown; keeps a copy whose registration check failed running after gameOver.
     */
    private boolean noShutDown = false;

    /**
     * One colour per seat in turn order. loadMap copies the first numberOfPlayers entries, so
     * games have at most six seats; more titles make that copy throw.
     */
    private static final NSColor[] playerColors = {
        NSColor.colorWithCalibratedRGB(1, 0, 0, 1),
        NSColor.colorWithCalibratedRGB(0, 0, 1, 1),
        NSColor.colorWithCalibratedRGB(0, .7f, 0, 1),
        NSColor.colorWithCalibratedRGB(1, 1, 0, 1),
        NSColor.colorWithCalibratedRGB(.6f, 0, .8f, 1),
        NSColor.colorWithCalibratedRGB(1, .5f, 0, 1)
    };

    /**
     * Records itself so sharedLuxController can hand the controller out without an outlet.
     */
    public LuxController() {
        sharedController = this;
    }

    public static LuxController sharedLuxController() {
        return sharedController;
    }

    public void awakeFromNib() {
        NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
        // The registration name and code are checked here only, so their values at nib load decide
        // whether gameOver quits.
        registered = EsellerateWrapper.validRegistration((String)defs.objectForKey("registrationName"),
                                                         (String)defs.objectForKey("registrationCode"));
        // The first game starts as soon as the nib is loaded, with the controller itself as
        // sender.
        newGame(this);
    }

    /**
     * Ends the running game, if any, and starts a new one from the defaults: the map goes into the
     * view and into a new LuxWorld, the agents are loaded and the world's thread is started.
     */
    public void newGame(Object sender) {
        // The old world is killed before the field is pointed at the new one.
        if (world != null)
            world.kill();
        NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
        // Titles name the agent for each seat. With no stored list the game has a Human seat and
        // two BoringAgent seats.
        String[] titles = listForKey("agentTitles", "Human,BoringAgent,BoringAgent");
        // A missing or empty name list gives no names, so every seat falls back to its title. With
        // a shorter list only the first seats get names: titles Human,BoringAgent,BoringAgent with
        // names Ann give Ann, BoringAgent, BoringAgent.
        String[] givenNames = listForKey("playerNames", "");
        String[] names = new String[titles.length];
        for (int i = 0; i < titles.length; i++)
            names[i] = i < givenNames.length ? givenNames[i] : titles[i];
        // A random first player: the order is turned round so that player starts.
        if (defs.integerForKey("randomStartingPlayer") == 1) {
            // Example: with three seats and first = 2, the turned order is seat 2, seat 0, seat 1.
            // Names turn with their titles, so each name stays with its agent.
            int first = new Random().nextInt(titles.length);
            String[] turnedTitles = new String[titles.length], turnedNames = new String[titles.length];
            for (int i = 0; i < titles.length; i++) {
                turnedTitles[i] = titles[(first + i) % titles.length];
                turnedNames[i] = names[(first + i) % titles.length];
            }
            titles = turnedTitles;
            names = turnedNames;
        }

        // The buttons are disabled and any shown hand is hidden until the new world gives the turn
        // to the user.
        killUserButtons();
        luxView.clearView();
        luxView.setLoadText("reading the map");
        // The world must exist before loadMap, which fills it along with the view.
        world = new LuxWorld(luxView, this);
        // An unreadable map leaves this new world in the field with its thread never started, and
        // the load text still showing.
        if (!loadMap(titles.length))
            return;
        // Dealing options, names, agents and starting armies are all set before the game phase and
        // the thread start. initAgents is handed the resources folder, the same folder the map is
        // read from.
        world.setRandomCountries(defs.integerForKey("randomCountries") == 1);
        world.setPlayerNames(names);
        world.initAgents(titles, NSBundle.mainBundle().resourcePath());
        world.setInitialArmies(defs.integerForKey("initialArmies"));
        world.setGamePhase(1);
        luxView.setLoadText(null);
        Thread worldThread = new Thread(world);
        // A daemon thread does not keep the JVM alive on its own once the application's other
        // threads end.
        worldThread.setDaemon(true);
        worldThread.start();
    }

    /**
     * Splits a comma-separated default. The fallback is used only when the key is absent. An empty
     * string gives an empty array rather than the single empty element split would return. Spaces
     * around commas are kept, so "Human, BoringAgent" gives " BoringAgent".
     */
    private String[] listForKey(String key, String otherwise) {
        String value = (String)NSUserDefaults.standardUserDefaults().objectForKey(key);
        if (value == null)
            value = otherwise;
        return value.length() == 0 ? new String[0] : value.split(",");
    }

    /**
     * Reads the map file of the resources into the view and the world. Its lines: "size w h",
     * "continent bonus", "country continent x y x y ...", "border a b", and "sea a b" for a border
     * over water, which is drawn as a line.
     */
    private boolean loadMap(int numberOfPlayers) {
        // The lists keep file order, so a country's code is the index of its country line and a
        // continent's code is the index of its continent line.
        Vector bonuses = new Vector(), continents = new Vector(), shapes = new Vector(), borders = new Vector();
        float width = 0, height = 0;
        try {
            BufferedReader in = new BufferedReader(new FileReader(new File(NSBundle.mainBundle().resourcePath(), "map.txt")));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are trimmed and split on runs of whitespace. A line whose first word
                // matches no keyword, an empty line included, is skipped.
                String[] words = line.trim().split("\\s+");
                // Without a size line, width and height stay 0 for the view's frame.
                if (words[0].equals("size")) {
                    width = Float.parseFloat(words[1]);
                    height = Float.parseFloat(words[2]);
                } else if (words[0].equals("continent"))
                    bonuses.add(Integer.valueOf(words[1]));
                else if (words[0].equals("country")) {
                    continents.add(Integer.valueOf(words[1]));
                    NSBezierPath shape = new NSBezierPath();
                    // The first pair starts the outline, each further full pair adds a corner, and
                    // closePath joins the last corner back to the start. Example: "country 0 10 10
                    // 20 10 20 20" is a triangle. A trailing lone number fails the w + 1 bound and
                    // is ignored.
                    shape.moveToPoint(new NSPoint(Float.parseFloat(words[2]), Float.parseFloat(words[3])));
                    for (int w = 4; w + 1 < words.length; w += 2)
                        shape.lineToPoint(new NSPoint(Float.parseFloat(words[w]), Float.parseFloat(words[w + 1])));
                    shape.closePath();
                    shapes.add(shape);
                } else if (words[0].equals("border") || words[0].equals("sea"))
                    borders.add(words);
            }
            in.close();
        } catch (Exception e) {
            System.out.println("Lux -> could not read the map:");
            System.out.println(e);
            return false;
        }

        int n = shapes.size();
        int[] contCodes = new int[n];
        for (int i = 0; i < n; i++)
            contCodes[i] = ((Integer)continents.get(i)).intValue();
        int[] bonus = new int[bonuses.size()];
        for (int i = 0; i < bonus.length; i++)
            bonus[i] = ((Integer)bonuses.get(i)).intValue();
        NSColor[] colors = new NSColor[numberOfPlayers];
        System.arraycopy(playerColors, 0, colors, 0, numberOfPlayers);

        // The view keeps its origin and takes the map's size.
        luxView.setFrame(new NSRect(luxView.frame().x(), luxView.frame().y(), width, height));
        luxView.setNumCountries(n);
        luxView.setShapes((NSBezierPath[])shapes.toArray(new NSBezierPath[n]));
        luxView.setCountryContinents(contCodes);
        luxView.setNumContinents(bonus.length);
        luxView.setColors(colors);

        // The world is told the country count first, then continents, borders and bonuses, the
        // same order Harness.world uses.
        world.setNumCountries(n);
        world.setCountryContinents(contCodes);
        for (int i = 0; i < borders.size(); i++) {
            String[] words = (String[])borders.get(i);
            int a = Integer.parseInt(words[1]), b = Integer.parseInt(words[2]);
            // Each border line is added in both directions, so the map file lists each pair once.
            world.addCountryAdjoining(a, b);
            world.addCountryAdjoining(b, a);
            if (words[0].equals("sea")) {
                // A sea crossing is drawn from the centre of one country's bounding box to the
                // centre of the other's.
                NSRect from = ((NSBezierPath)shapes.get(a)).bounds(), to = ((NSBezierPath)shapes.get(b)).bounds();
                luxView.addLineBetweenPoints(new NSPoint(from.midX(), from.midY()), new NSPoint(to.midX(), to.midY()));
            }
        }
        world.setContBonusValues(bonus);
        return true;
    }

    // The user's clicks and buttons.

    public void countryClicked(int country, boolean modifier, int numberSelected) {
        if (world != null)
            world.countryClicked(country, modifier, numberSelected);
    }

    /**
     * The cards button: shows the hand; pressed while it shows, cashes the highlighted cards if it
     * is the cards phase, and hides the hand unless the user still has to cash.
     */
    public void cardsClicked(Object sender) {
        // The first press only shows the hand; cashing happens on a press while the hand is
        // already showing.
        if (!luxView.cardsMode()) {
            luxView.showCards(world.getCurrentPlayerCards(), world.cardPhase());
            return;
        }
        if (world.cardPhase())
            world.cashUserCards(luxView.getSelectedCards());
        // If the hand still holds five or more after the cash, it stays up. Example: six cards
        // less a set of three leave three, so the hand hides and the placing prompt shows the flux
        // box count.
        if (world.cardPhase() && world.getCurrentPlayerCards().length > 4)
            luxView.showCards(world.getCurrentPlayerCards(), true);
        else {
            luxView.hideCards();
            if (world.cardPhase())
                luxView.setHelperText("Place your " + luxView.getFluxArmies() + " armies");
        }
    }

    public void startFortify(Object sender) {
        // The fortify button is disabled only when the world accepts the change of phase;
        // otherwise nothing changes.
        if (world.userCanStartFortifyPhase()) {
            fortifyButton.setEnabled(false);
            luxView.setHelperText("Fortify: click a country to move armies from, then where they go.\nEnd your turn when you are done.");
        }
    }

    public void endTurn(Object sender) {
        // Buttons and helper text are cleared before the world is told, so they are already off
        // when play passes on.
        killUserButtons();
        luxView.setHelperText(null);
        world.endUserTurn();
    }

    public void showPlayerInfo(Object sender) {
        if (world != null)
            playerInfoController.getAndShow(world);
    }

    // What the world calls.

    public int getNextCardSetValue() {
        return world.getNextCardSetValue();
    }

    public void setDelay(int delay) {
        if (world != null)
            world.setDelay(delay);
    }

    public void giveUserButtons() {
        cardsButton.setEnabled(true);
        fortifyButton.setEnabled(true);
        endTurnButton.setEnabled(true);
    }

    public void killUserButtons() {
        cardsButton.setEnabled(false);
        fortifyButton.setEnabled(false);
        endTurnButton.setEnabled(false);
        // Hiding the hand here keeps a shown hand from staying up once the user's turn is over.
        if (luxView.cardsMode())
            luxView.hideCards();
    }

    public void updateCardButton(boolean canCash) {
        cardsButton.setEnabled(canCash);
    }

    public void userChooseCountries() {
        luxView.setHelperText("Choose a country: click on a free one");
    }

    public void userPlaceInitialArmies() {
        luxView.setHelperText("Place " + luxView.getFluxArmies() + " of your starting armies (shift-click places them all)");
    }

    public void startUserTurn(boolean canCash) {
        updateCardButton(canCash);
        luxView.setHelperText("Place your " + luxView.getFluxArmies() + " armies" + (canCash ? "\nor cash in a set of cards first" : ""));
    }

    /**
     * With five cards or more the hand shows and stays until a set is cashed.
     */
    public void startUserTurnAndForceCards() {
        updateCardButton(true);
        // The hand is shown with cashing allowed, and cardsClicked keeps it up until fewer than
        // five cards remain.
        luxView.setHelperText("You hold " + world.getCurrentPlayerCards().length + " cards: pick a set and press the cards button");
        luxView.showCards(world.getCurrentPlayerCards(), true);
    }

    public void userAttackPhase() {
        luxView.setHelperText("Attack: click one of your countries, then an enemy neighbour.\nFortify or end your turn when you are done.");
    }

    public void userAttackDraw() {
        luxView.setHelperText("Click the enemy again to go on attacking");
    }

    public void userMoveInArmies() {
        luxView.setHelperText("Click the conquered country or the one you attacked from to move in the " + luxView.getFluxArmies() + " armies left");
    }

    public void doneMovingIn() {
        userAttackPhase();
    }

    public void userEliminatedPlayer() {
        luxView.addHelperText("You knocked a player out and took their cards");
    }

    public void gameOver(String winText) {
        luxView.setHelperText(null);
        luxView.gameOver(winText);
        // The tests detect the end of a game by this line on standard output.
        System.out.println("Lux -> " + winText);
        // An unregistered copy quits after a game, unless the purchase status page says not to.
        if (!registered && !noShutDown)
            NSApplication.sharedApplication().terminate(this);
    }

    public void noShutDown() {
        noShutDown = true;
    }

    /**
     * The main window's delegate: closing it quits when the preference says so.
     */
    public boolean windowShouldClose(NSWindow sender) {
        // With the preference unset, or set to anything but 1, closing only closes the window.
        if (NSUserDefaults.standardUserDefaults().integerForKey("quitOnMainClose") == 1)
            NSApplication.sharedApplication().terminate(this);
        return true;
    }
}

/*
 * Keeps the preferences window, the dice menus and the turn box menus in step with the user
 * defaults. On load, the dice counts are reset to 3 attacking and 2 defending, and the turn box
 * menu items are checked from the stored string flags. openPrefs copies the defaults into the
 * window's controls. windowShouldClose writes the controls back and synchronizes. The menu actions
 * write their choices to the defaults straight away and keep only one item checked in each group.
 * setDelay forwards the slider value to the shared game controller.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSSlider;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSUserDefaults;

public class PrefsController extends NSObject {
    
    // Prefs window components that need references.
    NSWindow prefsWindow;
    NSButton updateCheck,quitOnMainClose,randomStartingPlayer,useCards;
    NSSlider agentDelay;
    NSMatrix perAttackClick,armyAdvancement;
    NSMatrix cardSequence;
    NSTextField cardSequenceWords;

    // Menu items that need references.
    NSMenuItem attackDice1,attackDice2,attackDice3;
    NSMenuItem defendDice1,defendDice2;

    private NSMenuItem menuTurnBoxArmies;
    private NSMenuItem menuTurnBoxCountries;
    private NSMenuItem menuQuickTurnBox;
    
    public void awakeFromNib() {
        NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
        // Dice counts always start at 3 attacking and 2 defending.
        defs.setObjectForKey("2","defendDice");
        defs.setObjectForKey("3","attackDice");
        defendDice2.setState(NSCell.OnState);
        attackDice3.setState(NSCell.OnState);
        
        // Reflect the stored turn box settings in the menu.
        if (defs.objectForKey("turnBoxByArmies")!=null && ((String)defs.objectForKey("turnBoxByArmies")).equals("true")){
            menuTurnBoxArmies.setState(NSCell.OnState);
            menuTurnBoxCountries.setState(NSCell.OffState);
        }
        
        if (defs.objectForKey("quickScreenUpdates")!=null && ((String)defs.objectForKey("quickScreenUpdates")).equals("true"))
            menuQuickTurnBox.setState(NSCell.OnState);
        
    }
    
    /**
     * The controls are loaded from the defaults only while the window is hidden. Reopening a
     * visible window just brings it forward, so edits that are not yet saved stay in place.
     */
    public void openPrefs(Object sender) {
        if (prefsWindow.isVisible())
            prefsWindow.makeKeyAndOrderFront(this);
        else {
            NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
            // Set up the interface
            randomStartingPlayer.setState(defs.integerForKey("randomStartingPlayer"));
            updateCheck.setState(defs.integerForKey("updateCheck"));
            agentDelay.setFloatValue(defs.floatForKey("agentDelay"));
            quitOnMainClose.setState(defs.integerForKey("quitOnMainClose"));
            perAttackClick.selectCellAtLocation(defs.integerForKey("perAttackClick"),0);
            armyAdvancement.selectCellAtLocation(defs.integerForKey("armyAdvancement"),0);
            useCards.setState(defs.integerForKey("useCards"));
            cardSequence.selectCellAtLocation(defs.integerForKey("cardSequence"),0);
            // Disable card sequence if cards aren't used
            if (useCards.state()==NSCell.OffState) {
                cardSequence.setEnabled(false);
                cardSequenceWords.setTextColor(NSColor.lightGrayColor());
            }
            // Make prefs window key and front
            prefsWindow.makeKeyAndOrderFront(this);
        }
    }

    public void setDelay(Object sender) {
        // The float slider value is truncated to an int, so 2.7 becomes a delay of 2.
        LuxController.sharedLuxController().setDelay((int)agentDelay.floatValue());
    }
    
    /**
     * Saves every control's value to the defaults and forces them to disk. Returning true lets the
     * window close.
     */
    public boolean windowShouldClose(NSWindow sender) {
        NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
        defs.setIntegerForKey(randomStartingPlayer.state(),"randomStartingPlayer");
        defs.setIntegerForKey(updateCheck.state(),"updateCheck");
        defs.setFloatForKey(agentDelay.floatValue(),"agentDelay");
        defs.setIntegerForKey(quitOnMainClose.state(),"quitOnMainClose");
        defs.setIntegerForKey(perAttackClick.selectedRow(),"perAttackClick");
        defs.setIntegerForKey(armyAdvancement.selectedRow(),"armyAdvancement");
        defs.setIntegerForKey(useCards.state(),"useCards");
        defs.setIntegerForKey(cardSequence.selectedRow(),"cardSequence");
        defs.synchronize();
        return true;
    }

    /**
     * Toggles by the matrix's current enabled state instead of reading the checkbox. This depends
     * on openPrefs having set the matrix to match the checkbox.
     */
    public void useCardsClicked(Object sender) {
        if (cardSequence.isEnabled()) {
            cardSequence.setEnabled(false);
            cardSequenceWords.setTextColor(NSColor.lightGrayColor());
        } else {
            cardSequence.setEnabled(true);
            cardSequenceWords.setTextColor(NSColor.blackColor());
        }
    }
    
    public void attackDiceChange(Object sender) {
        attackDice1.setState(NSCell.OffState);
        attackDice2.setState(NSCell.OffState);
        attackDice3.setState(NSCell.OffState);
        // The chosen menu item's title is stored as the dice count, so the item titles double as
        // the stored values.
        NSUserDefaults.standardUserDefaults().setObjectForKey(((NSMenuItem)sender).title(),"attackDice");
        ((NSMenuItem)sender).setState(NSCell.OnState);
    }

    public void defendDiceChange(Object sender) {
        defendDice1.setState(NSCell.OffState);
        defendDice2.setState(NSCell.OffState);
        NSUserDefaults.standardUserDefaults().setObjectForKey(((NSMenuItem)sender).title(),"defendDice");
        ((NSMenuItem)sender).setState(NSCell.OnState);
    }

    /**
     * Checks the chosen turn box item and stores whether the turn box counts armies.
     */
    public void turnBoxChange(Object sender) {
        // Any sender other than the armies item is treated as choosing countries.
        boolean byArmies = (sender == menuTurnBoxArmies);
        menuTurnBoxArmies.setState(byArmies ? NSCell.OnState : NSCell.OffState);
        menuTurnBoxCountries.setState(byArmies ? NSCell.OffState : NSCell.OnState);
        // Concatenation gives "true" or "false", the exact strings awakeFromNib compares against.
        NSUserDefaults.standardUserDefaults().setObjectForKey(""+byArmies,"turnBoxByArmies");
    }

    public void toggleUpdateCheck(NSButton sender) {
        // Writes the setting at once, separately from the save done when the preferences window
        // closes.
        NSUserDefaults.standardUserDefaults().setIntegerForKey(sender.state(),"updateCheck");
    }
    
}

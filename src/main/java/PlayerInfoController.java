/*
 * Shows a per-player summary window and lets the user recolour players. When the nib loads, the
 * six colour wells are gathered into an array, and the view that holds them is recorded.
 * getAndShow then fills one matrix row per player with name, agent, country count, army total and
 * income. It blanks the unused rows and removes their wells from that view. updateColor sends a
 * well's new colour back to the board view at that well's index.
 */
import com.apple.cocoa.application.NSColorWell;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSObject;

import java.util.Vector;

public class PlayerInfoController extends NSObject {

    // Controller instance variables.
    NSWindow playerInfoWindow;
    LuxView luxView;
    LuxController luxController;
    NSColorWell color0, color1, color2, color3, color4, color5;
    NSColorWell[] colors;
    NSMatrix names, kinds, numCountries, numArmies, numIncome;
    Vector allAgents;
    NSView mom;

    /**
     * Builds the indexed well array the other methods use and records the wells' common parent
     * view while colour wells are still attached, so wells removed by getAndShow can later be
     * added back.
     */
    public void awakeFromNib() {
        colors = new NSColorWell[6];
        colors[0] = color0;
        colors[1] = color1;
        colors[2] = color2;
        colors[3] = color3;
        colors[4] = color4;
        colors[5] = color5;
        mom = colors[0].superview();
    }
    
    /**
     * Finds the sending well by identity; its array index is the player number passed to the board
     * view.
     */
    public void updateColor(Object sender) {
        for (int i=0; i<colors.length; i++)
            if (colors[i]==sender)
                luxView.setColor(i, colors[i].color());
    }
    
    /**
     * Assumes at most six players, because both the wells and the matrix rows are indexed 0 to 5.
     */
    public void getAndShow(LuxWorld world) {
        Country[] c=world.getCountries();
        int numberOfArmies, numberOfCountries;
        for (int i=0; i<world.getBoard().getNumberOfPlayers(); i++) {
            // A well removed for an absent player in an earlier call is put back before it is used
            // again.
            if (colors[i].superview()==null)
                mom.addSubview(colors[i]);
            colors[i].setColor(luxView.getColor(i));
            names.cellAtLocation(i,0).setStringValue(world.getPlayerName(i));
            kinds.cellAtLocation(i,0).setStringValue(world.getAgentName(i));
            CountryEnumerator owned=new PlayerEnumerator(i,c);
            numberOfCountries=0; numberOfArmies=0;
            // Counts the countries the enumerator yields for player i and adds up their armies in
            // a single pass.
            while (owned.hasNext()) {
                numberOfCountries++;
                numberOfArmies+=owned.next().getArmies();
            }
            numCountries.cellAtLocation(i,0).setStringValue(""+numberOfCountries);
            numArmies.cellAtLocation(i,0).setStringValue(""+numberOfArmies);
            // Players no longer in the game show "-" instead of an income.
            if (BoardHelper.playerIsStillInTheGame(i,c))
                numIncome.cellAtLocation(i,0).setStringValue(""+world.calculatePlayerIncome(i));
            else
                numIncome.cellAtLocation(i,0).setStringValue("-");
        }
        // Clears the leftover rows. With 4 players, rows 4 and 5 are blanked and wells 4 and 5 are
        // detached.
        for (int i=world.getBoard().getNumberOfPlayers(); i<6; i++) {
            names.cellAtLocation(i,0).setStringValue("");
            kinds.cellAtLocation(i,0).setStringValue("");
            numCountries.cellAtLocation(i,0).setStringValue("");
            numArmies.cellAtLocation(i,0).setStringValue("");
            numIncome.cellAtLocation(i,0).setStringValue("");
            colors[i].removeFromSuperview();
        }
        // Make window visible and key.
        if (playerInfoWindow==null)
            System.out.println("playerInfoWindow==null");            
        else
            playerInfoWindow.makeKeyAndOrderFront(this);
    }

}

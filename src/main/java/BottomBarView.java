import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSUserDefaults;

/**
 * The bar under the map: the turn box with each player's share and whose turn it is, the flux box
 * with the armies left to place, the picker for how many armies a click places, and the hand and
 * next set value while the cards show. The buttons of the bar are its subviews in the nib.
 */
public class BottomBarView extends NSView {
  private NSColor[] colors;
  private int[] ownerCodes, armies;
  private int currentPlayer;
  private int fluxArmies;
  private int selectedArmies;
  private int cardsInHand, nextCardSetValue;
  private boolean cardsMode;
  private NSRect turnBox, fluxBox, pickerBox, cardsBox;

  /**
   * The boxes are fixed in view coordinates, left to right along a bar 34 points high.
   */
  public BottomBarView(NSRect frame){
    super(frame);
    turnBox=new NSRect(0,0,300,34);
    fluxBox=new NSRect(310,0,40,34);
    pickerBox=new NSRect(360,0,60,34);
    cardsBox=new NSRect(430,0,120,34);
    clearView();
  }
  public void setColors(NSColor[] newColors){colors=newColors;}
  public void setOwnerCodes(int[] codes){ownerCodes=codes;}
  public void setArmies(int[] newArmies){armies=newArmies;}
  public void clearView(){
    currentPlayer=0;
    fluxArmies=0;
    // The picker starts at 1, the lowest value it shows.
    selectedArmies=1;
    cardsMode=false;
    setNeedsDisplay(true);
  }
  public void nextPlayer(){
    // This wraps after the last colour, so colors must hold exactly one colour per player and be
    // set before the first turn.
    currentPlayer=(currentPlayer+1)%colors.length;
    setNeedsDisplay(true);
  }
  public void resetPlayer(){
    currentPlayer=0;
    setNeedsDisplay(true);
  }
  public void setFluxBox(int armiesLeft){
    fluxArmies=armiesLeft;
    setNeedsDisplay(true);
  }
  public int getFluxArmies(){return fluxArmies;}
  /**
   * The picked number, but never more than the flux box holds nor less than 1.
   */
  public int getNumberSelectedArmies(){
    // For example, 5 picked with 3 in the flux box gives 3, and an empty flux box gives 1.
    return Math.max(1, Math.min(selectedArmies, fluxArmies));
  }
  public void showCards(int numberOfCards, int nextSetValue){
    cardsInHand=numberOfCards;
    nextCardSetValue=nextSetValue;
    cardsMode=true;
    setNeedsDisplay(true);
  }
  public void hideCards(){
    cardsMode=false;
    setNeedsDisplay(true);
  }
  /**
   * A click on the left half of the picker takes one army off the number a click places, on the
   * right half adds one.
   */
  public void mouseDown(NSEvent e){
    // pickerBox is in view coordinates, so the window point is converted first.
    NSPoint loc=convertPointFromView(e.locationInWindow(),null);
    if(!pickerBox.containsPoint(loc,false)) return;
    // Clamping before and after the step keeps selectedArmies within 1 to fluxArmies; a minus
    // click at 1 stays 1.
    if(loc.x()<pickerBox.midX()) selectedArmies=getNumberSelectedArmies()-1;
    else selectedArmies=getNumberSelectedArmies()+1;
    selectedArmies=getNumberSelectedArmies();
    setNeedsDisplay(true);
  }
  public void drawRect(NSRect aRect){
    NSColor.lightGrayColor().set();
    NSBezierPath.fillRect(bounds());
    // Until colours and owners are set, only the grey background is drawn.
    if(colors==null || ownerCodes==null) return;
    // Each player's share of the turn box, by countries or, when the preference says so, by armies.
    boolean byArmies="true".equals(NSUserDefaults.standardUserDefaults().objectForKey("turnBoxByArmies"));
    int[] share=new int[colors.length];
    int total=0;
    for(int i=0;i<ownerCodes.length;i++){
      // Unowned countries, with a code below 0, add to no share.
      if(ownerCodes[i]<0) continue;
      // When the preference is on, armies must line up index for index with ownerCodes.
      int amount=byArmies?armies[i]:1;
      share[ownerCodes[i]]+=amount;
      total+=amount;
    }
    float x=turnBox.x();
    // total > 0 skips the bars when no country has an owner, so there is no zero divisor.
    for(int p=0;p<colors.length && total>0;p++){
      // For example, a width of 300 and a share of 4 out of 16 countries gives a bar 75 wide; bars
      // start 8 up, which leaves room for the turn strip.
      float width=turnBox.width()*share[p]/total;
      colors[p].set();
      NSBezierPath.fillRect(new NSRect(x,turnBox.y()+8,width,turnBox.height()-8));
      x+=width;
    }
    // Whose turn it is: a strip of that player's colour under the shares.
    colors[currentPlayer].set();
    NSBezierPath.fillRect(new NSRect(turnBox.x(),turnBox.y(),turnBox.width(),6));
    NSColor.blackColor().set();
    NSBezierPath.strokeRect(fluxBox);
    NSGraphics.drawAttributedString(new NSAttributedString(""+fluxArmies),new NSPoint(fluxBox.x()+5,fluxBox.y()+10));
    NSBezierPath.strokeRect(pickerBox);
    NSGraphics.drawAttributedString(new NSAttributedString("- "+getNumberSelectedArmies()+" +"),new NSPoint(pickerBox.x()+5,pickerBox.y()+10));
    if(cardsMode)
      NSGraphics.drawAttributedString(new NSAttributedString(cardsInHand+" cards, next set "+nextCardSetValue),new NSPoint(cardsBox.x(),cardsBox.y()+10));
  }
}

/*
 * Draws a game map of country shapes in an AppKit view and turns mouse clicks into country or card
 * selections. The owner (a game controller) feeds it data in a set order: colours, continent codes
 * and country count first, then shapes and per-country owners and armies. drawRect paints in
 * layers: sea image, land image clipped to each country, extra lines, decorative sea images, then
 * either a card overlay or three passes of outline, continent border and owner fill, followed by
 * army counts and helper text. A repeating one-shot timer flashes the selected country, and many
 * changes are mirrored into bottomBarView.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSGraphicsContext;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSMutableParagraphStyle;
import com.apple.cocoa.application.NSParagraphStyle;
import com.apple.cocoa.application.NSSlider;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSTimer;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.util.Random;
import java.util.Vector;

/**
 * NSView subclass; all drawing state lives in the fields below, and drawRect reads them on each
 * redraw.
 */
public class LuxView extends NSView {
  /**
   * Selector for flash(String), which the flash timer calls.
   */
  NSSelector flashMessage;
  String helperText = null;
  private BottomBarView bottomBarView;
  NSDictionary helperTextStyle, centeredText, bigText;
  /**
   * Cached in setFrame; showCards and placeFillerImages read this field instead of calling
   * bounds().
   */
  private NSRect bounds; // better way to get this?
  private NSBezierPath[] shapes;
  private NSRect[] shapeBounds;
  /**
   * Indexed by country: contCodes gives the continent index into contColors, ownerCode gives the
   * player index into colors (-1 means unowned), and armies holds the raw count, which is drawn
   * minus one.
   */
  private int[] contCodes, ownerCode, armies;
  LuxController gameControllerLink;
  private NSImage background, foreground;
  private String gameOverText;
  private boolean cardsMode;
  private Card[] cards;
  private NSAttributedString cardName[];
  private NSPoint cardPoint[];
  private NSRect cardRect[];
  /**
   * Parallel to cards; wildCard marks cards whose code is -1, which have no country to sit on.
   */
  private boolean cardHighlight[], wildCard[], inCardsPhase;
  private NSImage[] normalCards, hilightedCards;
  private NSDictionary[] playerText;
  private int selectedCountry;
  private NSTimer nstimer;
  /**
   * Delays in milliseconds; otherTime is the wait between flashes of the selected country.
   */
  private int whiteTime, otherTime;
  private boolean selectedIsWhite;
  private NSColor[] colors, contColors;
  private NSColor contBorderColor;
  private Vector lines;
  private String loadText;
  private NSRect oneDigitBox, twoDigitBox, threeDigitBox;
  /**
   * Added to the country index to seed shapeName, so generated names stay the same until clearView
   * picks a new value.
   */
  private int cardPlus;
  private boolean quickScreenUpdates;
  /**
   * Factors that multiply a colour's existing alpha. shapeAlpha is used for owner fills,
   * borderAlpha for continent borders and outlineAlpha for the cyan outer outline.
   */
  private float shapeAlpha=.71f,borderAlpha=.77f,outlineAlpha=.44f;
  private int borderWidth=7,outlineWidth=10;
  private NSImage[] fillerImages;
  private boolean placedFiller;
  private NSPoint[] fillerPoints;
  /**
   * Region of bottomBarView redrawn whenever a country's owner or army count changes.
   */
  private NSRect turnBarBox;
  private Random rand=new Random();
  
  /**
   * Sets defaults, loads images and text styles, and draws the loading screen once before any map
   * data exists.
   */
  public LuxView(NSRect frame){
    super(frame);
      quickScreenUpdates=false;
      NSUserDefaults defs=NSUserDefaults.standardUserDefaults();
      // The preference is stored as the string "true" or "false" by setQuickScreenUpdates.
      if(defs.objectForKey("quickScreenUpdates")!=null)
        if(((String)defs.objectForKey("quickScreenUpdates")).equals("true"))
          quickScreenUpdates=true;
      selectedCountry=-1;
      selectedIsWhite=false;
      cardsMode=false;
      whiteTime=50;
      otherTime=1000;
      turnBarBox=new NSRect(0, 0, 34, 300);
      
      background = NSImage.imageNamed("sea.jpg");
      foreground = NSImage.imageNamed("land2.jpg");
      background.setScalesWhenResized(true);
      foreground.setScalesWhenResized(true);
      
      normalCards=new NSImage[4];
      hilightedCards=new NSImage[4];
      normalCards[0]=NSImage.imageNamed("card_soldier.png");
      hilightedCards[0]=NSImage.imageNamed("card_soldier_over.png");
      normalCards[1]=NSImage.imageNamed("card_tank.png");
      hilightedCards[1]=NSImage.imageNamed("card_tank_over.png");
      normalCards[2]=NSImage.imageNamed("card_jet.png");
      hilightedCards[2]=NSImage.imageNamed("card_jet_over.png");
      normalCards[3]=NSImage.imageNamed("card_wild.png");
      hilightedCards[3]=NSImage.imageNamed("card_wild_over.png");
      
      lines = new Vector();
      loadText = "Creating The Game...";
      // Safe before shapes exist because loadText is non-null, so drawRect returns after painting
      // the loading text.
      display();
      oneDigitBox=new NSRect(new NSPoint(0,0),new NSSize(10,13));
      twoDigitBox=new NSRect(new NSPoint(0,0),new NSSize(20,13));
      threeDigitBox=new NSRect(new NSPoint(0,0),new NSSize(30,13));
      fillerImages=new NSImage[5];
      fillerImages[0]=NSImage.imageNamed("sea_dolphin.png");
      fillerImages[1]=NSImage.imageNamed("sea_rig.png");
      fillerImages[2]=NSImage.imageNamed("sea_battleship.png");
      fillerImages[3]=NSImage.imageNamed("sea_dragon.png");
      fillerImages[4]=NSImage.imageNamed("sea_squid.png");
      placedFiller=false;
      fillerPoints=new NSPoint[5];
      Object[] atts={"NSFont"};
      Object[] vals={NSFont.systemFontOfSize(12f)};
      // NSDictionary takes values first, then keys.
      helperTextStyle=new NSDictionary(vals,atts);
      NSMutableParagraphStyle para=new NSMutableParagraphStyle();
      para.setParagraphStyle(NSParagraphStyle.defaultParagraphStyle());
      para.setAlignment(2); // centered
      centeredText=new NSDictionary(para,"NSParagraphStyle");
      atts=new Object[]{"NSFont","NSColor", "NSParagraphStyle"};
      vals=new Object[]{NSFont.systemFontOfSize(32f),NSColor.whiteColor(), para};
      bigText=new NSDictionary(vals,atts);
      // The parameter types must match flash(String) so the timer can invoke it.
      flashMessage = new NSSelector("flash",new Class[] { String.class });
  }
  /**
   * Stores each player colour with shapeAlpha applied for map fills and builds a text style in the
   * solid colour for card names. bottomBarView must be non-null before this is called.
   */
  public void setColors(NSColor[] newColors) {
    colors=new NSColor[newColors.length];
    playerText=new NSDictionary[newColors.length];
    debug("para2 start -> leaking messages come from here");
    NSMutableParagraphStyle para=new NSMutableParagraphStyle();
    para.setParagraphStyle(NSParagraphStyle.defaultParagraphStyle());
    para.setAlignment(2); // centered
    for(int i=0;i<newColors.length;i++){
      colors[i]=transparent(newColors[i], shapeAlpha);
      Object[] atts={"NSColor", "NSParagraphStyle"};
      Object[] vals={newColors[i], para};
      playerText[i]=new NSDictionary(vals,atts);
    }
    bottomBarView.setColors(colors);
    debug("para2 end");
  }
  
  /**
   * Returns the player's colour at full opacity by undoing the fill transparency.
   */
  public NSColor getColor(int player){
    return solid(colors[player]);
  }
  
  public void setCountryContinents(int[] codes){
    contCodes=codes;
  }
  /**
   * Replaces one player's fill colour and schedules a full redraw.
   */
  public void setColor(int player,NSColor color){colors[player]=transparent(color, shapeAlpha);
  setNeedsDisplay(true);}
  /**
   * Gives each continent a distinct border colour, drawn at random without repeats. The first 9
   * continents take colours from the first palette and the next 6 from the second; any beyond 15
   * are black. For example, 11 continents use all 9 of the first palette and 2 of the second. The
   * do-while loops always end because each loop runs no more times than its palette has entries,
   * so a non-null entry is always left.
   */
  public void setNumContinents(int numContinents) {
    contBorderColor=transparent(NSColor.cyanColor(),outlineAlpha);
    contColors=new NSColor[numContinents];
    NSColor[] possibleContColors1={
      NSColor.colorWithCalibratedRGB(.5f,   0,   0, borderAlpha),
      NSColor.colorWithCalibratedRGB(0,   .5f,   0, borderAlpha),
      NSColor.colorWithCalibratedRGB(0,     0, .5f, borderAlpha),
      NSColor.colorWithCalibratedRGB(1,  1,    0, borderAlpha),
      NSColor.colorWithCalibratedRGB(1,   0,   .75f, borderAlpha),
      NSColor.colorWithCalibratedRGB(0,   .75f,   1, borderAlpha),
      NSColor.colorWithCalibratedRGB(.5f,   0,  .5f, borderAlpha),
      NSColor.colorWithCalibratedRGB(1,  .5f,   0, borderAlpha),
      NSColor.colorWithCalibratedRGB(0,   0,   0, borderAlpha)
        
    };
    NSColor[] possibleContColors2={
      NSColor.colorWithCalibratedRGB(1,   0,   0, borderAlpha),
      NSColor.colorWithCalibratedRGB(0,   1,   0, borderAlpha),
      NSColor.colorWithCalibratedRGB(0,   0,   1, borderAlpha),
      transparent(NSColor.darkGrayColor(), borderAlpha),
      transparent(NSColor.lightGrayColor(), borderAlpha),
      transparent(NSColor.brownColor(), borderAlpha)
    };
    int i;
    for(i=0;i<contColors.length && i<possibleContColors1.length;i++){
      int choice;
      do{choice=rand.nextInt(possibleContColors1.length);}while(possibleContColors1[choice]==null);
      contColors[i]=possibleContColors1[choice];
      // Nulling the chosen entry stops it from being picked again.
      possibleContColors1[choice]=null;
    }
    for(;i<contColors.length;i++){
      if(i>=possibleContColors1.length+possibleContColors2.length){
        contColors[i]=transparent(NSColor.blackColor(),borderAlpha);
        if(numContinents>12)System.out.println("LuxView.setContColors() -> not enough colors. using black.");
      }else{
        int choice;
        do{choice=rand.nextInt(possibleContColors2.length);}while(possibleContColors2[choice]==null);
        contColors[i]=possibleContColors2[choice];
        possibleContColors2[choice]=null;
      }
    }
  }
  /**
   * Multiplies the colour's own alpha by the factor rather than replacing it, so applying it twice
   * compounds: 0.71 applied twice gives about 0.50. Converting to calibrated RGB first lets the
   * components be read.
   */
  private NSColor transparent(NSColor color,float alpha){
    color=color.colorUsingColorSpaceName("NSCalibratedRGBColorSpace");
    return NSColor.colorWithCalibratedRGB(color.redComponent(), color.greenComponent(), color.blueComponent(), color.alphaComponent()*alpha);
  }
  /**
   * Resets alpha to 1; the slider handlers call this before re-applying a new alpha so the factors
   * do not stack.
   */
  private NSColor solid(NSColor color){
    color=color.colorUsingColorSpaceName("NSCalibratedRGBColorSpace");
    return NSColor.colorWithCalibratedRGB(color.redComponent(), color.greenComponent(), color.blueComponent(), 1f);
  }
  /**
   * Must run before setShapes, setShape or any owner or army update, because it allocates the
   * per-country arrays those methods index into. Every country starts unowned (-1) with 0 armies.
   */
  public void setNumCountries(int n) {
    shapes=new NSBezierPath[n];
    shapeBounds=new NSRect[n];
    ownerCode=new int[n];
    armies=new int[n];
    for(int i=0;i<n;i++){
      ownerCode[i] = -1;
      armies[i] = 0;
    }
    bottomBarView.setOwnerCodes(ownerCode);
    bottomBarView.setArmies(armies);
  }
  /**
   * Caches each path's bounding box so drawing and hit tests can skip countries cheaply. newshapes
   * must be no longer than the count given to setNumCountries.
   */
  public void setShapes(NSBezierPath[] newshapes) {
    shapes=newshapes;
    for(int i=0;i<shapes.length;i++){shapeBounds[i]=shapes[i].bounds();}
  }
  public void setLines(Vector linesNew) {lines=linesNew;}
  /**
   * Resets per-game state. The new cardPlus gives the next game a fresh set of country names, and
   * the decorative sea images are placed again on the next draw.
   */
  public void clearView(){
    lines = new Vector();
    cardsMode=false;
    cardPlus=new Random().nextInt();
    gameOverText = null;
    placedFiller=false;
    helperText=null;
    bottomBarView.clearView();
  }
  /**
   * Scales both map images to the new size so they cover the whole view.
   */
  public void setFrame(NSRect frameRect) {
    super.setFrame(frameRect);
    background.setSize(bounds().size());
    foreground.setSize(bounds().size());
    bounds=bounds();
  }
  public void setShape(int index,NSBezierPath shape){
    shapes[index] = shape;
    shapeBounds[index]=shape.bounds();
  }
  public void addLineBetweenPoints(NSPoint start, NSPoint end) {
    lines.addElement(new ExtraLine(start,end));
  }
  /**
   * Draws immediately rather than waiting for the next display cycle. While loadText is non-null,
   * drawing and clicks are limited to the loading screen.
   */
  public void setLoadText(String text) {loadText=text; display();}
  public void setHelperText(String text){
    // Compares references rather than contents, so an equal but different string still triggers a
    // redraw.
    if(text!=helperText){
      helperText=text;
      setNeedsDisplay(true);
    }
  }
  /**
   * Appends as a new line; drawHelperText sizes its box by counting those line breaks.
   */
  public void addHelperText(String text){
    if(helperText==null){
      helperText=text;
    }else helperText=helperText+"\n"+text;
    setNeedsDisplay(true);
  }
  public void fullDisplay(){
    display();
    bottomBarView.display();
  }
  /**
   * Each early return skips all later layers. The white flash of the selected country and the
   * loading text come first, then the map layers, the card overlay or game-over text, and finally
   * the army counts and helper text.
   */
  public void drawRect(NSRect aRect) {
    if(selectedCountry!=-1 && selectedIsWhite) {
      NSColor.whiteColor().set();
      // Only the selected shape is painted white; the normal redraw that follows in flash restores
      // it.
      shapes[selectedCountry].fill();
      return;
    }
    if(loadText!=null){
      NSColor.whiteColor().set();
      NSBezierPath.fillRect(aRect);
      NSAttributedString str=new NSAttributedString(loadText);
      NSPoint drawAt=new NSPoint(bounds().width()/3,bounds().height()/2);
      NSGraphics.drawAttributedString(str,drawAt);
      return;
    }
    // composite operation 2 is source-over
    if(background != null){
      background.compositeToPointFromRect(aRect.origin(), aRect, 2);
    }
    // Land is drawn per country, clipped to each shape, over the sea image.
    drawForeground(aRect);
    if(background == null) NSColor.blackColor().set();
      else NSColor.whiteColor().set();
    for(int i=0;i<lines.size();i++) {
      NSBezierPath.strokeLineFromPoint(((ExtraLine)lines.elementAt(i)).start(), ((ExtraLine)lines.elementAt(i)).end());
    }
    // Placement needs shapeBounds and the cached bounds, so it is deferred to the first real draw
    // instead of the constructor.
    if(!placedFiller){
      placeFillerImages();
      placedFiller=true;
    }
    for(int f=0;f<fillerPoints.length;f++){
      if(fillerPoints[f]!=null)fillerImages[f].compositeToPoint(fillerPoints[f],2);
    }
    if(cardsMode){
      // Every country is drawn faded first, then the countries named on cards are redrawn over it
      // at full strength in the same outline, border and fill order.
      dimmedShapes(.5f);
      for(int i=0;i<cards.length;i++){
        int code=cards[i].getCode();
        if(code!=-1){
          contBorderColor.set();
          shapes[code].setLineWidth(outlineWidth);
          shapes[code].stroke();
        }
      }
      for(int i=0;i<cards.length;i++){
        int code=cards[i].getCode();
        if(code!=-1){
          contColors[contCodes[code]].set();
          shapes[code].setLineWidth(borderWidth);
          shapes[code].stroke();
        }
      }
      for(int i=0;i<cards.length;i++){
        int code=cards[i].getCode();
        if(code!=-1){
          solid(colors[ownerCode[code]]).set();
          shapes[code].fill();
        }
      }
      for(int i=0;i<cards.length;i++){
        int code=cards[i].getCode();
        int symbol=cards[i].getSymbol();
        // Wild cards have symbol -1 and use image index 3.
        if(symbol==-1)symbol=3;
        if(cardHighlight[i])hilightedCards[symbol].compositeToPoint(cardPoint[i],2);
        else normalCards[symbol].compositeToPoint(cardPoint[i],2);
        // The name sits 82 points above the card origin in a 170 by 16 strip.
        NSRect drawInRect=new NSRect(cardPoint[i].x(),cardPoint[i].y()+82,170,16);
        NSGraphics.drawAttributedString(cardName[i],drawInRect);
      }
      drawHelperText();
      return;
    }
    // Three passes in this order: the wide cyan outline, then the narrower continent border on
    // top, then the owner fill. Strokes straddle the path, so the fill covers their inner half and
    // only the outer rims stay visible.
    for(int i=0;i<shapes.length;i++){
      if(shapeBounds[i].intersectsRect(aRect)){
        shapes[i].setLineJoinStyle(1);
        contBorderColor.set();
        shapes[i].setLineWidth(outlineWidth);
        shapes[i].stroke();
      }
    }
    for(int i=0;i<shapes.length;i++){
      if(shapeBounds[i].intersectsRect(aRect)){
        contColors[contCodes[i]].set();
        shapes[i].setLineWidth(borderWidth);
        shapes[i].stroke();
      }
    }
    for(int i=0;i<shapes.length;i++) {
      if(shapeBounds[i].intersectsRect(aRect)){
        if(ownerCode[i]!=-1)colors[ownerCode[i]].set();
        else transparent(NSColor.whiteColor(),.75f).set();
        shapes[i].fill();
      }
    }
    // Once the game is over, army counts and helper text are no longer drawn.
    if(gameOverText != null) {
      NSGraphics.drawAttributedString(new NSAttributedString(gameOverText, bigText), new NSRect(40,0,bounds().width()-80,bounds().height()*3/4));
      return; /* nothing else to do */
    }
    for(int i=0;i<shapes.length;i++){
      // The displayed number is armies minus one, so a country holding 1 shows nothing. The box
      // width follows the shown digits: 11 armies shows 10 in the 20-wide box, and 101 shows 100
      // in the 30-wide box.
      if(armies[i]>1) {
        NSPoint textBoxPoint=getCenterOf(i);
        NSRect textBox;
        if(armies[i]<11){
          textBox=oneDigitBox.rectByOffsettingRect(textBoxPoint.x()-2, textBoxPoint.y()+1);
        }else{
          if(armies[i]<101){
            textBox=twoDigitBox.rectByOffsettingRect(textBoxPoint.x()-2, textBoxPoint.y()+1);
          }else{
            textBox=threeDigitBox.rectByOffsettingRect(textBoxPoint.x()-2, textBoxPoint.y()+1);
          }
        }
        NSColor.blackColor().set();
        NSBezierPath.strokeRect(textBox);
        NSColor.whiteColor().set();
        NSBezierPath.fillRect(textBox);
        NSAttributedString str=new NSAttributedString(""+(armies[i]-1));
        NSGraphics.drawAttributedString(str,getCenterOf(i));
      }
    }
    drawHelperText();
  }
  /**
   * For each country in the dirty rect, clips to its shape, fills white, then composites the land
   * image. Saving and restoring the graphics state keeps each clip from affecting the next shape.
   */
  private void drawForeground(NSRect aRect) {
    if(foreground != null){
      for(int i=0;i<shapes.length;i++){
        if(shapeBounds[i].intersectsRect(aRect)){
          NSGraphicsContext.currentContext().saveGraphicsState();
            shapes[i].setClip();
            NSColor.whiteColor().set();
            NSBezierPath.fillRect(aRect);
            foreground.compositeToPointFromRect(aRect.origin(), aRect, 2);
          NSGraphicsContext.currentContext().restoreGraphicsState();
        }
      }
    }
  }
  /**
   * Draws the helper text in a translucent white box at the lower left. The box is 17 points tall
   * per line.
   */
  private void drawHelperText(){
    if(helperText==null)return;
    NSAttributedString helper=new NSAttributedString(helperText,helperTextStyle);
    int lines=1;
    // Counts line breaks. For "a\nb", indexOf returns 1, so lines becomes 2; the loop then resumes
    // at 2, finds no more breaks and stops.
    for(int i=0;i<helperText.length();i++){
      i=helperText.indexOf('\n',i);
      if(i==-1)break;
      lines++;
    }
    NSRect helperBox=new NSRect(10,10,NSGraphics.sizeOfAttributedString(helper).width()+10,17*lines);
    NSColor.blackColor().set();
    NSBezierPath.strokeRect(helperBox);
    transparent(NSColor.whiteColor(),.75f).set();
    NSBezierPath.fillRect(helperBox);
    NSPoint drawAt=new NSPoint(15,12);
    NSGraphics.drawAttributedString(helper,drawAt);
  }
  /**
   * Draws all countries with every colour's alpha further scaled down; borders get 0.6 of the
   * factor. ownerCode must be valid for every country here, since -1 would be used as an array
   * index.
   */
  private void dimmedShapes(float dimmedAlpha){
    for(int i=0;i<shapes.length;i++){
      transparent(contBorderColor,dimmedAlpha).set();
      shapes[i].setLineWidth(outlineWidth);
      shapes[i].stroke();
    }
    for(int i=0;i<shapes.length;i++){
      transparent(contColors[contCodes[i]],dimmedAlpha*.6f).set();
      shapes[i].setLineWidth(borderWidth);
      shapes[i].stroke();
    }
    for(int i=0;i<shapes.length;i++) {
      transparent(colors[ownerCode[i]],dimmedAlpha).set();
      shapes[i].fill();
    }
  }
  /**
   * A repeated call with the same country does nothing. Passing -1 redraws the old country
   * normally and lets the pending flash lapse, because flash only reschedules while a country is
   * selected.
   */
  public void selectCountry(int country) {
    if(selectedCountry==country) return;
    if(selectedCountry!=-1) setNeedsDisplay(shapeBounds[selectedCountry]);
    selectedCountry=country;
    if(selectedCountry!=-1){
      selectedIsWhite=false;
      // A zero delay makes the first flash happen on the next pass of the run loop.
      scheduleFlash(0);
    }
  }
  /**
   * Whole seconds only: the millisecond delay is divided by 1000 as an integer, so 1000 gives 1
   * and 0 gives 0.
   */
  private void scheduleFlash(int delayInMillis) {
    /* NSTimer(int interval,Object object,NSSelector selector,Object param,boolean repeats) */
    nstimer=new NSTimer(delayInMillis / 1000, this, flashMessage, this, false);
    NSRunLoop.currentRunLoop().addTimerForMode(nstimer, "NSDefaultRunLoopMode");
  }
  /**
   * Draws the selected country white, then normally, back to back, and schedules the next flash
   * after otherTime. In cards mode it draws nothing but keeps rescheduling while a country is
   * selected.
   */
  public void flash(String dummy) {
    if(selectedCountry!=-1){
      if(!cardsMode){
        selectedIsWhite=true;
        displayRect(shapeBounds[selectedCountry]);
        selectedIsWhite=false;
        displayRect(shapeBounds[selectedCountry]);
      }
      nstimer.invalidate();
      scheduleFlash(otherTime);
    }
  }
  public void nextPlayer(){bottomBarView.nextPlayer();}
  public void resetPlayer(){bottomBarView.resetPlayer();}
  /**
   * Finds a point inside the shape for the army label. It tries the bounding-box centre, then
   * quarter points left, right, and at a quarter and three-quarters of the height. If none of
   * these is inside the shape, it falls back to the centre.
   */
  private NSPoint getCenterOf(int s){
    NSRect bounds=shapeBounds[s];
    NSPoint center=new NSPoint(bounds.x()+bounds.width()/2,bounds.y()+bounds.height()/2);
    if(shapes[s].containsPoint(center)) return center;
    center=new NSPoint(bounds.x()+bounds.width()/4,bounds.y()+bounds.height()/2);
    if(shapes[s].containsPoint(center)) return center;
    center=new NSPoint(bounds.x()+3*bounds.width()/4,bounds.y()+bounds.height()/2);
    if(shapes[s].containsPoint(center)) return center;
    center=new NSPoint(bounds.x()+bounds.width()/2,bounds.y()+bounds.height()/4);
    if(shapes[s].containsPoint(center)) return center;
    center=new NSPoint(bounds.x()+bounds.width()/2,bounds.y()+3*bounds.height()/4);
    if(shapes[s].containsPoint(center)) return center;
    return new NSPoint(bounds.x()+bounds.width()/2,bounds.y()+bounds.height()/2);
  }
  public void rightMouseDown(NSEvent e) {mouseAction(e,true);}
  /**
   * Either listed modifier is treated the same as a right click.
   */
  public void mouseDown(NSEvent e) {
    // 0x20000 is the shift key mask, 0x40000 the control key mask
    if((e.modifierFlags() & 0x20000) == 0 && (e.modifierFlags() & 0x40000) == 0) {
      mouseAction(e,false);
    } else {
      mouseAction(e,true);
    }
  }
  /**
   * Ignores clicks while loading. In cards mode a click toggles at most one card; otherwise it
   * reports the first country whose shape contains the point to gameControllerLink, together with
   * the army count chosen in the bottom bar.
   */
  public void mouseAction(NSEvent e, boolean modifier) {
    if(loadText!=null) return;
    NSPoint loc=convertPointFromView(e.locationInWindow(),null);
    if(cardsMode){
      // Scans from the last card, which is drawn last and so sits on top where cards overlap.
      for(int i=cards.length-1;i>-1;i--) {
        if(cardRect[i].containsPoint(loc,false)){
          cardHighlight[i]=!cardHighlight[i];
          // A highlighted card with a country shows its name in the owner's player colour;
          // otherwise the name is centred in the default colour.
          if(cardHighlight[i]&&(cards[i].getCode()!=-1))cardName[i]=new NSAttributedString(shapeName(cards[i].getCode()),playerText[ownerCode[cards[i].getCode()]]);
          else cardName[i]=new NSAttributedString(shapeName(cards[i].getCode()),centeredText);
          setNeedsDisplay(cardRect[i]);
          return;
        }
      }
      return;
    }
    int selectedArmies=bottomBarView.getNumberSelectedArmies();
    // The scan direction is chosen at random, so where shapes overlap at the click point either
    // the lowest or the highest matching index may be reported.
    if(Math.random()>.5){
      for(int i=0;i<shapes.length;i++) {
        // The cheap bounding-box test comes first, and the exact path test runs only inside it.
        if(shapeBounds[i].containsPoint(loc,false)){
          if(shapes[i].containsPoint(loc)) {
            gameControllerLink.countryClicked(i,modifier, selectedArmies);
            return;
          }
        }
      }
    }else{
      for(int i=shapes.length-1;i>-1;i--) {
        if(shapeBounds[i].containsPoint(loc,false)){
          if(shapes[i].containsPoint(loc)) {
            gameControllerLink.countryClicked(i, modifier, selectedArmies);
            return;
          }
        }
      }
    }
  }
  public void setFluxBox(int i){bottomBarView.setFluxBox(i);}
  public int getFluxArmies(){return bottomBarView.getFluxArmies();}
  /**
   * Out-of-range calls are logged and ignored. With quick updates on, the country and turn bar are
   * drawn at once; otherwise they are only marked for the next display cycle.
   */
  public void setCountryOwner(int country,int owner){
    if(country<0 || owner<0 || country>=shapes.length || owner>=colors.length){
                System.out.println("Lux -> luxView.setCountryOwner("+country+", "+owner+") bad call");
      return;}
    ownerCode[country]=owner;
        if(quickScreenUpdates){
            displayRect(shapeBounds[country]);
          bottomBarView.displayRect(turnBarBox);
        }else{
            setNeedsDisplay(shapeBounds[country]);
          bottomBarView.setNeedsDisplay(turnBarBox);
        }
  }
  /**
   * Only the lower bounds and the country index are checked; any non-negative army count is
   * accepted.
   */
  public void setCountryArmies(int country,int newArmies){
    if(country<0 || newArmies<0 || country>=shapes.length){
            System.out.println("Lux -> luxView.setCountryArmies("+country+", "+newArmies+") bad call");
      return;}
    armies[country] = newArmies;
        if(quickScreenUpdates){
        displayRect(shapeBounds[country]);
          bottomBarView.displayRect(turnBarBox);
        }else{
            setNeedsDisplay(shapeBounds[country]);
          bottomBarView.setNeedsDisplay(turnBarBox);
        }
  }
  /**
   * Menu action that toggles the item's check mark and saves the new setting as "true" or "false",
   * the form the constructor reads back.
   */
  public void setQuickScreenUpdates(Object sender){
        if(((NSMenuItem)sender).state()==NSCell.OnState){
      ((NSMenuItem)sender).setState(NSCell.OffState); quickScreenUpdates=false;
    }else{
      ((NSMenuItem)sender).setState(NSCell.OnState); quickScreenUpdates=true;
    }
    NSUserDefaults.standardUserDefaults().setObjectForKey(""+quickScreenUpdates,"quickScreenUpdates");
  }
  /**
   * Enters cards mode. Cards with a country are placed near that country's centre; wild cards are
   * then placed at free random spots. If the hand holds a set, one random set is preselected.
   */
  public void showCards(Card[] thecards,boolean inPhase){
    inCardsPhase=inPhase;
  cards=thecards;
  cardRect=new NSRect[cards.length];
  cardName=new NSAttributedString[cards.length];
  cardPoint=new NSPoint[cards.length];
  cardHighlight=new boolean[cards.length];
  wildCard=new boolean[cards.length];
  for(int i=0;i<cards.length;i++){
    cardHighlight[i]=false;
    if(cards[i].getCode()==-1){
      wildCard[i]=true;
      cardPoint[i]=null;
      cardName[i]=new NSAttributedString("Wild Card",centeredText);
    }else{
      wildCard[i]=false;
      // Offset by -85 and -60 so the card sits roughly centred over the country.
      cardPoint[i]=new NSPoint(shapeBounds[cards[i].getCode()].midX()-85,shapeBounds[cards[i].getCode()].midY()-60);
      cardName[i]=new NSAttributedString(shapeName(cards[i].getCode()),centeredText);
      cardRect[i]=new NSRect(cardPoint[i],normalCards[0].size());
    }
  }
  for(int i=0;i<cards.length;i++){
    if(wildCard[i]){
      boolean placedCard=false;
      while(!placedCard){
        // Random origin kept at least 200 points from the right and 150 from the top, so the view
        // must be larger than that.
        NSRect placerRect=new NSRect(new NSPoint(rand.nextInt((int)(bounds().width()-200)),rand.nextInt((int)(bounds().height()-150))), normalCards[0].size());
        int tries=0;
        // Slides the card right past any card it overlaps. It accepts the spot once nothing
        // overlaps or after more than 100 tries; if it slides off the right edge, the outer loop
        // picks a new random spot.
        while(placerRect.maxX()<bounds.maxX() && !placedCard){
          boolean conflicted=false;
          for(int c=0;c<cards.length;c++){
            // Cards without a position yet, which are the wild cards not yet placed, are skipped.
            if(cardPoint[c]!=null)if(placerRect.intersectsRect(cardRect[c])){
              placerRect=placerRect.rectByOffsettingRect(cardRect[c].maxX()-placerRect.x(),0);
              conflicted=true;
            }
          }
          if(!conflicted||tries>100){
            cardPoint[i]=placerRect.origin();
            cardRect[i]=placerRect;
            placedCard=true;
          }
          tries++;
        }
      }
    }
  }
  if(Card.containsASet(cards)){
    Card[] randomSet=Card.getRandomSet(cards);
    for(int i=0;i<cards.length;i++){
      // Matched by reference, since getRandomSet returns three of the given card objects.
      if(cards[i]==randomSet[0] || cards[i]==randomSet[1] || cards[i]==randomSet[2]){
        cardHighlight[i]=true;
        if(cards[i].getCode()!=-1)cardName[i]=new NSAttributedString(shapeName(cards[i].getCode()),playerText[ownerCode[cards[i].getCode()]]);
      }
    }
  }
  cardsMode=true;
  setNeedsDisplay(true);
  // Hands the card count and the value of the next set to the bottom bar.
  bottomBarView.showCards(cards.length,gameControllerLink.getNextCardSetValue());}
  /**
   * Drops the card arrays; getSelectedCards must not be called afterwards until showCards runs
   * again.
   */
  public void hideCards(){
    cardsMode=false;
    cards=null;
    cardRect=null;
    cardName=null;
    cardPoint=null;
    cardHighlight=null;
    setNeedsDisplay(true);
    bottomBarView.hideCards();
  }
  public Vector getSelectedCards(){
    Vector selected=new Vector();
    for(int i=0;i<cards.length;i++){
      if(cardHighlight[i])selected.add(cards[i]);
    }
    return selected;
  }
  public boolean cardsMode(){return cardsMode;}
  /**
   * Builds a made-up name from the country index. Seeding with index+cardPlus gives the same name
   * for a country on every call within a game. With format drawn from 0 to 99, values below 30 add
   * a prefix, 30 to 44 add a suffix, and the rest are just a start plus an ending.
   */
  private String shapeName(int index){
    if(index==-1)return "Wild Card";
    String[] preModifiers={"New ","Old ","Upper ","Lower ","Republic of ","United ","East ","West ","North ","South ","Free "};
    String[] starts={"Uz","Cyp","Can","Lat","Russ","Mex","Per","Braz","Slov","Chin","Jap","Cauc","Green","Is","Proc","Ken","Con","Afr","Aus","Ore","Ark","Flon","Vir","Qu\u00e9b","R\u00fct","S\u00f8r","Ital","Spok","Khaz","Djib","Chech","Kol","Mus","Cthon","Q","El"};
    String[] ends={"ica","aq","ane","\u00e9","ubi","go","an","a","il","land","ya","ia","ico","stan","istan","ada","u","us","isis","alia","\u00f8n","\u00fck","egon","ypt","emnos","\u00e9c"};
    String[] postModifiers={" Kingdom"," Duchy"," Proper"," Vale"," Valley"," Heights"," Minor"," Knell"};
    Random rand=new Random(index+cardPlus);
    String name=null;
    int format=rand.nextInt(100);
    if(format<30)name=(preModifiers[rand.nextInt(preModifiers.length)])+starts[rand.nextInt(starts.length)]+ends[rand.nextInt(ends.length)];
    else if(format<45)name=starts[rand.nextInt(starts.length)]+ends[rand.nextInt(ends.length)]+(postModifiers[rand.nextInt(postModifiers.length)]);
      else name=starts[rand.nextInt(starts.length)]+ends[rand.nextInt(ends.length)];
    return name;
  }
  /**
   * Places each decorative image in open sea. Each starts at the left edge at a random height and
   * jumps right past any country box it hits, or 50 points past another image. An image that
   * slides past the right edge is left unplaced and is not drawn.
   */
  private void placeFillerImages(){
    for(int f=0;f<fillerImages.length;f++){
      // Cleared first so overlap checks only see images placed earlier in this pass.
      fillerPoints[f]=null;
    }
    for(int f=0;f<fillerImages.length;f++){
      NSRect placerRect=new NSRect(new NSPoint(0,rand.nextInt((int)(bounds.height()-fillerImages[f].size().height()))), fillerImages[f].size());
      boolean placedImage=false;
      while(placerRect.maxX()<bounds.maxX() && !placedImage){
        boolean conflicted=false;
        for(int i=0;i<shapes.length;i++){
          if(placerRect.intersectsRect(shapeBounds[i])){
            placerRect=placerRect.rectByOffsettingRect(shapeBounds[i].maxX()-placerRect.x(),0);
            conflicted=true;
          }else if(conflictsWithFiller(placerRect)){
            placerRect=placerRect.rectByOffsettingRect(50,0);
            conflicted=true;
          }
        }
        if(!conflicted){
          // An image that fits at the left edge is then slid right in 20-point steps while it
          // stays clear and short of 80% of the width. It is then stepped back 20 to its last
          // position.
          if(placerRect.x()==0){
            while(rectIsClearOfStuff(placerRect) && placerRect.maxX()<bounds.maxX()*.8)placerRect=placerRect.rectByOffsettingRect(20,0);
            placerRect=placerRect.rectByOffsettingRect(-20,0);
          }
          fillerPoints[f]=placerRect.origin();
          placedImage=true;
        }
      }
    }
  }
  /**
   * True only if the rect misses every country box and every image placed so far.
   */
  private boolean rectIsClearOfStuff(NSRect r){
    for(int i=0;i<shapes.length;i++){
      if(r.intersectsRect(shapeBounds[i]))return false;
    }
    for(int f=0;f<fillerImages.length;f++){
      if(fillerPoints[f]!=null)if(r.intersectsRect(new NSRect(fillerPoints[f],fillerImages[f].size())))return false;
    }
    return true;
  }
  private boolean conflictsWithFiller(NSRect placerRect){
    for(int f=0;f<fillerImages.length;f++){
      if(fillerPoints[f]!=null)if(placerRect.intersectsRect(new NSRect(fillerPoints[f],fillerImages[f].size())))return true;
    }
    return false;
  }
  /**
   * Draws at once; from then on drawRect shows the end text in place of army counts and helper
   * text.
   */
  public void gameOver(String endText){
    gameOverText = endText;
    display();
  }
  /**
   * Tells AppKit this view paints its whole area, so views behind it need not be drawn.
   */
  public boolean isOpaque(){
    return true;
  }
  public void setOutlineAlpha(NSSlider sender){
    outlineAlpha=sender.floatValue();
    contBorderColor=transparent(NSColor.cyanColor(),outlineAlpha);
    setNeedsDisplay(true);
    System.out.println("outlineAlpha: "+outlineAlpha);
  }
  public void setOutlineWidth(NSSlider sender){
    outlineWidth=sender.intValue();
    setNeedsDisplay(true);
    System.out.println("outlineWidth: "+outlineWidth);
  }
  /**
   * Rebuilds every continent colour from its solid form so the new alpha replaces the old one
   * instead of multiplying it.
   */
  public void setBorderAlpha(NSSlider sender){
    borderAlpha=sender.floatValue();
    for(int i=0;i<contColors.length;i++){
      contColors[i]=transparent(solid(contColors[i]),borderAlpha);
    }
    setNeedsDisplay(true);
    System.out.println("borderAlpha: "+borderAlpha);
  }
  public void setBorderWidth(NSSlider sender){
    borderWidth=sender.intValue();
    setNeedsDisplay(true);
    System.out.println("borderWidth: "+borderWidth);
  }
  /**
   * Rebuilds player fills the same way and passes them to the bottom bar so both views match.
   */
  public void setFillAlpha(NSSlider sender){
    shapeAlpha=sender.floatValue();
    for(int i=0;i<colors.length;i++){
      colors[i]=transparent(solid(colors[i]),shapeAlpha);
    }
    setNeedsDisplay(true);
    bottomBarView.setColors(colors);
    bottomBarView.setNeedsDisplay(true);
    System.out.println("shapeAlpha: "+shapeAlpha);
  }
    private void debug(String text){
        System.out.println(text);
    }
}

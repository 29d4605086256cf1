import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.foundation.NSPoint;

import java.util.List;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A human player against an agent, playing by clicks on the map and the bar's buttons. */
class HumanTest extends Harness {
  /**
   * the shift key's modifier flag in a Cocoa event; a shift-click places or moves every army held,
   * whatever the picker shows
   */
  static final int SHIFT = 0x20000;

  static Country country(int c){ return country(world(), c); }
  static Country country(LuxWorld w, int c){ return w.getCountries()[c]; }
  static int flux(){ return view().getFluxArmies(); }
  static void press(String button){ ((NSButton)nib(button)).performClick(null); }
  /** A click on the bar's picker: its right half adds one army to a click, its left half takes one off. */
  static void pick(boolean more){
    ((BottomBarView)nib("bottomBarView")).mouseDown(new NSEvent(new NSPoint(more ? 410 : 365, 17), 0));
  }

  @Test
  void clicksPickFreeCountriesOneAtATime() throws Exception {
    // randomCountries 0 deals no countries, so the players pick them by clicks
    start("agentTitles", "Human,BoringAgent", "randomCountries", "0");
    humanWaits();
    assertTrue(helperSays("Choose a country"));
    click(5, 0);
    assertEquals(0, country(5).getOwner());
    waitFor("the agent's pick", () -> country(0).getOwner() == 1);
    humanWaits();
    // a country the agent has picked stays the agent's when the human clicks it
    click(0, 0);
    assertEquals(1, country(0).getOwner());
    click(6, 0);
    assertEquals(0, country(6).getOwner());
  }

  @Test
  void theHumanPlacesStartingArmiesAFewAtATime() throws Exception {
    start("agentTitles", "Human,BoringAgent", "randomCountries", "1", "initialArmies", "1");
    humanWaits();
    assertTrue(helperSays("Place 4 of your starting armies"));
    int mine = 0, theirs = 0;
    while (country(mine).getOwner() != 0) mine++;
    while (country(theirs).getOwner() != 1) theirs++;
    int armies = country(mine).getArmies();
    // a click on the agent's country places nothing
    click(theirs, 0);
    assertEquals(1, country(theirs).getArmies());
    click(mine, 0);
    assertEquals(armies + 1, country(mine).getArmies());
    assertEquals(3, flux());
    // five raises ask for more than the three still held, so the next click places just the three
    for (int i = 0; i < 5; i++) pick(true);
    click(mine, 0);
    assertEquals(armies + 4, country(mine).getArmies());
    // waits until the agent has placed its share and the human holds a fresh four
    waitFor("the human's next share", () -> flux() == 4 && (Integer)get(world(), "currentPlayer") == 0);
    // five cuts bring the picker down, yet the shift-click below still places all four
    for (int i = 0; i < 5; i++) pick(false);
    click(mine, SHIFT);
    assertEquals(armies + 8, country(mine).getArmies());
  }

  /**
   * Waits for the human's turn and deals the board: the agent keeps countries 1 and 15 with one army each and 2
   * with ten. The human's 0 and 13 get forty, whose attack on one army fails about once in 10^17 tries, and 3 ten.
   */
  static void humanTurnOnADealtBoard() throws Exception {
    humanWaits();
    waitFor("the human's turn", () -> helperSays("Place your"));
    LuxWorld w = world();
    // every country starts as the human's with one army, except 1, 2 and 15, which go to the agent
    for (int c = 0; c < 16; c++)
      own(w, c, c == 1 || c == 2 || c == 15 ? 1 : 0, 1);
    own(w, 0, 0, 40); own(w, 3, 0, 10); own(w, 13, 0, 40); own(w, 2, 1, 10);
  }

  @Test
  void aHumanTurnPlacesAttacksMovesInFortifiesEndsAndIsMadeToCashFiveCards() throws Exception {
    start("agentTitles", "Human,BoringAgent", "randomCountries", "1", "useCards", "1", "cardSequence", "2",
      "perAttackClick", "1", "armyAdvancement", "0");
    humanTurnOnADealtBoard();
    int income = flux();
    click(0, SHIFT);
    assertEquals(40 + income, country(0).getArmies());
    assertTrue(helperSays("Attack"));
    // until the battle is decided, then the conquered country is filled by clicks
    click(1, 0);
    assertEquals(0, country(1).getOwner());
    assertEquals(1, country(0).getArmies());
    assertTrue(helperSays("move in"));
    // the lifted armies are held as flux until they are clicked into the conquered country
    int total = country(1).getArmies() + flux();
    click(1, SHIFT);
    assertEquals(total, country(1).getArmies());
    assertTrue(helperSays("Attack"));
    // armies advance at once
    set("armyAdvancement", "1");
    click(13, 0);
    click(15, 0);
    assertEquals(0, country(15).getOwner());
    assertEquals(1, country(13).getArmies());
    assertTrue(helperSays("Attack"));
    // one roll a click
    set("perAttackClick", "0");
    click(3, 0);
    click(2, 0);
    // three dice against the agent's two take two armies a roll, so the twenty become eighteen
    assertEquals(18, country(2).getArmies() + country(3).getArmies());
    press("fortifyButton");
    assertFalse(((NSButton)nib("fortifyButton")).isEnabled());
    // country 1 must keep one army
    int moving = country(1).getArmies() - 1;
    click(1, 0);
    click(0, SHIFT);
    assertEquals(1, country(1).getArmies());
    assertEquals(1 + moving, country(0).getArmies());
    // two pairs of symbols hold no set; the card the takeovers earned makes five, which must hold
    // one
    for (int symbol : new int[]{0, 0, 1, 1})
      hand(world(), 0).add(new Card(4 + symbol, symbol));
    press("endTurnButton");
    assertFalse(((NSButton)nib("endTurnButton")).isEnabled());
    // the agent plays its turn; then the human holds five cards with the one the takeovers earned, and must cash
    waitFor("the next human turn, showing the hand", () -> helperSays("You hold 5 cards") && view().cardsMode());
    assertTrue(((NSButton)nib("cardsButton")).isEnabled());
    int before = flux();
    press("cardsButton");
    assertFalse(view().cardsMode());
    // with cardSequence 2 the first set is worth 5
    assertEquals(before + 5, flux());
    assertEquals(2, hand(world(), 0).size());
  }

  @Test
  void aHumanWhoTakesTheLastCountrySeesTheWinner() throws Exception {
    start("agentTitles", "Human,BoringAgent", "playerNames", "Ada,Bot", "randomCountries", "1", "perAttackClick", "1");
    humanTurnOnADealtBoard();
    // country 1 becomes the agent's last country, so taking it ends the game
    own(world(), 2, 0, 1); own(world(), 15, 0, 1);
    click(0, SHIFT);
    click(1, 0);
    waitForGameOver();
    // the winner is named by its player name
    assertTrue(((String)get(view(), "gameOverText")).contains("Ada"));
  }

  /** A world of countries in a row where the human, player 0, is in the attack phase of its turn, its thread not started. */
  static LuxWorld humanAttacks(int countries) throws Exception {
    LuxWorld w = world(new int[countries], new int[]{2}, "Human", "ProbeAgent");
    w.setGamePhase(3);
    field(w, "turnPhase").set(w, 2);
    return w;
  }

  @Test
  void aCountryLeftWithOneArmyAttacksNoFurtherAndArmiesLiftedToFortifyGoBackAtTheEndOfTheTurn() throws Exception {
    start("agentTitles", "Human,BoringAgent", "armyAdvancement", "0");
    LuxWorld w = humanAttacks(3);
    // two armies against one win about 15 times in 36; a lost try is dealt again
    for (int tries = 0; tries < 200 && country(w, 1).getOwner() != 0; tries++) {
      own(w, 0, 0, 2); own(w, 1, 1, 1); own(w, 2, 1, 1);
      w.countryClicked(0, false, 1);
      w.countryClicked(1, false, 1);
    }
    // with armyAdvancement 0 nothing moves in, and a country with one army left can't attack
    assertEquals(1, country(w, 1).getArmies());
    w.countryClicked(2, false, 1);
    assertEquals(1, country(w, 2).getOwner());
    own(w, 1, 0, 5);
    assertTrue(w.userCanStartFortifyPhase());
    // lifts all of country 1's armies but one for fortifying
    w.countryClicked(1, false, 1);
    assertEquals(1, country(w, 1).getArmies());
    w.endUserTurn();
    // armies lifted but not placed when the turn ends go back where they came from
    assertEquals(5, country(w, 1).getArmies());
  }

  @Test
  void aHumanDefenderRollsTheDefenceDiceOfThePreferencesAndAnAgentItsOwn() throws Exception {
    start("agentTitles", "Human,BoringAgent");
    for (String dice : new String[]{"1", "2"}) {
      settings("defendDice", dice);
      // three dice against the agent's two take two armies a roll
      LuxWorld h = humanAttacks(2);
      own(h, 0, 0, 30); own(h, 1, 1, 20);
      h.countryClicked(0, false, 1);
      h.countryClicked(1, false, 1);
      assertEquals(48, country(h, 0).getArmies() + country(h, 1).getArmies());
      LuxWorld w = world(new int[]{0, 0}, new int[]{2}, "ProbeAgent", "Human");
      own(w, 0, 0, 30); own(w, 1, 1, 20);
      List<Integer> losses = new ArrayList<>();
      // the agent does nothing in the cards and fortify phases
      ProbeAgent.cards = ProbeAgent.fortify = b -> {};
      ProbeAgent.attack = b -> {
        for (int roll = 0; roll < 5; roll++) {
          int armies = w.getCountries()[0].getArmies() + w.getCountries()[1].getArmies();
          b.attack(0, 1, false);
          losses.add(armies - w.getCountries()[0].getArmies() - w.getCountries()[1].getArmies());
        }
      };
      w.takeCurrentPlayersTurn();
      // three attack dice against d defence dice take d armies a roll, so each of the five rolls
      // must lose exactly as many armies as the preference gives
      assertEquals(List.of(Integer.valueOf(dice), Integer.valueOf(dice), Integer.valueOf(dice), Integer.valueOf(dice), Integer.valueOf(dice)), losses);
    }
  }
}

/*
 * Runs the game's rules directly on small worlds built by the harness, where ProbeAgent plays
 * player 0 and each of its phases runs a lambda the test supplies. A test sets the deal with own,
 * puts cards straight into the hand vector, fills the probe's cards, attack and fortify callbacks,
 * then runs a turn with takeCurrentPlayersTurn. Afterwards it checks the codes and values the
 * callbacks collected, along with armies, owners, income and hand size. The callbacks are static
 * and shared by every world, so they are reset before each test.
 */
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the games rest on, played through a world of a few countries in a row. */
class RulesTest extends Harness {

  @BeforeEach
  void idleGame() throws Exception {
    // a human picks first, so the nib's own game waits and the view and controller are there
    start("agentTitles", "Human,BoringAgent", "useCards", "1");
    // A lambda left by an earlier test, which may capture that test's lists and hand, would
    // otherwise run in this test's turns.
    ProbeAgent.cards = b -> {};
    ProbeAgent.attack = b -> {};
    ProbeAgent.fortify = b -> {};
  }

  /**
   * Symbol 3 is the wild and gets country -1, as the other tests' new Card(-1, 3) does; other
   * symbols get country 0.
   */
  static Card card(int symbol){ return new Card(symbol == 3 ? -1 : 0, symbol); }

  @Test
  void cardSetsAreThreeAlikeOrOneOfEachWithWildsStandingForAny(){
    assertTrue(Card.isASet(card(1), card(1), card(1)));
    assertTrue(Card.isASet(card(0), card(1), card(2)));
    // A wild completes three alike (0, 0, wild) or one of each (0, 2, wild), and two wilds
    // complete any card.
    assertTrue(Card.isASet(card(0), card(0), card(3)));
    assertTrue(Card.isASet(card(0), card(2), card(3)));
    assertTrue(Card.isASet(card(3), card(3), card(1)));
    // Two alike and one different is neither three alike nor one of each.
    assertFalse(Card.isASet(card(0), card(0), card(1)));
    assertFalse(Card.isASet(card(2), card(1), card(1)));
    // Two pairs hold neither three alike nor three distinct symbols, so getRandomSet has nothing
    // to return and gives null.
    Card[] noSet = {card(0), card(0), card(1), card(1)};
    assertFalse(Card.containsASet(noSet));
    assertNull(Card.getRandomSet(noSet));
    // The only set in 0, 0, 1, 2 is one of each, so the result must be a 0, the 1 and the 2 taken
    // from this very hand.
    Card[] hand = {card(0), card(0), card(1), card(2)};
    Card[] set = Card.getRandomSet(hand);
    assertTrue(Card.isASet(set[0], set[1], set[2]));
    assertTrue(List.of(hand).containsAll(List.of(set)));
    // five cards always hold a set
    assertTrue(Card.containsASet(new Card[]{card(0), card(0), card(1), card(1), card(2)}));
    // Here the set is three of symbol 0, not one of each.
    assertTrue(Card.containsASet(new Card[]{card(0), card(0), card(1), card(1), card(0)}));
  }

  /** Cashes a fresh set in each of several turns and lists the set values. */
  List<Integer> cashInTurns(String sequence, int turns) throws Exception {
    settings("cardSequence", sequence);
    // Countries 0 and 1 form continent 0, which the probe owns whole, and country 2 is in
    // continent 1, with bonuses 2 and 5.
    LuxWorld w = world(new int[]{0, 0, 1}, new int[]{2, 5}, "ProbeAgent", "BoringAgent");
    own(w, 0, 0, 3); own(w, 1, 0, 3); own(w, 2, 1, 3);
    List<Integer> values = new ArrayList<>();
    // The value is read before any cash as well as after each turn, so the list has turns + 1
    // entries.
    values.add(w.getNextCardSetValue());
    java.util.Vector hand = hand(w, 0);
    ProbeAgent.cards = b -> assertTrue(b.cashCards((Card)hand.get(0), (Card)hand.get(1), (Card)hand.get(2)));
    for (int t = 0; t < turns; t++) {
      // Each turn adds a fresh set of symbols 0 and 1 plus a wild, so the cards phase always finds
      // three cards to cash.
      hand.add(new Card(0, 0)); hand.add(new Card(2, 1)); hand.add(new Card(-1, 3));
      w.takeCurrentPlayersTurn();
      values.add(w.getNextCardSetValue());
    }
    return values;
  }

  @Test
  void eachCardSequenceSetsTheValueOfTheNextSet() throws Exception {
    // Sequence 0 keeps every set at 5, sequence 1 climbs by 2 from 4, and sequence 2 climbs by 5
    // from 5.
    assertEquals(List.of(5, 5, 5), cashInTurns("0", 2));
    assertEquals(List.of(4, 6, 8, 10), cashInTurns("1", 3));
    assertEquals(List.of(5, 10, 15), cashInTurns("2", 2));
    // Sequence 3 climbs by 2 up to 10, then by 5.
    assertEquals(List.of(4, 6, 8, 10, 15, 20), cashInTurns("3", 5));
    // Sequence 4 follows sequence 3 up to 25, then drops to 10 and stays there.
    assertEquals(List.of(4, 6, 8, 10, 15, 20, 25, 10, 10), cashInTurns("4", 8));
  }

  @Test
  void aCashedSetAddsItsValueToTheIncomeAndTwoArmiesToEachOwnedCardCountry() throws Exception {
    settings("cardSequence", "2");
    LuxWorld w = world(new int[]{0, 0, 1}, new int[]{2, 5}, "ProbeAgent", "BoringAgent");
    own(w, 0, 0, 3); own(w, 1, 0, 3); own(w, 2, 1, 3);
    // mine names country 0, which the probe owns; theirs names country 2, the agent's; the wild
    // names no country.
    Card mine = new Card(0, 0), theirs = new Card(2, 1), wild = new Card(-1, 3);
    hand(w, 0).add(mine); hand(w, 0).add(theirs); hand(w, 0).add(wild);
    List<Boolean> answers = new ArrayList<>();
    ProbeAgent.cards = b -> {
      answers.add(b.cashCards(new Card(0, 0), theirs, wild));   // not the cards in the hand
      answers.add(b.cashCards(mine, theirs, new Card(1, 1)));    // not a set
      answers.add(b.cashCards(mine, theirs, wild));
    };
    ProbeAgent.attack = b -> answers.add(b.cashCards(mine, theirs, wild)); // outside the cards phase
    w.takeCurrentPlayersTurn();
    // Only the third call succeeds, since it uses the very cards in hand during the cards phase.
    assertEquals(List.of(false, false, true, false), answers);
    // Country 0 goes from 3 to 5 because its owner cashed its card, while country 2 stays at 3
    // because the agent owns it.
    assertEquals(5, w.getCountries()[0].getArmies());
    assertEquals(3, w.getCountries()[2].getArmies());
    // income 3 and continent 0's bonus 2, and the set's 5
    assertEquals(10, ProbeAgent.placed);
    // A successful cash takes all three cards out of the hand.
    assertEquals(0, hand(w, 0).size());
  }

  @Test
  void incomeIsAThirdOfTheCountriesAtLeastThreeAndTheBonusOfEachWholeContinent() throws Exception {
    // Countries 0 to 5 form continent 0 and countries 6 to 14 form continent 1, with bonuses 2 and
    // 5.
    int[] continents = new int[15];
    for (int i = 6; i < 15; i++) continents[i] = 1;
    LuxWorld w = world(continents, new int[]{2, 5}, "BoringAgent", "BoringAgent", "BoringAgent");
    // Player 0 holds 14 countries: all six of continent 0 and eight of continent 1's nine. Player
    // 1 holds only country 14.
    for (int i = 0; i < 15; i++) own(w, i, i < 14 ? 0 : 1, 1);
    // 14 / 3 = 4, plus continent 0's bonus 2, gives 6.
    assertEquals(14/3 + 2, w.calculatePlayerIncome(0));
    // One country gives 1 / 3 = 0, which is raised to the floor of 3; player 2 owns nothing and
    // gets 0, not 3.
    assertEquals(3, w.calculatePlayerIncome(1));
    assertEquals(0, w.calculatePlayerIncome(2));
    // After giving up country 13, player 0 has 13 / 3 = 4 and still all of continent 0, so 6
    // again; player 1's 2 / 3 = 0 rises to 3.
    own(w, 13, 1, 1);
    assertEquals(13/3 + 2, w.calculatePlayerIncome(0));
    assertEquals(3, w.calculatePlayerIncome(1));
  }

  @Test
  void attackAndFortifyRefuseBadMovesWithTheirErrorCodes() throws Exception {
    LuxWorld w = world(new int[]{0, 0, 0, 0, 0}, new int[]{2}, "ProbeAgent", "BoringAgent");
    own(w, 0, 0, 6); own(w, 1, 1, 1); own(w, 2, 0, 1); own(w, 3, 0, 4); own(w, 4, 0, 3);
    List<Integer> codes = new ArrayList<>();
    // An attack tried in the cards phase is refused with -3.
    ProbeAgent.cards = b -> codes.add(b.attack(0, 1, false));
    ProbeAgent.attack = b -> {
      codes.add(b.attack(-1, 1, false));
      codes.add(b.attack(0, 5, false));
      codes.add(b.attack(1, 0, false));
      codes.add(b.attack(3, 2, false));
      codes.add(b.attack(2, 1, false));
      codes.add(b.attack(4, 1, false));
    };
    ProbeAgent.fortify = b -> {
      codes.add(b.fortifyArmies(1, 5, 3));
      codes.add(b.fortifyArmies(1, 3, -1));
      // Country 4 has 3 armies and keeps one, so a later request for 9 moves its two spares to
      // country 3, giving 6 and 1.
      codes.add(b.fortifyArmies(0, 4, 3));
      codes.add(b.fortifyArmies(1, 1, 0));
      codes.add(b.fortifyArmies(1, 3, 1));
      codes.add(b.fortifyArmies(1, 4, 2));
      codes.add(b.fortifyArmies(9, 4, 3));
      // Country 3 can send back only its own three spares, ending at 3 while 4 reaches 4, and its
      // later move is refused.
      codes.add(b.fortifyArmies(4, 3, 4));
      codes.add(b.fortifyArmies(1, 3, 4));
      codes.add(b.fortifyArmies(4, 4, 3));
    };
    w.takeCurrentPlayersTurn();
    // the origin keeps one army, and armies that have moved do not move again
    assertEquals(3, w.getCountries()[3].getArmies());
    assertEquals(4, w.getCountries()[4].getArmies());
    ProbeAgent.cards = b -> codes.add(b.fortifyArmies(1, 2, 3));
    ProbeAgent.attack = ProbeAgent.fortify = b -> {};
    w.takeCurrentPlayersTurn();
    // In order: the cards-phase attack, six attacks, ten fortifies, then -10 for a fortify asked
    // during a later cards phase.
    assertEquals(List.of(-3, -6, -7, -1, -2, -4, -5, -6, -8, -1, -2, -3, -4, 1, 1, -5, 1, -10), codes);
  }

  @Test
  void anAttackUntilDoneTakesTheCountryAndMovesInBetweenTheDiceAndAllButOne() throws Exception {
    LuxWorld w = world(new int[]{0, 0, 0}, new int[]{2}, "ProbeAgent", "BoringAgent");
    own(w, 0, 0, 30); own(w, 1, 1, 1); own(w, 2, 1, 1);
    List<Integer> results = new ArrayList<>();
    ProbeAgent.attack = b -> {
      // A move-in far above the attacker's armies is held to all but one, so country 0 ends with
      // 1.
      ProbeAgent.moveIn = 1000;
      results.add(b.attack(0, 1, true));
      // A move-in of 0 is raised to the least allowed, which leaves country 2 with 3 here.
      ProbeAgent.moveIn = 0;
      results.add(b.attack(1, 2, true));
    };
    w.takeCurrentPlayersTurn();
    assertEquals(List.of(7, 7), results);
    assertEquals(1, w.getCountries()[0].getArmies());
    assertEquals(3, w.getCountries()[2].getArmies());
    assertEquals(0, w.getCountries()[2].getOwner());
    // one card for the turn's takeovers
    assertEquals(1, hand(w, 0).size());
  }

  @Test
  void countriesChangeOnlyForTheWorldThatMadeThem() throws Exception {
    LuxWorld w = world(new int[]{0, 0}, new int[]{2}, "BoringAgent", "BoringAgent");
    LuxWorld other = world(new int[]{0, 0}, new int[]{2}, "BoringAgent", "BoringAgent");
    Country c = w.getCountries()[0];
    // Each setter takes the world as a key; calls with another world or with null leave the
    // country as it was.
    c.setOwner(1, other);
    c.setArmies(9, other);
    c.addArmy(null);
    c.setMoveableArmies(4, other);
    c.addToAdjoiningList(w.getCountries()[1], other);
    assertEquals(-1, c.getOwner());
    assertEquals(0, c.getArmies());
    assertEquals(0, c.getMoveableArmies());
    assertEquals(1, c.getAdjoiningList().length);
    // own, with the world that made the country, does change it, and that world's board holds this
    // same Country object.
    own(w, 0, 1, 9);
    assertEquals(1, c.getOwner());
    assertSame(c, w.getBoard().getCountries()[0]);
  }
}

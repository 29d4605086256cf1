import java.util.function.Consumer;

/**
 * An agent for tests: each phase runs what the test hands it, and it remembers what it was given.
 */
public class ProbeAgent implements LuxAgent {
  /**
   * static so a test can script agents the world builds itself; a value stays until a test
   * replaces it
   */
  static Consumer<Board> cards = b -> {}, attack = b -> {}, fortify = b -> {};
  static int placed, moveIn;
  private Board board;
  public void setPrefs(int newID, Board theboard){ board = theboard; }
  public int pickCountry(){ return -1; }
  public void placeInitialArmies(int numberOfArmies){}
  public void cardsPhase(Card[] hand){ cards.accept(board); }
  /**
   * only records the count; a test reads it after the turn
   */
  public void placeArmies(int numberOfArmies){ placed = numberOfArmies; }
  public void attackPhase(){ attack.accept(board); }
  public int moveArmiesIn(int countryCodeAttacker, int countryCodeDefender){ return moveIn; }
  public void fortifyPhase(){ fortify.accept(board); }
  public String name(){ return "ProbeAgent"; }
  /**
   * every ProbeAgent defends with two dice
   */
  public int howManyDefenceDice(int countryCodeAttacker, int countryCodeDefender){ return 2; }
  public String youWon(){ return "probed"; }
}

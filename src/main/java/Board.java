/**
 * What the agents get of the game: the counts, the continent bonuses and the countries to read,
 * and their moves, which are handed on to the LuxWorld. LuxWorld's setup calls are ignored once
 * finished() has been called, so an agent cannot change the board.
 */
public class Board {
  private LuxWorld world;
  /**
   * These start empty, so every count reads 0 until the world sets them.
   */
  private Country[] countries = new Country[0];
  private int[] contBonus = new int[0];
  private LuxAgent[] agents = new LuxAgent[0];
  private boolean finished = false;
  public Board(LuxWorld newWorld){
    world = newWorld;
  }
  public void setCountries(Country[] newCountries){
    if (!finished)
      countries = newCountries;
  }
  public void setContBonusValues(int[] bonuses){
    if (!finished)
      contBonus = bonuses;
  }
  public void setAgents(LuxAgent[] newAgents){
    if (!finished)
      agents = newAgents;
  }
  public void finished(){
    // Nothing clears this flag, so all setup must be done before it is called.
    finished = true;
  }
  public Country[] getCountries(){
    return countries;
  }
  public int getNumberOfCountries(){
    return countries.length;
  }
  public int getNumberOfContinents(){
    return contBonus.length;
  }
  public int getContinentBonus(int continent){
    // There is no range check: a continent outside 0 to getNumberOfContinents()-1 throws
    // ArrayIndexOutOfBoundsException.
    return contBonus[continent];
  }
  public int getNumberOfPlayers(){
    return agents.length;
  }
  public boolean placeArmies(int numberOfArmies, int countryCode){
    return world.placeArmies(numberOfArmies, countryCode);
  }
  public int attack(int countryCodeAttacker, int countryCodeDefender, boolean attackTillDead){
    // Every agent attack passes 0 as the fourth argument.
    return world.attack(countryCodeAttacker, countryCodeDefender, attackTillDead, 0);
  }
  public int fortifyArmies(int numberOfArmies, int countryCodeOrigin, int countryCodeDestination){
    return world.fortifyArmies(numberOfArmies, countryCodeOrigin, countryCodeDestination);
  }
  public boolean cashCards(Card card1, Card card2, Card card3){
    return world.cashCards(card1, card2, card3);
  }
}

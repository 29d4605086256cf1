/**
 * One country of the map. Anyone may read it, but its setters take effect only when handed the
 * LuxWorld that made it, so agents that see it through the Board cannot change it.
 */
public class Country {
  private int code;
  private int continentCode;
  /**
   * -1 means the country has no owner yet.
   */
  private int owner = -1;
  private int armies = 0;
  private int moveableArmies = 0;
  private Country[] adjoiningList = new Country[0];
  private LuxWorld world;
  private LuxView visuals;
  public Country(int newCode, int newContinentCode, LuxWorld newWorld){
    code = newCode;
    continentCode = newContinentCode;
    world = newWorld;
  }
  public int getCode(){
    return code;
  }
  public int getContinentCode(){
    return continentCode;
  }
  public int getOwner(){
    return owner;
  }
  public int getArmies(){
    return armies;
  }
  public int getMoveableArmies(){
    return moveableArmies;
  }
  public Country[] getAdjoiningList(){
    return adjoiningList;
  }
  public boolean isNextTo(int countryCode){
    for (int i = 0; i < adjoiningList.length; i++)
      if (adjoiningList[i].getCode() == countryCode)
        return true;
    return false;
  }
  public void setContinentCode(int newCode, LuxWorld w){
    // The check is by identity, so a call with any other world is ignored without an error.
    if (w == world)
      continentCode = newCode;
  }
  public void setVisuals(LuxView view, LuxWorld w){
    if (w == world)
      visuals = view;
  }
  public void addToAdjoiningList(Country c, LuxWorld w){
    if (w != world)
      return;
    // The list grows by one per call and is not checked for duplicates, so adding a border twice
    // lists that neighbour twice.
    Country[] longer = new Country[adjoiningList.length+1];
    System.arraycopy(adjoiningList, 0, longer, 0, adjoiningList.length);
    longer[adjoiningList.length] = c;
    adjoiningList = longer;
  }
  public void setOwner(int newOwner, LuxWorld w){
    if (w != world)
      return;
    owner = newOwner;
    // A country works without a view; the view only mirrors owner and armies.
    if (visuals != null)
      visuals.setCountryOwner(code, owner);
  }
  public void setArmies(int newArmies, LuxWorld w){
    if (w != world)
      return;
    armies = newArmies;
    if (visuals != null)
      visuals.setCountryArmies(code, armies);
  }
  public void addArmy(LuxWorld w){
    setArmies(armies+1, w);
  }
  public void setMoveableArmies(int newMoveable, LuxWorld w){
    // Unlike owner and armies, the moveable count is not passed to the view.
    if (w == world)
      moveableArmies = newMoveable;
  }
  /**
   * At the start of a fortify phase every army may move once.
   */
  public void copyMoveableArmies(LuxWorld w){
    setMoveableArmies(armies, w);
  }
}

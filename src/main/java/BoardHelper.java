/**
 * Questions about the countries that the world and the agents both ask.
 */
public class BoardHelper {
  public static boolean playerIsStillInTheGame(int player, Country[] countries){
    // The enumerator finds its first hit on construction, so hasNext is true when the player owns
    // at least one country.
    return new PlayerEnumerator(player, countries).hasNext();
  }
  /**
   * True when the continent has countries and the player owns every one of them.
   */
  public static boolean playerOwnsContinent(int player, int continent, Country[] countries){
    CountryEnumerator inContinent = new ContinentEnumerator(continent, countries);
    // Without this, an empty continent would count as owned by every player.
    if (!inContinent.hasNext())
      return false;
    while (inContinent.hasNext())
      if (inContinent.next().getOwner() != player)
        return false;
    return true;
  }
}

/**
 * Yields, in array order, each country the given player owns.
 */
public class PlayerEnumerator extends CountryEnumerator {
  private int player;
  public PlayerEnumerator(int playerCode, Country[] countriesN){
    countries = countriesN;
    player = playerCode;
    // The fields are set first because getNextReady calls isAHit, which reads them.
    getNextReady();
  }
  protected boolean isAHit(int code){
    return countries[code].getOwner() == player;
  }
}

/**
 * Yields, in array order, each country whose continent code equals the given code, and prefetches
 * the first match when constructed.
 */
public class ContinentEnumerator extends CountryEnumerator {
  private int continent;
  public ContinentEnumerator(int contCode, Country[] countriesN){
    countries = countriesN;
    continent = contCode;
    getNextReady();
  }
  protected boolean isAHit(int code){
    if (countries[code].getContinentCode() == continent)
      return true;
    return false;
  }
}

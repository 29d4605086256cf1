/**
 * Walks a country's adjoining list, accepting every entry because isAHit always returns true.
 */
public class NeiborEnumerator extends CountryEnumerator {
  public NeiborEnumerator(Country c){
    countries = c.getAdjoiningList();
    getNextReady();
  }
  protected boolean isAHit(int code){
    return true;
  }
}

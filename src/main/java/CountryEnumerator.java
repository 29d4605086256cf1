/**
 * Walks the countries array lazily, keeping the next entry accepted by the subclass's isAHit
 * cached, so hasNext and top only inspect that cached value and next returns it before advancing.
 */
public abstract class CountryEnumerator {
  private int checkedTo = -1;
  private Country next = null;
  protected Country[] countries;
  public boolean hasNext(){
    if (next == null)
      return false;
    return true;
  }
  public Country top(){
    return next;
  }
  public Country next(){
    Country temp = next;
    getNextReady();
    return temp;
  }
  /**
   * Subclasses must assign countries before the first call; checkedTo starting at -1 makes the
   * first scan begin at index 0.
   */
  protected void getNextReady(){
    checkedTo++;
    while (checkedTo < countries.length && !isAHit(checkedTo))
      checkedTo++;
    if (checkedTo == countries.length)
      next = null;
    else
      next = countries[checkedTo];
  }
  protected abstract boolean isAHit(int code);
}

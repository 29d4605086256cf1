/**
 * Node of a singly linked list that pairs a country code with an ordering value; the no-argument
 * constructor builds a node holding -1 for both.
 */
public class CountryQElement {
  protected CountryQElement next = null;
  protected int countryCode;
  protected int orderValue;
  public CountryQElement(){
    countryCode = -1;
    orderValue = -1;
  }
  public CountryQElement(Country country, int newValue){
    countryCode = country.getCode();
    orderValue = newValue;
  }
  public CountryQElement getNext(){
    return next;
  }
  public void setNext(CountryQElement newElement){
    next = newElement;
  }
  public int getCode(){
    return countryCode;
  }
  public int getValue(){
    return orderValue;
  }
  /**
   * Counts this node and every node after it by recursion, so a three-node chain returns 3.
   */
  public int size(){
    if (next == null)
      return 1;
    return 1 + next.size();
  }
}

import java.util.Random;
import java.util.Vector;

/**
 * A card of the deck: the country it shows (-1 for a wild) and its symbol, 0, 1 or 2, or 3 for a
 * wild, which stands for any symbol in a set.
 */
public class Card {
  private int code;
  private int symbol;
  private static Random rand = new Random();
  public Card(int countryCode, int cardSymbol){
    code = countryCode;
    symbol = cardSymbol;
  }
  public int getCode(){
    return code;
  }
  public int getSymbol(){
    return symbol;
  }
  /**
   * Three cards of one symbol or one of each symbol make a set; each wild takes whichever symbol
   * the set needs.
   */
  public static boolean isASet(Card card1, Card card2, Card card3){
    if (card1 == null || card2 == null || card3 == null)
      return false;
    // Symbols index 0 to 3, and any other symbol throws ArrayIndexOutOfBoundsException.
    int[] count = new int[4];
    count[card1.getSymbol()]++;
    count[card2.getSymbol()]++;
    count[card3.getSymbol()]++;
    int wilds = count[3];
    int kinds = 0, most = 0;
    for (int s = 0; s < 3; s++){
      if (count[s] > 0)
        kinds++;
      most = Math.max(most, count[s]);
    }
    // One of each: every missing kind is filled by a wild; three alike: the wilds join the largest
    // group.
    return kinds + wilds == 3 || most + wilds == 3;
  }
  public static boolean containsASet(Card[] cards){
    return getRandomSet(cards) != null;
  }
  /**
   * Returns one of the sets in the hand, picked at random, or null when the hand holds none.
   */
  public static Card[] getRandomSet(Card[] cards){
    Vector sets = new Vector();
    // Each choice of three distinct positions is tried once, so a hand of 5 cards is checked 10
    // times.
    for (int i = 0; i < cards.length; i++)
      for (int j = i+1; j < cards.length; j++)
        for (int k = j+1; k < cards.length; k++)
          if (isASet(cards[i], cards[j], cards[k]))
            sets.add(new Card[]{cards[i], cards[j], cards[k]});
    if (sets.size() == 0)
      return null;
    return (Card[])sets.get(rand.nextInt(sets.size()));
  }
}

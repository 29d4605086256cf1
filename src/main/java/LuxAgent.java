/**
 * Contract for a player agent: setPrefs hands it an id and the Board, and the other methods ask
 * for its choices, its name or a win message.
 */
public interface LuxAgent {
	public void setPrefs(int newID, Board theboard);
	public int pickCountry();
	public void placeInitialArmies(int numberOfArmies);
	public void cardsPhase(Card[] cards);
	public void placeArmies(int numberOfArmies);
	public void attackPhase();
	public int moveArmiesIn(int countryCodeAttacker, int countryCodeDefender);
	public void fortifyPhase();
	public String name();
	public int howManyDefenceDice(int countryCodeAttacker, int countryCodeDefender);
	public String youWon();
}

/**
 * The plain agent, named BoringAgent, that LuxWorld also falls back on. It takes the first free
 * country, stacks its armies where an enemy is nearest, attacks wherever it has more armies than
 * the neighbour, moves everything in, and brings idle armies up to the front.
 */
public class Boring implements LuxAgent {
	private int ID;
	private Board board;
	private Country[] countries;
	
	public String name(){
		return "BoringAgent";
	}
	public void setPrefs(int newID, Board theboard){
		ID = newID;
		board = theboard;
		countries = board.getCountries();
	}
	public int pickCountry(){
		for(int i=0; i<countries.length; i++)
			if(countries[i].getOwner() == -1)
				return i;
		// This is -1 when every country already has an owner.
		return -1;
	}
	public void placeInitialArmies(int numberOfArmies){
		placeArmies(numberOfArmies);
	}
	public void cardsPhase(Card[] cards){
		Card[] set = Card.getRandomSet(cards);
		if(set != null)
			board.cashCards(set[0], set[1], set[2]);
	}
	/**
	 * Puts them all on its strongest country that borders an enemy.
	 */
	public void placeArmies(int numberOfArmies){
		int best = -1;
		for(int i=0; i<countries.length; i++)
			if(countries[i].getOwner() == ID && bordersEnemy(countries[i])
			&& (best == -1 || countries[i].getArmies() > countries[best].getArmies()))
				best = i;
		// When no owned country borders an enemy, nothing is placed here.
		if(best != -1)
			board.placeArmies(numberOfArmies, best);
	}
	/**
	 * Attacks until no country of its own has more armies than an enemy neighbour.
	 */
	public void attackPhase(){
		// Full passes repeat until one makes no attack, because each conquest changes owners and
		// armies for the next pass.
		boolean attacked = true;
		while(attacked){
			attacked = false;
			for(int i=0; i<countries.length; i++){
				Country[] neighbours = countries[i].getAdjoiningList();
				for(int n=0; n<neighbours.length; n++)
					if(countries[i].getOwner() == ID && neighbours[n].getOwner() != ID
					&& countries[i].getArmies() > 1
					&& countries[i].getArmies() > neighbours[n].getArmies()){
						// Only a result above -1 counts, so a refused attack cannot keep the loop
						// running.
						if(board.attack(i, neighbours[n].getCode(), true) > -1)
							attacked = true;
					}
			}
		}
	}
	public int moveArmiesIn(int countryCodeAttacker, int countryCodeDefender){
		// This asks for every army of the attacking country.
		return countries[countryCodeAttacker].getArmies();
	}
	/**
	 * Moves the armies of each country with no enemy neighbour into a neighbour.
	 */
	public void fortifyPhase(){
		for(int i=0; i<countries.length; i++)
			if(countries[i].getOwner() == ID && !bordersEnemy(countries[i])
			&& countries[i].getMoveableArmies() > 0 && countries[i].getArmies() > 1)
				board.fortifyArmies(countries[i].getMoveableArmies(), i,
					countries[i].getAdjoiningList()[0].getCode());
	}
	public int howManyDefenceDice(int countryCodeAttacker, int countryCodeDefender){
		return 2;
	}
	public String youWon(){
		return "Boring wins again";
	}
	
	/**
	 * Any neighbour with another owner counts as an enemy, including -1 for unowned.
	 */
	private boolean bordersEnemy(Country c){
		Country[] neighbours = c.getAdjoiningList();
		for(int n=0; n<neighbours.length; n++)
			if(neighbours[n].getOwner() != ID)
				return true;
		return false;
	}
}

import com.apple.cocoa.foundation.NSUserDefaults;

import java.util.Random;
import java.util.Vector;

/** <BR>LuxWorld. The world where all objects live harmoniously. 
 * <BR>handles actual control of the game. This class is aggregated by 
 * the controller class.
 * 
 * <P>Everything should be going through the Controller class now so that the
 * controller handles all the synchronizing, allowing the view just to display 
 * things. The View displays things when it's told to (synchronously by the
 * Controller?). Maybe it needs a stasis as well.. Having the Controller 
 * synchronize it's comm with the view would also be great, but idunno how 
 */
public class LuxWorld implements Runnable{
	
	private volatile boolean killed = false;//can be killed from outside
	
	private int delay; //delay between player actions (for flow)
	
	private Board board; //board with all static info for superclass
	private int currentPlayer;
	private int turnPhase; //phase of the current player for cashing, and moving
	private Country[] countries;
	private LuxAgent[] agents;
	private String[] playerNames; //same index as agent array
	private Vector[] agentsCards; //same index as agent array
	
	private Vector cardDeck;
	private int nextCardSetValue;
	private boolean cardPeakReached;
	int armiesFromCards;
	private boolean randomCountries;
	
	//operation codes set from the controller with Prefs, used during setup
	//note that the startup methods could be abstracted out of LuxWorld   86645
	private int initialArmiesOpCode;
	int gamePhase; //1=country, 2=armies, 3=play, 4=gameOver
	private boolean tookOverACountry;
	private Random rand;
	private int ownedCountries; //number of countries owned - used in chooseCountries
	private int userArmiesToPlace; //used after each turn for countryFluxing
	private int armiesLeftToPlace; //same as above, but for agent fluxing
	private int[] initialArmiesToPlace;//used during placeInitialAPolling
	private int userSelectedCountry; //used during attack and fortify
	private int placeInitialPerCall; //used for initial agent placement
	private boolean userAttckWasShifted; //shift state of the last attack click
	private int userAttackedTo; //used after attacking for movement
	private int userAttackedFrom; //used after attacking for movement
	
	private LuxView visuals;
	private LuxController control;
	
	//stasis used to pause the game for a user to do something
	//also used to pause the takeTurnsLoop during the game over phase
	private volatile boolean stasisMode = false; 

/* ***************************************************************************/
/**
* <BR>LuxWorld.
* <BR>Sets up agents, but doesn't do anything until this thread is started.
* <BR>Don't expect to finish the setup before returning in the constructor.
*/
public LuxWorld(LuxView luxView, LuxController controlNew){
	placeInitialPerCall = 4; //used during inital agent placement
	
	control = controlNew;
	visuals = luxView;
	ownedCountries = 0; //used during country selection phase
	userArmiesToPlace = 0; //used during setup, and the turn cycles
	userSelectedCountry = -1;
	initialArmiesOpCode = -1; //invalid start, until set by setInitArmies()
	// -1 lets the first incrementCardSetValue() call pick the start value of the chosen sequence.
	nextCardSetValue = -1; //unset until the first increment
	cardPeakReached = false; //used for one of the card sequence patterns
	NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
	delay = (int)defs.floatForKey("agentDelay"); //delay between turns
	board = new Board(this);//the static board to give tothe agents
	rand = new Random();
	currentPlayer = 0;
	turnPhase = -1; //0=cards, 1=placing, 2=attacking, 22=moving in, 3=fortifying 
	gamePhase = -1;//1=country, 2=armies, 3=play, 4=gameOver
	
	//set up the first card value
	incrementCardSetValue();

}//end constructor

/* ***************************************************************************/
/**
* <BR>LuxWorld.setNumCountries()
* <BR>initiates country array
* @param n - number of countries
*/
public void setNumCountries(int n){
	countries = new Country[n];
	cardDeck = new Vector();
	for(int i=0; i<n; i++){
		countries[i] = new Country(i, -1, this);
		// Every country gets one card with a random type of 0, 1 or 2.
		cardDeck.add(new Card(i, rand.nextInt(3) ));
	}
	//add one wild per 15 countries!
	for(int i=0; i<n; i+=15){
		// Wilds have code -1, so cashCards gives them no country bonus.
		cardDeck.add( new Card(-1, 3)); //valueless wild
	}
}//end setNumCountries
/* ***************************************************************************/
/**
* <BR>LuxWorld.setCountryConnections
* <BR>does an approp. copy job on the adjoinings
*/
public void setCountryConnections(Country[] copyCountries){
	for(int i=0; i<countries.length; i++){
		Country[] neibors = copyCountries[i].getAdjoiningList();
		for(int n=0; n<neibors.length; n++){
			// Neighbors are found by code in this world's own countries, so the board copy is only
			// read here and never linked.
			countries[i].addToAdjoiningList(countries[ neibors[n].getCode() ], this);
		}
	}
}//end setConnections
/* ***************************************************************************/
/**
* <BR>LuxWorld.setCountryContinents
* <BR>sets the array of continent numbers corresponding to the countries array
*/
public void setCountryContinents(int[] contCodes){
	for(int i=0; i<countries.length; i++){
		countries[i].setContinentCode(contCodes[i], this);
		countries[i].setVisuals(visuals, this);
	}
	// The board gets the countries only after continents and visuals are set on them.
	board.setCountries(countries);
}//end setContinentCodes
/* ***************************************************************************/
/**
* adds a connection from one country to an adjoining one.
* @param country - country code
* @param adjoining - country code of the adjoining country
*/
public void addCountryAdjoining(int country, int adjoining){
	countries[country].addToAdjoiningList(countries[adjoining], this);
}//end addCountryAdjoining()
/* ***************************************************************************/
/**
* sets the element array of the number of bonus armies any given continent
* gets.
* <BR>ContBonus[cont]=armies */
public void setContBonusValues(int[] conts){
	board.setContBonusValues(conts);
}//end setContBonues
/* ***************************************************************************/
/**
* determines if the countries get chosen by the agents or randomly.
*/
public void setRandomCountries(boolean randomC){
	randomCountries = randomC;
}//end setRandomCountries
/* ***************************************************************************/
/**
* <BR>Makes instances of the the given titles of the game agents.
* <BR>Uses the AgentLoader class to load agents not built in to Java.
*/
public void initAgents(String[] agentTitles, String resourcesDir){
	agents = new LuxAgent[agentTitles.length];
	agentsCards = new Vector[agents.length];
	
	AgentLoader loader = new AgentLoader(resourcesDir);
	for(int i=0; i<agents.length; i++){
		//BoringAgent was added for error handling. might as well make handy
		if(agentTitles[i].equals("Human"))
			agents[i] = new HumanAgent();
		else if(agentTitles[i].equals("BoringAgent"))
			agents[i] = new Boring();
		else {
			visuals.setLoadText("waking "+agentTitles[i]);
		
			try{
				// Titles other than Human and BoringAgent are loaded by class name from
				// resourcesDir; any load failure falls back to Boring, so every slot is filled.
				Class agentClass = loader.loadClass(agentTitles[i]);
				agents[i] = (LuxAgent)agentClass.newInstance();
			} catch (ClassFormatError e){ //handles errors in agentClass string
				//Using Boring Agent as failsafe..
				System.out.println("Error in LuxWorld.initAgents() -> could not load agent '"+
								agentTitles[i]+"', using BoringAgent instead. 65445688");
				agents[i] = new Boring();
			} catch (Exception e){
				//Using Boring Agent as failsafe.
				System.out.println("Error in LuxWorld.initAgents() -> could not load agent '"+
								agentTitles[i]+"', using BoringAgent instead. 65445688");
				agents[i] = new Boring();
			}
		}
	}
	visuals.setLoadText("briefing agents");
	// The board is finished before any agent gets setPrefs, so agents see a complete board.
	board.setAgents(agents);
	board.finished();
	for(int i=0; i<agents.length; i++){
		// The agent's index is its player number and also its index in agentsCards and
		// playerNames.
		agents[i].setPrefs(i, board);
		
		//setup agent card hand
		agentsCards[i] = new Vector();
	}
}//end initAgents
/* ***************************************************************************/
/**
* assigns player the player names, same order as for agent array
*/
public void setPlayerNames(String[] namePass){
	playerNames = namePass;
}//end setPlayerNames
/* ***************************************************************************/
/**
* player number must be less that agent array length!
* names assigned too by order of the agent array
*/
public String getPlayerName(int player){
	return playerNames[player];
}//end getPlayerName
/* ***************************************************************************/
/**
* sets the way agents haggle it out for the initial armies
* @param opCode The ways.. 0=random, 1=pole for it, 2=alternate
*/
public void setInitialArmies(int opCode){
	initialArmiesOpCode = opCode;
}//end setInitialArmies
/* ***************************************************************************/
/**
 * <BR>LuxWorld.chooseCountriesRandomly()
*/
public void chooseCountriesRandomly(){
	
	int temp;
	for(int i=0; i<board.getNumberOfCountries()
		&& !killed; i++){
		
		//choose next country at random and assign owner
		do{
			// Picks a random country until a free one turns up. There are as many passes as
			// countries, so the loop always finds one. Owners go round-robin by pass number.
			temp = rand.nextInt(countries.length);
		}while( countries[temp].getOwner() != -1 );
		countries[temp].setOwner( i%agents.length, this);
		
		//pause...
		try{Thread.sleep(200);} catch (Exception e){	
			System.out.println("sleep error 8765447");
		}
	}//for
}//end chooseCountriesRandomly
/* ***************************************************************************/
/**
 * <BR>LuxWorld.chooseCountries()
 * <BR>the high-level loop to pick countries
*/
public void chooseCountries(){

	// Agents pick in turn until a Human is current or every country is owned.
	while(!agents[currentPlayer].name().equals("Human")
		&& ownedCountries != countries.length
		&& !killed) {
		
		int choice = agents[currentPlayer].pickCountry();
		// A choice out of range or already owned is replaced by a random free country.
		if(choice<0 || choice>=board.getNumberOfCountries() ||
			countries[choice].getOwner()!=-1){
			//choose free country at random
			do {choice = rand.nextInt(countries.length);
			}while(countries[choice].getOwner()!=-1);
		}
		//assign ownership
		countries[choice].setOwner(currentPlayer, this);	
		ownedCountries++;
		//next player!!
		nextPlayer();
	}//while
	
	//if filled players and not done... 
	if(ownedCountries != countries.length
	&& !killed) //homeless
	{
		// A Human blocks in stasis until chooseUserCountry takes a free country. Then play moves
		// on without delay and the selection restarts through recursion.
		if(agents[currentPlayer].name().equals("Human")){
			control.userChooseCountries();
			stasisMode = true;
			stasis();
			nextPlayer(0);
			chooseCountries();
		}
	}//if homeless
	
}//end chooseCountries
/* ***************************************************************************/
/**
* is Called from a country click.  Sets the owner of the clicked country to
* the current player and ends the stasis, if the country was still free
* @param c the country code
*/
public void chooseUserCountry(int c){
	// Clicks on owned countries are ignored and the stasis continues.
	if(countries[c].getOwner()==-1){
		countries[c].setOwner(currentPlayer, this);
		ownedCountries++;
		stasisMode = false;
	}
}//end chooseUserCountries

/*** Starting Agent Army Stuff ************************************************/
/**
* returns the total number of starting armies, which gets split evenly
* between the players
* @param numberOfPlayers 
* @return total number of armies at beginning of game, -1 if unsupported
*/
public int getTotalStartingArmies(int numberOfPlayers){
	
	// Totals are fixed for 2 to 6 players. Example: 5 players get 125, 25 each. Other counts
	// return -1.
	if(numberOfPlayers==2) return 80;
	if(numberOfPlayers==3) return 105;
	if(numberOfPlayers==4) return 120;
	if(numberOfPlayers==5) return 125;
	if(numberOfPlayers==6) return 120;
	
	return -1; //error
}//end getTotalStartingArmies
/* ***************************************************************************/
/**
* <BR>LuxWorld.placeInitialArmies()
* <BR>Places Inital armies either randomly, by polling, or by alternating per
* agent.
*/
private void placeInitialArmiesStart(){
	
	int totalArmies = getTotalStartingArmies(agents.length);
	
	//by default there's a few more armies than total countries
	initialArmiesToPlace = new int[ agents.length ];
	// Even shares by integer division. Example: 3 players and 105 armies give 35 each.
	for(int i=0; i<agents.length; i++)
		initialArmiesToPlace[i] = totalArmies/agents.length;
	
	//assign automatic army from country-ownership
	for(int i=0; i<countries.length; i++){
		// Every country gets its first army from its owner's share, so every country must already
		// have an owner.
		initialArmiesToPlace[ countries[i].getOwner() ]--;
		countries[i].addArmy(this);
	}
	
	//Random Country Army Assignement
	if (initialArmiesOpCode == 0)
	for(int i=0; !initialArmiesGone()
			  && !killed; i++){
			  
		int agent = i%agents.length;
		if(initialArmiesToPlace[agent] > 0 
		&& !killed){
		
			int code;
			do{
				code = rand.nextInt(countries.length);
			}while(countries[code].getOwner()!=agent);
			initialArmiesToPlace[agent]--;
			countries[code].addArmy(this);
			
			//pause
			try{Thread.sleep(35);} catch (Exception e){	
				System.out.println("sleep error 8765447");
			}
		}
	}
	else
	//Initial Agent Polling      note: LuxWorld currentPlayer is used..
	if (initialArmiesOpCode == 1)
		placeInitialArmiesPoll();
	else
	//Alternating Armies (Risk game rules)
	if (initialArmiesOpCode == 2){
		
		boolean placedArmy = true;
		// Going over the countries in order, each owner with armies left places one army per owned
		// country on every pass, until a full pass places nothing.
		while(placedArmy){
			placedArmy = false;
			for(int i=0; i<countries.length
				&& !killed; i++)
				if(initialArmiesToPlace[ countries[i].getOwner() ] > 0){
					initialArmiesToPlace[ countries[i].getOwner() ]--;
					countries[i].addArmy(this);
					placedArmy=true;
					
					//pause
					try{Thread.sleep(35);} catch (Exception e){	
						System.out.println("sleep error 8765447");
					}
				}
		}
	} else 
	//Error...
	System.out.println("Error in LuxWorld.placeInitialArmiesStart() -> "+
						"unknown initialArmiesOpCode. 654102221");
}//end placeInitialArmiesStart
/* ***************************************************************************/
/*
* returns true if the array initialArmiesToPlace[] has no positive values in it
*/
private boolean initialArmiesGone(){
	// Counts are only checked for being positive, so shares pushed below zero also count as done.
	for(int i=0; i<agents.length; i++)
		if(initialArmiesToPlace[i]>0) return false;
	return true;
}//end initialArmiesGone
/* ***************************************************************************/
/**
* implements the randomish polling method for intial armies
*/
public void placeInitialArmiesPoll(){

	//poll agents until a human comes up or everything is placed
	while(!agents[currentPlayer].name().equals("Human")
		&& !initialArmiesGone() 
		&& !killed){
		
		// Agents place up to placeInitialPerCall armies per turn. Example: 7 left and a limit of 4
		// give 4, then 3.
		if (initialArmiesToPlace[currentPlayer] > 0){
			int toPlace = Math.min(placeInitialPerCall,
						initialArmiesToPlace[currentPlayer]);
						
			// The share is lowered before the agent is called, so an agent that throws still loses
			// that amount.
			initialArmiesToPlace[currentPlayer]-=toPlace;
			try{
				armiesLeftToPlace = toPlace;
				agents[currentPlayer].placeInitialArmies(toPlace);
			} catch (Exception e){
				System.out.println("There was an error placing armies by "+
									agents[currentPlayer].name()+":");
				System.out.println(e);
			}
		}
		 
		nextPlayer();
	}
	
	// A Human is handed up to the per-call limit and the thread waits. placeInitialUserArmies
	// moves on to the next player when the amount is used up.
	if(agents[currentPlayer].name().equals("Human")){
		//check if the user can place armies
		if(initialArmiesToPlace[currentPlayer] > 0){
		
			int toPlace = Math.min(placeInitialPerCall,
						initialArmiesToPlace[currentPlayer]);
			armiesLeftToPlace = toPlace;
			visuals.setFluxBox(toPlace);
			
			//waiting... each possible scenario gonna wake me up thru
			//LuxWorld.placeInitialUserArmies()
			control.userPlaceInitialArmies();
			stasisMode = true;
			stasis();
			
		} else
			nextPlayer();
	
	}//if user remaining
	
	//some2b'played
	if(!initialArmiesGone()
	&& !killed) placeInitialArmiesPoll();
	
}//end pollInitialArmies
/* ***************************************************************************/
/**
* this is called when the user is wanting to place thier inital armies.
*/
public void placeInitialUserArmies(int country, boolean shiftPressed, int numberSelected){
	if(countries[country].getOwner()==currentPlayer){
		// Shift puts down all the armies still held for this call at once.
		if(shiftPressed){
			countries[country].setArmies( countries[country].getArmies()
										+armiesLeftToPlace, this);
			initialArmiesToPlace[currentPlayer]-=armiesLeftToPlace;
			armiesLeftToPlace = 0;
			visuals.setFluxBox(0);
		} else { //normal
			countries[country].setArmies( countries[country].getArmies()
										+numberSelected, this);
			initialArmiesToPlace[currentPlayer]-=numberSelected;
			armiesLeftToPlace-=numberSelected;
			visuals.setFluxBox(armiesLeftToPlace);
		}
		// Only an exact 0 moves on and wakes the poller.
		if (armiesLeftToPlace == 0){
			nextPlayer(); //got to do this here
			stasisMode = false;//wake up
		}
	}//if countryOwner
}//end placeInitialUserArmiess
/*** END Starting Agent Army Stuff *******************************************/
/*** Card Mechanics **********************************************************/

//returns true if turnPhase is set to cards, used by the controller
public boolean cardPhase(){
	if(turnPhase==0) return true;
	else return false;
}//end cardPhase
/******************************************************************************/
/**
* <BR>LuxWorld.cashUserCards
* checks to make sure what the user has is a set and it calls cashCards().
* @param cards A Vector of all the the agents cards
* @return Returns true if cards were sold.
*/
public boolean cashUserCards(Vector cards){
	
	boolean cashed = false;
	// Keeps cashing random sets while three or more cards remain and a set exists; a hand with no
	// set, or a cash that is refused, ends the loop early.
	while(cards.size()>2){
		//check the cards for a set
		Card[] arr = new Card[cards.size()];
		cards.copyInto(arr);
		if(Card.containsASet(arr)){
			//pick one of the available sets
			Card[] set = Card.getRandomSet(arr);
			//cash them
			if(cashCards(set[0], set[1], set[2])){ //cashed!
				cashed = true;
				// Each set's value goes into the user's placing pool, and armiesFromCards is
				// cleared so the next set is not counted twice.
				userArmiesToPlace+=armiesFromCards;//add armsF2Cards
				visuals.setFluxBox(userArmiesToPlace);
				armiesFromCards = 0; //set bak for new iteration
				//get rid of the cards from the Vector passed as a param.
				for(int i=cards.size()-1; i>-1; i--){
					if( cards.get(i)==set[0] 
					 || cards.get(i)==set[1]
					 || cards.get(i)==set[2] )
						cards.removeElementAt(i);
				}
			}//if cashable
			else break; //refused, as outside the cards phase
		} else return cashed; //tell user whether they cashed
	}//while
	
	//prompt user to cashIn?
	if(Card.containsASet( getCurrentPlayerCards() ))
		control.updateCardButton(true);
	//return them card feedback!
	return cashed;
}//end cashUserCards()
/******************************************************************************/
/*
* <BR>LuxWorld.cashCards
* <BR>checks to make sure turnPhase is = 0, makes sure the current player has
* the cards that you're taking. If the agent takes the cards that he claims
* to, they're cashed and put back in the deck.  It increments 
* nextCardSetValue accordingly.
*/
public boolean cashCards(Card card1, Card card2, Card card3){

	//check turnPhase
	if(turnPhase!=0){
		System.out.println("oops. cashCards() was called outside of the cardsPhase.");
		return false;
	}

	//check cards
	if(!Card.isASet(card1, card2, card3)){
		System.out.println("oops. cashCards() was called with cards that aren't a set.");
		return false;
	}
	
	// Uses Vector.contains, so a card passes if any card in the hand is equal to it. Removal below
	// compares by reference.
	if(!agentsCards[currentPlayer].contains(card1)
	|| !agentsCards[currentPlayer].contains(card2)
	|| !agentsCards[currentPlayer].contains(card3)){
		System.out.println("i don't think so. "+agents[currentPlayer].name()+
							" called cashCards() with cards that he doesn't have.");
		return false;
	}
	
	//Cash them, lookin for the Ca$h
	armiesFromCards += nextCardSetValue;
	incrementCardSetValue();
	
	//double up on card countries, if owned
	if(card1.getCode() != -1
	&& countries[card1.getCode()].getOwner() == currentPlayer){
		countries[card1.getCode()].addArmy(this);
		countries[card1.getCode()].addArmy(this);
	}
	if(card2.getCode() != -1
	&& countries[card2.getCode()].getOwner() == currentPlayer){
		countries[card2.getCode()].addArmy(this);
		countries[card2.getCode()].addArmy(this);
	}
	if(card3.getCode() != -1
	&& countries[card3.getCode()].getOwner() == currentPlayer){
		countries[card3.getCode()].addArmy(this);
		countries[card3.getCode()].addArmy(this);
	}
	
	//get rid of his cards - back in the deck
	for(int i=agentsCards[currentPlayer].size()-1; i>-1; i--){
		if( agentsCards[ currentPlayer ].elementAt(i) == card1
		 || agentsCards[ currentPlayer ].elementAt(i) == card2
		 || agentsCards[ currentPlayer ].elementAt(i) == card3 )
			cardDeck.add( agentsCards[ currentPlayer ].remove(i));
	}
	
	return true;
}//end cashCards()
/******************************************************************************/
/**
* <BR> checks the Prefs to see if the user is playing by the card rules
* returns true if it is, false if otherwise
*/
public boolean useCards(){
	if(NSUserDefaults.standardUserDefaults().integerForKey("useCards")==1) return true;
	else return false;
}//end useCards()
/**
* draws a card for the current player if cards are used in the Prefs;
* gives a wild card when the deck is empty
*/
private void giveCurrentPlayerCard(){
	// With cards off in the Prefs a takeover gives nothing.
	if(useCards()){
		if ( cardDeck.size() > 0){
			agentsCards[currentPlayer].addElement( cardDeck.remove(0) );
		} else //noCards left
			agentsCards[currentPlayer].addElement( new Card(-1, 3) );
	}//if useCards
}//end giveCurrentPlayerCard
/******************************************************************************/
/*
* <BR>getCurrentPlayerCards() - Returns all the cards that a player has
* "hand the cards down"
*/
public Card[] getCurrentPlayerCards(){
	Card[] cards = new Card[ agentsCards[currentPlayer].size() ];
	agentsCards[currentPlayer].copyInto(cards);
	return cards;
}//end getCurrentPlayerCards
/******************************************************************************/
/*
* returns the current card value for the next set cashed in
*/
public int getNextCardSetValue(){
	return nextCardSetValue;
}//end getNextCardSetValue
/******************************************************************************/
/*
* increases the card set value according to the card sequence chosen
* in the Prefs
*/
private void incrementCardSetValue(){
	int cardSequence = NSUserDefaults.standardUserDefaults().integerForKey("cardSequence");
	incrementCardSetValue(cardSequence);
}//end incrementCardSetValue
/***/
private void incrementCardSetValue(int cardSequence){
	if( cardSequence == 0){ //always 5
		nextCardSetValue = 5;
		return;}
	if( cardSequence == 1){ //4,6,8
		if(nextCardSetValue==-1) nextCardSetValue=4;
		else nextCardSetValue+=2;
		return;}
	if( cardSequence == 2){ //5,10,15
		if(nextCardSetValue==-1) nextCardSetValue=5;
		else nextCardSetValue+=5;
		return;}
	if( cardSequence == 3){ //4,6,8,10,15,20...
		if(nextCardSetValue==-1) nextCardSetValue=4;
		else if(nextCardSetValue<10) nextCardSetValue+=2;
		else nextCardSetValue+=5;
		return;}
	// Example: 4,6,8,10,15,20,25, and then every set is worth 10. The peak flag is set once the
	// value passes 24.
	if( cardSequence == 4){ //4,6,8,10,15,20,25, then always 10
		if(cardPeakReached) nextCardSetValue = 10;
		else if(nextCardSetValue==-1) nextCardSetValue=4;
		else if(nextCardSetValue<10) nextCardSetValue+=2;
		else nextCardSetValue+=5;
		//check to see if the peak is reached...
		if(nextCardSetValue>24) cardPeakReached=true;
		return;}
	
	System.out.println("ERROR in LuxWorld.incrementCardSetValue() -> "+
						"no such cardSequence. using 5,5,5..."+
						"     23111002");
	nextCardSetValue=5;
	return;
}//end incrementCardSetValue
/******************************************************************************/
/*END Card Mechanics *********************************************************/
/*** Game Turn Mechanics ******************************************************/
/**
 * <BR>LuxWorld.takeTurnsLoop()
 * <BR>either waits for the human to play, or calls takeCurrentPlayersTurn()
 * depending on who's currentPlayer
*/
public void takeTurnsLoop(){
	
	//number of turns taken
	int i=0;
	while(!gameIsOver() && !killed){
		
		//its a game, yo!
		while(!BoardHelper.playerIsStillInTheGame(currentPlayer, countries))
			nextPlayer(0);
		
		if(!agents[currentPlayer].name().equals("Human")){
			takeCurrentPlayersTurn();
			nextPlayer();
			
		} else { //human turn
			
			// The human's income is set up here; cashed cards add to userArmiesToPlace later.
			userArmiesToPlace = calculateCurrentPlayerIncome();
			visuals.setFluxBox(userArmiesToPlace);
			turnPhase = 0; //card
			armiesFromCards = 0;
			//waiting... each possible scenario will wake me up through
			//LuxWorld.endUserTurn()
			control.giveUserButtons();
			//more than four cards forces the user to cash
			if(agentsCards[currentPlayer].size()>4)
				control.startUserTurnAndForceCards();
			else //no force cards to bozos
				control.startUserTurn(Card.containsASet(getCurrentPlayerCards()));
			stasisMode = true;
			stasis();
			// The stasis ends through endUserTurn, and the next player follows without delay.
			nextPlayer(0);
		}
		
		i++;
		
	}//while
	
	//check to see why we exited...
	if(gameIsOver())
		gameOver();
	
}//end takeTurnsLoop
/******************************************************************************/
/**
* <BR> Sleeps until stasisMode is cleared or the game is over
*/
private void stasis(){
	visuals.fullDisplay();
	//sleepin arrows
	try{
		// Polls every half second. Game over also ends the wait, and kill() clears the flag.
		while(stasisMode && !gameIsOver())
			Thread.sleep(500);
	} catch(Exception e){ System.out.println("sleep error"); }
}//end stasis
/******************************************************************************/
/*
* <BR>LuxWorld.takeCurrentPlayersTurn()
* <BR>turnPhase is set during this method.
* <BR>0 = cashin, 1 = place, 2 = attack, 3 = fortify
*/
public void takeCurrentPlayersTurn(){
	
	tookOverACountry = false;
	
	//CASH ^
	turnPhase = 0;
	armiesFromCards = 0;
	Card[] cards = new Card[ agentsCards[currentPlayer].size() ];
	agentsCards[currentPlayer].copyInto(cards);
	
	try{ agents[currentPlayer].cardsPhase(cards);
	} catch (Exception e){
		System.out.println("There was an error in "+
							agents[currentPlayer]+"'s cardsPhase():");
		System.out.println(e);
	}
	
	//get ridda cards!
	while(agentsCards[currentPlayer].size()>4){
		Card[] randomSet = Card.getRandomSet( getCurrentPlayerCards() );
		board.cashCards(randomSet[0], randomSet[1], randomSet[2]);
	}
	
	//PLACE ^
	turnPhase = 1;
	// armiesFromCards is summed in cashCards during the cards phase, so it must be read before any
	// reset.
	int countryTotal = calculateCurrentPlayerIncome() + armiesFromCards;
	// placeArmies counts this down. A leftover amount is only reported and is lost.
	armiesLeftToPlace = countryTotal;
	try{ agents[currentPlayer].placeArmies( countryTotal );
	} catch (Exception e){
		System.out.println("There was an error in "+
							agents[currentPlayer]+"'s placeArmies():");
		System.out.println(e);
	}
	if(armiesLeftToPlace > 0)
		System.out.println("agent "+agents[currentPlayer].name()+
							" didn't place all of his armies. what a bozo.");
	
	
	//ATTACK ^
	turnPhase = 2;
	try{
		agents[currentPlayer].attackPhase();
	} catch (Exception e){
		System.out.println("There was an error in "+
						agents[currentPlayer]+"'s attackPhase():");
		System.out.println(e);
	}
	//agent gon get a card?
	if(tookOverACountry){
		tookOverACountry = false;
		giveCurrentPlayerCard();
	}
	
	//FORTIFY ^
	turnPhase =3;
	setUpMoveableArmies();
	try{
		agents[currentPlayer].fortifyPhase();
	} catch (Exception e){
		System.out.println("There was an error in "+
						agents[currentPlayer]+"'s fortifyPhase():");
		System.out.println(e);
	}
}//end takeCurrentPlayersTurn
/******************************************************************************/
/**
 * <BR>LuxWorld.calculateCurrentPlayerIncome()
 * tallies the number of armies the current player gets before the 
 * placing phase.
 * <BR>addes the minimum 3rd rule and the continent control bonuses.
 * @return The number of armies for the next phase based off of standard Risk
 * country rules.
 */
private int calculateCurrentPlayerIncome(){
	
	return calculatePlayerIncome(currentPlayer);

}//end calculateCurrentPlayerIncome()
/******************************************************************************/
/*
* <BR>LuxWorld.cauculatePlayerIncome(int)
* the real calculator.
*/
public int calculatePlayerIncome(int player){

	//no money for da deadz
	if( !BoardHelper.playerIsStillInTheGame(player, countries) )
		return 0;
	
	//calc country income
	int countryTotal = 0;
	for(int j=0; j<board.getNumberOfCountries(); j++){
		if(countries[j].getOwner()==player)
			countryTotal++;
	}
	// Integer division gives one army per three countries, with a floor of 3. Example: 11
	// countries give 3, and 14 give 4 before continent bonuses.
	countryTotal=countryTotal/3;
	//enforce third rule..
	countryTotal = Math.max(countryTotal, 3);

	//calc continent bonuses
	for(int i=0; i<board.getNumberOfContinents(); i++){
		if( BoardHelper.playerOwnsContinent(player, i, countries)){
			countryTotal+=board.getContinentBonus(i);
		}
	}
	
	return countryTotal;
}//end calculatePlayerIncome
/******************************************************************************/
/**
 * <BR>LuxWorld.placeArmies()
 * makes sure you can place in that country, and places no more than the
 * armiesLeftToPlace
 * @return true iff the agent is allowed to place armies in that country
 * @param numberOfArmies max number this method can make
 * @param countryCode Country ID number to place armies on
*/
public boolean placeArmies(int numberOfArmies, int countryCode){
 
	//check countryOwner
	if(countries[countryCode].getOwner() != currentPlayer)
		return false;

	//place'em
	int toPlace = Math.min(numberOfArmies, armiesLeftToPlace); 
	armiesLeftToPlace -= toPlace; //check the agent later
	countries[countryCode].setArmies( 
		countries[countryCode].getArmies() + toPlace, this);
	
	return true;
}//end placeArmies

/*** END Game Turn Mechanics / START Attack Mechanics*************************/
/******************************************************************************/
/*
* called when user attack from clicking
*/
private void userAttack(int countryCodeAttacker, int countryCodeDefender){
	userAttackedFrom = countryCodeAttacker; //for movement
	userAttackedTo = countryCodeDefender;
	
	int defendingPlayer = countries[countryCodeDefender].getOwner();
	int temp;
	do{ temp = innerAttack(countryCodeAttacker, countryCodeDefender,
							getUserAttackDice()); }
	while(getUserAttackTillDead() && temp==0);
	// innerAttack returns 7 on a takeover, 13 when the attacker is down to one army, and 0
	// otherwise, when the user may roll again.
	if(temp==7){ //took over country
		tookOverACountry = true;
		
		//if that player is now out of the game, take all his cards
		if(!BoardHelper.playerIsStillInTheGame(defendingPlayer, countries)){
			while(agentsCards[defendingPlayer].size()>0)
				agentsCards[currentPlayer].add(agentsCards[defendingPlayer].remove(0));
			control.updateCardButton( agentsCards[currentPlayer].size()>4 
									|| Card.containsASet(getCurrentPlayerCards()) );
			control.userEliminatedPlayer();
		}
		
		//move everything but one army in automatically?
		if((getUserAutoAdvance() && !userAttckWasShifted)
		  ||(!getUserAutoAdvance() && userAttckWasShifted)){
		  
		  	countries[countryCodeDefender].setArmies(
				countries[countryCodeAttacker].getArmies()-1, this);
			countries[countryCodeAttacker].setArmies(1, this);
			
			//deselect if the new country can't attack from there
			if(countries[countryCodeDefender].getArmies()==1){
				visuals.selectCountry(-1);
				userSelectedCountry = -1;
			}else{
				visuals.selectCountry(countryCodeDefender);
				userSelectedCountry = countryCodeDefender;
			}
		}//if AutoAdvance
		
		//game over man!
		if(gameIsOver()) return;
		
		//user gotta change armies in?
		if((getUserAutoAdvance() && userAttckWasShifted)
		  ||(!getUserAutoAdvance() && !userAttckWasShifted)){
		  
			//all but one, can max out Attack Dice
			int movein = Math.min( getUserAttackDice(),
									countries[countryCodeAttacker].getArmies()-1 );
			//setup new turn phase...
			userArmiesToPlace = countries[countryCodeAttacker].getArmies() - (movein+1);
			visuals.setFluxBox(userArmiesToPlace);
			
			// The leftover armies are held outside both countries until the user places them, so
			// the attacker drops to 1 for now.
			countries[countryCodeDefender].setArmies( movein, this);
			countries[countryCodeAttacker].setArmies(1, this);
			
			//country selection, none if the one army moved in can't attack on
			if(userArmiesToPlace==0){
				userSelectedCountry = movein>1 ? countryCodeDefender : -1;
				visuals.selectCountry(userSelectedCountry);
				turnPhase = 2;
			}else{
				control.userMoveInArmies();
				// Phase 22 is the user's move-in after a takeover; countryClicked only accepts the
				// two countries of that attack until the count reaches 0.
				turnPhase = 22;
			}
		}
	
	} else if (temp==13){ //lost the whole army - no seekay..
		visuals.selectCountry(-1);
		userSelectedCountry = -1;
	} else control.userAttackDraw();//temp == 0

}//end userAttack
/******************************************************************************/
/**
 * <BR>LuxWorld.tookOverACountry()
 * Used when a country has been won, to see if the user should get a card
*/
public boolean tookOverACountry(){
	return tookOverACountry;
}//end tookOverACountry
/******************************************************************************/
/**
 * <BR>LuxWorld.attack()
 * makes sure everything is good in the world before calling innerAttack()
 * also takes care of getting cards.
 * @param countryCodeAttacker The code of the attacker
 * @param countryCodeDefender The code of the defender
 * @param attackTillDead True if the agents wants to attack until it dies,
 * 			otherwise will attack only once
 * @param numberOfDice the maximum number of dice to use for attack, unless
 *	this is 0, in which case it will use up to 3 depending on number of arms
 * @return Returns information about what happened during the attack.
*/
public int attack(int countryCodeAttacker, int countryCodeDefender, 
    boolean attackTillDead, int numberOfDice){
 
	//error tests
	if (countryCodeAttacker < 0 || countryCodeAttacker >= board.getNumberOfCountries()){
		System.out.println("oops. "+agents[currentPlayer].name()+
							" called attack() with a bad attacker parameter.");
		return -6;
	}
	if(countryCodeDefender < 0 || countryCodeDefender >= board.getNumberOfCountries()){
		System.out.println("oops. "+agents[currentPlayer].name()+
							" called attack() with a bad defender parameter.");
		return -7;
	}
	if(countries[countryCodeAttacker].getOwner() != currentPlayer){
		System.out.println("oops. "+agents[currentPlayer].name()+
						" called attack() with a attacker country that they don't own.");
		return -1;
	}
	if(countries[countryCodeDefender].getOwner() == currentPlayer){
		System.out.println("oops. "+agents[currentPlayer].name()+
						" called attack() with a defender country that they own.");
		return -2;
	}
	if(turnPhase != 2){
		System.out.println("oops. "+agents[currentPlayer].name()+
						" called attack() outside of their attack phase.");
		return -3;
	}
	if(countries[countryCodeAttacker].getArmies()<2){
		System.out.println("oops. "+agents[currentPlayer].name()+
						" called attack() from a country with only 1 army.");
		return -4;
	}
	if(!countries[countryCodeAttacker].isNextTo(countryCodeDefender)){
		System.out.println("oops. "+agents[currentPlayer].name()+
						" called attack() with two countries that don't touch.");
		return -5;
	}
	
	int defendingPlayer = countries[countryCodeDefender].getOwner();
	
	//handle attacks
	int temp = innerAttack(countryCodeAttacker, countryCodeDefender, numberOfDice);
	// With attackTillDead the same pair keeps rolling while the result is 0, until a takeover or
	// the attacker is down to one army.
	while(attackTillDead && temp==0)
		temp = innerAttack(countryCodeAttacker, countryCodeDefender, numberOfDice);
	
	//if took over, take the cards of an eliminated player
	if(temp==7){
		tookOverACountry = true;
		// Cards of an eliminated player pass to the attacker in order, emptying that player's
		// hand.
		if(!BoardHelper.playerIsStillInTheGame(defendingPlayer, countries))
			while(agentsCards[defendingPlayer].size()>0)
				agentsCards[currentPlayer].add(agentsCards[defendingPlayer].remove(0));
	}
	
	//pause
	try{Thread.sleep(delay);
	} catch (Exception e){System.out.println("sleep error");}

	return temp;
}//end attack()
/******************************************************************************/
 /**
 * <BR>LuxWorld.innerAttack()
 * Handles all interactions between both countries and the agents for one
 * attack sequence.
 * <BR>If an agent killed it's victim, it will be asked for how many armies to
 * place in the country, the minimums are taken care of here. 
 *
 * @param countryCodeAttacker The code of the attacker
 * @param countryCodeDefender The code of the defender
 * @param maxDice the maximum number of dice to use for attack, unless
 *	this is 0, in which case it will use up to 3 depending on number of arms
 * @return 7 if the defender was taken over, 13 if the attacker is down to
 *	one army, 0 otherwise
*/
private int innerAttack(int countryCodeAttacker, int countryCodeDefender, 
			int maxDice){
	
	//determine attacker dice
	int attackDice;
	
	// Attack dice: maxDice is used only if it is 1..3 and the country keeps at least one army
	// behind; otherwise up to 3, never more than armies minus one. Example: 3 armies and maxDice 0
	// gives 2 dice; 5 armies and maxDice 2 gives 2.
	if(countries[countryCodeAttacker].getArmies()>maxDice
	&& maxDice<4 && maxDice>0){ //can use maxDice unless invalid
		attackDice = maxDice;
	}else if(countries[countryCodeAttacker].getArmies()>3){
		attackDice=3;
	}else
		attackDice=countries[countryCodeAttacker].getArmies()-1;
		
	//determine defender dice
	int defendDice;
	
	// A lone defending army always rolls one die, and its owner is not asked.
	if(countries[countryCodeDefender].getArmies()==1){
		defendDice=1;
	}else{
		defendDice = agents[
			countries[countryCodeDefender].getOwner() 
			].howManyDefenceDice(countryCodeAttacker, countryCodeDefender);
		
		//USER!! the human defender's choice
		if(agents[countries[countryCodeDefender].getOwner()].name().equals("Human"))
			defendDice = getUserDefendDice();

		// Whatever the agent or the prefs ask for, the defender rolls 1 or 2 dice.
		if(defendDice > 2) defendDice = 2; //enforce rules!!
		if(defendDice < 1) defendDice = 1;
	}

	//roll dice
	int[] attackDiceArray = new int[attackDice];
	int[] defendDiceArray = new int[defendDice];
	
	for(int i=0; i<attackDice; i++){
		attackDiceArray[i] = rand.nextInt(6)+1;}
		
	for(int i=0; i<defendDice; i++){
		defendDiceArray[i] = rand.nextInt(6)+1;}
	
	//sort dice for fair battle
	if(attackDice>1)
	if(attackDiceArray[0]<attackDiceArray[1]){
		int temp = attackDiceArray[0];
		attackDiceArray[0] = attackDiceArray[1];
		attackDiceArray[1] = temp;
	}
	if(attackDice==3)
	if(attackDiceArray[1]<attackDiceArray[2]){
		// The third die is larger than the second, so it moves up to slot 1, or to slot 0 if it
		// also beats the first die; the old values shift down.
		int temp = attackDiceArray[2];
		attackDiceArray[2] = attackDiceArray[1];
		if(attackDiceArray[0]<temp){
			attackDiceArray[1] = attackDiceArray[0];
			attackDiceArray[0] = temp;
		}else{
			attackDiceArray[1] = temp;
		}
	}
	if(defendDice==2)
	if(defendDiceArray[0]<defendDiceArray[1]){
		int temp = defendDiceArray[0];
		defendDiceArray[0] = defendDiceArray[1];
		defendDiceArray[1] = temp;
	}
	
	//battle!!
	int attackerLoses = 0;
	int defenderLoses = 0;
	// Ties go to the defender. Only the highest dice are compared, plus the second pair when both
	// sides rolled at least two.
	if(attackDiceArray[0]>defendDiceArray[0])
		defenderLoses++;
	else
		attackerLoses++;
	// With a single die on either side only one army is lost per roll.
	if(defendDice==2 && attackDice>1)
	if(attackDiceArray[1]>defendDiceArray[1])
		defenderLoses++;
	else
		attackerLoses++;
		
	//apply battle results
	countries[countryCodeAttacker].setArmies(
		countries[countryCodeAttacker].getArmies()-attackerLoses, this);
	countries[countryCodeDefender].setArmies(
		countries[countryCodeDefender].getArmies()-defenderLoses, this);
	
	//take over or no?
	if(countries[countryCodeDefender].getArmies()==0){
		//take over
		countries[countryCodeDefender].setOwner(
			countries[countryCodeAttacker].getOwner(), this);
		
		//if USER, leave now!
		if(agents[currentPlayer].name().equals("Human"))
			return 7;
			
		//get min & max for inArmies
		int temp =
			agents[countries[countryCodeAttacker].getOwner()
			].moveArmiesIn( countryCodeAttacker, countryCodeDefender );
		// The move-in count is kept between the number of attack dice rolled and the attacker's
		// armies minus one. Example: 3 dice, 6 armies left and a reply of 1 gives 3; a reply of 9
		// gives 5.
		if(temp<attackDice) temp=attackDice; //ifTooLittle
		else if (temp>countries[countryCodeAttacker].getArmies()-1)//or toMuch
			temp=countries[countryCodeAttacker].getArmies()-1;
		//got the good answer!
		countries[countryCodeDefender].setArmies(temp, this);
		countries[countryCodeAttacker].setArmies(
			countries[countryCodeAttacker].getArmies()-temp, this);
		return 7;
	}else{
		//no take over
		//test cases that might end attackPhase
		if(countries[countryCodeAttacker].getArmies()==1)
			return 13;	//attacker dead
		else
			return 0; //continue to roll
	}//if else took over
}//end innerAttack
/* ***************************************************************************/
/**
* <BR>LuxWorld.setUpMoveableArmies
* <BR>labels the armies that can move during the fortify phase
*/
private void setUpMoveableArmies(){
	for(int i=0; i<board.getNumberOfCountries(); i++)
		countries[i].copyMoveableArmies(this);
}//end setUpMoveableArmies
/*** END Attack Mechanics / START Fortify Pharse ******************************/
/**
 * <BR>LuxWorld.fortifyArmies()
 * makes sure you can move that many armies, and to that country, and calls it.
 * <BR>Also might want to fix an overbearing agent.
 * @param numberOfArmies max number this method can fortify
 * @param countryCodeOrigin Country ID from which the armies are moved
 * @param countryCodeDestination Country ID to place army
 * @return Returns 1 if successful. returns a negative error code
 * 	otherwise.
 */
public int fortifyArmies(int numberOfArmies, 
						 int countryCodeOrigin, 
						 int countryCodeDestination){
	
	//error tests
	if (0 > countryCodeOrigin || countryCodeOrigin >= board.getNumberOfCountries()){
		System.out.println("oops. "+agents[currentPlayer]+
						" called fortifyArmies() with a bad origin country.");
		return -6;
	}
	if(0 > countryCodeDestination || countryCodeDestination >= board.getNumberOfCountries()){
		System.out.println("oops. "+agents[currentPlayer]+
						" called fortifyArmies() with a bad destination country.");
		return -8;
	}
	if(numberOfArmies<1){
		System.out.println("oops. "+agents[currentPlayer]+
				" called fortifyArmies() with a bad number of armies.");
		return -1;
	}
	if(countries[countryCodeOrigin].getOwner()!=currentPlayer){
		System.out.println("oops. "+agents[currentPlayer]+
				" called fortifyArmies() with an origin country they don't own.");
		return -2;
	}
	if(countries[countryCodeDestination].getOwner()!=currentPlayer){
		System.out.println("oops. "+agents[currentPlayer]+
				" called fortifyArmies() with an destination country they don't own.");
		return -3;
	}
	if(!countries[countryCodeOrigin].isNextTo(countryCodeDestination)){
		System.out.println("oops. "+agents[currentPlayer]+
				" called fortifyArmies() with a two countries that don't touch.");
		return -4;
	}
	if( countries[countryCodeOrigin].getMoveableArmies() == 0 ){
		System.out.println("oops. "+agents[currentPlayer]+
				" called fortifyArmies() with an origin country with 0 movable armies.");
		return -5;
	}
	// The phase is checked last, so a call outside the fortify phase with bad arguments reports
	// the argument error first.
	if(turnPhase!=3){
		System.out.println("oops. "+agents[currentPlayer]+
				" called fortifyArmies() while outside of the fortifyPhase.");
		return -10;
	}
	
	//move'em, no more than may move
	numberOfArmies = Math.min(numberOfArmies, countries[countryCodeOrigin].getMoveableArmies());
	int numberToMove;
	// An origin country always keeps at least one army. Example: 4 armies and a request for 4
	// moves 3.
	if(countries[countryCodeOrigin].getArmies()>numberOfArmies)
		numberToMove=numberOfArmies;
	else numberToMove = countries[countryCodeOrigin].getArmies()-1;
	countries[countryCodeOrigin].setArmies(countries[countryCodeOrigin].getArmies()-
							numberToMove, this);
	//take away from the number of moveable armies
	countries[countryCodeOrigin].setMoveableArmies(
	countries[countryCodeOrigin].getMoveableArmies()-numberToMove, this );
	countries[countryCodeDestination].setArmies(countries[countryCodeDestination].getArmies()+
							numberToMove, this);
	
	return 1;
}//end fortifyArmies
/******************************************************************************/
/**
* switches a human player from the attack phase to the fortify phase;
* returns true if that happened
*/
public boolean userCanStartFortifyPhase(){
	if(agents[currentPlayer].name().equals("Human")
	&& turnPhase == 2){
		userSelectedCountry = -1;
		visuals.selectCountry(-1);
		turnPhase = 3;
		setUpMoveableArmies();
		return true;
	} else return false;
}//end userCanStartFortifyPhase
/******************************************************************************/
/**
* user selects a country to move armies out of!
*/
private void userStartFortify(int c){
	if(countries[c].getMoveableArmies() > 0){
		userSelectedCountry = c;
		visuals.selectCountry(c);
		// Selection can lift at most the moveable armies and always leaves one army behind.
		userArmiesToPlace = Math.min( 
		countries[c].getMoveableArmies(), countries[c].getArmies()-1 );
		visuals.setFluxBox(userArmiesToPlace);
		// The armies to move are taken off the origin at selection. Clicking the origin again
		// returns them, which is why userFortifyTo allows c equal to the selected country.
		countries[userSelectedCountry].setArmies(
		countries[c].getArmies()-userArmiesToPlace, this);
	}
}//end userStartFortify
/******************************************************************************/
/**
* user is movin armies from userSelectedCountry to c
*/
private int userFortifyTo(int c, int numberOfArmies){
	if(numberOfArmies<1) return -1;
	if(countries[c].getOwner()!=currentPlayer) return -3;
	// A target must border the selected country or be the selected country itself.
	if(!countries[userSelectedCountry].isNextTo(c)
	&& userSelectedCountry!=c) return -4;
	
	//Moving Armies..
	numberOfArmies = Math.min(numberOfArmies, 
								countries[userSelectedCountry].getMoveableArmies());
	countries[c].setArmies(countries[c].getArmies()
							+numberOfArmies, this );
	userArmiesToPlace -= numberOfArmies;
	visuals.setFluxBox(userArmiesToPlace);
	
	// Armies put back into the origin itself are not counted as moved.
	if(userSelectedCountry!=c) //don't double up fortresss
		countries[userSelectedCountry].setMoveableArmies(
			countries[userSelectedCountry].getMoveableArmies()-numberOfArmies,
			this );
			
	//no mo ArMY!
	if(userArmiesToPlace==0){
		userSelectedCountry = -1;
		visuals.selectCountry(-1);
	}
	
	return 1;
}//end userFortifyTo
/******************************************************************************/
/**
* ends the human player's turn, handing out a card if a country was taken,
* and wakes up the turn loop
*/
public void endUserTurn(){
	if(agents[currentPlayer].name().equals("Human")){
		//give user card?
		if(tookOverACountry){
			tookOverACountry = false;
			giveCurrentPlayerCard();
		}
		// Armies lifted to fortify or still to move in go back to the country they left.
		if((turnPhase==3 || turnPhase==22) && userSelectedCountry!=-1)
			countries[userSelectedCountry].setArmies(
				countries[userSelectedCountry].getArmies()+userArmiesToPlace, this);
		userSelectedCountry = -1;
		stasisMode = false;//wake up
	}	
}//end endUserTurn
/**
* Advances currentPlayer to the next player
*/
private void nextPlayer(){
	nextPlayer(delay);
}//end nextPlayer()
private void nextPlayer(int turnDelay){
	turnPhase = 0;
	// Always wraps around. Every change of player also sets the turnPhase back to the cards phase.
	currentPlayer = (currentPlayer+1)%(agents.length);
	visuals.nextPlayer();
	//pause for flow
	try{Thread.sleep(turnDelay);
	} catch (Exception e){System.out.println("sleep error");}
}//end nextPlayer
/* ***************************************************************************/
/**
 * <BR>LuxWorld.getBoard()
 * gets the board static info for use in agents, graphics controller, etc...
 * @return Returns the board of this LuxWorld.
*/
public Board getBoard(){
	return board;
}//end getBoard
/* ***************************************************************************/
/**
 * <BR>LuxWorld.getAgentName()
 * gets the name of the requested agent
 * @param agentNumber The identification number of the agent
 * @return A String with the agent's name.
*/
public String getAgentName(int agentNumber){
	return agents[agentNumber].name();
}//end getAgentName
/* ***************************************************************************/
/**
 * <BR>LuxWorld.getCountries()
 * returns the Countries list to be used by the graphics controller
 * @return Returns the array of Countries. 
*/
public Country[] getCountries(){
	return countries;
}//end getCountries
/* ***************************************************************************/
/**
 * <BR>LuxWorld.gameIsOver()
 * <BR>returns true if a player owns all the countries, anything off a player 
 * being dead is taken care of locally.
 * @return Returns true iff one player owns all the countries.
*/
private boolean gameIsOver(){
	
	// An unowned first country means countries are still being chosen, so the game is not over.
	int firstCountryOwner = countries[0].getOwner();
	if (firstCountryOwner == -1) return false;
	for(int i=1; i< board.getNumberOfCountries(); i++)
		if(countries[i].getOwner() != firstCountryOwner)
			return false;
	
	return true;
}//end gameIsOver
/******************************************************************************/
/*
* When user clicks on a country, the play engine gets info from here
* @param c the country code
* @param shiftPressed true if the user was holding down shift
* @param numberSelected - the number selected by the user
*/
public void countryClicked(int c, boolean shiftPressed, int numberSelected){
	
	//disregard clicks when it's not the human's turn
	if(!agents[currentPlayer].name().equals("Human"))
		return;
	
	// Clicks always count at least one army, and no more than are left to place or move.
	numberSelected = Math.max(Math.min(numberSelected,
					gamePhase==2 ? armiesLeftToPlace : userArmiesToPlace), 1);
		
	//ChooseCountry Engine
	if(gamePhase==1)
		chooseUserCountry(c);
		
	else

	//PlaceInitialArmies Engine
	if(gamePhase==2)
		placeInitialUserArmies(c, shiftPressed, numberSelected);
		
	else
		
	//ACTUAL PaYdAy GamEzz
	if(gamePhase==3){
		//Lame card phase..
		if(turnPhase==0){
			// A click during the card phase skips to placing and handles the same click as a
			// placement.
			turnPhase++;
			countryClicked(c, shiftPressed, numberSelected);
		//PLACE ^
		}else if(turnPhase==1){
			if(countries[c].getOwner()==currentPlayer){
				if(shiftPressed){
					countries[c].setArmies(
						countries[c].getArmies()+userArmiesToPlace, this);
					userArmiesToPlace = 0;
				}else{
					countries[c].setArmies( 
						countries[c].getArmies()+numberSelected, this);
					userArmiesToPlace-=numberSelected;
				}
				visuals.setFluxBox(userArmiesToPlace);
				//if all armies placed!
				if(userArmiesToPlace==0){
					// Placing all armies starts the attack phase with the last country clicked
					// already selected.
					turnPhase++;
					userSelectedCountry = c;//set up the attack
					visuals.selectCountry(c);
					tookOverACountry = false;
					control.userAttackPhase();
				}//if done placing
			}//if owned
		}//if place
		//ATTACK ^
		else if(turnPhase==2){
			//select a new country to attack from
			if((userSelectedCountry==-1
			|| countries[userSelectedCountry].getOwner()==currentPlayer)
			&& countries[c].getOwner()==currentPlayer
			&& countries[c].getArmies()>1){
			
				userSelectedCountry = c;  //reset where the user attacks from
				visuals.selectCountry(c);
			
			//check if they're able to attack   need partner, arms>1
			}else if(userSelectedCountry!=-1){//else if can wind up attack
			
				userAttckWasShifted = shiftPressed;
				//attack from userSelected to c??
				if(countries[c].isNextTo(userSelectedCountry)
				&& countries[c].getOwner()!=currentPlayer){
					userAttack(userSelectedCountry, c);
				}
			}
		//Move After takeover ^
		}else if(turnPhase==22){
			if(c==userAttackedFrom
			|| c==userAttackedTo){
				if(shiftPressed){
					countries[c].setArmies( 
						countries[c].getArmies()+userArmiesToPlace, this );
					userArmiesToPlace = 0;
				}else{
					countries[c].setArmies( 
						countries[c].getArmies()+numberSelected, this );
					userArmiesToPlace-=numberSelected;
				}
				visuals.setFluxBox(userArmiesToPlace);
				if(userArmiesToPlace==0){
					turnPhase=2;
					userSelectedCountry = c;//reset attack condish's
					visuals.selectCountry(c);
					control.doneMovingIn();
				}
			}//if ok to move from
		//FORTIFY TOO ^
		}else if(turnPhase==3){
			if(userSelectedCountry == -1
			&& countries[c].getArmies()>1
			&& countries[c].getOwner()==currentPlayer){
				userStartFortify(c);
			}//go fortifye!
			
			else if(userSelectedCountry != -1){
				if(shiftPressed) userFortifyTo(c, userArmiesToPlace);
				else userFortifyTo(c, numberSelected);
			}//army fortify go!
		}//if fortifyPhase
	}//if gamePhase==3
}//end countryClicked
/******************************************************************************/
/**
* <BR>LuxWorld.setGamePhase()
* sets the current game phase. used by the controller. keeps the logic 
* changes out of the controller.
*/
public void setGamePhase(int p){
	gamePhase = p;
}//end setGamePhase
/******************************************************************************/
/**
* called from takeTurnsLoop() when gameIsOver() is true.
* <BR>handles the recording of game scores.
*/
private void gameOver(){

	gamePhase = 4;
	visuals.selectCountry(-1);
	userSelectedCountry = -1;//clear country selected
	control.killUserButtons();

	// The game is only over when one player owns every country, so the owner of country 0 is the
	// winner.
	int winner=countries[0].getOwner();
	
	//RECORD STATISTICS per player name and per agent
	//load current
	NSUserDefaults defs = NSUserDefaults.standardUserDefaults();
	for(int i=0; i<agents.length; i++){
		//playersStats
		if(defs.objectForKey("nameGamesPlayed_"+(playerNames[i])) == null){
			defs.setObjectForKey("1","nameGamesPlayed_"+(playerNames[i]));
			defs.setObjectForKey("0", "nameGamesWon_"+(playerNames[i]));
		} else {
			int played = Integer.parseInt((String)defs.objectForKey(
				"nameGamesPlayed_"+(playerNames[i])));
			defs.setObjectForKey(Integer.toString(played+1),
				"nameGamesPlayed_"+(playerNames[i]));
		}
		//agentStats
		if(defs.objectForKey("agentGamesPlayed_"+(agents[i].name())) == null){
			defs.setObjectForKey("1","agentGamesPlayed_"+(agents[i].name()));
			defs.setObjectForKey("0", "agentGamesWon_"+(agents[i].name()));
		} else {
			int played = Integer.parseInt((String)defs.objectForKey(
				"agentGamesPlayed_"+(agents[i].name())));
			defs.setObjectForKey(Integer.toString(played+1),
				"agentGamesPlayed_"+(agents[i].name()));
		}
		
		//if the agentil won....
		if(i==winner){
			// The won count was set up by the loop above, so it is always there to read.
			int won = Integer.parseInt((String)defs.objectForKey(
				"agentGamesWon_"+(agents[i].name())));
			defs.setObjectForKey(Integer.toString(won+1),
					"agentGamesWon_"+(agents[i].name()));
			won = Integer.parseInt((String)defs.objectForKey(
				"nameGamesWon_"+(playerNames[i])));
			defs.setObjectForKey(Integer.toString(won+1),
					"nameGamesWon_"+(playerNames[i]));
		}
	}
	
	//end RECORD STATS
	
	
	
	String winText;
	//print Winner - if it isUser... no agent type
	if(agents[winner].name().equals("Human"))
		winText = "The Winner...\n\t\t"+playerNames[winner]+
				"\n\""+agents[winner].youWon()+"\"";
	else //bot winner, show quoted text and agent type
		winText = "The Winner...\n\t\t"+playerNames[winner]+
				" ("+agents[winner].name()+")\n\""
				+agents[winner].youWon()+"\"";	
	
	//time for user to run  -this is handled in the control
	control.gameOver(winText);
				
}//end gameOver
/******************************************************************************/
/**
* returns the boolean from Prefs for perAttackClick or perKillClick
* (The user wants an attack per attack click, or every subsequent attack)
*/
private boolean getUserAttackTillDead(){
	if(NSUserDefaults.standardUserDefaults().integerForKey("perAttackClick")==0) return false;
	else return true;
}//end getUserAttackTillDead
/******************************************************************************/
/**
* Whether the user's armies advance automatically after a takeover
* (from the Prefs file)
*/
private boolean getUserAutoAdvance(){
	if(NSUserDefaults.standardUserDefaults().integerForKey("armyAdvancement")==0) return false;
	else return true;
}//end getUserAutoAdvance
/******************************************************************************/
/**
* How many attack dice the user wants (from the Prefs file)
*/
private int getUserAttackDice(){
	String temp = (String)NSUserDefaults.standardUserDefaults().objectForKey("attackDice");
	// Dice prefs are stored as strings; with no value set the user gets 3 attack or 2 defence
	// dice.
	if(temp!=null) return Integer.parseInt(temp);
	else return 3;
}//end getUserAttackDice
/******************************************************************************/
/**
* How many defence dice the user wants (from the Prefs file)
*/
private int getUserDefendDice(){
	String temp = (String)NSUserDefaults.standardUserDefaults().objectForKey("defendDice");
	if(temp!=null) return Integer.parseInt(temp);
	else return 2;
}//end getUserDefendDice
/******************************************************************************/
/**
* <BR>LuxWorld.setDelay(int newDelay)
* sets the moment of thought between agents when taking turns
* @param newDelay pause-time in milliseconds
*/
public void setDelay(int newDelay){
	delay = newDelay;
}//end setDelay
/******************************************************************************/
/*
* runs the whole game: choosing countries, placing the initial armies
* and then the turn loop, stopping early if killed
*/
public void run() {
	if(randomCountries){
		//choose them countries, yo!!  
		chooseCountriesRandomly();
	} else {
		//let the players pick their countries
		currentPlayer=0;
		chooseCountries();
	}
	// Each stage can be stopped by kill(), and the rest is then skipped.
	if(killed) return; 

	// Each stage starts again with player 0.
	currentPlayer = 0;
	visuals.resetPlayer();
	
	//PlaceInitialArmies, may get stopped by user!
	gamePhase = 2;//used to define how to respond to click
	placeInitialArmiesStart();
	if(killed) return; 
		
	//the loop for all turns of gameplay
	currentPlayer = 0;
	visuals.resetPlayer();
	gamePhase = 3;
	takeTurnsLoop();
	
}//end run
/******************************************************************************/
/**
* <BR>kill()
* kills this thread 
*/
public void kill(){
	// Clearing stasisMode releases any thread waiting for user input, so the killed flag can end
	// its loop.
	killed = true;
	stasisMode = false;
	visuals.selectCountry(-1);
}//end kill
/******************************************************************************/
private void debug(String text){
	System.out.println(text);
}//end debug
/******************************************************************************/




}//end class LuxWorld

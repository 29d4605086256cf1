/*
 * Player agent whose decision methods do nothing or return fixed values, so it supplies only a
 * name and a random victory message.
 */
import java.util.Random;

public class HumanAgent implements LuxAgent{
	public String name(){
		return "Human";
	}
	public void setPrefs(int newID, Board theboard){
		
	}
	/**
	 * Always asks for two defence dice, whichever countries are involved.
	 */
	public int howManyDefenceDice(int countryCodeAttacker, int countryCodeDefender){
		return 2;
	}
	/**
	 * Returns -1, which is not a valid index into a countries array, rather than choosing a
	 * country.
	 */
	public int pickCountry(){
		return -1;
	}
	/**
	 * Not declared by LuxAgent; like pickCountry, it returns -1.
	 */
	public int placeInitialArmy(){
		return -1;
	}
	/**
	 * This body and the other empty phase bodies below leave all state unchanged.
	 */
	public void cardsPhase(Card[] cards){
		
	}
	public void placeInitialArmies(int numberOfArmies){
		
	}
	
	public void placeArmies(int numberOfArmies){
		
	}
	public void attackPhase(){
		
	}
	/**
	 * Returns a fixed 1000000, whatever the two countries are.
	 */
	public int moveArmiesIn(int countryCodeAttacker, int countryCodeDefender){
		return 1000000;		
	}
	public void fortifyPhase(){
		
	}
	public String youWon(){
		String answers[] = {"I am Human, hear me roar", 
							"Congrats Human", 
							"You're a credit to humanity", 
							"Way to go, champ", 
							"You win! Now take off your pants", 
							"Look outside, you're king of the world", 
							"You risk-ed it all and took it...all", 
							"Win 10 more times and I'll tell you a secret!",
							"You win! Now go to prizeland.example",
							"Way to go, chump...I mean...chimp.",
							"You sunk my battle-Lux",
							"MORTAL KOMBAT!",
							"I'll bet you a sapling you can't win again",
							"You take a lickin' and keep on...Luxin'",
							"You get a degree in Luxology!",
							"Like a virgin, Luxed for the very first time",
							"The Lux-addict is in my mind",
							"I Lux you were here",
							"Welcome to the Luxchine",
							"I have become,\n comfortably Luxed",
							"It's too late to Lux the weight you used to need",
							"You're like Win-nie, but where's your...poo",
							"You're like that guy from American History Lux",
							"You're like that guy, you know, Malcom Lux?",
							"Speaking words of wisdom, Lux it be",
							"This week, on the Lux-Philes...you win",
							"Lux like an Egyptian",
							"Blinded by the Lux",
							"You're high-class in borrowed Lux",
							"The cow says...Lux",
							"Now it's time to fortify your SOUL!",
							"Is this the real life?\nIs this just Luxtasy?",
							"Caught in a Luxslide,\nNo escape from reality",
							"Oh the humanity!!!"
							
							
		};
		// A new Random is made on each call; nextInt(answers.length) picks an index from 0 to
		// length minus one, so any message can come back.
		Random rand = new Random();
		return answers[rand.nextInt(answers.length)];
	}
}

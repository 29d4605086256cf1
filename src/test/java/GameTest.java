/*
 * Plays whole games through the program's own entry points: NSApplication.main with defaults given
 * as arguments, or Harness.start, which loads the main nib and so runs LuxController.newGame. Each
 * test then watches the captured standard output, the controller's world and the saved defaults
 * file. Two tests compile a small Boring subclass at run time with the system Java compiler, to
 * check that agents are loaded from class files by name.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.foundation.NSBundle;

import java.io.File;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.*;

/** Games of computer players, started as the program starts, played to their end. */
class GameTest extends Harness {

  @Test
  void theStartCommandPlaysThreeBoringAgentsToAWinnerAndQuits() throws Exception {
    // settings is given no pairs here, so the options must reach the game as command-line
    // arguments.
    settings();
    Thread program = new Thread(() -> NSApplication.main(new String[]{
      "-agentTitles", "BoringAgent,BoringAgent,BoringAgent", "-playerNames", "Ann,Bob,Cy", "-useCards", "1"}));
    program.start();
    // Waits up to a minute. The thread can end only if gameOver terminates the application, which
    // a copy with no stored registration does after one game.
    program.join(60000);
    assertFalse(program.isAlive(), "the program quits after the game");
    assertTrue(printed.toString().contains("Lux -> The Winner..."));
    assertNotNull(get(view(), "gameOverText"));
    LuxWorld w = world();
    // A winner owns every country, so the first country's owner is taken as the winner.
    int winner = w.getCountries()[0].getOwner();
    for (Country c : w.getCountries())
      assertEquals(winner, c.getOwner());
    // Three seats of the same agent add up to a count of 3.
    assertEquals("3", stored("agentGamesPlayed_BoringAgent"));
    assertEquals("1", stored("nameGamesWon_" + w.getPlayerName(winner)));
  }

  @ParameterizedTest
  @CsvSource({"1, 0", "0, 1", "1, 2"})
  void everyWayOfDealingCountriesAndArmiesLeadsToTheEnd(String randomCountries, String initialArmies) throws Exception {
    start("agentTitles", "BoringAgent,BoringAgent,BoringAgent", "randomCountries", randomCountries, "initialArmies", initialArmies);
    waitForGameOver();
    assertFalse(printed.toString().contains("unknown initialArmiesOpCode"));
  }

  @Test
  void randomStartingArmiesPlaceEveryShareWhenTheCountriesDoNotDivideEvenly() throws Exception {
    // 16 countries dealt to three players, each with a share of 105 / 3
    start("agentTitles", "Human,Human,Human", "randomCountries", "1", "initialArmies", "0");
    // Human seats hold the game at their first turn, so the board is counted as dealt.
    waitFor("the first turn", () -> helperSays("Place your"));
    int armies = 0;
    for (Country c : world().getCountries())
      armies += c.getArmies();
    assertEquals(105, armies);
  }

  @Test
  void aTitleThatNamesNoClassPlaysAsBoring() throws Exception {
    start("agentTitles", "NoSuchAgent,BoringAgent");
    // The title stays as given, but the seat is played by BoringAgent.
    assertTrue(printed.toString().contains("could not load agent 'NoSuchAgent', using BoringAgent instead"));
    assertEquals("BoringAgent", world().getAgentName(0));
    waitForGameOver();
  }

  @Test
  void anAgentCompiledIntoTheResourcesFolderIsLoadedByNameAndPlays() throws Exception {
    // The class is compiled straight into the resources folder that newGame hands to initAgents,
    // and deleted afterwards so later tests do not load it.
    File dir = new File(NSBundle.mainBundle().resourcePath());
    File source = new File(System.getProperty("java.io.tmpdir"), "Plodder.java");
    java.nio.file.Files.writeString(source.toPath(),
      "public class Plodder extends Boring { public String name(){ return \"Plodder\"; } }");
    // An exit code of 0 means the compile succeeded; the test classpath lets Plodder find Boring.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
      "-cp", System.getProperty("java.class.path"), "-d", dir.getPath(), source.getPath()));
    try {
      start("agentTitles", "Plodder,BoringAgent", "randomCountries", "1");
      assertEquals("Plodder", world().getAgentName(0));
      waitForGameOver();
      assertEquals("1", stored("agentGamesPlayed_Plodder"));
    } finally {
      new File(dir, "Plodder.class").delete();
    }
  }

  @Test
  void theLoaderFindsAgentClassesInItsOwnFolder() throws Exception {
    File dir = java.nio.file.Files.createTempDirectory("agents").toFile();
    File source = new File(dir, "Wanderer.java");
    java.nio.file.Files.writeString(source.toPath(),
      "public class Wanderer extends Boring { public String name(){ return \"Wanderer\"; } }");
    // Without -d the class file is written next to its source, in the temporary folder given to
    // the loader.
    ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), source.getPath());
    AgentLoader loader = new AgentLoader(dir.getPath());
    Class agent = loader.loadClass("Wanderer");
    // The parent loader cannot find Wanderer, so loadClass falls through to findClass and this
    // loader defines it.
    assertSame(loader, agent.getClassLoader());
    assertEquals("Wanderer", ((LuxAgent)agent.getDeclaredConstructor().newInstance()).name());
    // A name with no class file turns the failed read into ClassNotFoundException.
    assertThrows(ClassNotFoundException.class, () -> loader.loadClass("Nowhere"));
  }
}

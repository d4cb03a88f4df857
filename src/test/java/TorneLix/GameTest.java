/*
 * Drives the running game canvas by key presses and checks its state by reading its fields through
 * reflection. game() reuses or opens the canvas and waits out any deal. turn() then overwrites the
 * hands, the wall, the counters and the flags, so each test starts from a fixed human turn.
 * Phone.press sends each key and syncs with the event thread before the assertions read fields.
 * The tests run in name order on one shared canvas, and each later test rebuilds the state it
 * needs with turn().
 */
package TorneLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import javax.microedition.lcdui.Canvas;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game's jobs, played by key on the running MIDlet. The deal test runs first, on the first deal. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
  /** A computer hand with no claim or win on 65 or 62; after drawing a 5 or a 28 it discards the 3. */
  static final int[] COMPUTER = {3, 7, 8, 9, 21, 23, 24, 26, 27, 29, 41, 44, 47};
  /** A human hand that claims nothing from the computer; the cursor tile, 65, is discarded first. */
  static final int[] LONE = {1, 9, 21, 25, 29, 41, 45, 49, 61, 62, 63, 64, 66, 65};

  /** A human hand that can chi the 3 three ways or peng it. */
  static final int[] CLAIMER = {1, 2, 3, 3, 4, 5, 21, 22, 23, 41, 42, 43, 61, 65};

  /** Opens the game from the menu if need be, and waits until no deal is running. */
  static GameCanvas game() {
    // Phone.start launches the MIDlet only on its first call and returns at once after that.
    Phone.start();
    // A canvas left on screen by an earlier test is reused; otherwise menu item 1 is opened with
    // the right soft key.
    if (!(Phone.current() instanceof GameCanvas)) {
      MenuTest.select(1);
      Phone.key(Phone.RIGHT_SOFT);
      Phone.await("the game", () -> Phone.current() instanceof GameCanvas);
    }
    GameCanvas g = (GameCanvas) Phone.current();
    // The deal counts as over only when all three flags read false. The sync after it lets events
    // queued during the deal run before the caller reads fields.
    Phone.await("the deal", () -> !flag(g, "fa") && !flag(g, "isFirst") && !flag(g, "isNew"));
    Phone.sync();
    return g;
  }

  /**
   * flag, num and ints cast the reflected field value. A wrong name fails with Phone.get's
   * AssertionError, and a field of another type fails with a ClassCastException.
   */
  static boolean flag(Object g, String name) {
    return (Boolean) Phone.get(g, name);
  }

  static int num(Object g, String name) {
    return (Integer) Phone.get(g, name);
  }

  static int[] ints(Object g, String name) {
    return (int[]) Phone.get(g, name);
  }

  /**
   * Counts the slots that do not hold 100, the empty marker; a 14-slot hand with one 100 gives 13.
   */
  static int held(int[] hand) {
    return (int) Arrays.stream(hand).filter(v -> v != 100).count();
  }

  /**
   * Sets the human's turn: hand holds 13 tiles and the drawn 14th under the cursor, the computer
   * holds its 13, and the wall's live tiles are all wall.
   */
  static GameCanvas turn(GameCanvas g, int[] hand, int[] computer, int wall, int live) {
    // These are the canvas's own arrays, so the fills and copies below change the game's state
    // directly.
    int[] v1 = ints(g, "value1");
    int[] v2 = ints(g, "value2");
    int[] v = ints(g, "value");
    Arrays.fill(v1, 100);
    Arrays.fill(v2, 100);
    System.arraycopy(hand, 0, v1, 0, hand.length);
    System.arraycopy(computer, 0, v2, 0, computer.length);
    Arrays.fill(v, 100);
    // The first live slots of the wall all hold the one tile, so every draw yields it; for
    // example, live 60 fills slots 0 to 59.
    Arrays.fill(v, 0, live, wall);
    Arrays.fill(ints(g, "value4"), 100);
    Arrays.fill(ints(g, "value5"), 100);
    // total starts at live - 1 (59 for 60 live slots), and the tests count down from that value.
    Phone.set(g, "total", live - 1);
    Phone.set(g, "value1max", 13);
    // The cursor is put on slot 13, at that slot's x position, with tag set to the 14th tile.
    Phone.set(g, "tagID", 13);
    Phone.set(g, "tagx1", ints(g, "normalx1")[13]);
    Phone.set(g, "tag", hand[13]);
    // Zeroes the counters and clears every claim and prompt flag, so nothing from an earlier test
    // carries into this turn.
    for (String f : new String[] {"changeNO1", "changeNO2", "fan1", "fan2"}) {
      Phone.set(g, f, 0);
    }
    for (String f : new String[] {"exeHu", "exeChi", "exePeng", "exeGang", "exeGang1", "isUp",
        "isChi", "isPeng", "isGang", "isGang1", "doHu", "hu2", "isFinish", "isTing", "exeTing"}) {
      Phone.set(g, f, false);
    }
    // Both flags are left true; in this state the tests' first FIRE discards the tile under the
    // cursor.
    Phone.set(g, "exeMove", true);
    Phone.set(g, "down", true);
    return g;
  }

  @Test
  public void aRoundDealsDrawsDiscardsAndTheComputerAnswers() {
    GameCanvas g = game();
    // 14 tiles for the human plus 13 for the computer is 27 tiles taken from the 135 counted by
    // total.
    assertEquals(14, held(ints(g, "value1")));
    assertEquals(13, held(ints(g, "value2")));
    assertEquals(135 - 27, num(g, "total"));

    turn(g, LONE, COMPUTER, 28, 60);
    // RIGHT from slot 13 wraps to 0, and LEFT from 0 wraps back to 13. The next LEFT reaches slot
    // 12, which holds 66 in LONE.
    Phone.press(Canvas.RIGHT);
    assertEquals(0, num(g, "tagID"));
    Phone.press(Canvas.LEFT);
    assertEquals(13, num(g, "tagID"));
    Phone.press(Canvas.LEFT);
    assertEquals(66, num(g, "tag"));
    Phone.press(Canvas.RIGHT);
    Phone.press(Canvas.FIRE);

    int[] computer = ints(g, "value2");
    assertEquals(13, held(computer));
    // binarySearch presumes the first 13 slots are in ascending order.
    assertEquals(28, computer[Arrays.binarySearch(computer, 0, 13, 28)]);
    assertFalse(Arrays.stream(computer).anyMatch(v -> v == 3));
    int[] hand = ints(g, "value1");
    assertEquals(14, held(hand));
    assertFalse(Arrays.stream(hand).anyMatch(v -> v == 65));
    // The human has drawn the next 28 into slot 13; the computer's draw and this one bring total
    // from 59 to 57.
    assertEquals(28, hand[13]);
    assertEquals(59 - 2, num(g, "total"));
  }

  @Test
  public void claimIsOfferedRaisedSteppedLoweredAndMelded() {
    GameCanvas g = turn(game(), CLAIMER, COMPUTER, 28, 60);
    // This FIRE discards 65. The computer draws 28 and discards its 3, which CLAIMER can both chi
    // and peng, so both flags are up before the human draws.
    Phone.press(Canvas.FIRE);
    assertTrue(flag(g, "exeChi") && flag(g, "exePeng"));
    assertEquals(13, held(ints(g, "value1")));

    // UP raises the claim with peng chosen first. RIGHT steps to chi at key 0, and two more steps
    // reach key 2. One more RIGHT cycles back to peng, LEFT returns to chi, and DOWN lowers the
    // claim.
    Phone.press(Canvas.UP);
    assertTrue(flag(g, "isUp") && flag(g, "isPeng"));
    Phone.press(Canvas.RIGHT);
    assertTrue(flag(g, "isChi"));
    assertEquals(0, num(g, "key"));
    Phone.press(Canvas.RIGHT);
    Phone.press(Canvas.RIGHT);
    assertEquals(2, num(g, "key"));
    Phone.press(Canvas.RIGHT);
    assertTrue(flag(g, "isPeng") && !flag(g, "isChi"));
    Phone.press(Canvas.LEFT);
    assertTrue(flag(g, "isChi"));
    Phone.press(Canvas.DOWN);
    assertFalse(flag(g, "isUp") || flag(g, "isChi"));

    Phone.press(Canvas.UP);
    Phone.press(Canvas.RIGHT);
    // This chi uses key 0 and melds 2, 3 and 4. The sort is there because the order of the tiles
    // within value4 is not checked.
    Phone.press(Canvas.FIRE);
    int[] meld = Arrays.copyOf(ints(g, "value4"), 3);
    Arrays.sort(meld);
    assertArrayEquals(new int[] {2, 3, 4}, meld);
    // 13 tiles minus the two melded from hand leaves 11, with no draw. The cursor rests on slot
    // 10, the last held tile, ready for the discard.
    assertEquals(11, held(ints(g, "value1")));
    assertTrue(flag(g, "exeMove") && !flag(g, "exeChi"));
    assertEquals(10, num(g, "tagID"));
  }

  @Test
  public void fireWithoutRaisingSkipsTheClaimAndDraws() {
    GameCanvas g = turn(game(), CLAIMER, COMPUTER, 28, 60);
    Phone.press(Canvas.FIRE);
    assertTrue(flag(g, "exeChi"));
    // FIRE without a raised claim declines it. The human then draws the wall's 28 into slot 13.
    Phone.press(Canvas.FIRE);
    assertFalse(flag(g, "exeChi") || flag(g, "exePeng"));
    assertEquals(14, held(ints(g, "value1")));
    assertEquals(28, ints(g, "value1")[13]);
    assertEquals(59 - 2, num(g, "total"));
  }

  @Test
  public void concealedKongIsOfferedMeldedAndReplaced() {
    GameCanvas g = turn(game(), new int[] {5, 5, 5, 21, 22, 23, 41, 42, 43, 61, 61, 62, 63, 65},
        COMPUTER, 5, 60);
    // After the 65 goes out and the computer answers, the human draws a fourth 5, which brings the
    // kong offer.
    Phone.press(Canvas.FIRE);
    assertTrue(flag(g, "exeGang1"));
    Phone.press(Canvas.UP);
    assertTrue(flag(g, "isGang1"));
    Phone.press(Canvas.FIRE);
    assertArrayEquals(new int[] {5, 5, 5}, Arrays.copyOf(ints(g, "value4"), 3));
    // 14 - 1 discard + 1 draw - 4 kong tiles leaves 10, and a replacement draw makes 11. Three
    // draws in all bring total from 59 to 56.
    assertEquals(10 + 1, held(ints(g, "value1")));
    assertEquals(59 - 3, num(g, "total"));
    assertTrue(flag(g, "exeMove"));
  }

  @Test
  public void humanWinsOnADiscardScoresAndFireDealsANewRound() {
    GameCanvas g = turn(game(), new int[] {1, 2, 21, 22, 23, 25, 26, 27, 41, 42, 43, 61, 61, 65},
        COMPUTER, 28, 60);
    Phone.set(g, "zhuang", false);
    Phone.set(g, "feng", 61);
    int human = num(g, "score1");
    int computer = num(g, "score2");
    // The computer's discarded 3 completes 1-2-3, so a win is offered; the second FIRE takes it.
    Phone.press(Canvas.FIRE);
    assertTrue(flag(g, "exeHu"));
    Phone.press(Canvas.FIRE);
    assertTrue(flag(g, "isFinish"));
    assertEquals(human + 10, num(g, "score1"));
    assertEquals(computer - 10, num(g, "score2"));
    assertEquals(62, num(g, "feng"));
    assertTrue(flag(g, "zhuang"));

    // The assertions below still read g, so they hold only if the new round is dealt on the same
    // canvas object.
    Phone.press(Canvas.FIRE);
    game();
    assertFalse(flag(g, "isFinish"));
    assertEquals(14, held(ints(g, "value1")));
    assertEquals(135 - 27, num(g, "total"));
  }

  @Test
  public void computerWinsOnTheHumansDiscardAndBecomesDealer() {
    GameCanvas g = turn(game(), LONE, new int[] {1, 2, 3, 21, 22, 23, 41, 42, 43, 61, 61, 62, 62},
        28, 60);
    // The cursor tile becomes 62, which the computer's hand wins on once the human discards it.
    ints(g, "value1")[13] = 62;
    Phone.set(g, "tag", 62);
    Phone.set(g, "zhuang", true);
    Phone.set(g, "feng", 61);
    int human = num(g, "score1");
    int computer = num(g, "score2");
    Phone.press(Canvas.FIRE);
    assertTrue(flag(g, "hu2"));
    assertEquals(human - 10, num(g, "score1"));
    assertEquals(computer + 10, num(g, "score2"));
    assertFalse(flag(g, "zhuang"));
    assertEquals(61, num(g, "feng"));

    Phone.press(Canvas.FIRE);
    game();
    assertFalse(flag(g, "hu2"));
    assertEquals(13, held(ints(g, "value2")));
    // Only a bound is checked here: at least 27 tiles have left the wall.
    assertTrue(num(g, "total") < 135 - 26);
  }

  @Test
  public void drawnRoundEndsWhenTheWallRunsLowAndFireDealsANewRound() {
    GameCanvas g = turn(game(), LONE, COMPUTER, 28, 16);
    Phone.set(g, "zhuang", true);
    Phone.press(Canvas.FIRE);
    assertTrue(flag(g, "isFinish"));
    // With 16 live slots total starts at 15 and is unchanged, and the human's hand is left at 13
    // after its discard.
    assertEquals(15, num(g, "total"));
    assertEquals(13, held(ints(g, "value1")));

    Phone.press(Canvas.FIRE);
    game();
    assertFalse(flag(g, "isFinish"));
    assertEquals(14, held(ints(g, "value1")));
  }
}

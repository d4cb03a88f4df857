/*
 * Checks the game's rules by calling GameCanvas methods directly through reflection, on a new
 * canvas made for each test once the emulator is running. The helpers fill a hand array and set
 * the fields a rule reads. They then invoke the method and read back the flag or count it sets.
 * Screen is passed as the Graphics, so drawing methods can run and the strings they draw can be
 * checked.
 */
package TorneLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/** The rules the game's jobs rest on, called on a GameCanvas created in the emulator. */
public class RulesTest {
  /** Keeps the strings drawn on it and draws nothing. */
  static class Screen extends Graphics {
    /**
     * Holds the strings in drawing order; score() clears the list before each call.
     */
    final List<String> text = new ArrayList<>();

    @Override public void drawString(String s, int x, int y, int anchor) {
      text.add(s);
    }

    /**
     * Only these drawing calls are overridden to do nothing.
     */
    @Override public void drawImage(Image img, int x, int y, int anchor) {}

    @Override public void fillRect(int x, int y, int w, int h) {}

    @Override public void setClip(int x, int y, int w, int h) {}

    @Override public void setColor(int rgb) {}

    @Override public void setFont(Font font) {}
  }

  private GameCanvas g;
  private Screen screen;

  @Before
  public void newCanvas() {
    Phone.start();
    g = new GameCanvas();
    screen = new Screen();
  }

  /** Puts tiles into the named 14-slot hand, the rest of it empty. */
  private int[] hand(String name, int... tiles) {
    // Writes straight into the canvas's array, with 100 marking each empty slot.
    int[] h = GameTest.ints(g, name);
    Arrays.fill(h, 100);
    System.arraycopy(tiles, 0, h, 0, tiles.length);
    return h;
  }

  private boolean wins(int tag, int... thirteen) {
    // The flag is cleared first, so a true value afterwards comes from this call alone.
    Phone.set(g, "exeHu", false);
    Phone.set(g, "tag", tag);
    Phone.call(g, "exeHu", (Object) hand("value2", thirteen));
    return GameTest.flag(g, "exeHu");
  }

  private boolean rule(String check, int tag, int... tiles) {
    Phone.set(g, "tag", tag);
    Phone.set(g, "value1max", 13);
    Phone.call(g, check, (Object) hand("value1", tiles));
    // The flag read is the method name without its first three letters, so "exechi" is checked
    // through "chi".
    return GameTest.flag(g, check.substring(3));
  }

  @Test
  public void exeHuNeedsAPairAndFourSets() {
    assertTrue(wins(9, 1, 2, 3, 21, 22, 23, 41, 42, 43, 44, 45, 46, 9));
    assertTrue(wins(9, 1, 1, 1, 21, 21, 21, 41, 41, 41, 61, 61, 61, 9));
    // The pair of 9s is there, but 61, 62 and 63 do not count as a set, so values from 61 up form
    // no run for exeHu.
    assertFalse(wins(61, 1, 2, 3, 21, 22, 23, 41, 42, 43, 9, 9, 62, 63));
  }

  @Test
  public void chiPengAndKongNeedTheirTilesInHand() {
    assertTrue(rule("exechi", 3, 1, 2, 4, 5, 21, 22, 23, 41, 42, 43, 61, 61, 62));
    // With 1, 2, 4 and 5 in hand, the 3 sets all four isexist flags.
    assertEquals(Arrays.asList(true, true, true, true), Arrays.asList(GameTest.flag(g, "isexist1"),
        GameTest.flag(g, "isexist2"), GameTest.flag(g, "isexist3"), GameTest.flag(g, "isexist4")));
    assertFalse(rule("exechi", 3, 1, 5, 7, 21, 22, 23, 41, 42, 43, 61, 61, 62, 63));
    assertFalse(rule("exechi", 62, 1, 5, 7, 21, 22, 23, 41, 42, 43, 61, 61, 63, 64));

    assertTrue(rule("exepeng", 22, 1, 2, 3, 21, 22, 22, 41, 42, 43, 61, 61, 62, 63));
    // i1 and i2 record the slots of the two 22s in the hand, 4 and 5.
    assertEquals(4, GameTest.num(g, "i1"));
    assertEquals(5, GameTest.num(g, "i2"));
    assertFalse(rule("exepeng", 21, 1, 2, 3, 21, 22, 22, 41, 42, 43, 61, 61, 62, 63));

    assertTrue(rule("exegang", 61, 1, 2, 3, 21, 22, 23, 41, 42, 43, 61, 61, 61, 63));
    assertFalse(rule("exegang", 61, 1, 2, 3, 21, 22, 23, 41, 42, 43, 61, 61, 63, 64));
  }

  private int score(int tag, int[] melds, int... concealed) {
    screen.text.clear();
    Phone.set(g, "hu2", false);
    Phone.set(g, "fan", 0);
    Phone.set(g, "feng", 64);
    Phone.set(g, "tag", tag);
    // The count of concealed tiles tells countScore how many hand slots to read; the melds go into
    // value4.
    Phone.set(g, "value1max", concealed.length);
    hand("value1", concealed);
    int[] v4 = GameTest.ints(g, "value4");
    Arrays.fill(v4, 100);
    System.arraycopy(melds, 0, v4, 0, melds.length);
    Phone.call(g, "countScore", screen);
    return GameTest.num(g, "fan");
  }

  @Test
  public void countScoreGivesFanAndLabelsTheHand() {
    int[] none = {};
    assertEquals(4, score(5, none, 1, 1, 2, 2, 3, 4, 5, 6, 7, 8, 9, 9, 9));
    assertEquals(Arrays.asList(), screen.text);
    assertEquals(2, score(62, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, 61, 61, 61, 62));
    // The same tiles concealed instead of melded give the same 2 fan.
    assertEquals(2, score(62, none, 1, 2, 3, 4, 5, 6, 7, 8, 9, 61, 61, 61, 62));
    assertEquals(3, score(9, none, 1, 1, 1, 21, 21, 21, 41, 41, 41, 63, 63, 63, 9));
    assertEquals(Arrays.asList("对对胡"), screen.text);
    assertEquals(1, score(9, none, 1, 2, 3, 21, 22, 23, 41, 42, 43, 44, 45, 46, 9));
    assertEquals(Arrays.asList("平胡"), screen.text);

    // The computer's self-drawn 5 waits in slot 13; its dragon triplet adds a fan.
    Phone.set(g, "hu2", true);
    Phone.set(g, "fan", 0);
    Phone.set(g, "tag", 5);
    hand("value2", 1, 2, 3, 21, 22, 23, 41, 42, 43, 5, 65, 65, 65, 5);
    Phone.call(g, "countScore", screen);
    assertEquals(2, GameTest.num(g, "fan"));
  }

  private int discard(int... fourteen) {
    // exeTing is set and isTing cleared before each discard.
    Phone.set(g, "exeTing", true);
    Phone.set(g, "isTing", false);
    int[] v2 = hand("value2", fourteen);
    Phone.call(g, "computerpass", screen);
    int tag = GameTest.num(g, "tag");
    assertEquals(13, GameTest.held(v2));
    // After computerpass, tag holds the discarded tile; with the hand at 13, no copy of that value
    // remains.
    assertFalse(Arrays.stream(v2).anyMatch(v -> v == tag));
    return tag;
  }

  @Test
  public void computerDiscardsALoneHonourThenIsolatedThenGappedTiles() {
    assertEquals(62, discard(1, 2, 3, 21, 22, 23, 41, 42, 43, 44, 61, 61, 62, 5));
    assertEquals(25, discard(1, 2, 3, 4, 5, 6, 7, 8, 9, 25, 41, 42, 43, 44));
    assertEquals(6, discard(1, 2, 3, 6, 21, 22, 23, 24, 25, 26, 41, 42, 43, 44));
    assertEquals(5, discard(1, 2, 5, 8, 9, 21, 22, 23, 41, 42, 43, 44, 45, 46));
  }

  @Test
  public void dealEndsAfterTwelveMorePaintsHoweverTheTimerTicksFall() {
    g.paint(screen);
    ((Timer) Phone.get(g, "timer")).cancel();
    for (int i = 0; i < 12; i++) {
      assertTrue(GameTest.flag(g, "fa"));
      g.paint(screen);
    }
    assertFalse(GameTest.flag(g, "fa"));
    assertEquals(14, GameTest.held(GameTest.ints(g, "value1")));
    assertEquals(13, GameTest.held(GameTest.ints(g, "value2")));
  }

  @Test
  public void anyLiveTileOfTheWallCanBeDrawn() {
    int[] wall = GameTest.ints(g, "value");
    boolean last = false;
    // The wall has two live tiles, 5 and 67, with total 1; the draw is retried up to 64 times
    // until it yields 67, the second live slot.
    for (int i = 0; i < 64 && !last; i++) {
      wall[0] = 5;
      wall[1] = 67;
      Phone.set(g, "total", 1);
      Phone.call(g, "hand");
      last = GameTest.num(g, "tag") == 67;
    }
    assertTrue(last);
  }

  private int pengFan(int tag) {
    Phone.set(g, "fan1", 0);
    Phone.set(g, "feng", 61);
    // The hand holds two copies of tag, so the peng can be claimed; fan1 is zeroed first, so its
    // value afterwards is this peng's alone.
    rule("exepeng", tag, 1, 2, 3, 21, 22, 23, 41, 42, 43, tag, tag, 62, 63);
    Phone.call(g, "exePengdraw", screen);
    Phone.call(g, "doPengdraw", screen);
    return GameTest.num(g, "fan1");
  }

  @Test
  public void aPengOfADragonAddsAFanAndOfAWanTileNone() {
    assertEquals(0, pengFan(46));
    assertEquals(1, pengFan(65));
  }

  @Test
  public void kongClaimRecordsTheTilesItMelds() {
    rule("exegang", 5, 1, 2, 3, 5, 5, 5, 21, 22, 23, 41, 42, 43, 61);
    Phone.call(g, "exeGangdraw", screen);
    Phone.call(g, "doGangdraw", screen);
    assertArrayEquals(new int[] {5, 5, 5}, Arrays.copyOf(GameTest.ints(g, "value4"), 3));
  }

  @Test
  public void chiOnTheComputersOpeningDiscardIsOfferedBeforeTheHumanDraws() {
    hand("value1", 1, 5, 9, 21, 25, 29, 45, 46, 61, 62, 63, 64, 66);
    hand("value2", 1, 2, 3, 21, 22, 23, 24, 25, 26, 41, 42, 43, 47);
    Arrays.fill(GameTest.ints(g, "value"), 23);
    // These fields put the canvas mid-deal. A new Timer is set because the real one is not running
    // on this canvas.
    Phone.set(g, "fa", true);
    Phone.set(g, "isFirst", false);
    Phone.set(g, "y", 12);
    Phone.set(g, "timer", new Timer());
    Phone.set(g, "zhuang", false);
    g.paint(screen);
    assertTrue(GameTest.flag(g, "exeChi"));
    assertEquals(13, GameTest.held(GameTest.ints(g, "value1")));
    // The computer discards 47, which the human's 45 and 46 can chi, and this is offered while the
    // human's hand is still at 13.
    assertEquals(47, GameTest.num(g, "tag"));
  }

  @Test
  public void declinedHumanWinGivesTheComputerNoFalseWin() {
    // The human's win flag is left up with tag 66, which this computer hand does not win on.
    Phone.set(g, "exeHu", true);
    Phone.set(g, "tag", 66);
    hand("value2", 1, 1, 4, 7, 21, 24, 27, 41, 44, 47, 61, 62, 63);
    Phone.call(g, "hudraw2", screen);
    assertFalse(GameTest.flag(g, "hu2"));
  }
}

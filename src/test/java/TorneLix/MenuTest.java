/*
 * Checks how the main menu's selection moves and the text pages it opens, pressing keys through
 * Phone and reading fields by reflection. select() steps down until curIndex matches. open() picks
 * an item and waits for a text page. back() returns with the right soft key and checks that the
 * MIDlet's mainForm is shown with the selection kept.
 */
package TorneLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class MenuTest {
  /** Moves the selection to item index (1-based) from wherever it stands. */
  static void select(int index) {
    EMMenuForm menu = Phone.menu();
    // Selection wraps past item 5, so pressing DOWN reaches any index the menu holds; only such an
    // index ends this loop.
    while ((Integer) Phone.get(menu, "curIndex") != index) {
      Phone.press(Canvas.DOWN);
    }
  }

  private static EMView open(int index, String title) {
    select(index);
    Phone.key(Phone.RIGHT_SOFT);
    Phone.await("a text page", () -> Phone.current() instanceof EMView);
    EMView view = (EMView) Phone.current();
    assertEquals(title, Phone.get(view, "title"));
    return view;
  }

  private static int lines(EMView view) {
    // Each element of infos is one line of the page.
    return ((Vector) Phone.get(view, "infos")).size();
  }

  private static void back(int index) {
    Phone.key(Phone.RIGHT_SOFT);
    Phone.await("the main menu", () -> Phone.current() instanceof EMMenuForm);
    // assertSame requires the very menu object the MIDlet keeps in mainForm, not a newly built
    // one.
    assertSame(Phone.get(Phone.midlet(), "mainForm"), Phone.current());
    assertEquals(index, Phone.get(Phone.current(), "curIndex"));
  }

  @Test
  public void arrowsMoveTheSelectionAndWrapPastEitherEnd() {
    EMMenuForm menu = Phone.menu();
    // Brings the selection to item 1 first, from wherever an earlier test left it.
    while ((Integer) Phone.get(menu, "curIndex") != 1) {
      Phone.press(Canvas.UP);
    }
    Phone.press(Canvas.UP);
    assertEquals(5, Phone.get(menu, "curIndex"));
    Phone.press(Canvas.DOWN);
    assertEquals(1, Phone.get(menu, "curIndex"));
    Phone.press(Canvas.DOWN);
    assertEquals(2, Phone.get(menu, "curIndex"));
    Phone.press(Canvas.UP);
    assertEquals(1, Phone.get(menu, "curIndex"));
  }

  @Test
  public void controlsPageShowsItsLinesAndReturns() {
    EMView view = open(2, "键盘控制");
    assertEquals(5, lines(view));
    back(2);
  }

  @Test
  public void helpPageScrollsDownToItsLastPageAndBackNeverAboveTheFirstLine() {
    EMView view = open(3, "帮助");
    Phone.await("the scroll bar", () -> (Boolean) Phone.get(view, "needRollBar"));
    // last is the first line of the final page; for example, 20 lines with maxLine 8 gives 12. The
    // loop presses DOWN once more than needed, which shows that curIndex stops at last.
    int last = lines(view) - (Integer) Phone.get(view, "maxLine");
    for (int i = 0; i <= last; i++) {
      Phone.press(Canvas.DOWN);
    }
    assertEquals(last, Phone.get(view, "curIndex"));
    Phone.press(Canvas.UP);
    Phone.press(Canvas.UP);
    Phone.press(Canvas.UP);
    assertEquals(0, Phone.get(view, "curIndex"));
    back(3);
  }

  @Test
  public void aboutPageShowsItsLinesAndReturns() {
    EMView view = open(4, "关于");
    assertEquals(4, lines(view));
    back(4);
  }
}

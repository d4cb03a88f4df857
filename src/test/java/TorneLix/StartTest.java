/*
 * Runs in name order, so the cover test watches the MIDlet's first screens. The cover canvas must
 * appear, then the main menu with its five items. The resume test pauses and restarts the MIDlet
 * through MIDletAccess, then checks that the same menu object is still current.
 */
package TorneLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
  @Test
  public void coverGivesWayToTheMainMenuWithFiveItems() {
    Phone.start();
    Phone.await("the cover", () -> Phone.current() instanceof CoverCanvas);
    Phone.await("the main menu", () -> Phone.current() instanceof EMMenuForm);
    // menuActions holds Action objects in display order, so item 1 is at element 0.
    Vector items = (Vector) Phone.get(Phone.current(), "menuActions");
    assertEquals(5, items.size());
    assertEquals("开始游戏", ((Action) items.elementAt(0)).getLabel());
    assertEquals("退出游戏", ((Action) items.elementAt(4)).getLabel());
  }

  /** The emulator pauses and resumes the MIDlet as its window is iconified and restored. */
  @Test
  public void resumeAfterTheCoverKeepsTheMenuOnScreen() throws Exception {
    EMMenuForm menu = Phone.menu();
    MIDletAccess access = MIDletBridge.getMIDletAccess();
    // A pause and restart with no screen change in between must leave the current screen
    // untouched.
    access.pauseApp();
    access.startApp();
    assertSame(menu, Phone.current());
  }
}

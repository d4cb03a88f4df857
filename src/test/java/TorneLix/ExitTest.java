package TorneLix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest {
  @Test
  public void exitDestroysTheMidletAndReturnsToTheLauncher() {
    MenuTest.select(5);
    // The destroyed MIDlet's event thread answers no more, so the key is sent without a sync.
    Phone.display().keyPressed(Phone.RIGHT_SOFT);
    Phone.await("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    assertEquals(Launcher.class, MIDletBridge.getCurrentMIDlet().getClass());
  }
}

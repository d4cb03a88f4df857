package TorneLix;

import static org.junit.Assert.assertEquals;

import java.util.Vector;
import org.junit.Test;

public class StartTest {
  @Test
  public void coverGivesWayToTheMainMenuWithFiveItems() {
    Phone.start();
    Phone.await("the cover", () -> Phone.current() instanceof CoverCanvas);
    Phone.await("the main menu", () -> Phone.current() instanceof EMMenuForm);
    Vector items = (Vector) Phone.get(Phone.current(), "menuActions");
    assertEquals(5, items.size());
    assertEquals("开始游戏", ((Action) items.elementAt(0)).getLabel());
    assertEquals("退出游戏", ((Action) items.elementAt(4)).getLabel());
  }
}

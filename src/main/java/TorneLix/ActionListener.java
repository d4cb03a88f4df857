/*
 * A callback that a screen calls with an Action and the screen that raised it.
 */
package TorneLix;

public interface ActionListener
{
   public void action(Action act, Object canvas);
}

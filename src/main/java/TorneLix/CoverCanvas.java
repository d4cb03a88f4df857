/*
 * Shows a splash screen: the logo image over a blue bar whose segments are shaded from a counter.
 * A background thread advances that counter every 100 ms. showNotify starts the thread, and
 * hideNotify clears the thread field, which makes run's loop exit. The first tick while the canvas
 * is shown sends INIT to the listener once, and tick 26 sends START. The listener must be set
 * before the canvas is shown, or INIT is skipped.
 */
package TorneLix;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CoverCanvas extends FullCanvas implements Runnable {
  private boolean started=false;

  private Image logoImg;
  private int width;
  private int height;

  private int Max;
  private int pos;


  private Thread thread;

  private ActionListener actionListener;

  public CoverCanvas(String logo) {
    // If the image fails to load, logoImg stays null and drawBg simply skips it.
    try {
      logoImg=Image.createImage(logo);
    } catch (Exception e)  {
      System.out.println("wel.png not found!");
    }
    init();
  }

  private void init() {
    width=getWidth();
    height=getHeight();

    Max=10;
    pos=0;
  }

  public void paint(Graphics g) {
    drawBg(g);
  }

  private void drawBg(Graphics g) {
    if (logoImg!=null) {
      g.drawImage(logoImg, 0, 0,Graphics.LEFT|Graphics.TOP);
    }
    g.setColor(0x0000ff);
    g.fillRect(0, 116, width, 12);
    g.drawRect(0, 116, width, 11);
    int tR;
    // The base shade comes from the phase of pos. For example, pos=3 gives 3*255/10=76.
    tR=(pos%10)*255/Max;
    // animated progress bar: shade each segment relative to the current position
    for (int i=0; i<Max; i++)    {
      if (i>=pos%10)  {
        // Segments at or after the phase add their own step to the running shade, modulo 255. For
        // example, 76+3*25=151 for i=3.
        tR=(tR+i*255/Max)%255;
      }  else  {
        tR=Math.abs(tR-i*255/Max)%255;
      }
      g.setColor(tR,tR,255);
      g.fillRect(i*width/Max,117,width/Max+1,10);
    }
  }

  synchronized void start() {
     thread = new Thread(this);
     thread.start();
  }

  synchronized void stop() {
    thread=null;
  }

  public void run() {
     Thread currentThread=Thread.currentThread();
     // Each start() replaces thread, so an older loop sees a different thread and ends at its next
     // check.
     while (thread == currentThread) {
        try  {
          if (!started&&isShown())    {
            if (actionListener!=null)  {
              actionListener.action(new Action("",Action.INIT,-1),this);
            }
            started=true;
          }
          // At 100 ms per tick, START fires once, after 26 ticks, about 2.6 s.
          Thread.currentThread().sleep(100);

          pos++;
          if (pos==26)  {
            if (actionListener!=null)   {
              actionListener.action(new Action("",Action.START,-1),this);
            }
          }
          repaint();
        }  catch (InterruptedException e)  {
        }
     }
  }

  public void setActionListener(ActionListener actListener) {
    actionListener=actListener;
  }

  protected void showNotify()  {
    start();
  }

  protected void hideNotify()   {
    stop();
  }

}

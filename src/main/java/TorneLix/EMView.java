/*
 * Shows a titled, scrollable list of text lines over a background image, with a back arrow at the
 * bottom right. Callers fill the list with addInfos and reset it with clear. paint draws up to
 * maxLine lines starting at curIndex, plus a scroll thumb once the list exceeds one page. The
 * right soft key sends the RETURN closeAction to the listener, and UP/DOWN move curIndex only
 * while scrolling is enabled.
 */
package TorneLix;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EMView extends FullCanvas {
  private Font smallFont;
  private int width;
  private int height;

  private ActionListener actionListener;
  private Vector infos=new Vector();

  private Action closeAction;
  private int curIndex;
  private String title;
  private boolean needRollBar;

  private int lineH;
  private int maxLine;

  private Image bgImg;
  private Image arrowbackImg;
  public EMView(String title) {
      width=getWidth();
      height=getHeight();

    smallFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    try {
      bgImg=Image.createImage("/TorneLix/images/bgImage.png");
      arrowbackImg=Image.createImage("/TorneLix/images/arrowBack.png");
    } catch (Exception e) {
    }

    closeAction=new Action("返回",Action.RETURN,1);
    curIndex=0;
    needRollBar=false;
    // Each row is the font height plus 5 pixels. maxLine is the number of rows that fit after
    // reserving 35 pixels. For example, a 13-pixel font on a 208-pixel screen gives lineH 18 and
    // maxLine 173/18=9.
    lineH=smallFont.getHeight()+5;
    maxLine= (height-35)/lineH;

    this.title=title;
  }

  public void setActionListener(ActionListener actListener) {
    actionListener=actListener;
  }

  public void setTitle(String value)  {
    title=value;
  }


    protected void paint(Graphics g) {
      g.drawImage(bgImg,0,0,Graphics.TOP|Graphics.LEFT);
      int tX=5,tY;
      g.setFont(smallFont);
      // Once set, needRollBar stays true until clear. Until then keyPressed ignores the arrow keys.
      if (infos.size()>(maxLine))   {
        needRollBar=true;
      }
      int endIndex;
      // endIndex stops at either one page or the list end. For example, with 12 lines, curIndex 3
      // and maxLine 9, it is min(12,12)=12.
      endIndex=(infos.size()>(curIndex+maxLine))?(curIndex+maxLine):infos.size();
      g.setColor(0x000000);
      // title must not be null, because equals is called on it.
      if (!title.equals("")) {
        g.drawString(title,width/2,8,Graphics.TOP|Graphics.HCENTER);
      }
      for (int i=curIndex;i<endIndex; i++)  {
        // Row numbering starts at 1 so the first list line sits one row below the title. For
        // example, with lineH 18 it is drawn at y=23.
        tY=(i+1-curIndex)*lineH+5;
        g.drawString((String)infos.elementAt(i),tX,tY,Graphics.TOP|Graphics.LEFT);
      }
      g.setClip(width-27,height-38,18,30);
      g.drawImage(arrowbackImg,width-27,height-38,Graphics.TOP|Graphics.LEFT);
      if (needRollBar)  {
        drawRollBar(g);
      }
  }

  private void drawRollBar(Graphics g) {
    int recH;
    g.setColor(0x000000);
    g.drawRoundRect(width-10,20,6,height-40,5,5);
    g.setColor(0x922633);
    // The track is divided into one more slot than there are lines, and the thumb moves one slot
    // per scroll step. For example, a height of 208 with 12 lines gives 168/13=12, so curIndex 3
    // puts the thumb at y=56.
    recH=(height-40)/ (infos.size()+1);

    g.fillRoundRect(width-10,20+curIndex*recH,6,recH,5,5);
  }

  public void clear()  {
    // Resetting curIndex and needRollBar as well lets the next fill start at the top and recheck
    // whether scrolling is needed.
    infos.removeAllElements();
    curIndex=0;
    needRollBar=false;
  }

  public void addInfos(String info)
  {
    infos.addElement(info);
  }

  protected void keyPressed(int keyCode) {
    // right soft key returns
    if (keyCode== -7 ) {
        if (actionListener!=null&&closeAction!=null)  {
          actionListener.action(closeAction,this);
        }
      return;
    }
    if (!needRollBar)  {
      return;
    }
    int action = getGameAction(keyCode);
    switch(action)  {
        case UP:
            curIndex--;
            if (curIndex<0)  {
              // Moving up stops at the first line instead of wrapping.
              curIndex=0;
            }
            break;
        case DOWN:
            curIndex++;
            // Keeps curIndex within 0..infos.size()-maxLine, so the last page stays full.
            if (curIndex>infos.size()-maxLine) {
              curIndex=infos.size()-maxLine;
            }
            break;
    }
    repaint();
  }

}

/*
 * Draws a vertical menu of Action items over a background image and reports the chosen item to a
 * listener. Items are added with setMenuItem before the form is shown. The right soft key sends
 * the highlighted item, and UP/DOWN move the highlight with wraparound. keyPressed reads okAction,
 * which paint creates on its first run, so the form must be painted before that key is handled.
 */
package TorneLix;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EMMenuForm extends FullCanvas {

	private Action okAction;
	private Vector menuActions;

	private ActionListener actionListener;

	private Font smallFont;

	private int curIndex;
	private int width;
	private int height;

	private Image bgImg;
	private Image backImg;
	private Image arrowImg;
	public EMMenuForm() {
		init();
	}

	private void init() {
		menuActions = new Vector();
		width = getWidth();
		height = getHeight();
		smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		// curIndex is 1-based and ranges from 1 to the item count. Starting at 1 highlights the
		// first item.
		curIndex = 1;
		try {
			// All three images load in one try, so a failure leaves that image and the ones after
			// it null.
			backImg = Image.createImage("/TorneLix/images/backImage.png");
			bgImg = Image.createImage("/TorneLix/images/bgImage.png");
			arrowImg = Image.createImage("/TorneLix/images/arrow.png");
		} catch (Exception e) {
		}
	}

	protected void paint(Graphics g) {
		drawBg(g);
		drawMenu(g);
	}

	private void drawBg(Graphics g) {
		g.drawImage(bgImg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawMenu(Graphics g) {
		int tX, tY;
		// The usable height is split into twice as many slots as there are items, and item i sits
		// in odd slot 2i+1. For example, height 208 with 5 items gives 183/10=18, so items are
		// drawn at y 18, 54, 90, 126 and 162. With no items the division throws
		// ArithmeticException.
		int per = (height - 25) / (menuActions.size() * 2);
		g.setFont(smallFont);
		for (int i = 0; i < menuActions.size(); i++) {
			tX = 30;
			tY = per * (2 * i + 1);
			// The comparison uses i+1 because curIndex is 1-based while the loop index is 0-based.
			if (curIndex == i + 1) {
				g.drawImage(backImg, 20, tY - 2,
										Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(0x000000);
			g.drawString(((Action) menuActions.
									 elementAt(i)).getLabel(), tX + 5, tY + 2,
									Graphics.TOP | Graphics.LEFT);
		}
		// draw command
		g.setClip(width - 27, height - 38, 18, 30);
		g.drawImage(arrowImg, width - 27, height - 38,
								Graphics.TOP | Graphics.LEFT);
		// okAction is created lazily here with type SELECT. That is the type keyPressed checks
		// before it sends an item.
		if (okAction == null) {
			okAction = new Action("选择", Action.SELECT, 1);
		}
	}

	public void setMenuItem(Action item) {
		menuActions.addElement(item);
	}

	private void setCommandAction(Action item) {
		okAction = item;
	}

	protected void keyPressed(int keyCode) {
		// right soft key selects the current item
		if (keyCode == -7) {
			if (okAction.getType() == Action.SELECT) {
				if (actionListener != null) {
					// Subtracting one turns the 1-based curIndex into a Vector position.
					actionListener.action((Action) menuActions.
						elementAt(curIndex -
											1), this);
				}
			}
			return;
		}
		int action = getGameAction(keyCode);
		switch (action) {
			case UP:
				curIndex--;
				// Moving up from the first item wraps to the last, and moving down from the last
				// wraps to the first.
				if (curIndex < 1) {
					curIndex = menuActions.size();
				}
				break;
			case DOWN:
				curIndex++;
				if (curIndex > menuActions.size()) {
					curIndex = 1;
				}
				break;
			default:
				break;
		}
		repaint();
	}

	public void setActionListener(ActionListener actListener) {
		actionListener = actListener;
	}
}

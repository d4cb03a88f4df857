/*
 * Runs a two-player mahjong round on a full-screen canvas. The human's hand lies along the bottom,
 * the computer's face down along the top, and each side's discards sit in rows in the middle. The
 * wall in value is drawn from at random by hand(); hands, melds and wall all use the tile codes
 * above, with 100 marking an empty slot. keyPressed only sets flags and forces a repaint, and
 * paint then runs the branch of its else-if chain those flags select: the timed deal, drawing,
 * discarding, claiming chi, peng or kong, or winning. The computer's whole turn runs inside that
 * same paint via computerDo and computerpass, while exeHu's split into a pair, pungs and sequences
 * decides wins for both sides and feeds countScore.
 */
package TorneLix;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 麻将（每种牌四张）
 * 1-9   索
 * 21-29 筒
 * 41-49 万
 * 61-67 风箭
 */
public class GameCanvas extends FullCanvas {
	private final int groundColor = 0xFFFFFF;
	private static int fontColor;
	private final int BLUE = 0xFF;
	/**
	 * BLOCKWIDTH by BLOCKHEIGHT is one tile's crop from the strip image, and tiles are laid out 9
	 * px apart, leaving a one-pixel gap; BLOCKWIDTH1 by BLOCKHEIGHT1 is one button of the bar
	 * drawn at (5,97).
	 */
	static final int BLOCKWIDTH = 8;
	static final int BLOCKHEIGHT = 14;
	static final int BLOCKWIDTH1 = 22;
	static final int BLOCKHEIGHT1 = 12;
	/**
	 * The tile currently in play: the one just drawn, the human's selected tile, or the last
	 * discard that claim and win checks test.
	 */
	private int tag;
	/**
	 * changeNO1 and changeNO2 count the tiles each side has moved into melds, three per meld even
	 * for a kong; they index value4 and value5 and shift where melds are drawn.
	 */
	private int changeNO1;
	private int changeNO2;
	/**
	 * First empty slot of the human's hand after sortdraw; the drawn tile goes there, and the win
	 * check puts tag there.
	 */
	private int value1max;
	private int value2max;
	/**
	 * changeID1 counts human discards the computer claimed, changeID2 the reverse; a claimed
	 * discard leaves its river, so passpaint and computerpasspaint subtract these to keep the next
	 * position contiguous.
	 */
	private int changeID1;
	private int changeID2;
	/**
	 * key1 to key4 hold hand indices of the pending claim's tiles (for chi: tag-2, tag-1, tag+1,
	 * tag+2); key, keymin and keymax pick a chi shape; key11 to key14 are key1 to key4 reordered
	 * for that shape; i1 to i4 are indices found by exechi, exepeng and exegang.
	 */
	private int key, keymin, keymax, key1, key2, key3, key4, i1, i2, i3, i4,
			key11, key12, key13, key14;
	/**
	 * tagx1 and tagy1 place the selected human tile raised (y 110 against 113 at rest); tagx2 and
	 * tagy2 place the computer's drawn tile. passID counts human discards and sets both river
	 * positions.
	 */
	private int oldtagx, tagchuID, tagx1, tagy1, tagx2, tagy2, oldtag, tagID,
			passID, w, h, choicex;
	/**
	 * t is the claim type under preview, 0 chi, 1 peng, 2 kong; exepeng, exegang and isChidraw
	 * also set it as a side effect. passx/passy and passx2/passy2 hold the last discard position
	 * of each side.
	 */
	private int t, passx1, passy1, passx2, passy2, passx, passy;
	/**
	 * isHumanDo tells exeHu which slot receives tag. down gates FIRE declaring a win; UP clears it
	 * so a claim can be taken instead.
	 */
	private boolean isHumanDo, isChange, isFinish, isSort, exeUp, isUp, isDown,
			down, isFirst;
	/**
	 * exeMove lets LEFT and RIGHT move the selection; isMove and isPass1 ask paint to redraw a
	 * move or run a discard.
	 */
	private boolean exeMove, isMove, isPass1, ispass2;
	/**
	 * An exe flag means an option is offered and its button lit, an is flag that UP is previewing
	 * it, a do flag that FIRE confirmed it; paint consumes each in turn.
	 */
	private boolean exeChi, exePeng, exeGang, exeHu, exeGang1, exeTing, chi,
			peng, gang;
	private boolean isChi, isPeng, isGang, isGang1, isTing, doChi, doPeng,
			doGang, doHu, doGang1;
	/**
	 * The 2-suffixed flags record a computer claim in this turn; isFire means the human declined
	 * an offered claim; isNew asks for a new round; fa is true while the deal runs; hu2 marks a
	 * computer win.
	 */
	private boolean doGang2, doPeng2, doChi2, isFire, isNew, fa, hu2;
	/**
	 * exechi's results: whether tag-2, tag-1, tag+1 and tag+2 are held.
	 */
	private boolean isexist1, isexist2, isexist3, isexist4;
	private Random random;
	private Font font, bigFont;
	/**
	 * Drives the deal animation; paint cancels it and drops it after the last slot.
	 */
	Timer timer;
	/**
	 * y is the deal slot being revealed; score1 is the human's points, score2 the computer's;
	 * hutag is the tile the computer's ready hand waits for.
	 */
	private int y, score1, score2, hutag;
	/**
	 * x of each human hand slot, 9 px apart from the left; normalx2 mirrors it for the computer
	 * from the right edge.
	 */
	private int[] normalx1 = { 1, 10, 19, 28, 37, 46, 55, 64, 73, 82, 91, 100,
			109, 118 };
	private int[] normalx2 = { 119, 110, 101, 92, 83, 74, 65, 56, 47, 38, 29,
			20, 11, 2 };
	private int normaly1 = 113;
	private int normaly2 = 1;
	/**
	 * One entry per tile kind, 34 in all, in the order of the strip image.
	 */
	private int[] value3 = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 21, 22, 23, 24, 25, 26,
			27, 28, 29, 41, 42, 43, 44, 45, 46, 47, 48, 49, 61, 62, 63, 64, 65,
			66, 67 };
	/**
	 * The wall: initValue puts value3[i/4] in slot i, four copies of each kind; slots 0..total are
	 * live.
	 */
	private int[] value = new int[136];
	/**
	 * Hands of 14 slots; unused slots hold 100, so sorting puts them last.
	 */
	private int[] value1 = new int[14];
	private int[] value2 = new int[14];
	/**
	 * Meld tiles of the human (value4) and the computer (value5), three recorded per meld, so four
	 * melds fill 12 slots.
	 */
	private int[] value4 = new int[12];
	private int[] value5 = new int[12];
	/**
	 * Which chi shapes the human can make: 0 is tag-2 with tag-1, 1 is tag-1 with tag+1, 2 is
	 * tag+1 with tag+2. changevalue holds whether chi, peng and kong are offered, for change().
	 */
	private boolean[] chivalue = new boolean[3];
	private boolean[] changevalue = new boolean[3];
	private Image feng1, pai1, pai, chi1, image, ting;
	/**
	 * total is the index of the last live wall tile. fan1 and fan2 gather each side's fan from
	 * melds and the way it won; countScore adds pattern fan to fan. feng is the round wind code 61
	 * to 64; noHu counts the computer's failed draws while ready.
	 */
	private int total, fan, fan1, fan2, feng, noHu;
	/**
	 * True when the human is dealer and discards first.
	 */
	private boolean zhuang;
	public GameCanvas() {
		// Scores start at 1000 and carry across rounds; newGame resets everything else.
		score1 = 1000;
		score2 = 1000;
		initValue();
		init();
		h = this.getHeight();
		w = this.getWidth();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		// image is the tile strip, pai and pai1 face-down tiles for the middle row and the
		// computer's hand, chi1 the button bar with lit copies to the right, ting the ready
		// marker.
		try {
			image = Image.createImage("/TorneLix/images/tiao1.png");
			pai1 = Image.createImage("/TorneLix/images/pai1.png");
			pai = Image.createImage("/TorneLix/images/pai.png");
			chi1 = Image.createImage("/TorneLix/images/chi.png");
			ting = Image.createImage("/TorneLix/images/ting.png");
		} catch (Exception e) {
			System.out.println("create image error!");
		}
	}

	/**
	 * Resets wall, hands and round flags, but not the scores, feng or zhuang, which carry into the
	 * next round.
	 */
	private void newGame() {
		initValue();
		init();
	}

	private void initValue() {
		// Example for the wall loop below: slots 0 to 3 get 1, slots 4 to 7 get 2, and slots 132
		// to 135 get 67.
		for (int i = 0; i <= 13; i++) {
			value1[i] = 100;
			value2[i] = 100;
		}
		for (int i = 0; i <= 11; i++) {
			value4[i] = 100;
			value5[i] = 100;
		}
		for (int i = 0; i <= 135; i++) {
			value[i] = value3[i / 4];
		}
	}

	private void init() {
		random = new Random();
		isFirst = true;
		fa = false;
		isFinish = false;
		isUp = false;
		exeHu = false;
		doHu = false;
		hu2 = false;
		exeTing = false;
		isTing = false;
		isNew = false;
		noHu = 0;
		passID = 0;
		// total 135 makes the whole wall drawable; tagID 13 is the drawn-tile slot.
		total = 135;
		// tagx1 118 is normalx1[13] and tagy1 sits three pixels above normaly1, so the drawn tile
		// starts raised at the right end.
		tagx1 = 118;
		tagy1 = 110;
		tagx2 = 2;
		tagy2 = 1;
		tagID = 13;
		fan = 0;
		fan1 = 0;
		fan2 = 0;
	}

	/**
	 * Draws one tile at a random index in 0..total. It closes the gap by shifting left and marks
	 * the freed end slot with 100. Example: total=135, ran=10 moves value[11..135] to
	 * value[10..134], sets value[135]=100, and leaves total at 134.
	 */
	private void hand() {
		int ran = Math.abs(random.nextInt()) % (total + 1);
		tag = value[ran];
		for (int i = ran; i < total; i++) {
			value[i] = value[i + 1];
		}
		value[total] = 100;
		total--;
	}

	/**
	 * Each draw leaves a 100 at the wall's end, so k is the number of tiles drawn. The round is
	 * drawn once 120 are gone, leaving 16 or fewer. Example: total 15 means slots 16 to 135 are
	 * empty, k is 120.
	 */
	private void finish() {
		int k = 0;

		for (int i = 0; i <= 135; i++) {
			if (value[i] == 100) {
				k++;
			}
		}
		if (k >= 120) {
			isFinish = true;
		}
	}

	/**
	 * Maps a tile code to its column in the strip: 9 bamboo, 9 dots, 9 characters, then 7 honors,
	 * 8 px each. Example: 23 gives (23-21+9)*8 = 88. Codes outside the ranges, such as 100, leave
	 * choicex unchanged.
	 */
	public void choice(int tag) {
		if (tag >= 1 && tag <= 9) {
			choicex = (tag - 1) * BLOCKWIDTH;
		} else if (tag >= 21 && tag <= 29) {
			choicex = (tag - 21 + 9) * BLOCKWIDTH;
		} else if (tag >= 41 && tag <= 49) {
			choicex = (tag - 41 + 18) * BLOCKWIDTH;
		} else if (tag >= 61 && tag <= 67) {
			choicex = (tag - 61 + 27) * BLOCKWIDTH;
		}
	}

	/**
	 * Paints felt green over a rectangle whose x2 and y2 are width and height. The clip stays set
	 * afterwards, so every later draw sets its own.
	 */
	private void grounddraw(Graphics g, int x1, int y1, int x2, int y2) {
		g.setClip(x1, y1, x2, y2);
		g.setColor(0x43a014);
		g.fillRect(x1, y1, x2, y2);
	}

	/**
	 * Shows only the window (x1,y1,width,height) of an image placed with its top-left at (x2,y2),
	 * so shifting (x2,y2) picks a region of a sprite sheet.
	 */
	private void coverdraw(Graphics g, int x1, int y1, int width, int height,
			Image table, int x2, int y2) {
		g.setClip(x1, y1, width, height);
		g.drawImage(table, x2, y2, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Drawing the strip at x - choicex puts the tile's column under the 8 by 14 window at x.
	 * Example: tile 23 at x 10 draws the strip at -78.
	 */
	private void drawpai(Graphics g, int x, int y, int pai) {
		choice(pai);
		coverdraw(g, x, y, BLOCKWIDTH, BLOCKHEIGHT, image, x - choicex, y);

	}

	private void firstdraw(Graphics g) {
		fa = true;
		y = 0;
		changeNO1 = 0;
		changeNO2 = 0;
		changeID1 = 0;
		changeID2 = 0;
		grounddraw(g, 0, 0, w, h);
		coverdraw(g, 5, 97, 88, 12, chi1, 5, 97);
		// The 26 draws alternate: even i go to value1[i/2], odd i to value2[i/2], so each hand
		// fills slots 0 to 12.
		for (int i = 0; i <= 25; i++) {
			hand();
			if (i % 2 == 0) {
				value1[i / 2] = tag;
			} else if (i % 2 == 1) {
				value2[i / 2] = tag;
			}
		}
		// Nine face-down tiles in the middle row, x 115 down to 51, stand for the wall; the round
		// wind tile goes to their left at x 10.
		for (int i = 0; i <= 8; i++) {
			coverdraw(g, 115 - i * BLOCKWIDTH, 52, BLOCKWIDTH, BLOCKHEIGHT, pai,
					115 - i * BLOCKWIDTH, 52);
		}
		drawpai(g, 10, 52, feng);
		// Animates the deal. The timer repaints every 300 ms; each paint reveals slot y of both
		// hands with fadraw, then moves y on, and it stops the timer when y reaches 12.
		timer = new Timer();
		timer.schedule(new DealTask(), 300, 300);
	}

	// 发牌动画：每次刷新后发出下一张
	private class DealTask extends TimerTask {
		/**
		 * Runs on the timer thread. paint moves y on, so repaints that merge into one paint skip
		 * no slot.
		 */
		public void run() {
			repaint();
		}

	}

	/**
	 * Reveals slot y of the human's hand and a face-down tile at slot y of the computer's; paint
	 * advances y afterwards.
	 */
	private void fadraw(Graphics g) {

		drawpai(g, normalx1[y], normaly1, value1[y]);
		coverdraw(g, normalx2[y], normaly2, BLOCKWIDTH, BLOCKHEIGHT, pai1,
				normalx2[y], normaly2);

	}

	/**
	 * The drawn tile goes into slot value1max; sortdraw also set tagID there, so the new tile
	 * starts selected and raised. The flags below end any claim or concealed-kong offer from the
	 * last step, and the bar is repainted unlit.
	 */
	private void handdraw1(Graphics g) {
		hand();
		tagx1 = normalx1[value1max];
		value1[value1max] = tag;
		isPass1 = false;
		isMove = false;
		exeMove = true;
		exeUp = false;
		isDown = false;
		exeChi = false;
		exePeng = false;
		exeGang = false;
		isChange = false;
		exeGang1 = false;
		isGang1 = false;
		exeHu = false;
		down = true;
		coverdraw(g, 5, 97, 88, 12, chi1, 5, 97);

		drawpai(g, tagx1, tagy1, tag);

	}

	/**
	 * The computer's draw always lands in slot 13, outside the 0 to 12 range its claim checks
	 * scan, and shows face down at tagx2.
	 */
	private void handdraw2(Graphics g) {
		hand();
		value2[13] = tag;

		coverdraw(g, tagx2, normaly2, BLOCKWIDTH, BLOCKHEIGHT, pai1, tagx2,
				normaly2);

	}

	/**
	 * Insertion sort of slots 0..m, ascending; 100 sorts after every tile code, so empty slots
	 * gather at the tail. Each element smaller than an earlier one is inserted at the first larger
	 * position. Example: {5,100,3} with m 2 becomes {3,5,100}.
	 */
	private void sort(int m, int[] value10) {
		int temp;
		for (int i = 1; i <= m; i++) {
			for (int j = 0; j < i; j++) {
				if (value10[i] < value10[j]) {
					temp = value10[i];
					for (int k = i; k >= j + 1; k--) {
						value10[k] = value10[k - 1];
					}
					value10[j] = temp;
				}
			}
		}
	}

	/**
	 * Sorts the human's hand, redraws the concealed part (slots 0 to 13-changeNO1; melds fill the
	 * rest of the row), and stores the first empty slot in value1max and tagID. With no empty slot
	 * both keep their values.
	 */
	private void sortdraw(Graphics g) {
		sort(13, value1);
		for (int i = 0; i <= 13 - changeNO1; i++) {
			if (value1[i] == 100) {
				grounddraw(g, normalx1[i], normaly1, BLOCKWIDTH, BLOCKHEIGHT);
			} else {
				drawpai(g, normalx1[i], normaly1, value1[i]);
			}
		}
		for (int i = 0; i <= 13; i++) {
			if (value1[i] == 100) {
				value1max = i;
				tagID = i;
				break;
			}
		}

	}

	private void sort2() {
		sort(13, value2);
	}

	/**
	 * Lowers the previously selected tile to normaly1 and raises the new one at tagy1; clearing
	 * BLOCKHEIGHT+3 rows covers both raised and resting positions.
	 */
	private void movepaint(Graphics g) {
		grounddraw(g, oldtagx, tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, oldtagx, normaly1, oldtag);

		grounddraw(g, tagx1, tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, tagx1, tagy1, tag);
	}

	/**
	 * Moves the selected tile to the human's river and compacts the hand.
	 */
	private void passpaint(Graphics g) {
		isPass1 = false;
		isFire = false;
		exeMove = false;
		grounddraw(g, tagx1, tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);

		// passID already counts this discard. As dealer the first discard has passID 1; otherwise
		// paint set passID to 1 for the computer's first discard, so the human's first has 2. Both
		// map to column 0.
		if (zhuang) {
			passx = 1 + (passID - 1 - changeID1) * (BLOCKWIDTH + 1);
		} else if (!zhuang) {
			passx = 1 + (passID - 2 - changeID1) * (BLOCKWIDTH + 1);
		}
		passy = 67;
		// Rows hold 14 tiles of 9 px, 126 px, and alternate between y 67 and 81. Example: dealer,
		// passID 15, changeID1 0 gives passx 127, drawn at x 1, y 81; from 253 it goes back to y
		// 67, over the first row.
		if (passx >= 127 && passx <= 244) {
			passy = passy + 14;
			passx = passx - 126;
		} else if (passx >= 253 && passx <= 370) {
			passy = 67;
			passx = passx - 252;
		} else if (passx >= 379 && passx <= 496) {
			passy = passy + 14;
			passx = passx - 378;
		}
		drawpai(g, passx, passy, tag);
		// Emptying the slot before sortdraw lets the sort close the gap and set value1max to the
		// new empty slot.
		value1[tagID] = 100;
		sortdraw(g);
	}

	/**
	 * Checks for a concealed kong with the tile just drawn. If found, the keys are saved for a
	 * preview, UP becomes active, moving stays allowed, and the kong button is lit.
	 */
	private void exeGangdraw1(Graphics g) {
		exegang(value1);
		if (gang) {
			key1 = i1;
			key2 = i2;
			key3 = i3;
			exeUp = true;
			exeMove = true;
			exeGang1 = true;

			// Clipping to x 5 to 27 while drawing the bar at -83 shows image columns 88 to 110.
			// The buttons at x 5, 27, 49 and 71 (kong, chi, peng, win) have lit copies 88 px to
			// the right.
			coverdraw(g, 5, 97, BLOCKWIDTH1, BLOCKHEIGHT1, chi1, -83, 97);

		}

	}

	/**
	 * UP preview of the concealed kong: the three matching tiles are redrawn raised.
	 */
	private void isGangdraw1(Graphics g) {
		exeMove = false;

		if (isGang1) {
			grounddraw(g, normalx1[key1], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key1], tagy1, value1[key1]);

			grounddraw(g, normalx1[key2], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key2], tagy1, value1[key2]);

			grounddraw(g, normalx1[key3], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key3], tagy1, value1[key3]);

		}

	}

	private void doGangdraw1(Graphics g) {
		// A kong of a dragon (65 to 67), or of the round wind, adds one fan.
		if (value1[key1] >= 65 && value1[key1] <= 67) {
			fan1++;

		} else if (value1[key1] == feng) {
			fan1++;
		}
		int i1 = value1[key1];
		int i2 = value1[key2];
		int i3 = value1[key3];
		// All four copies leave the hand: the three exegang found and the drawn tile in slot
		// value1max.
		value1[key1] = 100;
		value1[key2] = 100;
		value1[key3] = 100;
		value1[value1max] = 100;
		grounddraw(g, normalx1[key1], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		grounddraw(g, normalx1[key2], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		grounddraw(g, normalx1[key3], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		grounddraw(g, normalx1[value1max], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		sortdraw(g);
		// Melds fill the row from the right, 27 px each; the fourth tile is drawn over them at
		// 105. Example: the first meld sits at 119, 110 and 101, the second 27 px further left.
		drawpai(g, 119 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i1);
		drawpai(g, 110 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i2);
		drawpai(g, 101 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i3);
		drawpai(g, 105 - changeNO1 * (BLOCKWIDTH + 1), normaly1, tag);

		coverdraw(g, 5, 97, 88, 12, chi1, 5, 97);

		// Only three of the four tiles are recorded, matching the three-per-meld layout countScore
		// reads.
		value4[changeNO1] = i1;
		value4[changeNO1 + 1] = i2;
		value4[changeNO1 + 2] = tag;

		changeNO1 = changeNO1 + 3;

		// A kong needs a replacement tile, so the human draws again at once.
		handdraw1(g);
		doGang1 = false;
		isUp = false;

	}

	public void paint(Graphics g) {

		// First round: feng starts at 61 with the human as dealer. Later rounds keep feng and
		// zhuang as the last win left them.
		if (isFirst && !fa) {
			feng = 61;
			zhuang = true;
			firstdraw(g);
		} else if (isNew && !fa) {
			newGame();
			firstdraw(g);
		}

		// change runs ahead of the chain, so a LEFT or RIGHT switch of claim type is drawn in the
		// same paint.
		if (isChange) {
			change(g);
		}
		// Deal animation: each timer tick reveals slot y; at y 12 the last pair has been shown,
		// the timer stops and the first turn starts.
		if (fa) {
			fadraw(g);
			if (y == 12) {
				timer.cancel();
				timer = null;
				fa = false;
				isFirst = false;
				isNew = false;
				sort2();
				sortdraw(g);
				// Human dealer: draws the fourteenth tile and is offered a self-drawn win or a
				// concealed kong.
				if (zhuang) {
					handdraw1(g);
					exeHudraw(g);
					exeGangdraw1(g);
				} else if (!zhuang) {
					passID = 1;
					handdraw2(g);
					hudraw2(g);
					if (!hu2) {
						computerpass(g);
						sort2();
						exeHudraw(g);
						exeChidraw(g);
						exePengdraw(g);
						exeGangdraw(g);
						changevalue[0] = exeChi;
						changevalue[1] = exePeng;
						changevalue[2] = exeGang;

						// The human draws only when no chi, peng, kong or win on the computer's
						// discard is pending.
						if (!exeChi && !exePeng && !exeGang && !exeHu) {
							handdraw1(g);
							exeHudraw(g);
							exeGangdraw1(g);

						}
					}
				}

			}
			// y advances after the check, so the last tick shows slot 12 before the timer stops.
			y++;
		} else if (doHu && !hu2 && !isFinish) {
			doHudraw(g);

		}

		else if (isGang1) {
			isGangdraw1(g);
		} else if (doGang1) {
			doGangdraw1(g);
			exeHudraw(g);
			if (exeHu) {
				fan1 = fan1 + 2;
			}
			exeGangdraw1(g);
		} else if (isMove) {
			movepaint(g);
		} else if (isPass1) {
			passpaint(g);
			computerDo(g);
			if (!hu2) {
				exeHudraw(g);
				exeChidraw(g);
				exePengdraw(g);
				exeGangdraw(g);
				changevalue[0] = exeChi;
				changevalue[1] = exePeng;
				changevalue[2] = exeGang;

				if (!exeChi && !exePeng && !exeGang && !exeHu) {
					// With nothing to claim the round ends if the wall is down to 16 tiles; else
					// the human draws, and a self-drawn win gains one fan.
					finish();
					if (isFinish) {
						finishdraw(g);
					} else {
						handdraw1(g);
						exeHudraw(g);
						if (exeHu) {
							fan1++;
						}
						exeGangdraw1(g);

					}
				}

			}
		} else if (isDown) {
			downdraw(g);
		} else if ((exeChi || exePeng || exeGang) && !isChi && !isPeng
				&& !isGang && !isUp && isFire) {
			finish();
			if (isFinish) {
				finishdraw(g);
			} else {
				handdraw1(g);
				exeHudraw(g);

				exeGangdraw1(g);

			}

		}

		else if (isGang) {
			isGangdraw(g);
		} else if (isPeng) {
			isPengdraw(g);
		} else if (isChi) {
			isChidraw(g);
		} else if (doChi) {
			doChidraw(g);
		} else if (doPeng) {
			doPengdraw(g);
		} else if (doGang) {
			// Exposed kong on a discard: after the replacement draw a win is worth two extra fan.
			doGangdraw(g);
			exeHudraw(g);
			if (exeHu) {
				fan1 = fan1 + 2;
			}
			exeGangdraw1(g);
		}
	}

	/**
	 * Drawn round: the computer's tiles are shown up to its first empty slot and a message covers
	 * the table. isFinish, set by finish, makes the next FIRE start a new round.
	 */
	private void finishdraw(Graphics g) {
		for (int i = 0; i <= 13; i++) {

			if (value2[i] != 100) {
				drawpai(g, normalx2[i], normaly2, value2[i]);

			} else if (value2[i] == 100) {
				break;
			}
		}
		grounddraw(g, 0, 15, 128, 98);
		g.setColor(BLUE);
		g.setFont(bigFont);
		g.drawString("流局！", 50, 40, Graphics.TOP | Graphics.LEFT);
		g.drawString("按提机键开始下一局！", 50, 70, Graphics.TOP | Graphics.LEFT);

	}

	private void doHudraw(Graphics g) {

		sort2();

		for (int i = 0; i <= 13; i++) {

			if (value2[i] != 100) {
				drawpai(g, normalx2[i], normaly2, value2[i]);

			} else if (value2[i] == 100) {
				break;
			}
		}

		// The winning tile is drawn at rest in the selected slot.
		drawpai(g, tagx1, normaly1, tag);
		exeHu = false;
		exeMove = false;
		isFinish = true;
		grounddraw(g, 0, 15, 128, 98);
		// fan1 holds the fan gathered during the round and countScore adds pattern fan. Each fan
		// moves 10 points: fan 3 takes 30 from score2 and adds 30 to score1.
		fan = fan1;
		countScore(g);
		score2 = score2 - 10 * fan;
		score1 = score1 + 10 * fan;
		g.setColor(BLUE);
		g.setFont(bigFont);
		g.drawString("-" + 10 * fan, 70, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString("=" + score2, 70, 45, Graphics.TOP | Graphics.LEFT);

		g.drawString("+" + 10 * fan, 70, 70, Graphics.TOP | Graphics.LEFT);
		g.drawString("=" + score1, 70, 85, Graphics.TOP | Graphics.LEFT);
		// The wind only advances when dealership passes back to the human: 61, 62, 63, 64, then 61
		// again. A dealer win keeps it.
		if (!zhuang && feng >= 61 && feng <= 63) {
			feng++;
		} else if (!zhuang && feng == 64) {
			feng = 61;
		}
		zhuang = true;

	}

	/**
	 * Cycles claim types with changevalue: from chi to peng, else kong; from peng to kong, else
	 * chi, and nothing is redone if neither; from kong to chi, else peng. The concealed tiles are
	 * then redrawn at rest up to the first empty slot, clearing the last preview.
	 */
	private void change(Graphics g) {
		if (t == 0) {
			for (int i = 1; i <= 2; i++) {
				if (changevalue[i] == true) {
					t = i;
					break;
				}
			}
			changedraw(g);
		} else if (t == 1) {
			if (changevalue[2] == true) {
				t = 2;
				changedraw(g);
			} else if (changevalue[0] == true) {
				t = 0;
				changedraw(g);
			}
		} else if (t == 2) {
			for (int i = 0; i <= 1; i++) {
				if (changevalue[i] == true) {
					t = i;
					break;
				}
			}
			changedraw(g);
		}
		isChange = false;
		for (int i = 0; i <= 13; i++) {
			if (value1[i] != 100) {
				grounddraw(g, normalx1[i], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
				drawpai(g, normalx1[i], normaly1, value1[i]);
			} else if (value1[i] == 100) {
				return;
			}
		}

	}

	/**
	 * Makes t the only offered claim: the other exe flags are cleared, the chosen check runs again
	 * to refresh keys and light its button, and its is flag is set so the next paint raises its
	 * tiles.
	 */
	private void changedraw(Graphics g) {

		if (t == 0) {
			exePeng = false;
			exeGang = false;
			exeChidraw(g);

			isChi = true;
			isPeng = false;
			isGang = false;
		} else if (t == 1) {

			exeChi = false;
			exeGang = false;

			exePengdraw(g);
			isChi = false;
			isGang = false;
			isPeng = true;
		} else if (t == 2) {
			exeChi = false;
			exePeng = false;
			exeGangdraw(g);

			isGang = true;
			isPeng = false;
			isChi = false;

		}

	}

	/**
	 * Offers a chi on tag, the computer's discard. keymin and keymax are the first and last shapes
	 * available and key starts at keymin; LEFT and RIGHT step key between them.
	 */
	private void exeChidraw(Graphics g) {

		exechi(value1);
		if (chi == true) {
			key1 = i1;
			key2 = i2;
			key3 = i3;
			key4 = i4;
			chivalue[0] = isexist1 && isexist2;
			chivalue[1] = isexist2 && isexist3;
			chivalue[2] = isexist3 && isexist4;
			exeChi = true;
			exeMove = false;
			exeUp = true;

			coverdraw(g, 27, 97, BLOCKWIDTH1, BLOCKHEIGHT1, chi1, -83, 97);

			for (int i = 0; i <= 2 && i >= 0; i++) {
				if (chivalue[i]) {
					keymin = i;
					key = keymin;
					break;
				}
			}
			for (int i = 2; i <= 2 && i >= 0; i--) {
				if (chivalue[i]) {
					keymax = i;
					break;
				}
			}

		}

	}

	/**
	 * The first available shape at or after key decides which two tiles are raised (key11, key12)
	 * and which two are drawn at rest (key13, key14). Shape 0 raises tag-2 and tag-1, shape 1
	 * tag+1 and tag-1, shape 2 tag+1 and tag+2.
	 */
	private void isChidraw(Graphics g) {

		key11 = key1;
		key12 = key2;
		key13 = key3;
		key14 = key4;

		// Resets t so that change() cycles onward from chi.
		t = 0;
		int i = 100;
		for (i = key; i <= keymax && i >= keymin; i++) {
			if (chivalue[i]) {
				break;
			}

		}
		if (i == 1) {
			key13 = key1;
			key14 = key4;
			key12 = key2;
			key11 = key3;
		} else if (i == 2) {
			key13 = key1;
			key14 = key2;
			key12 = key4;
			key11 = key3;
		}
		grounddraw(g, normalx1[key13], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key13], normaly1, value1[key13]);

		grounddraw(g, normalx1[key14], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key14], normaly1, value1[key14]);

		grounddraw(g, normalx1[key12], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key12], tagy1, value1[key12]);

		grounddraw(g, normalx1[key11], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key11], tagy1, value1[key11]);

	}

	/**
	 * The raised pair becomes key1 and key2 for draw1, which melds them with tag.
	 */
	private void doChidraw(Graphics g) {

		key1 = key11;
		key2 = key12;

		draw1(g);

	}

	/**
	 * DOWN cancels a preview by redrawing all four candidate tiles at rest.
	 */
	private void downdraw(Graphics g) {
		isDown = false;
		grounddraw(g, normalx1[key1], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key1], normaly1, value1[key1]);

		grounddraw(g, normalx1[key2], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key2], normaly1, value1[key2]);

		grounddraw(g, normalx1[key3], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key3], normaly1, value1[key3]);

		grounddraw(g, normalx1[key4], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, normalx1[key4], normaly1, value1[key4]);

	}

	/**
	 * Offers a peng when exepeng finds two copies of tag; the peng button at x 49 is lit.
	 */
	private void exePengdraw(Graphics g) {

		exepeng(value1);
		if (peng) {

			key1 = i1;
			key2 = i2;
			exeUp = true;
			exeMove = false;
			exePeng = true;
			coverdraw(g, 49, 97, BLOCKWIDTH1, BLOCKHEIGHT1, chi1, -83, 97);

		}

	}

	private void isPengdraw(Graphics g) {
		if (isPeng) {

			grounddraw(g, normalx1[key1], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key1], tagy1, value1[key1]);

			grounddraw(g, normalx1[key2], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key2], tagy1, value1[key2]);
		}
	}

	/**
	 * Same fan rule as the concealed kong, then draw1 makes the meld.
	 */
	private void doPengdraw(Graphics g) {
		if (tag >= 65 && tag <= 67) {
			fan1++;

		} else if (tag == feng) {
			fan1++;

		}

		draw1(g);

	}

	/**
	 * Offers an exposed kong on the computer's discard; unlike exeGangdraw1 moving stops, so the
	 * human must claim or decline first.
	 */
	private void exeGangdraw(Graphics g) {

		exegang(value1);
		if (gang) {

			key1 = i1;
			key2 = i2;
			key3 = i3;
			exeUp = true;
			exeMove = false;
			exeGang = true;

			coverdraw(g, 5, 97, BLOCKWIDTH1, BLOCKHEIGHT1, chi1, -83, 97);

		}

	}

	private void isGangdraw(Graphics g) {
		if (isGang) {

			grounddraw(g, normalx1[key1], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key1], tagy1, value1[key1]);

			grounddraw(g, normalx1[key2], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key2], tagy1, value1[key2]);

			grounddraw(g, normalx1[key3], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
			drawpai(g, normalx1[key3], tagy1, value1[key3]);

		}

	}

	private void doGangdraw(Graphics g) {
		if (tag >= 65 && tag <= 67) {
			fan1++;

		} else if (tag == feng) {
			fan1++;
		}
		// Three copies leave the hand; the fourth is the discard in tag, drawn as the third meld
		// tile, with i3 drawn over at 105.
		int i1 = value1[key1];
		int i2 = value1[key2];
		int i3 = value1[key3];
		value1[key1] = 100;
		value1[key2] = 100;
		value1[key3] = 100;
		grounddraw(g, normalx1[key1], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		grounddraw(g, normalx1[key2], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		grounddraw(g, normalx1[key3], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		sortdraw(g);
		drawpai(g, 119 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i1);
		drawpai(g, 110 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i2);
		drawpai(g, 101 - changeNO1 * (BLOCKWIDTH + 1), normaly1, tag);
		drawpai(g, 105 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i3);

		coverdraw(g, 5, 97, 88, 12, chi1, 5, 97);

		value4[changeNO1] = i1;
		value4[changeNO1 + 1] = i2;
		value4[changeNO1 + 2] = i3;
		// changeID2 grows because the computer's discard left its river; passx2 and passy2 still
		// point at it, and it is erased after the replacement draw.
		changeID2++;
		changeNO1 = changeNO1 + 3;

		handdraw1(g);

		grounddraw(g, passx2, passy2, BLOCKWIDTH, BLOCKHEIGHT);
		doGang = false;
		isUp = false;

	}

	/**
	 * isHumanDo makes exeHu put tag into slot value1max rather than 13; it is cleared at once, so
	 * computer checks use slot 13.
	 */
	private void exeHudraw(Graphics g) {
		isHumanDo = true;
		exeHu(value1);
		isHumanDo = false;
		if (exeHu) {

			coverdraw(g, 71, 97, BLOCKWIDTH1, BLOCKHEIGHT1, chi1, -83, 97);

		}
	}

	/**
	 * Key handling only changes flags; the repaint and serviceRepaints at the end make paint run
	 * the resulting step before this returns.
	 */
	protected void keyPressed(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		switch (gameAction) {
		case Canvas.UP:
			// With a win offered, UP drops it so the next FIRE acts on a claim instead; DOWN or
			// the next draw sets down again.
			if (exeHu == true) {
				down = false;
			}
			if (exeUp == true) {

				// Priority when several claims are lit: concealed kong, kong, peng, then chi.
				if (exeGang1) {
					isGang1 = true;
				} else if (exeGang) {
					isGang = true;
				} else if (exePeng) {
					isPeng = true;
				} else if (exeChi) {
					isChi = true;
				}
				exeUp = false;
				isUp = true;
			}

			break;
		case Canvas.LEFT:
			if (exeMove) {
				oldtag = value1[tagID];
				oldtagx = tagx1;
				// Moves the selection one slot, 9 px, left; from slot 0 it wraps to value1max, the
				// drawn-tile slot. Example: tagID 0 with value1max 13 jumps to x 118.
				if (tagID > 0 && tagID <= value1max) {
					tagx1 = tagx1 - 9;
					tagID = tagID - 1;
				} else if (tagID == 0) {
					tagx1 = normalx1[value1max];
					tagID = value1max;
				}
				tag = value1[tagID];
				isMove = true;
			} else if (isUp && isChi) {
				// In a chi preview LEFT first steps through chi shapes, and only at keymin
				// switches claim type via change.
				if (key <= keymin) {
					isChange = true;
				} else {
					key = key - 1;
				}
			} else if (isUp && isPeng || isUp && isGang) {
				isChange = true;
			}
			break;
		case Canvas.RIGHT:
			if (exeMove) {
				oldtag = value1[tagID];
				oldtagx = tagx1;
				// Mirrors LEFT: from value1max it wraps to slot 0 at x 1.
				if (tagID < value1max && tagID >= 0) {
					tagx1 = tagx1 + 9;
					tagID = tagID + 1;
				} else if (tagID == value1max) {
					tagx1 = 1;
					tagID = 0;
				}
				tag = value1[tagID];
				isMove = true;
			} else if (isUp && isChi) {
				if (key >= keymax) {
					isChange = true;
				} else {
					key = key + 1;
				}
			} else if (isUp && isPeng || isUp && isGang) {
				isChange = true;
			}
			break;
		case Canvas.DOWN:
			// DOWN cancels any preview; exeUp is set so UP can preview again.
			if (isGang1) {
				isGang1 = false;
				exeMove = true;
			}
			isChi = false;
			isPeng = false;
			isGang = false;
			isUp = false;
			exeUp = true;
			isDown = true;
			down = true;
			break;

		case Canvas.FIRE:
			// With a win offered and not dropped by UP, FIRE declares it. While the round runs it
			// otherwise confirms a concealed kong, declines an offered claim, discards the
			// selected tile, or confirms a previewed claim. After a round ends it starts the next.
			if (exeHu && down) {
				doHu = true;
			}

			else if (!doHu && !isFinish) {
				if (isGang1) {
					isGang1 = false;
					doGang1 = true;
				} else if ((exeChi || exePeng || exeGang) && !isUp) {
					isMove = false;
					isChi = false;
					isPeng = false;
					isGang = false;
					isFire = true;
				} else if (!exeChi && !exePeng && !exeGang) {
					isMove = false;
					isPass1 = true;
					// passID counts this discard before passpaint places it.
					passID++;
				} else if (isUp && isChi) {
					doChi = true;
					exeUp = false;
					isChi = false;
				} else if (isUp && isPeng) {
					doPeng = true;
					exeUp = false;
					isPeng = false;
				} else if (isUp && isGang) {
					doGang = true;
					exeUp = false;
					isGang = false;
				}
			} else {
				doHu = false;
				isNew = true;
			}
			break;

		}
		repaint();
		serviceRepaints();
	}

	/**
	 * Computer chi on the human's discard. The shape prefers tag-1 with tag+1, then tag+1 with
	 * tag+2, else keeps tag-2 with tag-1 as exechi left i1 and i2.
	 */
	private void chidraw2(Graphics g) {
		chi = false;

		exechi(value2);
		if (chi == true) {
			tagx2 = tagx2 + 27;
			doChi2 = true;
			if (isexist2 && isexist3) {
				i1 = i2;
				i2 = i3;
			} else if (isexist3 && isexist4) {
				i1 = i3;
				i2 = i4;
			}
			// The claimed tile is erased from the human's river and the meld drawn face up from x
			// 1 at the top, 27 px per meld; tagx2 moves past it so the next drawn tile shows after
			// the melds.
			grounddraw(g, passx, passy, BLOCKWIDTH, BLOCKHEIGHT);
			grounddraw(g, 1 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 1 + changeNO2 * (BLOCKWIDTH + 1), normaly2, value2[i1]);

			grounddraw(g, 10 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 10 + changeNO2 * (BLOCKWIDTH + 1), normaly2, value2[i2]);

			grounddraw(g, 19 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 19 + changeNO2 * (BLOCKWIDTH + 1), normaly2, tag);
			value5[changeNO2] = value2[i1];
			value5[changeNO2 + 1] = value2[i2];
			value5[changeNO2 + 2] = tag;
			// changeID1 keeps the human's later discards contiguous now that this one left the
			// river.
			changeID1++;
			changeNO2 = changeNO2 + 3;
			value2[i1] = 100;
			value2[i2] = 100;
			sort2();
		}

	}

	/**
	 * Computer peng. It declines when tag also fits a sequence with two of its own tiles, keeping
	 * that sequence; computerDo tries chi afterwards.
	 */
	private void pengdraw2(Graphics g) {
		exepeng(value2);
		if (peng == true) {
			// These locals shadow the fields, so exechi's stored results are left as they were.
			boolean isexist1 = false;
			boolean isexist2 = false;
			boolean isexist3 = false;
			boolean isexist4 = false;
			for (int i = 0; i <= 12; i++) {
				if (value2[i] == tag - 2) {
					isexist1 = true;
				} else if (value2[i] == tag - 1) {
					isexist2 = true;

				} else if (value2[i] == tag + 1) {
					isexist3 = true;

				} else if (value2[i] == tag + 2) {
					isexist4 = true;

				}
			}
			if (isexist1 && isexist2) {
				return;
			} else if (isexist3 && isexist4) {
				return;
			} else if (isexist2 && isexist3) {
				return;
			}

			doPeng2 = true;
			tagx2 = tagx2 + 27;
			grounddraw(g, passx, passy, BLOCKWIDTH, BLOCKHEIGHT);
			grounddraw(g, 1 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 1 + changeNO2 * (BLOCKWIDTH + 1), normaly2, value2[i1]);

			grounddraw(g, 10 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 10 + changeNO2 * (BLOCKWIDTH + 1), normaly2, value2[i2]);

			grounddraw(g, 19 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 19 + changeNO2 * (BLOCKWIDTH + 1), normaly2, tag);
			if (tag >= 65 && tag <= 67) {
				fan2++;
			} else if (tag == feng) {
				fan2++;

			}
			value5[changeNO2] = value2[i1];
			value5[changeNO2 + 1] = value2[i2];
			value5[changeNO2 + 2] = tag;
			changeID1++;
			changeNO2 = changeNO2 + 3;
			value2[i1] = 100;
			value2[i2] = 100;
			sort2();

		}
	}

	/**
	 * Computer kong on the human's discard, with the same sequence rule as pengdraw2; after the
	 * meld it takes a replacement tile unless the wall is exhausted.
	 */
	private void gangdraw2(Graphics g) {
		exegang(value2);
		if (gang == true) {
			boolean isexist1 = false;
			boolean isexist2 = false;
			boolean isexist3 = false;
			boolean isexist4 = false;
			for (int i = 0; i <= 12; i++) {
				if (value2[i] == tag - 2) {
					isexist1 = true;

				} else if (value2[i] == tag - 1) {
					isexist2 = true;
				} else if (value2[i] == tag + 1) {
					isexist3 = true;
				} else if (value2[i] == tag + 2) {
					isexist4 = true;
				}

			}

			if (isexist1 && isexist2) {
				return;
			} else if (isexist3 && isexist4) {
				return;
			} else if (isexist2 && isexist3) {
				return;
			}
			doGang2 = true;
			tagx2 = tagx2 + 27;
			grounddraw(g, passx, passy, BLOCKWIDTH, BLOCKHEIGHT);
			grounddraw(g, 1 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 1 + changeNO2 * (BLOCKWIDTH + 1), normaly2, value2[i1]);

			grounddraw(g, 10 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 10 + changeNO2 * (BLOCKWIDTH + 1), normaly2, value2[i2]);

			grounddraw(g, 19 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 19 + changeNO2 * (BLOCKWIDTH + 1), normaly2, value2[i3]);

			// The fourth tile is drawn at offset 15, over the second and third.
			grounddraw(g, 15 + changeNO2 * (BLOCKWIDTH + 1), normaly2, 10, BLOCKHEIGHT);
			drawpai(g, 15 + changeNO2 * (BLOCKWIDTH + 1), normaly2, tag);
			if (tag >= 65 && tag <= 67) {
				fan2++;

			} else if (tag == feng) {
				fan2++;

			}
			value5[changeNO2] = value2[i1];
			value5[changeNO2 + 1] = value2[i2];
			value5[changeNO2 + 2] = tag;
			changeID1++;
			changeNO2 = changeNO2 + 3;
			value2[i1] = 100;
			value2[i2] = 100;
			value2[i3] = 100;

			finish();
			if (isFinish) {
				finishdraw(g);
			} else {
				handdraw2(g);
				sort2();
			}

		}

	}

	/**
	 * Looks for a discard that leaves the computer ready. Each live wall tile is tried as a
	 * candidate added to the hand (slots 0 to 13, plus tag unless a chi or peng was just made) and
	 * tested as in exeHu, over 15 slots; success leaves one spare tile, which is discarded. hutag
	 * keeps the candidate that completed the hand.
	 */
	private void tingdraw(Graphics g) {

		for (int t = 0; t <= total; t++) {

			if (value[t] != 0) {
				int[] huvalue = { 100, 100, 100, 100, 100, 100, 100, 100, 100,
						100, 100, 100, 100, 100, 100 };
				int[] huvalue1 = { 100, 100, 100, 100, 100, 100, 100, 100,
						100, 100, 100, 100, 100, 100, 100 };
				int[] huvalue2 = { 100, 100, 100, 100, 100, 100, 100, 100,
						100, 100, 100, 100, 100, 100, 100 };
				int[] duivalue = { 100, 100, 100, 100, 100, 100, 100 };
				int[] sanvalue = { 100, 100, 100, 100 };
				int[] sanvalue1 = { 100, 100, 100, 100 };
				int[] san = { 0, 0, 0, 0 };
				int[] san2 = { 0, 0, 0, 0 };
				int i1 = 0;
				int i2 = 0;
				int m = 0;
				int n = 0;

				// Once one candidate succeeds the rest are skipped.
				if (exeTing) {
					return;
				}
				for (int i = 0; i <= 13; i++) {
					huvalue[i] = value2[i];
				}
				if (!doChi2 && !doPeng2) {
					huvalue[13] = tag;
				} else {
					huvalue[13] = 100;
				}
				huvalue[14] = value[t];

				// Sorting puts honors after suit tiles and empties, 100, at the end.
				sort(14, huvalue);
				// 对子的判定
				for (int i = 0; i <= 13; i++) {
					// Each pair skips its second tile, so three equal tiles give one pair at the
					// first index. Example: 5,5,5,7 gives a pair at 0 only.
					if (huvalue[i] != 100 && huvalue[i] == huvalue[i + 1]) {
						duivalue[m] = i;
						i++;
						m++;
					} else if (huvalue[i] == 1000) {
						break;
					}
				}
				// 刻子的判定
				for (int i = 0; i <= 12; i++) {
					if (huvalue[i] != 100 && huvalue[i] == huvalue[i + 1]
							&& huvalue[i + 1] == huvalue[i + 2]) {
						// sanvalue holds pung start indices; san marks which entries are used.
						sanvalue[n] = i;

						san[n] = 1;
						i = i + 2;
						n++;
					} else if (huvalue[i] == 100) {
						break;
					}
				}

				if (m == 0) {
					exeTing = false;
				} else {
					// Each pair is tried in turn as the eye.
					for (int h = 0; h <= m - 1; h++) {
						if (exeTing) {
							break;
						}
						for (int j = 0; j <= 14; j++) {

							huvalue1[j] = huvalue[j];
						}
						for (int j = 0; j <= 3; j++) {
							san2[j] = san[j];

							sanvalue1[j] = sanvalue[j];
						}

						huvalue1[duivalue[h]] = 100;
						huvalue1[duivalue[h] + 1] = 100;
						// A pung starting where the pair was removed can no longer be used.
						for (int i = 0; i <= 3; i++) {
							if (sanvalue1[i] == duivalue[h]) {

								sanvalue1[i] = 100;
								san2[i] = 0;

							}
						}
						// Sorting moves dropped entries, 100, to the end, so the remaining y pungs
						// fill slots 0 to y-1; san2 is then rebuilt to flag exactly those.
						sort(3, sanvalue1);

						// 刻子的顺序还得变
						int y = 0;
						for (int i = 0; i <= 3; i++) {
							if (san2[i] == 1) {
								y++;
							}
						}
						if (y == 1) {
							san2[0] = 1;
							san2[1] = 0;
							san2[2] = 0;
							san2[3] = 0;
						} else if (y == 2) {
							san2[0] = 1;
							san2[1] = 1;
							san2[2] = 0;
							san2[3] = 0;
						} else if (y == 3) {
							san2[0] = 1;
							san2[1] = 1;
							san2[2] = 1;
							san2[3] = 0;
						} else if (y == 4) {
							san2[0] = 1;
							san2[1] = 1;
							san2[2] = 1;
							san2[3] = 1;
						}
						// 依次尝试去掉刻子的各种组合，再看剩下的牌能否全部组成顺子
						int[] san1 = { 0, 0, 0, 0 };
						// The bound is 2^y - 1, so every subset of the y pungs is tried, with san1
						// a binary counter whose lowest digit is san1[0]. Example: y 2 tries none,
						// first, second, then both.
						for (int i = 0; i <= san2[3] * 2 * 2 * 2 + san2[2] * 2
								* 2 + san2[1] * 2 + san2[0]; i++) {
							if (exeTing) {
								break;
							}
							for (int j = 0; j <= 14; j++) {
								huvalue2[j] = huvalue1[j];
							}

							for (int j = 0; j <= 3; j++) {
								if (san1[j] == 1) {
									huvalue2[sanvalue1[j]] = 100;
									huvalue2[sanvalue1[j] + 1] = 100;
									huvalue2[sanvalue1[j] + 2] = 100;
								}
							}

							// Greedy sequence removal in ascending order: an honor still present
							// stops the scan, since honors sort last and can't form sequences. For
							// each tile v the last v+1 and v+2 after it are taken. Example:
							// 2,3,4,6,7,8 clears all six.
							for (int j = 0; j <= 14; j++) {
								if (huvalue2[j] >= 61 && huvalue2[j] <= 67) {
									break;
								} else if (huvalue2[j] != 100
										&& huvalue2[j] < 61) {
									// 取一个值把后面所有的值都取出来放在数组里面，判断有没有其他符合的
									boolean exist1 = false;
									boolean exist2 = false;
									for (int x = j + 1; x <= 14; x++) {
										if (huvalue2[x] == huvalue2[j] + 1) {
											i1 = x;
											exist1 = true;
										} else if (huvalue2[x] == huvalue2[j] + 2) {
											i2 = x;
											exist2 = true;
										}
									}
									if (exist1 && exist2) {
										huvalue2[j] = 100;
										huvalue2[i1] = 100;
										huvalue2[i2] = 100;
									}

								}

							}

							int l = 0;
							for (int j = 0; j <= 14; j++) {
								if (huvalue2[j] == 100) {
									l++;
								}
							}
							// 14 of the 15 slots empty means exactly one tile is left over.
							if (l == 14) {
								exeTing = true;
							}
							if (exeTing) {
								// The last non-empty slot holds the spare tile; its first copy in
								// the computer's hand is removed and discarded, and the ready
								// marker is drawn.
								for (int j = 0; j <= 14; j++) {
									if (huvalue2[j] != 100) {
										tag = huvalue2[j];
									}
								}
								for (int j = 0; j <= 14; j++) {
									if (value2[j] == tag) {
										value2[j] = 100;
										break;
									}
								}
								isTing = true;
								hutag = value[t];
								computerpasspaint(g);
								coverdraw(g, 100, 17, 25, 5, ting, 100, 17);
							}
							san1[0]++;
							for (int j = 0; j <= 2; j++) {
								if (san1[j] == 2) {
									san1[j + 1] = san1[j + 1] + 1;
									san1[j] = 0;
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Picks and discards one computer tile, trying strategies 0 to 11 until one discards and sets
	 * ispass2. Once ready it throws the tile just drawn in slot 13.
	 */
	private void computerpass(Graphics g) {

		ispass2 = false;
		// This local array shadows the round-wind field within this method.
		int[] feng = new int[14];
		int[] feng1 = new int[14];
		int[] tiao = new int[14];
		int[] tong = new int[14];
		int[] wan = new int[14];
		for (int i = 0; i <= 13; i++) {
			feng[i] = 100;
			feng1[i] = 100;
			tiao[i] = 100;
			tong[i] = 100;
			wan[i] = 100;
		}
		int fengNO = 0;
		int tiaoNO = 0;
		int tongNO = 0;
		int wanNO = 0;
		if (!isTing) {
			// Splits the hand by suit, keeping hand order.
			for (int i = 0; i <= 13; i++) {
				if (value2[i] >= 61 && value2[i] <= 67) {
					feng[fengNO] = value2[i];
					feng1[fengNO] = value2[i];
					fengNO++;
				} else if (value2[i] >= 1 && value2[i] <= 9) {
					tiao[tiaoNO] = value2[i];
					tiaoNO++;

				} else if (value2[i] >= 21 && value2[i] <= 29) {
					tong[tongNO] = value2[i];
					tongNO++;

				} else if (value2[i] >= 41 && value2[i] <= 49) {
					wan[wanNO] = value2[i];
					wanNO++;

				}
			}

			for (int i = 0; i <= 11; i++) {
				if (ispass2 == true) {
					break;
				}
				// 第一步查询听牌

				if (i == 0) {
					// A successful ready search has already discarded, so nothing else runs.
					tingdraw(g);
					if (isTing) {
						sort2();
						return;
					}
					sort2();
				} else if (i == 1) {
					// Honors held two or more times are cleared from feng1, leaving lone honors,
					// and the first of those is discarded. Example: 62,62,65 leaves 65.
					for (int k = 0; k <= 12; k++) {
						for (int j = k + 1; j <= 13; j++) {
							if (feng[k] == feng[j] && feng[k] != 100) {
								feng1[k] = 100;
								feng1[j] = 100;
							}
						}
					}
					for (int k = 0; k <= 13; k++) {
						if (feng1[k] != 100) {
							tag = feng1[k];
							for (int j = 0; j <= 13; j++) {
								if (value2[j] == feng1[k]) {
									value2[j] = 100;
									break;
								}

							}
							computerpasspaint(g);
							ispass2 = true;
							break;
						}
					}
				} else if (i == 2) {
					// Steps 2 to 7 discard an isolated end tile of each suit, lowest then highest;
					// 8 to 10 a suit tile with gaps on both sides; 11 falls back to slot 0.
					bi1draw(g, tiao);
				} else if (i == 3) {
					bi2draw(g, tiao);
				} else if (i == 4) {
					bi1draw(g, tong);
				} else if (i == 5) {
					bi2draw(g, tong);
				} else if (i == 6) {
					bi1draw(g, wan);
				} else if (i == 7) {
					bi2draw(g, wan);
				} else if (i == 8) {
					kadraw(g, tiao);
				} else if (i == 9) {
					kadraw(g, tong);
				} else if (i == 10) {
					kadraw(g, wan);
				} else if (i == 11) {
					tag = value2[0];
					value2[0] = 100;
					computerpasspaint(g);
					ispass2 = true;
				}
			}
		} else {
			// Ready: discard the drawn tile, whose code is still in tag.
			value2[13] = 100;
			computerpasspaint(g);

		}

	}

	/**
	 * Discards the lowest tile of a suit list when it is the only one or the next is at least 2
	 * higher. Example: 3,6,7 discards 3, while 3,4 keeps both.
	 */
	private void bi1draw(Graphics g, int[] b) {
		if (b[0] != 100 && b[1] == 100 || b[0] != 100 && b[1] != 100
				&& b[1] - b[0] >= 2) {
			tag = b[0];

			for (int j = 0; j <= 13; j++) {
				if (value2[j] == b[0]) {
					value2[j] = 100;
					break;
				}

			}
			computerpasspaint(g);
			ispass2 = true;
		}
	}

	/**
	 * Discards the highest tile of a suit list when the one below is at least 2 lower. Example:
	 * 3,4,8 finds i 2 and discards 8.
	 */
	private void bi2draw(Graphics g, int[] b) {
		int i = 0;
		// Two tiles are required, so i ends at least 1 and b[i-1] exists.
		if (b[0] != 100 && b[1] != 100) {
			for (int j = 0; j <= 13; j++) {
				if (b[j] == 100) {
					i = j - 1;
					break;
				} else if (b[13] != 100) {
					i = 13;
					break;
				}
			}
			if (b[i] - b[i - 1] >= 2) {
				tag = b[i];
				for (int j = 0; j <= 13; j++) {
					if (value2[j] == b[i]) {
						value2[j] = 100;
						break;
					}

				}
				computerpasspaint(g);
				ispass2 = true;
			}
		}
	}

	/**
	 * Discards a tile whose gaps to both neighbours in the suit list are at least 2. Example:
	 * 2,5,8 gives gaps 3 and 3 and discards 5.
	 */
	private void kadraw(Graphics g, int[] b) {
		int[] c = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100 };
		for (int j = 0; j <= 12; j++) {
			if (b[j] != 100 && b[j + 1] != 100) {
				c[j] = b[j + 1] - b[j];
			}
		}
		for (int j = 0; j <= 11; j++) {
			// Unset gaps stay 100, which would pass the test for at least 2, hence the extra
			// checks.
			if (c[j] >= 2 && c[j + 1] >= 2 && c[j] != 100 && c[j + 1] != 100) {
				tag = b[j + 1];
				for (int k = 0; k <= 13; k++) {
					if (value2[k] == tag) {
						value2[k] = 100;
						break;
					}
				}
				computerpasspaint(g);
				ispass2 = true;
				break;
			}
		}
	}

	/**
	 * Erases the computer's drawn-tile spot and draws tag in its river, right to left from x 119
	 * in rows of 14 that alternate y 37 and 23. Example: passID 15 with changeID2 0 gives -7,
	 * drawn at x 119, y 23.
	 */
	private void computerpasspaint(Graphics g) {

		grounddraw(g, tagx2, tagy2, BLOCKWIDTH, BLOCKHEIGHT);
		passx2 = 119 - (passID - 1 - changeID2) * (BLOCKWIDTH + 1);
		passy2 = 37;
		if (passx2 >= -124 && passx2 <= -7) {
			passy2 = passy2 - 14;
			passx2 = passx2 + 126;
		} else if (passx2 >= -250 && passx2 <= -133) {
			passy2 = 37;
			passx2 = passx2 + 252;
		} else if (passx2 >= -376 && passx2 <= -259) {
			passy2 = passy2 - 14;
			passx2 = passx2 + 378;
		}

		drawpai(g, passx2, passy2, tag);
	}

	/**
	 * The computer answers the human's discard in tag. Not ready: a win, kong, peng or chi on it,
	 * each claim followed by a discard; with none it draws, unless the round is drawn, and
	 * discards. Ready: only a win is taken.
	 */
	private void computerDo(Graphics g) {
		if (!isTing) {
			for (int i = 0; i <= 4; i++) {
				// Claim flags are cleared on each pass, so each step tests only its own claim.
				doGang2 = false;
				doPeng2 = false;
				doChi2 = false;
				if (i == 0) {
					hudraw2(g);
					if (hu2) {
						break;
					}
				}
				if (i == 1) {
					gangdraw2(g);
					if (doGang2) {

						computerpass(g);
						sort2();

						break;
					}
				} else if (i == 2) {

					pengdraw2(g);
					if (doPeng2) {
						computerpass(g);
						sort2();
						break;
					}
				} else if (i == 3) {

					chidraw2(g);
					if (doChi2) {
						computerpass(g);
						sort2();
						break;
					}
				} else if (i == 4) {
					finish();
					if (isFinish) {
						finishdraw(g);
					} else {
						handdraw2(g);
						computerpass(g);
						sort2();
					}
				}
			}
		} else {

			hudraw2(g);
			if (!hu2) {

				finish();
				if (isFinish) {
					finishdraw(g);
				} else if (score1 < 1500 && noHu != 12) {
					handdraw2(g);
					// A self-drawn win adds one fan. hudraw2 moves the points, so the fan is added
					// before it and taken back when the draw does not win.
					fan2++;
					hudraw2(g);
					if (!hu2) {
						fan2--;
						computerpass(g);
						sort2();

						noHu++;

					}
				} else {
					// Otherwise the awaited tile hutag is put in slot 13 as tag and the win is
					// declared with it.
					tag = hutag;
					value2[13] = hutag;
					hudraw2(g);
				}

			}

		}
	}

	/**
	 * Checks a computer win with tag in slot 13. On success the hand is shown, fan2 plus pattern
	 * fan is scored at 10 points per fan from score1 to score2, doHu makes the next FIRE start a
	 * new round, and the human loses dealership.
	 */
	private void hudraw2(Graphics g) {

		// exeHu() leaves the flag as it was when pairs exist but nothing fits, so it is cleared
		// first; it is cleared again on success so it does not read as a win offered to the human.
		exeHu = false;
		exeHu(value2);
		if (exeHu) {
			exeHu = false;
			hu2 = true;

			drawpai(g, tagx2, normaly2, tag);

			for (int i = 0; i <= 13; i++) {

				if (value2[i] != 100) {
					drawpai(g, normalx2[i], normaly2, value2[i]);

				} else if (value2[i] == 100) {
					break;
				}
			}
			grounddraw(g, 0, 15, 128, 98);
			fan = fan2;
			countScore(g);
			score2 = score2 + 10 * fan;
			score1 = score1 - 10 * fan;
			g.setColor(BLUE);
			g.setFont(bigFont);
			g.drawString("+" + 10 * fan, 70, 30, Graphics.TOP | Graphics.LEFT);
			g.drawString("=" + score2, 70, 45, Graphics.TOP | Graphics.LEFT);
			g.drawString("-" + 10 * fan, 70, 70, Graphics.TOP | Graphics.LEFT);
			g.drawString("=" + score1, 70, 85, Graphics.TOP | Graphics.LEFT);
			doHu = true;
			zhuang = false;

		}
	}

	/**
	 * Adds pattern fan to fan for the winner and draws the pattern's name. hu2 picks the
	 * computer's tiles, else the human's; the concealed tiles, the winning tile and three recorded
	 * tiles per meld are merged into value8.
	 */
	private void countScore(Graphics g) {
		boolean duiduihu = false;
		boolean qing = false;
		boolean hun = false;
		int[] value6 = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100 };
		int[] value8 = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100 };
		int[] value7 = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100 };

		if (hu2) {
			// The computer's drawn tile stays in slot 13 until value6 is filled.
			for (int i = 0; i <= 13; i++) {
				value6[i] = value2[i];
			}
			value6[13] = tag;
			sort2();
			for (int i = 0; i <= 11; i++) {
				value7[i] = value5[i];
			}
		} else {
			for (int i = 0; i <= 13; i++) {
				value6[i] = value1[i];
			}
			// The human's winning tile goes into the first empty slot.
			value6[value1max] = tag;
			for (int i = 0; i <= 11; i++) {
				value7[i] = value4[i];
			}
		}
		int l = 0;
		for (int i = 0; i <= 13; i++) {
			value8[i] = value6[i];
		}
		// Meld tiles are appended from the first empty slot. Example: with two melds, 7 concealed
		// tiles plus the winning one fill 0 to 7 and the six meld tiles 8 to 13.
		for (int j = 0; j <= 13; j++) {
			if (value8[j] == 100) {
				l = j;
				break;
			}
		}
		for (int j = 0; j <= 11; j++) {
			if (value7[j] != 100) {
				value8[l + j] = value7[j];
			}
		}
		sort(13, value8);

		// Passes: 0 full flush, 1 half flush, 2 duiduihu, 4 dragon or round-wind pungs in the
		// concealed part, 5 the plain-win fan.
		for (int i = 0; i <= 5; i++) {
			if (i == 0) {
				int k = 0;
				for (int j = 0; j <= 12; j++) {
					// Sorted, a gap of at most 8 between neighbours means the same suit, since
					// suits start 20 apart. Example: bamboo 1 to 9 passes, but 9 then dots 21 is a
					// gap of 12. All 13 gaps must pass for 4 fan.
					if (value8[j] != 100 && value8[j + 1] != 100
							&& value8[j + 1] - value8[j] >= -8
							&& value8[j + 1] - value8[j] <= 8) {
						k++;
					}
				}
				if (k == 13) {
					qing = true;
					fan = fan + 4;
				}
			} else if (i == 1 && !qing) {
				int k = 0;
				for (int j = 0; j <= 12; j++) {
					// Same test, but a neighbour that is an honor also counts, giving 2 fan for
					// one suit mixed with honors; checked only without a full flush.
					if (value8[j] != 100
							&& value8[j + 1] != 100
							&& value8[j + 1] - value8[j] >= -8
							&& value8[j + 1] - value8[j] <= 8
							|| value8[j + 1] >= 61 && value8[j + 1] <= 67) {
						k++;
					}
				}
				if (k == 13) {
					hun = true;
					fan = fan + 2;
				}
			} else if (i == 2) {
				int aa = 0;
				int k = 0;
				// Each tile with an equal partner elsewhere is cleared along with it; if all 14
				// are cleared, every tile had a partner and duiduihu scores 3 fan. Example: 5,5,5
				// clears all three.
				for (int j = 0; j <= 13; j++) {
					if (value8[j] != 0) {
						aa = value8[j];
					}

					for (int m = 0; m <= 13; m++) {
						if (value8[m] == aa && m != j) {
							value8[j] = 100;
							value8[m] = 100;
						}

					}

				}
				for (int j = 0; j <= 13; j++) {
					if (value8[j] == 100) {
						k++;
					}
				}
				if (k == 14) {
					duiduihu = true;
					fan = fan + 3;
				}

			} else if (i == 4) {
				for (int j = 0; j <= 12; j++) {
					int k = 0;
					// k counts later copies; k of 2 marks the first tile of a triple, so each such
					// pung scores once. Example: 65,65,65 adds 1.
					if (value6[j] >= 65 && value6[j] <= 67 || value6[j] == feng) {
						for (int m = j + 1; m <= 13; m++) {
							if (value6[j] == value6[m]) {
								k++;
							}
						}
					}
					if (k == 2) {
						fan++;
					}
				}
			} else if (i == 5) {
				// A win with none of the three patterns still scores one fan.
				if (!qing && !hun && !duiduihu) {
					fan++;
					g.setColor(BLUE);
					g.setFont(bigFont);
					g.drawString("平胡", 25, 55, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		if (hun && duiduihu) {
			g.setColor(BLUE);
			g.setFont(bigFont);
			g.drawString("混对", 25, 55, Graphics.TOP | Graphics.LEFT);
		} else if (qing && duiduihu) {
			g.setColor(BLUE);
			g.setFont(bigFont);
			g.drawString("清对", 25, 55, Graphics.TOP | Graphics.LEFT);
		} else if (duiduihu) {
			g.setColor(BLUE);
			g.setFont(bigFont);
			g.drawString("对对胡", 25, 55, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Honors, 61 and up, can't form a chi. For suit tiles the last index of each of tag-2 to tag+2
	 * in slots 0 to 12 is kept in i1 to i4; suits are 20 apart and codes such as 0, 10, 19 or 30
	 * are no tiles, so no match crosses suits. chi holds if any of the three shapes is complete.
	 */
	private void exechi(int[] value10) {
		isexist1 = false;
		isexist2 = false;
		isexist3 = false;
		isexist4 = false;
		if (tag < 61) {
			for (int i = 0; i <= 12; i++) {
				if (value10[i] == tag - 2) {
					isexist1 = true;
					i1 = i;
				} else if (value10[i] == tag - 1) {
					isexist2 = true;
					i2 = i;
				} else if (value10[i] == tag + 1) {
					isexist3 = true;
					i3 = i;
				} else if (value10[i] == tag + 2) {
					isexist4 = true;
					i4 = i;
				}
			}
			chi = isexist1 && isexist2 || isexist2 && isexist3
					|| isexist3 && isexist4;
		} else {
			chi = false;
		}
	}

	/**
	 * Counts copies of tag in slots 0 to 12, keeping the first two indices; two or more allow a
	 * peng. As a side effect t becomes 1 at the second copy.
	 */
	private void exepeng(int[] value10) {
		peng = false;
		int j = 0;
		for (int i = 0; i <= 12; i++) {
			if (value10[i] == tag) {
				j++;
				if (j == 1) {
					i1 = i;
				} else if (j == 2) {
					t = 1;
					i2 = i;
				}
			}
		}
		if (j >= 2) {
			peng = true;
		}
	}

	/**
	 * A kong needs exactly three copies of tag among the held tiles: before slot value1max in the
	 * human's hand, in slots 0..12 of the computer's. i1 to i3 hold their indices. It also sets t
	 * to the current claim type.
	 */
	private void exegang(int[] value10) {
		gang = false;
		int j = 0;
		for (int i = 0; i <= (value10 == value1 ? value1max : 13) - 1; i++) {
			if (value10[i] == tag) {
				j++;
				if (j == 1) {
					i1 = i;
				} else if (j == 2) {
					t = 1;
					i2 = i;
				} else if (j == 3) {
					t = 2;
					i3 = i;
				}
			}
		}
		if (j == 3) {
			gang = true;
		}
	}

	/**
	 * Melds key1, key2 and the claimed tag as a chi or peng, then leaves the human to discard.
	 * Example: after a discard value1max is 13; removing two tiles makes sortdraw set it to 11,
	 * and the decrement selects slot 10, the last held tile.
	 */
	private void draw1(Graphics g) {

		int i1 = value1[key1];
		int i2 = value1[key2];

		value1[key1] = 100;
		value1[key2] = 100;
		grounddraw(g, normalx1[key1], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		grounddraw(g, normalx1[key2], tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		sortdraw(g);
		drawpai(g, 119 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i1);
		drawpai(g, 110 - changeNO1 * (BLOCKWIDTH + 1), normaly1, i2);
		drawpai(g, 101 - changeNO1 * (BLOCKWIDTH + 1), normaly1, tag);

		coverdraw(g, 5, 97, 88, 12, chi1, 5, 97);

		value4[changeNO1] = i1;
		value4[changeNO1 + 1] = i2;
		value4[changeNO1 + 2] = tag;
		// changeID2 grows because the computer's discard left its river; it is erased at passx2,
		// passy2 below.
		changeID2++;
		changeNO1 = changeNO1 + 3;
		value1max--;
		tag = value1[value1max];
		tagx1 = normalx1[value1max];
		tagID = value1max;
		grounddraw(g, tagx1, tagy1, BLOCKWIDTH, BLOCKHEIGHT + 3);
		drawpai(g, tagx1, tagy1, tag);
		grounddraw(g, passx2, passy2, BLOCKWIDTH, BLOCKHEIGHT);
		exeChi = false;
		exePeng = false;
		exeGang = false;
		doChi = false;
		doPeng = false;
		// No draw follows a claim: exeMove lets the human pick a discard at once.
		exeMove = true;
		isUp = false;
	}

	/**
	 * Sets exeHu when the hand plus tag splits into one pair and sets of three: each pair is tried
	 * as the eye, every subset of the found pungs removed, then sequences removed greedily, and a
	 * win empties all 14 slots. Without any pair exeHu becomes false; otherwise it is only ever
	 * set to true.
	 */
	private void exeHu(int[] value10) {

		int[] huvalue = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100 };
		int[] huvalue1 = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100 };
		int[] huvalue2 = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100 };
		int[] duivalue = { 100, 100, 100, 100, 100, 100, 100 };
		int[] sanvalue = { 100, 100, 100, 100 };
		int[] sanvalue1 = { 100, 100, 100, 100 };
		int[] san = { 0, 0, 0, 0 };
		int[] san2 = { 0, 0, 0, 0 };
		int i1 = 0;
		int i2 = 0;
		int m = 0;
		int n = 0;

		for (int i = 0; i <= 13; i++) {
			huvalue[i] = value10[i];
		}
		if (isHumanDo) {
			huvalue[value1max] = tag;
		} else {
			huvalue[13] = tag;
		}

		sort(13, huvalue);
		// 对子的判定
		for (int i = 0; i <= 12; i++) {
			// Scanning to 12 keeps i+1 inside the 14 slots; each pair skips its second tile.
			if (huvalue[i] != 100 && huvalue[i] == huvalue[i + 1]) {
				duivalue[m] = i;
				i++;
				m++;
			} else if (huvalue[i] == 100) {
				break;
			}
		}
		// 刻子的判定
		for (int i = 0; i <= 11; i++) {
			if (huvalue[i] != 100 && huvalue[i] == huvalue[i + 1]
					&& huvalue[i + 1] == huvalue[i + 2]) {
				sanvalue[n] = i;
				san[n] = 1;
				i = i + 2;
				n++;
			} else if (huvalue[i] == 100) {
				break;
			}
		}

		if (m == 0) {
			exeHu = false;
		} else {
			for (int h = 0; h <= m - 1; h++) {

				if (exeHu) {
					break;
				}
				for (int j = 0; j <= 13; j++) {
					huvalue1[j] = huvalue[j];
				}
				for (int j = 0; j <= 3; j++) {
					san2[j] = san[j];
					sanvalue1[j] = sanvalue[j];

				}

				huvalue1[duivalue[h]] = 100;
				huvalue1[duivalue[h] + 1] = 100;
				for (int i = 0; i <= 3; i++) {
					if (sanvalue1[i] == duivalue[h]) {
						sanvalue1[i] = 100;
						san2[i] = 0;

					}
				}
				sort(3, sanvalue1);
				// 刻子的顺序还得变
				int y = 0;
				for (int i = 0; i <= 3; i++) {
					if (san2[i] == 1) {
						y++;
					}
				}
				if (y == 1) {
					san2[0] = 1;
					san2[1] = 0;
					san2[2] = 0;
					san2[3] = 0;
				} else if (y == 2) {
					san2[0] = 1;
					san2[1] = 1;
					san2[2] = 0;
					san2[3] = 0;
				} else if (y == 3) {
					san2[0] = 1;
					san2[1] = 1;
					san2[2] = 1;
					san2[3] = 0;
				} else if (y == 4) {
					san2[0] = 1;
					san2[1] = 1;
					san2[2] = 1;
					san2[3] = 1;
				}
				// 依次尝试去掉刻子的各种组合，再看剩下的牌能否全部组成顺子
				int[] san1 = { 0, 0, 0, 0 };
				for (int i = 0; i <= san2[3] * 2 * 2 * 2 + san2[2] * 2 * 2
						+ san2[1] * 2 + san2[0]; i++) {
					if (exeHu) {
						break;
					}
					for (int j = 0; j <= 13; j++) {
						huvalue2[j] = huvalue1[j];
					}

					for (int j = 0; j <= 3; j++) {
						if (san1[j] == 1) {
							huvalue2[sanvalue1[j]] = 100;
							huvalue2[sanvalue1[j] + 1] = 100;
							huvalue2[sanvalue1[j] + 2] = 100;
						}
					}

					// Only j up to 11 starts a sequence, since it needs two later slots.
					for (int j = 0; j <= 11; j++) {
						if (huvalue2[j] >= 61 && huvalue2[j] <= 67) {
							break;
						} else if (huvalue2[j] != 100 && huvalue2[j] < 61) {
							// 取一个值把后面所有的值都取出来放在数组里面，判断有没有其他符合的
							boolean exist1 = false;
							boolean exist2 = false;
							for (int x = j + 1; x <= 13; x++) {
								if (huvalue2[x] == huvalue2[j] + 1) {
									i1 = x;
									exist1 = true;
								} else if (huvalue2[x] == huvalue2[j] + 2) {
									i2 = x;
									exist2 = true;
								}
							}

							if (exist1 && exist2) {
								huvalue2[j] = 100;
								huvalue2[i1] = 100;
								huvalue2[i2] = 100;

							}

						}

					}

					int l = 0;
					for (int j = 0; j <= 13; j++) {
						if (huvalue2[j] == 100) {
							l++;
						}
					}
					// All 14 slots empty means every tile was used.
					if (l == 14) {
						exeHu = true;
					}

					san1[0]++;
					for (int j = 0; j <= 2; j++) {
						if (san1[j] == 2) {
							san1[j + 1] = san1[j + 1] + 1;
							san1[j] = 0;
						}
					}
				}
			}

		}

	}

	/**
	 * Pointer events, key releases and repeats are ignored; play uses keyPressed alone.
	 */
	protected void pointerDragged(int x, int y) {
	}

	protected void keyReleased(int keyCode) {

	}

	protected void pointerReleased(int x, int y) {

	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

}

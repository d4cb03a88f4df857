/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves. It is a plain MIDP 2.0
 * Canvas switched to full-screen mode; the game calls only its constructor. In full-screen mode
 * the emulator hands the soft keys to keyPressed as -6 (left) and -7 (right).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
  protected FullCanvas() {
    setFullScreenMode(true);
  }
}

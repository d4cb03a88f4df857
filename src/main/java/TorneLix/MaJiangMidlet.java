/*
 * Runs the app as a MIDlet that is also the one ActionListener for every screen and switches the
 * Display between them. startApp shows the cover. The cover's INIT event builds the main menu and
 * game canvas, and its START event swaps the display to the menu. Menu items open lazily built
 * text views or the game. RETURN from any text view drops all three views and goes back to the
 * menu, and the exit item ends the MIDlet.
 */
package TorneLix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MaJiangMidlet extends MIDlet implements ActionListener
{

  private EMView ctrlView;
  private EMView aboutView;
  private EMView helpView;
   GameCanvas gameCanvas;

  CoverCanvas coverCanvas;

  EMMenuForm mainForm;
  EMMenuForm actForm;

  private Action menuExit;
  private Action menuStart;
  private Action menuControl;
  private Action menuAbout;
  private Action menuAct;
  private Action menuHelp;
  private Action cmdSelect;

  private Display display;

  private int act;

  public MaJiangMidlet() {
   coverCanvas=new CoverCanvas("/TorneLix/images/wel.png");
    display=Display.getDisplay(this);
  }

  /**
   * This runs on the cover's thread when INIT arrives. START arrives later on that same thread, so
   * mainForm exists before action() shows it.
   */
  private void init() {
    mainForm=new EMMenuForm();
    gameCanvas=new GameCanvas();

    // The index values 1 to 5 match the order the items are added. action() tells the items apart
    // by reference, not by index.
    menuStart=new Action("开始游戏",Action.MENU,1);
    mainForm.setMenuItem(menuStart);

    menuControl=new Action("游戏控制",Action.MENU,2);
    mainForm.setMenuItem(menuControl);

    menuHelp=new Action("帮助....",Action.MENU,3);
    mainForm.setMenuItem(menuHelp);

    menuAbout=new Action("关于....",Action.MENU,4);
    mainForm.setMenuItem(menuAbout);

    menuExit=new Action("退出游戏",Action.MENU,5);
    mainForm.setMenuItem(menuExit);

    mainForm.setActionListener(this);
  }


  private void initCtrlView()  {
    // The view is built only when it is missing. Because RETURN nulls all three views, each later
    // visit rebuilds it.
    if (ctrlView==null) {
      ctrlView=new EMView("键盘控制");
      ctrlView.addInfos(" 1.左右键控制牌的移");
      ctrlView.addInfos("   动");
      ctrlView.addInfos(" 2.上下键控制是否吃");
      ctrlView.addInfos("   碰杠");
      ctrlView.addInfos(" 3.提机键确定出牌");
      ctrlView.setActionListener(this);
    }
  }

  private void initHelpView() {
    if (helpView==null) {
      helpView=new EMView("帮助");
      helpView.addInfos(" 1.本麻将游戏为宁波");
      helpView.addInfos("   麻将");
      helpView.addInfos(" 2.每胡一局按牌面计");
      helpView.addInfos("   分,流局不计分");
      helpView.addInfos(" 2.计分方法：");
      helpView.addInfos("   清一色     4番");
      helpView.addInfos("   对对胡     3番");
      helpView.addInfos("   混一色     2番");
      helpView.addInfos("   杠头开花   2番");
      helpView.addInfos("   自摸       1番");
      helpView.addInfos("   坐家       1番");
      helpView.setActionListener(this);
    }

  }

  private void initAboutView() {
    if (aboutView==null) {
      aboutView = new EMView("关于");
      aboutView.addInfos("  宁波麻将V1.0");
      aboutView.addInfos("  示例工作室，版权所有");
      aboutView.addInfos("  www.sample-studio.example");
      aboutView.addInfos("  2003年6月16日");

      aboutView.setActionListener(this);
    }
  }

  public void startApp()   {
     // On a resume after START the cover is gone, and the display keeps the screen it had.
     if (coverCanvas==null) {
       return;
     }
     coverCanvas.setActionListener(this);
     display.setCurrent(coverCanvas);
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  public static void quitApp() {
  }

  public void action(Action act,Object canvas) {
    // INIT returns right after building the screens and leaves the cover on display until START.
    if (act.getType()==Action.INIT)  {
      init();
      return;
    }
    if (act.getType()==Action.START)  {
      // Clearing coverCanvas releases the splash screen and makes any later startApp return early.
      coverCanvas=null;
      display.setCurrent(mainForm);
    }  else if (act.getType()==Action.RETURN&&(canvas==ctrlView||canvas==aboutView||canvas==helpView)) {
      ctrlView=null;
      aboutView=null;
      helpView=null;
      display.setCurrent(mainForm);
      return;
    } else if (act==menuStart&&canvas==mainForm) {
      mainForm=null;
      display.setCurrent(gameCanvas);
    }  else if (act==menuControl&&canvas==mainForm) {
      actForm=null;
      initCtrlView();
      display.setCurrent(ctrlView);
    } else if (act==menuAbout&&canvas==mainForm) {
      actForm=null;
      initAboutView();
      display.setCurrent(aboutView);
    } else if (act  ==menuHelp&&canvas==mainForm)  {
      initHelpView();
      display.setCurrent(helpView);
    } else if (act==menuExit) {
      // destroyApp does nothing here, and notifyDestroyed tells the platform the MIDlet has
      // finished.
      destroyApp(false);
      notifyDestroyed();
    }
  }

}

/*
 * Holds a caption, a type code from the constants below and an integer index. Screens build these
 * and pass them to an ActionListener to report what happened.
 */
package TorneLix;

public class Action {
  public final static int MENU=1;
  public final static int BUTTON=2;
  public final static int INIT=3;
  public final static int START=4;
  public final static int SELECT=5;
  public final static int RETURN=6;

  int type;
  int index;
  String caption;

  public Action(String str,int ctype,int value) {
    type=ctype;
    index=value;
    caption=str;
  }

  public String getLabel()  {
    return caption;
  }

  public int getType()  {
    return type;
  }

  public int getIndex()  {
    return index;
  }

}

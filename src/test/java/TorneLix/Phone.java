/*
 * Launches the MIDlet once per JVM through MicroEmulator's Headless entry point, with in-memory
 * record stores and the system class loader. Tests then drive it with key and press, which sync
 * with the event thread, so field reads afterwards see the handled input. await polls for screens
 * that appear on their own. Every lookup goes through MIDletBridge's current MIDlet and display,
 * so it follows whichever MIDlet the emulator is running.
 */
package TorneLix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet once per test JVM in MicroEmulator's Headless mode and drives it. */
final class Phone {
  /**
   * Key code of the right soft key as delivered to a full-screen canvas.
   */
  static final int RIGHT_SOFT = -7;
  private static boolean started;

  private Phone() {}

  static synchronized void start() {
    // The method is synchronized and started is set before main is called, so repeated or
    // concurrent calls never launch a second emulator.
    if (started) {
      return;
    }
    started = true;
    // Set before the emulator starts, so AWT opens no window.
    System.setProperty("java.awt.headless", "true");
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TorneLix.MaJiangMidlet"});
  }

  /** Starts the MIDlet if need be and waits for the main menu's first paint, which arms its keys. */
  static EMMenuForm menu() {
    start();
    // okAction is read as set once the menu has painted; until then the menu's keys would not act.
    await("the main menu", () -> current() instanceof EMMenuForm && get(current(), "okAction") != null);
    return (EMMenuForm) current();
  }

  static MaJiangMidlet midlet() {
    return (MaJiangMidlet) MIDletBridge.getCurrentMIDlet();
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current() {
    return display().getCurrent();
  }

  static void await(String what, BooleanSupplier condition) {
    // Waits up to 15 seconds, polling every 20 ms. A condition that is already true returns
    // without sleeping.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Sends a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) to the current canvas. */
  static void press(int gameAction) {
    // The current screen must be a Canvas, or the cast throws; getKeyCode maps the game action to
    // this device's key code.
    key(((Canvas) current()).getKeyCode(gameAction));
  }

  static void key(int keyCode) {
    // Each key is sent as a press followed by a release, and the sync makes sure both are handled
    // before returning.
    display().keyPressed(keyCode);
    display().keyReleased(keyCode);
    sync();
  }

  /** Waits until the emulator's event thread has handled every event queued so far. */
  static void sync() {
    CountDownLatch done = new CountDownLatch(1);
    // callSerially runs the countdown only after the events already queued, so when it fires those
    // events have run.
    display().getDisplay().callSerially(done::countDown);
    try {
      if (!done.await(15, TimeUnit.SECONDS)) {
        throw new AssertionError("the event thread did not answer");
      }
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  static Object call(Object target, String name, Object... args) {
    // Only methods declared on the runtime class itself are searched, matched by name and argument
    // count; an exception thrown inside the method surfaces as an AssertionError.
    for (Method m : target.getClass().getDeclaredMethods()) {
      if (m.getName().equals(name) && m.getParameterCount() == args.length) {
        try {
          m.setAccessible(true);
          return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
          throw new AssertionError(e);
        }
      }
    }
    throw new AssertionError("no method " + name);
  }

  static Object get(Object target, String name) {
    try {
      // getDeclaredField sees only the runtime class's own fields, not those of its superclasses.
      Field f = target.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(target);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static void set(Object target, String name, Object value) {
    try {
      Field f = target.getClass().getDeclaredField(name);
      f.setAccessible(true);
      // Field.set unboxes the value for a primitive field, so an Integer fits an int field.
      f.set(target, value);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}

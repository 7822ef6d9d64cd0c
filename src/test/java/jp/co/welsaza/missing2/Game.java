package jp.co.welsaza.missing2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayDeque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the screens as a player does: taps at window coordinates, presses views, keys and menu
 * items, and follows every screen the game starts with the host's own lifecycle order.
 */
class Game {
	/**
	 * Screens that were not finished when another started, newest on top.
	 */
	private final ArrayDeque<ActivityController<? extends Activity>> under = new ArrayDeque<>();
	private ActivityController<? extends Activity> controller;
	Activity screen;
	/**
	 * Frames are drawn into this bitmap only so that onDraw runs. Its pixels are never read.
	 */
	private final Canvas display = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	/** Starts the launcher activity that the manifest names. */
	static Game launch() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		assertNotNull("no launcher activity", i);
		return new Game(i);
	}

	/** Starts a screen with the extras the game itself would give it. */
	static Game start(Class<? extends Activity> c, Object... extras) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		// Extras come as name/value pairs. An odd count throws.
		for (int n = 0; n < extras.length; n += 2) {
			Object v = extras[n + 1];
			if (v instanceof Integer) i.putExtra((String) extras[n], (Integer) v);
			else if (v instanceof Boolean) i.putExtra((String) extras[n], (Boolean) v);
			else i.putExtra((String) extras[n], (Byte) v);
		}
		return new Game(i);
	}

	private Game(Intent i) throws Exception {
		// setup() runs create, start and resume.
		controller = Robolectric.buildActivity(activityClass(i), i).setup();
		screen = controller.get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent i) throws Exception {
		// The intent must name its component explicitly.
		return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
	}

	/**
	 * Goes on to the screen that the current one started; when it started none and finished,
	 * goes back to the one beneath it.
	 */
	Game follow() throws Exception {
		// Runs pending messages first, so a start posted from a handler is seen.
		idle(0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next == null) {
			assertNotNull("nothing started and nothing beneath", under.peek());
			// A screen that started nothing must have finished. It is torn down and the one
			// beneath resumes.
			controller.pause().stop().destroy();
			controller = under.pop();
			controller.restart().resume();
		} else {
			// As on a device, the old screen is paused before the new one is created, and stopped
			// after it resumes.
			controller.pause();
			ActivityController<? extends Activity> started =
					Robolectric.buildActivity(activityClass(next), next).setup();
			// Finishing screens are destroyed. The others wait beneath for a later follow().
			if (screen.isFinishing()) {
				controller.stop().destroy();
			} else {
				controller.stop();
				under.push(controller);
			}
			controller = started;
		}
		screen = controller.get();
		idle(0);
		return this;
	}

	/** Finger down and up at a point of the window. */
	Game tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		return touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger that goes down at one point, moves to a second and is lifted there. */
	Game flick(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		return touch(MotionEvent.ACTION_UP, x1, y1);
	}

	private Game touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same. Meta state is none.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		screen.dispatchTouchEvent(e);
		e.recycle();
		idle(0);
		return this;
	}

	/** Taps the middle of a view of the current screen. */
	Game press(int id) {
		View v = screen.findViewById(id);
		assertNotNull("no view " + id, v);
		return press(v);
	}

	Game press(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The view's centre in window coordinates.
		return tap(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
	}

	Game key(int keyCode) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(0);
		return this;
	}

	Game menu(int itemId) {
		shadowOf(screen).clickMenuItem(itemId);
		idle(0);
		return this;
	}

	/** Taps the picture of the item dialog on screen, which closes it. */
	Game closeDialog() {
		View image = ShadowDialog.getLatestDialog().findViewById(R.id.image);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// (1, 1) is in the image's own coordinates, just inside its corner.
			MotionEvent e = MotionEvent.obtain(t, t, action, 1, 1, 0);
			image.dispatchTouchEvent(e);
			e.recycle();
		}
		idle(0);
		return this;
	}

	/** Presses a button of the dialog on screen, e.g. AlertDialog.BUTTON_POSITIVE. */
	Game answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle(0);
		return this;
	}

	/** The player leaves the game for a while: the screen is paused. */
	Game pause() {
		controller.pause();
		return this;
	}

	/** The device has a sensor of this type, as the host's sensor manager keeps it. */
	static void hasSensor(int type) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
	}

	/** The device's sensor of this type reports these values. */
	Game sense(int type, float... values) {
		SensorManager sm = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(type)).setValues(values).build());
		idle(0);
		return this;
	}

	/** Lets the given time pass on the screen's clock, and the screen shows a frame. */
	Game idle(long ms) {
		// Advances the main looper's clock and runs any posts that fall due within ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// the host draws no frames by itself: draw one, as the device's display would
		screen.getWindow().getDecorView().draw(display);
		return this;
	}

	<T extends Activity> T at(Class<T> c) {
		// Throws ClassCastException if another screen is showing, so this doubles as an assertion.
		return c.cast(screen);
	}
}

/*
 * Drives the sun lock screen through the Game helper with taps, keys and menu choices, then reads
 * the sun_clear extra that reaches BasicAspect_4. turn() taps a dial at a point worked out from
 * the lock view's place in the window, one step per tap. The second test relies on the dial
 * settings lasting past a fresh Game.start, so the second session only finishes the code.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SunPuzzleTest {

	/** Turns a dial of the lock on by one, as many times as given. */
	static void turn(Game g, int dial, int times) {
		View lock = g.screen.findViewById(R.id.polygon);
		int[] at = new int[2];
		lock.getLocationInWindow(at);
		for (int n = 0; n < times; n++) {
			// Dial n is tapped at lock left + 60 + 70n and lock top + 150; dial 3, for instance,
			// is tapped at left + 270.
			g.tap(at[0] + 60 + 70 * dial, at[1] + 150);
		}
	}

	static void setTheSunCode(Game g) {
		turn(g, 0, 7);
		turn(g, 1, 2);
		turn(g, 2, 5);
		turn(g, 3, 9);
	}

	@Test
	public void theDialsKeepTheirPlaceThroughHelpAndTheCodeOpensTheLock() throws Exception {
		Game g = Game.start(SunPuzzle.class, "movement_origin", 41, "sun_clear", false);
		turn(g, 0, 7);
		turn(g, 1, 2);
		g.menu(1).follow().at(Help.class);
		g.press(R.id.backButton1).follow().at(SunPuzzle.class);
		turn(g, 2, 5);
		turn(g, 3, 9);                            // open
		turn(g, 0, 1);                            // an open lock takes no input
		g.key(KeyEvent.KEYCODE_BACK).follow().at(BasicAspect_4.class);
		// The default is false, so this passes only if the extra was set to true.
		assertTrue(g.screen.getIntent().getBooleanExtra("sun_clear", false));
	}

	@Test
	public void aDialWrapsAfterNineAndAWrongCodeStaysLocked() throws Exception {
		Game g = Game.start(SunPuzzle.class, "movement_origin", 41, "sun_clear", false);
		turn(g, 0, 17);                           // 7 after a full turn
		turn(g, 1, 2);
		turn(g, 2, 5);
		turn(g, 3, 8);
		g.press(R.id.back).follow().at(BasicAspect_4.class);
		// The default is true, so this proves the extra is present and false.
		assertFalse(g.screen.getIntent().getBooleanExtra("sun_clear", true));

		g = Game.start(SunPuzzle.class, "movement_origin", 41, "sun_clear", false);
		turn(g, 3, 1);                            // 9: the saved dials are right now
		g.key(KeyEvent.KEYCODE_DPAD_CENTER).follow().at(BasicAspect_4.class);
		assertTrue(g.screen.getIntent().getBooleanExtra("sun_clear", false));
	}
}

/*
 * Drives the organ screen, Key, by tapping points of its keyboard picture and checks the note
 * CheckTouch last recorded and the extras the screen leaves with. The key positions are given on a
 * 480x272 board, and play scales them to the board view's real size and window position. The
 * @Before step resets the organ so that notes from one test never count in the next. Each test
 * reaches the organ either through the story scene or by starting Key directly with a
 * movement_origin extra.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyTest {

	/** Where the keys lie on CheckTouch's 480x272 board. */
	static final float[] C = {52, 200}, D = {115, 200}, E = {177, 200}, F = {239, 200},
			G = {301, 200}, A = {364, 200}, FS = {260, 80}, TITLE_BAND = {200, 20};

	/** Plays keys on the organ screen, each a tap on the keyboard picture. */
	static void play(Game g, float[]... keys) {
		View board = g.screen.findViewById(R.id.board);
		int[] at = new int[2];
		board.getLocationInWindow(at);
		for (float[] key : keys) {
			// Worked example: for a board drawn 960x544 at window (0, 100), key E {177, 200} is
			// tapped at (177*960/480, 100 + 200*544/272) = (354, 500).
			g.tap(at[0] + key[0] * board.getWidth() / 480f, at[1] + key[1] * board.getHeight() / 272f);
		}
	}

	static void playTheWallTune(Game g) {
		play(g, E, G, A, FS, D, C);
	}

	@Before
	public void newGame() {
		// Called on a plain new Key that is never started as an activity, only so that resetOrgan
		// puts the organ back to its starting state.
		new Key().resetOrgan();
	}

	@Test
	public void eachKeyOfTheBoardPlaysItsNoteAndBackLeavesTheOrganShut() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.CAUTION_ORGAN);
		// After 5200 ms idle the caution story moves on to the organ by itself.
		g.idle(5200).follow().at(Key.class);
		play(g, E);
		assertEquals(CheckTouch.E, CheckTouch.lastSound);
		play(g, FS);
		assertEquals(CheckTouch.Fs, CheckTouch.lastSound);
		// A tap above the keys plays nothing, so the last sound stays F sharp.
		play(g, TITLE_BAND);
		assertEquals(CheckTouch.Fs, CheckTouch.lastSound);

		g.key(KeyEvent.KEYCODE_BACK).follow().at(BasicAspect_2.class);
		// Leaving by Back goes to BasicAspect_2 with movement_origin 24 and reports the organ
		// still shut.
		assertEquals(24, g.screen.getIntent().getIntExtra("movement_origin", 0));
		assertFalse(g.screen.getIntent().getBooleanExtra("organ_clear", true));
	}

	@Test
	public void aTuneCountsFromTheFirstNoteOfThisVisit() throws Exception {
		Game g = Game.start(Key.class, "movement_origin", 21);
		play(g, E, G, A);
		// These three notes are dropped on leaving, so the next visit must play the whole tune
		// again.
		g.press(R.id.back).follow().at(BasicAspect_2.class);

		g = Game.start(Key.class, "movement_origin", 21);        // the organ again, as the room opens it
		playTheWallTune(g);
		g.follow().at(BasicAspect_2.class);
		assertTrue(g.screen.getIntent().getBooleanExtra("organ_clear", false));
	}

	@Test
	public void theTuneOpensTheOrganAndLeavingCarriesThatAlsoThroughHelp() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.CAUTION_ORGAN);
		g.menu(0).follow().at(Key.class);      // Skip gives no extras
		playTheWallTune(g);
		g.follow().at(BasicAspect_2.class);
		assertTrue(g.screen.getIntent().getBooleanExtra("organ_clear", false));

		g = Game.start(Key.class, "movement_origin", 27, "organ_clear", true);
		g.menu(1).follow().at(Help.class);
		g.press(R.id.backButton1).follow().at(Key.class);
		// With organ_clear already true, the centre key leaves straight away and keeps the organ
		// open.
		g.key(KeyEvent.KEYCODE_DPAD_CENTER).follow().at(BasicAspect_2.class);
		assertTrue(g.screen.getIntent().getBooleanExtra("organ_clear", false));
	}
}

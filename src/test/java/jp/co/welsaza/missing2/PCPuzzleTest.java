/*
 * Tests the computer puzzle, PCPuzzle, whose board toggles the line segment nearest each tap. mark
 * taps board points offset only by the board view's window position, unlike the keyboard taps,
 * which are also scaled. The tests check which marks come back as int array extras on leaving,
 * that marks survive a trip to Help, and that a solved board ignores taps and returns to
 * BasicAspect_3 rather than ZoomAspect_3.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PCPuzzleTest {

	/** The twelve segments around the middle nine cells, in board coordinates. */
	static final float[][] SQUARE = {
			{110, 100}, {160, 100}, {210, 100}, {110, 250}, {160, 250}, {210, 250},
			{85, 125}, {85, 175}, {85, 225}, {235, 125}, {235, 175}, {235, 225}};

	/** Taps points of the computer's board. */
	static void mark(Game g, float[]... points) {
		// Points are added to the view's window position with no scaling, so they must already be
		// in the board's own pixels.
		View board = g.screen.findViewById(R.id.polygon);
		int[] at = new int[2];
		board.getLocationInWindow(at);
		for (float[] p : points) {
			g.tap(at[0] + p[0], at[1] + p[1]);
		}
	}

	@Test
	public void aTapTogglesTheNearestSegmentAndLeavingHalfDoneCarriesTheMarks() throws Exception {
		Game g = Game.start(PCPuzzle.class, "movement_origin", 36, "pc_clear", false);
		mark(g, new float[] {112, 96});          // near x1's second segment
		mark(g, new float[] {230, 170});         // near the fifth vertical line in row 2
		mark(g, new float[] {160, 245}, new float[] {160, 245}); // x4 on and off again
		mark(g, new float[] {5, 340});           // off the board
		g.key(KeyEvent.KEYCODE_BACK).follow().at(ZoomAspect_3.class);
		Intent back = g.screen.getIntent();
		assertArrayEquals(new int[] {0, 1, 0, 0, 0}, back.getIntArrayExtra("pc_answer_x1"));
		assertArrayEquals(new int[] {0, 0, 0, 0, 1, 0}, back.getIntArrayExtra("pc_answer_y2"));
		// x4 was toggled on and then off, so all five of its entries come back as zero.
		assertArrayEquals(new int[5], back.getIntArrayExtra("pc_answer_x4"));
		// An unsolved board leaves with pc_clear false and goes to ZoomAspect_3.
		assertFalse(back.getBooleanExtra("pc_clear", true));
	}

	@Test
	public void progressSurvivesHelpAndTheSolvedBoardTakesNoMoreInput() throws Exception {
		Game g = Game.start(PCPuzzle.class, "movement_origin", 36, "pc_clear", false);
		// The first eleven of the twelve segments, one short of closing the square.
		mark(g, java.util.Arrays.copyOf(SQUARE, 11));
		g.menu(1).follow().at(Help.class);
		g.press(R.id.backButton1).follow().at(PCPuzzle.class);
		mark(g, SQUARE[11]);                     // solved
		mark(g, SQUARE[0]);                      // ignored
		// Once solved, leaving goes to BasicAspect_3 with pc_clear true.
		g.press(R.id.back).follow().at(BasicAspect_3.class);
		assertTrue(g.screen.getIntent().getBooleanExtra("pc_clear", false));

		// a board that was solved before stays solved
		g = Game.start(PCPuzzle.class, "movement_origin", 36, "pc_clear", true);
		// With pc_clear true on entry, the centre key leaves at once to BasicAspect_3, the same
		// screen a fresh solve leads to.
		g.key(KeyEvent.KEYCODE_DPAD_CENTER).follow().at(BasicAspect_3.class);
	}
}

/*
 * Tests the stage select: which rooms the arrows and D-pad can reach, given the stage saved in the
 * save_data preferences; the remarks radio choice and its effect in a room; the load, new and
 * cancel dialog for a saved room; and the trip to Help and back. The chosen room is held in the
 * static StageSelect.cnt, so it carries across Game.start calls within one test, and the @Before
 * step sets it back to 0.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StageSelectTest {

	private static SharedPreferences prefs() {
		// Tests write to the same save_data preferences the app reads, so a saved stage is seen by
		// the next screen started.
		return RuntimeEnvironment.getApplication().getSharedPreferences("save_data", 0);
	}

	/**
	 * Starts the chosen room with no save present and reports which story stage the story scene
	 * received.
	 */
	private static int storyStage(Game g) throws Exception {
		g.press(R.id.select_stage).follow().at(DemoStory.class);
		return g.screen.getIntent().getIntExtra("stage", 0);
	}

	/** The chosen room is static: each test starts as a fresh process does, on room 1. */
	@Before
	public void freshProcess() {
		StageSelect.cnt = 0;
	}

	@Test
	public void theArrowsAndTheDpadMoveAmongTheUnlockedRoomsOnly() throws Exception {
		Game g = Game.start(StageSelect.class);
		// With no stage saved, every arrow stays on room 1.
		g.press(R.id.bottomRight).press(R.id.bottomLeft).press(R.id.bottomLeft);
		assertEquals(1, storyStage(g));                           // nothing saved: room 1 only

		prefs().edit().putInt("stage", 2).commit();
		g = Game.start(StageSelect.class);
		// With two rooms unlocked, right from room 2 wraps back to room 1.
		g.press(R.id.bottomRight).press(R.id.bottomRight);       // 2 wraps to 1
		g.press(R.id.bottomLeft);                                 // left from room 1 is room 2
		assertEquals(2, storyStage(g));

		prefs().edit().putInt("stage", 3).commit();
		// cnt is not reset between these starts, so room 2 stays chosen from the previous screen.
		g = Game.start(StageSelect.class);                        // room 2 is still chosen
		g.press(R.id.radio1);                                     // the D-pad starts from the radios
		// With the radios focused, D-pad right moves to room 3 and centre chooses it; up then
		// centre starts it.
		g.key(KeyEvent.KEYCODE_DPAD_RIGHT).key(KeyEvent.KEYCODE_DPAD_CENTER); // room 3
		g.key(KeyEvent.KEYCODE_DPAD_UP).key(KeyEvent.KEYCODE_DPAD_CENTER).follow().at(DemoStory.class);
		assertEquals(3, g.screen.getIntent().getIntExtra("stage", 0));
	}

	@Test
	public void theRemarksChoiceIsSavedAndTheRoomsShowRemarksOnlyWithIt() throws Exception {
		Game g = Game.start(StageSelect.class);
		g.press(R.id.radio2).press(R.id.select_stage).follow().tap(160, 200).follow().at(BasicAspect_2.class);
		// Radio 2 turns remarks on, and starting a room saves that as mutter true.
		assertTrue(prefs().getBoolean("mutter", false));
		// Tapping this empty spot shows the nothing remark only when remarks are on; with them off
		// the text stays empty.
		g.tap(300, 120);
		assertEquals(g.screen.getString(R.string.nothing),
				((TextView) g.screen.findViewById(R.id.text)).getText().toString());

		g = Game.start(StageSelect.class);
		assertTrue(((RadioButton) g.screen.findViewById(R.id.radio2)).isChecked());
		g.press(R.id.radio1).press(R.id.select_stage).follow().tap(160, 200).follow().at(BasicAspect_2.class);
		g.tap(300, 120);
		assertEquals("", ((TextView) g.screen.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void aSavedRoomOffersLoadStartAndCancel() throws Exception {
		// A save flag for slot 0 makes choosing room 1 ask whether to load it.
		prefs().edit().putBoolean("exist_save_0", true).commit();
		Game g = Game.start(StageSelect.class);
		// Radio 2 is chosen before asking; the negative answer cancels and leaves the screen
		// usable.
		g.press(R.id.radio2).press(R.id.select_stage).answer(AlertDialog.BUTTON_NEGATIVE);
		g.press(R.id.radio1);                                     // the radios still answer
		assertTrue(((RadioButton) g.screen.findViewById(R.id.radio1)).isChecked());

		// Neutral starts room 1 anew, and the positive answer to the next dialog confirms it.
		g.press(R.id.select_stage).answer(AlertDialog.BUTTON_NEUTRAL).answer(AlertDialog.BUTTON_POSITIVE);
		g.follow().at(DemoStory.class);
		assertEquals(1, g.screen.getIntent().getIntExtra("stage", 0));

		g = Game.start(StageSelect.class);
		g.press(R.id.select_stage).answer(AlertDialog.BUTTON_POSITIVE).follow().at(BasicAspect_2.class);
		// Loading the saved room places it in view 29.
		assertEquals(29, g.screen.getIntent().getIntExtra("movement_origin", 0));
	}

	@Test
	public void helpComesBackHereWithTheRemarksChoiceAndExitLeaves() throws Exception {
		Game g = Game.start(StageSelect.class);
		g.press(R.id.radio2).menu(1).follow().at(Help.class);
		// Help is told it came from the stage select through movement_origin 2.
		assertEquals(2, g.screen.getIntent().getIntExtra("movement_origin", 0));
		g.key(KeyEvent.KEYCODE_BACK).follow().at(StageSelect.class);
		assertTrue(((RadioButton) g.screen.findViewById(R.id.radio2)).isChecked());
		// Menu item 0 asks before leaving, and the positive answer finishes the activity.
		g.menu(0).answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(g.screen.isFinishing());
	}
}

/*
 * Drives DemoStory through Game and checks where each scene leads. A room's opening scene ends or
 * is skipped into its room, a cleared room's scene goes to stage select, the ending waits for its
 * dialog, and BACK follows each scene.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoStoryTest {

	/** The scene's timeline: the first tick after a second, then one each 100 ms. */
	private static void play(Game g, int ticks) {
		// For example, 260 ticks run 1000 + 26000 + 100 = 27100 ms, the last 100 as margin.
		g.idle(1000 + 100L * ticks + 100);
	}

	private static int origin(Game g) {
		return g.screen.getIntent().getIntExtra("movement_origin", 0);
	}

	@Test
	public void aRoomsStoryOpensTheRoomWhenItEndsOrBySkip() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.START_ROOM1);
		play(g, 260);
		g.follow().at(BasicAspect_2.class);
		// Room 2 must get origin 25 when reached from its opening scene.
		assertEquals(25, origin(g));

		g = Game.start(DemoStory.class, "stage", DemoStory.START_ROOM2);
		// Menu item 0 skips the scene.
		g.menu(0).follow().at(BasicAspect_3.class);
		assertEquals(35, origin(g));
	}

	@Test
	public void aClearedRoomsSceneReturnsToStageSelect() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.CLEAR_ROOM1);
		play(g, 180);
		g.follow().at(StageSelect.class);

		g = Game.start(DemoStory.class, "stage", DemoStory.CLEAR_ROOM2);
		// Here a tap ends the scene without running the clock.
		g.tap(160, 200).follow().at(StageSelect.class);
	}

	@Test
	public void theEndingShowsItsDialogAndOnlyThenATapGoesToTop() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.CLEAR_ROOM3, "endFlg", true);
		g.tap(160, 200);
		// Before the dialog appears, a tap starts no screen.
		assertNull(shadowOf(g.screen).getNextStartedActivity());
		play(g, 430);
		g.answer(AlertDialog.BUTTON_NEGATIVE).tap(160, 200).follow().at(Top.class);
	}

	@Test
	public void backGoesWhereTheSceneSays() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.CAUTION_ORGAN);
		g.key(KeyEvent.KEYCODE_BACK).follow().at(BasicAspect_2.class);
		// BACK from the organ's caution scene reaches room 2 with origin 24.
		assertEquals(24, origin(g));

		g = Game.start(DemoStory.class, "stage", DemoStory.CLEAR_ROOM3, "endFlg", false);
		g.key(KeyEvent.KEYCODE_BACK).follow().at(Top.class);

		g = Game.start(DemoStory.class, "stage", DemoStory.START_ROOM3);
		g.key(KeyEvent.KEYCODE_BACK).follow().at(StageSelect.class);
	}
}

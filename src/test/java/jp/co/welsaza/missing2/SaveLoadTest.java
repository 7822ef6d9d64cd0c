/*
 * Tests saving from room 1 and loading it back from the stage select, both by the Exit menu item
 * and by the Back key, each confirmed with the dialog's positive button. Screens are compared by
 * the drawable resource ids that Robolectric records for the main background and for image views.
 * The loaded room must show the view it was saved in, the memo as taken and equipped, and the
 * photo in the album.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	private static int background(Game g) {
		// Robolectric records the resource id each drawable was made from, so the background can
		// be compared with an R.drawable constant.
		return shadowOf(g.screen.findViewById(R.id.main).getBackground()).getCreatedFromResId();
	}

	private static int image(Game g, int id) {
		return shadowOf(((ImageView) g.screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** From the stage select, loads room 1's save. */
	private static void loadRoomOne(Game g) throws Exception {
		g.at(StageSelect.class);
		// With a save present, choosing the room asks first; the positive answer loads the save
		// instead of starting the story.
		g.press(R.id.select_stage).answer(AlertDialog.BUTTON_POSITIVE).follow().at(BasicAspect_2.class);
	}

	@Test
	public void exitAndBackSaveTheRoomAndLoadingRestoresItWithItsPhotos() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.START_ROOM1);
		g.tap(160, 200).follow().at(BasicAspect_2.class);
		g.press(R.id.bottomRight).tap(50, 200).closeDialog();    // view 2, the memo
		Room1Test.equip(g, R.id.item07);                         // memo equipped
		// Menu item 3 takes a photo of the current view, which the album shows after loading.
		g.menu(3);                                               // a photo of view 2
		// Menu item 0 saves the room and leaves once the dialog is confirmed.
		g.menu(0).answer(AlertDialog.BUTTON_POSITIVE).follow();

		loadRoomOne(g);
		assertEquals(R.drawable.cp2_base_view2_state1_on, background(g));
		// The memo's spot is empty, because taking the memo was saved.
		assertEquals(R.drawable.no_image, image(g, R.id.ImageMain));  // the memo is taken
		assertEquals(R.drawable.cp2_memo_b, image(g, R.id.itemDisp));
		g.menu(4).follow().at(Album.class);
		// The photo taken before saving fills the album's third slot.
		assertNotNull(((ImageView) g.screen.findViewById(R.id.parts3)).getDrawable());
		g.press(R.id.back).follow().at(BasicAspect_2.class);

		g.press(R.id.bottomLeft);                                // view 1
		// Back also asks; the positive answer saves the room in view 1 and leaves.
		g.key(KeyEvent.KEYCODE_BACK).answer(AlertDialog.BUTTON_POSITIVE).follow();
		loadRoomOne(g);
		assertEquals(R.drawable.cp2_base_view1_state1, background(g));
	}
}

package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Room 1 played from its story scene to its clear, as ../shared/notes/room1.md reads it. */
@RunWith(RobolectricTestRunner.class)
public class Room1Test {

	/** Opens the item list from the equip frame, equips the item in a slot, and goes back. */
	static void equip(Game g, int slot) throws Exception {
		g.press(R.id.itemIcon).follow().at(ItemList.class);
		// slot is the item's view id; back_button returns to wherever the list was opened from.
		g.press(slot).press(R.id.back_button).follow();
	}

	/** Goes back from a zoom to the room. */
	static void leaveZoom(Game g) throws Exception {
		// bottomCenter is the way out of every zoom.
		g.press(R.id.bottomCenter).follow();
	}

	/** In the item list: equips an item, opens the combine screen and combines it. */
	static void combine(Game g, int slot, int partnerSteps) throws Exception {
		// The pressed item is the one being combined; each combRight steps once through the
		// partners, so partnerSteps depends on what is held at that moment.
		g.press(slot).press(R.id.move_to_zoom).follow().at(ItemCombine.class);
		for (int n = 0; n < partnerSteps; n++) {
			g.press(R.id.combRight);
		}
		g.press(R.id.combButton);
	}

	@Test
	public void roomOneFromItsStoryToItsClear() throws Exception {
		Game g = Game.start(DemoStory.class, "stage", DemoStory.START_ROOM1);
		// One tap moves past the story scene.
		g.tap(160, 200).follow().at(BasicAspect_2.class);

		g.tap(100, 150).follow().at(ZoomAspect_2.class);          // the statue
		// The statue needs four taps before the key can be picked up.
		g.tap(150, 100).tap(150, 100).tap(150, 100).tap(150, 100);
		g.tap(140, 350).closeDialog();                            // rusty key
		leaveZoom(g);
		g.tap(250, 240).follow().tap(218, 150).closeDialog();     // pen
		leaveZoom(g);
		g.tap(170, 350).follow().tap(170, 180).closeDialog();     // lighter
		leaveZoom(g);
		g.press(R.id.bottomRight).tap(50, 200).closeDialog();     // memo
		g.press(R.id.bottomRight).press(R.id.bottomRight);        // view 4
		equip(g, R.id.item08);                                    // rusty key
		g.tap(240, 350).follow().tap(80, 200).tap(150, 270).closeDialog();   // wrench
		leaveZoom(g);
		g.tap(240, 230).follow().tap(270, 280).closeDialog();     // battery
		leaveZoom(g);
		g.press(R.id.bottomRight).tap(170, 330).follow().tap(160, 215).closeDialog(); // remote
		leaveZoom(g);
		g.press(R.id.bottomRight);                                // view 1
		equip(g, R.id.item03);                                    // wrench
		g.tap(100, 280).tap(100, 280).tap(100, 280).closeDialog(); // the girl, then oil

		g.press(R.id.itemIcon).follow().at(ItemList.class);
		// Four steps from the lighter reach the oil.
		combine(g, R.id.item04, 4);                               // lighter + oil
		g.press(R.id.zoomItem);                                   // lighter on
		g.press(R.id.listButton).follow().at(ItemList.class);
		combine(g, R.id.item01, 1);                               // battery + remote
		g.press(R.id.zoomItem);                                   // remote on
		g.press(R.id.listButton).follow().at(ItemList.class);
		combine(g, R.id.item06, 4);                               // pen + memo
		g.press(R.id.listButton).follow().at(ItemList.class);
		g.press(R.id.item04).press(R.id.back_button).follow();    // the lit lighter

		g.press(R.id.bottomLeft).tap(60, 240).follow().at(ZoomAspect_2.class);
		// The candle must be lit first; the wax key only shows after the trips out and back below.
		g.tap(215, 145);                                          // candle B lit
		for (int n = 0; n < 4; n++) {                             // time passes while it burns
			leaveZoom(g);
			g.tap(60, 240).follow();
		}
		g.tap(195, 270).closeDialog();                            // small key in the wax
		leaveZoom(g);
		g.press(R.id.bottomLeft).tap(240, 230).follow().tap(95, 200).tap(230, 175); // both candles
		leaveZoom(g);

		equip(g, R.id.item09);                                    // small key
		g.press(R.id.bottomLeft).press(R.id.bottomLeft);          // view 2
		g.tap(175, 260).tap(160, 265).closeDialog().tap(130, 180); // cover, screwdriver, cover
		equip(g, R.id.item10);                                    // screwdriver
		g.press(R.id.bottomRight).tap(155, 210);                  // the light switch's cover
		g.press(R.id.bottomLeft).tap(175, 260).tap(150, 260).follow().at(Key.class);

		// Six plain C's end the organ visit without the tune and bring up the caution scene.
		KeyTest.play(g, KeyTest.C, KeyTest.C, KeyTest.C, KeyTest.C, KeyTest.C, KeyTest.C);
		g.follow().at(DemoStory.class);
		assertEquals(DemoStory.CAUTION_ORGAN, g.screen.getIntent().getIntExtra("stage", 0));
		// The caution scene needs 5.2 s before it hands back to the organ.
		g.idle(5200).follow().at(Key.class);
		KeyTest.playTheWallTune(g);
		g.follow().at(BasicAspect_2.class);

		g.press(R.id.bottomRight).tap(50, 250).follow().at(DemoStory.class);
		assertEquals(DemoStory.CLEAR_ROOM1, g.screen.getIntent().getIntExtra("stage", 0));
		SharedPreferences pref = g.screen.getSharedPreferences("save_data", 0);
		// Clearing room 1 saves stage 2, which unlocks room 2 in the stage select.
		assertEquals(2, pref.getInt("stage", 0));
		// the room is left as a new game finds it
		assertFalse(BasicAspect_2.scoreFlg);
	}
}

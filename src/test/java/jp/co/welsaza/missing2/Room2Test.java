/*
 * Plays room 2 from its story scene to its clear through taps, flicks, key presses and a faked
 * orientation sensor. The steps must run in order: each item found is used or combined later, and
 * the power and card reader have to be set up before the switch panel and the computer. Helpers
 * from Room1Test and PCPuzzleTest do the equipping, combining and segment marking. The test ends
 * by checking that the clear story is shown and that stage 3 is saved as unlocked.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Room 2 played from its story scene to its clear, as ../shared/notes/room2.md reads it. */
@RunWith(RobolectricTestRunner.class)
public class Room2Test {

	@Test
	public void roomTwoFromItsStoryToItsClear() throws Exception {
		// Registers an orientation sensor before the room starts, so that the later sense call has
		// a sensor to report through.
		Game.hasSensor(Sensor.TYPE_ORIENTATION);
		Game g = Game.start(DemoStory.class, "stage", DemoStory.START_ROOM2);
		// A tap on the story scene moves on into the room's first view.
		g.tap(160, 200).follow().at(BasicAspect_3.class);

		g.tap(45, 240).follow().tap(119, 330).closeDialog();      // plug in the capsule
		Room1Test.leaveZoom(g);
		g.press(R.id.bottomRight).press(R.id.bottomRight);        // view 3
		g.tap(78, 233).closeDialog();                             // battery fluid
		g.press(R.id.bottomRight).tap(278, 335).follow().tap(128, 225).closeDialog(); // magnet
		Room1Test.leaveZoom(g);
		Room1Test.equip(g, R.id.item02);                          // magnet
		// The flick runs from x 250 to x 150 at the same height, a leftward drag with the magnet
		// equipped.
		g.tap(90, 190).follow().flick(250, 230, 150, 230);        // the card slides out
		Room1Test.leaveZoom(g);
		g.press(R.id.bottomLeft).tap(237, 230).closeDialog();     // card key
		g.press(R.id.bottomRight).press(R.id.bottomRight);        // view 5
		g.tap(120, 215).tap(120, 270).closeDialog();              // locker B, crank

		g.press(R.id.itemIcon).follow().at(ItemList.class);
		// Four steps right in the combine screen bring the plug up as the crank's partner.
		Room1Test.combine(g, R.id.item06, 4);                     // crank + plug
		g.press(R.id.listButton).follow().at(ItemList.class);
		g.press(R.id.back_button).follow().at(BasicAspect_3.class);
		g.press(R.id.bottomRight).press(R.id.bottomRight);        // view 1
		g.tap(237, 243).follow().tap(170, 128);                   // the generator's cover off
		Room1Test.leaveZoom(g);
		g.press(R.id.bottomLeft);                                 // view 6
		Room1Test.equip(g, R.id.item04);                          // card key
		g.tap(290, 220).follow().tap(64, 272);                    // into the reader
		Room1Test.leaveZoom(g);

		g.press(R.id.bottomRight).press(R.id.bottomRight);        // view 2
		g.tap(260, 250).follow().at(ZoomAspect_3.class);          // the switch panel
		// Each flick drags from x 60 to x 200 to turn the panel to its next side, and each tap
		// then sets that side's number.
		g.flick(60, 340, 200, 340).tap(160, 266);                 // right: 7
		g.flick(60, 340, 200, 340).tap(195, 246);                 // back: 9
		g.flick(60, 340, 200, 340).tap(151, 260);                 // left: 12
		g.flick(60, 340, 200, 340).tap(181, 247);                 // front: 3
		g.tap(162, 185).closeDialog();                            // hourglass
		Room1Test.leaveZoom(g);

		Room1Test.equip(g, R.id.item05);                          // hourglass
		g.press(R.id.itemIcon).follow().at(ItemList.class);
		g.press(R.id.move_to_zoom).follow().at(ItemCombine.class);
		// An orientation of 0, 60, 0 stands for the hourglass turned over; the sleep that follows
		// is real time, as the sand runs on its own clock.
		g.sense(Sensor.TYPE_ORIENTATION, 0, 60, 0);               // turned over
		Thread.sleep(3000);                                       // the sand runs down (1.8 s)
		g.press(R.id.zoomItem);                                   // old key
		g.press(R.id.listButton).follow().at(ItemList.class);
		g.press(R.id.back_button).follow().at(BasicAspect_3.class);
		g.press(R.id.bottomRight).press(R.id.bottomRight).press(R.id.bottomRight); // view 5
		g.tap(40, 220).tap(59, 310).closeDialog();                // locker A, battery

		g.press(R.id.itemIcon).follow().at(ItemList.class);
		Room1Test.combine(g, R.id.item01, 2);                     // battery + fluid
		g.press(R.id.listButton).follow().at(ItemList.class);
		g.press(R.id.back_button).follow().at(BasicAspect_3.class);
		g.press(R.id.bottomRight).press(R.id.bottomRight);        // view 1
		// The first two taps put the combined battery in, and the third turns the power on.
		g.tap(237, 243).follow().tap(130, 340).tap(130, 340).tap(137, 130); // battery in, power on
		Room1Test.leaveZoom(g);

		g.press(R.id.bottomLeft).tap(150, 190).follow().at(ZoomAspect_3.class);
		g.tap(280, 355).follow().at(PCPuzzle.class);
		// The square is marked in two visits of six segments each; leaving half done goes back to
		// ZoomAspect_3 and keeps the marks.
		PCPuzzleTest.mark(g, java.util.Arrays.copyOf(PCPuzzleTest.SQUARE, 6));
		g.press(R.id.back).follow().at(ZoomAspect_3.class);       // half done
		g.tap(280, 355).follow().at(PCPuzzle.class);
		// The last six close the square, so leaving now goes to BasicAspect_3.
		PCPuzzleTest.mark(g, java.util.Arrays.copyOfRange(PCPuzzleTest.SQUARE, 6, 12));
		g.press(R.id.back).follow().at(BasicAspect_3.class);

		g.press(R.id.bottomRight).press(R.id.bottomRight);        // view 2
		g.tap(148, 170).follow().at(DemoStory.class);
		assertEquals(DemoStory.CLEAR_ROOM2, g.screen.getIntent().getIntExtra("stage", 0));
		// Clearing room 2 saves stage 3 as the highest room reached.
		assertEquals(3, g.screen.getSharedPreferences("save_data", 0).getInt("stage", 0));
	}
}

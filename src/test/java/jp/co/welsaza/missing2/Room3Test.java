/*
 * Plays room 3 from its story to the true ending, then checks the other ending from a room started
 * with the grid puzzle already solved. The gate opens with a 500 ms wait, a background check, and
 * 5500 ms more before the clear story, and the ending chosen shows both in the endFlg extra and in
 * the JetPlayer segments queued. The sun and grid puzzles, the accelerometer shake and the mirror
 * scene all have to happen before the gate, in the order the test keeps. Helpers from Room1Test
 * and SunPuzzleTest do the equipping, combining and sun code.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.media.JetPlayer;
import android.view.View;

import jp.co.welsaza.stubs.ShadowJetPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/** Room 3 played from its story scene to an ending, as ../shared/notes/room3.md reads it. */
@RunWith(RobolectricTestRunner.class)
public class Room3Test {

	/** PolygonPuzzle's answer; its eleven given cells take no taps. */
	private static final int[][] CLEAR_BLOCK = {
			{3, 5, 3, 5, 5, 3},
			{5, 5, 2, 5, 1, 5},
			{5, 5, 3, 4, 5, 2},
			{3, 4, 2, 5, 2, 3},
			{5, 5, 4, 2, 3, 5},
			{5, 5, 5, 3, 5, 5},
	};

	/**
	 * Tapping the middle of the screen steps forward from the current view.
	 */
	private static void forward(Game g) {
		g.tap(160, 170);
	}

	/**
	 * Flattens the JetPlayer queue into segment and repeat count pairs, so a story's segment 8
	 * played once and segment 9 looped reads 8, 0, 9, -1.
	 */
	private static void assertQueued(int... segmentsAndRepeats) {
		ShadowJetPlayer jet = Shadow.extract(JetPlayer.getJetPlayer());
		int[] queued = jet.getQueue().stream().flatMapToInt(java.util.Arrays::stream).toArray();
		assertArrayEquals(segmentsAndRepeats, queued);
	}

	/** Opens the gate in view 5 and waits for its animation, which ends the room. */
	private static void openTheGate(Game g) throws Exception {
		// The 500 ms wait lets the gate's animation start, so its first frame is set as the main
		// view's background.
		g.tap(100, 180).idle(500);
		View main = g.screen.findViewById(R.id.main);
		assertEquals(R.drawable.cp4_base_view5_anim1, shadowOf(main.getBackground()).getCreatedFromResId());
		// The remaining 5500 ms let the animation finish and the room move on to the clear story.
		g.idle(5500).follow().at(DemoStory.class);
		assertEquals(DemoStory.CLEAR_ROOM3, g.screen.getIntent().getIntExtra("stage", 0));
	}

	@Test
	public void roomThreeToTheTrueEnding() throws Exception {
		// Registers an accelerometer before the room starts, so the shake later has a sensor to
		// report through.
		Game.hasSensor(Sensor.TYPE_ACCELEROMETER);
		Game g = Game.start(DemoStory.class, "stage", DemoStory.START_ROOM3);
		g.tap(160, 200).follow().at(BasicAspect_4.class);

		g.press(R.id.bottomRight).tap(256, 250).tap(236, 302).closeDialog();  // flashlight
		g.press(R.id.bottomRight).press(R.id.bottomRight);                    // view 4
		// The third tap opens the sun close-up, which is only looked at.
		g.tap(165, 270).tap(270, 270).tap(270, 100).follow().at(ZoomAspect_4.class); // the sun
		Room1Test.leaveZoom(g);
		g.press(R.id.bottomRight);                                            // view 1
		forward(g);
		g.press(R.id.bottomRight).tap(145, 222).follow().at(SunPuzzle.class);
		// The sun code from SunPuzzleTest is set here, and leaving goes back to the room.
		SunPuzzleTest.setTheSunCode(g);
		g.press(R.id.back).follow().at(BasicAspect_4.class);
		g.tap(240, 250).press(R.id.bottomRight);                              // view 11, view 10
		g.tap(272, 278).follow().tap(123, 315).closeDialog();                 // hand mirror
		g.tap(52, 360).tap(185, 280).closeDialog();                           // battery
		Room1Test.leaveZoom(g);
		g.tap(28, 260).follow().tap(145, 136).closeDialog();                  // can
		Room1Test.leaveZoom(g);

		g.press(R.id.itemIcon).follow().at(ItemList.class);
		Room1Test.combine(g, R.id.item07, 1);                                 // flashlight + battery
		g.press(R.id.zoomItem);                                               // lit
		g.press(R.id.listButton).follow().at(ItemList.class);
		g.press(R.id.back_button).follow().at(BasicAspect_4.class);
		g.press(R.id.bottomRight).tap(77, 220);                               // view 12, view 6
		g.press(R.id.bottomRight).press(R.id.bottomRight);                    // view 8
		g.tap(41, 319).tap(41, 319).follow().tap(141, 269).closeDialog();     // fuse
		Room1Test.leaveZoom(g);
		g.tap(188, 306).tap(188, 306).follow().tap(162, 273).closeDialog();   // small key
		Room1Test.leaveZoom(g);
		g.press(R.id.bottomLeft);                                             // view 7
		forward(g);
		g.press(R.id.bottomLeft);                                             // view 2
		Room1Test.equip(g, R.id.item05);                                      // small key
		g.tap(50, 200).follow().tap(155, 220).tap(208, 276).closeDialog();    // hand axe
		Room1Test.leaveZoom(g);

		Room1Test.equip(g, R.id.item06);                                      // hand mirror
		// The mirror is shown to the girl with it equipped; the 3000 ms wait lets the scene play
		// out, and the other test shows the ending turns on it.
		g.press(R.id.bottomRight).tap(188, 260).idle(3000);                   // the girl sees herself
		g.press(R.id.bottomRight).press(R.id.bottomRight);                    // view 1
		forward(g);
		g.press(R.id.bottomRight).tap(240, 250).press(R.id.bottomRight);      // view 10
		Room1Test.equip(g, R.id.item02);                                      // hand axe
		g.tap(144, 207).tap(145, 155).follow().tap(154, 346).closeDialog();   // cord
		Room1Test.leaveZoom(g);

		g.press(R.id.itemIcon).follow().at(ItemList.class);
		g.press(R.id.item08).press(R.id.move_to_zoom).follow().at(ItemCombine.class);
		// An x acceleration of 12 with y and z at 0 counts as a shake, which turns the combined
		// item into the start key.
		g.sense(Sensor.TYPE_ACCELEROMETER, 12, 0, 0);                         // shaken
		g.press(R.id.zoomItem);                                               // start key
		g.press(R.id.listButton).follow().at(ItemList.class);
		g.press(R.id.back_button).follow().at(BasicAspect_4.class);
		g.press(R.id.bottomLeft).press(R.id.bottomLeft);                      // view 9
		Room1Test.equip(g, R.id.item03);                                      // cord
		g.tap(85, 190).follow().tap(172, 163);                                // switchboard
		Room1Test.equip(g, R.id.item04);                                      // fuse
		g.tap(257, 223).tap(91, 230);                                         // power on
		Room1Test.leaveZoom(g);
		Room1Test.equip(g, R.id.item09);                                      // start key
		g.tap(230, 195).follow().tap(113, 213);                               // control board
		Room1Test.leaveZoom(g);
		g.press(R.id.bottomLeft).tap(77, 220).press(R.id.bottomLeft);         // view 12, 6, 5

		g.tap(220, 200).follow().at(PolygonPuzzle.class);
		View grid = g.screen.findViewById(R.id.polygon);
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		// Each cell is tapped as many times as its CLEAR_BLOCK value; cell centres sit 46 px apart
		// from (43, 91) inside the grid, so row 1, column 4, whose value is 1, gets one tap at
		// grid offset (227, 137).
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 6; c++) {
				for (int n = 0; n < CLEAR_BLOCK[r][c]; n++) {
					g.tap(at[0] + 43 + 46 * c, at[1] + 91 + 46 * r);
				}
			}
		}
		g.press(R.id.back).follow().at(BasicAspect_4.class);
		openTheGate(g);
		assertTrue(g.screen.getIntent().getBooleanExtra("endFlg", false));
		// The true ending queues segment 8 once, then loops segment 9.
		assertQueued(8, 0, 9, -1);
	}

	@Test
	public void withoutTheMirrorTheGateLeadsToTheOtherEnding() throws Exception {
		// Starts in view 47 with polygon_clear as a byte 1, which opens the gate without the rest
		// of the room, the mirror scene included.
		Game g = Game.start(BasicAspect_4.class, "movement_origin", 47, "polygon_clear", (byte) 1);
		openTheGate(g);
		assertFalse(g.screen.getIntent().getBooleanExtra("endFlg", true));
		// This ending instead queues segment 3 once, then loops segment 4.
		assertQueued(3, 0, 4, -1);
	}
}

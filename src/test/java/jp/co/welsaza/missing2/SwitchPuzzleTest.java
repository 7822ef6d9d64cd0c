package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SwitchPuzzleTest {

	/** Turns the panel: a finger moved sideways along the turntable. */
	private static void turnLeftToRight(Game g) {
		// Moving 140 px sideways counts as a turn; the 3 px shake below does not.
		g.flick(60, 340, 200, 340);
	}

	@Test
	public void panelPlayedInTheZoomClearsOnlyOnTheMemoCombinationAndGivesTheHourglass() throws Exception {
		Game g = Game.start(BasicAspect_3.class, "movement_origin", 35);
		g.press(R.id.bottomRight).tap(260, 250).follow().at(ZoomAspect_3.class);
		g.flick(160, 340, 163, 340);   // a tap on the turntable, the finger shaking a little: no turn

		turnLeftToRight(g);            // right side
		g.tap(160, 266);               // switch 7
		// the half-set panel survives a trip to the item list
		g.press(R.id.itemIcon).follow().at(ItemList.class);
		g.press(R.id.back_button).follow().at(ZoomAspect_3.class);
		// A new object sees switch 7, so the panel state is shared by every instance, not kept per
		// object.
		assertEquals(7, new SwitchPuzzle().getSwitchViewRight());
		turnLeftToRight(g);            // back side
		g.tap(195, 246);               // switch 9
		turnLeftToRight(g);            // left side
		g.tap(151, 260);               // switch 12
		turnLeftToRight(g);            // front side
		g.tap(119, 249);               // switch 4: a wrong front switch
		assertFalse(SwitchPuzzle.getSwitchClearFlg());
		// Before the panel is solved, a tap at the hourglass spot opens no dialog.
		g.tap(162, 185);
		assertNull(ShadowDialog.getLatestDialog());

		g.tap(181, 247);               // switch 3 replaces 4 on the front
		assertTrue(SwitchPuzzle.getSwitchClearFlg());
		g.tap(162, 185);               // the hourglass in the opened panel
		Dialog got = ShadowDialog.getLatestDialog();
		assertTrue(got.isShowing());
		assertEquals(g.screen.getString(R.string.hourGlass),
				((TextView) got.findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void eachSideHoldsOneRaisedSwitchAndResetLowersAll() {
		SwitchPuzzle panel = new SwitchPuzzle();
		// The state is shared, so it is lowered first to keep earlier tests from leaking in.
		panel.resetSwitch();
		panel.setSwitch(2);
		panel.setSwitch(5);
		panel.setSwitch(6);
		panel.setSwitch(10);
		panel.setSwitch(1);
		panel.setSwitch(11);
		// A later switch on a side replaces the earlier one: 5 replaces 2 on the front, and 11
		// replaces 1 on the left.
		SwitchPuzzle other = new SwitchPuzzle();
		assertEquals(5, other.getSwitchViewFront());
		assertEquals(6, other.getSwitchViewRight());
		assertEquals(10, other.getSwitchViewBack());
		assertEquals(11, other.getSwitchViewLeft());
		// 5, 6, 10 and 11 are not the solving set of 3, 7, 9 and 12.
		assertFalse(other.clearCheck());

		panel.resetSwitch();
		// A lowered side reads 0, so the sum is 0 only if all four are down.
		assertEquals(0, other.getSwitchViewFront() + other.getSwitchViewRight()
				+ other.getSwitchViewBack() + other.getSwitchViewLeft());

		// a loaded game restores only the flag, and the panel counts as solved
		SwitchPuzzle.setSwitchClearFlg();
		assertTrue(other.clearCheck());
		// A reset also clears the restored flag.
		panel.resetSwitch();
		assertFalse(SwitchPuzzle.getSwitchClearFlg());
	}
}

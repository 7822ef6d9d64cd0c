/*
 * Opens Help from a room view, from the sun lock, and from the album opened from the organ or the
 * lock. It checks that each way back lands on the opener with its view mode, origin or clear flag.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.view.KeyEvent;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void fiveTabsAndEachWayBackReturnsToTheOpenerWithItsState() throws Exception {
		Game g = Game.start(BasicAspect_4.class, "movement_origin", 49);
		// bottomRight turns the room before Help opens, so the way back has a view other than the
		// first to restore.
		g.press(R.id.bottomRight).menu(1).follow().at(Help.class);   // from view 2
		TabWidget tabs = ((TabActivity) g.screen).getTabWidget();
		assertEquals(5, tabs.getTabCount());
		// Tab 5's own back button is used, not the BACK key.
		g.press(tabs.getChildTabViewAt(4)).press(R.id.backButton5).follow().at(BasicAspect_4.class);
		assertEquals(2, g.screen.getIntent().getIntExtra("view_mode", 0));

		g = Game.start(SunPuzzle.class, "movement_origin", 41, "sun_clear", true);
		g.menu(1).follow().key(KeyEvent.KEYCODE_BACK).follow().at(SunPuzzle.class);
		assertTrue(g.screen.getIntent().getBooleanExtra("sun_clear", false));

		// the album opened from the organ keeps the organ's state through help
		g = Game.start(Album.class, "movement_origin", 24, "organ_clear", true);
		g.menu(0).follow().at(Help.class);
		g.press(R.id.backButton1).follow().at(Album.class);
		g.press(R.id.back).follow().at(Key.class);
		// The organ's flag must survive album, help and album again before it reaches Key.
		assertEquals(27, g.screen.getIntent().getIntExtra("movement_origin", 0));
		assertTrue(g.screen.getIntent().getBooleanExtra("organ_clear", false));

		// the album opened from the sun lock keeps the lock's state through help, twice
		g = Game.start(SunPuzzle.class, "movement_origin", 41, "sun_clear", true);
		g.menu(2).follow().at(Album.class);
		g.menu(0).follow().press(R.id.backButton1).follow().at(Album.class);
		// A second round trip checks that the flag is not lost by repetition.
		g.menu(0).follow().press(R.id.backButton1).follow().at(Album.class);
		g.press(R.id.back).follow().at(SunPuzzle.class);
		assertTrue(g.screen.getIntent().getBooleanExtra("sun_clear", false));
	}
}

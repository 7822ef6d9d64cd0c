/*
 * Walks the title screen's help, credits and start paths, checking each screen reached, then shows
 * that back on the title closes it.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopTest {

	@Test
	public void titleLeadsToStageSelectHelpAndCredits() throws Exception {
		Game g = Game.launch();
		g.at(Top.class);
		g.press(R.id.help).follow();
		// The default is 0, so this proves Help was sent origin 1.
		assertEquals(1, g.screen.getIntent().getIntExtra("movement_origin", 0));
		g.at(Help.class);
		g.press(R.id.backButton1).follow().at(Top.class);
		g.press(R.id.staff).follow().at(StaffIntroductionActivity.class);
		TabWidget tabs = ((TabHost) g.screen.findViewById(android.R.id.tabhost)).getTabWidget();
		assertEquals(2, tabs.getTabCount());
		// The second tab is pressed before its creditBack2 button.
		g.press(tabs.getChildTabViewAt(1)).press(R.id.creditBack2).follow().at(Top.class);
		g.press(R.id.start).follow().at(StageSelect.class);
		g.key(KeyEvent.KEYCODE_BACK).follow().at(Top.class);
		g.key(KeyEvent.KEYCODE_BACK);
		// Back at the title ends the activity rather than opening another screen.
		assertTrue(g.screen.isFinishing());
	}
}

/*
 * Follows which JetPlayer segments are queued as the app moves from the title to the stage select
 * and then into a room's story. It reads the queue through the ShadowJetPlayer taken from the
 * player singleton, and it checks that pausing the screen stops playback.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.JetPlayer;

import jp.co.welsaza.stubs.ShadowJetPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	private static void assertQueued(ShadowJetPlayer jet, int... segmentsAndRepeats) {
		// Each queued entry is a segment and repeat count pair, so a queue of [[7, -1]] flattens
		// to 7, -1; in JetPlayer a repeat count of -1 loops that segment for ever.
		int[] queued = jet.getQueue().stream().flatMapToInt(java.util.Arrays::stream).toArray();
		assertArrayEquals(segmentsAndRepeats, queued);
	}

	@Test
	public void titleTrackGoesOnToStageSelectThenTheRoomTrackPlaysUntilPaused() throws Exception {
		// Saving stage 2 unlocks room 2, so the stage select's right arrow can move to it.
		RuntimeEnvironment.getApplication().getSharedPreferences("save_data", 0).edit()
				.putInt("stage", 2).commit();
		Game g = Game.launch();
		ShadowJetPlayer jet = Shadow.extract(JetPlayer.getJetPlayer());
		assertQueued(jet, 7, -1);
		assertTrue(jet.isPlaying());

		g.press(R.id.start).follow().at(StageSelect.class);
		// The title's looping segment 7 carries on through the stage select without being queued
		// again.
		assertQueued(jet, 7, -1);
		assertTrue(jet.isPlaying());

		// room 2's story: segment 1 once, then segment 2 looped
		g.press(R.id.bottomRight).press(R.id.select_stage).follow().at(DemoStory.class);
		assertQueued(jet, 1, 0, 2, -1);
		assertTrue(jet.isPlaying());

		g.pause();
		assertFalse(jet.isPlaying());
	}
}

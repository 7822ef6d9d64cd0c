package jp.co.welsaza.stubs;

import android.content.res.AssetFileDescriptor;
import android.media.JetPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's JET synthesizer, registered for the host (Robolectric), whose own
 * JetPlayer does nothing. It keeps what the game asks of it: the loaded file, the queued segments
 * in order with their repeat counts, and whether it plays. It makes no sound.
 */
@Implements(JetPlayer.class)
public class ShadowJetPlayer {

	private boolean loaded;
	private boolean playing;
	private final List<int[]> queue = new ArrayList<>();

	@Implementation
	protected boolean loadJetFile(AssetFileDescriptor afd) {
		// The descriptor stays the caller's, as with the real player, so the stream is not closed.
		try {
			FileInputStream in = new FileInputStream(afd.getFileDescriptor());
			in.getChannel().position(afd.getStartOffset());
			loaded = afd.getLength() != 0 && in.read() != -1;
		} catch (IOException e) {
			loaded = false;
		}
		return loaded;
	}

	@Implementation
	protected boolean closeJetFile() {
		loaded = false;
		playing = false;
		queue.clear();
		return true;
	}

	@Implementation
	protected boolean queueJetSegment(int segmentNum, int libNum, int repeatCount, int transpose,
			int muteFlags, byte userID) {
		if (loaded) {
			// libNum, transpose, muteFlags and userID are ignored here, while the device player
			// applies them to the segment.
			queue.add(new int[] {segmentNum, repeatCount});
		}
		return loaded;
	}

	@Implementation
	protected boolean clearQueue() {
		queue.clear();
		return true;
	}

	@Implementation
	protected boolean play() {
		playing = loaded;
		return playing;
	}

	@Implementation
	protected boolean pause() {
		playing = false;
		return true;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** The queued segments in order, each as {segment, repeat count}. */
	public List<int[]> getQueue() {
		return queue;
	}
}

/*
 * Turns taps on the board image into notes, collects as many as TUNE holds, then compares them. A
 * match sets the static clear flag and returns to the organ room; any other sequence opens the
 * caution scene. The flag outlives each screen, and it is refreshed from extras only when coming
 * back from help or the album.
 */
package jp.co.welsaza.missing2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * オルガン（オルゴール）鍵盤画面
 * 壁の楽譜の曲を弾くとオルガンが開く。鍵盤のタッチはCheckTouchの盤面（480x272）の座標で判定する。
 */
public class Key extends PuzzleActivity {

	/** 壁の楽譜の曲（cp2_organ_hint / cp2_organ_hint_plus が教える） */
	private static final int[] TUNE = {CheckTouch.E, CheckTouch.G, CheckTouch.A, CheckTouch.Fs,
			CheckTouch.D, CheckTouch.C};

	/** この訪問で弾いた音（戻ってくると初めから数える） */
	private final int[] played = new int[TUNE.length];
	/**
	 * Index of the next free slot in played; it goes back to 0 after every full sequence, so
	 * played is never written past its end.
	 */
	private int playedCnt = 0;
	/** オルガンが開いたか */
	private static boolean clearFlg = false;

	private ImageView board;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key);
		board = (ImageView) findViewById(R.id.board);
		board.setOnTouchListener(this);
		setBackButton();

		// ヘルプ・アルバムから戻ったときはクリア状態を受け取る（スキップからは何も来ない）
		int origin = getIntent().getIntExtra("movement_origin", 0);
		if (origin == BasicAspect_2.MO_HELP || origin == BasicAspect_2.MO_ALBUM) {
			clearFlg = getIntent().getBooleanExtra("organ_clear", false);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == board && event.getAction() == MotionEvent.ACTION_DOWN) {
			// Scales view pixels to board coordinates: on a view twice as wide as sizeX, a touch
			// at x 200 becomes 100; a result of 0 plays nothing.
			int sound = CheckTouch.touchCheck(event.getX() * CheckTouch.sizeX / board.getWidth(),
					event.getY() * CheckTouch.sizeY / board.getHeight());
			if (sound != 0) {
				play(sound);
			}
		}
		return super.onTouch(v, event);
	}

	/** 一音弾く。曲の長さだけ弾いたら判定する */
	private void play(int sound) {
		CheckTouch.lastSound = sound;
		played[playedCnt++] = sound;
		if (playedCnt < TUNE.length) {
			return;
		}
		playedCnt = 0;
		// Order matters: E, G, A, Fs, D, C opens the organ, and the same notes in another order do
		// not.
		if (Arrays.equals(played, TUNE)) {
			clearFlg = true;
			moveBack();
		} else {
			// 違う曲：注意の場面からこの画面に戻る
			Intent i = new Intent(this, DemoStory.class);
			i.putExtra("stage", DemoStory.CAUTION_ORGAN);
			startActivity(i);
			finish();
		}
	}

	/** オルガンの部屋へ戻る */
	@Override
	void moveBack() {
		Intent i = new Intent(this, BasicAspect_2.class);
		putState(i);
		startActivity(i);
		finish();
	}

	@Override
	void putState(Intent intent) {
		intent.putExtra("movement_origin", BasicAspect_2.MO_ORGAN);
		intent.putExtra("organ_clear", clearFlg);
	}

	/** オルガンの状態を初めに戻す（ステージを出るとき） */
	public void resetOrgan() {
		clearFlg = false;
		CheckTouch.lastSound = 0;
	}
}

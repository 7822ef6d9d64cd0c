/*
 * Runs a four-dial lock: digits load from preferences, each finger-down inside a dial square steps
 * that dial by one, and after every step the dials are compared with SUN_CODE. A match sets the
 * clear flag, which can also arrive through the sun_clear extra, and freezes the dials. Back
 * returns to the door room carrying the flag, and finish saves the digits on every exit.
 */
package jp.co.welsaza.missing2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

import jp.co.welsaza.bgm.Missing2Player;

/**
 * サンコード（太陽の錠）クラス
 * 4つのダイヤルをタップで0〜9と回し、太陽の落書きの数字に合わせると錠が開く。
 */
public class SunPuzzle extends PuzzleActivity {

	/** 正解（太陽の落書き、cp4_sun_code が教える） */
	private static final int[] SUN_CODE = {7, 2, 5, 9};

	/** ダイヤルの位置と大きさ */
	private static final int DIAL_LEFT = 30;
	/**
	 * Dial i spans x 30+70i to 90+70i and y 120 to 180, leaving a 10 px gap between dials; the
	 * last dial ends at x 300.
	 */
	private static final int DIAL_TOP = 120;
	private static final int DIAL_SIZE = 60;
	private static final int DIAL_SPACE = 70;

	private final int[] dials = new int[SUN_CODE.length];
	private boolean clearFlg;

	private LinearLayout backGround;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polygon_puzzle);

		loadState("sunPuzzle", "SunPuzzleExist", dials);
		// A passed-in flag or saved digits that already match both count as open.
		clearFlg = getIntent().getBooleanExtra("sun_clear", false) || Arrays.equals(dials, SUN_CODE);

		backGround = (LinearLayout) findViewById(R.id.background);
		((LinearLayout) findViewById(R.id.polygon)).addView(new DialView(this));
		setBackButton();
	}

	/** 扉の部屋へ戻る */
	@Override
	void moveBack() {
		CommonData.BGMSwitch = true;
		Intent i = new Intent(this, BasicAspect_4.class);
		putState(i);
		startActivity(i);
		finish();
	}

	@Override
	void putState(Intent intent) {
		intent.putExtra("movement_origin", BasicAspect_4.MO_SUN);
		intent.putExtra("sun_clear", clearFlg);
	}

	@Override
	public void onResume() {
		super.onResume();
		CommonData.BGMStatus = Missing2Player.BGM_STAGE3;
		CommonData.startBGM(this);
	}

	/** どの出口からでもダイヤルを保存する */
	@Override
	public void finish() {
		saveState("sunPuzzle", "SunPuzzleExist", dials);
		super.finish();
	}

	/**
	 * 錠のダイヤル
	 */
	class DialView extends View {
		private final Paint paint = new Paint();

		public DialView(Context context) {
			super(context);
			paint.setTextSize(40);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			backGround.setBackgroundResource(clearFlg ? R.drawable.sun_open : R.drawable.sun_lock);
			for (int i = 0; i < dials.length; i++) {
				int left = DIAL_LEFT + DIAL_SPACE * i;
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(left, DIAL_TOP, left + DIAL_SIZE, DIAL_TOP + DIAL_SIZE, paint);
				paint.setColor(Color.WHITE);
				// The digit is drawn 18 px in and 45 px down from the square's corner.
				canvas.drawText(String.valueOf(dials[i]), left + 18, DIAL_TOP + 45, paint);
			}
		}

		/** タップしたダイヤルを一つ進める（9の次は0） */
		@Override
		public boolean onTouchEvent(MotionEvent touch) {
			if (touch.getAction() == MotionEvent.ACTION_DOWN && !clearFlg) {
				for (int i = 0; i < dials.length; i++) {
					int left = DIAL_LEFT + DIAL_SPACE * i;
					// Bounds are half-open, so x 90 misses dial 0 and the gap up to x 100 belongs
					// to no dial.
					if (touch.getX() >= left && touch.getX() < left + DIAL_SIZE
							&& touch.getY() >= DIAL_TOP && touch.getY() < DIAL_TOP + DIAL_SIZE) {
						dials[i] = (dials[i] + 1) % 10;
					}
				}
				// Rechecked after every tap; once it is true, later taps are ignored.
				clearFlg = Arrays.equals(dials, SUN_CODE);
				invalidate();
			}
			return true;
		}
	}
}

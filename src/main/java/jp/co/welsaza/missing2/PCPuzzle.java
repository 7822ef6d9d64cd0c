/*
 * Keeps the line puzzle as 0/1 segments: pcX holds the four inner horizontal lines with five
 * segments each, and pcY holds the six vertical lines for each row. Lines come from extras when
 * the computer zoom screen hands them back, and otherwise from saved preferences. Each tap toggles
 * the nearest segment and rechecks the answer; once the puzzle is solved, taps are ignored. Back
 * leads to the room when solved and to the zoom screen with the lines otherwise, and finish saves
 * the lines on every exit.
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
 * パソコンパズルクラス
 * 5x5マスの盤面に線を引く。横線は内側の4本（x1〜x4）に5区間ずつ、縦線は6本が各行（y0〜y4）に1区間ずつ。
 * タップで一番近い区間の線を引く・消す。
 */
public class PCPuzzle extends PuzzleActivity {

	/** マスの大きさと盤面の左上 */
	private static final int CELL = 50;
	/**
	 * The board spans pixels 35 to 285 across and 50 to 300 down, five cells of 50 each way.
	 */
	private static final int LEFT = 35;
	private static final int TOP = 50;

	/** 正解：真ん中の9マスを囲む四角（cp3_computer_on が教える） */
	private static final int[][] ANSWER_X = {
			{0, 1, 1, 1, 0},
			{0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0},
			{0, 1, 1, 1, 0},
	};
	/**
	 * ANSWER_X rows 0 and 3 (lines x1 and x4) at columns 1 to 3, together with ANSWER_Y columns 1
	 * and 4 in rows 1 to 3, trace the square from pixel (85,100) to (235,250).
	 */
	private static final int[][] ANSWER_Y = {
			{0, 0, 0, 0, 0, 0},
			{0, 1, 0, 0, 1, 0},
			{0, 1, 0, 0, 1, 0},
			{0, 1, 0, 0, 1, 0},
			{0, 0, 0, 0, 0, 0},
	};

	/** 横線 x1〜x4 の区間 */
	private int[][] pcX = new int[4][5];
	/** 縦線の行 y0〜y4 ごとの区間 */
	private int[][] pcY = new int[5][6];
	private boolean clearFlg;

	private LinearLayout backGround;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polygon_puzzle);

		// 拡大画面から渡された線、なければ保存した線
		Intent intent = getIntent();
		// The x1 extra alone decides whether the lines come from the intent; the arrays it holds
		// replace the rows outright.
		if (intent.getIntArrayExtra("pc_answer_x1") != null) {
			for (int x = 1; x <= 4; x++) {
				pcX[x - 1] = intent.getIntArrayExtra("pc_answer_x" + x);
			}
			for (int y = 0; y < 5; y++) {
				pcY[y] = intent.getIntArrayExtra("pc_answer_y" + y);
			}
		} else {
			// marks() holds the same row arrays, so loadState fills pcX and pcY in place; with
			// nothing saved they stay all 0.
			loadState("pcPuzzle", "PcPuzzleExist", marks());
		}
		clearFlg = intent.getBooleanExtra("pc_clear", false) || isSolved();

		backGround = (LinearLayout) findViewById(R.id.background);
		((LinearLayout) findViewById(R.id.polygon)).addView(new BoardView(this));
		setBackButton();
	}

	private boolean isSolved() {
		return Arrays.deepEquals(pcX, ANSWER_X) && Arrays.deepEquals(pcY, ANSWER_Y);
	}

	/** 解けていれば部屋へ、解けていなければ線を持ってパソコンの拡大画面へ戻る */
	@Override
	void moveBack() {
		CommonData.BGMSwitch = true;
		Intent i;
		if (clearFlg) {
			i = new Intent(this, BasicAspect_3.class);
		} else {
			i = new Intent(this, ZoomAspect_3.class);
			i.putExtra("view_mode", ZoomAspect_3.COMPUTER);
			for (int x = 1; x <= 4; x++) {
				i.putExtra("pc_answer_x" + x, pcX[x - 1]);
			}
			for (int y = 0; y < 5; y++) {
				i.putExtra("pc_answer_y" + y, pcY[y]);
			}
		}
		putState(i);
		i.putExtra("pc_clear", clearFlg);
		startActivity(i);
		finish();
	}

	@Override
	void putState(Intent intent) {
		intent.putExtra("movement_origin", BasicAspect_3.MO_PC);
	}

	@Override
	public void onResume() {
		super.onResume();
		CommonData.BGMStatus = Missing2Player.BGM_STAGE2;
		CommonData.startBGM(this);
	}

	/** どの出口からでも線を保存する */
	@Override
	public void finish() {
		// Writes all 50 values, 4 rows of 5 followed by 5 rows of 6.
		saveState("pcPuzzle", "PcPuzzleExist", marks());
		super.finish();
	}

	/**
	 * パソコン画面の盤面
	 */
	class BoardView extends View {
		private final Paint paint = new Paint();

		public BoardView(Context context) {
			super(context);
			paint.setStrokeWidth(5);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			backGround.setBackgroundResource(clearFlg ? R.drawable.pc_clear : R.drawable.pc_puzzle);
			for (int k = 0; k <= 5; k++) {
				for (int c = 0; c < 5; c++) {
					// k runs over all six horizontal grid lines; the outer ones (k 0 and 5) have
					// no entry in pcX and are always drawn off.
					boolean on = k >= 1 && k <= 4 && pcX[k - 1][c] == 1;
					drawSegment(canvas, on, LEFT + CELL * c, TOP + CELL * k, LEFT + CELL * (c + 1), TOP + CELL * k);
				}
			}
			for (int r = 0; r < 5; r++) {
				for (int j = 0; j <= 5; j++) {
					drawSegment(canvas, pcY[r][j] == 1, LEFT + CELL * j, TOP + CELL * r, LEFT + CELL * j, TOP + CELL * (r + 1));
				}
			}
		}

		private void drawSegment(Canvas canvas, boolean on, int x0, int y0, int x1, int y1) {
			paint.setColor(on ? Color.WHITE : Color.DKGRAY);
			canvas.drawLine(x0, y0, x1, y1, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent touch) {
			if (touch.getAction() == MotionEvent.ACTION_DOWN && !clearFlg) {
				toggleNearest(touch.getX(), touch.getY());
				clearFlg = isSolved();
				invalidate();
			}
			return true;
		}

		/** 半マスより近い区間のうち一番近いものの線を引く・消す */
		private void toggleNearest(float x, float y) {
			int[] line = null;
			int index = 0;
			// Starts at the squared half cell, 625, so only a segment whose midpoint is closer
			// than 25 px can win; ties keep the first one found, horizontal before vertical.
			float best = (CELL / 2f) * (CELL / 2f);
			for (int k = 1; k <= 4; k++) {
				for (int c = 0; c < 5; c++) {
					// For example, a tap at (62,98) is 8 from the midpoint (60,100) of line x1,
					// segment 0, and toggles that segment.
					float d = dist(x, y, LEFT + CELL * c + CELL / 2f, TOP + CELL * k);
					if (d < best) {
						best = d;
						line = pcX[k - 1];
						index = c;
					}
				}
			}
			for (int r = 0; r < 5; r++) {
				for (int j = 0; j <= 5; j++) {
					float d = dist(x, y, LEFT + CELL * j, TOP + CELL * r + CELL / 2f);
					if (d < best) {
						best = d;
						line = pcY[r];
						index = j;
					}
				}
			}
			if (line != null) {
				line[index] = 1 - line[index];
			}
		}

		private float dist(float x, float y, float px, float py) {
			return (x - px) * (x - px) + (y - py) * (y - py);
		}
	}

	/** 横線 x1〜x4、縦線 y0〜y4 の順の全ての行 */
	private int[][] marks() {
		int[][] rows = Arrays.copyOf(pcX, 9);
		System.arraycopy(pcY, 0, rows, 4, 5);
		return rows;
	}
}

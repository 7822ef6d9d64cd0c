/*
 * Keeps one raised switch number per face in a static array. setSwitch picks the face by number
 * range, clearCheck compares all four faces with ANSWER and latches the static flag, and
 * resetSwitch lowers everything.
 */
package jp.co.welsaza.missing2;

/**
 * 電磁石スイッチパネル（ステージ3の拡大画面）
 * 12個のスイッチが4面に並ぶ（表:2,3,4,5 右:6,7,8 裏:9,10 左:11,12,1）。
 * 各面で上げられるスイッチは1つだけで、上げると同じ面の前のスイッチは下がる。
 * 状態はstaticで、ZoomAspect_3の使い捨てのインスタンスからも同じパネルが見える。
 */
public class SwitchPuzzle {

	private static final int FRONT = 0;
	private static final int RIGHT = 1;
	private static final int BACK = 2;
	private static final int LEFT = 3;

	/** 正解（表, 右, 裏, 左）。ホワイトボードのメモ（cp3_whiteboard_paper1/2）が教える */
	private static final int[] ANSWER = {3, 7, 9, 12};

	/** 各面で上がっているスイッチ（0は全て下がっている） */
	private static final int[] raised = new int[4];

	/** クリアフラグ */
	static boolean switchClearFlg = false;

	public static boolean getSwitchClearFlg() {
		return switchClearFlg;
	}

	/** セーブデータのロード時にクリア状態だけを戻す */
	public static void setSwitchClearFlg() {
		// Only the flag comes back; raised stays all 0.
		switchClearFlg = true;
	}

	/** スイッチnを上げ、同じ面で上がっていたスイッチを下げる */
	public void setSwitch(int n) {
		if (n >= 2 && n <= 5) {
			raised[FRONT] = n;
		} else if (n >= 6 && n <= 8) {
			raised[RIGHT] = n;
		} else if (n == 9 || n == 10) {
			raised[BACK] = n;
		} else {
			// Catches 1, 11 and 12, and also any number outside 1 to 12.
			raised[LEFT] = n;
		}
	}

	/** 上がっているスイッチが正解ならクリアフラグを立てる */
	public boolean clearCheck() {
		if (java.util.Arrays.equals(raised, ANSWER)) {
			// Once set, changing switches does not clear the flag; only resetSwitch does.
			switchClearFlg = true;
		}
		return switchClearFlg;
	}

	public int getSwitchViewFront() {
		return raised[FRONT];
	}

	public int getSwitchViewRight() {
		return raised[RIGHT];
	}

	public int getSwitchViewBack() {
		return raised[BACK];
	}

	public int getSwitchViewLeft() {
		return raised[LEFT];
	}

	/** 全ての面のスイッチを下げ、クリアフラグを戻す */
	public void resetSwitch() {
		java.util.Arrays.fill(raised, 0);
		switchClearFlg = false;
	}
}

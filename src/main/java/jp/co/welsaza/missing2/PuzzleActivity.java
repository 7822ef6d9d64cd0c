/*
 * Gives the puzzle screens their shared exits: the back image, BACK and DPAD center all call the
 * subclass's moveBack. Menu items 1 and 2 start Help or Album with the subclass's putState extras
 * and then finish. saveState and loadState keep int rows as one comma string in the save_data
 * preferences, beside a flag telling whether anything was saved.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.StringTokenizer;

/**
 * パズル画面（オルガン、パソコン、サンコード）の共通部分
 * 戻るボタン・BACK・決定キーで元の画面へ戻り、メニューからヘルプとアルバムへ行く。
 */
abstract class PuzzleActivity extends Activity implements View.OnTouchListener {

	private ImageView back;

	/** 元の画面へ戻る */
	abstract void moveBack();

	/** ヘルプ・アルバムへ呼出元と状態を渡す */
	abstract void putState(Intent intent);

	/** 画面の戻るボタン（R.id.back）を使えるようにする */
	void setBackButton() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.centerbutton_default);
		back.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The image changes on the press, but moveBack runs only when the finger lifts.
		if (v == back) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				back.setImageResource(R.drawable.centerbutton_select);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				back.setImageResource(R.drawable.centerbutton_default);
				moveBack();
			}
		}
		// Returning true for every event keeps the lift coming after the press.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			moveBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean supRetVal = super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, "Help");
		menu.add(0, 2, 0, "Album");
		return supRetVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {
		case 1:
			i = new Intent(this, Help.class);
			break;
		case 2:
			i = new Intent(this, Album.class);
			break;
		default:
			return false;
		}
		// putState runs before the start so Help or Album get the origin and state; finish then
		// gives subclasses their chance to save.
		putState(i);
		CommonData.BGMSwitch = true;
		startActivity(i);
		finish();
		return true;
	}

	/** 値を行の順にカンマ区切りで save_data に保存し、保存ありの印を付ける */
	void saveState(String dataKey, String existKey, int[]... rows) {
		// For example, rows {7,2} and {5} give 7,2,5, with a comma after each value;
		// StringTokenizer skips the empty end after the last comma.
		StringBuffer data = new StringBuffer();
		for (int[] row : rows) {
			for (int value : row) {
				data.append(value).append(",");
			}
		}
		SharedPreferences.Editor editor = getSharedPreferences("save_data", MODE_PRIVATE).edit();
		editor.putString(dataKey, data.toString());
		editor.putBoolean(existKey, true);
		editor.commit();
	}

	/** 保存があれば、saveStateで保存した値を同じ行の順に読み込む */
	void loadState(String dataKey, String existKey, int[]... rows) {
		SharedPreferences pref = getSharedPreferences("save_data", MODE_PRIVATE);
		if (pref.getBoolean(existKey, false)) {
			StringTokenizer tokenizer = new StringTokenizer(pref.getString(dataKey, ""), ",");
			for (int[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					// Reads as many values as the rows hold, so the rows must have the shapes they
					// had when saved; too few values make nextToken throw.
					row[i] = Integer.parseInt(tokenizer.nextToken());
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		CommonData.pauseBGM();
	}
}

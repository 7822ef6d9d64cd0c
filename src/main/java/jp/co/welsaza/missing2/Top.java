/*
 * Shows the title screen: the start, help and staff buttons each open their screen and close the
 * title, and BACK closes it too. The title music starts on resume and pauses on pause.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import jp.co.welsaza.bgm.Missing2Player;

/**
 * タイトル画面（ランチャー）
 */
public class Top extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
		findViewById(R.id.start).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.staff).setOnClickListener(this);
	}

	public void onClick(View v) {
		Intent i;
		if (v.getId() == R.id.start) {
			i = new Intent(this, StageSelect.class);
		} else if (v.getId() == R.id.help) {
			i = new Intent(this, Help.class);
			// Help gets origin 1 as its opener.
			i.putExtra("movement_origin", 1);
		} else {
			// Any clicked view other than start or help opens the staff screen.
			i = new Intent(this, StaffIntroductionActivity.class);
		}
		CommonData.BGMSwitch = true;
		startActivity(i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// バックキーでゲームを終了
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The track is chosen before it starts, so the title music is selected each time this
		// screen resumes.
		CommonData.BGMStatus = Missing2Player.BGM_TITLE;
		CommonData.startBGM(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		CommonData.pauseBGM();
	}
}

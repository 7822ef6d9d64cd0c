package jp.co.welsaza.missing2;

import android.app.Activity;

public class Key extends Activity {
	public void resetOrgan() {
	}
}

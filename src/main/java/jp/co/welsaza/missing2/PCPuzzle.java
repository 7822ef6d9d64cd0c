package jp.co.welsaza.missing2;

import android.app.Activity;

public class PCPuzzle extends Activity {
}

/*
 * Shows a credits screen with two tabs, each holding its own back image; touching either image or
 * pressing the back key starts Top and finishes this activity. onCreate requests a title-less
 * window and sets the layout before setTab looks up the TabHost, builds both tabs and selects the
 * one given by _tabPosition, which is private and only read, so the first tab is shown. Background
 * music is paused in onPause and restarted in onResume through CommonData.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

public class StaffIntroductionActivity extends Activity implements View.OnTouchListener {

	private ImageView backButton1;
	private ImageView backButton2;

	//初期表示するタブの位置
	private static int _tabPosition=0;


	//クレジットのタブを表示するためのメンバ変数
	TabHost tabs;
	/**
	 * True from onCreate until the user leaves through a back image or the back key; exposed
	 * through getHomeFlg.
	 */
	private boolean homeFlg = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {

		//homeflg
		homeFlg = true;

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.staff_main);

        setTab();
	}

	@Override
	public void onPause(){
        super.onPause();

        CommonData.pauseBGM();
	}

	@Override
	public void onResume(){
        super.onResume();

        CommonData.startBGM(this);
   }

	public void setTab() {
		tabs=(TabHost)findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost comes from a layout rather than a
		// TabActivity.
		tabs.setup();


	       // タグ1を作成。
		TabHost.TabSpec helpTab1 = tabs.newTabSpec("tab1").setIndicator(getResources().getString(R.string.staff_menu_01)).setContent(R.id.information_1);
        tabs.addTab(helpTab1);

        backButton1 = (ImageView) findViewById(R.id.creditBack1);
        backButton1.setOnTouchListener(this);


        // タグ2を作成
        TabHost.TabSpec helpTab2 = tabs.newTabSpec("tab2").setIndicator(getResources().getString(R.string.staff_menu_02)).setContent(R.id.information_2);
        tabs.addTab(helpTab2);

        backButton2 = (ImageView) findViewById(R.id.creditBack2);
        backButton2.setOnTouchListener(this);


        //上記の処理で既にタブは作られているのでタブの切り替え
        tabs.setCurrentTab(_tabPosition);
    }


	@Override
	public boolean onTouch(View v, MotionEvent event) {


			//戻るボタンを押してTopに戻る
			if(v == backButton1 || v == backButton2){
		        // Both images change together, so whichever tab is showing reflects the press.
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	backButton1.setImageResource(R.drawable.back_s);
		        	backButton2.setImageResource(R.drawable.back_s);
		        }
			}
			if(v == backButton1 || v == backButton2){
		        if(event.getAction() == MotionEvent.ACTION_UP) {
		        	backButton1.setImageResource(R.drawable.back_button1);
		        	backButton2.setImageResource(R.drawable.back_button1);
		        	homeFlg = false;
		        	CommonData.BGMSwitch = true;
		        	Intent i = new Intent(this, Top.class);
					startActivity(i);
					finish();
				}
			}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		//バックキーが押された場合
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			homeFlg = false;
			CommonData.BGMSwitch = true;
	    	Intent i = new Intent(this, Top.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean getHomeFlg(){
		return homeFlg;


	}


}

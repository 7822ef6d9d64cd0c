/*
 * Shows a help screen of five tabs inflated from one layout, each with its own back image. Leaving
 * goes through setIntent, which reads the cached "movement_origin" extra and builds an Intent back
 * to that screen with the extras it needs; the caller then starts it and finishes Help. A touch
 * release on a back image, DPAD center after DPAD down, or the Back key all take this route. The
 * static homeFlg is true from onCreate until one of these exits or onDestroy, and
 * CommonData.startBGM and pauseBGM follow onResume and onPause.
 */
package jp.co.welsaza.missing2;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

public class Help
extends TabActivity
implements View.OnTouchListener
{
    // ホームボタンを押しているかのフラグ
    private static boolean homeFlg = false;
	// 戻るボタン
	private ImageView backButton1, backButton2, backButton3, backButton4, backButton5;
	
	/**
	 * Set by DPAD down and cleared by DPAD up; DPAD center only leaves the screen while it is
	 * true, so a key user must first move down onto the back image.
	 */
	private boolean focus = false;
	
    /**
     * Built by setIntent just before each startActivity; if the origin code matches no case it
     * keeps its earlier value.
     */
    private Intent i;
	
	private TabHost HelpTab;
	
	/**
	 * Cached once in onCreate and read by setIntent and onResume without a null check, so the
	 * launching intent must carry extras.
	 */
	private Bundle extras;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		// ホームボタンを押しているかのフラグをtrueへ（ホーム表示中）
		homeFlg = true;
		
		super.onCreate(savedInstanceState);

		// タイトル表示なし
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The no-title feature is requested above before the tab host is fetched and the layout
		// inflated, since Android only accepts window features before content is added.
		HelpTab = getTabHost();
		
		// Attaching the help layout to the tab content frame makes content1 to content5 and
		// backButton1 to backButton5 findable by id for the tab specs and listeners below.
		LayoutInflater.from(this).inflate(R.layout.help, HelpTab.getTabContentView(), true);
		
		// Each tab pairs a tag with one child view of the inflated layout and a label from string
		// resources; tabs appear in the order they are added.
		TabHost.TabSpec spec = HelpTab.newTabSpec("StageSelect");
		
		spec.setIndicator(getResources().getText(R.string.stage_help));
		spec.setContent(R.id.content1);
		HelpTab.addTab(spec);
		
		spec = HelpTab.newTabSpec("SearchView");
		spec.setContent(R.id.content2);
		spec.setIndicator(getResources().getText(R.string.search_help));
		HelpTab.addTab(spec);
		
		spec = HelpTab.newTabSpec("ItemList");
		spec.setContent(R.id.content3);
		spec.setIndicator(getResources().getText(R.string.item_help));
		HelpTab.addTab(spec);
		
		spec = HelpTab.newTabSpec("Camera");
		spec.setContent(R.id.content4);
		spec.setIndicator(getResources().getText(R.string.camera_help));
		HelpTab.addTab(spec);
		
		spec = HelpTab.newTabSpec("Save");
		spec.setContent(R.id.content5);
		spec.setIndicator(getResources().getText(R.string.save_help));
		HelpTab.addTab(spec);
		
		// 戻るボタン
		backButton1 = (ImageView)findViewById(R.id.backButton1);
		// All five back images share this activity as touch listener, so onTouch serves whichever
		// tab is showing.
		backButton1.setOnTouchListener(this);
		backButton2 = (ImageView)findViewById(R.id.backButton2);
		backButton2.setOnTouchListener(this);
		backButton3 = (ImageView)findViewById(R.id.backButton3);
		backButton3.setOnTouchListener(this);
		backButton4 = (ImageView)findViewById(R.id.backButton4);
		backButton4.setOnTouchListener(this);
		backButton5 = (ImageView)findViewById(R.id.backButton5);
		backButton5.setOnTouchListener(this);

		extras = getIntent().getExtras();
    }

	/**
	 * 戻るボタンのタッチ処理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// On press every back image switches to the selected picture, not only the touched one, so
		// all tabs stay in step.
		if((v == backButton1 || v == backButton2 || v == backButton3 || v == backButton4 || v == backButton5 )
				&& event.getAction() == MotionEvent.ACTION_DOWN)
		{
			backButton1.setImageResource(R.drawable.back_s);
			backButton2.setImageResource(R.drawable.back_s);
			backButton3.setImageResource(R.drawable.back_s);
			backButton4.setImageResource(R.drawable.back_s);
			backButton5.setImageResource(R.drawable.back_s);
		}
		// On release the images are reset and Help leaves: setIntent must run before startActivity
		// because it fills i, and finish afterwards removes Help from the back stack.
		if((v == backButton1 || v == backButton2 || v == backButton3 || v == backButton4 || v == backButton5 )
				&& event.getAction() == MotionEvent.ACTION_UP)
		{
			// 戻るボタンが押された時
			// 画像を元に戻す
			backButton1.setImageResource(R.drawable.back_button1);
			backButton2.setImageResource(R.drawable.back_button1);
			backButton3.setImageResource(R.drawable.back_button1);
			backButton4.setImageResource(R.drawable.back_button1);
			backButton5.setImageResource(R.drawable.back_button1);

			setIntent();

			homeFlg = false;

			// BGMフラグをTRUEにする
			CommonData.BGMSwitch = true;
			
			startActivity(i);

			finish();
		}
		// Returning true consumes ACTION_DOWN, which is what lets the same view receive the later
		// ACTION_UP.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// DPAD down highlights all back images as a keyboard focus and DPAD up clears it, using
		// the same pictures as onTouch.
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			focus = true;
			// 戻るボタンを選択状態の画像にする
			backButton1.setImageResource(R.drawable.back_s);
			backButton2.setImageResource(R.drawable.back_s);
			backButton3.setImageResource(R.drawable.back_s);
			backButton4.setImageResource(R.drawable.back_s);
			backButton5.setImageResource(R.drawable.back_s);
		}
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			focus = false;
			backButton1.setImageResource(R.drawable.back_button1);
			backButton2.setImageResource(R.drawable.back_button1);
			backButton3.setImageResource(R.drawable.back_button1);
			backButton4.setImageResource(R.drawable.back_button1);
			backButton5.setImageResource(R.drawable.back_button1);
		}
		if(focus && keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			// 画像を元に戻す
			backButton1.setImageResource(R.drawable.back_button1);
			backButton2.setImageResource(R.drawable.back_button1);
			backButton3.setImageResource(R.drawable.back_button1);
			backButton4.setImageResource(R.drawable.back_button1);
			backButton5.setImageResource(R.drawable.back_button1);
			
			homeFlg = false;
			
			setIntent();

			// BGMフラグをTRUEにする
			CommonData.BGMSwitch = true;
			
			startActivity(i);

			finish();
		}
		// The Back key leaves by the same route as the back image, returning to the origin screen
		// through setIntent.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 戻るボタンが押された時
			homeFlg = false;

			setIntent();

			// BGMフラグをTRUEにする
			CommonData.BGMSwitch = true;
			
			startActivity(i);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		return super.onTrackballEvent(event);
	}

	/**
	* 抜けてきたActivityごとに、遷移するためのIntentのフィールドに格納
	*/
	private void setIntent()
	{
		// A missing key reads as 0, which matches no case, leaving i null or unchanged. Each case
		// sends back exactly the extras that screen reads, plus its own origin code (MO_HELP),
		// instead of Help's.
		switch(extras.getInt("movement_origin"))
		{
			// Top.java
			case 1:
				// Java requires distinct constant case labels, so every origin code below differs
				// from the others and from 1; code 1 returns to Top with no extras.
				i = new Intent(this, Top.class);
				break;
				
			// StageSelect.java
			case StageSelect.MO_STAGE_SEL:
				// StageSelect gets its cnt and radio values back but no origin code.
				i = new Intent(this, StageSelect.class);
				i.putExtra("cnt", extras.getInt("cnt"));
				i.putExtra("radio", extras.getInt("radio"));
				break;
				
			// BasicAspect_2.java
			case BasicAspect_2.MO_BASE:
				// For example, coming from BasicAspect_2.MO_ZOOM with view_mode 2 starts
				// ZoomAspect_2 with view_mode 2 and movement_origin set to BasicAspect_2.MO_HELP.
				i = new Intent(this, BasicAspect_2.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("view_mode", extras.getInt("view_mode"));
				break;
				
			// ZoomAspect_2.java
			case BasicAspect_2.MO_ZOOM:
				i = new Intent(this, ZoomAspect_2.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("view_mode", extras.getInt("view_mode"));
				break;
				
			// ItemList.java
			case BasicAspect_2.MO_ITEM:
				// ItemList here and ItemCombine below receive the same four extras; list_or_zoom
				// is read and written as a byte.
				i = new Intent(this, ItemList.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("movement_origin_item", extras.getInt("movement_origin_item"));
				i.putExtra("view_mode_item", extras.getInt("view_mode_item"));
				i.putExtra("list_or_zoom", extras.getByte("list_or_zoom"));
				break;
				
			// Key.java
			case BasicAspect_2.MO_ORGAN:
				i = new Intent(this, Key.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("view_mode", extras.getInt("view_mode"));
				i.putExtra("organ_clear", extras.getBoolean("organ_clear"));
				break;
				
			// Album.java
			case BasicAspect_2.MO_ALBUM:
				// Album reached from stage 2 also carries the organ, sun and polygon flags, so
				// they survive the trip through Help.
				i = new Intent(this, Album.class);
				i.putExtra("movement_origin_album", extras.getInt("movement_origin_album"));
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("organ_clear", extras.getBoolean("organ_clear"));
				i.putExtra("view_mode_album", extras.getInt("view_mode_album"));
				i.putExtra("sun_clear", extras.getBoolean("sun_clear"));
				i.putExtra("polygon_power", extras.getBoolean("polygon_power"));
				break;
				
			// ItemCombine.java
			case BasicAspect_2.MO_COMB:
				i = new Intent(this, ItemCombine.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("movement_origin_item", extras.getInt("movement_origin_item"));
				i.putExtra("view_mode_item", extras.getInt("view_mode_item"));
				i.putExtra("list_or_zoom", extras.getByte("list_or_zoom"));
				break;
				
			// BasicAspect_3.java
			case BasicAspect_3.MO_BASE:
				i = new Intent(this, BasicAspect_3.class);
				i.putExtra("movement_origin", BasicAspect_3.MO_HELP);
				i.putExtra("view_mode", extras.getInt("view_mode"));
				break;
				
			// ZoomAspect_3.java
			case BasicAspect_3.MO_ZOOM:
				i = new Intent(this, ZoomAspect_3.class);
				i.putExtra("movement_origin", BasicAspect_3.MO_HELP);
				i.putExtra("view_mode", extras.getInt("view_mode"));
				break;
				
			// PCPuzzle.java
			case BasicAspect_3.MO_PC:
				i = new Intent(this, PCPuzzle.class);
				i.putExtra("movement_origin", BasicAspect_3.MO_HELP);
				break;
				
			// Album.java
			case BasicAspect_3.MO_ALBUM:
				// Album reached from stage 3 gets its origin and view mode but none of the clear
				// flags.
				i = new Intent(this, Album.class);
				i.putExtra("movement_origin", BasicAspect_3.MO_HELP);
				i.putExtra("movement_origin_album", extras.getInt("movement_origin_album"));
				i.putExtra("view_mode_album", extras.getInt("view_mode_album"));
				break;
				
			// BasicAspect_4.java
			case BasicAspect_4.MO_BASE:
				// The stage 4 screens are sent BasicAspect_2.MO_HELP as their origin code.
				i = new Intent(this, BasicAspect_4.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("view_mode", extras.getInt("view_mode"));
				break;
				
			// ZoomAspect_4.java
			case BasicAspect_4.MO_ZOOM:
				i = new Intent(this, ZoomAspect_4.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("view_mode", extras.getInt("view_mode"));
				break;
				
			// SunPuzzle.java
			case BasicAspect_4.MO_SUN:
				// SunPuzzle and PolygonPuzzle each get back only their own clear flag.
				i = new Intent(this, SunPuzzle.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("sun_clear", extras.getBoolean("sun_clear"));
				break;
				
			// PolygonPuzzle.java
			case BasicAspect_4.MO_POLYGON:
				i = new Intent(this, PolygonPuzzle.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("polygon_power", extras.getBoolean("polygon_power"));
				break;
				
			// Album.java
			case BasicAspect_4.MO_ALBUM:
				i = new Intent(this, Album.class);
				i.putExtra("movement_origin", BasicAspect_2.MO_HELP);
				i.putExtra("movement_origin_album", extras.getInt("movement_origin_album"));
				i.putExtra("view_mode_album", extras.getInt("view_mode_album"));
				i.putExtra("polygon_power", extras.getBoolean("polygon_power"));
				i.putExtra("sun_clear", extras.getBoolean("sun_clear"));
				break;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// BGM stays off when the origin, or the album's origin, is the organ; both keys must be checked
		// because Album passes its own origin separately.
		if(extras.getInt("movement_origin") != BasicAspect_2.MO_ORGAN && extras.getInt("movement_origin_album") != BasicAspect_2.MO_ORGAN)
		{
			// Runs on every return to the front and is paired with pauseBGM in onPause; a missing
			// album origin reads as 0 from getInt.
			CommonData.startBGM(this);
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		
		CommonData.pauseBGM();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drawing caches are released and the views dropped; homeFlg is also cleared here so a
		// destroy without a back route still resets it.
		backButton1.destroyDrawingCache();
    	backButton1 = null;
    	backButton2.destroyDrawingCache();
    	backButton2 = null;
    	backButton3.destroyDrawingCache();
    	backButton3 = null;
    	backButton4.destroyDrawingCache();
    	backButton4 = null;
    	backButton5.destroyDrawingCache();
    	backButton5 = null;

		homeFlg = false;

    	// System.gc only asks the VM to collect and may do nothing.
    	System.gc();
	}
	
	/**
	 * Instance getter for the static flag: true from onCreate until Help is left by a back route
	 * or destroyed.
	 */
	public boolean getHomeFlg()
	{
		return homeFlg;
	}
}

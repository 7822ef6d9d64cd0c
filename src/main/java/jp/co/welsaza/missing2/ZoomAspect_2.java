/*
 * Shows one close-up scene of a room, chosen by the "view_mode" int extra, and turns taps inside
 * fixed pixel rectangles into puzzle progress: picking up items, lighting candles, reading a memo,
 * opening a cupboard. onCreate draws the background and the overlay images from static flags,
 * onTouchEvent changes those flags and redraws, and each pickup records STATE_HAVE through
 * ItemList and shows a reusable dialog. Because the flags are static they outlive each instance,
 * and stateSave and stateLoad persist them under index-numbered keys. Leaving goes through
 * moveBasicAspect or opens ItemList, Help or Album, always passing MO_ZOOM and a view mode so the
 * next screen knows where it came from.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.welsaza.bgm.Missing2Player;

/**
 * The same instance listens to the bottom buttons, the equip frame and the dialog views in
 * onTouch, while taps on the scene itself arrive through the activity's onTouchEvent.
 */
public class ZoomAspect_2 extends Activity implements View.OnTouchListener{

	/**
	 * View-mode codes compared against the "view_mode" extra: idol 1, DESK 2, SCORE 3, STAND_DA 4,
	 * CANDLE_A 5, CUPBOARD 6, CANDLE_B 7, CUPBOARD_DA 8; the same codes pick the branch in
	 * onCreate, onTouchEvent and moveBasicAspect.
	 */
	public static final int idol = 1;
	// ZOOM
	private static int idolTouch = 0;
	/**
	 * These puzzle fields are static, so their values survive the finish() that ends every exit
	 * from this screen; stateSave and stateLoad read and write them in declaration order.
	 */
	private static boolean idolArmFlg = true;
	private static boolean getRustyKeyFlg = false;
	private static boolean getPenFlg = false;
	private static boolean getLighterFlg = false;
	private static boolean memoReadFlg = false;
	/**
	 * Holds one of the CANDLE_A* codes derived from candleA1Flg and candleA2Flg; it is recomputed
	 * in onCreate and after every CANDLE_A tap.
	 */
	private static int candleAStateView4 = 1;
	private static boolean candleA1Flg = false;
	private static boolean candleA2Flg = false;
	private static boolean getBattery02Flg = false;
	private static boolean usedRustyKeyFlg = false;
	private static boolean cupBoardStateFlg = false;
	private static boolean getWrenchFlg = false;
	private static boolean getRemoconFlg = false;
	private static boolean getSmallKeyFlg = false;
	/**
	 * Counts how many times the CANDLE_B view is created while that candle burns; onCreate melts
	 * the candle when it reaches 4.
	 */
	private static int candleTime = 0;
	private static boolean candleBFire = false;
	private static boolean candleBMelt = false;
	/**
	 * One of the CANDLE_B_* codes: NORMAL until lit, FIRE while burning, MELT_KEY once melted with
	 * the small key not yet taken, MELT after the key is taken.
	 */
	private static int zoomCandleBState = 1;
	public static final int CANDLE_B_NORMAL = 1;
	public static final int CANDLE_B_FIRE = 2;
	public static final int CANDLE_B_MELT = 4;
	public static final int CANDLE_B_MELT_KEY = 3;
	public static final int CANDLE_A1N_A2N = 1;
	public static final int CANDLE_A1F_A2N = 2;
	public static final int CANDLE_A1N_A2F = 3;
	public static final int CANDLE_A1F_A2F = 4;

	// このアクティビティの表示中フラグ
	private static boolean homeFlg = false;

	/**
	 * Snapshots of the current background and the two overlays, handed to came when the Camera
	 * menu item is chosen.
	 */
	private Drawable drawCamera;
	private Drawable partsCamera,partsCamera2;

	// 撮影同時画像表示
	private Camera came;
	
	/**
	 * Equipped item id, read once in onCreate; every later item check compares against this copy,
	 * and the only way to re-equip is ItemList, which starts a new instance.
	 */
	private byte item;
    private ImageView bottomL,bottomC,bottomR,itemView,equipFrame;
    private FrameLayout main;
    private ImageView mainView,mainView2, itemDialog;
    private TextView text,nameDialog;
    /**
     * When true, the text view shows remarks; every setText on it in this class is guarded by this
     * flag.
     */
    private boolean mutterFlg;
    /**
     * Keyboard focus: 1 is the equip frame, 4 the center button, 0 nothing; DPAD_CENTER acts on it
     * and then clears it.
     */
    private int focus;
    // ZOOM
    public static final int SCORE = 3;
	public static final int CUPBOARD_DA = 8;
	public static final int CUPBOARD = 6;
	public static final int CANDLE_A = 5;
	public static final int STAND_DA = 4;
    public static final int CANDLE_B = 7;
	public static final int DESK = 2;
	
    private int viewMode;
    /**
     * Built once in onCreate and reused for every pickup, with its image and name views refilled
     * before each show().
     */
    private AlertDialog alertDialog;
        
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		// Static flag that getHomeFlg reports; it stays true from here until onDestroy clears it.
		this.homeFlg=true;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseaspect);
        
        main = (FrameLayout)findViewById(R.id.main);
        mainView = (ImageView) findViewById(R.id.ImageMain); 
        mainView2 = (ImageView) findViewById(R.id.ImageMain2); 
        equipFrame =  (ImageView)findViewById(R.id.itemIcon);
        itemView =  (ImageView)findViewById(R.id.itemDisp);
        text = (TextView) findViewById(R.id.text);
        
        			
        // mutterFlg is fixed for this instance's life from the value read here; when set, the text
        // view also gets its background image.
        if(new BasicAspect_2().getMutterFlg()){
			text.setBackgroundResource(R.drawable.tubuyaki3);
			mutterFlg=true;
		}else{
			mutterFlg=false;
		}
        
        
        //フォーカス設定
        main.setFocusable(true);
        
        
        // The equipped item's id picks the icon.
        item = new ItemList().getEquipItem();
        // Each known item id maps to its icon; PEN_MEMO runs on into default, which only breaks,
        // and unknown ids leave the layout's image in place.
        switch (item){
        case ItemList.NO_ITEM:
        	itemView.setImageResource(R.drawable.no_image);
            break;
   	 		case ItemList.BATTERY_02:
	            itemView.setImageResource(R.drawable.cp2_battery_02_b);
	            break;
	        case ItemList.REMOTE_CONTROLER:
	        	itemView.setImageResource(R.drawable.cp2_remote_controler_b);
	        	break;
   	 		case ItemList.REMOTE_CONTROLER_ON:
   	 			itemView.setImageResource(R.drawable.cp2_remote_controler_on_b);
   	 			break;
   	 		case ItemList.REMOTE_CONTROLER_OFF:
   	 			itemView.setImageResource(R.drawable.cp2_remote_controler_off_b);
   	 			break;
   	 		case ItemList.DRIVER:
   	 			itemView.setImageResource(R.drawable.cp2_driver_b);
   	 			break;
	        case ItemList.WRENCH:
	        	itemView.setImageResource(R.drawable.cp2_wrench_b);
	        	break;
	        case ItemList.LIGHTER:
	        	itemView.setImageResource(R.drawable.cp2_lighter_b);
   	 			break;
	        case ItemList.LIGHTER_OFF:
	        	itemView.setImageResource(R.drawable.cp2_lighter_off_b);
	        	break;
	        case ItemList.LIGHTER_ON:
	        	itemView.setImageResource(R.drawable.cp2_lighter_on_b);
   	 			break;
	        case ItemList.OIL:
	        	itemView.setImageResource(R.drawable.cp2_oil_b);
   	 			break;
 	        case ItemList.RUSTY_KEY:
	            itemView.setImageResource(R.drawable.cp2_rusty_key_b);
	            break;
 	        case ItemList.SMALL_KEY_02:
	        	itemView.setImageResource(R.drawable.cp2_small_key_02_b);
	        	break;
	        case ItemList.PEN:
	        	itemView.setImageResource(R.drawable.cp2_pen_b);
   	 			break;
	        case ItemList.MEMO:
	        	itemView.setImageResource(R.drawable.cp2_memo_b);
	        	break;
   	 		case ItemList.PEN_MEMO:
   	 			itemView.setImageResource(R.drawable.cp2_pen_memo_b);
   	 		default:
   	 			break;
        }
        equipFrame.setImageResource(R.drawable.item_frame3);
        // The equip frame listener opens ItemList on ACTION_UP, see onTouch.
        equipFrame.setOnTouchListener(this);
        //遷移元から表示モードを受け取る
		Bundle bundle = this.getIntent().getExtras();
			
		// If the extra is absent, getInt returns 0, which matches no case below, so no scene
		// background is set.
		this.viewMode = bundle.getInt("view_mode");
			
		switch(this.viewMode){
		//zoomView1 の描画
		case idol:
			// The arm image is shown until four taps in onTouchEvent clear idolArmFlg.
			if(this.idolArmFlg){
				main.setBackgroundResource(R.drawable.cp2_zoom_view1_idle_arm_exist);
			}else{
				main.setBackgroundResource(R.drawable.cp2_zoom_view1_idle_arm_not_exist);
			}
			mainView.setImageResource(R.drawable.no_image);
			break;
		//zoomView2 の描画
		case DESK:
			main.setBackgroundResource(R.drawable.cp2_zoom_view1_state1);
			// The pen overlay is drawn only while the pen has not been taken.
			if(this.getPenFlg){
				mainView.setImageResource(R.drawable.no_image);
			}else{
				mainView.setImageResource(R.drawable.cp2_zoom_view1_parts_pen);
			}	
			//開いたままのメモ
			if(this.memoReadFlg)this.mainView2.setImageResource(R.drawable.cp2_zoom_parts_memo);
			break;
		//zoomView3　の描画
		case SCORE:
			main.setBackgroundResource(R.drawable.cp2_zoom_score);
			// This mode sets only the overlay's background; the text comes from the tap handler.
			mainView.setBackgroundResource(R.drawable.no_image);
			break;
		//zoomView4.1 の描画	
		case STAND_DA:
			main.setBackgroundResource(R.drawable.cp2_zoom_view1_stand_da);
			// The lighter overlay stays until it is picked up.
			if(this.getLighterFlg){						
				mainView.setImageResource(R.drawable.no_image);
			}else{
				mainView.setImageResource(R.drawable.cp2_zoom_parts_lighter);
			}
			break;
		//zoomView4.2　の描画	
		case CANDLE_A:
			// The two candle flags choose one of four backgrounds and the matching code; for
			// example, A1 lit and A2 unlit gives CANDLE_A1F_A2N (2).
			if(!this.candleA1Flg && !this.candleA2Flg){
				main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1n_2n);
				this.candleAStateView4=CANDLE_A1N_A2N;
			}else if(this.candleA1Flg && !this.candleA2Flg){
				main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1f_2n);
				this.candleAStateView4=CANDLE_A1F_A2N;
			}else if(!this.candleA1Flg && this.candleA2Flg){
				main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1n_2f);
				this.candleAStateView4=CANDLE_A1N_A2F;
			}else{
				main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1f_2f);
				this.candleAStateView4=CANDLE_A1F_A2F;
				// With both candles lit the remark line is emptied on entry.
				if(mutterFlg)text.setText(R.string.text_empty);
			}
			
			if(this.getBattery02Flg){						
				mainView.setImageResource(R.drawable.no_image);
			}else{
				// The battery overlay comes in four variants so that its image matches the candle
				// lighting; once the battery is taken none is drawn.
				switch (this.candleAStateView4){
				case CANDLE_A1N_A2N:
					mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1n_2n);
					break;						
				case CANDLE_A1F_A2N:
					mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1f_2n);
					break;
				case CANDLE_A1N_A2F:
					mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1n_2f);
					break;
				case CANDLE_A1F_A2F:
					mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1f_2f);
					break;
				}
			}	
			break;
		//zoomView4.3　の描画	
		case CUPBOARD:
			main.setBackgroundResource(R.drawable.cp2_zoom_view4_cup_board_close);
			// The cupboard is always drawn closed on entry, even after the key was used; a later
			// tap reopens it through the usedRustyKeyFlg branch in onTouchEvent.
			this.cupBoardStateFlg = false;
			mainView.setImageResource(R.drawable.no_image);
			break;
		//zoomView5.1 の描画	
		case CANDLE_B:
			// Branch order matters: a lit candle ages by one per entry. Lit with candleTime 0, the
			// 1st to 3rd entries show fire and the 4th reaches 4, clears the fire, sets melt and
			// MELT_KEY, and swaps in the melted image.
			if(!this.candleBFire && !this.candleBMelt){
				main.setBackgroundResource(R.drawable.cp2_zoom_view5_candle_b_normal);
				this.zoomCandleBState = CANDLE_B_NORMAL;
			}else if(this.candleBFire && !this.candleBMelt){ 
				main.setBackgroundResource(R.drawable.cp2_zoom_view5_candle_b_fire);
				this.zoomCandleBState = CANDLE_B_FIRE;
				this.candleTime++;
				if(this.candleTime == 4){
					this.zoomCandleBState = CANDLE_B_MELT_KEY;
					this.candleBFire=false;
					this.candleBMelt=true;
					main.setBackgroundResource(R.drawable.cp2_zoom_view5_candle_b_melt);
				}
			}else if(!this.candleBFire && this.candleBMelt && !this.getSmallKeyFlg){ 
				main.setBackgroundResource(R.drawable.cp2_zoom_view5_candle_b_melt);
				this.zoomCandleBState = CANDLE_B_MELT_KEY;
			}else if(!this.candleBFire && this.candleBMelt && this.getSmallKeyFlg){ 
				main.setBackgroundResource(R.drawable.cp2_zoom_view5_candle_b_melt);
				this.zoomCandleBState = CANDLE_B_MELT;
			}
			// The key overlay shows only while the candle is melted and the small key is still
			// there.
			if(!this.candleBMelt || this.getSmallKeyFlg){ 
				mainView.setImageResource(R.drawable.no_image);
			}else{
				mainView.setImageResource(R.drawable.cp2_zoom_view5_parts_rustykey);
			}
				
			break;
		//zoomView5.2　の描画	
		case CUPBOARD_DA:
			main.setBackgroundResource(R.drawable.cp2_zoom_view5_cup_board_da);
			if(this.getRemoconFlg){						
				mainView.setImageResource(R.drawable.no_image);
			}else{
				mainView.setImageResource(R.drawable.cp2_zoom_parts_remote_controler);
			}
			break;
		}

		 // All three bottom buttons get this listener, but onTouch acts only on the center one;
		 // the side buttons show button_no.
		 this.bottomL = (ImageView)findViewById(R.id.bottomLeft);
		 this.bottomL.setOnTouchListener(this);
		 this.bottomC = (ImageView)findViewById(R.id.bottomCenter);
		 this.bottomC.setOnTouchListener(this);
		 this.bottomR = (ImageView)findViewById(R.id.bottomRight);
		 this.bottomR.setOnTouchListener(this);			
		 this.bottomL.setImageResource(R.drawable.button_no);
		 this.bottomC.setImageResource(R.drawable.centerbutton_default);
		 this.bottomR.setImageResource(R.drawable.button_no);		 
		
		// ダイアログに差し替えた場合の設定
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_dialog,
		                               (ViewGroup)findViewById(R.id.layout_root));
		aDialog.setView(layout);
		this.alertDialog = aDialog.create();
		
        this.itemDialog = (ImageView)layout.findViewById(R.id.image);
        this.itemDialog.setOnTouchListener(this);
        this.nameDialog = (TextView)layout.findViewById(R.id.item_name);
        this.nameDialog.setOnTouchListener(this);
        
    }

	/**
	 * Returning true consumes every event for these views, which is what lets the ACTION_UP after
	 * an ACTION_DOWN reach this method.
	 */
	public boolean onTouch(View v, MotionEvent event) {

    	// Any touch on these views clears the remark first.
    	if(this.mutterFlg)this.text.setText(R.string.text_empty);




    	if (v == this.bottomC) {
    		// The center button shows a pressed image on DOWN and navigates back only on UP.
    		if(event.getAction()==MotionEvent.ACTION_DOWN)this.bottomC.setImageResource(R.drawable.centerbutton_select);
    		if(event.getAction()==MotionEvent.ACTION_UP){
    			this.bottomC.setImageResource(R.drawable.centerbutton_default);
    			this.equipFrame.setImageResource(R.drawable.item_frame3);
    			this.moveBasicAspect();
    			}
    		}
    	
    	if (v == this.equipFrame) {
    		if(this.mutterFlg)this.text.setText(R.string.text_empty);
    		// The equip frame follows the same DOWN highlight and UP action pattern, but opens
    		// ItemList instead.
    		if(event.getAction()==MotionEvent.ACTION_DOWN)this.equipFrame.setImageResource(R.drawable.equipment_select);
    		if(event.getAction()==MotionEvent.ACTION_UP){
    			this.bottomC.setImageResource(R.drawable.centerbutton_default);
    			this.equipFrame.setImageResource(R.drawable.item_frame3);    				
        		Intent intent = new Intent();
       		    intent.setClass(this, ItemList.class);
       		    // MO_ZOOM marks this screen as the origin. Passing view_mode lets the next screen
       		    // return to the same zoom.
       		    intent.putExtra("movement_origin", BasicAspect_2.MO_ZOOM);
       		    intent.putExtra("view_mode", this.viewMode);
       		    // Set before every startActivity and finish pair in this class.
       		    CommonData.BGMSwitch = true;
       		    startActivity(intent);
       		    finish();
    		}
    	}
    	
    	// Either part of the pickup dialog closes it.
    	if (v == this.itemDialog || v == this.nameDialog) {
    		this.alertDialog.dismiss();
    	}
    	
    	return true;
    }
  
    /**
     * Only ACTION_UP acts. The "nothing" remark is set first and is overwritten by any branch
     * whose rectangle matches, so a tap that hits no region leaves that remark. Rectangles are
     * fixed pixel ranges in event coordinates.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	if(this.mutterFlg)this.text.setText(R.string.text_empty);
    	
    	if(event.getAction() == MotionEvent.ACTION_UP){
    		if(this.mutterFlg)this.text.setText(R.string.nothing);
    		switch(this.viewMode){
    		case idol:
    			//像の腕タッチ処理
    			if(86.0f<=event.getX() && event.getX()<=218.0f && 49.0f<=event.getY() && event.getY()<=171.0f && this.idolArmFlg){
    				if(this.mutterFlg)this.text.setText(R.string.cp2_idol_arm_exist);
    				vibrate(200);
    				idolTouch++;
    				if(idolTouch==4){
    					this.idolArmFlg = false;
    		    		if(this.mutterFlg)this.text.setText("");
    					this.main.setBackgroundResource(R.drawable.cp2_zoom_view1_idle_arm_not_exist);
    				}
    			}else if(86.0f<=event.getX() && event.getX()<=218.0f && 49.0f<=event.getY() && event.getY()<=171.0f && !this.idolArmFlg && this.mutterFlg){
    				this.text.setText(R.string.cp2_idol_arm_not_exist);
    			}
    			
    		//さび付き鍵の取得処理
    		if(95.0f<=event.getX() && event.getX()<=187.0f && 317.0f<=event.getY() && event.getY()<=390.0f && !this.idolArmFlg && !this.getRustyKeyFlg){
    			// The rusty key can be taken only after the arm is gone and only once; each pickup
    			// in this method follows the same steps: set the flag, clear the overlay, record
    			// STATE_HAVE, fill and show the dialog.
    			if(this.mutterFlg)this.text.setText(R.string.text_empty);
    			this.mainView.setImageResource(R.drawable.no_image);
    			this.getRustyKeyFlg=true;
    			new ItemList().setItemState(ItemList.RUSTY_KEY, ItemList.STATE_HAVE);
    			this.itemDialog.setImageResource(R.drawable.cp2_rusty_key_d);
    			this.nameDialog.setText(R.string.rustyKey);
    			this.alertDialog.show();
    		}
    	
    		break;
    		case DESK:
    			//メモを開いていなければペンの取得処理
    			if(!this.memoReadFlg && 186.0f<=event.getX() && event.getX()<=250.0f && 125.0f<=event.getY() && event.getY()<=173.0f && !this.getPenFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.mainView.setImageResource(R.drawable.no_image);
    				this.getPenFlg=true;
    				new ItemList().setItemState(ItemList.PEN, ItemList.STATE_HAVE);
    				this.itemDialog.setImageResource(R.drawable.cp2_pen_d);
    				this.nameDialog.setText(R.string.pen);
    				this.alertDialog.show();
    			}
    			
    			// One tap in the memo box opens it; while it is open, any tap in x 0 to 320, y 0
    			// to 345 closes it. The else-if keeps the opening tap from also closing the memo.
    			if(86.0f<=event.getX() && event.getX()<=170.0f && 224.0f<=event.getY() && event.getY()<=302.0f && !this.memoReadFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.memoReadFlg=true;
    				this.mainView2.setImageResource(R.drawable.cp2_zoom_parts_memo);
    			}else if(0<=event.getX() && event.getX()<=320.0f && 0<=event.getY() && event.getY()<=345.0f && this.memoReadFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.memoReadFlg=false;
    				// Closing the memo redraws the pen overlay according to whether the pen was
    				// taken.
    				if(this.getPenFlg){
    					this.mainView.setImageResource(R.drawable.no_image);
    				}else{
    					this.mainView.setImageResource(R.drawable.cp2_zoom_view1_parts_pen);
    				}
    				this.mainView2.setImageResource(R.drawable.no_image);
    			}	
    		break;
    		
    		case SCORE:
    			//壁の宝石の状態に応じたテキストを表示
    			if(this.mutterFlg){    				
    				// The remark depends on BasicAspect_2.scoreFlg, read at tap time; without
    				// mutterFlg this mode does nothing.
    				if (BasicAspect_2.scoreFlg){
            			
            			
            			if(this.mutterFlg)this.text.setText(R.string.cp2_wall_jewel_true);
            			}
            		else{
            			if(this.mutterFlg)this.text.setText(R.string.cp2_wall_jewel_false);
            			}
    			}
    			
    		break;
    		
    		case STAND_DA:
    			//ZippoCanvasでライター取得
    			if(139.0f<=event.getX() && event.getX()<=204.0f && 144.0f<=event.getY() && event.getY()<=214.0f && !this.getLighterFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.mainView.setImageResource(R.drawable.no_image);
    				this.getLighterFlg=true;
    				new ItemList().setItemState(ItemList.LIGHTER, ItemList.STATE_HAVE);
    				this.itemDialog.setImageResource(R.drawable.cp2_lighter_d);
    				this.nameDialog.setText(R.string.oilLighter);
    				this.alertDialog.show();
    			}
    			
    			break;
    			
    		case CANDLE_A:
    			//1番目のろうそくに火をつける
    			if(64.0f<=event.getX() && event.getX()<=125.0f && 167.0f<=event.getY() && event.getY()<=228.0f && this.item==ItemList.LIGHTER_ON && !this.candleA1Flg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.candleA1Flg = true;
    				if(this.candleA2Flg){
    					if(this.mutterFlg)this.text.setText(R.string.cp2_candle_fire_all);
    					this.main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1f_2f);
    					if(this.getBattery02Flg){
    						this.mainView.setImageResource(R.drawable.no_image);
    					}else{	
    						this.mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1f_2f);
    					}
    				}else{	
    					this.main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1f_2n);
    					if(this.getBattery02Flg){
    						this.mainView.setImageResource(R.drawable.no_image);
    					}else{
    						this.mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1f_2n);
    					}
    				}
    			}
    			//2番目のろうそくに火をつける
    			if(202.0f<=event.getX() && event.getX()<=262.0f && 152.0f<=event.getY() && event.getY()<=203.0f && this.item==ItemList.LIGHTER_ON && !this.candleA2Flg){
    				
    				// Same as for the first candle with the roles swapped; lighting whichever
    				// comes second shows the all-lit remark.
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.candleA2Flg = true;
    				if(this.candleA1Flg){
    					if(this.mutterFlg)this.text.setText(R.string.cp2_candle_fire_all);
    					this.main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1f_2f);
    					if(this.getBattery02Flg){
    						this.mainView.setImageResource(R.drawable.no_image);
    					}else{	
    						this.mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1f_2f);
    					}
    				}else{	
    					this.main.setBackgroundResource(R.drawable.cp2_zoom_view4_candle_1n_2f);
    					if(this.getBattery02Flg){
    						this.mainView.setImageResource(R.drawable.no_image);
    					}else{
    						this.mainView.setImageResource(R.drawable.cp2_zoom_parts_battery02_1n_2f);
    					}
    				}
    			}
    			// Re-derives the candle code after the taps, with the same mapping as onCreate, so
    			// the getters report the current state.
    			if(!this.candleA1Flg && !this.candleA2Flg){
    				this.candleAStateView4=CANDLE_A1N_A2N;
    			}else if(this.candleA1Flg && !this.candleA2Flg){
    				this.candleAStateView4=CANDLE_A1F_A2N;
    			}else if(!this.candleA1Flg && this.candleA2Flg){
    				this.candleAStateView4=CANDLE_A1N_A2F;
    			}else if(this.candleA1Flg && this.candleA2Flg){
    				this.candleAStateView4=CANDLE_A1F_A2F;
    			}
    					
    			//電池獲得処理
    			if(247.0f<=event.getX() && event.getX()<=301.0f && 264.0f<=event.getY() && event.getY()<=300.0f && !this.getBattery02Flg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.mainView.setImageResource(R.drawable.no_image);
    				this.getBattery02Flg=true;
    				new ItemList().setItemState(ItemList.BATTERY_02, ItemList.STATE_HAVE);
        			this.itemDialog.setImageResource(R.drawable.cp2_battery_02_d);
        			this.nameDialog.setText(R.string.battery02);
    				this.alertDialog.show();
    			}
    					
    			break;
    			
    		case CUPBOARD:
    			//サビ付き鍵で扉を開ける
    			if(14.0f<=event.getX() && event.getX()<=146.0f && 149.0f<=event.getY() && event.getY()<=264.0f && !this.usedRustyKeyFlg && this.item != ItemList.RUSTY_KEY && !this.cupBoardStateFlg){
    				if(this.mutterFlg)this.text.setText(R.string.lock);
    			}	
    			// With the rusty key equipped, the door opens and usedRustyKeyFlg stays set for
    			// good; this branch leaves ItemList state as it is.
    			if(14.0f<=event.getX() && event.getX()<=146.0f && 149.0f<=event.getY() && event.getY()<=264.0f && !this.usedRustyKeyFlg && this.item == ItemList.RUSTY_KEY && !this.cupBoardStateFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.usedRustyKeyFlg = true;
    				this.cupBoardStateFlg = true;
    				this.main.setBackgroundResource(R.drawable.cp2_zoom_view4_cup_board_open);
    				this.mainView.setImageResource(R.drawable.cp2_zoom_parts_wrench);
    			}else if(93.0f<=event.getX() && event.getX()<=169.0f && 229.0f<=event.getY() && event.getY()<=280.0f && !this.getWrenchFlg && this.cupBoardStateFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.mainView.setImageResource(R.drawable.no_image);
    				this.getWrenchFlg = true;
    				new ItemList().setItemState(ItemList.WRENCH, ItemList.STATE_HAVE);
    				this.itemDialog.setImageResource(R.drawable.cp2_wrench_d);
    				this.nameDialog.setText(R.string.wrench);
    				this.alertDialog.show();
    			}
    			
    			// After the key has been used, the door reopens without it (it is closed again on
    			// every entry); the wrench overlay depends on whether it was taken.
    			if(14.0f<=event.getX() && event.getX()<=146.0f && 149.0f<=event.getY() && event.getY()<=264.0f && this.usedRustyKeyFlg && !this.cupBoardStateFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				
    				this.cupBoardStateFlg = true;
    				this.main.setBackgroundResource(R.drawable.cp2_zoom_view4_cup_board_open);
    				if(this.getWrenchFlg){
    					this.mainView.setImageResource(R.drawable.no_image);
    				}else{
    					this.mainView.setImageResource(R.drawable.cp2_zoom_parts_wrench);
    				}
    			}
    			
    			// A separate box on the right closes the open door.
    			if(263.0f<=event.getX() && event.getX()<=317.0f && 172.0f<=event.getY() && event.getY()<=279.0f && this.usedRustyKeyFlg && this.cupBoardStateFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.cupBoardStateFlg = false;
    				this.main.setBackgroundResource(R.drawable.cp2_zoom_view4_cup_board_close);
    				this.mainView.setImageResource(R.drawable.no_image);
    			}
    			
    		break;
    		
    		case CANDLE_B:
    			//灰色の球体調べる
    			if(5.0f<=event.getX() && event.getX()<=64.0f && 254.0f<=event.getY() && event.getY()<=380.0f && this.mutterFlg){
    				this.text.setText(R.string.cp2_planet_object);
    			}
    			//ろうそくに火をつける
    			if(172.0f<=event.getX() && event.getX()<=263.0f && 108.0f<=event.getY() && event.getY()<=185.0f && item==ItemList.LIGHTER_ON && this.zoomCandleBState == CANDLE_B_NORMAL){
    				this.zoomCandleBState = CANDLE_B_FIRE;
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
					this.candleBFire = true;
					this.main.setBackgroundResource(R.drawable.cp2_zoom_view5_candle_b_fire);
				}
    			// The melting remark shows only when the candle is burning and at least one entry
    			// has passed since lighting, so the tap that lights it, with candleTime 0, does
    			// not show it.
    			if(172.0f<=event.getX() && event.getX()<=263.0f && 108.0f<=event.getY() && event.getY()<=185.0f && this.zoomCandleBState == CANDLE_B_FIRE && this.candleTime !=0){
    				if(this.mutterFlg)this.text.setText(R.string.cp2_candle_melting);
				}
    			//ろうそくのろうから小さい鍵を取る
    			if(154.0f<=event.getX() && event.getX()<=237.0f && 229.0f<=event.getY() && event.getY()<=309.0f && this.zoomCandleBState == CANDLE_B_MELT_KEY){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.zoomCandleBState = CANDLE_B_MELT;
					this.getSmallKeyFlg = true;
					this.main.setBackgroundResource(R.drawable.cp2_zoom_view5_candle_b_melt);
					this.mainView.setImageResource(R.drawable.no_image);
					new ItemList().setItemState(ItemList.SMALL_KEY_02, ItemList.STATE_HAVE);
    				this.itemDialog.setImageResource(R.drawable.cp2_small_key_02_d);
    				this.nameDialog.setText(R.string.smallKey02);
    				this.alertDialog.show();
				}
    					
				
    			
    												
			break;
			
    		case CUPBOARD_DA:	    
    			//リモコン取得処理
    			if(126.0f<=event.getX() && event.getX()<=199.0f && 171.0f<=event.getY() && event.getY()<=260.0f && !this.getRemoconFlg){
    				if(this.mutterFlg)this.text.setText(R.string.text_empty);
    				this.getRemoconFlg = true;
    				this.mainView.setImageResource(R.drawable.no_image);
    				new ItemList().setItemState(ItemList.REMOTE_CONTROLER, ItemList.STATE_HAVE);
					this.itemDialog.setImageResource(R.drawable.cp2_remote_controler_d);
					this.nameDialog.setText(R.string.remoteControler);
    				this.alertDialog.show();
    			}
    		
    		break;
    		}
    	}
    	return super.onTouchEvent(event);
    }
    
    /**
     * Up focuses the equip frame and down the center button; center then acts on the focused one.
     * Back goes to the parent scene. Every key is still passed to super at the end.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(this.mutterFlg)this.text.setText(R.string.text_empty);
		//上が押された場合
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			this.bottomC.setImageResource(R.drawable.centerbutton_default);
			this.focus=1;
			this.equipFrame.setImageResource(R.drawable.equipment_select);

		}

		//下が押された場合
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			this.equipFrame.setImageResource(R.drawable.item_frame3);
			this.focus=4;
			this.bottomC.setImageResource(R.drawable.centerbutton_select);

		}

		//決定ボタンが押された場合
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			switch (this.focus) {
				case 4:
					moveBasicAspect();
					break;
				case 1:
					this.equipFrame.setImageResource(R.drawable.item_frame3);
					Intent intent = new Intent();
		   		    intent.setClass(this, ItemList.class);
		   		    intent.putExtra("movement_origin", BasicAspect_2.MO_ZOOM);
		   		    intent.putExtra("view_mode", this.viewMode);
		   		    CommonData.BGMSwitch = true;
		   		    startActivity(intent);
		   		    finish();
					break;
				default:
					break;
			}

			// Focus is cleared after center, so a repeat press does nothing until up or down is
			// pressed again.
			this.focus=0;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK){
			moveBasicAspect();
		}


    		return super.onKeyDown(keyCode, event);
    	}
    
    //calling vibration
 	public void vibrate(int vibe){
 		// Vibrates for vibe milliseconds through the system vibrator service.
 		Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
 		vibrator.vibrate(vibe);
 	}
 	
 	boolean getCandleAState(){
 		boolean status = false;
 		// True only when both candles at this spot are lit.
 		if(this.candleA1Flg && this.candleA2Flg)status = true;
 		return status;
 	}
 	int getCandleAStateView4(){
 		// These getters read static fields, so any instance returns the shared current state.
 		return this.candleAStateView4;
 	}
 	
 	int getCandleBState(){
 		return this.zoomCandleBState;
 	}
 	
 	boolean getPenState(){
 		return this.getPenFlg;
 	}
 	
 	boolean getidolState(){
 		return idolArmFlg;
 	}
 	
 	
 	boolean getBattery02State(){
 		return this.getBattery02Flg;
 	}
 	
 	//Basicへ遷移するメソッド
	public void moveBasicAspect(){	
		// Maps the zoom mode to the parent scene's mode: idol, DESK and STAND_DA go to MODE1;
		// SCORE to MODE2; CANDLE_A and CUPBOARD to MODE4; CANDLE_B and CUPBOARD_DA to MODE5. Any
		// other value sends no view_mode extra.
		Intent intent = new Intent(this, BasicAspect_2.class);
		intent.putExtra("movement_origin", BasicAspect_2.MO_ZOOM);
		switch(this.viewMode){
		case idol:
			intent.putExtra("view_mode", BasicAspect_2.MODE1);
			break;
		case DESK:
			intent.putExtra("view_mode", BasicAspect_2.MODE1);
			break;
		case SCORE:
			intent.putExtra("view_mode", BasicAspect_2.MODE2);
			break;
		case STAND_DA:
			intent.putExtra("view_mode", BasicAspect_2.MODE1);
			break;
		case CANDLE_A:
			intent.putExtra("view_mode", BasicAspect_2.MODE4);
			break;
		case CUPBOARD:
			intent.putExtra("view_mode", BasicAspect_2.MODE4);
			break;
		case CANDLE_B:
			intent.putExtra("view_mode", BasicAspect_2.MODE5);
			break;
		case CUPBOARD_DA:
			intent.putExtra("view_mode", BasicAspect_2.MODE5);
			break;
		}
		CommonData.BGMSwitch = true;
		startActivity(intent);
		finish();
		
	}
	
	 /**
	  * メニューを表示する
	  */
	 public boolean onCreateOptionsMenu(Menu menu) {
	  boolean supRetVal = super.onCreateOptionsMenu(menu);
	  // Item ids 1 to 4 are the ones onOptionsItemSelected handles.
	  menu.add(0, 1, 0, "Help");
	  menu.add(0, 2, 0, "Item");
	  menu.add(0, 3, 0, "Camera");
	  menu.add(0, 4, 0, "Album");
	  return supRetVal;
	 }
	
	 /**
	  * メニューが押されたとき呼ばれる
	  */
	 public boolean onOptionsItemSelected(MenuItem menuItem) {
	 
	  // Ids that match no case return false, so the framework handles them.
	  switch (menuItem.getItemId()) {
	  case 0:
	   return true;

	  case 1:
	 
	   // Help, Item and Album each pass MO_ZOOM and this viewMode, then finish this activity.
	   Intent intent01 = new Intent(this, Help.class);
	   intent01.putExtra("movement_origin", BasicAspect_2.MO_ZOOM);
	   intent01.putExtra("view_mode", this.viewMode);
	   CommonData.BGMSwitch = true;
	   startActivity(intent01);
	   finish();
	   return true;
	 
	  case 2:
	   Intent intent02 = new Intent();
	   intent02.setClass(this, ItemList.class);
	   intent02.putExtra("movement_origin", BasicAspect_2.MO_ZOOM);
	   intent02.putExtra("view_mode", this.viewMode);
	   CommonData.BGMSwitch = true;
	   startActivity(intent02);
	   finish();
	   return true;
	 
	  case 3:
		  
		  try{
       		 // An exception from the constructor is swallowed here.
       		 came = new Camera();
       		 
       	 }catch(Exception e){}		
		  
       	 // The camera receives the current background and both overlays as drawn at this moment.
       	 drawCamera = main.getBackground();	             	
       	 partsCamera = mainView.getDrawable();
       	 partsCamera2 = mainView2.getDrawable();
       	 			             	 			 
       	 came.setDraw(drawCamera, partsCamera, partsCamera2);
       	 // With CycleInterpolator(1), alpha goes from opaque to fully transparent at 500 ms of the
       	 // 2000 ms and back to opaque by the end, a flash; unlike the other items this one keeps
       	 // the activity open.
       	 AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f); //透明度アニメーション追加
			alpha.setDuration(2000);
			alpha.setInterpolator(new CycleInterpolator(1.0f));

			//アニメーション開始
			main.startAnimation(alpha);
	   return true;
	 
	  case 4:
	   Intent intent04 = new Intent();
	   intent04.setClass(this, Album.class);
	   intent04.putExtra("movement_origin", BasicAspect_2.MO_ZOOM);
	   intent04.putExtra("view_mode", this.viewMode);
	   CommonData.BGMSwitch = true;
	   startActivity(intent04);
	   finish();
	   return true;
	  }
	  return false;
	 }

	 //リセットZoom
	 public void resetZoom(){
		 	// Resets every puzzle field to its initializer value, the same defaults stateLoad uses
		 	// when a key is missing; homeFlg is left as it is.
		 	this.idolTouch = 0;
		 	this.idolArmFlg = true;
		 	this.getRustyKeyFlg = false;
			this.getPenFlg = false;
			this.getLighterFlg = false;
			this.memoReadFlg = false;
			this.candleA1Flg = false;
			this.candleA2Flg = false;
			this.candleAStateView4 = CANDLE_A1N_A2N;
			this.getBattery02Flg = false;
			this.usedRustyKeyFlg = false;
			this.cupBoardStateFlg = false;
			this.getWrenchFlg = false;
			this.getRemoconFlg = false;
			this.getSmallKeyFlg = false;
			this.candleTime = 0;
			this.candleBFire = false;
			this.candleBMelt = false;
			this.zoomCandleBState = CANDLE_B_NORMAL;
	 }

	//BGMを再生する
	 @Override
	 public void onResume(){
	  super.onResume();
	  // The track is chosen before starting, so each resume plays the stage-1 BGM.
	  CommonData.BGMStatus = Missing2Player.BGM_STAGE1;
	  CommonData.startBGM(this);
	 }
	 
	 @Override
		public void onPause(){
			super.onPause();
			// BGM is paused whenever this screen leaves the foreground.
			CommonData.pauseBGM();
		}
	 //オブジェクトをすべて破棄
	 @Override
		protected void onDestroy(){
			super.onDestroy();
			// Drops view references and drawing caches, and clears the static homeFlg.
			this.itemView.destroyDrawingCache();
			this.itemView=null;
			this.equipFrame.destroyDrawingCache();
			this.equipFrame=null;
			this.main.destroyDrawingCache();
			this.main=null;
			this.mainView.destroyDrawingCache();
			this.mainView=null;
			this.mainView2.destroyDrawingCache();
			this.mainView2=null;
			this.bottomL.destroyDrawingCache();
			this.bottomL=null;
			this.bottomC.destroyDrawingCache();
			this.bottomC=null;
			this.bottomR.destroyDrawingCache();
			this.bottomR=null;
			this.text=null;
			this.homeFlg=false;
	 }
	 
	 public boolean getHomeFlg(){
			return this.homeFlg;
		}
	 
	 //データ保存(状態保存の実装)
		static void stateSave(Context context){
			// Writes 19 values under keys "stage1_z_0" to "stage1_z_18" in call order, for example
			// idolTouch at 0 and zoomCandleBState at 18. Reordering or inserting a line shifts
			// every later key, so stateLoad must keep the same order; commit() writes
			// synchronously.
			SharedPreferences pref = context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			int i = 0;
			putValueToEditor(i++,idolTouch,editor);
			putValueToEditor(i++,idolArmFlg,editor);
			putValueToEditor(i++,getRustyKeyFlg,editor);
			putValueToEditor(i++,getPenFlg,editor);
			putValueToEditor(i++,getLighterFlg,editor);
			putValueToEditor(i++,memoReadFlg,editor);
			putValueToEditor(i++,candleAStateView4,editor);
			putValueToEditor(i++,candleA1Flg,editor);
			putValueToEditor(i++,candleA2Flg,editor);
			putValueToEditor(i++,getBattery02Flg,editor);
			putValueToEditor(i++,usedRustyKeyFlg,editor);
			putValueToEditor(i++,cupBoardStateFlg,editor);
			putValueToEditor(i++,getWrenchFlg,editor);
			putValueToEditor(i++,getRemoconFlg,editor);
			putValueToEditor(i++,getSmallKeyFlg,editor);
			putValueToEditor(i++,candleTime,editor);
			putValueToEditor(i++,candleBFire,editor);
			putValueToEditor(i++,candleBMelt,editor);
			putValueToEditor(i++,zoomCandleBState,editor);

			editor.commit();
		}
		private static void putValueToEditor(int index,Object value,SharedPreferences.Editor e){
			// Autoboxing decides the type: Integer becomes putInt and Boolean becomes putBoolean,
			// and any other type is ignored.
			if(value instanceof Integer){
				e.putInt("stage1_z_" + index, (Integer)value);
			}
			if(value instanceof Boolean){
				e.putBoolean("stage1_z_" + index, (Boolean)value);
			}
		}
		//データロード
		void stateLoad(Context context){
			// Reads the same keys in the same order; each default matches the field's initializer,
			// so with no save data the puzzle starts fresh.
			SharedPreferences pref = context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
			int i = 0;
		
			idolTouch = pref.getInt("stage1_z_" + (i++), 0);
			idolArmFlg = pref.getBoolean("stage1_z_" + (i++), true);
			getRustyKeyFlg = pref.getBoolean("stage1_z_" + (i++), false);
			getPenFlg = pref.getBoolean("stage1_z_" + (i++), false);
			getLighterFlg = pref.getBoolean("stage1_z_" + (i++), false);
			memoReadFlg = pref.getBoolean("stage1_z_" + (i++), false);
			candleAStateView4 = pref.getInt("stage1_z_" + (i++), 1);
			candleA1Flg = pref.getBoolean("stage1_z_" + (i++), false);
			candleA2Flg = pref.getBoolean("stage1_z_" + (i++), false);
			getBattery02Flg = pref.getBoolean("stage1_z_" + (i++), false);
			usedRustyKeyFlg = pref.getBoolean("stage1_z_" + (i++), false);
			cupBoardStateFlg = pref.getBoolean("stage1_z_" + (i++), false);
			getWrenchFlg = pref.getBoolean("stage1_z_" + (i++), false);
			getRemoconFlg = pref.getBoolean("stage1_z_" + (i++), false);
			getSmallKeyFlg = pref.getBoolean("stage1_z_" + (i++), false);
			candleTime = pref.getInt("stage1_z_" + (i++), 0);
			candleBFire = pref.getBoolean("stage1_z_" + (i++), false);
			candleBMelt = pref.getBoolean("stage1_z_" + (i++), false);
			zoomCandleBState = pref.getInt("stage1_z_" + (i++), 1);
		}
		
}

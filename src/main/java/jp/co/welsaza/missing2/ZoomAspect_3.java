/*
 * Runs one close-up screen of a puzzle room. onCreate reads view_mode, movement_origin and any
 * saved PC-puzzle answers from the launching Intent, then picks background and overlay images from
 * static progress flags, the switch-panel state and the equipped item. onTouchEvent records the
 * touch point on press and a flick direction on move. On release it tests hard-coded pixel
 * rectangles for the current view to pick up items, use the equipped one, press panel switches,
 * flick between the four switch-panel faces or open the PC puzzle. The progress flags are static,
 * so they outlive each Activity instance, and stateSave and stateLoad write and read them in one
 * fixed key order.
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

//ステージ項目ズーム画面
public class ZoomAspect_3 extends Activity implements View.OnTouchListener {

	//ゼーム画面モード
	private int viewMode;
	
	//ViewMode[ビューモード]定数
	public static final int CAPSULE		= 1;
	/**
	 * Values 1 to 11 select which close-up onCreate draws and which hit rectangles onTouchEvent
	 * tests; moveBasicAspect maps each of them back to a room view when leaving.
	 */
	public static final int GENERATOR	= 2;
	public static final int SWITCH_FRONT= 3;
	public static final int SWITCH_RIGHT= 4;
	public static final int SWITCH_BACK	= 5;
	public static final int SWITCH_LEFT	= 6;
	public static final int WHITE_BOARD_BACK	= 7;
	public static final int WHITE_BOARD			= 8;
	public static final int WHITE_BOARD_DA		= 9;
	public static final int COMPUTER			= 10;
	public static final int DESK_CLOCK			= 11;
	/**
	 * FRONT, LEFT, RIGHT and BACK (13 to 16) have no case in onCreate, onTouchEvent or
	 * moveBasicAspect, so a screen opened with one of them sets no zoom images, answers no taps,
	 * and sends no view_mode extra when it leaves.
	 */
	public static final int FRONT	= 13;
	public static final int LEFT	= 14;
	public static final int RIGHT	= 15;
	public static final int BACK	= 16;

	/**
	 * Generator sub-state, one of G_STATE1 to G_STATE4. onCreate derives it from usedCrankFlg and
	 * batteryBoxState, and generator taps move it between states; unlike the flags it comes from,
	 * it belongs to one instance.
	 */
	private int viewG = 1;
	
	//G_viewmode[発電機ビューモード]定数
	public static final int G_STATE1= 1;
	/**
	 * G_STATE2 has the battery box open, G_STATE3 has the crank used on the cover, G_STATE4 has
	 * both, and G_STATE1 has neither.
	 */
	public static final int G_STATE2= 2;
	public static final int G_STATE3= 3;
	public static final int G_STATE4= 4;

	//画面移動[slide]定数
	public final static int leftSlide	= 1;				//左ﾌﾘｯｸ
	/**
	 * Flick results returned by CheckSlide.slideCheck and stored in chSlide; the switch-panel
	 * faces and the magnet use on the whiteboard compare against these two values.
	 */
	public final static int	rightSlide	= 2;				//右ﾌﾘｯｸ
	/**
	 * Last flick direction seen during ACTION_MOVE, 0 for none. It is cleared only when a
	 * switch-panel flick or the magnet use acts on it, so a direction from an earlier drag can
	 * still be set on a later release that had no move.
	 */
	private int chSlide = 0;
	
	//アイテム所持状態[状態]
	private static boolean getPlugFlg = false;
	
	/**
	 * Battery box open (true) or closed. Together with usedCrankFlg it decides viewG in onCreate;
	 * being static, it survives leaving and re-entering this screen and is written by stateSave.
	 */
	private static boolean batteryBoxState = false;
	/**
	 * Set once the charged battery is inserted; it decides whether the battery overlay is drawn
	 * whenever the box is open, and it must be set before the generator can be started.
	 */
	private static boolean setBatteryFlg = false;
	
	/**
	 * Set once the crank plug removes the generator cover; taps never clear it, only resetZoom or
	 * stateLoad do.
	 */
	private static boolean usedCrankFlg = false;
	/**
	 * Set by starting the generator in G_STATE3 or G_STATE4; the whiteboard overlay, the computer
	 * screen and the PC puzzle entry all test it.
	 */
	private static boolean generatorFlg = false;
	/**
	 * Set when the hourglass is taken from the solved switch panel, so the hourglass overlay is
	 * blanked from then on.
	 */
	private static boolean getHourglassFlg = false;
	
	/**
	 * Written only by stateLoad, from the last saved key; when true it re-marks the switch puzzle
	 * as cleared through SwitchPuzzle.setSwitchClearFlg.
	 */
	private static boolean switchCleaFlg = false;
	/**
	 * Set when the card on the back of the whiteboard is tapped in mutter mode while BasicAspect_3
	 * reports the card key not yet taken; the whiteboard hint at 124–185 × 234–285 appears only
	 * after that.
	 */
	private static boolean reach = false;
	/**
	 * Switches the whiteboard paper hint from the first text to the second after the first read.
	 */
	private static boolean memoReadFlg = false;
	/**
	 * Set when the magnet is used on the whiteboard; getMagnetState exposes it.
	 */
	private static boolean usedMagnetFlg = false;
	/**
	 * Set when the magnet is picked up from the whiteboard close-up, which also blanks its overlay
	 * from then on.
	 */
	private static boolean getMagnetFlg = false;
	/**
	 * Set when the card key is inserted in the desk clock reader; the computer login overlay and
	 * the PC puzzle entry test it.
	 */
	private static boolean usedCardKey03Flg = false;
	
	/**
	 * Copied from BasicAspect_3 on each onCreate. When false, the hint and pickup texts in the
	 * touch handlers are skipped, though a few handlers still clear the text without checking it.
	 */
	private static boolean mutterFlg = false;
	
	//起動中フラグ
	private static boolean homeFlg = false;
	
	/**
	 * Keypad selection: 1 means the equipped-item frame, 4 the centre button, 0 none. DPAD_UP and
	 * DPAD_DOWN set it, and DPAD_CENTER acts on it and then clears it.
	 */
	private int focus;
	
	/**
	 * Drawables captured from the background and the overlay when the Camera menu item is chosen,
	 * then handed to came.setDraw.
	 */
	private Drawable drawCamera;
	private Drawable partsCamera;
	private Camera came;
	
	public static final int NUM_0  = 0;
	public static final int NUM_1  = 1;
	public static final int NUM_2  = 2;
	public static final int NUM_3  = 3;
	public static final int NUM_4  = 4;
	public static final int NUM_5  = 5;
	public static final int NUM_6  = 6;
	public static final int NUM_7  = 7;
	public static final int NUM_8  = 8;
	public static final int NUM_9  = 9;
	public static final int NUM_10 = 10;
	public static final int NUM_11 = 11;
	public static final int NUM_12 = 12;
	
	//xy軸判定
	private int[][] pcX; //pc問題のX軸答え
	/**
	 * The PC-puzzle answers travel between screens in Intent extras: onCreate fills these from
	 * pc_answer_x1..x4 and pc_answer_y0..y4, and setPuzzleStateToIntent writes them back under the
	 * same keys.
	 */
	private int[][] pcY; //pc問題のY軸答え
	
	/**
	 * Root layout whose background shows the current close-up; mainView lays a part image over it,
	 * and no_image is set to blank that overlay.
	 */
	private FrameLayout main;
	private ImageView mainView;		//メインズーム画面
	private ImageView mainView2;	//拡張メインズーム画面
	private ImageView itemView;
	private ImageView equipFrame;
	private ImageView bottomL;
	private ImageView bottomC;
	private ImageView bottomR;
	/**
	 * Hint bar. In mutter mode most handlers write hint strings here, and text_empty clears it.
	 */
	private TextView text;
	
	/**
	 * Views inside the custom dialog shown after an item pickup; touching either one dismisses
	 * alertDialog through onTouch.
	 */
	private ImageView itemDialog;
	private TextView nameDialog;
	private AlertDialog alertDialog;

	//電磁石パズルオブジェクト
	private SwitchPuzzle switchPuzzle;

	//移動判定
	private int moveCheck;
	
	//アイテム情報
	private byte item;
	
	/**
	 * Builds the screen from the launching Intent, which must carry extras, because
	 * movement_origin, the PC answers and view_mode are read from getExtras() without a null
	 * check. The steps run in this order: mark the screen as running, read mutter mode, build the
	 * switch puzzle, load the PC answers, show the equipped item, draw the close-up for viewMode,
	 * then wire the bottom buttons and the pickup dialog.
	 */
	@Override
	//メインオンクリエイト
	public void onCreate(Bundle savedInstanceState) {
		// homeFlg is static; it stays true until onDestroy clears it, and getHomeFlg reports it.
		homeFlg = true;
		super.onCreate(savedInstanceState);
		// R.layout.baseaspect must hold every view id looked up below, since the lookups are used
		// without null checks.
		setContentView(R.layout.baseaspect);
		
		main = (FrameLayout)findViewById(R.id.main);
		mainView = (ImageView)findViewById(R.id.ImageMain);
		mainView2 = (ImageView)findViewById(R.id.ImageMain2);
		text = (TextView)findViewById(R.id.text);
		
		//つぶやき状態判定
		BasicAspect_3 basic = new BasicAspect_3();
		// When mutter mode is on, the hint bar gets its background and mutterFlg lets the touch
		// handlers write hint texts.
		if(basic.getMutterFlg()){
			text.setBackgroundResource(R.drawable.tubuyaki3);
			mutterFlg = true;
		}else{
			mutterFlg = false;
		}
		
		//フォーカス設定 for MENU
		main.setFocusable(true);
		
		//スイッチパズルオブジェクト生成
		switchPuzzle = new SwitchPuzzle();
		
		//遷移元がMO_BASEかつスイッチパネルが解かれていない場合、リセット処理
		moveCheck = getIntent().getExtras().getInt("movement_origin");
		// Arriving from the room's base view while the switch panel is unsolved throws away partial switch
		// presses; a solved panel is kept.
		if(moveCheck == BasicAspect_3.MO_BASE && !switchPuzzle.clearCheck()){
			switchPuzzle.resetSwitch();
		}

		//ＰＣパズル挑戦記録値取り出し
		Bundle puzzleProgress = getIntent().getExtras();
		// These default arrays are kept only when the Intent has no pc_answer_x1; otherwise each
		// row is replaced by the array taken from the extras, whose length can differ from 5 or 6.
		pcX = new int[4][5];
		pcY = new int[5][6];
		if(puzzleProgress.getIntArray("pc_answer_x1") != null){
			// The key numbering differs: x keys run 1 to 4 into rows 0 to 3, and y keys run 0 to 4
			// into rows 0 to 4. For example, pc_answer_x3 fills pcX[2].
			for(int x_cnt = 1; x_cnt <= 4;x_cnt++){
				pcX[x_cnt - 1] = puzzleProgress.getIntArray("pc_answer_x" + x_cnt);
			}
			for(int y_cnt = 0; y_cnt < 5; y_cnt++){
				pcY[y_cnt] = puzzleProgress.getIntArray("pc_answer_y" + y_cnt);
			}
		}
		
		//装備アイテム
		itemView = (ImageView)findViewById(R.id.itemDisp);
		// item is assigned only here, so every tap below tests the equipment as it was when the
		// screen opened.
		item = new ItemList().getEquipItem();
		
		// An item code with no case leaves itemView showing whatever the layout set.
		switch(item){
		case ItemList.NO_ITEM:
			//装備なし
			itemView.setImageResource(R.drawable.no_image);
			break;
		case ItemList.PLUG:
			//プラグ
			itemView.setImageResource(R.drawable.cp3_plug_b);
			break;
		case ItemList.BATTERY_03:
			//電池　未使用
			itemView.setImageResource(R.drawable.cp3_battery_03_b);
			break;
		case ItemList.BATTERY_03_ON:
			//電池　使用済み
			itemView.setImageResource(R.drawable.cp3_battery_03_on_b);
		    break;
		case ItemList.CRANK:
			//クランク取り外し
			itemView.setImageResource(R.drawable.cp3_crank_b);
		    break;
		case ItemList.CRANK_PLUG:
			//クランクの変わりにプラグ挿入
			itemView.setImageResource(R.drawable.cp3_crank_plug_b);
			break;
		case ItemList.HOURGLASS:
			//砂時計
			itemView.setImageResource(R.drawable.cp3_hourglass_b);
			break;
		case ItemList.MAGNET:
			//磁石
			itemView.setImageResource(R.drawable.cp3_magnet_b);
			break;
		case ItemList.CARD_KEY_03:
			//カードキー
			itemView.setImageResource(R.drawable.cp3_card_key_03_b);
			break;
		case ItemList.BATTERY_LIQUID:
			//液体付き電池
			itemView.setImageResource(R.drawable.cp3_battery_liquid_b);
			break;
		case ItemList.OLD_KEY_03:
			//古い鍵
			itemView.setImageResource(R.drawable.cp3_old_key_03_b);
			break;
		}
		
		// The equipped-item frame starts unselected; onTouch and onKeyDown swap it between
		// item_frame3 and equipment_select.
		equipFrame = (ImageView)findViewById(R.id.itemIcon);
		equipFrame.setImageResource(R.drawable.item_frame3);
		equipFrame.setOnTouchListener(this);
		
		//view_Mode選択
		Intent i = getIntent();
		// viewMode picks the close-up. A flick on the switch panel can later change it without
		// recreating the Activity, and moveBasicAspect and the menu Intents read its current
		// value.
		viewMode = i.getExtras().getInt("view_mode");
		
		//viewModeによって画像表示
		switch(viewMode){
		case CAPSULE:
			//カプセル
			main.setBackgroundResource(R.drawable.cp3_zoom_view1_capsule);
			//プラグ
			if(!getPlugFlg){
				mainView.setImageResource(R.drawable.cp3_zoom_view1_parts_plug);
			}else{
				mainView.setImageResource(R.drawable.no_image);
			}
			break;
		// viewG is derived from two static flags so the generator looks as it was left. For
		// example, crank used with the box closed gives G_STATE3, and crank used with the box open
		// gives G_STATE4.
		case GENERATOR:
			//自家発電機
			//状態判定
			if(!usedCrankFlg && !batteryBoxState){
				//4つの状態遷移
				//state1
				viewG = G_STATE1;
			}else if(!usedCrankFlg && batteryBoxState){
				//電池ボックスを開ける
				//state2
				viewG = G_STATE2;
			}else if(usedCrankFlg && !batteryBoxState){
				//クランクカバーを外す
				//state3
				viewG = G_STATE3;
			}else{
				//クランクをはめる
				//state4(完成形）
				viewG = G_STATE4;
			}

			//各状態本画像表示
			switch(viewG){
			case G_STATE1:
				main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state1);
				break;
			case G_STATE2:
				main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state2);
				break;
			case G_STATE3:
				main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state3);
				break;
			case G_STATE4:
				main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state4);
				break;
			}

			//各状態パーツ画像表示
			if(viewG == G_STATE2 || viewG == G_STATE4){
				//電池パーツを配置済みの電池ボックスに追加
				if(setBatteryFlg){
					// The battery part is drawn only when the box is open (G_STATE2 or G_STATE4)
					// and the battery was inserted; a closed box always shows no overlay.
					mainView.setImageResource(R.drawable.cp3_zoom_view1_parts_battery);
				}else{
					mainView.setImageResource(R.drawable.no_image);
				}
			}else{
				mainView.setImageResource(R.drawable.no_image);
			}
			break;

		// Front face of the switch panel. Before the puzzle is cleared, the background shows
		// whether switch 1 (read from the left face) and switch 6 (read from the right face) are
		// up; after clearing, the clear image replaces it.
		case SWITCH_FRONT:
			if(!switchPuzzle.clearCheck()){
				//電磁石　front
				if(switchPuzzle.getSwitchViewRight() == 6 && switchPuzzle.getSwitchViewLeft() == 1){
					//1スイッチ、6スイッチが上がっている時
					main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_1_6_on);
				}else if(switchPuzzle.getSwitchViewRight() == 6){
					//6スイッチが上がってる時
					main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_6on);
				}else if(switchPuzzle.getSwitchViewLeft() == 1){
					//1スイッチが上がってる時
					main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_1on);
				}else{
					//ボタン全て下がっている時
					main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_default);
				}
			}else{
				main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_clear);
			}

			//パズルクリア時
			if(switchPuzzle.clearCheck()){
				// Once the panel is cleared, the overlay is the hourglass until getHourglassFlg is
				// set, and blank after that.
				if(!getHourglassFlg){
					//パネルが解かれた時に砂時計表示
					mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_hourglass);
				}else{
					mainView.setImageResource(R.drawable.no_image);
				}
			}else{
				//ボタンの状況に応じて画像表示
				switch(switchPuzzle.getSwitchViewFront()){
	            // Each face's own raised switch picks the overlay, and 0 means none is raised. A
	            // value with no case leaves the overlay as the layout set it.
	            case 2:
		            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_2on);
		            break;
	            case 3:
		            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_3on);
		            break;
	            case 4:
		            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_4on);
		            break;
	            case 5:
		            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_5on);
		            break;
	            case 0:
		            mainView.setImageResource(R.drawable.no_image);
	            	break;
				}
			}
			break;
        // Right face: its background shows only front switch 5, and its overlay shows switch 6, 7
        // or 8.
        case SWITCH_RIGHT:
            //電磁石　right
        	if(switchPuzzle.getSwitchViewFront() == 5){
                //ボタン5の上がった時表示
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_right_5on);
            }else{
                //ボタン全て下がっている時表示
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_right_default);
            }
            //ボタンの状況に応じて画像表示
            switch(switchPuzzle.getSwitchViewRight()){
            case 6:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_6on);
               	break;
            case 7:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_7on);
                break;
            case 8:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_8on);
                break;
            case 0:
                mainView.setImageResource(R.drawable.no_image);
            	break;
            }
            break;
        // Back face: the background combines right switch 8 and left switch 11 the same way the
        // front face combines 1 and 6, and the overlay shows switch 9 or 10.
        case SWITCH_BACK:
            //電磁石　back
        	if(switchPuzzle.getSwitchViewRight() == 8 && switchPuzzle.getSwitchViewLeft() == 11){
                //8スイッチ、11スイッチが上がっている時
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_8_11_on);
            }else if(switchPuzzle.getSwitchViewRight() == 8){
                //8スイッチが上がってる時
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_8on);
            }else if(switchPuzzle.getSwitchViewLeft() == 11){
                //11スイッチが上がってる時
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_11on);
            }else{
                //ボタン全て下がっている時
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_default);
            }
            //ボタンの状況に応じて画像表示
            switch(switchPuzzle.getSwitchViewBack()){
            case 9:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_9on);
                break;
            case 10:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_10on);
                break;
            case 0:
                mainView.setImageResource(R.drawable.no_image);
            	break;
            }
            break;
        // Left face: the background shows front switch 2, and the overlay shows switch 1, 11 or
        // 12.
        case SWITCH_LEFT:
            //電磁石　left
        	if(switchPuzzle.getSwitchViewFront() == 2){
                //ボタン2の上がった時表示
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_left_2on);
            }else{
                //ボタン全て下がっている時表示
                main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_left_default);
            }
            //ボタンの状況に応じて画像表示
            switch(switchPuzzle.getSwitchViewLeft()){
            case 1:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_1on);
            	break;
            case 11:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_11on);
            	break;
            case 12:
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_12on);
            	break;
            case 0:
                mainView.setImageResource(R.drawable.no_image);
            	break;
            }
            break;
        // The card key part is drawn while BasicAspect_3 reports the card key not yet taken; that
        // flag is read from BasicAspect_3, not from this class's static flags.
        case WHITE_BOARD_BACK:
            main.setBackgroundResource(R.drawable.cp3_zoom_view3_white_board_da);
            if(!new BasicAspect_3().getCardKey03Flg()){
                mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_whiteboard_da_card_key);
            }else{
                mainView.setImageResource(R.drawable.no_image);
            }
        	break;
        // The background is always the generator-off image. When generatorFlg is set, the
        // generator-on part is layered over it in mainView, and mainView2 is blanked.
        case WHITE_BOARD:
            main.setBackgroundResource(R.drawable.cp3_zoom_view4_whiteboard_generator_off);
            //発電機OFF時
            if(!generatorFlg){
                mainView.setImageResource(R.drawable.no_image);
            }else{
                mainView.setImageResource(R.drawable.cp3_zoom_view4_parts_generator_on);
            }
            mainView2.setImageResource(R.drawable.no_image);
            break;
        case WHITE_BOARD_DA:
            main.setBackgroundResource(R.drawable.cp3_zoom_view4_whiteboard_da);
            if(!getMagnetFlg){
                mainView.setImageResource(R.drawable.cp3_zoom_view4_parts_magnet);
            }else{
                mainView.setImageResource(R.drawable.no_image);
            }
            break;
        // The computer shows its off screen until the generator runs; once it is on, the login
        // part is drawn until the card key has been used.
        case COMPUTER:
            //発電機状態判定下中央表示変更
            if(!generatorFlg){
                //発電機OFF時
                main.setBackgroundResource(R.drawable.cp3_zoom_view6_computer_off);
                mainView.setImageResource(R.drawable.no_image);
            }else{
                //発電機ON時
                main.setBackgroundResource(R.drawable.cp3_zoom_view6_computer_on);
                if(!usedCardKey03Flg){
                    mainView.setImageResource(R.drawable.cp3_zoom_view6_parts_login);
                }else{
                    mainView.setImageResource(R.drawable.no_image);
                }
            }
            break;
        // The desk clock side shows the inserted card key only after usedCardKey03Flg is set, the
        // opposite of the COMPUTER login overlay.
        case DESK_CLOCK:
            main.setBackgroundResource(R.drawable.cp3_zoom_view6_computer_side);
            if(!usedCardKey03Flg){
                mainView.setImageResource(R.drawable.no_image);
            }else{
                mainView.setImageResource(R.drawable.cp3_zoom_view6_parts_cardkey);
            }
            mainView2.setImageResource(R.drawable.no_image);
		    break;
		}

		// All three bottom buttons route touches to onTouch, which reacts to bottomC, the
		// equipped-item frame and the dialog views.
		bottomL = (ImageView)findViewById(R.id.bottomLeft);
		bottomL.setOnTouchListener(this);
		
		bottomC = (ImageView)findViewById(R.id.bottomCenter);
		bottomC.setOnTouchListener(this);
		
		bottomR= (ImageView)findViewById(R.id.bottomRight);
		bottomR.setOnTouchListener(this);

		bottomL.setImageResource(R.drawable.button_no);
		bottomC.setImageResource(R.drawable.centerbutton_default);
		bottomR.setImageResource(R.drawable.button_no);
		
        // The pickup dialog is built once per screen and reused: each pickup changes its image and
        // name and then calls show(), and a touch on either view dismisses it.
        AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog, (ViewGroup) findViewById(R.id.layout_root));
        aDialog.setView(layout);
        alertDialog = aDialog.create();

        itemDialog = (ImageView)layout.findViewById(R.id.image);
        itemDialog.setOnTouchListener(this);
        
        nameDialog = (TextView)layout.findViewById(R.id.item_name);
        nameDialog.setOnTouchListener(this);
	}
	
	//タッチ時イベント
    public boolean onTouch(View v, MotionEvent event) {
        // Handles the fixed controls and returns true for every touch, so these views receive the
        // whole gesture. In mutter mode, any touch on them first clears the hint text.
        if(mutterFlg == true){
            //文字消去
            text.setText(R.string.text_empty);
        }
		//下中央
		if(v  == bottomC){
			// A press highlights the centre button; on release both icons are restored and the
			// screen leaves through moveBasicAspect.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				bottomC.setImageResource(R.drawable.centerbutton_select);
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
			    bottomC.setImageResource(R.drawable.centerbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);
				moveBasicAspect();
			}
		}
		
		//装備アイテム
		if(v == equipFrame){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				equipFrame.setImageResource(R.drawable.equipment_select);
			}
			// On release, the item list opens with MO_ZOOM and the current view_mode, and then
			// this screen finishes. BGMSwitch is set before leaving, as on every exit here that
			// starts another Activity.
			if(event.getAction() == MotionEvent.ACTION_UP){
			    bottomC.setImageResource(R.drawable.centerbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);
				CommonData.BGMSwitch = true;
		        Intent i = new Intent();
		        i.setClass(this, ItemList.class);
		        // MO_ZOOM identifies this zoom screen to the next Activity, and view_mode lets
		        // that Activity return to the same zoom view.
		        i.putExtra("movement_origin", BasicAspect_3.MO_ZOOM);
		        i.putExtra("view_mode", viewMode);
		        startActivity(i);
		        finish();
			}
		}

		//ダイアログイメージ押下
		if(v == itemDialog || v == nameDialog){
			// Touching the dialog image or name closes the pickup dialog.
			alertDialog.dismiss();
		}
		return true;
    }

    /**
     * Touch handling for the close-up area. ACTION_DOWN stores the start point through
     * Slide.touchCheck, each ACTION_MOVE overwrites chSlide, and ACTION_UP tests the release point
     * against the rectangles of the current viewMode. Flicks are read at ACTION_UP, so they take
     * effect only if the release itself lands in the y band 320–360, or 195–266 for the magnet.
     */
    public boolean onTouchEvent(MotionEvent e) {
		//フリック操作設定
        if(mutterFlg == true){
            //ボタン情報消去
            text.setText(R.string.text_empty);
        }
		float e_x = e.getX();
		float e_y = e.getY();
		
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			//タッチ点保持
			Slide.touchCheck(e_x, e_y);
		}
		
		//タッチ後離した時
        if(e.getAction() == MotionEvent.ACTION_UP){
            // In mutter mode the hint is set to the nothing text first, and a tap that hits a
            // region overwrites it. The switch-panel cases clear it again at their start, so a
            // miss there leaves the bar empty.
            if(mutterFlg == true){
                text.setText(R.string.nothing);
            }
			// The case is chosen once from viewMode at release. A flick that changes viewMode
			// inside a case does not run the new face's handlers until the next release.
			switch(viewMode){
			case CAPSULE:
				// Plug pickup. getPlugFlg makes it happen once, and setItemState registers the plug
				// as owned.
				if(98 <= e.getX() && e.getX() <= 140 && 310 <= e.getY() && e.getY() <= 349){
					//プラグ取得
					if(!getPlugFlg){
                        if(mutterFlg == true){
                            //文字消去
                            text.setText(R.string.text_empty);
                        }
						// Example: a release at (120, 330) lies in 98–140 × 310–349, so the first
						// hit blanks the plug overlay, marks the plug owned and opens the dialog;
						// later hits do nothing because getPlugFlg is already set.
						mainView.setImageResource(R.drawable.no_image);
						getPlugFlg = true;
						//プラグ取得フラグon
						ItemList list = new ItemList();
						list.setItemState(ItemList.PLUG, ItemList.STATE_HAVE);
						//AlertDialogメッセージ表示
						itemDialog.setImageResource(R.drawable.cp3_plug_d);
						nameDialog.setText(R.string.plug);
						alertDialog.show();
					}
				}
				// This capsule rectangle lies above the plug rectangle (y 211–305 against
				// 310–349), so one release cannot hit both.
				if(138 <= e.getX() && e.getX() <= 289 && 211 <= e.getY() && e.getY() <= 305){
                    if(mutterFlg == true){
                        //カプセルの説明
                        text.setText(R.string.cp3_capsule);
                    }
				}
				break;
			case GENERATOR:
			    // Dispatches on the generator sub-state captured before this release; a handler
			    // that changes viewG does not let another state's handlers run on the same
			    // release.
			    switch(viewG){
			    //発電機ズーム画面
				case G_STATE1:
					//電池ボックスを開ける
					if(80 <= e.getX() && e.getX() <= 179 && 309 <= e.getY() && e.getY() <= 379){
                        // Opening the box moves the background and viewG to G_STATE2, and the
                        // battery overlay returns if the battery was inserted earlier.
                        if(mutterFlg == true){
                            //文字消去
                            text.setText(R.string.text_empty);
                        }
						//main画像を配置変更
						main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state2);
						batteryBoxState = true;
						viewG = G_STATE2;
						//電池パーツ配置
						if(!setBatteryFlg){
							mainView.setImageResource(R.drawable.no_image);
						}else{
							mainView.setImageResource(R.drawable.cp3_zoom_view1_parts_battery);
						}
					}
					
					//カバー表示中
					if(138 <= e.getX() && e.getX() <= 201 && 96 <= e.getY() && e.getY() <= 161){
						//クランク付きプラグを使う場合
						if(item == ItemList.CRANK_PLUG && !usedCrankFlg){
                            // Removing the cover with the crank plug from G_STATE1 goes to
                            // G_STATE3 and blanks the overlay, which is empty while the box is
                            // closed.
                            if(mutterFlg == true){
                                //文字消去
                                text.setText(R.string.text_empty);
                            }
							//カバーを外す。フラグ変更
							usedCrankFlg = true;
							viewG = G_STATE3;
							//画像変更
							main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state3);
							//クランク用画像を消す
							mainView.setImageResource(R.drawable.no_image);
						}
					}
					
					//カバー表示中にカバー押下　カバー取扱説明
					if(138 <= e.getX() && e.getX() <= 201 && 96 <= e.getY() && e.getY() <= 161){
						// This is the same rectangle as the check above, so it only gives the hint
						// text when the cover removal did not happen. The crank gets its own
						// message.
						if(item != ItemList.CRANK_PLUG && !usedCrankFlg){
                            if(mutterFlg == true){
                                if(item == ItemList.CRANK){
                                    text.setText(R.string.cp3_generator_cover2);
                                }else{
                                    text.setText(R.string.cp3_generator_cover);
                                }
                            }
						}
					}
					break;
				case G_STATE2:
				    //電池ボックスを閉じる
					if(21 <= e.getX() && e.getX() <= 81 && 319 <= e.getY() && e.getY() <= 378){
                        if(mutterFlg == true){
                            //文字消去
                            text.setText(R.string.text_empty);
                        }
						//電池ボックス消去
						main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state1);
						batteryBoxState = false;
						viewG = G_STATE1;
						mainView.setImageResource(R.drawable.no_image);
					}
					
					//電池をはめる
					if(80 <= e.getX() && e.getX() <= 179 && 309 <= e.getY() && e.getY() <= 379){
						// Only the charged battery can be inserted. It is then marked used
						// in the item list, and the equipped icon and zoom image are blanked.
						if(item == ItemList.BATTERY_03_ON && !setBatteryFlg){
                            if(mutterFlg == true){
                                //文字消去
                                text.setText(R.string.text_empty);
                            }
							//電池ボックスに電池をはめる
							setBatteryFlg = true;
							//画像変更　装備ｱｲﾃﾑ
                            ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
                            // The local ItemList named item hides the equipped-item byte for the
                            // rest of this block; it marks BATTERY_03_ON as used, while the line
                            // before blanks that item's zoom image.
                            ItemList item = new ItemList();
                            item.setItemState(ItemList.BATTERY_03_ON, ItemList.STATE_USED);
                            itemView.setImageResource(R.drawable.no_image);
							mainView.setImageResource(R.drawable.cp3_zoom_view1_parts_battery);
						}else if(80 <= e.getX() && e.getX() <= 179 && 309 <= e.getY() && e.getY() <= 379 && !setBatteryFlg && item == ItemList.BATTERY_03){
                            if(mutterFlg == true){
                                text.setText(R.string.cp3_battery_miss);
                            }
                        }
					}
					
					//カバー表示中
					if(138 <= e.getX() && e.getX() <= 201 && 96 <= e.getY() && e.getY() <= 161){
						//クランク付きプラグを使う場合
						if(item == ItemList.CRANK_PLUG){
                            // In G_STATE2 the crank plug removes the cover without checking
                            // usedCrankFlg and goes to G_STATE4, keeping the battery overlay
                            // because the box stays open.
                            if(mutterFlg == true){
                                //文字消去
                                text.setText(R.string.text_empty);
                            }
							//カバーを外す。フラグ変更
							usedCrankFlg = true;
							viewG = G_STATE4;
							//画像変更
							main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state4);
							//電池有無で変わる画像
							if(!setBatteryFlg){
								mainView.setImageResource(R.drawable.no_image);
							}else{
								mainView.setImageResource(R.drawable.cp3_zoom_view1_parts_battery);
							}
						}
					}
					
					//カバー表示中にカバー押下　カバー取扱説明
					if(138 <= e.getX() && e.getX() <= 201 && 96 <= e.getY() && e.getY() <= 161){
						if(item != ItemList.CRANK_PLUG && !usedCrankFlg){
                            if(mutterFlg == true){
                                if(item == ItemList.CRANK){
                                    text.setText(R.string.cp3_generator_cover2);
                                }else{
                                    text.setText(R.string.cp3_generator_cover);
                                }
                            }
						}
					}
					break;
				case G_STATE3:
                    //電池ボックスを開ける
                    if(80 <= e.getX() && e.getX() <= 179 && 309 <= e.getY() && e.getY() <= 379){
                        // From G_STATE3, opening the box goes to G_STATE4, the state with the
                        // cover off and the box open.
                        if(mutterFlg == true){
                            //文字消去
                            text.setText(R.string.text_empty);
                        }
                        //電池ボックス表示
                        main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state4);
                        batteryBoxState = true;
                        viewG = G_STATE4;
                        if(!setBatteryFlg){
                            mainView.setImageResource(R.drawable.no_image);
                        }else{
                            mainView.setImageResource(R.drawable.cp3_zoom_view1_parts_battery);
                        }
                    }
                    //クランク着脱時に発電機をクリック
                    if(112 <= e.getX() && e.getX() <= 162 && 102 <= e.getY() && e.getY() <= 158){
                        // Starting the generator needs the battery inserted and the generator off;
                        // it sets generatorFlg and vibrates. The box may be closed, since G_STATE3
                        // reaches this too. If the generator already runs, the mutter hint says
                        // so.
                        if(!generatorFlg && setBatteryFlg){
                            if(mutterFlg == true){
                                //文字消去
                                text.setText(R.string.text_empty);
                            }
                            generatorFlg = true;
                            vibrateGenerator();
                        }else{
                            if(generatorFlg && setBatteryFlg){
                            	if(mutterFlg == true){
                                    text.setText(R.string.cp3_generator_on);
                                }
                            }
                        }
                    }
                    if(112 <= e.getX() && e.getX() <= 162 && 102 <= e.getY() && e.getY() <= 158){
                        // Same rectangle: with no battery and the generator off, the mutter hint
                        // reuses the computer-off text.
                        if(!generatorFlg && !setBatteryFlg){
                        	if(mutterFlg == true){
                                text.setText(R.string.cp3_computer_off_zoom);
                            }
                        }
                    }
					break;
				case G_STATE4:
					//電池ボックスを閉じる
					if(21 <= e.getX() && e.getX() <= 81 && 319 <= e.getY() && e.getY() <= 378){
                        // Closing the box from G_STATE4 returns to G_STATE3, so the cover stays
                        // removed.
                        if(mutterFlg == true){
                            //文字消去
                            text.setText(R.string.text_empty);
                        }
						//電池ボックス消去
						main.setBackgroundResource(R.drawable.cp3_zoom_view1_generator_state3);
						batteryBoxState = false;
						viewG = G_STATE3;
						mainView.setImageResource(R.drawable.no_image);
					}
					
					//電池をはめる
					if(80 <= e.getX() && e.getX() <= 179 && 309 <= e.getY() && e.getY() <= 379){
						// The battery slot in G_STATE4 has three outcomes: insert the charged
						// battery, warn about the uncharged one, or report that a battery is
						// already set.
						if(item == ItemList.BATTERY_03_ON && !setBatteryFlg){
                            if(mutterFlg == true){
                                //文字消去
                                text.setText(R.string.text_empty);
                            }
							//電池ボックスに電池をはめる
							setBatteryFlg = true;
							//画像変更　装備ｱｲﾃﾑ
                            ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
                            ItemList item = new ItemList();
                            item.setItemState(ItemList.BATTERY_03_ON, ItemList.STATE_USED);
                            itemView.setImageResource(R.drawable.no_image);
							mainView.setImageResource(R.drawable.cp3_zoom_view1_parts_battery);
						}else if(80 <= e.getX() && e.getX() <= 179 && 309 <= e.getY() && e.getY() <= 379 && !setBatteryFlg && item == ItemList.BATTERY_03){
                            if(mutterFlg == true){
                                text.setText(R.string.cp3_battery_miss);
                            }
						}else if(80 <= e.getX() && e.getX() <= 179 && 309 <= e.getY() && e.getY() <= 379 && setBatteryFlg){
                            if(mutterFlg == true){
                                text.setText(R.string.cp3_battery_set);
                            }
                        }
					}
					
					//クランク着脱時に発電機をクリック
					if(112 <= e.getX() && e.getX() <= 162 && 102 <= e.getY() && e.getY() <= 158){
						// Same start-up rule as in G_STATE3, so the generator can be started from
						// either cover-off state.
						if(!generatorFlg && setBatteryFlg){
                            if(mutterFlg == true){
                                //文字消去
                                text.setText(R.string.text_empty);
                            }
							generatorFlg = true;
							vibrateGenerator();
						}else{
							if(generatorFlg && setBatteryFlg){
                                if(mutterFlg == true){
                                    text.setText(R.string.cp3_generator_on);
                                }
							}
						}
					}
					if(112 <= e.getX() && e.getX() <= 162 && 102 <= e.getY() && e.getY() <= 158){
						if(!generatorFlg && !setBatteryFlg){
	                        if(mutterFlg == true){
                                text.setText(R.string.cp3_computer_off_zoom);
                            }
						}
					}
					
					break;
				}
				break;
			case SWITCH_FRONT:
				//電磁石　front
                if(mutterFlg == true){
                    //文字消去
                    text.setText(R.string.text_empty);
                }
				// Before the puzzle is cleared, the front face takes switch presses and flicks;
				// after that it only offers the turntable hint and the hourglass pickup. The clear
				// flag is read statically here, while clearCheck is called on the instance.
				if(!SwitchPuzzle.getSwitchClearFlg()){
					//ターンテーブル
					if(44 <= e.getX() && e.getX() <= 260 && 302 <= e.getY() && e.getY() <= 351){
                        if(mutterFlg == true){
                            text.setText(R.string.cp3_turn_table);
                        }
					}
					//各ボタン押下
					if(222 <= e.getX() && e.getX() <= 280 && 225 <= e.getY() && e.getY() <= 269){
                        //2スイッチを押した時
                        switchPuzzle.setSwitch(2);
                        //ボタンON
                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_2on);
                    }
					// Each rectangle passes its switch number to setSwitch and shows that switch
					// raised. The x ranges do not overlap, so one release presses at most one
					// switch.
					if(160 <= e.getX() && e.getX() <= 203 && 227 <= e.getY() && e.getY() <= 268){
                        //3スイッチを押した時
                        switchPuzzle.setSwitch(3);
                        //ボタンON
                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_3on);
                    }
					if(98 <= e.getX() && e.getX() <= 140 && 229 <= e.getY() && e.getY() <= 269){
						//4スイッチを押した時
						switchPuzzle.setSwitch(4);
						//ボタンON
						mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_4on);
					}
					if(30 <= e.getX() && e.getX() <= 78 && 226 <= e.getY() && e.getY() <= 270){
                        //5スイッチを押した時
                        switchPuzzle.setSwitch(5);
                        //ボタンON
                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_5on);
                    }
	
					//パズルクリア条件達成時
					if(switchPuzzle.clearCheck()){
						//クリア画像表示
						main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_clear);
						// clearCheck is tested right after the press, so the press that completes
						// the puzzle swaps to the clear image on the same release.
						if(!getHourglassFlg){
							//砂時計表示
							mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_hourglass);
						}else{
							mainView.setImageResource(R.drawable.no_image);
						}
					}
					//各ﾌﾘｯｸ
					//右フリック
					if(chSlide == leftSlide && 320 <= e.getY() && e.getY() <= 360){
						if(!switchPuzzle.clearCheck()){
							chSlide = 0; //フリック事項リセット
							text.setText(R.string.text_empty);
							viewMode = SWITCH_RIGHT;
							//電磁石　right
					        if(switchPuzzle.getSwitchViewFront() == 5){
					            //ボタン5の上がった時表示
					            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_right_5on);
					        }else{
					            //ボタン全て下がっている時表示
					            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_right_default);
					        }
					        //ボタンの状況に応じて画像表示
					        SwitchPuzzle s1 = new SwitchPuzzle();
					        switch(s1.getSwitchViewRight()){
					        case 6:
					            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_6on);
					            break;
					        case 7:
					            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_7on);
					            break;
					        case 8:
					            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_8on);
					            break;
					        case 0:
					            mainView.setImageResource(R.drawable.no_image);
					        	break;
					        }
						}
					}
					//左フリック
					if(chSlide == rightSlide && 320 <= e.getY() && e.getY() <= 360){
						chSlide = 0; //フリック事項リセット
						text.setText(R.string.text_empty);
						viewMode = SWITCH_LEFT;
						//電磁石　left
				        if(switchPuzzle.getSwitchViewFront() == 2){
				            //ボタン2の上がった時表示
				            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_left_2on);
				        }else{
				            //ボタン全て下がっている時表示
				            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_left_default);
				        }
				        //ボタンの状況に応じて画像表示
				        SwitchPuzzle s2 = new SwitchPuzzle();
				        switch(s2.getSwitchViewLeft()){
				        case 1:
				            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_1on);
				        	break;
				        case 11:
				            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_11on);
				        	break;
				        case 12:
				            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_12on);
				        	break;
				        case 0:
				            mainView.setImageResource(R.drawable.no_image);
				        	break;
				        }
					}
				}else{
					//ターンテーブル
					if(44 <= e.getX() && e.getX() <= 260 && 302 <= e.getY() && e.getY() <= 351){
                        // After clearing, the turntable tap shows the second turntable text.
                        if(mutterFlg == true){
                            text.setText(R.string.cp3_turn_table2);
                        }
					}
					
					//砂時計取得判定
					if(109 <= e.getX() && e.getX() <= 216 && 160 <= e.getY() && e.getY() <= 211){
						if(!getHourglassFlg){
							mainView.setImageResource(R.drawable.no_image);
							getHourglassFlg = true;
							//砂時計取得フラグon
							ItemList list = new ItemList();
							list.setItemState(ItemList.HOURGLASS, ItemList.STATE_HAVE);
							//AlertDialogメッセージ表示
							itemDialog.setImageResource(R.drawable.hourglass_0_d);
							nameDialog.setText(R.string.hourGlass);
							alertDialog.show();
						}
					}
				}
				break;
			case SWITCH_RIGHT:
			    //電磁石　right
                if(mutterFlg == true){
                    //文字消去
                    text.setText(R.string.text_empty);
                }
			    //各ボタン押下
                if(207 <= e.getX() && e.getX() <= 265 && 241 <= e.getY() && e.getY() <= 284){
                    //6スイッチを押した時
                    switchPuzzle.setSwitch(6);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_6on);
                }
                // Right-face switches 6, 7 and 8 have x ranges that do not overlap, so a release
                // presses at most one.
                if(135 <= e.getX() && e.getX() <= 185 && 241 <= e.getY() && e.getY() <= 292){
                    //7スイッチを押した時
                    switchPuzzle.setSwitch(7);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_7on);
                }
                if(49 <= e.getX() && e.getX() <= 112 && 239 <= e.getY() && e.getY() <= 292){
                    //8スイッチを押した時
                    switchPuzzle.setSwitch(8);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_8on);
                }
                //各ﾌﾘｯｸ
				//右フリック
				if(chSlide == leftSlide && 320 <= e.getY() && e.getY() <= 360){
					chSlide = 0; //フリック事項リセット
					viewMode = SWITCH_BACK;
					//電磁石　back
				    if(switchPuzzle.getSwitchViewRight() == 8 && switchPuzzle.getSwitchViewLeft() == 11){
				        //8スイッチ、11スイッチが上がっている時
				        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_8_11_on);
				    }else if(switchPuzzle.getSwitchViewRight() == 8){
				        //8スイッチが上がってる時
				        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_8on);
				    }else if(switchPuzzle.getSwitchViewLeft() == 11){
				        //11スイッチが上がってる時
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_11on);
                    }else{
				        //ボタン全て下がっている時
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_default);
                    }
				    //ボタンの状況に応じて画像表示
				    SwitchPuzzle s5 = new SwitchPuzzle();
				    switch(s5.getSwitchViewBack()){
				    case 9:
				        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_9on);
				        break;
				    case 10:
				        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_10on);
				        break;
				    case 0:
				        mainView.setImageResource(R.drawable.no_image);
				    	break;
				    }
				}
				//左フリック
                if(chSlide == rightSlide && 320 <= e.getY() && e.getY() <= 360){
                    chSlide = 0; //フリック事項リセット
                    // Returning to the front face after clearing shows the clear image and, until
                    // it is taken, the hourglass, as onCreate does for a cleared panel.
                    if(!switchPuzzle.clearCheck()){
                        viewMode = SWITCH_FRONT;
                        //電磁石　front
	                    if(switchPuzzle.getSwitchViewRight() == 6 && switchPuzzle.getSwitchViewLeft() == 1){
	                        //1スイッチ、6スイッチが上がっている時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_1_6_on);
	                    }else if(switchPuzzle.getSwitchViewRight() == 6){
	                        //6スイッチが上がってる時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_6on);
	                    }else if(switchPuzzle.getSwitchViewLeft() == 1){
	                        //1スイッチが上がってる時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_1on);
	                    }else{
	                        //ボタン全て下がっている時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_default);
	                    }
	                    //ボタンの状況に応じて画像表示
	                    SwitchPuzzle s6 = new SwitchPuzzle();
	                    switch(s6.getSwitchViewFront()){
	                    case 2:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_2on);
	                        break;
	                    case 3:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_3on);
	                        break;
	                    case 4:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_4on);
	                        break;
	                    case 5:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_5on);
	                        break;
	                    case 0:
	                        mainView.setImageResource(R.drawable.no_image);
	                    	break;
	                    }
                    }else{
                        viewMode = SWITCH_FRONT;
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_clear);
	                    if(!getHourglassFlg){
	                        //砂時計表示
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_hourglass);
	                    }else{
	                        mainView.setImageResource(R.drawable.no_image);
	                    }
                    }
                }
				break;
			case SWITCH_BACK:
				//電磁石　back
                if(mutterFlg == true){
                    //文字消去
                    text.setText(R.string.text_empty);
                }
			    //各ボタン押下
                if(171 <= e.getX() && e.getX() <= 219 && 223 <= e.getY() && e.getY() <= 270){
                    //9スイッチを押した時
                    switchPuzzle.setSwitch(9);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_9on);
                }
                // Back-face switches 9 and 10 are tested in turn; their x ranges do not overlap.
                if(98 <= e.getX() && e.getX() <= 148 && 223 <= e.getY() && e.getY() <= 271){
                    //10スイッチを押した時
                    switchPuzzle.setSwitch(10);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_10on);
                }
			    //各ﾌﾘｯｸ
				//右フリック
				if(chSlide == leftSlide && 320 <= e.getY() && e.getY() <= 360){
					// From the back face, both flicks are ignored once the puzzle reports cleared,
					// and chSlide is then left unchanged.
					if(!SwitchPuzzle.getSwitchClearFlg()){
					    chSlide = 0; //フリック事項リセット
						viewMode = SWITCH_LEFT;
						//電磁石　left
				        if(switchPuzzle.getSwitchViewFront() == 2){
				            //ボタン2の上がった時表示
				            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_left_2on);
				        }else{
				            //ボタン全て下がっている時表示
				            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_left_default);
				        }
				        //ボタンの状況に応じて画像表示
				        switch(switchPuzzle.getSwitchViewLeft()){
				        case 1:
				            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_1on);
				        	break;
				        case 11:
				            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_11on);
				        	break;
				        case 12:
				            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_12on);
				        	break;
				        case 0:
				            mainView.setImageResource(R.drawable.no_image);
				        	break;
				        }
					}
				}
				//左フリック
                if(chSlide == rightSlide && 320 <= e.getY() && e.getY() <= 360){
                    // Flick from the back face to the right face. viewMode is assigned after the
                    // background here, which changes nothing, since nothing reads it in between.
                    if(!SwitchPuzzle.getSwitchClearFlg()){
                        chSlide = 0; //フリック事項リセット
                        //電磁石　right
                        if(switchPuzzle.getSwitchViewFront() == 5){
                            //ボタン5の上がった時表示
                            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_right_5on);
                        }else{
                            //ボタン全て下がっている時表示
                            main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_right_default);
                        }
                        viewMode = SWITCH_RIGHT;
                        //ボタンの状況に応じて画像表示
                        switch(switchPuzzle.getSwitchViewRight()){
                        case 6:
                            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_6on);
                            break;
                        case 7:
                            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_7on);
                            break;
                        case 8:
                            mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_8on);
                            break;
                        case 0:
                            mainView.setImageResource(R.drawable.no_image);
                        	break;
                        }
                    }
                }
				break;
			case SWITCH_LEFT:
				//電磁石　left
                if(mutterFlg == true){
                    //文字消去
                    text.setText(R.string.text_empty);
                }
				//各ボタン押下
                if(191 <= e.getX() && e.getX() <= 243 && 235 <= e.getY() && e.getY() <= 291){
                    //11スイッチを押した時
                    SwitchPuzzle s9 = new SwitchPuzzle();
                    // The left face's switches 11, 12 and 1 are pressed through new SwitchPuzzle
                    // instances rather than switchPuzzle; the overlay is updated the same way as
                    // on the other faces.
                    s9.setSwitch(11);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_11on);
                }
                if(126 <= e.getX() && e.getX() <= 176 && 235 <= e.getY() && e.getY() <= 286){
                    //12スイッチを押した時
                    SwitchPuzzle s10 = new SwitchPuzzle();
                    s10.setSwitch(12);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_12on);
                }
                if(47 <= e.getX() && e.getX() <= 105 && 235 <= e.getY() && e.getY() <= 287){
                    //1スイッチを押した時
                    SwitchPuzzle s11 = new SwitchPuzzle();
                    s11.setSwitch(1);
                    //ボタンON
                    mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_1on);
                }
				//各ﾌﾘｯｸ
				//左フリック
                if(chSlide == rightSlide && 320 <= e.getY() && e.getY() <= 360){
                    chSlide = 0; //フリック事項リセット
                    viewMode = SWITCH_BACK;
                    //電磁石　back
                    if(switchPuzzle.getSwitchViewRight() == 8 && switchPuzzle.getSwitchViewLeft() == 11){
                        //8スイッチ、11スイッチが上がっている時
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_8_11_on);
                    }else if(switchPuzzle.getSwitchViewRight() == 8){
                        //8スイッチが上がってる時
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_8on);
                    }else if(switchPuzzle.getSwitchViewLeft() == 11){
                        //11スイッチが上がってる時
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_11on);
                    }else{
                        //ボタン全て下がっている時
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_back_default);
                    }
                    //ボタンの状況に応じて画像表示
                    SwitchPuzzle s12 = new SwitchPuzzle();
                    switch(s12.getSwitchViewBack()){
                    case 9:
                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_9on);
                        break;
                    case 10:
                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_10on);
                        break;
                    case 0:
                        mainView.setImageResource(R.drawable.no_image);
                    	break;
                    }
                }
				//右フリック
                if(chSlide == leftSlide && 320 <= e.getY() && e.getY() <= 360){
                    chSlide = 0; //フリック事項リセット
                    if(!switchPuzzle.clearCheck()){
                        viewMode = SWITCH_FRONT;
                        //電磁石　front
	                    if(switchPuzzle.getSwitchViewRight() == 6 && switchPuzzle.getSwitchViewLeft() == 1){
	                        //1スイッチ、6スイッチが上がっている時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_1_6_on);
	                    }else if(switchPuzzle.getSwitchViewRight() == 6){
	                        //6スイッチが上がってる時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_6on);
	                    }else if(switchPuzzle.getSwitchViewLeft() == 1){
	                        //1スイッチが上がってる時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_1on);
	                    }else{
	                        //ボタン全て下がっている時
	                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_front_default);
	                    }
	                    //ボタンの状況に応じて画像表示
	                    SwitchPuzzle s13 = new SwitchPuzzle();
	                    switch(s13.getSwitchViewFront()){
	                    case 2:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_2on);
	                        break;
	                    case 3:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_3on);
	                        break;
	                    case 4:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_4on);
	                        break;
	                    case 5:
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_button_5on);
	                        break;
	                    case 0:
	                        mainView.setImageResource(R.drawable.no_image);
	                    	break;
	                    }
                    }else{
                        viewMode = SWITCH_FRONT;
                        main.setBackgroundResource(R.drawable.cp3_zoom_view3_switch_clear);
	                    if(!getHourglassFlg){
	                        //砂時計表示
	                        mainView.setImageResource(R.drawable.cp3_zoom_view3_parts_hourglass);
	                    }else{
	                        mainView.setImageResource(R.drawable.no_image);
	                    }
                    }
                }
				break;
			case WHITE_BOARD_BACK:
			    // Tapping the card area only gives a hint; in mutter mode it also sets reach,
			    // which enables the whiteboard hint.
			    if(154 <= e.getX() && e.getX() <= 206 && 247 <= e.getY() && e.getY() <= 323){
			    	if(!new BasicAspect_3().getCardKey03Flg()){
			    		if(mutterFlg == true){
                            text.setText(R.string.cp3_card);
                            reach = true;
                        }
			    	}
                }
			    break;
			case WHITE_BOARD:
			    //磁石を使う
			    if(195 <= e.getY() && e.getY() <= 266 && item == ItemList.MAGNET && !usedMagnetFlg && chSlide == rightSlide){
                    if(mutterFlg == true){
                        //文字消去
                        text.setText(R.string.text_empty);
                    }
			        chSlide = 0;
			        usedMagnetFlg = true;
			    }
			    if(124 <= e.getX() && e.getX() <= 185 && 234 <= e.getY() && e.getY() <= 285){
                    // Shown only after reach is set and while the card key is not yet taken.
                    if(mutterFlg == true && reach && !new BasicAspect_3().getCardKey03Flg()){
                        text.setText(R.string.cp3_whiteboard);
                    }
                }
			    if(216 <= e.getX() && e.getX() <= 296 && 279 <= e.getY() && e.getY() <= 340){
                    if(mutterFlg == true){
                        text.setText(R.string.cp3_planet_object);
                    }
                }
			    // Example: the first tap shows paper1 and sets memoReadFlg, and every later tap
			    // shows paper2. Without mutter mode the flag is not set.
			    if(253 <= e.getX() && e.getX() <= 285 && 183 <= e.getY() && e.getY() <= 235){
			        if(mutterFlg == true){
			            if(memoReadFlg){
                            text.setText(R.string.cp3_whiteboard_paper2);
                        }else{
                            text.setText(R.string.cp3_whiteboard_paper1);
                            memoReadFlg = true;
                        }
                    }
                }
			    break;
			case WHITE_BOARD_DA:
			    // The magnet panel gives the magnet once: the overlay is blanked, the flag is set,
			    // the item is marked owned and the dialog is shown.
			    if(93 <= e.getX() && e.getX() <= 164 && 191 <= e.getY() && e.getY() <= 259){
			        //磁石パネルタップ
			        if(!getMagnetFlg){
                        if(mutterFlg == true){
                            //文字消去
                            text.setText(R.string.text_empty);
                        }
			            mainView.setImageResource(R.drawable.no_image);
			            getMagnetFlg = true;
			            ItemList ml = new ItemList();
			            ml.setItemState(ItemList.MAGNET, ItemList.STATE_HAVE);
			            //AlertDialogメッセージ表示
                        itemDialog.setImageResource(R.drawable.cp3_magnet_d);
                        nameDialog.setText(R.string.magnet);
                        alertDialog.show();
			        }
			    }
				break;
			case COMPUTER:
                // The login area opens the PC puzzle only with the generator on and the card key
                // used. Otherwise mutter mode explains what is missing: the login if the power is
                // on, the power if it is off.
                if(253 <= e.getX() && e.getX() <= 310 && 331 <= e.getY() && e.getY() <= 382){
                	if(generatorFlg && usedCardKey03Flg){
                		if(mutterFlg == true){
                            //文字消去
                            text.setText(R.string.text_empty);
                        }
			            //パズルで必要な配置データを先送り
			            CommonData.BGMSwitch = true;
			            // The incoming extras are read again so pc_clear and any saved answers
			            // travel on to PCPuzzle.
			            Bundle bundle = this.getIntent().getExtras();
			            Intent i = new Intent(this,PCPuzzle.class);
			            i.putExtra("movement_origin", BasicAspect_3.MO_ZOOM);
			            i.putExtra("pc_clear", getIntent().getExtras().getBoolean("pc_clear"));
			          	// This second putExtra replaces the first, so PCPuzzle receives origin MO_HELP,
			          	// not MO_ZOOM.
			          	i.putExtra("movement_origin", BasicAspect_3.MO_HELP);
			          	// Saved answers are forwarded only when pc_answer_x1 came in, the same
			          	// condition onCreate used to load them.
			          	if(bundle.getIntArray("pc_answer_x1") != null){
			          		i = setPuzzleStateToIntent(i);
			          	}
                    	startActivity(i);
                    	finish();
                	}else{
                        if(mutterFlg == true){
                            if(generatorFlg && !usedCardKey03Flg){
                                text.setText(R.string.cp3_computer_not_login);
                            }else if(!generatorFlg){
                                text.setText(R.string.cp3_computer_off_zoom);
                            }
                        }
                	}
                }
				break;
			case DESK_CLOCK:
			    // Clock face tap: mutter hint only, no state change.
			    if(148 <= e.getX() && e.getX() <= 205 && 225 <= e.getY() && e.getY() <= 272){
			        if(mutterFlg == true){
			            //テキスト
			            text.setText(R.string.cp3_degital_clock);
			        }
			    }
			    if(43 <= e.getX() && e.getX() <= 86 && 252 <= e.getY() && e.getY() <= 292){
			    	if(mutterFlg == true){
			    		//カードリーダー
			    		if(usedCardKey03Flg || item == ItemList.CARD_KEY_03){
			    			text.setText(R.string.cp3_card_reader2);
			    		}else{
			    			text.setText(R.string.cp3_card_reader);
			    		}
			    	}
			        // Inserting the card key marks it used, blanks the equipped icon and
			        // shows the card in the reader. Only a first insert does this.
			        if(item == ItemList.CARD_KEY_03 && !usedCardKey03Flg){
						usedCardKey03Flg = true;
                        //文字消去
                        text.setText(R.string.text_empty);
                        ItemList list = new ItemList();
                        // The text is cleared here even when mutter mode is off, unlike most
                        // handlers.
                        list.setItemState(ItemList.CARD_KEY_03, ItemList.STATE_USED);
                        itemView.setImageResource(R.drawable.no_image);
                        mainView.setImageResource(R.drawable.cp3_zoom_view6_parts_cardkey);
                        //画像変更　装備ｱｲﾃﾑ
                        ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
			        }
			    }
				break;
			}
		}
		// Each move overwrites chSlide, so the last direction reported during the drag is the one
		// the release handlers see.
		if(e.getAction() == MotionEvent.ACTION_MOVE){
			float touchX = e.getX();
			float touchY = e.getY();
			//フリック方向判定
			chSlide = CheckSlide.slideCheck(touchX , touchY);
		}		
		return super.onTouchEvent(e);
	}
	
	//ボタンフォーカスが変更されたとき
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// DPAD_UP selects the equipped-item frame (focus 1) and DPAD_DOWN the centre button (focus
		// 4), swapping the two highlight images.
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			bottomC.setImageResource(R.drawable.centerbutton_default);
			focus = 1;
			equipFrame.setImageResource(R.drawable.equipment_select);
		}
		
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			equipFrame.setImageResource(R.drawable.item_frame3);
			focus = 4;
			bottomC.setImageResource(R.drawable.centerbutton_select);
		}
		
		//選択項目へ移動
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
			// DPAD_CENTER acts on the current focus like the matching touch, then resets focus to
			// 0, so another press does nothing until a direction is chosen.
			switch(focus){
			case 1:
				equipFrame.setImageResource(R.drawable.item_frame3);
				CommonData.BGMSwitch = true;
		        Intent i = new Intent();
		        i.setClass(this, ItemList.class);
		        i.putExtra("movement_origin", BasicAspect_3.MO_ZOOM);
		        i.putExtra("view_mode", viewMode);
		        startActivity(i);
		        finish();
			    break;
			case 4:
	            moveBasicAspect();
				break;
			}
			focus = 0;
		}
		
		//戻るボタン後帰る
		if(keyCode == KeyEvent.KEYCODE_BACK){
		    // BACK leaves through moveBasicAspect, returning to the room view that holds this
		    // close-up; the event is still passed to the superclass afterwards.
		    moveBasicAspect();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	//磁石使用フラグ取得
	public boolean getMagnetState(){
		// Instance getter for a static flag, so every instance reads the same value.
		return usedMagnetFlg;
	}

    /**
     * Returns to BasicAspect_3 with MO_ZOOM and the room view that holds this close-up. Example:
     * SWITCH_BACK maps to MODE2 like the other three faces, so flicking around the panel does not
     * change where the player returns.
     */
    public void moveBasicAspect(){
        CommonData.BGMSwitch = true;
        //BasicAspectへ遷移
        Intent i = new Intent(this,BasicAspect_3.class);
        i.putExtra("movement_origin", BasicAspect_3.MO_ZOOM);
        switch(viewMode){
        case CAPSULE:
            i.putExtra("view_mode", BasicAspect_3.MODE1);
            break;
        case GENERATOR:
            i.putExtra("view_mode", BasicAspect_3.MODE1);
            break;
        case SWITCH_FRONT:
            i.putExtra("view_mode", BasicAspect_3.MODE2);
            break;
        case SWITCH_RIGHT:
            i.putExtra("view_mode", BasicAspect_3.MODE2);
            break;
        case SWITCH_LEFT:
            i.putExtra("view_mode", BasicAspect_3.MODE2);
            break;
        case SWITCH_BACK:
            i.putExtra("view_mode", BasicAspect_3.MODE2);
            break;
        case WHITE_BOARD_BACK:
            i.putExtra("view_mode", BasicAspect_3.MODE3);
            break;
        case WHITE_BOARD:
            i.putExtra("view_mode", BasicAspect_3.MODE4);
        	break;
        case WHITE_BOARD_DA:
            i.putExtra("view_mode", BasicAspect_3.MODE4);
            break;
        case COMPUTER:
            i.putExtra("view_mode", BasicAspect_3.MODE6);
            break;
        case DESK_CLOCK:
            i.putExtra("view_mode", BasicAspect_3.MODE6);
            break;
        }
        // finish() removes this screen, so the static flags are what carry progress into the next
        // ZoomAspect_3.
        startActivity(i);
        finish();
    }
	
    //つぶやきフラグ取得
    boolean getMutterFlg(){
        // Instance getters for static flags, giving the same values from any instance.
        return mutterFlg;
    }
    
    //カバーフラグ取得
    boolean getCoverState(){
        return usedCrankFlg;
    }
    
    //ジェネレーターON_OFFフラグ取得
    boolean getGeneratorState(){
        return generatorFlg;
    }
    
    //カードキー使用フラグ取得
    boolean getCardKey03State(){
        return usedCardKey03Flg;
    }
    
    //generator振動
    void vibrateGenerator(){
        // Vibrates for 600 ms as feedback for starting the generator; on Android this needs the
        // vibration permission.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(600);
    }
    
    //option
    public boolean onCreateOptionsMenu(Menu m){
        // Menu ids 1 to 4 are matched in onOptionsItemSelected, and the superclass result decides
        // whether the menu is shown.
        boolean supRetVal = super.onCreateOptionsMenu(m);
        m.add(0, 1, 0, "Help");
        m.add(0, 2, 0, "Item");
    	m.add(0, 3, 0, "Camera");
        m.add(0, 4, 0, "Album");
        return supRetVal;
    }
    
    /**
     * Help, Item and Album leave with MO_ZOOM and the current view_mode and then finish; Camera
     * stays on this screen. Unknown ids return false.
     */
    public boolean onOptionsItemSelected(MenuItem mi){
        boolean check;
        
        switch(mi.getItemId()){
        case 1:
            //heLpを押した時
            CommonData.BGMSwitch = true;
            Intent j = new Intent(this,Help.class);
            j.putExtra("movement_origin", BasicAspect_3.MO_ZOOM);
            j.putExtra("view_mode", viewMode);
            startActivity(j);
            finish();
            check = true;
            break;
        case 2:
        	//itemを押した時
	        CommonData.BGMSwitch = true;
	        Intent i = new Intent();
	        i.setClass(this, ItemList.class);
	        i.putExtra("movement_origin", BasicAspect_3.MO_ZOOM);
	        i.putExtra("view_mode", viewMode);
	        startActivity(i);
	        finish();
            check = true;
            break;
        case 3:
            //cameraを押した時
        	try{
        		// A Camera object is made on each selection, and any exception from its
        		// constructor is caught and ignored.
        		came = new Camera();
        	}catch(Exception e){
        	}
            //Drawableを取得して変数に保存
            drawCamera = main.getBackground();
            // The background and overlay drawables are captured as displayed now; the third
            // argument is null.
            partsCamera = mainView.getDrawable();
            came.setDraw(drawCamera, partsCamera, null);	
            //アニメーションｴﾌｪｸﾄ
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            // CycleInterpolator(1) maps progress t to sin(2πt), so alpha going 1 to 0 reaches
            // transparent at 500 ms and is back to opaque at 1000 ms of the 2000 ms run, giving a
            // flash.
            alpha.setDuration(2000);
            //繰り返し回数
            alpha.setInterpolator(new CycleInterpolator(1));
            main.startAnimation(alpha);
            check = true;
            break;
        case 4:
            //Albumを押した時
            CommonData.BGMSwitch = true;
            Intent k = new Intent();
            k.setClass(this, Album.class);
            k.putExtra("movement_origin", BasicAspect_3.MO_ZOOM);
            k.putExtra("view_mode", viewMode);
            startActivity(k);
            finish();
            check = true;
            break;
        default:
            check = false;
        }
        return check;
    }
    
    /**
     * Clears every progress flag in this class except mutterFlg, homeFlg and switchCleaFlg, and
     * drops switchPuzzle; the flags are static, so this affects every instance.
     */
    public void resetZoom(){
        getPlugFlg = false;
        viewG = G_STATE1;
        batteryBoxState = false;
        setBatteryFlg = false;
        usedCrankFlg = false;
        generatorFlg = false;
        reach = false;
        getHourglassFlg = false;
        switchPuzzle = null;
        memoReadFlg = false;
        usedMagnetFlg = false;
        getMagnetFlg = false;
        usedCardKey03Flg = false;
    }
    
    //BGM再生
    public void onResume(){
        // Each time the screen comes to the front it selects the stage BGM and starts it, and
        // onPause pauses it.
        super.onResume();
        //BGM再生
        CommonData.BGMStatus = Missing2Player.BGM_STAGE2;
        CommonData.startBGM(this);
    }

    //BGM一時停止
    public void onPause(){
        super.onPause();
        CommonData.pauseBGM();
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Each view drops its drawing cache and its reference; homeFlg is cleared last so
    	// getHomeFlg reports the screen as gone.
    	itemView.destroyDrawingCache();
    	itemView = null;
    	equipFrame.destroyDrawingCache();
    	equipFrame = null;
    	main.destroyDrawingCache();
    	main= null;
    	mainView.destroyDrawingCache();
		mainView = null;
		mainView2.destroyDrawingCache();
		mainView2 = null;
		bottomL.destroyDrawingCache();
		bottomL = null;
		bottomC.destroyDrawingCache();
		bottomC = null;
		bottomR.destroyDrawingCache();
		bottomR= null;
    	switchPuzzle = null;
    	homeFlg = false;
    }
    
    public boolean getHomeFlg(){
    	return homeFlg;
    }

	/**
	 * Writes fourteen values under keys stage4_z_0 to stage4_z_13 in save_data, in the fixed order
	 * stateLoad reads them back; adding or moving a line here needs the same change there.
	 * commit() writes synchronously.
	 */
	public static void stateSave(Context context){
		SharedPreferences pref = context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		int i = 0;
		//(番号, 変数, SharedPreferences.Editor )
		ZoomAspect_3.putValueToEditor(i++, getPlugFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, batteryBoxState,edit);
		ZoomAspect_3.putValueToEditor(i++, setBatteryFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, usedCrankFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, generatorFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, getHourglassFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, reach,edit);
		ZoomAspect_3.putValueToEditor(i++, memoReadFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, usedMagnetFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, getMagnetFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, usedCardKey03Flg,edit);
		ZoomAspect_3.putValueToEditor(i++, mutterFlg,edit);
		ZoomAspect_3.putValueToEditor(i++, homeFlg,edit);
		// The last key stores the switch puzzle's clear flag, which stateLoad restores into
		// switchCleaFlg.
		ZoomAspect_3.putValueToEditor(i++, SwitchPuzzle.getSwitchClearFlg(),edit);
		edit.commit();
	}
    
	/**
	 * The boolean arguments autobox to Boolean and are stored with putBoolean, an Integer would go
	 * through putInt, and values of other types are not written.
	 */
	private static void putValueToEditor(int index, Object t, SharedPreferences.Editor edit) {
		if (t instanceof Integer){
			edit.putInt("stage4_z_" + index, (Integer )t);
		}
		if (t instanceof Boolean){
			edit.putBoolean("stage4_z_" + index, (Boolean )t);
		}
	}
    
	/**
	 * Restores the flags from the same keys in the same order, using false for any key not
	 * present, as before the first save.
	 */
	public static void stateLoad(Context context){
		int i = 0;
		SharedPreferences pref = context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
		getPlugFlg = pref.getBoolean("stage4_z_" + i++, false);
		batteryBoxState = pref.getBoolean("stage4_z_" + i++, false);
		setBatteryFlg = pref.getBoolean("stage4_z_" + i++, false);
		usedCrankFlg = pref.getBoolean("stage4_z_" + i++, false);
		generatorFlg = pref.getBoolean("stage4_z_" + i++, false);
		getHourglassFlg = pref.getBoolean("stage4_z_" + i++, false);
		reach = pref.getBoolean("stage4_z_" + i++, false);
		memoReadFlg = pref.getBoolean("stage4_z_" + i++, false);
		usedMagnetFlg = pref.getBoolean("stage4_z_" + i++, false);
		getMagnetFlg = pref.getBoolean("stage4_z_" + i++, false);
		usedCardKey03Flg = pref.getBoolean("stage4_z_" + i++, false);
		mutterFlg = pref.getBoolean("stage4_z_" + i++, false);
		homeFlg = pref.getBoolean("stage4_z_" + i++, false);
		switchCleaFlg = pref.getBoolean("stage4_z_" + i++, false);
		// Only a saved true is passed on; a saved false leaves the puzzle's clear flag as it is.
		if ( switchCleaFlg ){
			SwitchPuzzle.setSwitchClearFlg();
		}
	}
	/**
	 * Copies the four pcX rows and five pcY rows into the Intent under the keys onCreate reads.
	 * The null checks test the arrays, not their rows, so rows not loaded from extras keep the
	 * zero-filled arrays onCreate created.
	 */
	public Intent setPuzzleStateToIntent(Intent intent){
		if(pcX != null){
            for(int x_cnt = 1; x_cnt <= 4;x_cnt++){
            	intent.putExtra("pc_answer_x" + x_cnt, pcX[x_cnt - 1]);
            }
        }
        if(pcY != null){
            for(int y_cnt = 0; y_cnt < 5; y_cnt++){
            	intent.putExtra("pc_answer_y" + y_cnt,  pcY[y_cnt]);
            }
        }
		return intent;
	}
}

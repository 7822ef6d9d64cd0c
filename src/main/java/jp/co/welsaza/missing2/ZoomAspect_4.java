/*
 * Runs one zoomed-in view of a stage's room. It picks a background and up to two overlay images
 * from the intent's view_mode extra and a set of static progress flags and modes. Taps on the
 * activity are matched against fixed pixel rectangles. A match shows hint text, moves a puzzle to
 * its next state, or grants an item through ItemList and announces it in a reusable dialog. The
 * centre button, the item button, the hardware keys and the options menu each start another
 * activity with movement_origin and view_mode extras, then finish this one. The static state
 * outlives every instance, and stateSave and stateLoad copy it to and from SharedPreferences under
 * indexed keys.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * ステージ3用ズームアスペクトクラス<br>
 * ステージ3のズーム画面を処理するクラスです。<br>
 * 対応するレイアウトはbaseaspectになります。<br>
 * タッチイベント処理、ハードキー処理、オプションメニュー処理、<br>
 * 表示処理、移動処理などを担当します。<br>
 * また、クラス独自としてはズーム画面の状態により値を保持する変数を<br>
 * 持っています。<br>
*/
public class ZoomAspect_4 extends Activity implements View.OnTouchListener{

	// レイアウトデータオブジェクト
	private FrameLayout main;
	// ズーム画面で表示する部分の画像オブジェクト
	private ImageView mainView;
	/** image for two faced screens of zoom. */
	private ImageView mainView2;
	/** imageview of for used item. */
	private ImageView itemView;
	/** mutter text for using zoom screen. */
	private TextView text;
	/** boolean for using mutter. */
	private boolean mutterFlg;

	// ステータス表示用ImageViewオブジェクト
	/** object for bottom left button. */
	private ImageView bottomL;
	/** object for bottom center button. */
	private ImageView bottomC;
	/** object for bottom right button. */
	private ImageView bottomR;
	/** object of item icon. */
	private ImageView itemButton;

	/** value of equip item information. */
	private byte item;

	/** value about focus key operation. */
	private int focus;

	// アイテム入手用ダイアログの表示部品
	/** object of item dialog. */
	private ImageView itemDialog;
	/** object of name dialog. */
	private TextView nameDialog;

	// アイテム入手用ダイアログオブジェクト
	private AlertDialog alertDialog;

	// カメラオブジェクト
	private Camera came;
	// ズーム画面状態保持変数
	private int viewMode;

	/** constant of zoom view type : graffiti locker. */
	public static final int GRAFFITI_LOCKER = 1;
	/** constant of zoom view type : shelf 2. */
	public static final int SHELF_2 		= 2;
	/** constant of zoom view type : graffiti 4. */
	public static final int GRAFFITI_4 		= 3;
	/** constant of zoom view type : chair. */
	public static final int CHAIR 			= 4;
	/** constant of zoom view type : can. */
	public static final int CAN 			= 5;
	/** constant of zoom view type : shelf 10. */
	public static final int SHELF_10 		= 6;
	/** constant of zoom view type : shelf 10 graffiti. */
	public static final int SHELF_10_GRAFFITI 		= 7;
	/** constant of zoom view type : shelf side. */
	public static final int SHELF_10_SIDE			= 8;
	/** constant of zoom view type : ditch 1. */
	public static final int DITCH_1 				= 9;
	/** constant of zoom view type : ditch 2. */
	public static final int DITCH_2 				= 10;
	/** constant of zoom view type : ditch 3. */
	public static final int DITCH_3 				= 11;
	/** constant of zoom view type : ditch 4. */
	public static final int DITCH_4 				= 12;
	/** constant of zoom view type : swichboard. */
	public static final int SWICHBOARD 				= 13;
	/** constant of zoom view type : controlboard. */
	public static final int CONTROLBOARD 			= 14;
	/** constant of zoom view type : graffiti 11. */
	public static final int GRAFFITI_11 			= 15;

	/** constant of shelf 2 object state : state 1. */
	public static final int SHELF_2_STATE1 		= 1;
	/** constant of shelf 2 object state : state 2. */
	public static final int SHELF_2_STATE2 		= 2;
	/** constant of shelf 2 object state : state 3. */
	public static final int SHELF_2_STATE3 		= 3;
	/** constant of shelf 2 object state : state 4. */
	public static final int SHELF_2_STATE4 		= 4;

	/** mode value of shelf 2 2-faced screen. */
	private static int shelf_2_Mode;
	/** boolean about shelf 2 item store. */
	private static boolean shelf_2_Flg = false;
	/** boolean about shelf 2 state. */
	private static boolean shelf_2_Flg2 = false;

	/** boolean about chair item store. */
	private static boolean trashFlg		= false;

	/** boolean about can item store. */
	private static boolean canFlg		= false;

	/** constant of shelf 10 object state : state 1. */
	public static final int SHELF_10_STATE1 	= 1;
	/** constant of shelf 10 object state : state 2. */
	public static final int SHELF_10_STATE2		= 2;
	/** constant of shelf 10 object state : state 3. */
	public static final int SHELF_10_STATE3 	= 3;

	/** boolean about shelf 10 state. */
	private static boolean shelf_10_Flg1 	= false;

	/** mode value of shelf 10 2-faced screen. */
	private static int shelf_10_Mode 	= 1;

	/** boolean about shelf side item store. */
	private static boolean shelf_side_Flg = false;

	/** boolean about ditch 1 state. */
	private static boolean ditch_1_Flg = false;

	/** boolean about ditch 3 state. */
	private static boolean ditch_3_Flg = false;


	/** constant of opeboard object state : state 1. */
	public static final int OPE_STATE1 = 1;
	/** constant of opeboard object state : state 2. */
	public static final int OPE_STATE2 = 2;
	/** constant of opeboard object state : state 3. */
	public static final int OPE_STATE3 = 3;
	/** constant of opeboard object state : state 4. */
	public static final int OPE_STATE4 = 4;
	/** constant of opeboard object state : state 5. */
	public static final int OPE_STATE5 = 5;

	/** boolean about opeboard state. */
	private static boolean opeFlg = false;

	/** mode value of opeboard 2-faced screen. */
	private static int opeMode 	= 1;


	/** boolean about controlboard state. */
	private static boolean controlFlg = false;

	/** boolean whether this screen is active. */
	private static boolean homeFlg = false;


	/**
	 * <!-- onCreate --><br>
	 * 初期化処理<br>
	 *
	 * 初期化処理は大きく、各オブジェクトの初期化とズーム画面の表示に<br>
	 * 分けられます。<br>
	 * ズーム画面の表示処理は、割り振られた値によって表示する画像を<br>
	 * 変えるようになっています。<br>
	 * このとき、各オブジェクトの状態変化による表示の変更も<br>
	 * ここで処理します。<br>
	 * </p>
	 *
	 * @param android.os.Bundle savedInstanceState
	 * ステートデータ保存用オブジェクト<br>
	 */
	public void onCreate(Bundle savedInstanceState) {
		// Static and set before anything else, so getHomeFlg on any instance reports true from
		// here until onDestroy clears it.
		homeFlg = true;
		/* call super class method. */
		super.onCreate(savedInstanceState);
		/* set layout resource. */
		setContentView(R.layout.baseaspect);
		/* draw region. */
		// レイアウトデータの呼び出し
		main = (FrameLayout)findViewById(R.id.main);
		// フォーカスを有効にする
		main.setFocusable(true);
		// ズーム画面のレイアウトに合わせた画像データオブジェクトの初期化（一枚目）
		mainView = (ImageView)findViewById(R.id.ImageMain);
		// Both overlays start empty, so views that use only the FrameLayout background, such as
		// GRAFFITI_LOCKER, show nothing on top; the view_mode switch below replaces them where a
		// view needs them.
		mainView.setImageResource(R.drawable.no_image);
		// ズーム画面のレイアウトに合わせた画像データオブジェクトの初期化（二枚目）
		mainView2 = (ImageView)findViewById(R.id.ImageMain2);
		// mainView2 is only given real content by the switchboard, which layers the cord on it
		// while mainView carries the fuse.
		mainView2.setImageResource(R.drawable.no_image);
		/* draw text for mutter. */
		// つぶやき表示用オブジェクト
		text = (TextView)findViewById(R.id.text);
		// mutterFlg caches this setting for the life of the screen. Every text update in the touch
		// and key handlers is gated on it, so with it false no hint text is ever shown.
		if(new BasicAspect_4().getMutterFlg() == true){
			// The speech-bubble background is applied only when text is enabled; otherwise the
			// text view keeps its layout background.
			text.setBackgroundResource(R.drawable.tubuyaki3);
			mutterFlg = true;
		}
		else mutterFlg = false;

		/* draw equiped item or hand. */
		// 装備箇所表示用オブジェクト
		itemView = (ImageView)findViewById(R.id.itemDisp);
		// プレイヤーのアイテムとハンドを区別する
		item = new ItemList().getEquipItem();
		// HAND_AX to BOOTUP_KEY map to stage-3 equipment icons; FLASHLIGHT and FLASHLIGHT_OFF share
		// the unlit flashlight image. NO_ITEM shows the empty slot, and any other code leaves
		// whatever image the layout had.
		switch(item){
			case ItemList.NO_ITEM:
				itemView.setImageResource(R.drawable.empty);
				break;
			case ItemList.HAND_AX:
				itemView.setImageResource(R.drawable.cp4_hand_ax_b);
					break;
			case ItemList.CORD:
				itemView.setImageResource(R.drawable.cp4_cord_b);
					break;
			case ItemList.FUSE:
				itemView.setImageResource(R.drawable.cp4_fuse_b);
					break;
			case ItemList.SMALL_KEY_04:
				itemView.setImageResource(R.drawable.cp4_small_key_04_b);
					break;
			case ItemList.HAND_GLASS:
				itemView.setImageResource(R.drawable.cp4_handglass_b);
					break;
			case ItemList.FLASHLIGHT:
				itemView.setImageResource(R.drawable.cp4_flashlight_b);
					break;
			case ItemList.FLASHLIGHT_OFF:
				itemView.setImageResource(R.drawable.cp4_flashlight_b);
					break;
			case ItemList.FLASHLIGHT_ON:
				itemView.setImageResource(R.drawable.cp4_flashlight_on_b);
					break;
			case ItemList.BATTERY_04:
				// The battery is the only item here drawn with a cp2 image rather than a cp4 one.
				itemView.setImageResource(R.drawable.cp2_battery_02_b);
					break;
			case ItemList.CAN:
				itemView.setImageResource(R.drawable.cp4_can_b);
					break;
			case ItemList.BOOTUP_KEY:
				itemView.setImageResource(R.drawable.cp4_bootup_key_b);
					break;
			default:
					break;
		}

		// アイテムボタンのレイアウト
		itemButton = (ImageView)findViewById(R.id.itemIcon);
		// ズーム画面初期状態の設定
		itemButton.setImageResource(R.drawable.item_frame3);
		// ボタンのタッチイベント登録
		itemButton.setOnTouchListener(this);

		/* draw regin of each object. */
		// ズーム画面用データの呼び出し
		viewMode = this.getIntent().getExtras().getInt("view_mode");

		// 呼び出し画像の設定
		switch(viewMode){
			// viewMode comes straight from the intent extra. A value outside 1..15 matches no
			// case, which leaves the layout's own background and both overlays at no_image.
			case GRAFFITI_LOCKER:
				// ロッカーの落書きを調べているときの設定
				main.setBackgroundResource(R.drawable.cp4_zoom_graf_locker_state1);
				break;
			case SHELF_2:
				// 棚２を調べているときの設定
				main.setBackgroundResource(R.drawable.cp4_zoom_shelf_2_state4);
				// Only two of the four shelf states can be entered from here: STATE4 once the hand
				// axe has been taken, STATE1 otherwise. The static shelf_2_Mode is overwritten
				// each time, so leaving while the drawer shows STATE2 or STATE3 reopens at STATE1
				// or STATE4.
				if(shelf_2_Flg == true){
					// 棚２から斧を入手した後の画面を表示
					shelf_2_Mode = SHELF_2_STATE4;
					mainView.setImageResource(R.drawable.no_image);
				}
				else{
					// 棚２から斧を入手する前の棚２の全体像
					shelf_2_Mode = SHELF_2_STATE1;
					mainView.setImageResource(R.drawable.cp4_zoom_shelf_2_state1);
				}
				break;
			case GRAFFITI_4:
				// 落書き４を調べた時の設定
				main.setBackgroundResource(R.drawable.cp4_zoom_graf_4_state1);
				break;
			case CHAIR:
				// いすを調べたときの設定
				if(trashFlg==true){
					// 中身を調べたときの画像を表示
					main.setBackgroundResource(R.drawable.cp4_zoom_chair_state2);
					mainView.setImageResource(R.drawable.no_image);
				}
				else{
					// いすの中に隠れている鉄枠を調べたときの画像を表示
					main.setBackgroundResource(R.drawable.cp4_zoom_chair_state2);
					mainView.setImageResource(R.drawable.cp4_zoom_handglass);
				}
				break;
			case CAN:
				// 缶を調べたときの設定
				if(canFlg == true){
					// 缶を調べたことがある場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_can_state2);
					mainView.setImageResource(R.drawable.no_image);
				}
				else{
					// 缶をはじめて調べるときの設定
					main.setBackgroundResource(R.drawable.cp4_zoom_can_state2);
					mainView.setImageResource(R.drawable.cp4_zoom_can);
				}
				break;
			case SHELF_10:
				// 開かない棚のズーム画面１回目の設定
				if(shelf_10_Flg1 == true){
					// コードを調べたことがある場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_shelf_10_state3);
					mainView.setImageResource(R.drawable.no_image);
				}
				else{
					// コードをはじめて調べる場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_shelf_10_state3);
					mainView.setImageResource(R.drawable.cp4_zoom_cord);
				}
				break;
			case SHELF_10_GRAFFITI:
				// 開かない棚の落書きを調べたときの設定
				main.setBackgroundResource(R.drawable.cp4_zoom_shelf_10_graf_state1);
				break;
			case SHELF_10_SIDE:
				// 棚の横を調べたときの設定
				if(shelf_side_Flg == true){
					// 電池を調べたことがある場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_shelf_side_state2);
					mainView.setImageResource(R.drawable.no_image);
				}
				else{
					// 電池をはじめて調べる場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_shelf_side_state2);
					mainView.setImageResource(R.drawable.cp4_zoom_battery);
				}
				break;
			// Content needs the lit flashlight; the unlit one shows the same
			// dark ditch as having nothing equipped. Note that DITCH_1 shows the fuse and is gated
			// by ditch_3_Flg, while DITCH_3 shows the small key and is gated by ditch_1_Flg. The
			// flag names are crossed relative to the view names, and onTouchEvent uses the same
			// pairing.
			case DITCH_1:
				if(item == ItemList.FLASHLIGHT_ON){
					// 懐中電灯をつけて調べる場合で、ヒューズを調べたことがある場合の設定
					if(ditch_3_Flg == true){
						// With the lit flashlight and the fuse already taken, the ditch shows the
						// emptied fuse image instead of no_image.
						main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
						mainView.setImageResource(R.drawable.cp4_zoom_ditch_fuse_no);
					}
					// 懐中電灯をつけて調べる場合のヒューズをはじめて調べる場合の設定
					else{
						main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
						mainView.setImageResource(R.drawable.cp4_zoom_ditch_fuse);
					}
				}
				else{
					// その他の場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
					mainView.setImageResource(R.drawable.no_image);
				}
				break;
			// DITCH_2 holds no item; the lit view only reveals an empty ditch.
			case DITCH_2:
				// 懐中電灯をつけて調べる場合の設定
				if(item == ItemList.FLASHLIGHT_ON){
					main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
					mainView.setImageResource(R.drawable.cp4_zoom_ditch_no);
				}
				else{
					// その他の場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
					mainView.setImageResource(R.drawable.no_image);
				}
				break;
			case DITCH_3:
				// 懐中電灯をつけて調べる場合で、小キーを調べたことがある場合の設定
				if(item == ItemList.FLASHLIGHT_ON){
					if(ditch_1_Flg == true){
						main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
						mainView.setImageResource(R.drawable.cp4_zoom_ditch_no);
					}
					// 懐中電灯をつけて調べる場合で、小キーをはじめて調べる場合の設定
					else{
						main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
						mainView.setImageResource(R.drawable.cp4_zoom_ditch_small_key);
					}
				}
				else{
					// その他の場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
					mainView.setImageResource(R.drawable.no_image);
				}
				break;
			// DITCH_4 uses its own background and empty-ditch image, and its dark-hint rectangle
			// in onTouchEvent is slightly different from the other three ditches.
			case DITCH_4:
				// 懐中電灯をつけて調べる場合の設定
				if(item == ItemList.FLASHLIGHT_ON){
					main.setBackgroundResource(R.drawable.cp4_zoom_ditch4_state1);
					mainView.setImageResource(R.drawable.cp4_zoom_ditch4_no);
				}
				else{
					// その他の場合の設定
					main.setBackgroundResource(R.drawable.cp4_zoom_ditch4_state1);
					mainView.setImageResource(R.drawable.no_image);
				}
				break;
			// opeMode records the switchboard in five steps: empty, cord only, fuse only, both,
			// and both with the switch raised. The fuse is always drawn on mainView and the cord
			// on mainView2, so the layers combine, and only STATE5 changes the background.
			case SWICHBOARD:
				// スイッチボードを調べたときの設定
				switch(opeMode){
					case OPE_STATE1:
						// スイッチボードに何もしない場合の設定
						main.setBackgroundResource(R.drawable.cp4_zoom_switch_state1);
						mainView.setImageResource(R.drawable.no_image);
						mainView2.setImageResource(R.drawable.no_image);
						break;
					case OPE_STATE2:
						// コードを差し込んだ場合の設定
						main.setBackgroundResource(R.drawable.cp4_zoom_switch_state1);
						mainView.setImageResource(R.drawable.no_image);
						mainView2.setImageResource(R.drawable.cp4_zoom_switch_cord);
						break;
					case OPE_STATE3:
						// ヒューズを差し込んだ場合の設定
						main.setBackgroundResource(R.drawable.cp4_zoom_switch_state1);
						mainView.setImageResource(R.drawable.cp4_zoom_fuse);
						mainView2.setImageResource(R.drawable.no_image);
						break;
					case OPE_STATE4:
						// ヒューズとコードを差し込んだ場合の設定
						main.setBackgroundResource(R.drawable.cp4_zoom_switch_state1);
						mainView.setImageResource(R.drawable.cp4_zoom_fuse);
						mainView2.setImageResource(R.drawable.cp4_zoom_switch_cord);
						break;
					case OPE_STATE5:
						// ヒューズとコードを差し込み、スイッチを上にあげた場合
						main.setBackgroundResource(R.drawable.cp4_zoom_switch_state3);
						mainView.setImageResource(R.drawable.cp4_zoom_fuse);
						mainView2.setImageResource(R.drawable.cp4_zoom_switch_cord);
						break;
				}
				break;
			// The background is chosen in two passes: opeFlg picks unpowered state1 or powered
			// state2, then controlFlg overrides either with state3. For example, opeFlg true and
			// controlFlg true end on state3.
			case CONTROLBOARD:
				// 操作盤を調べたときの設定
				if(opeFlg == false){
					// 電気をつける前の画像
					main.setBackgroundResource(R.drawable.cp4_zoom_control_state1);
				}
				else{
					// 電気をつけたときの画像
					main.setBackgroundResource(R.drawable.cp4_zoom_control_state2);
				}
				if(controlFlg == true){
					// カバーを開けたときの画像
					main.setBackgroundResource(R.drawable.cp4_zoom_control_state3);
				}
				break;
			case GRAFFITI_11:
				// 落書き１１を調べたときの画像
				main.setBackgroundResource(R.drawable.cp4_zoom_view11_state1);
				break;
		}
		/* set menu about equipped item. */
		// ステータスボタンのレイアウト初期化
		bottomL = (ImageView)findViewById(R.id.bottomLeft);
		// ボタンのタッチイベント登録
		bottomL.setOnTouchListener(this);

		// ステータスボタンのレイアウト初期化
		bottomC = (ImageView)findViewById(R.id.bottomCenter);
		// ボタンのタッチイベント登録
		bottomC.setOnTouchListener(this);

		// ステータスボタンのレイアウト初期化
		bottomR = (ImageView)findViewById(R.id.bottomRight);
		// ボタンのタッチイベント登録
		bottomR.setOnTouchListener(this);

		// ボタンに初期設定する画像
		bottomL.setImageResource(R.drawable.button_no);
		// Only the centre and item buttons lead anywhere. bottomL and bottomR carry the listener,
		// but onTouch has no branch for them, so touching them only clears the hint text and
		// consumes the event.
		bottomC.setImageResource(R.drawable.centerbutton_default);
		bottomR.setImageResource(R.drawable.button_no);

		/* set dialog and register touch-event. */
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);

		// The pickup dialog is built once per instance and reused for every item found here; each
		// pickup only swaps its image and name before calling show.
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 

		View layout = inflater.inflate(R.layout.custom_dialog, (ViewGroup)findViewById(R.id.layout_root)); 

		aDialog.setView(layout);
		// create() is called once here. Later pickups call show on this same dialog, so two quick
		// pickups never stack two dialogs.
		alertDialog = aDialog.create();

		itemDialog = (ImageView) layout.findViewById(R.id.image);
		nameDialog = (TextView) layout.findViewById(R.id.item_name);

		// Touching the dialog's image or name reaches onTouch, whose last branch dismisses the
		// dialog.
		itemDialog.setOnTouchListener(this);
		nameDialog.setOnTouchListener(this);
	}

	/*--------------------------------------------------------------
	  タッチ処理
	--------------------------------------------------------------*/
	/**
	 * <!-- onTouch --><br>
	 * タッチイベント処理<br>
	 *
	 * このメソッドはイベントをセットしたすべてのオブジェクトに対して<br>
	 * 適用されます。<br>
	 * </p>
	 *
	 * @param View v タッチされたオブジェクト<br>
	 * @param MotionEvent event タッチのイベント種類<br>
	 * @return 常にtrue<br>
	 */
	public boolean onTouch(View v,MotionEvent event){
		// ズーム画面に文字を表示してあるときはその部分を消す
		if(mutterFlg == true)text.setText(R.string.text_empty);
		/*-------------------------------------
		   ステータス部分
		-------------------------------------*/
		// 中心のボタンを押したときの処理
		if(v == bottomC){
			// ACTION_DOWN only changes the button image. Navigation waits for ACTION_UP, so a
			// press that ends elsewhere does not leave the screen.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				bottomC.setImageResource(R.drawable.centerbutton_select);
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				bottomC.setImageResource(R.drawable.centerbutton_default);
				itemButton.setImageResource(R.drawable.item_frame3);
				// 棚の横の画面からはいすの画面として戻る
				if(this.viewMode == SHELF_10_SIDE){
					// moveBasicAspect has no SHELF_10_SIDE case and would send no view_mode.
					// Rewriting to CHAIR makes the shelf side return to the same basic view the
					// chair does, MODE10.
					this.viewMode = CHAIR;
				}
				// moveBasicAspect starts BasicAspect_4 and finishes this activity, so nothing
				// after it in this handler should touch the views.
				moveBasicAspect();
			}
		}

		// アイテムボタンを押したときの処理
		// アイテム呼び出しボタン
		if(v == itemButton){
			if(mutterFlg == true)text.setText(R.string.text_empty);
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				itemButton.setImageResource(R.drawable.equipment_select);
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				// The centre image is reset too, in case a D-pad press left it highlighted.
				bottomC.setImageResource(R.drawable.centerbutton_default);
				itemButton.setImageResource(R.drawable.item_frame3);
				Intent i = new Intent();
				i.setClass(this, ItemList.class);
				// MO_ZOOM is the origin code this screen passes on every transition, together with
				// view_mode, so the target activity can return here with the same zoom view.
				i.putExtra("movement_origin", BasicAspect_4.MO_ZOOM);
				i.putExtra("view_mode", viewMode);
				// The BGM switch is set before every startActivity in this class, right before
				// this screen leaves.
				CommonData.BGMSwitch = true;
				this.startActivity(i);
				// finish follows startActivity, so this zoom instance does not remain behind the
				// item list. Getting back here relies on the extras just put, because the static
				// progress flags survive but this instance does not.
				finish();
			}
		}
		// There is no action check, so the first ACTION_DOWN on the dialog content already
		// dismisses it.
		if(v == itemDialog || v == nameDialog){
			alertDialog.dismiss();
		}
		// Returning true consumes the touch, which is what lets a view that got ACTION_DOWN also
		// receive the ACTION_UP its branch waits for.
		return true;
	}

	/** タッチによるイベントの切り替え / アイテム入手における初期化処理 **/
	public boolean onTouchEvent(MotionEvent event){
		// Only touches not consumed by a listener view reach this activity-level handler, meaning
		// taps on the zoomed picture itself. Any event clears the text; on ACTION_UP the generic
		// nothing text is set first and is then replaced by whichever region matches.
		if(mutterFlg == true)text.setText(R.string.text_empty);
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(mutterFlg == true)text.setText(R.string.nothing);
			switch(viewMode){
				case GRAFFITI_LOCKER:
					// ロッカーの落書きを調べる
					if((73 <= event.getX() && event.getX() <= 245 ) && (127 <= event.getY() && event.getY() <= 294 )){
						if(mutterFlg == true)text.setText(R.string.cp4_polygon_hint1);
					}
					break;
				case SHELF_2:
					// The shelf moves through four states: STATE1 closed, STATE2 drawer open with
					// the axe, STATE3 drawer open and empty, STATE4 closed after the pickup. After
					// the pickup, STATE3 and STATE4 only toggle into each other.
					switch(shelf_2_Mode){
						case SHELF_2_STATE1:
							// 棚２の内蔵を調べる
							if((32 <= event.getX() && event.getX() <= 304 ) && (114 <= event.getY() && event.getY() <= 351 )){
								// The locked-shelf hint appears only while shelf_2_Flg2 is false,
								// so once unlocked, taps on the shelf body stop repeating it.
								if(shelf_2_Flg2 == false && mutterFlg == true)text.setText(R.string.cp4_handax_shelf);
							}
							// Using the small key on the lock unlocks the drawer permanently
							// through the static shelf_2_Flg2.
							if((135 <= event.getX() && event.getX() <= 168 ) && (203 <= event.getY() && event.getY() <= 238 )
									&& item == ItemList.SMALL_KEY_04){
								shelf_2_Flg2 = true;
								if(mutterFlg == true)text.setText(R.string.text_empty);
							}
							// The boot-up key on the lock shows the small-key message while the
							// shelf is still locked; it never sets shelf_2_Flg2.
							if((135 <= event.getX() && event.getX() <= 168 ) && (203 <= event.getY() && event.getY() <= 238 )
									&& item == ItemList.BOOTUP_KEY && shelf_2_Flg2 == false){
								if(mutterFlg == true)text.setText(R.string.cp4_controlboard_small_key);
							}
							// Checks run in order within one tap. A tap at (150, 220) holding
							// SMALL_KEY_04 first sets the locked hint, then unlocks and clears the
							// text at 608–609, then lies inside this drawer rectangle with the
							// flag now true, so one tap both unlocks the shelf and opens the
							// drawer.
							if((146 <= event.getX() && event.getX() <= 290 ) && (113 <= event.getY() && event.getY() <= 344 )
									&& shelf_2_Flg2 == true){
								main.setBackgroundResource(R.drawable.cp4_zoom_shelf_2_state3);
								mainView.setImageResource(R.drawable.cp4_zoom_shelf_2_state2);
								// Only the mode and images change; nothing here is saved until
								// stateSave runs.
								shelf_2_Mode = SHELF_2_STATE2;
							}
							break;
						case SHELF_2_STATE2:
							// タンスの中を調べる
							if((42 <= event.getX() && event.getX() <= 184 ) && (112 <= event.getY() && event.getY() <= 341 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								shelf_2_Mode = SHELF_2_STATE1;
								main.setBackgroundResource(R.drawable.cp4_zoom_shelf_2_state4);
								mainView.setImageResource(R.drawable.cp4_zoom_shelf_2_state1);
							}
							// ハンドアックスを入手する
							if((188 <= event.getX() && event.getX() <= 228 ) && (253 <= event.getY() && event.getY() <= 300 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								// shelf_2_Flg makes later onCreate calls open in STATE4 and is
								// what getShelf2Flg reports.
								shelf_2_Flg = true;
								shelf_2_Mode = SHELF_2_STATE3;
								mainView.setImageResource(R.drawable.no_image);
								// The axe can be granted only once per playthrough, because STATE3
								// and STATE4, the only states reachable afterwards, have no axe
								// rectangle.
								new ItemList().setItemState(ItemList.HAND_AX, ItemList.STATE_HAVE);
								// ダイアログ処理
								itemDialog.setImageResource(R.drawable.cp4_hand_ax_d);
								nameDialog.setText(R.string.handAx);
								alertDialog.show();
							}
							break;
						case SHELF_2_STATE3:
							// In STATE3 only the left rectangle reacts, closing the shelf into
							// STATE4 with no overlay.
							if((42 <= event.getX() && event.getX() <= 184 ) && (112 <= event.getY() && event.getY() <= 341 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								shelf_2_Mode = SHELF_2_STATE4;
								main.setBackgroundResource(R.drawable.cp4_zoom_shelf_2_state4);
								mainView.setImageResource(R.drawable.no_image);
							}
							break;
						case SHELF_2_STATE4:
							// 展開した時に引き出しを再度調べる
							if((146 <= event.getX() && event.getX() <= 290 ) && (112 <= event.getY() && event.getY() <= 344 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								shelf_2_Mode = SHELF_2_STATE3;
								main.setBackgroundResource(R.drawable.cp4_zoom_shelf_2_state3);
								mainView.setImageResource(R.drawable.no_image);
							}
							break;
					}
					break;
				case CHAIR:
					// 鉄枠を調べる
					if(trashFlg == false){
						// The hand-glass rectangle is live only until trashFlg is set, so the item
						// and its dialog appear once.
						if((108 <= event.getX() && event.getX() <= 139 ) && (303 <= event.getY() && event.getY() <= 328 )){
							if(mutterFlg == true)text.setText(R.string.text_empty);
							trashFlg = true;
							main.setBackgroundResource(R.drawable.cp4_zoom_chair_state2);
							mainView.setImageResource(R.drawable.no_image);
							new ItemList().setItemState(ItemList.HAND_GLASS, ItemList.STATE_HAVE);
							// ダイアログ処理
							itemDialog.setImageResource(R.drawable.cp4_handglass_d);
							nameDialog.setText(R.string.handGlass);
							alertDialog.show();
						}
					}
					// 画面の切り替え
					if((21 <= event.getX() && event.getX() <= 83 ) && (335 <= event.getY() && event.getY() <= 388 )){
						if(mutterFlg == true)text.setText(R.string.text_empty);
						viewMode = SHELF_10_SIDE;
						if(shelf_side_Flg == true){
							main.setBackgroundResource(R.drawable.cp4_zoom_shelf_side_state2);
							mainView.setImageResource(R.drawable.no_image);
						}
						else{
							main.setBackgroundResource(R.drawable.cp4_zoom_shelf_side_state2);
							mainView.setImageResource(R.drawable.cp4_zoom_battery);
						}
					}
					break;
				case CAN:
					// 缶を調べる
					if(canFlg == false){
						// The pickup rectangle (y 124–149) sits above the hint rectangle (y
						// 160–272), so one tap either takes the can or shows the can hint.
						if((124 <= event.getX() && event.getX() <= 167 ) && (124 <= event.getY() && event.getY() <= 149 )){
							if(mutterFlg == true)text.setText(R.string.text_empty);
							canFlg = true;
							main.setBackgroundResource(R.drawable.cp4_zoom_can_state2);
							mainView.setImageResource(R.drawable.no_image);
							new ItemList().setItemState(ItemList.CAN, ItemList.STATE_HAVE);
							// ダイアログ処理
							itemDialog.setImageResource(R.drawable.cp4_can_d);
							nameDialog.setText(R.string.can);
							alertDialog.show();
						}
					}
					if((90 <= event.getX() && event.getX() <= 269 ) && (160 <= event.getY() && event.getY() <= 272 )){
						if(mutterFlg == true)text.setText(R.string.cp4_can);
					}
					break;
				case SHELF_10:
					// Only STATE1 is handled. After the cord is taken the mode stays STATE2 and no
					// tap on this view reacts, until resetZoom or stateLoad restores STATE1.
					switch(shelf_10_Mode){
						case SHELF_10_STATE1:
							// 開かない棚のコードを調べる
							if((77 <= event.getX() && event.getX() <= 232 ) && (330 <= event.getY() && event.getY() <= 363 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								// Both the flag and the mode are set. onCreate reads the flag to
								// hide the cord, while this switch reads the mode.
								shelf_10_Flg1 = true;
								shelf_10_Mode = SHELF_10_STATE2;
								main.setBackgroundResource(R.drawable.cp4_zoom_shelf_10_state3);
								mainView.setImageResource(R.drawable.no_image);
								new ItemList().setItemState(ItemList.CORD, ItemList.STATE_HAVE);
								// ダイアログ処理
								itemDialog.setImageResource(R.drawable.cp4_cord_d);
								nameDialog.setText(R.string.cord);
								alertDialog.show();
							}
							break;
					}
					break;
				case SHELF_10_GRAFFITI:
					// 開かない棚の横の落書きを調べる
					main.setBackgroundResource(R.drawable.cp4_zoom_shelf_10_graf_state1);
					if((84 <= event.getX() && event.getX() <= 182 ) && (252 <= event.getY() && event.getY() <= 287 )){
						if(mutterFlg == true)text.setText(R.string.cp4_polygon_hint1);
					}
					break;
				case SHELF_10_SIDE:
					// 電池を調べる
					if(shelf_side_Flg == false){
						// The battery rectangle is checked only while shelf_side_Flg is false, so
						// the battery is granted once.
						if((135 <= event.getX() && event.getX() <= 235 ) && (255 <= event.getY() && event.getY() <= 307 )){
							if(mutterFlg == true)text.setText(R.string.text_empty);
							shelf_side_Flg = true;
							// Unlike the other pickups, the item state is set before the images
							// change; the order has no visible effect because all of it runs
							// inside one tap.
							new ItemList().setItemState(ItemList.BATTERY_04, ItemList.STATE_HAVE);
							main.setBackgroundResource(R.drawable.cp4_zoom_shelf_side_state2);
							mainView.setImageResource(R.drawable.no_image);
							// ダイアログ処理
							itemDialog.setImageResource(R.drawable.cp2_battery_02_d);
							nameDialog.setText(R.string.battery04);
							alertDialog.show();
						}
					}
					break;
				case DITCH_1:
					// ヒューズを入手する
					if(item == ItemList.FLASHLIGHT_ON){
						// Pickup needs the lit flashlight and an untaken fuse. ditch_3_Flg also
						// drives the onCreate image for this view.
						if(ditch_3_Flg == false){
							if((126 <= event.getX() && event.getX() <= 156 ) && (258 <= event.getY() && event.getY() <= 280 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								ditch_3_Flg = true;
								main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
								mainView.setImageResource(R.drawable.cp4_zoom_ditch_fuse_no);
								new ItemList().setItemState(ItemList.FUSE, ItemList.STATE_HAVE);
								// ダイアログ処理
								itemDialog.setImageResource(R.drawable.cp4_fuse_d);
								nameDialog.setText(R.string.fuse);
								alertDialog.show();
							}
						}
					}
					// 点灯した懐中電灯を装備していないときの処理
					if((63 <= event.getX() && event.getX() <= 264 ) && (218 <= event.getY() && event.getY() <= 285 )){
						if(item != ItemList.FLASHLIGHT_ON && mutterFlg == true){
							text.setText(R.string.cp4_groove_dark);
						}
					}
					break;
				case DITCH_2:
					// 点灯した懐中電灯を装備していないときの処理
					if((63 <= event.getX() && event.getX() <= 264 ) && (218 <= event.getY() && event.getY() <= 285 )){
						if(item != ItemList.FLASHLIGHT_ON && mutterFlg == true){
							text.setText(R.string.cp4_groove_dark);
						}
					}
					break;
				case DITCH_3:
					// 小キーを入手する
					if(item == ItemList.FLASHLIGHT_ON){
						if(ditch_1_Flg == false){
							// The small-key rectangle (143–181 by 262–285) also lies inside the
							// dark-ditch rectangle checked just below, with the same split on the
							// lit flashlight.
							if((143 <= event.getX() && event.getX() <= 181 ) && (262 <= event.getY() && event.getY() <= 285 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								ditch_1_Flg = true;
								main.setBackgroundResource(R.drawable.cp4_zoom_ditch2_state1);
								mainView.setImageResource(R.drawable.cp4_zoom_ditch_no);
								new ItemList().setItemState(ItemList.SMALL_KEY_04, ItemList.STATE_HAVE);
								// ダイアログ処理
								itemDialog.setImageResource(R.drawable.cp4_small_key_04_d);
								nameDialog.setText(R.string.smallKey04);
								alertDialog.show();
							}
						}
					}
					// 点灯した懐中電灯を装備していないときの処理
					if((63 <= event.getX() && event.getX() <= 264 ) && (218 <= event.getY() && event.getY() <= 285 )){
						if(item != ItemList.FLASHLIGHT_ON && mutterFlg == true){
							text.setText(R.string.cp4_groove_dark);
						}
					}
					break;
				case DITCH_4:
					// 点灯した懐中電灯を装備していないときの処理
					if((60 <= event.getX() && event.getX() <= 259 ) && (220 <= event.getY() && event.getY() <= 286 )){
						if(item != ItemList.FLASHLIGHT_ON && mutterFlg == true){
							text.setText(R.string.cp4_groove_dark);
						}
					}
					break;
				case SWICHBOARD:
					// スイッチボードにコードとヒューズを差し込む
					switch(opeMode){
						// Cord and fuse may go in either order: cord gives STATE2 then the fuse
						// gives STATE4, or fuse gives STATE3 then the cord gives STATE4. Each
						// insertion needs that item equipped and a tap inside its socket
						// rectangle.
						case OPE_STATE1:
							// コードを入れる
							if((131 <= event.getX() && event.getX() <= 213 ) && (120 <= event.getY() && event.getY() <= 206 )){
								// Inserting consumes the item: the cord is marked used, and
								// the equipped slot's zoom image and the itemView are cleared. The
								// item local is not reset, however, so until the screen is
								// recreated a later tap still sees the cord.
								if(item == ItemList.CORD){
									if(mutterFlg == true)text.setText(R.string.text_empty);
									opeMode = OPE_STATE2;
									// Besides marking the cord used, this overwrites the first
									// zoom image of the object that ItemList.getEquipItemInfo()
									// returns with the unfocus image.
									ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
									new ItemList().setItemState(ItemList.CORD, ItemList.STATE_USED);
									itemView.setImageResource(R.drawable.empty);
									main.setBackgroundResource(R.drawable.cp4_zoom_switch_state1);
									mainView2.setImageResource(R.drawable.cp4_zoom_switch_cord);
								}
							}
							// ヒューズを入れる
							if((219 <= event.getX() && event.getX() <= 296 ) && (212 <= event.getY() && event.getY() <= 235 )){
								if(item == ItemList.FUSE){
									if(mutterFlg == true)text.setText(R.string.text_empty);
									// Only mainView gets the fuse; mainView2 keeps the no_image
									// set in onCreate, since the cord is absent in STATE1.
									opeMode = OPE_STATE3;
									ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
									new ItemList().setItemState(ItemList.FUSE, ItemList.STATE_USED);
									itemView.setImageResource(R.drawable.empty);
									main.setBackgroundResource(R.drawable.cp4_zoom_switch_state1);
									mainView.setImageResource(R.drawable.cp4_zoom_fuse);
								}
							}
							// スイッチを調べる
							if((72 <= event.getX() && event.getX() <= 111 ) && (192 <= event.getY() && event.getY() <= 268 )){
								// Until both parts are inserted, the switch only reports that it
								// is off.
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_off);
							}
							break;
						case OPE_STATE2:
							// ヒューズを入れる
							if((219 <= event.getX() && event.getX() <= 296 ) && (212 <= event.getY() && event.getY() <= 235 )){
								// From STATE2 the cord is already in, so inserting the fuse
								// reaches STATE4 and redraws both layers.
								if(item == ItemList.FUSE){
									if(mutterFlg == true)text.setText(R.string.text_empty);
									opeMode = OPE_STATE4;
									ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
									new ItemList().setItemState(ItemList.FUSE, ItemList.STATE_USED);
									itemView.setImageResource(R.drawable.empty);
									mainView.setImageResource(R.drawable.cp4_zoom_fuse);
									mainView2.setImageResource(R.drawable.cp4_zoom_switch_cord);
								}
							}
							// スイッチを調べる
							if((72 <= event.getX() && event.getX() <= 111 ) && (192 <= event.getY() && event.getY() <= 268 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_off);
							}
							// コードを調べる
							if((131 <= event.getX() && event.getX() <= 213 ) && (120 <= event.getY() && event.getY() <= 206 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_code);
							}
							break;
						case OPE_STATE3:
							// コードを入れる
							if((131 <= event.getX() && event.getX() <= 213 ) && (120 <= event.getY() && event.getY() <= 206 )){
								if(item == ItemList.CORD){
									if(mutterFlg == true)text.setText(R.string.text_empty);
									opeMode = OPE_STATE4;
									ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
									new ItemList().setItemState(ItemList.CORD, ItemList.STATE_USED);
									itemView.setImageResource(R.drawable.empty);
									main.setBackgroundResource(R.drawable.cp4_zoom_switch_state1);
									mainView.setImageResource(R.drawable.cp4_zoom_fuse);
									mainView2.setImageResource(R.drawable.cp4_zoom_switch_cord);
								}
							}
							// スイッチを調べる
							if((72 <= event.getX() && event.getX() <= 111 ) && (192 <= event.getY() && event.getY() <= 268 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_off);
							}
							// ヒューズを調べる
							if((219 <= event.getX() && event.getX() <= 296 ) && (212 <= event.getY() && event.getY() <= 235 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_fuze);
							}
							break;
						case OPE_STATE4:
							// スイッチを入れる
							if((72 <= event.getX() && event.getX() <= 111 ) && (192 <= event.getY() && event.getY() <= 268 )){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								// opeFlg is set only here, once both parts are in, together with
								// STATE5. It is the power flag that CONTROLBOARD reads and
								// getOpeFlg returns.
								opeFlg = true;
								opeMode = OPE_STATE5;
								main.setBackgroundResource(R.drawable.cp4_zoom_switch_state3);
							}
							// コードを調べる
							if((131 <= event.getX() && event.getX() <= 213 ) && (120 <= event.getY() && event.getY() <= 206 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_code);
							}
							// ヒューズを調べる
							if((219 <= event.getX() && event.getX() <= 296 ) && (212 <= event.getY() && event.getY() <= 235 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_fuze);
							}
							break;
						case OPE_STATE5:
							// スイッチを調べる
							if((72 <= event.getX() && event.getX() <= 111 ) && (192 <= event.getY() && event.getY() <= 268 )){
								// In STATE5 the three rectangles only give descriptions; no tap
								// leaves STATE5 except resetZoom or stateLoad.
								if(opeFlg == true && mutterFlg == true)text.setText(R.string.cp4_swichoboard_on);
							}
							// コードを調べる
							if((131 <= event.getX() && event.getX() <= 213 ) && (120 <= event.getY() && event.getY() <= 206 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_code);
							}
							// ヒューズを調べる
							if((219 <= event.getX() && event.getX() <= 296 ) && (212 <= event.getY() && event.getY() <= 235 )){
								if(mutterFlg == true)text.setText(R.string.cp4_swichoboard_fuze);
							}
							break;
					}
					break;
				case CONTROLBOARD:
					// 電気をつける前はテキスト表示のみ
					if(opeFlg == false){
						main.setBackgroundResource(R.drawable.cp4_zoom_control_state1);
						// 鍵穴を調べる
						if((82 <= event.getX() && event.getX() <= 145 ) && (185 <= event.getY() && event.getY() <= 242 )){
							if(item == ItemList.BOOTUP_KEY){
								if(mutterFlg == true)text.setText(R.string.cp4_controlboard_key_off);
							}
						}
						if((82 <= event.getX() && event.getX() <= 145 ) && (185 <= event.getY() && event.getY() <= 242 )){
							if(item == ItemList.SMALL_KEY_04){
								if(mutterFlg == true)text.setText(R.string.cp4_controlboard_small_key);
							}
						}
						// The lamp rectangle is 175–261 on both axes and does not overlap the
						// keyhole's x range of 82–145.
						if((175 <= event.getX() && event.getX() <= 261 ) && (175 <= event.getY() && event.getY() <= 261 )){
							if(mutterFlg == true)text.setText(R.string.cp4_controlboard_lamp_off);
						}
					}
					else{
						// Once powered, every tap first resets the background to state2. The
						// controlFlg block below then restores state3, so an opened cover stays
						// drawn as open.
						main.setBackgroundResource(R.drawable.cp4_zoom_control_state2);
						// ランプを調べる
						if((175 <= event.getX() && event.getX() <= 261 ) && (175 <= event.getY() && event.getY() <= 261 )){
							if(mutterFlg == true)text.setText(R.string.cp4_controlboard_lamp_red);
						}
						// 起動キーを使う
						if((82 <= event.getX() && event.getX() <= 145 ) && (185 <= event.getY() && event.getY() <= 242 )){
							// The boot-up key in the keyhole opens the cover only after power is
							// on; controlFlg is never set anywhere else.
							if(item == ItemList.BOOTUP_KEY){
								if(mutterFlg == true)text.setText(R.string.text_empty);
								controlFlg = true;
								main.setBackgroundResource(R.drawable.cp4_zoom_control_state3);
							}
						}
						// 小キーで鍵穴を調べる
						if((82 <= event.getX() && event.getX() <= 145 ) && (185 <= event.getY() && event.getY() <= 242 )){
							// The small key in the keyhole gives the same message whether or not
							// the power is on.
							if(item == ItemList.SMALL_KEY_04){
								if(mutterFlg == true)text.setText(R.string.cp4_controlboard_small_key);
							}
						}
					}
					// カバーを開けたときのテキスト表示
					if(controlFlg == true){
						main.setBackgroundResource(R.drawable.cp4_zoom_control_state3);
						if((175 <= event.getX() && event.getX() <= 261 ) && (175 <= event.getY() && event.getY() <= 261 )){
							if(mutterFlg == true)text.setText(R.string.cp4_controlboard_lamp_green);
						}
					}
					break;
				case GRAFFITI_11:
					// 落書き１１のテキスト表示
					if((182 <= event.getX() && event.getX() <= 291 ) && (252 <= event.getY() && event.getY() <= 287 )){
						if(mutterFlg == true)text.setText(R.string.cp4_polygon_hint1);
					}
					break;
			}
		}
		// After the custom handling, the event still reaches Activity's default onTouchEvent.
		return super.onTouchEvent(event);
	}

	/**
	 * <!-- getOpeFlg --><br>
	 * 電気をつけるboolean<br>
	 *
	 * @return boolean opeFlg<br>
	 * 電気をつけるフラグを返す<br>
	 */
	public boolean getOpeFlg(){
		// The getter reads a static field, so any ZoomAspect_4 instance, even one not on screen,
		// reports the shared power state.
		return opeFlg;
	}

	/**
	 * <!-- getControlFlg --><br>
	 * 操作ボード上のカバーを開けるboolean<br>
	 *
	 * @return boolean controlFlg<br>
	 * 操作盤のフラグを返す<br>
	 */
	public boolean getControlFlg(){
		// Reads static state, like getOpeFlg, so the result does not depend on which instance is
		// asked.
		return controlFlg;
	}

	/**
	 * <!-- getShelf2Flg --><br>
	 * 棚２の中の状態<br>
	 *
	 * @return boolean shelf_2_Flg<br>
	 * 棚の中のフラグを返す<br>
	 */
	public boolean getShelf2Flg(){
		// shelf_2_Flg turns true only when the hand axe is taken from shelf 2.
		return shelf_2_Flg;
	}

	/**
	 * <!-- onKeyDown --><br>
	 * 十字キー処理<br>
	 *
	 * ズーム画面では上下キーでフォーカスの移動を行います。<br>
	 * また、決定キーで選択、バックキーで基本画面に戻ります。<br>
	 * </p>
	 *
	 * @param int keyCode 押されたハードキーの種類<br>
	 * @param KeyEvent event キーのイベント情報<br>
	 * @return 保持している返り値<br>
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Any key press clears the hint text first, including keys with no branch below.
		if(mutterFlg == true)text.setText(R.string.text_empty);
		// 上キーを押したとき
		if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
			bottomC.setImageResource(R.drawable.centerbutton_default);
			// focus uses 1 for the item button and 4 for the centre button; only those two codes
			// are handled by the centre key below.
			focus = 1;
			itemButton.setImageResource(R.drawable.equipment_select);
		}
		// 下キーを押したとき
		if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
			itemButton.setImageResource(R.drawable.item_frame3);
			focus = 4;
			bottomC.setImageResource(R.drawable.centerbutton_select);
		}
		// 決定キーを押したとき
		if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
			// focus starts at 0 and is set back to 0 after each centre press. A centre press with
			// no earlier up or down press therefore matches no case and does nothing.
			switch(focus){
				case 1:
					itemButton.setImageResource(R.drawable.item_frame3);
					Intent i = new Intent();
					i.setClass(this, ItemList.class);
					i.putExtra("movement_origin", BasicAspect_4.MO_ZOOM);
					i.putExtra("view_mode", viewMode);
					CommonData.BGMSwitch = true;
					ZoomAspect_4.this.startActivity(i);
					finish();
					break;
				case 4:
					// Same rewrite as the touch path, so the shelf side returns as the chair view.
					if(this.viewMode == SHELF_10_SIDE){
						this.viewMode = CHAIR;
					}
					moveBasicAspect();
					break;
			}
			focus = 0;
		}
		// バックキー
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back also leaves through moveBasicAspect, so the destination is the basic view for
			// this zoom instead of whatever lies behind it on the back stack.
			if(this.viewMode == SHELF_10_SIDE){
				this.viewMode = CHAIR;
			}
			moveBasicAspect();
		}
		// Every key, back included, is still passed to Activity's default handling after this
		// method's own work.
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * <!-- moveBasicAspect --><br>
	 * 基本画面への切り替え<br>
	 *
	 * </p>
	 */
	public void moveBasicAspect(){
		// Each zoom view maps to the BasicAspect_4 mode it was opened from. For example, DITCH_1
		// to DITCH_4 all go to MODE8, and the switchboard and control board go to MODE9.
		Intent i = new Intent(this, BasicAspect_4.class);
		i.putExtra("movement_origin", BasicAspect_4.MO_ZOOM);
		switch(viewMode){
			case GRAFFITI_LOCKER:
				i.putExtra("view_mode", BasicAspect_4.MODE2);
				break;
			case SHELF_2:
				i.putExtra("view_mode", BasicAspect_4.MODE2);
				break;
			case GRAFFITI_4:
				i.putExtra("view_mode", BasicAspect_4.MODE4);
				// GRAFFITI_4 is the only view that also sends a view_state, here 3.
				i.putExtra("view_state", 3);
				break;
			case CHAIR:
				i.putExtra("view_mode", BasicAspect_4.MODE10);
				break;
			case CAN:
				i.putExtra("view_mode", BasicAspect_4.MODE10);
				break;
			case SHELF_10:
				i.putExtra("view_mode", BasicAspect_4.MODE10);
				break;
			case SHELF_10_GRAFFITI:
				i.putExtra("view_mode", BasicAspect_4.MODE10);
				break;
			case DITCH_1:
				i.putExtra("view_mode", BasicAspect_4.MODE8);
				break;
			case DITCH_2:
				i.putExtra("view_mode", BasicAspect_4.MODE8);
				break;
			case DITCH_3:
				i.putExtra("view_mode", BasicAspect_4.MODE8);
				break;
			case DITCH_4:
				i.putExtra("view_mode", BasicAspect_4.MODE8);
				break;
			case SWICHBOARD:
				i.putExtra("view_mode", BasicAspect_4.MODE9);
				break;
			case CONTROLBOARD:
				i.putExtra("view_mode", BasicAspect_4.MODE9);
				break;
			case GRAFFITI_11:
				i.putExtra("view_mode", BasicAspect_4.MODE11);
				// SHELF_10_SIDE has no case, so callers rewrite it to CHAIR first. Any unmatched
				// viewMode sends no view_mode extra at all.
				break;
		}

		// BGMを流し続ける
		CommonData.BGMSwitch = true;
		// BGMSwitch was set just before, so the music carries on into the basic screen.
		ZoomAspect_4.this.startActivity(i);
		finish();
	}

	/**
	 * <!-- onCreateOptionsMenu --><br>
	 * メニューボタン生成処理<br>
	 *
	 * </p>
	 *
	 * @return メニューボタン生成処理の状態<br>
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/* call super class method. */
		boolean supRetVal = super.onCreateOptionsMenu(menu);

		/* add menu parts. */
		menu.add(0, 1, 0, "Help");
		// The ids 1 to 4 given here are the ones onOptionsItemSelected switches on.
		menu.add(0, 2, 0, "Item");
		menu.add(0, 3, 0, "Camera");
		menu.add(0, 4, 0, "Album");

		// The value from super is returned, so the added entries show only if the default
		// implementation allows the menu.
		return supRetVal;
	}
	/* call on select option menu.*/
	/**
	 * <!-- onOptionsItemSelected --><br>
	 * メニューボタンのコマンド処理<br>
	 *
	 * </p>
	 * @param android.view.MenuItem menuItem
	 * メニューアイテム<br>
	 * @return 処理したメニューの場合は真<br>
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
		/* implements option menu action. */
		boolean retVal = true;

		/* select menu item. */
		switch (menuItem.getItemId()) {
		// None of the entries added above uses id 0. If it were selected, the method returns true
		// without doing anything.
		case 0:
			break;
		case 1:
			Intent j = new Intent(this, Help.class);
			/* put currently app status data.*/
			j.putExtra("movement_origin", BasicAspect_4.MO_ZOOM);
			// Help receives the same origin and view_mode pair as the other exits.
			j.putExtra("view_mode", viewMode);

			// BGMを流し続ける
			CommonData.BGMSwitch = true;
			ZoomAspect_4.this.startActivity(j);
			finish();
			break;
		case 2:
			Intent i = new Intent();
			// ItemListの呼び出しの設定
			i.setClass(this, ItemList.class);
			/* put currently app status data.*/
			i.putExtra("movement_origin", BasicAspect_4.MO_ZOOM);
			i.putExtra("view_mode", viewMode);

			// BGMを流し続ける
			CommonData.BGMSwitch = true;
			ZoomAspect_4.this.startActivity(i);
			finish();
			break;
		case 3:
			// カメラ生成処理
			try{
				// カメラ画面の生成
				came = new Camera();
			}catch(Exception e) {
			}
			// 画面データの設定
			came.setDraw(main.getBackground(),mainView.getDrawable(),mainView2.getDrawable());

			// The alpha follows 1 − sin(2πt) over 2000 ms. It reaches 0 at 500 ms and is back at 1
			// by 1000 ms, giving a single flash. Without fillAfter, main ends fully opaque.
			AlphaAnimation alpha = new AlphaAnimation(1.0f,0.0f);
			alpha.setDuration(2000);
			alpha.setInterpolator(new CycleInterpolator(1.0f));
			main.startAnimation(alpha);
			break;
		// Album follows the same pattern as Help and Item: extras, BGM flag, start, then finish.
		case 4:
			Intent k = new Intent();
			// Albumの呼び出しの設定
			k.setClass(this, Album.class);
			/* put currently app status data.*/
			k.putExtra("movement_origin", BasicAspect_4.MO_ZOOM);
			k.putExtra("view_mode", viewMode);
			// BGMを流し続ける
			CommonData.BGMSwitch = true;
			ZoomAspect_4.this.startActivity(k);
			finish();
			break;
		default:
			// Returning false for unknown ids leaves them to the rest of the framework's menu
			// handling.
			retVal = false;
			break;
		}
		return retVal;
	}

	/**
	 * <!-- resetZoom --><br>
	 * ズーム画面の状態初期化処理<br>
	 *
	 */
	public void resetZoom(){
		// 棚２
		shelf_2_Flg = false;
		// 棚２の状態
		shelf_2_Flg2 = false;
		// 棚２のモード
		shelf_2_Mode = SHELF_2_STATE1;
		// 椅子の中
		trashFlg = false;
		// 缶
		canFlg = false;
		// 開かない棚のコード
		shelf_10_Flg1 = false;
		// 開かない棚のモード
		shelf_10_Mode = SHELF_10_STATE1;
		// 棚の横の電池
		shelf_side_Flg = false;
		// 溝の小キー
		ditch_1_Flg = false;
		// 溝のヒューズ
		ditch_3_Flg = false;
		// スイッチボードモード
		opeMode = OPE_STATE1;
		// 電気をつけるフラグ
		opeFlg = false;
		// コントロールボードのふた
		controlFlg = false;
	}

	/**
	 * <!-- onResume --><br>
	 * 音楽の処理<br>
	 *
	 * </p>
	 */
	@Override
	public void onResume() {
		// BGM_STAGE3 is selected on every resume, so returning from another screen restarts this
		// stage's music.
		super.onResume();
		// BGMの種類の設定
		CommonData.BGMStatus = Missing2Player.BGM_STAGE3;
		// BGMの開始
		CommonData.startBGM(ZoomAspect_4.this);
	}

	/**
	 * <!-- onPause --><br>
	 * BGMの一時停止<br>
	 *
	 * </p>
	 */
	@Override
	public void onPause() {
		// The music pauses on every pause, and onResume starts it again when this or the next
		// screen resumes.
		super.onPause();
		// BGMの一時停止
		CommonData.pauseBGM();
	}

	/**
	 * <!-- onDestroy --><br>
	 * 終了処理<br>
	 *
	 * </p>
	 */
	protected void onDestroy(){
		super.onDestroy();
		// Drawing caches are freed before each reference is dropped. After this point the view
		// fields are null and must not be used.
		itemView.destroyDrawingCache();
		itemView = null;
		itemButton.destroyDrawingCache();
		itemButton = null;
		main.destroyDrawingCache();
		main = null;
		text = null;
		bottomL.destroyDrawingCache();
		bottomL = null;
		bottomC.destroyDrawingCache();
		bottomC = null;
		bottomR.destroyDrawingCache();
		bottomR = null;
		// Pairs with the assignment at the start of onCreate, so getHomeFlg turns false once an
		// instance is destroyed.
		homeFlg = false;
	}

	/**
	 * <!-- getHomeFlg --><br>
	 * ホームフラグの取得<br>
	 *
	 * </p>
	 *
	 * @return boolean homeFlg<br>
	 * ホームフラグ<br>
	 */
	public boolean getHomeFlg(){
		// Reads the static flag, so the answer reflects the most recent onCreate or onDestroy of
		// any instance.
		return homeFlg;
	}

	/**
	 * <!-- stateSave --><br>
	 * ズーム画面（ステージ3）データ保存処理<br>
	 *
	 * </p>
	 */
	static void stateSave(Context context){
		// The save_data file is opened in private mode, and all stage-3 zoom keys go into one
		// editor that is committed at the end.
		SharedPreferences pref = context.getSharedPreferences("save_data", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();

		// index runs from 0 to 12, writing keys stage3_z_0 to stage3_z_12. For example, opeMode is
		// the twelfth value and lands in stage3_z_11. stateLoad reads the same order, so any field
		// added or moved must change in both methods at the same position.
		int index = 0;
							putValueToEditor(index++,ZoomAspect_4.shelf_2_Flg,editor);
							putValueToEditor(index++,ZoomAspect_4.shelf_2_Flg2,editor);
							putValueToEditor(index++,ZoomAspect_4.shelf_2_Mode,editor);
							putValueToEditor(index++,ZoomAspect_4.trashFlg,editor);
							putValueToEditor(index++,ZoomAspect_4.canFlg,editor);
							putValueToEditor(index++,ZoomAspect_4.shelf_10_Flg1,editor);
							putValueToEditor(index++,ZoomAspect_4.shelf_10_Mode,editor);
							putValueToEditor(index++,ZoomAspect_4.shelf_side_Flg,editor);
							putValueToEditor(index++,ZoomAspect_4.ditch_1_Flg,editor);
							putValueToEditor(index++,ZoomAspect_4.ditch_3_Flg,editor);
							putValueToEditor(index++,ZoomAspect_4.opeFlg,editor);
							putValueToEditor(index++,ZoomAspect_4.opeMode,editor);
							putValueToEditor(index++,ZoomAspect_4.controlFlg,editor);

		// commit writes synchronously, so the values are stored before this static method returns.
		editor.commit();
	}

	/**
	 * Autoboxing turns each int into Integer and each boolean into Boolean, and the instanceof
	 * checks pick the matching putter. A value of any other type writes nothing under its key.
	 */
	private static void putValueToEditor( int index, Object object, SharedPreferences.Editor editor ) {
		if( object instanceof Integer ) {
			editor.putInt( "stage3_z_" + index, (Integer)object );
		}
		if( object instanceof Boolean ) {
			editor.putBoolean( "stage3_z_" + index, (Boolean)object );
		}
	}

	/**
	 * <!-- stateLoad --><br>
	 * ズーム画面（ステージ3）データ読み込み処理<br>
	 *
	 * </p>
	 */
	static void stateLoad(Context context){
		// A missing key gives false for flags and 1 for modes, which equals SHELF_2_STATE1,
		// SHELF_10_STATE1 and OPE_STATE1. With no save, the loaded state matches what resetZoom
		// sets.
		SharedPreferences pref = context.getSharedPreferences("save_data", Context.MODE_PRIVATE );

		int index = 0;
								// The postfix increment is evaluated inside the key expression, so
								// the first read uses stage3_z_0 and each later line uses the next
								// number, matching stateSave.
								ZoomAspect_4.shelf_2_Flg = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.shelf_2_Flg2 = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.shelf_2_Mode = pref.getInt("stage3_z_" + index++ , 1 );
								ZoomAspect_4.trashFlg = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.canFlg = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.shelf_10_Flg1 = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.shelf_10_Mode = pref.getInt("stage3_z_" + index++ , 1 );
								ZoomAspect_4.shelf_side_Flg = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.ditch_1_Flg = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.ditch_3_Flg = pref.getBoolean("stage3_z_" + index++ , false );
								ZoomAspect_4.opeFlg = pref.getBoolean("stage3_z_" + index++ , false );
								// opeMode is restored without checking it against opeFlg. Both
								// flags and modes come back exactly as the last stateSave stored
								// them.
								ZoomAspect_4.opeMode = pref.getInt("stage3_z_" + index++ , 1 );
								ZoomAspect_4.controlFlg = pref.getBoolean("stage3_z_" + index++ , false );

	}

}

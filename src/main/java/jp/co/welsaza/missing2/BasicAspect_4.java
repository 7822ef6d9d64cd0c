/*
 * Runs one stage's room screen, which has twelve views (MODE1 to MODE12) joined by left, right and
 * forward moves. Lifting a finger inside one of many fixed pixel rectangles changes a sub-view,
 * marks items as held or used through ItemList, or opens a ZoomAspect_4 zoom, a puzzle, the item
 * list, help or the album. onCreate picks the first view from the "movement_origin" and
 * "view_mode" extras, and every intent this activity starts carries MO_BASE as its origin. Much of
 * the room progress sits in static fields, so it outlasts the finish() that follows each screen
 * change, and resetBasic clears it after an optional save through stateSave. RedrawHandler plays
 * two timed sequences in 500 ms ticks while animFlg blocks input, and the second sequence ends the
 * stage by starting DemoStory.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.welsaza.bgm.Missing2Player;

/**
 * The activity is the touch listener for the three bottom buttons, the item icon and the pickup
 * dialog's image and name, so onTouch handles those views while onTouchEvent handles taps on the
 * room picture itself.
 */
public class BasicAspect_4 extends Activity implements View.OnTouchListener {

	/**
	 * The background of main shows the current room picture; mainView and mainView2 are overlay
	 * layers drawn over it and are set to no_image when a view has nothing to overlay.
	 */
	private FrameLayout main;
	private ImageView mainView;
	private ImageView mainView2;
	private ImageView itemButton;
	private ImageView itemView;
	private ImageView bottomC;
	private ImageView bottomL;
	private ImageView bottomR;

	/**
	 * Holds the current view, MODE1 to MODE12. It is an instance field, so each new instance
	 * rebuilds it in onCreate from the launch extras or from stateLoad. If no origin case assigns
	 * it, it stays 0, and then no case in the layout switch matches.
	 */
	private int viewMode;
	// 各アイテムの状態
	private static boolean view2Flg1 = false;
	/**
	 * Sub-state of MODE2, V2_STATE1 to V2_STATE8, which decides both the pictures shown and the
	 * tap rectangles that are live. It is static, so it keeps its value while a zoom activity is
	 * open and this screen is recreated afterwards.
	 */
	private static int view2 = 1;
	/**
	 * Set when the hand glass is used in MODE3. It picks which remark the same rectangle gives
	 * afterwards, and it is copied into the DemoStory intent as "endFlg" when the stage ends.
	 */
	private static boolean view3Flg1 = false;
	/**
	 * True only while the MODE3 hand glass sequence runs. handleMessage tests it before gateFlg,
	 * so a tick serves at most one of the two sequences.
	 */
	private static boolean view3AnimFlg = false;
	/**
	 * Sub-state of MODE4, V4_STATE1 to V4_STATE3. MODE7 reads it too, to choose its overlay, so
	 * changing it also changes what MODE7 shows.
	 */
	private static int view4 = 1;
	/**
	 * Becomes true on the move from V4_STATE2 to V4_STATE3 and stays true until resetBasic or
	 * stateLoad. The GRAFFITI_4 zoom in V4_STATE3 checks it.
	 */
	private static boolean view4Flg1 = false;
	/**
	 * Sub-state of MODE6. The touch code handles only V6_STATE1 and V6_STATE3. MO_SUN may set
	 * V6_STATE2, but the MODE6 layout case in onCreate then replaces it based on sunFlg.
	 */
	private static int view6;
	/**
	 * Sub-state of MODE8 that records which groove rectangle is highlighted. Unlike the other view
	 * states it is per instance and starts at V8_STATE1 unless stateLoad sets it. Entering MODE8
	 * from MODE5 or MODE7 also resets it to state 1.
	 */
	private int view8 = 1;
	/**
	 * Sub-state of MODE10. It moves to V10_STATE2 only through the HAND_AX tap, and it is static,
	 * so the change persists across zoom visits.
	 */
	private static int view10 = 1;
	/**
	 * Counts the hand glass ticks. The sequence acts at even counts only, and resetBasic sets it
	 * back to 0.
	 */
	private int cnt = 0; // アニメーションの流れを作る
	/**
	 * Counts the gate ticks. The switch reads it with a post-increment, so case 0 runs on the
	 * first tick.
	 */
	private int gateCnt = 0;
	/**
	 * Once true, handleMessage does nothing and stops reposting, which ends the tick chain. Both
	 * sequences set it when they finish, and onDestroy sets it so that a tick still in the queue
	 * is ignored.
	 */
	private boolean handleFinish = false;
	/**
	 * The "polygon_clear" byte returned by PolygonPuzzle; PolygonPuzzle.NOT_CLEAR means unsolved.
	 * It is passed back unchanged when the puzzle opens again, and stateSave stores it as an int.
	 */
	private static byte polygon = 0;

	// 各フラグ
	private static boolean mutterFlg = false;
	/**
	 * True from onCreate until onDestroy or the end of the stage; getHomeFlg exposes it to other
	 * classes.
	 */
	private static boolean homeFlg = false;
	/**
	 * Comes from the "sun_clear" extra after SunPuzzle. It selects the MODE6 sub-state and one of
	 * the MODE1 backgrounds, and it is sent back to SunPuzzle as "sun_clear".
	 */
	private static boolean sunFlg = false;
	/**
	 * True when the returned polygon value is anything other than NOT_CLEAR. It enables the MODE5
	 * rectangle that starts the gate sequence.
	 */
	private static boolean polygonFlg = false;
	/**
	 * Set by the MODE5 gate tap. It selects the second RedrawHandler sequence, which clears it at
	 * gateCnt 10.
	 */
	private static boolean gateFlg = false;

	// キー操作のフォーカス
	private int focus;
	/**
	 * Input gate. While it is false, onTouch, onTouchEvent and the d-pad part of onKeyDown do
	 * nothing. The back key is tested outside the gate, so the exit dialog still works during a
	 * sequence.
	 */
	private boolean animFlg = true;

	// RedrawHandlerのインスタンス生成
	RedrawHandler handler = new RedrawHandler();

	// アニメーション
	private AlphaAnimation Alpha1;

	// 選択モード
	public static final int MODE1 = 1;
	public static final int MODE2 = 2;
	public static final int MODE3 = 3;
	public static final int MODE4 = 4;
	public static final int MODE5 = 5;
	public static final int MODE6 = 6;
	public static final int MODE7 = 7;
	public static final int MODE8 = 8;
	public static final int MODE9 = 9;
	public static final int MODE10 = 10;
	public static final int MODE11 = 11;
	public static final int MODE12 = 12;

	// 各画面の状態
	public static final int V2_STATE1 = 1;
	/**
	 * V2 states 5 to 8 are reached only through states set inside MODE2 or through stateLoad. They
	 * mirror states 1 to 4 but change only mainView, never mainView2.
	 */
	public static final int V2_STATE2 = 2;
	public static final int V2_STATE3 = 3;
	public static final int V2_STATE4 = 4;
	public static final int V2_STATE5 = 5;
	public static final int V2_STATE6 = 6;
	public static final int V2_STATE7 = 7;
	public static final int V2_STATE8 = 8;
	public static final int V2_STATE9 = 9;
	/**
	 * The V4, V6, V8 and V10 constants reuse the small numbers of the V2 set. Each set is compared
	 * only with its own field, so the shared values do not clash.
	 */
	public static final int V4_STATE1 = 1;
	public static final int V4_STATE2 = 2;
	public static final int V4_STATE3 = 3;
	public static final int V6_STATE1 = 1;
	public static final int V6_STATE2 = 2;
	public static final int V6_STATE3 = 3;
	public static final int V8_STATE1 = 1;
	public static final int V8_STATE2 = 2;
	public static final int V8_STATE3 = 3;
	public static final int V8_STATE4 = 4;
	public static final int V8_STATE5 = 5;
	public static final int V10_STATE1 = 1;
	public static final int V10_STATE2 = 2;

	// 移動元画面のview_mode
	public static final int MO_BASE = 41;
	/**
	 * These origins are compared with the incoming "movement_origin" extra. MO_BASE (41) is the
	 * value this screen writes on its own outgoing intents.
	 */
	public static final int MO_ZOOM = 42;
	public static final int MO_ITEM = 43;
	public static final int MO_OP = 44;
	public static final int MO_HELP = 45;
	public static final int MO_SUN = 46;
	public static final int MO_POLYGON = 47;
	public static final int MO_ALBUM = 48;
	public static final int MO_INTERLUDE = 49;
	public static final int MO_LOAD = 50;

	// キー操作のフォーカス位置
	public static final int LEFT = 2;
	/**
	 * onKeyDown stores the literals 1, 2, 3 and 4 in focus; they equal ITEM, LEFT, RIGHT and
	 * UNDER, with 4 meaning the centre forward button.
	 */
	public static final int RIGHT = 3;
	public static final int UNDER = 4;

	public static final int ITEM = 1;

	// カメラ
	private Camera came;

	// 端末に保存する
	private SharedPreferences pref;
	/**
	 * Created on demand: the MO_INTERLUDE case and stateSave each obtain it from pref when needed.
	 */
	private SharedPreferences.Editor editor;


	// アイテム情報
	private byte item;

	// ダイアログ関係
	private ImageView itemDialog;
	private TextView nameDialog;
	/**
	 * Built once in onCreate and reused for every pickup; itemDialog and nameDialog are filled in
	 * before each show().
	 */
	private AlertDialog alertDialog;

	// つぶやきTextView
	private TextView text;

	/**
	 * Created in onCreate but filled with "stage" and "endFlg" only when the gate sequence reaches
	 * gateCnt 10.
	 */
	Intent end;

	/**
	 * Steps run in order: prefs and the remark view first, then the origin switch, which may set
	 * viewMode and static flags, then the item icon, then the room picture for viewMode, then
	 * button images that depend on viewMode, and last the dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.baseaspect);

		main = (FrameLayout) findViewById(R.id.main);
		main.setFocusable(true);
		mainView = (ImageView) findViewById(R.id.ImageMain);
		mainView2 = (ImageView) findViewById(R.id.ImageMain2);

		//端末に保存されたデータを取り出す
		pref = this.getSharedPreferences("save_data", 0);

		// つぶやきTextViewの定義
		mutterFlg = pref.getBoolean("mutter", false);
		text = (TextView)findViewById(R.id.text);
		// The remark background is set only when the "mutter" preference is on, and every later
		// text.setText call is guarded by the same flag.
		if(mutterFlg) text.setBackgroundResource(R.drawable.tubuyaki3);

		// 広告表示領域
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);

		// The DemoStory intent is built here so the stage end in RedrawHandler can fill it and
		// start it without building one.
		homeFlg = true;
		end = new Intent(this, DemoStory.class);
		//起動元の判断
		int movement_origin;
		
		// Any exception while reading the extras is swallowed, for example when the launch intent
		// has no extras Bundle. viewMode then keeps its earlier value, 0 on a fresh instance, and
		// layout continues.
		try{
			movement_origin = this.getIntent().getExtras().getInt("movement_origin");
			
			switch (movement_origin) {
				// BasicAspect_2.MO_HELP is treated like MO_ZOOM and the other return origins: the caller
				// supplies the view to show.
				case BasicAspect_2.MO_HELP:
					viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				case MO_ZOOM:
					viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				case MO_ITEM:
					viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				// viewMode is fixed to MODE6. The view6 chosen here is replaced by the MODE6 case
				// of the layout switch, which selects V6_STATE3 or V6_STATE1 from sunFlg.
				case MO_SUN:
					viewMode = MODE6;
					Bundle b = this.getIntent().getExtras();
					sunFlg = b.getBoolean("sun_clear");
					if (sunFlg) {
						view6 = V6_STATE2;
					} else {
						view6 = V6_STATE1;
					}
					break;
				case MO_POLYGON:
					viewMode = MODE5;
					Bundle bun = this.getIntent().getExtras();
					polygon = bun.getByte("polygon_clear");
					// Any returned value other than NOT_CLEAR counts as solved and enables the
					// gate tap in MODE5.
					if (polygon == PolygonPuzzle.NOT_CLEAR) {
						polygonFlg = false;
					} else {
						polygonFlg = true;
					}
					if (polygonFlg) {
						main.setBackgroundResource(R.drawable.cp4_base_view5_state3);
					} else {
						ZoomAspect_4 spa = new ZoomAspect_4();
						if (spa.getControlFlg()) {
							main.setBackgroundResource(R.drawable.cp4_base_view5_state2);
						} else {
							main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
						}
					}
					break;
				case MO_ALBUM:
					viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				case MO_INTERLUDE:
					// Deletes the three photo files stateSave writes, "stage4_file.jpg0" to
					// "stage4_file.jpg2", and removes the two puzzle-existence keys, then starts
					// at MODE1. deleteFile returns false for a missing file without throwing.
					for(int file_cnt=0;file_cnt<3;file_cnt++){
						deleteFile("stage4_file.jpg" + file_cnt);
					}
					viewMode = MODE1;
					editor = pref.edit();
					editor.remove("polygonPuzzleExist").remove("SunPuzzleExist");
					editor.commit();
					break;
				// Restores viewMode and the flags from prefs; ZoomAspect_4 and ItemList then load
				// their own parts, and ItemList uses the same argument 2 that itemSave gets in
				// resetBasic.
				case MO_LOAD:
					stateLoad();
					ZoomAspect_4.stateLoad(this);
					ItemList.itemLoad(2, this);
					break;
			}
		}catch(Exception ex){
		}

		// 選択アイテムの表示
		itemButton = (ImageView) findViewById(R.id.itemIcon);
		// item_frame3 is the idle image of the item icon; onTouch and onKeyDown swap it for
		// equipment_select while the icon is pressed or has focus.
		itemButton.setImageResource(R.drawable.item_frame3);
		itemButton.setOnTouchListener(this);
		itemView = (ImageView) findViewById(R.id.itemDisp);

		// Shows the equipped item's icon. Items HAND_AX to BOOTUP_KEY have icons and NO_ITEM means
		// nothing is equipped. Any other id leaves the view as it is in the layout.
		item = new ItemList().getEquipItem();
		switch (item) {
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
			itemView.setImageResource(R.drawable.cp2_battery_02_b);
			break;
		case ItemList.CAN:
			itemView.setImageResource(R.drawable.cp4_can_b);
			break;
		case ItemList.BOOTUP_KEY:
			itemView.setImageResource(R.drawable.cp4_bootup_key_b);
			break;
		case ItemList.NO_ITEM:
			itemView.setImageResource(R.drawable.empty);
			break;
		}

		// 移動元の情報を見てレイアウトを設定
		switch (viewMode) {
		// view1_state2 appears when the control flag from ZoomAspect_4, sunFlg or polygonFlg is
		// true; otherwise view1_state1 appears. The same block is repeated in changeViewLeft (from
		// MODE2) and changeViewRight (from MODE4).
		case MODE1:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			ZoomAspect_4 zoomLevel = new ZoomAspect_4();
			if (zoomLevel.getControlFlg()) {
				main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
			} else {
				if (sunFlg) {
					main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
				} else {
					main.setBackgroundResource(R.drawable.cp4_base_view1_state1);
				}
			}
			if (polygonFlg) {
				main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
			}
			break;
		// Picks the entry sub-state by precedence: the shelf2 flag gives V2_STATE8 with no
		// overlays, view2Flg1 gives V2_STATE4 with the hand axe overlay, and otherwise V2_STATE1.
		// changeViewRight from MODE1 and changeViewLeft from MODE3 repeat this choice.
		case MODE2:
			if(new ZoomAspect_4().getShelf2Flg()){
				view2 = V2_STATE8;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView.setImageResource(R.drawable.no_image);
				mainView2.setImageResource(R.drawable.no_image);
			}else if(view2Flg1){
				view2 = V2_STATE4;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView.setImageResource(R.drawable.no_image);
				mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
			}else{
				view2 = V2_STATE1;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
				mainView.setImageResource(R.drawable.no_image);
			}
			break;
		case MODE3:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view3_state1);
			break;
		case MODE4:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			// The MODE4 background follows the static view4, so the last state reached is shown
			// again after a zoom or a reload.
			switch (view4) {
			case V4_STATE1:
				main
						.setBackgroundResource(R.drawable.cp4_base_view4_state1);
				break;
			case V4_STATE2:
				main
						.setBackgroundResource(R.drawable.cp4_base_view4_state2);
				break;
			case V4_STATE3:
				main.setBackgroundResource(R.drawable.cp4_base_view4_state3);
				break;
			}
			break;
		case MODE5:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			ZoomAspect_4 spa = new ZoomAspect_4();
			// The background is always view5_state1; mainView shows state2 when the control flag
			// is set, and state3 replaces it when polygonFlg is true, because that check runs
			// second.
			if (spa.getControlFlg()) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state2);
			} else {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
			}
			if (polygonFlg) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state3);
			}
			break;
		case MODE6:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			// The MODE6 sub-state is rebuilt from sunFlg every time the view is entered.
			if (sunFlg) {
				view6 = V6_STATE3;
				main.setBackgroundResource(R.drawable.cp4_base_view6_state3);
			} else {
				view6 = V6_STATE1;
				main.setBackgroundResource(R.drawable.cp4_base_view6_state1);
			}
			break;
		case MODE7:
			main.setBackgroundResource(R.drawable.cp4_base_view7_state1);
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			// MODE7 shows an overlay that follows view4: none for V4_STATE1, view7_state2 for
			// V4_STATE2 and view7_state3 for V4_STATE3.
			switch (view4) {
			case V4_STATE1:
				mainView.setImageResource(R.drawable.no_image);
				break;
			case V4_STATE2:
				mainView.setImageResource(R.drawable.cp4_base_view7_state2);
				break;
			case V4_STATE3:
				mainView.setImageResource(R.drawable.cp4_base_view7_state3);
				break;
			}
			break;
		case MODE8:
			main.setBackgroundResource(R.drawable.cp4_base_view8_state1);
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			break;
		case MODE9:
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view9_state1);
			ZoomAspect_4 zoom = new ZoomAspect_4();
			// Red shows when getOpeFlg is true, and green replaces it when getControlFlg is true
			// because that check runs later; with both true, green shows.
			if (zoom.getOpeFlg()) {
				mainView.setImageResource(R.drawable.cp4_base_view9_red);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}
			ZoomAspect_4 controlZoom = new ZoomAspect_4();
			if (controlZoom.getControlFlg()) {
				mainView.setImageResource(R.drawable.cp4_base_view9_green);
			}
			break;
		case MODE10:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			// view10 has only two handled values, so any other stored value leaves main with its
			// layout background.
			switch (view10) {
			case V10_STATE1:
				main
						.setBackgroundResource(R.drawable.cp4_base_view10_state1);
				break;
			case V10_STATE2:
				main
						.setBackgroundResource(R.drawable.cp4_base_view10_state2);
				break;
			}
			break;
		case MODE11:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view11_state1);
			break;
		case MODE12:
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view12_state2);
		}

		// 画面後ろボタンのOnTouchListenerの登録
		bottomL = (ImageView) findViewById(R.id.bottomLeft);
		bottomL.setOnTouchListener(this);
		bottomC = (ImageView) findViewById(R.id.bottomCenter);
		bottomC.setOnTouchListener(this);
		bottomR = (ImageView) findViewById(R.id.bottomRight);
		bottomR.setOnTouchListener(this);

		// 画面後ろボタンのimageの設定
		if (viewMode == MODE1 || viewMode == MODE7) {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.forwardbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		} else {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.centerbutton_no3);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		}

		// ダイアログ定義
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.custom_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		aDialog.setView(layout1);
		alertDialog = aDialog.create();

		itemDialog = (ImageView) layout1.findViewById(R.id.image);
		nameDialog = (TextView) layout1.findViewById(R.id.item_name);
		// Touching the dialog's image or name reaches onTouch, which dismisses the dialog.
		itemDialog.setOnTouchListener(this);
		nameDialog.setOnTouchListener(this);
	}

	// 移動元として自画面を設定して遷移する
	@Override
	public void startActivity(Intent intent) {
		// Every intent started from this screen carries MO_BASE as "movement_origin", replacing
		// any origin the caller set. This includes the StageSelect exit, because the dialog
		// listeners call this method on the activity.
		intent.putExtra("movement_origin", MO_BASE);
		super.startActivity(intent);
	}

	/**
	 * Called with true only at the stage end, for DemoStory. It stamps the same origin and calls
	 * the framework startActivity directly.
	 */
	public void startActivity(Intent intent, boolean isEnd) {
		intent.putExtra("movement_origin", MO_BASE);
		super.startActivity(intent);
	}

	/**
	 * オーバーライド onTouchEvent画面後ろボタン
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on these views are consumed (true is returned) even while animFlg is false, so
		// the buttons are dead during a sequence.
		if (animFlg) {
			// つぶやきの非表示
			if(mutterFlg) text.setText(R.string.text_empty);
			// 移動
			if (v == bottomL) {
				// ACTION_DOWN only shows the pressed image, and ACTION_UP restores the images and
				// moves. A press that ends as ACTION_CANCEL leaves the pressed image showing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bottomL.setImageResource(R.drawable.leftbutton_select);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					bottomR.setImageResource(R.drawable.rightbutton_default);
					bottomL.setImageResource(R.drawable.leftbutton_default);
					itemButton.setImageResource(R.drawable.item_frame3);
					changeViewLeft();
				}

			}
			if (v == bottomR) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bottomR.setImageResource(R.drawable.rightbutton_select);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					bottomR.setImageResource(R.drawable.rightbutton_default);
					bottomL.setImageResource(R.drawable.leftbutton_default);
					itemButton.setImageResource(R.drawable.item_frame3);
					changeViewRight();
				}

			}
			// The centre button acts only in MODE1 and MODE7. In other views its touches are
			// consumed without any effect.
			if (viewMode == MODE1 || viewMode == MODE7) {
				if (v == bottomC) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						bottomC.setImageResource(R.drawable.forwardbutton_select);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						bottomR.setImageResource(R.drawable.rightbutton_default);
						bottomL.setImageResource(R.drawable.leftbutton_default);
						bottomC.setImageResource(R.drawable.centerbutton_no3);
						itemButton.setImageResource(R.drawable.item_frame3);
						changeViewForward();
					}
				}
			}

			// アイテムの確認、装備へ移動
			if (v == itemButton) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					itemButton.setImageResource(R.drawable.equipment_select);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (viewMode == MODE1 || viewMode == MODE7) {
						bottomR.setImageResource(R.drawable.rightbutton_default);
						bottomL.setImageResource(R.drawable.leftbutton_default);
						// After the item icon is released in MODE1 or MODE7, the centre button
						// gets centerbutton_default, not the forward arrow, just before the screen
						// changes to ItemList.
						bottomC.setImageResource(R.drawable.centerbutton_default);
					} else {
						bottomR.setImageResource(R.drawable.rightbutton_default);
						bottomL.setImageResource(R.drawable.leftbutton_default);
					}
					itemButton.setImageResource(R.drawable.item_frame3);

					// Passes viewMode so ItemList can send it back as "view_mode". The MO_ITEM
					// case of onCreate then reopens this same view.
					Intent i = new Intent();
					i.setClass(this, ItemList.class);
					i.putExtra("view_mode", viewMode);
					// BGMSwitch is set before each move to another game screen in this class; the
					// StageSelect exit and the DemoStory launch do not set it.
					CommonData.BGMSwitch = true;
					startActivity(i);
					// The activity finishes after each move, so returning always builds a new
					// instance; only static fields, extras and saved prefs carry state back.
					finish();
				}
			}

			if (v == itemDialog || v == nameDialog) {
				alertDialog.dismiss();
			}
		}
		return true;
	}

	/**
	 * オーバーライド onTouchEvent画面タッチ
	 */
	@SuppressWarnings("static-access")
	public boolean onTouchEvent(MotionEvent event) {
		if (animFlg) {
			// つぶやきの非表示
			if(mutterFlg) text.setText(R.string.text_empty);

			// Only ACTION_UP acts. Each hit test compares the raw event coordinates with fixed
			// rectangles, bounds included. For example, in MODE1 a lift at (160, 200) lies inside
			// 0..320 x 0..345 and moves forward.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The default remark is set first. Any rectangle below that shows a remark
				// replaces it, so a tap on empty space leaves R.string.nothing.
				if(mutterFlg) text.setText(R.string.nothing);
				switch (viewMode) {
				case MODE1:
					// 前方へ移動
					if (0 <= event.getX() && event.getX() <= 320 && 0 <= event.getY() && event.getY() <= 345) {
						changeViewForward();
					}
					break;
				case MODE2:
					// 以下、各ズーム
					switch (view2) {
					case V2_STATE1:
						// Example: in V2_STATE1, a lift at (250, 200) is inside 218..295 x
						// 134..366 and opens the near view, V2_STATE3 if the flashlight was taken
						// and V2_STATE2 otherwise.
						if (218 <= event.getX() && event.getX() <= 295 && 134 <= event.getY() && event.getY() <= 366) {
							if(mutterFlg) text.setText(R.string.text_empty);
							if (view2Flg1) {
								view2 = V2_STATE3;
								main.setBackgroundResource(R.drawable.cp4_base_view2_state4);
								mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
								mainView.setImageResource(R.drawable.no_image);
							} else {
								view2 = V2_STATE2;
								main.setBackgroundResource(R.drawable.cp4_base_view2_state4);
								mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
								mainView.setImageResource(R.drawable.cp4_base_flashlight);
							}
						}
						// This rectangle, 5..95 x 140..255, opens the SHELF_2 zoom from every V2
						// sub-state. It does not overlap the other MODE2 rectangles.
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					case V2_STATE2:
						// Taking the flashlight marks it as obtained in the item list, sets view2Flg1
						// and shows the pickup dialog. The !view2Flg1 check stops it being taken twice.
						if (210 <= event.getX() && event.getX() <= 263 && 287 <= event.getY() && event.getY() <= 317 && !view2Flg1) {
							if(mutterFlg) text.setText(R.string.text_empty);
							main.setBackgroundResource(R.drawable.cp4_base_view2_state4);
							mainView.setImageResource(R.drawable.no_image);
							mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
							view2 = V2_STATE3;
							view2Flg1 = true;
							ItemList item = new ItemList();
							item.setItemState(ItemList.FLASHLIGHT, ItemList.STATE_HAVE);
							itemDialog.setImageResource(R.drawable.cp4_flashlight_d);
							nameDialog.setText(R.string.flashlight);
							alertDialog.show();
						}
						// Shows a remark only, with no change of state.
						if (226 <= event.getX() && event.getX() <= 257 && 326  <= event.getY() && event.getY() <= 361) {
							if(mutterFlg) text.setText(R.string.cp4_planet_object);
						}
						// The tall strip 271..304 x 117..386 steps back from the near view to the
						// far one.
						if (271 <= event.getX() && event.getX() <= 304 && 117 <= event.getY() && event.getY() <= 386) {
							if(mutterFlg) text.setText(R.string.text_empty);
							view2 = V2_STATE1;
							mainView.setImageResource(R.drawable.no_image);
							mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
							main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
						}
						if (200 <= event.getX() && event.getX() <= 255 && 130 <= event.getY() && event.getY() <= 160) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this,
									ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.GRAFFITI_LOCKER);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					// V2_STATE3 is the near view after the flashlight is taken: it has no pickup
					// rectangle, and its back strip leads to V2_STATE4, not V2_STATE1.
					case V2_STATE3:
						if (271 <= event.getX() && event.getX() <= 304 && 117 <= event.getY() && event.getY() <= 386) {
							if(mutterFlg) text.setText(R.string.text_empty);
							view2 = V2_STATE4;
							main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
						}
						if (226 <= event.getX() && event.getX() <= 257 && 326 <= event.getY() && event.getY() <= 361) {
							if(mutterFlg) text.setText(R.string.cp4_planet_object);
						}
						if (200 <= event.getX() && event.getX() <= 255 && 130 <= event.getY() && event.getY() <= 160) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.GRAFFITI_LOCKER);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					// V2_STATE4 is the far view after the pickup; its near rectangle returns to
					// V2_STATE3.
					case V2_STATE4:
						if (218 <= event.getX() && event.getX() <= 295 && 134 <= event.getY() && event.getY() <= 366) {
							if(mutterFlg) text.setText(R.string.text_empty);
							view2 = V2_STATE3;
							main.setBackgroundResource(R.drawable.cp4_base_view2_state4);
						}
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					// V2_STATE5 to V2_STATE8 mirror states 1 to 4, but they change only mainView
					// and the background, so mainView2 keeps whatever it showed before.
					case V2_STATE5:
						if (218 <= event.getX() && event.getX() <= 295 && 134 <= event.getY() && event.getY() <= 366) {
							if(mutterFlg) text.setText(R.string.text_empty);
							if (view2Flg1) {
								view2 = V2_STATE7;
								main.setBackgroundResource(R.drawable.cp4_base_view2_state4);
								mainView.setImageResource(R.drawable.no_image);
							} else {
								view2 = V2_STATE6;
								main.setBackgroundResource(R.drawable.cp4_base_view2_state4);
								mainView.setImageResource(R.drawable.cp4_base_flashlight);
							}
						}
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					case V2_STATE6:
						// The pickup rectangle here, 226..259 x 301..315, differs from the one in
						// V2_STATE2; the !view2Flg1 check again allows only one pickup.
						if (226 <= event.getX() && event.getX() <= 259 && 301 <= event.getY() && event.getY() <= 315 && !view2Flg1) {
							if(mutterFlg) text.setText(R.string.text_empty);
							mainView.setImageResource(R.drawable.no_image);
							view2 = V2_STATE7;
							view2Flg1 = true;
							ItemList item = new ItemList();
							item.setItemState(ItemList.FLASHLIGHT, ItemList.STATE_HAVE);
							itemDialog.setImageResource(R.drawable.cp4_flashlight_d);
							nameDialog.setText(R.string.flashlight);
							alertDialog.show();
						}
						if (271 <= event.getX() && event.getX() <= 304 && 117 <= event.getY() && event.getY() <= 386) {
							if(mutterFlg) text.setText(R.string.text_empty);
							mainView.setImageResource(R.drawable.no_image);
							view2 = V2_STATE1;
							main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
						}
						if (226 <= event.getX() && event.getX() <= 257 && 326 <= event.getY() && event.getY() <= 361) {
							if(mutterFlg) text.setText(R.string.cp4_planet_object);
						}
						if (200 <= event.getX() && event.getX() <= 255 && 130 <= event.getY() && event.getY() <= 160) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.GRAFFITI_LOCKER);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					case V2_STATE7:
						if (271 <= event.getX() && event.getX() <= 304 && 117 <= event.getY() && event.getY() <= 386) {
							if(mutterFlg) text.setText(R.string.text_empty);
							view2 = V2_STATE8;
							main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
						}
						if (226 <= event.getX() && event.getX() <= 257 && 326 <= event.getY() && event.getY() <= 361 ) {
							if(mutterFlg) text.setText(R.string.cp4_planet_object);
						}
						if (200 <= event.getX() && event.getX() <= 255 && 130 <= event.getY() && event.getY() <= 160) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.GRAFFITI_LOCKER);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					case V2_STATE8:
						if (218 <= event.getX() && event.getX() <= 295 && 134 <= event.getY() && event.getY() <= 366) {
							if(mutterFlg) text.setText(R.string.text_empty);
							view2 = V2_STATE7;
							main.setBackgroundResource(R.drawable.cp4_base_view2_state4);
						}
						if (5 <= event.getX() && event.getX() <= 95 && 140 <= event.getY() && event.getY() <= 255) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					}
					break;

				case MODE3:
					// Tapping the girl without the hand glass only shows a remark. The remark changes
					// once the item has been used (view3Flg1).
					if (151<=event.getX() && event.getX()<=226 && 146<=event.getY() && event.getY()<=383
							&& item != ItemList.HAND_GLASS) {
						if(mutterFlg){
							if(view3Flg1){
								text.setText(R.string.cp4_girl_handmirror);
							}else{
								text.setText(R.string.cp4_girl);
							}
						}
					}
					// Using the hand glass here consumes it: it is marked used, unequipped, and
					// removed from the icon. It then starts the RedrawHandler sequence with input
					// locked.
					if (151<=event.getX() && event.getX()<=226 && 146<=event.getY() && event.getY()<=383
							&& item == ItemList.HAND_GLASS) {
						if(mutterFlg) text.setText(R.string.text_empty);
						view3Flg1 = true;
						view3AnimFlg = true;
						animFlg = false;
						// Sets entry 0 of the equipped item's zoom_resid to R.drawable.unfocus
						// before the item is marked used.
						ItemList.getEquipItemInfo().zoom_resid[0] = R.drawable.unfocus;
						item = 0;
						ItemList item = new ItemList();
						item.setItemState(ItemList.HAND_GLASS, ItemList.STATE_USED);
						itemView.setImageResource(R.drawable.empty);
						// The first tick arrives 500 ms later. animFlg stays false until
						// handleMessage reaches cnt 4.
						handler.start();
					}
					if (245<=event.getX() && event.getX()<=318 && 143<=event.getY() && event.getY()<=267) {
						if(mutterFlg) text.setText(R.string.cp4_elevator);
					}
					break;
				case MODE4:
					// For view4: tapping 110..220 x 210..333 moves state 1 to 2 and state 3 to 2;
					// tapping 220..320 moves state 2 to 3; tapping 0..110 moves state 2 to 1. The
					// other rectangles only show remarks.
					switch(view4){
					case V4_STATE1:
						if (110 <= event.getX() && event.getX() <= 220 && 210 <= event.getY() && event.getY() <= 333) {
							if(mutterFlg) text.setText(R.string.cp4_ladder1);
							view4 = V4_STATE2;
							main.setBackgroundResource(R.drawable.cp4_base_view4_state2);
						}
						if (0 <= event.getX() && event.getX() <= 110 && 210 <= event.getY()
							&& event.getY() <= 333) {
							if(mutterFlg) text.setText(R.string.cp4_ladder);
						}
						if (220 <= event.getX() && event.getX() <= 320 && 0 <= event.getY()
								&& event.getY() <= 200) {
							if(mutterFlg) text.setText(R.string.cp4_sun_code);
						}
						break;
					case V4_STATE2:
						// At x = 220 this rectangle wins over the remark rectangle 111..219, so
						// the boundary column counts as the state change.
						if (220 <= event.getX() && event.getX() <= 320 && 210 <= event.getY() && event.getY() <= 333) {
							if(mutterFlg) text.setText(R.string.cp4_ladder1);
							// The ladder state reached here unlocks the sun code zoom that view4
							// state 3 checks.
							view4Flg1 = true;
							view4 = V4_STATE3;
							main.setBackgroundResource(R.drawable.cp4_base_view4_state3);
						}
						if (0 <= event.getX() && event.getX() <= 110 && 210 <= event.getY()
								&& event.getY() <= 333) {
							if(mutterFlg) text.setText(R.string.cp4_ladder1);
							view4 = V4_STATE1;
							main.setBackgroundResource(R.drawable.cp4_base_view4_state1);
						}
						if (111 <= event.getX() && event.getX() <= 219 && 210 <= event.getY()
								&& event.getY() <= 333) {
							if(mutterFlg) text.setText(R.string.cp4_ladder);
						}
						if (220 <= event.getX() && event.getX() <= 320 && 0 <= event.getY()
								&& event.getY() <= 200) {
							if(mutterFlg) text.setText(R.string.cp4_sun_code);
						}
						break;
					case V4_STATE3:
						if (221 <= event.getX() && event.getX() <= 320 && 210 <= event.getY()
								&& event.getY() <= 333) {
							if(mutterFlg) text.setText(R.string.cp4_ladder);
						}
						if (110 <= event.getX() && event.getX() <= 220 && 210 <= event.getY() && event.getY() <= 333) {
							if(mutterFlg) text.setText(R.string.cp4_ladder1);
							view4 = V4_STATE2;
							main.setBackgroundResource(R.drawable.cp4_base_view4_state2);
						}
						// The top-right rectangle opens the GRAFFITI_4 zoom only after view4Flg1
						// is set. Before that, it shows the cp4_sun_code remark in states 1 and 2
						// and does nothing in state 3.
						if (220 <= event.getX() && event.getX() <= 320 && 0 <= event.getY()
								&& event.getY() <= 200 && view4Flg1) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.GRAFFITI_4);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					}
					break;

				case MODE5:
					// ポリゴンパズル挑戦
					if (202 <= event.getX() && event.getX() <= 238
							&& 181 <= event.getY() && event.getY() <= 222) {
						if(mutterFlg) text.setText(R.string.text_empty);
						Intent i = new Intent(this, PolygonPuzzle.class);
						i.putExtra("polygon_clear", polygon);
						i.putExtra("polygon_power", new ZoomAspect_4().getControlFlg());
						CommonData.BGMSwitch = true;
						startActivity(i);
						finish();
					}
					// The gate rectangle ends at x = 200 and the puzzle rectangle starts at x =
					// 202, so one lift can never trigger both.
					if (5 <= event.getX() && event.getX() <= 200
							&& 64 <= event.getY() && event.getY() <= 300
							&& polygonFlg) {
						if(mutterFlg) text.setText(R.string.text_empty);
						gateFlg = true;
						animFlg = false;
						// Locks input and starts the gate sequence; nothing else restores animFlg
						// until gateCnt reaches 10.
						handler.start();
					}
					break;
				case MODE6:
					switch(view6){
					case V6_STATE1:
						// サンコード挑戦
						if (118 <= event.getX() && event.getX() <= 172
								&& 205 <= event.getY() && event.getY() <= 239) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, SunPuzzle.class);
							i.putExtra("sun_clear", sunFlg);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (182 <= event.getX() && event.getX() <= 300
								&& 133 <= event.getY() && event.getY() <= 370) {
							if(mutterFlg) text.setText(R.string.cp4_6_door);
						}
						// In V6_STATE1 with sunFlg already true, any lift switches to V6_STATE3
						// after the rectangle checks.
						if (sunFlg) {
							view6 = V6_STATE3;
							main.setBackgroundResource(R.drawable.cp4_base_view6_state3);
						}
						break;
					case V6_STATE3:
						// サンコード挑戦
						if (118 <= event.getX() && event.getX() <= 172
								&& 205 <= event.getY() && event.getY() <= 239) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, SunPuzzle.class);
							i.putExtra("sun_clear", sunFlg);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						// In V6_STATE3 the door rectangle leads forward to MODE11 through
						// changeViewForward.
						if (182 <= event.getX() && event.getX() <= 300
								&& 133 <= event.getY() && event.getY() <= 370) {
							changeViewForward();
						}
						break;
					}
					break;
				case MODE7:
					if (0 <= event.getX() && event.getX() <= 320 && 0 <= event.getY()
							&& event.getY() <= 345) {
						changeViewForward();
					}
					break;
				case MODE8:
					// view8 states 2 to 5 each highlight one groove. Tapping the highlighted
					// groove again opens its zoom view (DITCH_1 to DITCH_4), and tapping just above
					// it goes back to state 1. The checks are an else-if chain, so only the first
					// matching region acts.
					switch(view8){
					case V8_STATE1:
						// Example: a lift at (40, 320) in state 1 selects the first groove
						// (V8_STATE2). Another lift at the same point in V8_STATE2 opens the
						// DITCH_1 zoom.
						if (6 <= event.getX() && event.getX() <= 77 && 299 <= event.getY() && event.getY() <= 339) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE2;
							mainView.setImageResource(R.drawable.cp4_base_view8_state2);
						} else if(87 <= event.getX() && event.getX() <= 151 && 295 <= event.getY() && event.getY() <= 332) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE3;
							mainView.setImageResource(R.drawable.cp4_base_view8_state3);
						} else if(161 <= event.getX() && event.getX() <= 216 && 289 <= event.getY() && event.getY() <= 324) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE4;
							mainView.setImageResource(R.drawable.cp4_base_view8_state4);
						} else if(236 <= event.getX() && event.getX() <= 277 && 284 <= event.getY() && event.getY() <= 314) {
							view8 = V8_STATE5;
							if(mutterFlg) text.setText(R.string.cp4_groove);
							mainView.setImageResource(R.drawable.cp4_base_view8_state5);
						}
						break;
					case V8_STATE2:
						if (6 <= event.getX() && event.getX() <= 77 && 299 <= event.getY() && event.getY() <= 339) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.DITCH_1);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						} else if (2<=event.getX() && event.getX()<=80 && 249<=event.getY() && event.getY()<=280) {
							view8 = V8_STATE1;
							mainView.setImageResource(R.drawable.no_image);
						} else if(87 <= event.getX() && event.getX() <= 151 && 295 <= event.getY() && event.getY() <= 332) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE3;
							mainView.setImageResource(R.drawable.cp4_base_view8_state3);
						} else if(161 <= event.getX() && event.getX() <= 216 && 289 <= event.getY() && event.getY() <= 324) {
							view8 = V8_STATE4;
							if(mutterFlg) text.setText(R.string.cp4_groove);
							mainView.setImageResource(R.drawable.cp4_base_view8_state4);
						} else if(236 <= event.getX() && event.getX() <= 277 && 284 <= event.getY() && event.getY() <= 314) {
							view8 = V8_STATE5;
							if(mutterFlg) text.setText(R.string.cp4_groove);
							mainView.setImageResource(R.drawable.cp4_base_view8_state5);
						}
						break;
					case V8_STATE3:
						if (6 <= event.getX() && event.getX() <= 77 && 299 <= event.getY() && event.getY() <= 339) {
							view8 = V8_STATE2;
							if(mutterFlg) text.setText(R.string.cp4_groove);
							mainView.setImageResource(R.drawable.cp4_base_view8_state2);
						} else if(87 <= event.getX() && event.getX() <= 151 && 295 <= event.getY() && event.getY() <= 332) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.DITCH_2);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						} else if(82 <= event.getX() && event.getX() <= 153 && 245 <= event.getY() && event.getY() <= 274) {
							view8 = V8_STATE1;
							mainView.setImageResource(R.drawable.no_image);
						} else if(161 <= event.getX() && event.getX() <= 216
								&& 289 <= event.getY() && event.getY() <= 324) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE4;
							mainView.setImageResource(R.drawable.cp4_base_view8_state4);
						} else if(236 <= event.getX() && event.getX() <= 277 && 284 <= event.getY() && event.getY() <= 314) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE5;
							mainView.setImageResource(R.drawable.cp4_base_view8_state5);
						}
						break;
					case V8_STATE4:
						if (6 <= event.getX() && event.getX() <= 77 && 299 <= event.getY() && event.getY() <= 339) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE2;
							mainView.setImageResource(R.drawable.cp4_base_view8_state2);
						} else if(87 <= event.getX() && event.getX() <= 151 && 295 <= event.getY() && event.getY() <= 332) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE3;
							mainView.setImageResource(R.drawable.cp4_base_view8_state3);
						} else if(161 <= event.getX() && event.getX() <= 216
							&& 289 <= event.getY() && event.getY() <= 324) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.DITCH_3);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						} else if(156 <= event.getX() && event.getX() <= 228 && 240 <= event.getY() && event.getY() <= 268) {
							view8 = V8_STATE1;
							mainView.setImageResource(R.drawable.no_image);
						} else if(236 <= event.getX() && event.getX() <= 277 && 284 <= event.getY() && event.getY() <= 314) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE5;
							mainView.setImageResource(R.drawable.cp4_base_view8_state5);
						}
						break;
					case V8_STATE5:
						if (6 <= event.getX() && event.getX() <= 77 && 299 <= event.getY() && event.getY() <= 339) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE2;
							mainView.setImageResource(R.drawable.cp4_base_view8_state2);
						} else if(87 <= event.getX() && event.getX() <= 151 && 295 <= event.getY() && event.getY() <= 332) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE3;
							mainView.setImageResource(R.drawable.cp4_base_view8_state3);
						} else if(161 <= event.getX() && event.getX() <= 216
								&& 289 <= event.getY() && event.getY() <= 324) {
							if(mutterFlg) text.setText(R.string.cp4_groove);
							view8 = V8_STATE4;
							mainView.setImageResource(R.drawable.cp4_base_view8_state4);
						} else if(236 <= event.getX() && event.getX() <= 277 && 284 <= event.getY() && event.getY() <= 314) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.DITCH_4);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						} else if(224 <= event.getX() && event.getX() <= 297 && 235 <= event.getY() && event.getY() <= 262) {
							view8 = V8_STATE1;
							mainView.setImageResource(R.drawable.no_image);
						}
						break;
					}
					break;
				case MODE9 :
					// 操作盤モード
					if (44 <= event.getX() && event.getX() <= 127
							&& 156 <= event.getY() && event.getY() <= 225) {
						if(mutterFlg) text.setText(R.string.text_empty);
						Intent i = new Intent(this, ZoomAspect_4.class);
						i.putExtra("view_mode", ZoomAspect_4.SWICHBOARD);
						CommonData.BGMSwitch = true;
						startActivity(i);
						finish();
					}
					if (210 <= event.getX() && event.getX() <= 250
							&& 175 <= event.getY() && event.getY() <= 216) {
						if(mutterFlg) text.setText(R.string.text_empty);
						Intent i = new Intent(this, ZoomAspect_4.class);
						i.putExtra("view_mode", ZoomAspect_4.CONTROLBOARD);
						CommonData.BGMSwitch = true;
						startActivity(i);
						finish();
					}
					break;
				case MODE10:
					switch (view10) {
					case V10_STATE1:
						if (233 <= event.getX() && event.getX() <= 312
								&& 242 <= event.getY() && event.getY() <= 314) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.CHAIR);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (2 <= event.getX() && event.getX() <= 55
								&& 240 <= event.getY() && event.getY() <= 280) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							// Only the CAN zoom also gets "view" = MODE10 along with "view_mode".
							i.putExtra("view", MODE10);
							i.putExtra("view_mode", ZoomAspect_4.CAN);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						// The shelf opens only with the hand axe equipped. Any other item gives the
						// chain remark instead.
						if (123 <= event.getX() && event.getX() <= 166
								&& 191 <= event.getY() && event.getY() <= 224
								&& item == ItemList.HAND_AX) {
							if(mutterFlg) text.setText(R.string.text_empty);
							view10 = V10_STATE2;
							main.setBackgroundResource(R.drawable.cp4_base_view10_state2);
						}
						if (123 <= event.getX() && event.getX() <= 166
								&& 191 <= event.getY() && event.getY() <= 224
								&& item != ItemList.HAND_AX) {
							if(mutterFlg) text.setText(R.string.cp4_shelf_chain);
						}
						break;
					case V10_STATE2:
						if (233 <= event.getX() && event.getX() <= 312
								&& 242 <= event.getY() && event.getY() <= 314) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.CHAIR);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (2 <= event.getX() && event.getX() <= 55
								&& 240 <= event.getY() && event.getY() <= 280) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view", MODE10);
							i.putExtra("view_mode", ZoomAspect_4.CAN);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						// In V10_STATE2 the area 70..220 is split by height: 122..189 opens
						// SHELF_10 and 196..247 opens SHELF_10_GRAFFITI; lifts between 190 and 195
						// do nothing.
						if (70 <= event.getX() && event.getX() <= 220
								&& 122 <= event.getY() && event.getY() <= 189) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_10);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if (70 <= event.getX() && event.getX() <= 220
								&& 196 <= event.getY() && event.getY() <= 247) {
							if(mutterFlg) text.setText(R.string.text_empty);
							Intent i = new Intent(this, ZoomAspect_4.class);
							i.putExtra("view_mode", ZoomAspect_4.SHELF_10_GRAFFITI);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						break;
					}
					break;
				case MODE11:
					// Writes the lift coordinates to the debug log for every lift in MODE11.
					Log.d("x=",""+event.getX());
					Log.d("y=",""+event.getY());
					// This clears the backgrounds of the two overlay views, not their images.
					mainView.setBackgroundResource(R.drawable.no_image);
					mainView2.setBackgroundResource(R.drawable.no_image);
					if (5 <= event.getX() && event.getX() <= 36
							&& 314 <= event.getY() && event.getY() <= 332) {
						if(mutterFlg) text.setText(R.string.text_empty);
						Intent i = new Intent(this, ZoomAspect_4.class);
						i.putExtra("view_mode", ZoomAspect_4.GRAFFITI_11);
						CommonData.BGMSwitch = true;
						startActivity(i);
						finish();
					}
					if (261 <= event.getX() && event.getX() <= 314
							&& 183 <= event.getY() && event.getY() <= 273) {
						if(mutterFlg) text.setText(R.string.cp4_can);
					}
					break;
				case MODE12:
					mainView.setBackgroundResource(R.drawable.no_image);
					mainView2.setBackgroundResource(R.drawable.no_image);
					// In MODE12, the rectangle 43..111 x 95..344 moves forward to MODE6.
					if (43 <= event.getX() && event.getX() <= 111 && 95 <= event.getY() && event.getY() <= 344) {
						changeViewForward();
					}
					break;

				}
			}
		}
		// The return value comes from the default Activity handling, whatever the branches above
		// did.
		return super.onTouchEvent(event);
	}

	/**
	 * オーバーライド onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The d-pad moves a single focus among the item icon (1), left (2), right (3) and forward
		// (4) by swapping button images. Outside MODE1 and MODE7 there is no forward move, so DOWN
		// acts like RIGHT.
		if (animFlg) {
			if (viewMode == MODE1 || viewMode == MODE7) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					focus = 1;
					itemButton.setImageResource(R.drawable.equipment_select);
					bottomC.setImageResource(R.drawable.forwardbutton_default);
					bottomR.setImageResource(R.drawable.rightbutton_default);
					bottomL.setImageResource(R.drawable.leftbutton_default);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					focus = 4;
					itemButton.setImageResource(R.drawable.item_frame3);
					bottomC.setImageResource(R.drawable.forwardbutton_select);
					bottomR.setImageResource(R.drawable.rightbutton_default);
					bottomL.setImageResource(R.drawable.leftbutton_default);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					itemButton.setImageResource(R.drawable.item_frame3);
					bottomR.setImageResource(R.drawable.rightbutton_default);
					focus = 2;
					bottomL.setImageResource(R.drawable.leftbutton_select);
					bottomC.setImageResource(R.drawable.forwardbutton_default);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					itemButton.setImageResource(R.drawable.item_frame3);
					bottomL.setImageResource(R.drawable.leftbutton_default);
					focus = 3;
					bottomR.setImageResource(R.drawable.rightbutton_select);
					bottomC.setImageResource(R.drawable.forwardbutton_default);
				}
			} else {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					focus = 1;
					itemButton.setImageResource(R.drawable.equipment_select);
					bottomR.setImageResource(R.drawable.rightbutton_default);
					bottomL.setImageResource(R.drawable.leftbutton_default);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					itemButton.setImageResource(R.drawable.item_frame3);
					bottomR.setImageResource(R.drawable.rightbutton_default);
					focus = 2;
					bottomL.setImageResource(R.drawable.leftbutton_select);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					itemButton.setImageResource(R.drawable.item_frame3);
					bottomL.setImageResource(R.drawable.leftbutton_default);
					focus = 3;
					bottomR.setImageResource(R.drawable.rightbutton_select);
				}
			}
			// Example: LEFT then CENTER leaves focus at 2 and calls changeViewLeft. CENTER with
			// focus 0 matches no case.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				switch (focus) {
				case 1:
					itemButton.setImageResource(R.drawable.item_frame3);
					Intent i = new Intent();
					i.setClass(this, ItemList.class);
					i.putExtra("view_mode", viewMode);
					CommonData.BGMSwitch = true;
					startActivity(i);
					finish();
					break;
				case 2:
					bottomL.setImageResource(R.drawable.leftbutton_default);
					changeViewLeft();
					break;
				case 3:
					bottomR.setImageResource(R.drawable.rightbutton_default);
					changeViewRight();
					break;
				case 4:
					changeViewForward();
					bottomR.setImageResource(R.drawable.rightbutton_default);
					bottomL.setImageResource(R.drawable.leftbutton_default);
					bottomC.setImageResource(R.drawable.centerbutton_no3);
					break;
				}
				// Cleared after every CENTER press, so pressing CENTER again does nothing until a
				// direction key sets the focus.
				focus = 0;
			}
		}
		// Backキーでは終了確認ダイアログを表示する
		boolean returnBoolean = false;
		// Checked even while animFlg is false. Returning true keeps the default back handling from
		// finishing the activity; the dialog decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.caution);
			b.setMessage(R.string.cautionString3);
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				//OKならゲームをやめる
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(BasicAspect_4.this, StageSelect.class);
					// resetBasic(false) saves first and then clears this screen's statics; the
					// zoom, album and item resets follow, and StageSelect opens with MO_BASE
					// stamped.
					BasicAspect_4.this.resetBasic(false);
					new ZoomAspect_4().resetZoom();
					new Album().CameraReset();
					new ItemList().resetItemState();
					BasicAspect_4.this.startActivity(i);
					BasicAspect_4.this.finish();
				}
			});
			b.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				//CANCELならダイアログを閉じる
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			b.show();
			// trueを返して何もしない
			returnBoolean = true;
		} else {
			returnBoolean = super.onKeyDown(keyCode, event);
		}
		return returnBoolean;
	}

	/**
	 * オーバーライド onTrackballEvent
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	// 左側の処理
	public void changeViewLeft() {
		// Left moves form three loops: 1→4→3→2→1, 5→8→7→6→5 and 9→12→10→11→9. Each case sets
		// viewMode and redraws the target view the same way the layout switch in onCreate does.
		if(mutterFlg) text.setText(R.string.text_empty);
		switch (viewMode) {
		case MODE1:
			viewMode = MODE4;
			mainView2.setImageResource(R.drawable.no_image);
			mainView.setImageResource(R.drawable.no_image);
			switch (view4) {
			case V4_STATE1:
				main
						.setBackgroundResource(R.drawable.cp4_base_view4_state1);
				break;
			case V4_STATE2:
				main
						.setBackgroundResource(R.drawable.cp4_base_view4_state2);
				break;
			case V4_STATE3:
				main.setBackgroundResource(R.drawable.cp4_base_view4_state3);
				break;
			}
			break;
		case MODE2:
			viewMode = MODE1;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			ZoomAspect_4 zoomLevel = new ZoomAspect_4();
			if (zoomLevel.getControlFlg()) {
				main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
			} else {
				if (sunFlg) {
					main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
				} else {
					main.setBackgroundResource(R.drawable.cp4_base_view1_state1);
				}
			}
			if (polygonFlg) {
				main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
			}
			break;
		case MODE3:
			// Clears the flag left by the finished hand glass sequence (which leaves the screen in
			// MODE3). Without this, handleMessage would ignore every tick and the later gate
			// sequence in MODE5 would not run.
			if(handleFinish) handleFinish=false;
			viewMode = MODE2;
			if(new ZoomAspect_4().getShelf2Flg()){
				view2 = V2_STATE8;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView.setImageResource(R.drawable.no_image);
				mainView2.setImageResource(R.drawable.no_image);
			}else if(view2Flg1){
				view2 = V2_STATE4;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView.setImageResource(R.drawable.no_image);
				mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
			}else{
				view2 = V2_STATE1;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
				mainView.setImageResource(R.drawable.no_image);
			}
			break;
		case MODE4:
			viewMode = MODE3;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view3_state1);
			break;
		case MODE5:
			viewMode = MODE8;
			// Entering MODE8 always starts with no groove highlighted.
			view8 = V8_STATE1;
			main.setBackgroundResource(R.drawable.cp4_base_view8_state1);
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			break;
		case MODE6:
			viewMode = MODE5;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			ZoomAspect_4 spa = new ZoomAspect_4();
			if (spa.getControlFlg()) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state2);
			} else {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
			}
			if (polygonFlg) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state3);
			}
			break;
		case MODE7:
			viewMode = MODE6;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			if (sunFlg) {
				view6 = V6_STATE3;
				main.setBackgroundResource(R.drawable.cp4_base_view6_state3);
			} else {
				view6 = V6_STATE1;
				main.setBackgroundResource(R.drawable.cp4_base_view6_state1);
			}
			break;
		case MODE8:
			viewMode = MODE7;
			main.setBackgroundResource(R.drawable.cp4_base_view7_state1);
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			switch (view4) {
			case V4_STATE1:
				mainView.setImageResource(R.drawable.no_image);
				break;
			case V4_STATE2:
				mainView.setImageResource(R.drawable.cp4_base_view7_state2);
				break;
			case V4_STATE3:
				mainView.setImageResource(R.drawable.cp4_base_view7_state3);
				break;
			}
			break;
        case MODE9:
            viewMode = MODE12;
            mainView.setImageResource(R.drawable.no_image);
            mainView2.setImageResource(R.drawable.no_image);
            main.setBackgroundResource(R.drawable.cp4_base_view12_state2);
            break;
        case MODE10:
            viewMode = MODE11;
            mainView.setImageResource(R.drawable.no_image);
            mainView2.setImageResource(R.drawable.no_image);
            main.setBackgroundResource(R.drawable.cp4_base_view11_state1);
            break;
        case MODE11:
            viewMode = MODE9;
            mainView2.setImageResource(R.drawable.no_image);
            main.setBackgroundResource(R.drawable.cp4_base_view9_state1);
            ZoomAspect_4 opeZoom = new ZoomAspect_4();
            if(opeZoom.getOpeFlg()) {
            	mainView.setImageResource(R.drawable.cp4_base_view9_red);
            }else{
            	mainView.setImageResource(R.drawable.no_image);
            }
            ZoomAspect_4 controlZoom = new ZoomAspect_4();
            if(controlZoom.getControlFlg()) {
            	mainView.setImageResource(R.drawable.cp4_base_view9_green);
            }
            break;
        case MODE12:
            viewMode = MODE10;
            mainView.setImageResource(R.drawable.no_image);
            mainView2.setImageResource(R.drawable.no_image);
            switch (view10) {
            case V10_STATE1:
                main
                        .setBackgroundResource(R.drawable.cp4_base_view10_state1);
                break;
            case V10_STATE2:
                main
                        .setBackgroundResource(R.drawable.cp4_base_view10_state2);
                break;
            }
            break;
		}
		// 画面後ろボタンのimageの設定
		if (viewMode == MODE1 || viewMode == MODE7) {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.forwardbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		} else {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.centerbutton_no3);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		}
	}

	// 前方処理
	public void changeViewForward() {
		// Forward moves exist only from MODE1 (to 5), MODE7 (to 3), MODE6 (to 11) and MODE12 (to
		// 6); in other views only the buttons are redrawn.
		if(mutterFlg) text.setText(R.string.text_empty);
		switch (viewMode) {
		case MODE1:
			viewMode = MODE5;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			ZoomAspect_4 spa = new ZoomAspect_4();
			if (spa.getControlFlg()) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state2);
			} else {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
			}
			if (polygonFlg) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state3);
			}
			break;
		case MODE6:
			viewMode = MODE11;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view11_state1);
			break;
		case MODE7:
			viewMode = MODE3;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view3_state1);
			break;
		case MODE12:
			viewMode = MODE6;
			// Coming from MODE12, V6_STATE3 is shown whatever sunFlg holds, while the left and
			// right entries choose by sunFlg.
			view6 = V6_STATE3;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view6_state3);
			break;
		}
		// 画面後ろボタンのimageの設定
		if (viewMode == MODE1 || viewMode == MODE7) {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.forwardbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		} else {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.centerbutton_no3);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		}
	}

	// 右側処理
	public void changeViewRight() {
		if(mutterFlg) text.setText(R.string.text_empty);
		// Right moves run each loop of changeViewLeft in reverse: 1→2→3→4→1, 5→6→7→8→5 and
		// 9→11→10→12→9.
		switch (viewMode) {
		case MODE1:
			viewMode = MODE2;
			if(new ZoomAspect_4().getShelf2Flg()){
				view2 = V2_STATE8;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView.setImageResource(R.drawable.no_image);
				mainView2.setImageResource(R.drawable.no_image);
			}else if(view2Flg1){
				view2 = V2_STATE4;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView.setImageResource(R.drawable.no_image);
				mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
			}else{
				view2 = V2_STATE1;
				main.setBackgroundResource(R.drawable.cp4_base_view2_state3);
				mainView2.setImageResource(R.drawable.cp4_base_view2_hand_ax);
				mainView.setImageResource(R.drawable.no_image);
			}
			break;
		case MODE2:
			viewMode = MODE3;
			main.setBackgroundResource(R.drawable.cp4_base_view3_state1);
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			break;
		case MODE3:
			// Same reset of handleFinish as in changeViewLeft, so leaving MODE3 in either
			// direction lets RedrawHandler run again.
			if(handleFinish) handleFinish=false;
			viewMode = MODE4;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			switch (view4) {
			case V4_STATE1:
				main
						.setBackgroundResource(R.drawable.cp4_base_view4_state1);
				break;
			case V4_STATE2:
				main
						.setBackgroundResource(R.drawable.cp4_base_view4_state2);
				break;
			case V4_STATE3:
				main.setBackgroundResource(R.drawable.cp4_base_view4_state3);
				break;
			}
			break;
		case MODE4:
			viewMode = MODE1;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			ZoomAspect_4 zoomLevel = new ZoomAspect_4();
			if (zoomLevel.getControlFlg()) {
				main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
			} else {
				if (sunFlg) {
					main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
				} else {
					main.setBackgroundResource(R.drawable.cp4_base_view1_state1);
				}
			}
			if (polygonFlg) {
				main.setBackgroundResource(R.drawable.cp4_base_view1_state2);
			}
			break;
		case MODE5:
			viewMode = MODE6;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			if (sunFlg) {
				view6 = V6_STATE3;
				main.setBackgroundResource(R.drawable.cp4_base_view6_state3);
			} else {
				view6 = V6_STATE1;
				main.setBackgroundResource(R.drawable.cp4_base_view6_state1);
			}
			break;
		case MODE6:
			viewMode = MODE7;
			main.setBackgroundResource(R.drawable.cp4_base_view7_state1);
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			switch (view4) {
			case V4_STATE1:
				mainView.setImageResource(R.drawable.no_image);
				break;
			case V4_STATE2:
				mainView.setImageResource(R.drawable.cp4_base_view7_state2);
				break;
			case V4_STATE3:
				mainView.setImageResource(R.drawable.cp4_base_view7_state3);
				break;
			}
			break;
		case MODE7:
			viewMode = MODE8;
			// Entering MODE8 from this side also starts with no groove highlighted.
			view8 = V8_STATE1;
			mainView.setImageResource(R.drawable.no_image);
			main.setBackgroundResource(R.drawable.cp4_base_view8_state1);
			mainView2.setImageResource(R.drawable.no_image);
			break;
		case MODE8:
			viewMode = MODE5;
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);
			ZoomAspect_4 spa = new ZoomAspect_4();
			if (spa.getControlFlg()) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state2);
			} else {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
			}
			if (polygonFlg) {
				main.setBackgroundResource(R.drawable.cp4_base_view5_state1);
				mainView.setImageResource(R.drawable.cp4_base_view5_state3);
			}
			break;
		case MODE9:
            viewMode = MODE11;
            mainView.setImageResource(R.drawable.no_image);
            main.setBackgroundResource(R.drawable.cp4_base_view11_state1);
            mainView2.setImageResource(R.drawable.no_image);
			break;
		case MODE10:
            viewMode = MODE12;
            mainView.setImageResource(R.drawable.no_image);
            main.setBackgroundResource(R.drawable.cp4_base_view12_state2);
            mainView2.setImageResource(R.drawable.no_image);
			break;
		case MODE11:
            viewMode = MODE10;
            mainView.setImageResource(R.drawable.no_image);
            mainView2.setImageResource(R.drawable.no_image);
            switch (view10) {
            case V10_STATE1:
                main.setBackgroundResource(R.drawable.cp4_base_view10_state1);
                break;
            case V10_STATE2:
                main.setBackgroundResource(R.drawable.cp4_base_view10_state2);
                break;
            }
			break;
		case MODE12:
            viewMode = MODE9;
            mainView2.setImageResource(R.drawable.no_image);
            main.setBackgroundResource(R.drawable.cp4_base_view9_state1);
            ZoomAspect_4 opeZoom = new ZoomAspect_4();
            if(opeZoom.getOpeFlg()) {
            	mainView.setImageResource(R.drawable.cp4_base_view9_red);
            }else{
            	mainView.setImageResource(R.drawable.no_image);
            }
            if(new ZoomAspect_4().getControlFlg()) {
            	mainView.setImageResource(R.drawable.cp4_base_view9_green);
            }
			break;
		}

		// 画面後ろボタンのimageの設定
		if (viewMode == MODE1 || viewMode == MODE7) {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.forwardbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		} else {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomC.setImageResource(R.drawable.centerbutton_no3);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		}
	}

	//メニューボタンが押された時に呼ばれる
	public boolean onCreateOptionsMenu(Menu m) {
		// The item ids 0 to 4 given here are the values onOptionsItemSelected switches on.
		boolean supRetVal = super.onCreateOptionsMenu(m);
		m.add(0, 0, 0, "Exit");
		m.add(0, 1, 0, "Help");
		m.add(0, 2, 0, "Item");
		m.add(0, 3, 0, "Camera");
		m.add(0, 4, 0, "Album");

		return supRetVal;
	}

	//メニューボタンの項目が選択された時の処理
	public boolean onOptionsItemSelected(final MenuItem mi) {
		boolean handled = false;
		switch (mi.getItemId()) {
		case 0:
			// Exit runs the same confirmation and reset path as the back key.
			new AlertDialog.Builder(this)
			.setTitle(R.string.caution)
			.setMessage(R.string.cautionString3)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OKボタン時に実行したい処理
						Intent i = new Intent(BasicAspect_4.this, StageSelect.class);
						BasicAspect_4.this.resetBasic(false);
						new ZoomAspect_4().resetZoom();
						new Album().CameraReset();
						new ItemList().resetItemState();
						BasicAspect_4.this.startActivity(i);
						BasicAspect_4.this.finish();
					}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			})
			.show();
			handled = true;
			break;
		case 1:
			// Help gets viewMode so this view can be restored when the help screen returns with
			// origin BasicAspect_2.MO_HELP.
			Intent helpIntent = new Intent(this, Help.class);
			helpIntent.putExtra("view_mode", viewMode);
			CommonData.BGMSwitch = true;
			startActivity(helpIntent);
			finish();
			handled = true;
			break;
		case 2:
			Intent i = new Intent();
			i.setClass(this, ItemList.class);
			i.putExtra("view_mode", viewMode);
			CommonData.BGMSwitch = true;
			startActivity(i);
			finish();
			handled = true;
			break;
		case 3:
			try {
				came = new Camera();
			} catch (Exception e) {
			}
			// Hands the current background and both overlay drawables to Camera, capturing what is
			// on screen.
			came.setDraw(main.getBackground(), mainView.getDrawable(), mainView2.getDrawable());

			// フラッシュ
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(2000);
            // With CycleInterpolator(1) the fraction follows one sine cycle, so alpha = 1 -
            // sin(2πt): it dips from 1 to 0 at 500 ms and is back to 1 by 1000 ms. Alpha values
            // above 1 are clamped, so the view stays opaque until 2000 ms.
            alpha.setInterpolator(new CycleInterpolator(1));
            main.startAnimation(alpha);

       		handled = true;
			break;
		case 4:
			Intent albumIntent = new Intent();
			albumIntent.setClass(this, Album.class);
			albumIntent.putExtra("view_mode", viewMode);
			CommonData.BGMSwitch = true;
			startActivity(albumIntent);
			finish();
			handled = true;
			break;
		}
		return handled;
	}

	// コールバッククラス
	class RedrawHandler extends Handler {

		/**
		 * The no-argument Handler binds to the looper of the thread that creates it. Here that is
		 * the main thread, because the field is initialised when the activity is constructed.
		 */
		public RedrawHandler() {
			super();
		}

		/**
		 * Starts the tick chain; each handled tick then reposts itself until handleFinish becomes
		 * true.
		 */
		public void start() {
			// 開始500ミリ秒後にメッセージキューにメッセージを登録する
			sendMessageDelayed(obtainMessage(0), 500);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Every tick, including those that change nothing, reposts after 500 ms, so actions
			// placed at even counts are about 1 s apart.
			if(!handleFinish){
				if (view3AnimFlg) {
					// cnt 0 fades view3_anim1 in over 1 s, cnt 2 fades it out, and cnt 4 (about 2
					// s after the first tick) restores view3_state1 and input. Odd counts do
					// nothing.
					if (cnt == 0) {
						main
								.setBackgroundResource(R.drawable.cp4_base_view3_anim1);
						Alpha1 = new AlphaAnimation(0.0f, 1.0f);
						Alpha1.setDuration(1000);
						Alpha1.setFillBefore(true);
						Alpha1.setFillAfter(true);
						main.startAnimation(Alpha1);
					}
					if (cnt == 2) {
						main
								.setBackgroundResource(R.drawable.cp4_base_view3_anim1);
						Alpha1 = new AlphaAnimation(1.0f, 0.0f);
						Alpha1.setDuration(1000);
						Alpha1.setFillBefore(true);
						Alpha1.setFillAfter(true);
						main.startAnimation(Alpha1);
					}
					if (cnt == 4) {
						view3AnimFlg = false;
						animFlg = true;
						// The fades use setFillAfter(true), so without clearAnimation the
						// background would stay at alpha 0.
						main.clearAnimation();
						main
								.setBackgroundResource(R.drawable.cp4_base_view3_state1);
						viewMode = MODE3;
						handleFinish = true; //アニメーションスレッドを停止させる
						// Returning here skips the repost, so no further tick is queued.
						return;
					}
					cnt++;
				}else if(gateFlg){
					// The frames show at counts 0, 2, 4 and 6, about 1 s apart. The stage ends at
					// count 10, roughly 5 s after the first tick.
					switch(gateCnt++){
					case 0:
						mainView.setImageResource(R.drawable.no_image);
						main.setBackgroundResource(R.drawable.cp4_base_view5_anim1);
						break;
					case 2:
						mainView.setImageResource(R.drawable.no_image);
						main.setBackgroundResource(R.drawable.cp4_base_view5_anim2);
						break;
					case 4:
						mainView.setImageResource(R.drawable.no_image);
						main.setBackgroundResource(R.drawable.cp4_base_view5_anim3);
						break;
					case 6:
						mainView.setImageResource(R.drawable.no_image);
						main.setBackgroundResource(R.drawable.cp4_base_view5_anim4);
						break;
					case 10:
						mainView.setImageResource(R.drawable.no_image);
						gateFlg = false;
						animFlg = true;
						// The repost after the switch still happens this tick, but the next tick
						// sees handleFinish and stops.
						handleFinish = true; //アニメーションスレッドを停止させる
						homeFlg = false;
						end.putExtra("stage", DemoStory.CLEAR_ROOM3);
						end.putExtra("endFlg", view3Flg1);
						// resetBasic(true) clears the statics without saving, because the stage is
						// complete.
						resetBasic(true);
						new ZoomAspect_4().resetZoom();
						new Album().CameraReset();
						new ItemList().resetItemState();
						// The two-argument overload also stamps MO_BASE on the DemoStory intent.
						startActivity(end, true);
						finish();
						break;
					}
				}
				// 0.5秒後に再描画する
				sendMessageDelayed(obtainMessage(0), 500);
			}
		}
	}

	/**
	 * With clearFlag false (exit from the menu or back key), the state, zoom state and items are
	 * saved and a toast is shown before clearing; with true (stage clear), it clears without
	 * saving. Only the fields listed below are reset.
	 */
	public void resetBasic(boolean clearFlag) {
		// 一時的変数をリセット
		if (!clearFlag) {
			stateSave();
			ZoomAspect_4.stateSave(this);
			ItemList.itemSave(2, this);
			Toast.makeText(this, R.string.toastsave, Toast.LENGTH_SHORT).show();
		}
		gateCnt = 0;
		cnt = 0;
		polygon = PolygonPuzzle.NOT_CLEAR;
		animFlg = true;
		// 各アイテムの状態
		view2 = V2_STATE1;
		view2Flg1 = false;
		view3Flg1 = false;
		view3AnimFlg = false;
		view4Flg1 = false;
		view4 = V4_STATE1;
		view6 = V6_STATE1;
		view10 = V10_STATE1;

		// 各フラグ
		sunFlg = false;
		polygonFlg = false;
	}

	/**
	 * ライフサイクルメソッド
	 */
	public void onResume() {
		// Restarts the music each time the screen becomes visible, choosing the BGM_STAGE3 track.
		super.onResume();
		// BGMを再生
		CommonData.BGMStatus = Missing2Player.BGM_STAGE3;
		CommonData.startBGM(this);
	}

	/**
	 * ライフサイクルメソッド
	 */
	public void onPause() {
		// Pauses the music whenever the screen leaves the foreground, including during each move
		// to another activity.
		super.onPause();
		// BGMを停止／一時停止
		CommonData.pauseBGM();
	}

	/**
	 * Sets handleFinish first so a tick still queued does nothing once the views below are null,
	 * then drops the view references and clears the static sequence flags.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//画像解放
		handleFinish = true;
		itemView.destroyDrawingCache();
		itemView = null;
		itemButton.destroyDrawingCache();
		itemButton = null;
		mainView.destroyDrawingCache();
		mainView = null;
		main.destroyDrawingCache();
		main = null;
		bottomL.destroyDrawingCache();
		bottomL = null;
		bottomC.destroyDrawingCache();
		bottomC = null;
		bottomR.destroyDrawingCache();
		bottomR = null;
		homeFlg = false;
		view3AnimFlg = false;
		gateFlg = false;
	}

	//getter
	public boolean getMutterFlg(){
		// Static, read from the "mutter" preference in onCreate.
		return mutterFlg;
	}
	
	public boolean getHomeFlg(){
		// Static; true between onCreate and onDestroy or the stage end.
		return homeFlg;
	}

	/**
	 * Writes "stage3_0" to "stage3_12" in exactly the order stateLoad reads them, so the two lists
	 * must change together. For example, key 0 is viewMode, key 7 is view6 and key 12 is polygon.
	 * It then stores up to three photos as JPEG files.
	 */
	private void stateSave(){
		// pref is already set in onCreate; this check only matters if the method is reached
		// without it.
		if (pref == null) {
			pref = this.getSharedPreferences("save_data",Context.MODE_PRIVATE);
		}
		if (editor == null) {
			editor = pref.edit();
		}
		editor.putBoolean("exist_save_2",true);
		editor.putBoolean("exist_save_-1",true);
		int key = 0;
		// The int and boolean arguments are autoboxed to Integer and Boolean, and putValueToEditor
		// chooses the editor call by those types.
		putValueToEditor(key++,viewMode);
		
		putValueToEditor(key++,view2Flg1);
		putValueToEditor(key++,view2);
		putValueToEditor(key++,view3Flg1);
		putValueToEditor(key++,view3AnimFlg);
		putValueToEditor(key++,view4);
		putValueToEditor(key++,view4Flg1);
		putValueToEditor(key++,view6);
		putValueToEditor(key++,view8);
		putValueToEditor(key++,view10);
		putValueToEditor(key++,sunFlg);
		putValueToEditor(key++,polygonFlg);
		// 読込側はintで読むためintで保存する
		putValueToEditor(key++,(int) polygon);
		
		// commit writes the preferences to storage synchronously, before the photo files are
		// written.
		editor.commit();
		
		byte[][] image_file = new byte[3][];
		// Uses JPEG quality 80. The first exception, such as a missing bitmap in a slot, is logged
		// and stops the loop, so later slots are not written.
		for(int bit_cnt=0;bit_cnt < 3; bit_cnt++){
			try {
				image_file[bit_cnt] = bmp2data(Camera.mPhotoBitmaps[bit_cnt],
						Bitmap.CompressFormat.JPEG, 80);
				writeDataFile("stage" + 4 + "_file.jpg" + bit_cnt,image_file[bit_cnt]);
			} catch (Exception e) {
				Log.e("", e.toString());
				break;
			}
		}
	}
	
	/**
	 * Chooses the editor call by runtime type. Any other type, such as Byte, matches no branch and
	 * is skipped without an error, which is why polygon is cast to int before the call.
	 */
	private void putValueToEditor(int key,Object object){
		if(object instanceof Integer){
			editor.putInt("stage3_" + key,((Integer) object).intValue());
		}
		if(object instanceof Boolean){
			editor.putBoolean("stage3_" + key,((Boolean) object).booleanValue());
		}
			//Stringは未使用の為とりあえず記述
		if(object instanceof String){
			editor.putString("stage3_" + key,(String) object);
		}
	}


	/**
	 * Reads in stateSave's key order, with default 1 for view states and viewMode, false for flags
	 * and 0 for polygon. It relies on pref, which onCreate sets before the origin switch calls
	 * this.
	 */
	private void stateLoad(){
		int key = 0;
		
		viewMode = pref.getInt("stage3_" + key++,1);
		
		view2Flg1 = pref.getBoolean("stage3_" + key++,false);
		view2 = pref.getInt("stage3_" + key++,1);
		view3Flg1 = pref.getBoolean("stage3_" + key++,false);
		view3AnimFlg = pref.getBoolean("stage3_" + key++,false);
		view4 = pref.getInt("stage3_" + key++,1);
		view4Flg1 = pref.getBoolean("stage3_" + key++,false);
		view6 = pref.getInt("stage3_" + key++,1);
		view8 = pref.getInt("stage3_" + key++, 1);
		view10 = pref.getInt("stage3_" + key++,1);
		sunFlg = pref.getBoolean("stage3_" + key++,false);
		polygonFlg = pref.getBoolean("stage3_" + key++,false);
		polygon = (byte)pref.getInt("stage3_" + key++,0);
		
		
		// Replaces Camera's photo array with a new three-slot array. A missing or unreadable file
		// prints its stack trace and leaves that slot null.
		Camera.mPhotoBitmaps = new Bitmap[3];
		for (int camera_cnt = 0; camera_cnt < 3; camera_cnt++) {
			try {

				Camera.mPhotoBitmaps[camera_cnt] = data2bmp(readDataFile("stage" + 4
								+ "_file.jpg" + camera_cnt));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
	}

	/**
	 * MODE_PRIVATE replaces any existing file of the same name. On failure the stream is closed
	 * and the exception rethrown, so stateSave stops writing further photos.
	 */
	private void writeDataFile(String name, byte[] data) throws Exception {
		OutputStream fos = null;
		try {
			fos = this.openFileOutput(name, Context.MODE_PRIVATE);
			fos.write(data, 0, data.length);
			fos.close();
		} catch (Exception e) {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ex) {
			}
			throw e;
		}
	}
	//ビットマップ
	private static Bitmap data2bmp(byte[] data) {
		// decodeByteArray returns null rather than throwing when the bytes are not a decodable
		// image, so a slot can end up null without any log.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] bmp2data(Bitmap src, Bitmap.CompressFormat format, int quality) {
		// The bitmap is compressed in full into memory before the bytes are returned for writing.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		src.compress(format, quality, os);
		return os.toByteArray();
	}
	//name:ファイル名
	private byte[] readDataFile(String name) throws Exception {
		// Reads in 102400-byte chunks until read returns -1. For example, if each read fills the
		// buffer, a 250000-byte file arrives as 102400 + 102400 + 45200 bytes.
		InputStream fis = null;
		try {
			fis = openFileInput(name);
			byte[] buffer = new byte[102400];
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			for (int size; (size = fis.read(buffer)) > 0; ) {
				data.write(buffer, 0, size);
			}
			fis.close();
			fis = null;
			return data.toByteArray();
		} catch (Exception e) {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception ex) {
			}
			// The rethrown exception reaches stateLoad's catch, which leaves that photo slot null.
			throw e;
		}
	}
}

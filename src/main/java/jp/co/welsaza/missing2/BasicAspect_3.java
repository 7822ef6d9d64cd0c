/*
 * Runs the stage-three room screen as six wall views (MODE1 to MODE6) arranged in a ring. The left
 * and right buttons or the D-pad step through the ring, and each view is drawn as a background
 * plus two overlay ImageViews chosen from static puzzle flags and from ZoomAspect_3 state queries.
 * On ACTION_UP, taps outside the buttons are tested against fixed pixel rectangles for the current
 * view. A hit can pick up an item (set a flag, call ItemList.setItemState, show the pickup
 * dialog), open a ZoomAspect_3 view, or show a line in the mutter TextView. Every screen change
 * sends movement_origin=MO_BASE and view_mode, then finishes this activity, and onCreate reads
 * those extras back when the other screen returns. resetBasic saves state through stateSave and
 * then clears the flags; loadData restores the flags and the three photo files when the screen is
 * opened with MO_LOAD.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

/* ステージ 3の基本表示画面 */

public class BasicAspect_3 extends Activity implements View.OnTouchListener {

	// 呼出元識別定数
	public static final int MO_BASE = 31;
	/**
	 * These values are matched in onCreate against the movement_origin extra to decide how
	 * viewMode is set. MO_BASE is the value this screen sends whenever it starts another screen.
	 */
	public static final int MO_ZOOM = 32;
	public static final int MO_ITEM = 33;
	public static final int MO_PC = 34;
	public static final int MO_INTERLUDE = 35;
	public static final int MO_HELP = 36;
	public static final int MO_ALBUM = 37;
	public static final int MO_LOAD = 38;

	// フォーカス定数
	public static final int ITEM = 1;
	/**
	 * Values for the focus field. DPAD_UP sets ITEM, DPAD_LEFT sets LEFT, DPAD_RIGHT or DPAD_DOWN
	 * sets RIGHT, and 0 means nothing is focused.
	 */
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	public static final int UNDER = 4;
	// 表示定数
	public static final int MODE1 = 1;
	/**
	 * Each view number selects one background set. changeViewRight steps 1→2→3→4→5→6→1 and
	 * changeViewLeft steps the same ring in reverse.
	 */
	public static final int MODE2 = 2;
	public static final int MODE3 = 3;
	public static final int MODE4 = 4;
	public static final int MODE5 = 5;
	public static final int MODE6 = 6;

	/**
	 * Current wall view. Other screens receive it as view_mode, and stateSave persists it so
	 * loadData can restore it.
	 */
	private int viewMode; // 表示モード
	/**
	 * Starts at 0 and is set back to 0 after every DPAD_CENTER, so pressing center again with no
	 * new direction key does nothing.
	 */
	private int focus; // フォーカス
	// 直前に選択したアイテム
	private byte item;
	// アイテム取得フラグ
	private static boolean getBatteryLiquidFlg = false;
	/**
	 * The puzzle flags are static, so they keep their values across the finish-and-restart cycle
	 * of every screen change. Only resetBasic and loadData overwrite them as a group.
	 */
	private static boolean getCardKey03Flg = false;
	// 姿見状態
	private static boolean girlStateFlg = false;

	// ロッカー状態
	private static boolean lockerAState = false;
	/**
	 * Which locker in view 5 is open. Opening the left locker clears lockerBState, and the right
	 * locker opens only while both are closed, so the touch code never marks both open. Entering
	 * view 5 closes both.
	 */
	private static boolean lockerBState = false;
	private static boolean getBattery03Flg = false;
	private static boolean getCrankFlg = false;
	/**
	 * Becomes true the first time the left locker is opened with OLD_KEY_03 equipped. After that
	 * the locker opens without the key.
	 */
	private static boolean usedOldKey03Flg = false;
	/**
	 * Copied from the pc_clear extra when returning with MO_PC. While true, view 2 uses its third
	 * background and the hidden-passage tap finishes the stage.
	 */
	private static boolean clearPCFlg = false;

	/**
	 * Read from the "mutter" preference in each onCreate. Every write to the mutter TextView in
	 * this class is guarded by this flag.
	 */
	private static boolean mutterFlg = false;
	private TextView text;

	// ステージ3クリアフラグ
	private boolean stage3_clear = false;

	// homeボタン
	private static boolean homeFlg = false;

	/**
	 * Set when the girl is moved while mutter is on. The next ACTION_UP in view 5 or 6 shows the
	 * before-move or after-move line once and clears the flag, and the view changes into or out of
	 * view 5 also clear it.
	 */
	private boolean girlMove = false;

	// 背景
	private Drawable drawCamera;
	// パーツ1
	private Drawable partsCamera;
	// パーツ2
	private Drawable partsCamera2;

	// フェードインアウト用
	private AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

	// 選択した装備品のイメージ
	private ImageView itemView;
	// 装備品枠
	private ImageView equipFrame;
	// 背景
	private FrameLayout main;
	// 主画面の左上（主にアイテムオブジェ、状態による背景の追加表示を行う）
	private ImageView mainView;
	// 主画面の右上（主にアイテムオブジェ、状態による背景の追加表示を行う）
	private ImageView mainView2;
	// 下のボタン群
	private ImageView bottomL;
	private ImageView bottomC;
	private ImageView bottomR;

	// アラートダイアログ
	private AlertDialog alertDialog;
	// アラートダイアログに表示されるイメージ
	private ImageView itemDialog;
	// アラートダイアログに表示されるアイテム名
	private TextView nameDialog;
	// カメラ
	private Camera came;

	/**
	 * The "save_data" preference file holds the mutter setting, the stage number and the saved
	 * puzzle state. Mode 0 is MODE_PRIVATE.
	 */
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseaspect);

		// 画面パーツを取得
		main = (FrameLayout) findViewById(R.id.main);
		mainView = (ImageView) findViewById(R.id.ImageMain);
		mainView2 = (ImageView) findViewById(R.id.ImageMain2);
		equipFrame = (ImageView) findViewById(R.id.itemIcon);
		itemView = (ImageView) findViewById(R.id.itemDisp);

		main = (FrameLayout) findViewById(R.id.main);
		mainView = (ImageView) findViewById(R.id.ImageMain);
		equipFrame = (ImageView) findViewById(R.id.itemIcon);
		itemView = (ImageView) findViewById(R.id.itemDisp);

		// Opened before the movement_origin switch because the MO_INTERLUDE and MO_LOAD branches
		// both read or edit these preferences.
		pref = getSharedPreferences("save_data", 0);
		// つぶやきフラグの取得
		mutterFlg = pref.getBoolean("mutter", false);

		// つぶやきを表示する
		text = (TextView) this.findViewById(R.id.text);

		// With mutter on, the text area gets its stage-3 background. With mutter off it is left as
		// the layout defines it.
		if (mutterFlg) {
			text.setBackgroundResource(R.drawable.tubuyaki3);
		}

		// 広告部分取得
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.ad_container);

		// フェードイン・フェードアウト設定
		alpha = new AlphaAnimation(1.0f, 0.0f);
		// With CycleInterpolator(1) the interpolated time follows one sine cycle, and alpha is 1
		// minus that value. At 500 ms the value is 1, so the view is transparent; at 1000 ms and
		// at 2000 ms it is 0, so the view is opaque. The animation therefore fades the room out
		// and back in and ends fully visible.
		alpha.setDuration(2000);
		alpha.setInterpolator(new CycleInterpolator(1));

		// Lets the main layout take focus, which the D-pad handling in onKeyDown relies on.
		main.setFocusable(true);

		// Stays true while an instance is alive. onDestroy sets it back to false, and getHomeFlg
		// exposes it to other classes.
		homeFlg = true;

		try {
			// For an intent without extras, b is null; the exception that follows is caught below
			// and viewMode keeps its current value.
			Bundle b = getIntent().getExtras();
			// Origins not listed here, such as MO_BASE, leave viewMode unchanged.
			switch (b.getInt("movement_origin")) {
			// 呼出元が拡大画面の場合
			case MO_ZOOM:
				// 表示モードを設定
				viewMode = b.getInt("view_mode");
				break;
			// 呼出元が装備品画面の場合
			case MO_ITEM:
				// 表示モードを設定
				viewMode = b.getInt("view_mode");
				break;
			// 呼出元がせつめお画面の場合
			case MO_HELP:
				// 表示モードを設定
				viewMode = b.getInt("view_mode");
				break;
			// 呼出元がアルバム画面の場合
			case MO_ALBUM:
				// 表示モードを設定
				viewMode = b.getInt("view_mode");
				break;
			// A fresh start of the stage. It deletes the three saved photo files, clears the
			// switch puzzle flag and the PcPuzzleExist key, and opens on view 1.
			case MO_INTERLUDE:
				// ファイルを削除
				for (int file_cnt = 0; file_cnt < 3; file_cnt++) {
					// The file names are the base name with the index appended, for example
					// "stage3_file.jpg0". stateSave writes these same three names.
					this.deleteFile("stage3_file.jpg" + file_cnt);
				}

				SwitchPuzzle.switchClearFlg = false;

				// ステージ初期化
				viewMode = MODE1;

				editor = pref.edit();
				editor.remove("PcPuzzleExist");
				editor.commit();

				break;
			// Returning from the PC screen always lands on view 6. getBoolean yields false when
			// pc_clear is absent.
			case MO_PC:
				// 表示モードを設定
				viewMode = MODE6;
				// PCのクリア引き継ぎ
				clearPCFlg = b.getBoolean("pc_clear");
				break;
			// loadData sets viewMode and the flags before the render switch below runs. The zoom
			// state and the equipped item are then restored through their own classes.
			case MO_LOAD:
				loadData();

				// 拡大画面の状態を読み込む
				ZoomAspect_3.stateLoad(this);

				// 前回の装備アイテムを取得
				ItemList.itemLoad(1, this);
				break;
			}
		} catch (Exception e) {
		}

		equipFrame.setImageResource(R.drawable.item_frame3);
		equipFrame.setOnTouchListener(this);

		// The equipped item is read again here and replaces any value loadData put in item. The
		// left-locker check in onTouchEvent compares against this value.
		item = new ItemList().getEquipItem();

		// An item value not listed below leaves itemView showing whatever the layout gave it.
		switch (item) {
		case ItemList.BATTERY_LIQUID:
			itemView.setImageResource(R.drawable.cp3_battery_liquid_b);
			break;
		case ItemList.HOURGLASS:
			itemView.setImageResource(R.drawable.cp3_hourglass_b);
			break;
		case ItemList.MAGNET:
			itemView.setImageResource(R.drawable.cp3_magnet_b);
			break;
		case ItemList.CARD_KEY_03:
			itemView.setImageResource(R.drawable.cp3_card_key_03_b);
			break;
		case ItemList.BATTERY_03:
			itemView.setImageResource(R.drawable.cp3_battery_03_b);
			break;
		case ItemList.CRANK:
			itemView.setImageResource(R.drawable.cp3_crank_b);
			break;
		case ItemList.CRANK_PLUG:
			itemView.setImageResource(R.drawable.cp3_crank_plug_b);
			break;
		case ItemList.OLD_KEY_03:
			itemView.setImageResource(R.drawable.cp3_old_key_03_b);
			break;
		case ItemList.BATTERY_03_ON:
			itemView.setImageResource(R.drawable.cp3_battery_03_on_b);
			break;
		case ItemList.PLUG:
			itemView.setImageResource(R.drawable.cp3_plug_b);
			break;
		case ItemList.NO_ITEM:
			itemView.setImageResource(R.drawable.no_image);
			break;
		}

		// 各状態ごとの表示内容・処理内容
		switch (viewMode) {
		// Draws the starting view. changeViewLeft and changeViewRight repeat the same per-view
		// drawing, so a change to one view's images must be made in all three places.
		case MODE1:
			// 状態1（ベース画像指定）
			main.setBackgroundResource(R.drawable.cp3_base_view1_state1);

			// The generator cover overlay is shown until ZoomAspect_3 reports that the cover state
			// is set.
			if (!new ZoomAspect_3().getCoverState()) {
				mainView.setImageResource(R.drawable.cp3_base_view1_parts_generator_cover);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			mainView2.setImageResource(R.drawable.no_image);

			break;
		// Picks one of three backgrounds. With the generator off it uses state1. With the
		// generator on and the PC not cleared it uses state2. With the generator on and the PC
		// cleared it uses state3.
		case MODE2:
			// 状態2（ベース画像指定）

			if (!(new ZoomAspect_3().getGeneratorState())) {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state1);
			} else if (new ZoomAspect_3().getGeneratorState() && !clearPCFlg) {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state2);
			} else {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state3);
			}

			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			break;
		case MODE3:
			// 状態3（ベース画像指定）
			main.setBackgroundResource(R.drawable.cp3_base_view3_state1);

			// 1.バッテリー
			if (!getBatteryLiquidFlg) {
				// The battery liquid is drawn only until it is picked up in this view. After that,
				// getBatteryLiquidFlg keeps it hidden in every later redraw.
				mainView.setImageResource(R.drawable.cp3_base_view3_parts_battery_liquid);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}
			// 2.カードキー
			if (!getCardKey03Flg && new ZoomAspect_3().getMagnetState()) {
				// The card key appears only while the magnet state is set and the key has not yet
				// been taken, which is the same condition the tap handler uses to pick it up.
				mainView2
						.setImageResource(R.drawable.cp3_base_view3_parts_card_key);
			} else {
				mainView2.setImageResource(R.drawable.no_image);
			}

			break;
		case MODE4:
			// 状態4（ベース画像指定）
			main.setBackgroundResource(R.drawable.cp3_base_view4_state1);

			// イメージを破棄

			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			break;
		case MODE5:
			// 状態5（ベース画像指定）
			lockerAState = false;
			lockerBState = false;
			main.setBackgroundResource(R.drawable.cp3_base_view5_state1);

			if (!girlStateFlg) {
				// 1.少女
				mainView.setImageResource(R.drawable.cp3_base_view5_parts_girl);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			mainView2.setImageResource(R.drawable.no_image);

			break;
		// The generator state chooses the background. The girl and card key overlays show only
		// after the girl has been moved here and after ZoomAspect_3 reports the card key state.
		case MODE6:
			// 状態6（ベース画像指定）
			if (!new ZoomAspect_3().getGeneratorState()) {
				main.setBackgroundResource(R.drawable.cp3_base_view6_state1);
			} else {
				main.setBackgroundResource(R.drawable.cp3_base_view6_state2);
			}

			// 1.少女
			if (!girlStateFlg) {
				mainView.setImageResource(R.drawable.no_image);
			} else {
				mainView
						.setImageResource(R.drawable.cp3_base_view6_parts_girl_after_move);
			}
			// 2.カードキー
			if (!new ZoomAspect_3().getCardKey03State()) {
				mainView2.setImageResource(R.drawable.no_image);
			} else {
				mainView2
						.setImageResource(R.drawable.cp3_base_view6_parts_card_key);
			}
			break;
		}

		// ボタンを初期化、キーリスナを登録
		bottomL = (ImageView) findViewById(R.id.bottomLeft);
		// The left, center and right buttons all route to onTouch. Only the left and right buttons
		// have handlers there.
		bottomL.setOnTouchListener(this);

		bottomC = (ImageView) findViewById(R.id.bottomCenter);
		bottomC.setOnTouchListener(this);

		bottomR = (ImageView) findViewById(R.id.bottomRight);
		bottomR.setOnTouchListener(this);

		// 基本状態
		bottomL.setImageResource(R.drawable.leftbutton_default);
		bottomC.setImageResource(R.drawable.center_2nd);
		bottomR.setImageResource(R.drawable.rightbutton_default);

		// One pickup dialog is built here and reused for every item. Each pickup sets its image
		// and name and then calls show.
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout1 = inflater.inflate(R.layout.custom_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		// アラートダイアログの内容設定
		aDialog.setView(layout1);
		alertDialog = aDialog.create();
		// ダイアログ内のイメージを取得
		itemDialog = (ImageView) layout1.findViewById(R.id.image);
		// Touching the dialog's image or its name closes it through the last check in onTouch.
		itemDialog.setOnTouchListener(this);
		// ダイアログ内のアイテム名を取得
		nameDialog = (TextView) layout1.findViewById(R.id.item_name);
		nameDialog.setOnTouchListener(this);
	}

	// タッチイベント処理
	public boolean onTouch(View v, MotionEvent event) {
		// Runs for every event, including ACTION_DOWN, so the mutter text is cleared as soon as a
		// control is pressed.
		if (mutterFlg) {
			// つぶやきを初期化
			text.setText(R.string.text_empty);
		}

		// （移動先の画像、処理内容、移動時の場合処理を書く）
		if (v == bottomL) {
			// ACTION_DOWN only shows the pressed image. The view change happens on ACTION_UP, and
			// both buttons and the item frame are reset to their default images there.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bottomL.setImageResource(R.drawable.leftbutton_select);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				bottomR.setImageResource(R.drawable.rightbutton_default);
				bottomL.setImageResource(R.drawable.leftbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);

				// 左へ移動処理
				if (mutterFlg) {
					text.setText(R.string.text_empty);
				}

				changeViewLeft();

			}
		}
		if (v == bottomR) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bottomR.setImageResource(R.drawable.rightbutton_select);
			}

			// Mirrors the left button and moves one view right around the ring.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				bottomR.setImageResource(R.drawable.rightbutton_default);
				bottomL.setImageResource(R.drawable.leftbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);

				// 右へ移動処理
				if (mutterFlg) {
					text.setText(R.string.text_empty);
				}

				changeViewRight();

			}
		}
		// Releasing the item frame opens ItemList with the current viewMode. This screen then
		// finishes, so coming back rebuilds it through onCreate with the MO_ITEM branch.
		if (v == equipFrame) {
			if (mutterFlg) {
				text.setText(R.string.text_empty);
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				equipFrame.setImageResource(R.drawable.equipment_select);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				bottomR.setImageResource(R.drawable.rightbutton_default);
				bottomL.setImageResource(R.drawable.leftbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);

				// クリックした状態ではBGMを切り替えないように
				CommonData.BGMSwitch = true;

				Intent i = new Intent();
				i.setClass(this, ItemList.class);
				i.putExtra("movement_origin", MO_BASE);
				i.putExtra("view_mode", viewMode);

				// 画面を遷移
				startActivity(i);
				finish();

			}
		}

		// Closes the pickup dialog when either of its registered views is touched.
		if (v == itemDialog || v == nameDialog) {
			alertDialog.dismiss();
		}

		// Returning true consumes ACTION_DOWN, which is what allows the same view to receive the
		// matching ACTION_UP.
		return true;
	}

	// タッチイベントの処理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is processed. Every other action returns true without calling the default
		// handler.
		boolean handled = true;

		if (mutterFlg) {
			// つぶやきを初期化
			text.setText(R.string.text_empty);
		}

		// The rectangles are compared to the event's raw pixel coordinates with no scaling. Each
		// test is independent, so overlapping rectangles can all fire on one tap. In view 3, a tap
		// at (80, 220) lies inside both the shelf box and the battery box: the shelf line is set
		// first, then the battery pickup clears it and shows the dialog.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (viewMode) {
			case MODE1:

				if (mutterFlg) {
					// Sets a default line first. Any rectangle that is hit later overwrites it.
					text.setText(R.string.nothing);
				}

				// （表示座標・画像指定・処理内容を指定）
				// 姿見設置ポイント処理
				if (0 <= event.getX() && event.getX() <= 91
						&& 151 <= event.getY() && event.getY() <= 325) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// クリックした状態ではBGMを切り替えないように
					CommonData.BGMSwitch = true;

					Intent i = new Intent(this, ZoomAspect_3.class);

					// 表示状態（今回は状態1）
					int to_mode = 1;
					i.putExtra("movement_origin", MO_BASE);
					i.putExtra("view_mode", to_mode);

					// 拡大画面に遷移
					startActivity(i);
					finish();
				}

				if (193 <= event.getX() && event.getX() <= 281
						&& 170 <= event.getY() && event.getY() <= 316) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// クリックした状態ではBGMを切り替えないように
					CommonData.BGMSwitch = true;

					Intent i = new Intent(this, ZoomAspect_3.class);

					// 表示状態
					int to_mode = 2;
					i.putExtra("movement_origin", MO_BASE);
					i.putExtra("view_mode", to_mode);

					// 拡大画面に遷移
					startActivity(i);
					finish();
				}

				break;

			case MODE2:

				// （表示座標・画像指定・処理内容を指定）
				if (mutterFlg) {
					text.setText(R.string.nothing);
				}

				// 発電機
				if (8 <= event.getX() && event.getX() <= 74
						&& 212 <= event.getY() && event.getY() <= 296
						&& mutterFlg) {

					// つぶやきを初期化
					text.setText(R.string.text_empty);

					// スイッチの状態でテキスト表示を変更
					if (new ZoomAspect_3().getGeneratorState()) {
						text.setText(R.string.cp3_generator_on);
					} else {
						text.setText(R.string.cp3_generator_off);
					}
				}

				// 本棚
				if (220 <= event.getX() && event.getX() <= 299
						&& 163 <= event.getY() && event.getY() <= 341) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// クリックした状態ではBGMを切り替えないように
					CommonData.BGMSwitch = true;

					Intent i = new Intent(this, ZoomAspect_3.class);

					// 表示状態
					int to_mode = 3;
					i.putExtra("movement_origin", MO_BASE);
					i.putExtra("view_mode", to_mode);

					// 拡大画面に遷移
					startActivity(i);
					finish();
				}

				// 隠し通路
				if (113 <= event.getX() && event.getX() <= 183
						&& 116 <= event.getY() && event.getY() <= 223) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// Finishes the stage. stage3_clear is set before resetBasic so that resetBasic
					// skips saving. The flags and the zoom, camera and item state are then reset,
					// and DemoStory starts with CLEAR_ROOM2. Without the PC cleared, the tap only
					// shows the elevator line.
					if (clearPCFlg) {
						editor = pref.edit();
						// Records 3 under "stage" in save_data before the state reset runs.
						editor.putInt("stage", 3);
						editor.commit();

						// ステージ3クリアフラグ
						stage3_clear = true;

						// 状態を初期化
						resetBasic();
						new ZoomAspect_3().resetZoom();
						new Album().CameraReset();
						new ItemList().resetItemState();

						// クリックした状態ではBGMを切り替えないように
						CommonData.BGMSwitch = true;

						Intent i = new Intent(this, DemoStory.class);

						i.putExtra("movement_origin", MO_BASE);
						i.putExtra("stage", DemoStory.CLEAR_ROOM2);
						startActivity(i);
						finish();
					} else {
						if (mutterFlg) {
							text.setText(R.string.cp3_elevator);
						}
					}
				}
				break;

			case MODE3:
				// （表示座標・画像指定・処理内容を指定）
				if (mutterFlg) {
					text.setText(R.string.nothing);
				}

				// 本棚
				if (2 <= event.getX() && event.getX() <= 126
						&& 101 <= event.getY() && event.getY() <= 250) {
					if (mutterFlg) {
						text.setText(R.string.cp3_shelf);
					}
				}

				// バッテリー
				if (53 <= event.getX() && event.getX() <= 103
						&& 207 <= event.getY() && event.getY() <= 260) {

					// The battery can be picked up only once. Setting the flag keeps the overlay
					// hidden when this view is redrawn.
					if (!getBatteryLiquidFlg) {
						mainView.setImageResource(R.drawable.no_image);
						if (mutterFlg) {
							text.setText(R.string.text_empty);
						}
						getBatteryLiquidFlg = true;

						ItemList itemList = new ItemList();
						// インベントリー追加
						itemList.setItemState(ItemList.BATTERY_LIQUID, ItemList.STATE_HAVE);

						// アイテムを取得した際のダイアログ表示
						itemDialog.setImageResource(R.drawable.cp3_battery_liquid_d);
						nameDialog.setText(R.string.batteryLiquid);
						alertDialog.show();
					}
				}

				// カードキー
				if (214 <= event.getX() && event.getX() <= 260
						&& 185 <= event.getY() && event.getY() <= 275) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// The tap picks up the key only while the magnet state is set and the key is
					// still there. In every other case it opens zoom view 7, including after the
					// key has been taken.
					if (!((new ZoomAspect_3().getMagnetState()) && !getCardKey03Flg)) {
						// クリックした状態ではBGMを切り替えないように
						CommonData.BGMSwitch = true;

						Intent i = new Intent(this, ZoomAspect_3.class);

						// 表示状態
						int to_mode = 7;
						i.putExtra("movement_origin", MO_BASE);
						i.putExtra("view_mode", to_mode);

						// 拡大画面に遷移
						startActivity(i);
						finish();
					} else {
						// Marks the key as taken, so the MODE3 redraw no longer shows it and later
						// taps open the zoom view instead.
						getCardKey03Flg = true;
						mainView2.setImageResource(R.drawable.no_image);

						ItemList itemList = new ItemList();
						// インベントリー追加
						itemList.setItemState(ItemList.CARD_KEY_03, ItemList.STATE_HAVE);

						// アイテムを取得した際のダイアログ表示
						itemDialog.setImageResource(R.drawable.cp3_card_key_03_d);
						nameDialog.setText(R.string.cardKey03);
						alertDialog.show();
					}
				}
				break;

			case MODE4:
				// （表示座標・画像指定・処理内容を指定）
				if (mutterFlg) {
					text.setText(R.string.nothing);
				}

				// 地球儀
				if (186 <= event.getX() && event.getX() <= 248
						&& 237 <= event.getY() && event.getY() <= 268) {

					if (mutterFlg) {
						text.setText(R.string.cp3_planet_object);
					}
				}

				// 姿見
				if (29 <= event.getX() && event.getX() <= 150
						&& 144 <= event.getY() && event.getY() <= 234) {
					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// クリックした状態ではBGMを切り替えないように
					CommonData.BGMSwitch = true;

					Intent i = new Intent(this, ZoomAspect_3.class);

					// 表示状態
					int to_mode = 8;
					i.putExtra("movement_origin", MO_BASE);
					i.putExtra("view_mode", to_mode);

					// 拡大画面に遷移
					startActivity(i);
					finish();
				}

				// 植木鉢
				if (266 <= event.getX() && event.getX() <= 291
						&& 315 <= event.getY() && event.getY() <= 356) {
					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// クリックした状態ではBGMを切り替えないように
					CommonData.BGMSwitch = true;

					Intent i = new Intent(this, ZoomAspect_3.class);

					// 表示状態
					int to_mode = 9;
					i.putExtra("movement_origin", MO_BASE);
					i.putExtra("view_mode", to_mode);

					// 拡大画面に遷移
					startActivity(i);
					finish();
				}

				break;

			case MODE5:
				// （表示座標・画像指定・処理内容を指定）
				if (mutterFlg) {
					// Gives the before-move line once after the girl has been moved, then falls
					// back to the default line.
					if (girlMove) {
						text.setText(R.string.cp3_girl_before_move);
						girlMove = false;
					} else {
						text.setText(R.string.nothing);
					}
				}

				// ロッカー
				if (7 <= event.getX() && event.getX() <= 71
						&& 196 <= event.getY() && event.getY() <= 251) {
					// ロッカー（？）
					if (item == ItemList.OLD_KEY_03 && !lockerAState) {
						// This branch runs only with OLD_KEY_03 equipped and the left locker
						// closed. It records that the key has been used, opens the locker, and
						// shows the battery until it is picked up.
						if (mutterFlg) {
							text.setText(R.string.text_empty);
						}
						lockerAState = true;
						lockerBState = false;

						usedOldKey03Flg = true;
						main.setBackgroundResource(R.drawable.cp3_base_view5_state2);
						if (!girlStateFlg) {
							mainView.setImageResource(R.drawable.cp3_base_view5_parts_girl);
						}
						if (!getBattery03Flg) {
							mainView2.setImageResource(R.drawable.cp3_base_view5_parts_battery);
						} else {
							mainView2.setImageResource(R.drawable.no_image);
						}
					}

					// Reopens the left locker without the key once it has been used. The first
					// branch sets lockerAState, so both branches never run on the same tap.
					if (7 <= event.getX() && event.getX() <= 71
							&& 196 <= event.getY() && event.getY() <= 251
							&& usedOldKey03Flg && !lockerAState) {
						if (mutterFlg) {
							text.setText(R.string.text_empty);
						}

						lockerAState = true;
						lockerBState = false;

						main.setBackgroundResource(R.drawable.cp3_base_view5_state2);
						if (!girlStateFlg) {
							mainView.setImageResource(R.drawable.cp3_base_view5_parts_girl);
						}
						if (!getBattery03Flg) {
							mainView2
									.setImageResource(R.drawable.cp3_base_view5_parts_battery);
						} else {
							mainView2.setImageResource(R.drawable.no_image);
						}
					}
				}

				if (125 <= event.getX() && event.getX() <= 158
						&& 196 <= event.getY() && event.getY() <= 260
						&& usedOldKey03Flg && lockerAState) {
					// Closing the left locker restores the closed background and hides the battery
					// overlay.
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}
					lockerAState = false;

					main.setBackgroundResource(R.drawable.cp3_base_view5_state1);
					mainView2.setImageResource(R.drawable.no_image);
				}

				if (3 <= event.getX() && event.getX() <= 51
						&& 190 <= event.getY() && event.getY() <= 260
						&& !lockerAState && !usedOldKey03Flg && mutterFlg) {
					// The locked line is shown only while the key has never been used and the
					// locker is closed.
					text.setText(R.string.lock);
				}

				// ロッカー（取ってってになってる）
				if (99 <= event.getX() && event.getX() <= 145
						&& 183 <= event.getY() && event.getY() <= 248) {
					// The right locker opens only when both lockers are closed. The girl overlay
					// is hidden while it is open, and the crank is shown until it has been taken.
					if (!lockerAState && !lockerBState) {

						// つぶやきを初期化
						if (mutterFlg) {
							text.setText(R.string.text_empty);
						}
						lockerAState = false;
						lockerBState = true;

						main.setBackgroundResource(R.drawable.cp3_base_view5_state3);
						mainView.setImageResource(R.drawable.no_image);

						if (!getCrankFlg) {

							mainView2
									.setImageResource(R.drawable.cp3_base_view5_parts_crank);
						} else {
							mainView2.setImageResource(R.drawable.no_image);
						}
					}
				}

				// Closing the right locker restores the girl overlay if she has not been moved.
				// The else-if chain matters here: the girl box (171–223, 133–219) overlaps the
				// close box (196–234, 184–242), and a tap at (200, 200) with the locker open only
				// closes it.
				if (196 <= event.getX() && event.getX() <= 234
						&& 184 <= event.getY() && event.getY() <= 242
						&& lockerBState) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					lockerBState = false;

					main.setBackgroundResource(R.drawable.cp3_base_view5_state1);

					if (!girlStateFlg) {
						mainView.setImageResource(R.drawable.cp3_base_view5_parts_girl);
					}

					mainView2.setImageResource(R.drawable.no_image);

				}
				// 少女
				else if (171 <= event.getX() && event.getX() <= 223
						&& 133 <= event.getY() && event.getY() <= 219
						&& !girlStateFlg && !lockerBState) {
					// フェードイン・フェードアウト
					main.startAnimation(alpha);

					// Moving the girl removes her from view 5. From then on, view 6 draws her
					// after-move image, and tapping her in view 6 clears this flag again.
					girlStateFlg = true;
					mainView.setImageResource(R.drawable.no_image);

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
						girlMove = true;
					}
				}

				// チェック用処理
				else if (172 <= event.getX() && event.getX() <= 222
						&& 154 <= event.getY() && event.getY() <= 200
						&& mutterFlg && girlStateFlg) {
					// Reached only after the girl has moved, because the branch above requires
					// girlStateFlg to be false. The inner box then gives a hint.
					text.setText(R.string.cp3_hint);
				}

				// バッテリー
				if (30 <= event.getX() && event.getX() <= 88
						&& 292 <= event.getY() && event.getY() <= 329
						&& lockerAState && !getBattery03Flg) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					mainView2.setImageResource(R.drawable.no_image);
					getBattery03Flg = true;

					ItemList itemList = new ItemList();
					// インベントリー追加
					itemList.setItemState(ItemList.BATTERY_03, ItemList.STATE_HAVE);

					// アイテムを取得した際のダイアログ表示
					itemDialog.setImageResource(R.drawable.cp3_battery_03_d);
					nameDialog.setText(R.string.battery03);
					alertDialog.show();
				}

				// クランク
				if (100 <= event.getX() && event.getX() <= 143
						&& 254 <= event.getY() && event.getY() <= 288
						&& lockerBState && !getCrankFlg) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					mainView2.setImageResource(R.drawable.no_image);
					getCrankFlg = true;

					ItemList itemList = new ItemList();
					// インベントリー追加
					itemList.setItemState(ItemList.CRANK, ItemList.STATE_HAVE);

					// アイテムを取得した際のダイアログ表示
					itemDialog.setImageResource(R.drawable.cp3_crank_d);
					nameDialog.setText(R.string.crank);
					alertDialog.show();
				}

				if (254 <= event.getX() && event.getX() <= 313
						&& 111 <= event.getY() && event.getY() <= 257
						&& mutterFlg) {
					// Text only. This box is checked regardless of which locker is open.
					text.setText(R.string.cp3_enter);
				}

				break;

			case MODE6:
				// （表示座標・画像指定・処理内容を指定）
				if (mutterFlg) {
					// Gives the after-move line once after the girl has been moved, then falls
					// back to the default line.
					if (girlMove) {
						text.setText(R.string.cp3_girl_after_move);
						girlMove = false;
					} else {
						text.setText(R.string.nothing);
					}
				}

				// 姿見1
				if (264 <= event.getX() && event.getX() <= 319
						&& 174 <= event.getY() && event.getY() <= 265) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// クリックした状態ではBGMを切り替えないように
					CommonData.BGMSwitch = true;

					Intent i = new Intent(this, ZoomAspect_3.class);

					// 表示状態
					int to_mode = 11;
					i.putExtra("movement_origin", MO_BASE);
					i.putExtra("view_mode", to_mode);

					// 拡大画面に遷移
					startActivity(i);
					finish();
				}

				// パソコン
				if (82 <= event.getX() && event.getX() <= 215
						&& 150 <= event.getY() && event.getY() <= 234) {

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
					}

					// クリックした状態ではBGMを切り替えないように
					CommonData.BGMSwitch = true;

					Intent i = new Intent(this, ZoomAspect_3.class);

					// 表示状態
					int to_mode = 10;
					i.putExtra("movement_origin", MO_BASE);
					// clearPCFlg is also sent as pc_clear. When the screen comes back with MO_PC,
					// onCreate reads pc_clear into clearPCFlg again.
					i.putExtra("pc_clear", clearPCFlg);
					i.putExtra("view_mode", to_mode);

					// 拡大画面に遷移
					startActivity(i);
					finish();
				}

				// 少女
				if (0 <= event.getX() && event.getX() <= 51
						&& 129 <= event.getY() && event.getY() <= 296
						&& girlStateFlg) {
					// The reverse of the view 5 move: the girl leaves view 6, and view 5 draws her
					// again on its next redraw.
					main.startAnimation(alpha);

					girlStateFlg = false;
					mainView.setImageResource(R.drawable.no_image);

					// つぶやきを初期化
					if (mutterFlg) {
						text.setText(R.string.text_empty);
						girlMove = true;
					}
				}
				// スイッチ
				if (235 <= event.getX() && event.getX() <= 259
						&& 176 <= event.getY() && event.getY() <= 242
						&& mutterFlg) {

					// The switch text depends on the generator state, the same state that chooses
					// this view's background.
					if (new ZoomAspect_3().getGeneratorState()) {
						text.setText(R.string.cp3_computer_on);
					} else {
						text.setText(R.string.cp3_computer_off);
					}
				}

				break;
			}

			// 既定の処理を行う
			handled = super.onTouchEvent(event);
		}

		// For ACTION_UP the result comes from the default Activity handling. All other actions
		// report handled.
		return handled;
	}

	// キー操作の処理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// （移動先の画像、処理内容、移動時の場合処理を変更する）
		// 左へ
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// A direction key only moves the highlight and sets focus. Nothing changes view until
			// DPAD_CENTER acts on the focus.
			equipFrame.setImageResource(R.drawable.item_frame3);
			bottomR.setImageResource(R.drawable.rightbutton_default);

			// フォーカスをLEFTへ
			focus = LEFT;
			bottomL.setImageResource(R.drawable.leftbutton_select);
		}

		// 右へ、下へ
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// DPAD_DOWN shares the RIGHT focus with DPAD_RIGHT, because there is no separate
			// target below the buttons.
			equipFrame.setImageResource(R.drawable.item_frame3);
			bottomL.setImageResource(R.drawable.leftbutton_default);

			// フォーカスをRIGHTへ
			focus = RIGHT;
			bottomR.setImageResource(R.drawable.rightbutton_select);
		}

		// 上へ
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);

			// フォーカスをITEMへ
			focus = ITEM;
			equipFrame.setImageResource(R.drawable.equipment_select);
		}

		// 中央
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// With focus 0 nothing happens. ITEM opens ItemList the same way the item frame does,
			// and LEFT or RIGHT move around the ring.
			switch (focus) {
			case ITEM:
				equipFrame.setImageResource(R.drawable.item_frame3);

				// クリックした状態ではBGMを切り替えないように
				CommonData.BGMSwitch = true;

				Intent i = new Intent();
				i.setClass(this, ItemList.class);
				i.putExtra("movement_origin", MO_BASE);
				i.putExtra("view_mode", viewMode);

				// 画面を遷移
				startActivity(i);
				finish();
				break;
			case LEFT:
				bottomL.setImageResource(R.drawable.leftbutton_default);
				// 左へ移動処理
				changeViewLeft();
				break;
			case RIGHT:
				bottomR.setImageResource(R.drawable.rightbutton_default);
				// 右へ移動処理
				changeViewRight();
				break;
			}

			// フォーカスをクリア
			focus = 0;
		}
		boolean keyDown;

		// 戻るボタンのキーイベントを取得
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key asks for confirmation first. On OK it opens StageSelect, resets all
			// state and finishes. resetBasic runs before the other resets, so its saves through
			// ZoomAspect_3.stateSave and ItemList.itemSave happen before resetZoom and
			// resetItemState clear that state.
			AlertDialog.Builder b = new AlertDialog.Builder(this);

			b.setTitle(R.string.caution);
			b.setMessage(R.string.cautionString3);
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(BasicAspect_3.this,
							StageSelect.class);
					startActivity(i);

					// 状態を初期化
					resetBasic();
					new ZoomAspect_3().resetZoom();
					new Album().CameraReset();
					new ItemList().resetItemState();

					finish();
				}
			});
			b.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			b.show();

			// Returning true without calling super keeps the default back handling from closing
			// this screen while the dialog is open.
			keyDown = true;
		} else {
			keyDown = super.onKeyDown(keyCode, event);
		}

		return keyDown;
	}

	// トラックボール使用時の処理
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Passes trackball events on unchanged. Trackball navigation is handled through the key
		// events in onKeyDown.
		return super.onTrackballEvent(event);
	}

	/**
	 * Moves one view left and redraws it. For example, view 1 wraps to view 6, and view 6 goes to
	 * view 5 with both lockers closed. The drawing for each view must stay the same as in onCreate
	 * and changeViewRight.
	 */
	public void changeViewLeft() {
		switch (viewMode) {
		case MODE1:
			// 表示モードを左へ
			viewMode = MODE6;
			girlMove = false;

			// （画像・状態指定）
			if (!new ZoomAspect_3().getGeneratorState()) {
				main.setBackgroundResource(R.drawable.cp3_base_view6_state1);
			} else {
				main.setBackgroundResource(R.drawable.cp3_base_view6_state2);
			}

			// 1.少女
			if (!girlStateFlg) {
				mainView.setImageResource(R.drawable.no_image);
			} else {
				mainView
						.setImageResource(R.drawable.cp3_base_view6_parts_girl_after_move);
			}
			// 2.カードキー
			if (!new ZoomAspect_3().getCardKey03State()) {
				mainView2.setImageResource(R.drawable.no_image);
			} else {
				mainView2
						.setImageResource(R.drawable.cp3_base_view6_parts_card_key);
			}

			break;

		case MODE2:
			// 表示モードを左へ
			viewMode = MODE1;

			// （画像・状態指定）
			main.setBackgroundResource(R.drawable.cp3_base_view1_state1);

			if (!new ZoomAspect_3().getCoverState()) {
				mainView.setImageResource(R.drawable.cp3_base_view1_parts_generator_cover);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			mainView2.setImageResource(R.drawable.no_image);

			break;

		case MODE3:
			// 表示モードを左へ
			viewMode = MODE2;

			// （画像・状態指定）
			if (!(new ZoomAspect_3().getGeneratorState())) {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state1);
			} else if (new ZoomAspect_3().getGeneratorState() && !clearPCFlg) {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state2);
			} else {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state3);
			}

			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			break;

		case MODE4:
			// 表示モードを左へ
			viewMode = MODE3;

			// （画像・状態指定）
			main.setBackgroundResource(R.drawable.cp3_base_view3_state1);

			if (!getBatteryLiquidFlg) {
				mainView.setImageResource(R.drawable.cp3_base_view3_parts_battery_liquid);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			if (!getCardKey03Flg && new ZoomAspect_3().getMagnetState()) {
				mainView2
						.setImageResource(R.drawable.cp3_base_view3_parts_card_key);
			} else {
				mainView2.setImageResource(R.drawable.no_image);
			}

			break;

		case MODE5:
			// 表示モードを左へ
			viewMode = MODE4;
			girlMove = false;

			// （画像・状態指定）
			main.setBackgroundResource(R.drawable.cp3_base_view4_state1);

			// 画像を破棄
			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			break;

		case MODE6:
			// 表示モードを左へ
			viewMode = MODE5;
			girlMove = false;

			// （画像・状態指定）
			lockerAState = false;
			lockerBState = false;

			main.setBackgroundResource(R.drawable.cp3_base_view5_state1);

			if (!girlStateFlg) {
				// 1.少女
				mainView.setImageResource(R.drawable.cp3_base_view5_parts_girl);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			mainView2.setImageResource(R.drawable.no_image);

			break;
		}
	}

	/**
	 * Moves one view right and redraws it, with view 6 wrapping to view 1. A viewMode outside 1 to
	 * 6 matches no case and nothing changes.
	 */
	public void changeViewRight() {
		switch (viewMode) {
		case MODE1:
			// 表示モードの変更
			viewMode = MODE2;

			// （画像・状態指定）

			if (!(new ZoomAspect_3().getGeneratorState())) {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state1);
			} else if (new ZoomAspect_3().getGeneratorState() && !clearPCFlg) {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state2);
			} else {
				main.setBackgroundResource(R.drawable.cp3_base_view2_state3);
			}

			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			break;

		case MODE2:
			// 表示モードを右へ
			viewMode = MODE3;

			// （画像・状態指定）
			main.setBackgroundResource(R.drawable.cp3_base_view3_state1);

			if (!getBatteryLiquidFlg) {
				mainView.setImageResource(R.drawable.cp3_base_view3_parts_battery_liquid);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			if (!getCardKey03Flg && new ZoomAspect_3().getMagnetState()) {
				mainView2
						.setImageResource(R.drawable.cp3_base_view3_parts_card_key);
			} else {
				mainView2.setImageResource(R.drawable.no_image);
			}

			break;

		case MODE3:
			// 表示モードを右へ
			viewMode = MODE4;

			// （画像・状態指定）
			main.setBackgroundResource(R.drawable.cp3_base_view4_state1);

			mainView.setImageResource(R.drawable.no_image);
			mainView2.setImageResource(R.drawable.no_image);

			break;

		case MODE4:
			// 表示モードを右へ
			viewMode = MODE5;
			// Leaving view 4 for view 5 clears any pending girl line before the new view can show
			// it.
			girlMove = false;
			// （画像・状態指定）
			lockerAState = false;
			lockerBState = false;

			main.setBackgroundResource(R.drawable.cp3_base_view5_state1);

			if (!girlStateFlg) {
				// 1.少女
				mainView.setImageResource(R.drawable.cp3_base_view5_parts_girl);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			mainView2.setImageResource(R.drawable.no_image);

			break;

		case MODE5:
			// 表示モードを右へ
			viewMode = MODE6;
			girlMove = false;

			// （画像・状態指定）
			if (!new ZoomAspect_3().getGeneratorState()) {
				main.setBackgroundResource(R.drawable.cp3_base_view6_state1);
			} else {
				main.setBackgroundResource(R.drawable.cp3_base_view6_state2);
			}

			// 1.少女
			if (!girlStateFlg) {
				mainView.setImageResource(R.drawable.no_image);
			} else {
				mainView
						.setImageResource(R.drawable.cp3_base_view6_parts_girl_after_move);
			}
			// 2.カードキー
			if (!new ZoomAspect_3().getCardKey03State()) {
				mainView2.setImageResource(R.drawable.no_image);
			} else {
				mainView2
						.setImageResource(R.drawable.cp3_base_view6_parts_card_key);
			}

			break;
		case MODE6:
			// 表示モードを右へ
			viewMode = MODE1;

			// （画像・状態指定）
			main.setBackgroundResource(R.drawable.cp3_base_view1_state1);

			if (!new ZoomAspect_3().getCoverState()) {
				mainView.setImageResource(R.drawable.cp3_base_view1_parts_generator_cover);
			} else {
				mainView.setImageResource(R.drawable.no_image);
			}

			mainView2.setImageResource(R.drawable.no_image);
			break;
		}
	}

	/**
	 * Package-level access to the static card key flag for other classes.
	 */
	boolean getCardKey03Flg() {
		return getCardKey03Flg;
	}

	public boolean getMutterFlg() {
		return mutterFlg;
	}

	// オプションメニュー作成
	@Override
	public boolean onCreateOptionsMenu(Menu m) {

		// デフォルトのメニュー作成
		boolean supRetVal = super.onCreateOptionsMenu(m);

		// The item ids 0 to 4 must match the cases in onOptionsItemSelected.
		m.add(0, 0, 0, "Exit");
		m.add(0, 1, 0, "Help");
		m.add(0, 2, 0, "Item");
		m.add(0, 3, 0, "Camera");
		m.add(0, 4, 0, "Album");

		return supRetVal;
	}

	// オプションメニュー選択
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		boolean retVal = true;

		switch (mi.getItemId()) {
		// Exit behaves exactly like the back key: it confirms, then opens StageSelect and resets
		// and saves state through resetBasic.
		case 0:
			new AlertDialog.Builder(this).setTitle(R.string.caution)
					.setMessage(R.string.cautionString3)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							Intent i = new Intent(BasicAspect_3.this,
									StageSelect.class);
							startActivity(i);

							// 状態を初期化
							resetBasic();
							new ZoomAspect_3().resetZoom();
							new Album().CameraReset();
							new ItemList().resetItemState();

							finish();

						}
					}).setNegativeButton("Cancel",

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					}).show();
			break;
		case 1:
			// Help and Item both pass the current viewMode. Their return brings the view back
			// through the MO_HELP or MO_ITEM branch of onCreate.
			CommonData.BGMSwitch = true;

			Intent j = new Intent(this, Help.class);

			j.putExtra("movement_origin", MO_BASE);
			j.putExtra("view_mode", viewMode);

			startActivity(j);
			finish();
			break;

		case 2:
			// クリックした状態ではBGMを切り替えないように
			CommonData.BGMSwitch = true;

			Intent i = new Intent();
			i.setClass(this, ItemList.class);
			i.putExtra("movement_origin", MO_BASE);
			i.putExtra("view_mode", viewMode);

			startActivity(i);
			finish();
			break;
		case 3:
			// カメラを作成
			try {
				// Creates a Camera for each use of this menu item.
				came = new Camera();

			} catch (Exception e) {
			}

			// Takes the Drawables of the three layers currently on screen and passes them to
			// came.setDraw. It then plays the same fade used for the girl move, so the room blinks
			// out and back in.
			drawCamera = main.getBackground();
			partsCamera = mainView.getDrawable();
			partsCamera2 = mainView2.getDrawable();
			came.setDraw(drawCamera, partsCamera, partsCamera2);

			alpha.setDuration(2000);
			alpha.setInterpolator(new CycleInterpolator(1));
			main.startAnimation(alpha);

			break;
		case 4:
			// クリックした状態ではBGMを切り替えないように
			CommonData.BGMSwitch = true;

			// The album screen returns through the MO_ALBUM branch, which restores viewMode from
			// view_mode.
			Intent k = new Intent();
			k.setClass(this, Album.class);
			k.putExtra("movement_origin", MO_BASE);
			k.putExtra("view_mode", viewMode);

			startActivity(k);
			finish();
			break;

		default:
			// Returning false for unknown ids lets other handlers process the item.
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Saves first, unless the stage has just been cleared, and then clears every static puzzle
	 * flag and the switch puzzle. mutterFlg and homeFlg are not touched. The toast appears only
	 * when a save happened.
	 */
	public void resetBasic() {
		// 保存状態
		if (!stage3_clear) {
			stateSave();
			ZoomAspect_3.stateSave(this);

			// 装備品の保存
			ItemList.itemSave(1, this);
			Toast.makeText(this, R.string.toastsave, Toast.LENGTH_SHORT)
			.show();
		}

		new SwitchPuzzle().resetSwitch();
		getBatteryLiquidFlg = false;
		getCardKey03Flg = false;
		girlStateFlg = false;
		lockerAState = false;
		lockerBState = false;
		getBattery03Flg = false;
		getCrankFlg = false;
		usedOldKey03Flg = false;
		clearPCFlg = false;
	}

	@Override
	public void onResume() {
		// Sets the BGM status before starting playback, so startBGM sees the value for this
		// screen. onPause pauses it again.
		super.onResume();
		// BGMステータスを変更
		CommonData.BGMStatus = Missing2Player.BGM_STAGE2;
		CommonData.startBGM(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// BGMを止める
		CommonData.pauseBGM();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the view references held by this instance. homeFlg goes back to false so
		// getHomeFlg reports that no instance is alive.
		itemView.destroyDrawingCache();
		itemView = null;
		equipFrame.destroyDrawingCache();
		equipFrame = null;
		mainView.destroyDrawingCache();
		mainView = null;
		mainView2.destroyDrawingCache();
		mainView2 = null;

		main.destroyDrawingCache();
		main = null;

		bottomL.destroyDrawingCache();
		bottomL = null;
		bottomC.destroyDrawingCache();
		bottomC = null;
		bottomR.destroyDrawingCache();
		bottomR = null;

		text = null;

		homeFlg = false;

	}

	public boolean getHomeFlg() {
		return homeFlg;
	}

	void stateSave() {

		// The preferences and the editor are created on demand, so this method also works when
		// onCreate's paths never opened an editor.
		if (pref == null) {
			pref = getSharedPreferences("save_data", 0);
		}

		if (editor == null) {
			editor = pref.edit();
		}

		editor.putBoolean("exist_save_1", true);
		editor.putBoolean("exist_save_-2", true);

		// The key is "stage2_" plus the position, so this order must match the reads in loadData.
		// For example, viewMode is the eleventh value, so it is stored at index 10 under
		// "stage2_10".
		int index = 0;
		putValueToEditor(index++, getBatteryLiquidFlg);
		putValueToEditor(index++, getCardKey03Flg);
		putValueToEditor(index++, lockerAState);
		putValueToEditor(index++, lockerBState);
		putValueToEditor(index++, getBattery03Flg);
		putValueToEditor(index++, getCrankFlg);
		putValueToEditor(index++, usedOldKey03Flg);
		putValueToEditor(index++, clearPCFlg);
		putValueToEditor(index++, girlStateFlg);
		putValueToEditor(index++, girlMove);
		putValueToEditor(index++, viewMode);
		putValueToEditor(index++, item);
		editor.commit();

		// Each of the three photos is compressed to JPEG at quality 80 and written to
		// "stage3_file.jpg" plus its index. The loop is inside one try, so an exception on one
		// photo is logged and the remaining photos are not written.
		byte[][] image_file = new byte[3][];

		// カメラでとった写真の保存
		try {
			for (int bit_cnt = 0; bit_cnt < 3; bit_cnt++) {
				image_file[bit_cnt] = bmp2data(
						Camera.mPhotoBitmaps[bit_cnt],
						Bitmap.CompressFormat.JPEG, 80);

				writeDataFile("stage3_file.jpg" + bit_cnt,
						image_file[bit_cnt]);
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	/**
	 * Chooses the put method from the runtime type of the boxed value. Only Integer, Boolean and
	 * String values lead to a put.
	 */
	void putValueToEditor(int index, Object object) {
		if (object instanceof Integer)
			editor.putInt("stage2_" + index, (Integer) object);
		if (object instanceof Boolean)
			editor.putBoolean("stage2_" + index, (Boolean) object);
		if (object instanceof String)
			editor.putString("stage2_" + index, (String) object);
	}

	/**
	 * Reads the keys in the same order stateSave wrote them. Missing keys fall back to false, to
	 * MODE1 for viewMode, and to 0 for item.
	 */
	public void loadData() {

		int index = 0;
		getBatteryLiquidFlg = pref.getBoolean("stage2_"
				+ (index++), false);
		getCardKey03Flg = pref.getBoolean("stage2_" + (index++),
				false);
		lockerAState = pref.getBoolean("stage2_" + (index++),
				false);
		lockerBState = pref.getBoolean("stage2_" + (index++),
				false);
		getBattery03Flg = pref.getBoolean("stage2_" + (index++),
				false);
		getCrankFlg = pref.getBoolean("stage2_" + (index++),
				false);
		usedOldKey03Flg = pref.getBoolean("stage2_" + (index++),
				false);
		clearPCFlg = pref.getBoolean("stage2_" + (index++), false);
		girlStateFlg = pref.getBoolean("stage2_" + (index++),
				false);
		girlMove = pref.getBoolean("stage2_" + (index++), false);
		viewMode = pref.getInt("stage2_" + (index++),
				MODE1);
		item = (byte) pref.getInt(
				"stage2_" + (index++), 0);

		// Replaces the photo array with three empty slots. Each file is read in its own try, so a
		// missing or unreadable file leaves only that slot null and the loop continues.
		Camera.mPhotoBitmaps = new Bitmap[3];

		for (int camera_cnt = 0; camera_cnt < 3; camera_cnt++) {

			try {
				Camera.mPhotoBitmaps[camera_cnt] = data2bmp(readDataFile("stage3_file.jpg"
						+ camera_cnt));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ファイル書き込み
	private void writeDataFile(String name, byte[] w) throws Exception {
		// MODE_PRIVATE without append replaces any existing file with the same name, so each save
		// overwrites the previous photo.
		OutputStream out = null;
		try {
			// On a write error the stream is closed and the error is passed on to the caller.
			out = openFileOutput(name, MODE_PRIVATE);
			out.write(w, 0, w.length);
			out.close();
		} catch (Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e2) {
				}
			}

			throw e;

		}
	}

	// ファイル読み取り

	private byte[] readDataFile(String name) throws Exception {

		InputStream in = null;

		try {
			in = openFileInput(name);
			// Reads 100 KB at a time until the end of the file.
			final byte[] w = new byte[100 * 1024];
			final ByteArrayOutputStream result = new ByteArrayOutputStream();
			// The loop stops when read returns -1 at the end of the file. For a 250 KB file read
			// in full chunks, the copies are 102400, 102400 and 51200 bytes.
			for (int size; (size = in.read(w)) > 0; ) {
				result.write(w, 0, size);
			}
			in.close();
			return result.toByteArray();

		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}

			throw e;
		}
	}

	// byte型をbitmap型に変換
	private static Bitmap data2bmp(byte[] data) {

		// BitmapFactory returns null when the bytes cannot be decoded, and that null goes straight
		// into the photo slot.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	// bitmap型→byte型変換
	private static byte[] bmp2data(Bitmap src, Bitmap.CompressFormat format, int quality) {

		// stateSave calls this with JPEG and quality 80. The compressed bytes are collected in
		// memory before being written to the file.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		src.compress(format, quality, os);

		return os.toByteArray();
	}
}

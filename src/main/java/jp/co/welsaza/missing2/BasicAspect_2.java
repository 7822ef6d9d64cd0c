/*
 * Runs one room of a tap-to-explore puzzle stage as an Android screen. The room has five walls
 * (viewMode 1 to 5), which the left and right buttons or the D-pad cycle through. Each wall's
 * background and overlay picture are chosen from static progress flags plus candle and idol state
 * read from ZoomAspect_2. Taps inside fixed pixel rectangles change those flags, grant items
 * through ItemList, write a line into the mutter text, or start another screen and finish this
 * one. Each such start passes movement_origin and view_mode, so the switch in onCreate can put the
 * player back on the same wall. The flags are static so they outlive each finished instance:
 * resetBasic clears them, optionally after stateSave has written them and three photos to private
 * storage, and stateLoad reads them back in the same slot order.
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

/**
 * Implements OnTouchListener so one onTouch handles the bottom buttons, the equipped-item frame
 * and the item dialog's picture and name, while taps on the room picture itself arrive through
 * onTouchEvent.
 */
public class BasicAspect_2 extends Activity implements View.OnTouchListener{

	/**
	 * bottomL and bottomR step the wall view down or up; bottomC only gets the center image set in
	 * onCreate.
	 */
	private ImageView bottomL, bottomC, bottomR;
	/**
	 * itemDialog sits inside the custom dialog layout and shows the picture of a newly granted
	 * item; equipFrame opens the item list, and itemView shows the equipped item's picture.
	 */
	private ImageView itemDialog, equipFrame, itemView;
	/**
	 * Item name shown under itemDialog's picture; touching either of them closes the dialog.
	 */
	private TextView nameDialog;
	/**
	 * Built once in onCreate and reused for every item grant in onTouchEvent.
	 */
	private AlertDialog alertDialog;

	/**
	 * Its background is the current wall picture; every drawing branch in onCreate, changeViewLeft
	 * and changeViewRight replaces it.
	 */
	private FrameLayout main;

	/**
	 * Overlay above main for a movable part (girl lock, memo, driver, fire), or no_image when that
	 * wall has nothing to show.
	 */
	private ImageView mainView;

	/** ビュー切り替え用フラグ */
	private int viewMode;
	/**
	 * viewMode holds MODE1 to MODE5; changeViewRight steps 1→2→3→4→5→1 and changeViewLeft goes the
	 * other way.
	 */
	public static final int MODE1 = 1;
	public static final int MODE2 = 2;
	public static final int MODE3 = 3;
	public static final int MODE4 = 4;
	public static final int MODE5 = 5;

	/** 各ビューの表示状態のフラグ */
	private int view1 = V1_STATE1;
	/**
	 * Each viewN picks the picture variant of wall N and is recomputed from the static flags or
	 * from ZoomAspect_2 whenever that wall is drawn; onTouchEvent reads only view2, and stateSave
	 * stores all five.
	 */
	public static final int V1_STATE1 = 1;
	public static final int V1_STATE2 = 2;
	/**
	 * V2_STATE2 means the cover on wall 2 is open (organCoverState true) and V2_STATE1 that it is
	 * closed.
	 */
	private int view2 = V2_STATE1;
	public static final int V2_STATE1 = 1;
	public static final int V2_STATE2 = 2;
	/**
	 * V3_STATE2 means the driver has been used on the wall-3 light (usedDriverFlg).
	 */
	private int view3 = V3_STATE1;
	public static final int V3_STATE1 = 1;
	public static final int V3_STATE2 = 2;
	/**
	 * Filled from ZoomAspect_2.getCandleAStateView4(); the four states pick the wall-4 picture for
	 * each stage of the candles, each in a lit and a dark version.
	 */
	private int view4 = V4_STATE1;
	public static final int V4_STATE1 = 1;
	public static final int V4_STATE2 = 2;
	public static final int V4_STATE3 = 3;
	public static final int V4_STATE4 = 4;
	/**
	 * Filled from ZoomAspect_2.getCandleBState(); V5_STATE3 and V5_STATE4 share the same melted
	 * picture.
	 */
	private int view5 = V5_STATE1;
	public static final int V5_STATE1 = 1;
	public static final int V5_STATE2 = 2;
	public static final int V5_STATE3 = 3;
	public static final int V5_STATE4 = 4;

	/** アイテムリスト用 */
	private byte item;

	/** 復帰インテント用 */
	public static final int MO_BASE = 21;
	/**
	 * Values for the movement_origin extra. This screen sends MO_BASE whenever it starts another
	 * screen, and onCreate switches on the value it receives to decide how viewMode is restored.
	 */
	public static final int MO_ZOOM = 22;
	public static final int MO_ITEM = 23;
	public static final int MO_ORGAN = 24;

	/**
	 * MO_INTERLUDE starts the room fresh on MODE1 and deletes the stage photo files.
	 */
	public static final int MO_INTERLUDE = 25;
	public static final int MO_COMB = 28;

	/**
	 * MO_HELP and MO_ALBUM both take view_mode from the incoming extras, so the player returns to
	 * the wall they left from.
	 */
	public static final int MO_HELP = 26;

	public static final int MO_ALBUM = 27;
	/**
	 * MO_LOAD restores the whole stage through stateLoad, ItemList.itemLoad and
	 * ZoomAspect_2.stateLoad before anything is drawn.
	 */
	public static final int MO_LOAD = 29;

	/** ボタン位置 */
	public static final int ITEM = 1;
	/**
	 * focus in onKeyDown uses the literals 1, 2 and 3, which match ITEM, LEFT and RIGHT.
	 */
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	public static final int UNDER = 4;

	/** つぶやきフラグ */
	private static boolean mutterFlg = false;
	/**
	 * Mutter line. It is written only when mutterFlg is true, and mutterFlg is read from the
	 * "mutter" preference in onCreate.
	 */
	private TextView text;

	/** 各ビューの状態のフラグ */
	private static boolean releaseGirlFlg = false;
	/**
	 * releaseGirlFlg records that the wrench freed the girl. releaseGirlFlg2 stays true only until
	 * the next tap on her, so that tap shows the first thanks line and the tap after it grants the
	 * oil.
	 */
	private static boolean releaseGirlFlg2 = false;
	private static boolean getOilFlg = false;
	/**
	 * Static but assigned through this in the drawing code, from ZoomAspect_2.getidolState() each
	 * time wall 1 is drawn; it picks V1_STATE1 or V1_STATE2 and the lock picture.
	 */
	private static boolean idolState = true;
	/**
	 * True while the wall-2 cover is open; any redraw of wall 2 forces it false once clearOrganFlg
	 * is set.
	 */
	private static boolean organCoverState = false;
	private static boolean getMemoFlg = false;
	private static boolean getDriverFlg = false;
	/**
	 * Set only from the organ_clear extra on an MO_ORGAN return or by stateLoad. Once true, wall 2
	 * always shows the closed cover, cover taps are ignored, and together with usedDriverFlg it
	 * lets the wall-3 exit finish the stage.
	 */
	private static boolean clearOrganFlg = false;
	/**
	 * Set by the first tap with SMALL_KEY_02 equipped; after that the cover opens with any item.
	 */
	private static boolean usedSmallKeyFlg = false;
	/**
	 * organToastFlg, organHintPlusFlg and cnt together pick the wall-4 hint text; see the MODE4
	 * branch of onTouchEvent.
	 */
	private static boolean organToastFlg = false;
	private static boolean organHintPlusFlg = false;
	private static boolean usedDriverFlg = false;
	/**
	 * D-pad highlight: 0 none, 1 equipment frame, 2 left button, 3 right button; reset to 0 after
	 * a center press.
	 */
	private int focus;
	/**
	 * Static count of cp2_thinking lines shown; cleared by resetBasic and not part of the save.
	 */
	private static int cnt = 0;

	/** 電灯用 */
	private static boolean lightStateON = true;

	/** 蝋燭用 */
	private static boolean candleAState = false;
	/**
	 * Package-private static. It is set by a tap on the wall-4 hint area or when onCreate draws
	 * V4_STATE4, and it lets a dark-room tap on wall 2 open the score zoom.
	 */
	static boolean scoreFlg = false;

	/** カメラとメニュー表示用 */
	private Drawable drawCamera, partsCamera;
	/**
	 * Created on the Camera menu entry; drawCamera and partsCamera hold the current background and
	 * overlay that are passed to its setDraw.
	 */
	private Camera came;

	/** ロード地点判定用フラグ */
	private static boolean homeFlg = false;

	/** データ保存用 */
	private SharedPreferences.Editor editor;
	/**
	 * "save_data" preferences, opened in onCreate; editor is created lazily in stateSave or at
	 * stage clear.
	 */
	private SharedPreferences pref;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseaspect);

		/** メインとアイテムを初期化 */
		main = (FrameLayout) findViewById(R.id.main);
		mainView = (ImageView) findViewById(R.id.ImageMain);
		equipFrame = (ImageView) findViewById(R.id.itemIcon);
		itemView = (ImageView) findViewById(R.id.itemDisp);
		// The frame shows item_frame3 at rest; equipment_select appears only while it is pressed
		// or D-pad focused.
		equipFrame.setImageResource(R.drawable.item_frame3);
		equipFrame.setOnTouchListener(this);

		/** セーブデータ領域を初期化 */
		pref = getSharedPreferences("save_data", MODE_PRIVATE);

		/** つぶやきフラグ判定 */
		BasicAspect_2.mutterFlg = pref.getBoolean("mutter", false);
		// Looked up whether or not mutter is on, because onTouch and onTouchEvent test mutterFlg
		// before each write.
		text = (TextView) findViewById(R.id.text);

		// The speech-bubble background is applied only when mutter is on; otherwise the text view
		// keeps its layout look.
		if(BasicAspect_2.mutterFlg)
			text.setBackgroundResource(R.drawable.tubuyaki3);

		/** 広告追加処理 */
		LinearLayout layout = (LinearLayout)findViewById(R.id.ad_container);

		// Stays true while an instance is alive; onDestroy clears it, and getHomeFlg reports it.
		BasicAspect_2.homeFlg = true;
		main.setFocusable(true);

		// The return-path switch sits in a try with an empty catch. When the intent carries no
		// extras, getExtras() gives null, the resulting exception is swallowed, and viewMode stays
		// at its default 0, which matches no case in the drawing switch below.
		try{
			// getInt returns 0 for a missing key, which falls to the default branch and leaves
			// viewMode unchanged.
			switch(this.getIntent().getExtras().getInt("movement_origin")) {
				case MO_ZOOM: {
					// ZoomAspect_2, ItemList, Help and Album returns all copy view_mode, so they
					// rely on the value this screen put in the intent when it left.
					this.viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				}
				case MO_ITEM: {
					this.viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				}
				// An MO_ORGAN return always lands on wall 2 and takes the organ_clear result; the
				// MODE2 drawing code then forces the cover closed if it is true.
				case MO_ORGAN: {
					this.viewMode = MODE2;
					clearOrganFlg = this.getIntent().getExtras().getBoolean("organ_clear");
					break;
				}
				// The loop deletes stage2_file.jpg0, stage2_file.jpg1 and stage2_file.jpg2, the
				// names stateSave writes, so an interlude start begins without old photos;
				// deleteFile on a missing file just returns false.
				case MO_INTERLUDE: {
					/** 写真ファイル消す */
					for(int file_cnt=0; file_cnt<3; file_cnt++)	{
						deleteFile("stage2_file.jpg" + file_cnt);
					}
					this.viewMode = MODE1;
					break;
				}
				/** ヘルプから復帰用 */
				case MO_HELP: {
					this.viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				}
				/** アルバムから復帰用 */
				case MO_ALBUM: {
					this.viewMode = this.getIntent().getExtras().getInt("view_mode");
					break;
				}
				/** セーブデータロード */
				case MO_LOAD: {
					/** 各種ステータスのロード */
					stateLoad();

					/** アイテムロード */
					ItemList.itemLoad(0, this);

					/** zoomステータスロード */
					new ZoomAspect_2().stateLoad(this);
					// stateLoad has already set viewMode from slot 0 of the save, so the drawing
					// switch below restores the saved wall.
					break;
				}
				// MO_BASE and unknown origins keep viewMode as it is.
				default: {
					break;
				}
			}
		}catch(Exception e) {
		}

		// The equipped item is read once per instance here, and every "use item" check in
		// onTouchEvent compares against this value.
		this.item = new ItemList().getEquipItem();
		// An id with no case here leaves itemView with its layout image.
		switch(this.item) {
			/** 何も装備していない場合 */
			case ItemList.NO_ITEM:
				itemView.setImageResource(R.drawable.no_image);
				break;
			/** 電池　*/
			case ItemList.BATTERY_02:
				itemView.setImageResource(R.drawable.cp2_battery_02_b);
				break;
			/** リモコン */
			case ItemList.REMOTE_CONTROLER:
				itemView.setImageResource(R.drawable.cp2_remote_controler_b);
				break;
			/** リモコンON */
			case ItemList.REMOTE_CONTROLER_ON:
				itemView.setImageResource(R.drawable.cp2_remote_controler_on_b);
				break;
			/** リモコンOFF */
			case ItemList.REMOTE_CONTROLER_OFF:
				itemView.setImageResource(R.drawable.cp2_remote_controler_off_b);
				break;
			/** ドライバー */
			case ItemList.DRIVER:
				itemView.setImageResource(R.drawable.cp2_driver_b);
				break;
			/** レンチ */
			case ItemList.WRENCH:
				itemView.setImageResource(R.drawable.cp2_wrench_b);
				break;
			/** ライター */
			case ItemList.LIGHTER:
				itemView.setImageResource(R.drawable.cp2_lighter_b);
				break;
			/** ライターOFF */
			case ItemList.LIGHTER_OFF:
				itemView.setImageResource(R.drawable.cp2_lighter_off_b);
				break;
			/** ライターON */
			case ItemList.LIGHTER_ON:
				itemView.setImageResource(R.drawable.cp2_lighter_on_b);
				break;
			/** 油 */
			case ItemList.OIL:
				itemView.setImageResource(R.drawable.cp2_oil_b);
				break;
			/** 錆びた鍵 */
			case ItemList.RUSTY_KEY:
				itemView.setImageResource(R.drawable.cp2_rusty_key_b);
				break;
			/** 小さい鍵 */
			case ItemList.SMALL_KEY_02:
				itemView.setImageResource(R.drawable.cp2_small_key_02_b);
				break;
			/** ペン */
			case ItemList.PEN:
				itemView.setImageResource(R.drawable.cp2_pen_b);
				break;
			/** メモ */
			case ItemList.MEMO:
				itemView.setImageResource(R.drawable.cp2_memo_b);
				break;
			/** ペン＋メモ */
			case ItemList.PEN_MEMO:
				itemView.setImageResource(R.drawable.cp2_pen_memo_b);
				break;
		}

		// Read once here; it chooses the "score" or candle variants of the dark pictures on every
		// wall, including after later wall changes.
		this.candleAState = new ZoomAspect_2().getCandleAState();

		/** それぞれのフラグで条件分岐 */
		switch(viewMode)
		{
			// idolState true gives V1_STATE1, whose single picture ignores the light. False gives
			// V1_STATE2, drawn lit, dark with candles (candleAState), or plain dark.
			case MODE1:
				this.idolState = new ZoomAspect_2().getidolState();

				if(this.idolState) {
					this.view1 = BasicAspect_2.V1_STATE1;
				} else {
					this.view1 = BasicAspect_2.V1_STATE2;
				}

				switch(this.view1) {
				case BasicAspect_2.V1_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view1_state1);
					break;
				case BasicAspect_2.V1_STATE2:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view1_state2_on);
					} else {
						if(this.candleAState) {
							main.setBackgroundResource(R.drawable.cp2_base_view1_state2_off_candle2);
						} else {
							main.setBackgroundResource(R.drawable.cp2_base_view1_state2_off_candle0);
						}
					}
					break;
				}

				/** 少女解放or鍵ロック */
				if(releaseGirlFlg) {
					/** すでに解放済み */
					mainView.setImageResource(R.drawable.no_image);
				} else if(this.idolState){
					// The freed girl shows no overlay; otherwise the lock picture follows
					// idolState, matching the background chosen above.
					mainView.setImageResource(R.drawable.cp2_base_view1_parts_girl_lock);
				} else {
					mainView.setImageResource(R.drawable.cp2_base_view1_parts_girl_lock2);
				}
				break;
			// view2 comes from organCoverState, but clearOrganFlg overrides it to the closed cover
			// and also clears organCoverState, so the cover can no longer be shown open.
			case MODE2:
				/** カバーがある時と無い時 */
				if(organCoverState)
					this.view2 = V2_STATE2;
				else
					this.view2 = V2_STATE1;

				/** オルゴール調べたあとのフラグ */
				if(clearOrganFlg) {
					this.view2 = V2_STATE1;
					organCoverState = false;
				}

				switch(this.view2) {
					case V2_STATE1:
						if(this.lightStateON)
							main.setBackgroundResource(R.drawable.cp2_base_view2_state1_on);
						else {
							if(this.candleAState)
								main.setBackgroundResource(R.drawable.cp2_base_view2_state1_score);
							else
								main.setBackgroundResource(R.drawable.cp2_base_view2_state1_off);
						}
						break;
					case V2_STATE2:
						if(this.lightStateON)
							main.setBackgroundResource(R.drawable.cp2_base_view2_state2_on);
						else {
							if(this.candleAState)
								main.setBackgroundResource(R.drawable.cp2_base_view2_state2_score);
							else
								main.setBackgroundResource(R.drawable.cp2_base_view2_state2_off);
						}
						break;
				}

				// With the cover open, the driver shows until getDriverFlg; with it closed, the
				// memo shows until getMemoFlg, in the lit, candle or dark version.
				if(organCoverState) {
					/** オルゴールカバーが開いている時の処理 */
					if(getDriverFlg)
						mainView.setImageResource(R.drawable.no_image);
					else
						mainView.setImageResource(R.drawable.cp2_base_view2_parts_driver);

				} else {
					if(getMemoFlg)
						mainView.setImageResource(R.drawable.no_image);
					else {
						if(this.lightStateON)
							mainView.setImageResource(R.drawable.cp2_base_view2_parts_on_memo);
						else {
							if(this.candleAState)
								mainView.setImageResource(R.drawable.cp2_base_view2_parts_score_memo);
							else
								mainView.setImageResource(R.drawable.cp2_base_view2_parts_off_memo);
						}
					}
				}
				break;
			// Before the driver is used, one picture is shown whatever the light; after it, green
			// when lit and red (with or without the score variant) when dark.
			case MODE3:
				/** ドライバー使用前と使用後 */
				if(usedDriverFlg)
					this.view3 = V3_STATE2;
				else
					this.view3 = V3_STATE1;

				switch(this.view3) {
					case V3_STATE1:
						main.setBackgroundResource(R.drawable.cp2_base_view3_state1_on);
						break;
					case V3_STATE2:
						if(this.lightStateON)
							main.setBackgroundResource(R.drawable.cp2_base_view3_state2_green);
						else {
							if(this.candleAState)
								main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red_score);
							else
								main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red);
						}
						break;
				}
				mainView.setImageResource(R.drawable.no_image);
				break;
			// Wall 4's picture tracks how many candles ZoomAspect_2 reports, each in a lit and a
			// dark version.
			case MODE4:
				/** 蝋燭の状態 */
				this.view4 = new ZoomAspect_2().getCandleAStateView4();

				switch(this.view4) {
				case V4_STATE1:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view4_state1_on);
					else
						main.setBackgroundResource(R.drawable.cp2_base_view4_state1_candle0_off);
					break;
				case V4_STATE2:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state2_candle1_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state2_candle1_off);
					}
					break;
				case V4_STATE3:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state3_candle2_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state3_candle2_off);
					}
					break;
				case V4_STATE4:
					// Reaching the all-candles state when this screen is created also sets
					// scoreFlg, the same flag the wall-4 hint tap sets; the redraws in
					// changeViewLeft and changeViewRight do not set it.
					scoreFlg = true;

					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state4_candle_all_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state4_candle_all_off);
					}

					break;
				}
				mainView.setImageResource(R.drawable.no_image);
				break;
			// Wall 5 follows candle B: unlit, burning (fire overlay on the same background), or
			// melted.
			case MODE5:
				/** 蝋燭Bの状態 */
				this.view5 = new ZoomAspect_2().getCandleBState();

				switch(this.view5) {
				case V5_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view5_state1_on);
					mainView.setImageResource(R.drawable.no_image);
					break;
				case V5_STATE2:
					main.setBackgroundResource(R.drawable.cp2_base_view5_state1_on);
					mainView.setImageResource(R.drawable.cp2_base_view5_parts_fire);
					break;
				case V5_STATE3:
				case V5_STATE4:
					if(lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt);
					} else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt_off);
					}
					mainView.setImageResource(R.drawable.no_image);
					break;
				}
				break;
		}

		/** 各種ボタン追加 */
		bottomL = (ImageView) findViewById(R.id.bottomLeft);
		// All three bottom buttons send touches to onTouch on this instance.
		bottomL.setOnTouchListener(this);
		bottomC = (ImageView) findViewById(R.id.bottomCenter);
		bottomC.setOnTouchListener(this);
		bottomR = (ImageView) findViewById(R.id.bottomRight);
		bottomR.setOnTouchListener(this);
		// Buttons start in their resting images; the select images appear only on press or D-pad
		// focus.
		bottomL.setImageResource(R.drawable.leftbutton_default);
		bottomC.setImageResource(R.drawable.center_1st);
		bottomR.setImageResource(R.drawable.rightbutton_default);

		// The dialog is built now with the custom layout and is only shown later, when a tap
		// grants an item.
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.custom_dialog, (ViewGroup) findViewById(R.id.layout_root));
		aDialog.setView(layout1);
		alertDialog = aDialog.create();

		// Listeners on the dialog's picture and name let onTouch dismiss the dialog when either is
		// touched.
		itemDialog = (ImageView) layout1.findViewById(R.id.image);
		itemDialog.setOnTouchListener(this);
		nameDialog = (TextView) layout1.findViewById(R.id.item_name);
		nameDialog.setOnTouchListener(this);

	}

	/**
	 * Buttons react on ACTION_DOWN with a select image and act on ACTION_UP. Returning true for
	 * every event keeps the gesture coming to this view, so the UP actually arrives.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on these views first clears the mutter line.
		if(BasicAspect_2.mutterFlg)
			text.setText(R.string.text_empty);

		/** ボタン制御 */
		if(v == bottomL) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				bottomL.setImageResource(R.drawable.leftbutton_select);
			// On release, all three highlight images go back to rest, so a leftover D-pad focus
			// highlight does not stay lit.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				bottomR.setImageResource(R.drawable.rightbutton_default);
				bottomL.setImageResource(R.drawable.leftbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);
				changeViewLeft();
			}
		}

		if(v == bottomR) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				bottomR.setImageResource(R.drawable.rightbutton_select);

			if(event.getAction() == MotionEvent.ACTION_UP) {
				bottomR.setImageResource(R.drawable.rightbutton_default);
				bottomL.setImageResource(R.drawable.leftbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);
				changeViewRight();
			}
		}

		// Opening the item list passes the current viewMode, which an MO_ITEM return reads back in
		// onCreate.
		if(v == equipFrame) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				equipFrame.setImageResource(R.drawable.equipment_select);

			if(event.getAction() == MotionEvent.ACTION_UP) {
				bottomR.setImageResource(R.drawable.rightbutton_default);
				bottomL.setImageResource(R.drawable.leftbutton_default);
				equipFrame.setImageResource(R.drawable.item_frame3);

				Intent i = new Intent();
				i.setClass(this, ItemList.class);
				i.putExtra("movement_origin", MO_BASE);
				i.putExtra("view_mode", viewMode);
				// Set true before leaving, as on the other transitions that start a new screen
				// from here.
				CommonData.BGMSwitch = true;
				startActivity(i);
				finish();
			}
		}

		// Touching the dialog's picture or its name closes it; nothing else in this class
		// dismisses it.
		if(v == this.itemDialog) {
			alertDialog.dismiss();
		}

		if(v == this.nameDialog) {
			alertDialog.dismiss();
		}

    	// Every touch is consumed, including ones on views with no branch above.
    	return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(BasicAspect_2.mutterFlg)
			text.setText(R.string.text_empty);

		// Only ACTION_UP acts. The text is first set to "nothing", so a tap that hits no rectangle
		// leaves that line, and any hit overwrites it.
		if(event.getAction() == MotionEvent.ACTION_UP) {

			if(BasicAspect_2.mutterFlg)
				text.setText(R.string.nothing);

			Intent i;

			// Uses the viewMode drawn last, so taps always match the wall on screen.
			switch(this.viewMode) {
				case MODE1: {
					/** モード１での行動 */
					if(this.lightStateON) {
						/** 遷移画像の押したときの処理 */
						if(67 <= event.getX() && event.getX() <= 169 && 84 <= event.getY() && event.getY() <= 195) {
							if(mutterFlg)
								text.setText(R.string.text_empty);

							i = new Intent(this, ZoomAspect_2.class);
							i.putExtra("movement_origin", MO_BASE);
							i.putExtra("view_mode", ZoomAspect_2.idol);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if(208 <= event.getX() && event.getX() <= 287 && 203 <= event.getY() && event.getY() <= 277) {
							if(mutterFlg)
								text.setText(R.string.text_empty);

							i = new Intent(this, ZoomAspect_2.class);
							i.putExtra("movement_origin", MO_BASE);
							i.putExtra("view_mode", ZoomAspect_2.DESK);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if(143 <= event.getX() && event.getX() <= 196 && 334 <= event.getY() && event.getY() <= 373) {
							if(mutterFlg)
								text.setText(R.string.text_empty);

							i = new Intent(this, ZoomAspect_2.class);
							i.putExtra("movement_origin", MO_BASE);
							i.putExtra("view_mode", ZoomAspect_2.STAND_DA);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						/** 少女のロック（レンチで解除） */
						if(71 <= event.getX() && event.getX() <= 124 && 245 <= event.getY() && event.getY() <= 319) {
							// Without the wrench the lock line is shown and nothing changes.
							if(!releaseGirlFlg && this.item != ItemList.WRENCH) {
								if(mutterFlg)
									text.setText(R.string.cp2_girl_lock);
							}
							if(!releaseGirlFlg && this.item == ItemList.WRENCH) {
								if(mutterFlg)
									text.setText(R.string.text_empty);

								releaseGirlFlg = true;
								releaseGirlFlg2 = true;
								mainView.setImageResource(R.drawable.no_image);
								break;
							}
						}
						/** 少女解放後 */
						if(71 <= event.getX() && event.getX() <= 124 && 245 <= event.getY() && event.getY() <= 319) {
							// Only reachable on the tap right after she is freed, because this
							// step clears releaseGirlFlg2.
							if(releaseGirlFlg && releaseGirlFlg2) {
								releaseGirlFlg2 = false;
								if(mutterFlg)
									text.setText(R.string.cp2_girl_save1);
								break;
							}
						}
						if(71 <= event.getX() && event.getX() <= 124 && 245 <= event.getY() && event.getY() <= 319) {
							// Requires releaseGirlFlg2 already cleared by the thanks step and no
							// oil yet.
							if(releaseGirlFlg && !releaseGirlFlg2 && !getOilFlg) {
								if(mutterFlg)
									text.setText(R.string.text_empty);

								/** 油ゲットしていない時 */
								getOilFlg = true;
								mainView.setImageResource(R.drawable.no_image);
								// Marks the oil as owned before the dialog shows it.
								// getOilFlg stops the oil from being given twice.
								new ItemList().setItemState(ItemList.OIL, ItemList.STATE_HAVE);
								itemDialog.setImageResource(R.drawable.cp2_oil_d);
								nameDialog.setText(R.string.oil);
								alertDialog.show();
								break;
							}
						}
						// Once the oil is taken, the wider rectangle 0..137 by 252..301 shows the
						// second thanks line instead.
						if(0 <= event.getX() && event.getX() <= 137 && 252 <= event.getY() && event.getY() <= 301) {
							if(releaseGirlFlg && !releaseGirlFlg2 && getOilFlg) {
								if(mutterFlg)
									text.setText(R.string.cp2_girl_save2);
								break;
							}
						}
					} else {
						// With the light off, wall 1 only answers with the dark line.
						if(mutterFlg) {
							text.setText(R.string.cp2_dark);
						}
					}

					break;
				}
				// Switches on view2, which the MODE2 drawing code and the cover taps below keep in
				// step with the picture.
				case MODE2: {
					/** モード２での行動 */
					switch(this.view2) {
					case V2_STATE1:
						if(this.lightStateON) {
							// The memo lies at 0..101 by 174..230 and can be taken only with the
							// cover closed and the light on.
							if(0 <= event.getX() && event.getX() <= 101 && 174 <= event.getY() && event.getY() <= 230) {
								if(!getMemoFlg) {
									if(mutterFlg)
										text.setText(R.string.text_empty);

									/** メモをゲットしていない時 */
									getMemoFlg = true;
									mainView.setImageResource(R.drawable.no_image);
									// getMemoFlg keeps the memo from being granted again and hides
									// its picture.
									new ItemList().setItemState(ItemList.MEMO, ItemList.STATE_HAVE);
									itemDialog.setImageResource(R.drawable.cp2_memo_d);
									nameDialog.setText(R.string.memo);
									alertDialog.show();
									break;
								}
							}
							// The wall scar only produces a mutter line.
							if(136 <= event.getX() && event.getX() <= 251 && 107 <= event.getY() && event.getY() <= 175 && mutterFlg) {
								text.setText(R.string.cp2_wall_scar);
							}

							// Once clearOrganFlg is set, the cover can no longer be opened.
							if(!clearOrganFlg) {
								/** カバーを開ける操作の処理 */
								if(142 <= event.getX() && event.getX() <= 213 && 212 <= event.getY() && event.getY() <= 306
										&& !usedSmallKeyFlg) {
									if(mutterFlg)
										text.setText(R.string.text_empty);

									/** 小さい鍵 */
									if(item == ItemList.SMALL_KEY_02)
									{
										// The first tap with SMALL_KEY_02 equipped marks the key
										// as used; from then on the next branch opens the cover
										// whatever item is held.
										usedSmallKeyFlg = true;

										/** 小さい鍵使用していない時 */
										this.view2 = V2_STATE2;
										organCoverState = true;
										main.setBackgroundResource(R.drawable.cp2_base_view2_state2_on);
										mainView.setImageResource(R.drawable.cp2_base_view2_parts_driver);
									} else if(mutterFlg) {
										/** 錆びた鍵 */
										if(item == ItemList.RUSTY_KEY) {
											// The rusty key gets its own "does not fit" line;
											// every other item gets the plain lock line.
											text.setText(R.string.key_hole_not_fit);
										} else {
											text.setText(R.string.lock);
										}
									}
								} else if(142 <= event.getX() && event.getX() <= 213 && 212 <= event.getY() && event.getY() <= 306
										&& usedSmallKeyFlg) {
									if(mutterFlg)
										text.setText(R.string.text_empty);

									/** 小さい鍵使用済みの時 */
									this.view2 = V2_STATE2;
									organCoverState = true;
									main.setBackgroundResource(R.drawable.cp2_base_view2_state2_on);

									/** ドライバーゲットしている時 */
									if(getDriverFlg)
										mainView.setImageResource(R.drawable.no_image);
									else
										mainView.setImageResource(R.drawable.cp2_base_view2_parts_driver);
								}
							}
						} else {
							// In the dark, the organ area 166..260 by 116..193 opens the score
							// zoom once scoreFlg is set. That also sets organHintPlusFlg, one of
							// the three conditions for the extended wall-4 hint.
							if(166 <= event.getX() && event.getX() <= 260 && 116 <= event.getY() && event.getY() <= 193
									&& scoreFlg) {
								if(mutterFlg)
									text.setText(R.string.text_empty);

								// Set before leaving so the flag holds when the player later taps
								// the wall-4 hint area.
								organHintPlusFlg = true;
								i = new Intent(this, ZoomAspect_2.class);
								i.putExtra("movement_origin", MO_BASE);
								i.putExtra("view_mode", ZoomAspect_2.SCORE);
								CommonData.BGMSwitch = true;
								startActivity(i);
								finish();
							} else {
								if(mutterFlg) {
									text.setText(R.string.cp2_dark);
								}
							}
						}
						break;
					case V2_STATE2:
						if(this.lightStateON) {
							/** オルゴール調査前 */
							if(!clearOrganFlg) {
								// The first tap takes the driver. After that a slightly
								// larger box over the same area opens the Key screen, and
								// organToastFlg feeds the MODE4 hint. This transition leaves
								// CommonData.BGMSwitch unchanged.
								if(107 <= event.getX() && event.getX() <= 221 && 247 <= event.getY() && event.getY() <= 280
										&& !getDriverFlg) {
									if(mutterFlg)
										text.setText(R.string.text_empty);

									/** ドライバーをゲットしていない時 */
									getDriverFlg = true;
									mainView.setImageResource(R.drawable.no_image);
									new ItemList().setItemState(ItemList.DRIVER, ItemList.STATE_HAVE);
									itemDialog.setImageResource(R.drawable.cp2_driver_d);
									nameDialog.setText(R.string.driver);
									alertDialog.show();
								} else if(82 <= event.getX() && event.getX() <= 229 && 228 <= event.getY() && event.getY() <= 300
										&& getDriverFlg) {
									/** 鍵解析用ページ遷移 */
									if(mutterFlg)
										text.setText(R.string.text_empty);

									organToastFlg = true;
									i = new Intent(this, Key.class);
									i.putExtra("movement_origin", MO_BASE);
									startActivity(i);
									finish();
								}
								// The close-cover rectangle 59..203 by 156..208 is tested on every
								// tap in this state; its y range does not overlap the driver boxes
								// (247..280 and 228..300).
								if(59 <= event.getX() && event.getX() <= 203 && 156 <= event.getY() && event.getY() <= 208) {
									/** カバーを閉じる操作の処理 */
									if(mutterFlg)
										text.setText(R.string.text_empty);

									/** カバーを閉じた状態 */
									this.view2 = V2_STATE1;
									organCoverState = false;
									main.setBackgroundResource(R.drawable.cp2_base_view2_state1_on);

									/** 手紙ゲットしている時 */
									if(getMemoFlg)
										mainView.setImageResource(R.drawable.no_image);
									else
										mainView.setImageResource(R.drawable.cp2_base_view2_parts_on_memo);
								}
							}
						} else {
							// With the cover open and the light off, wall 2 only answers with the
							// dark line.
							if(mutterFlg) {
								text.setText(R.string.cp2_dark);
							}
						}
						break;
					}
					break;
				}
				// Wall 3 holds the ceiling light, the entrance and the exit.
				case MODE3: {
					/** モード３での行動 */
					if(this.lightStateON) {
						// The entrance only produces a mutter line.
						if(256 <= event.getX() && event.getX() <= 318 && 182 <= event.getY() && event.getY() <= 354) {
							if(mutterFlg)
								text.setText(R.string.cp2_entrance);
						}
						// Without the driver, the light area shows the light-cover line.
						if(121 <= event.getX() && event.getX() <= 190 && 165 <= event.getY() && event.getY() <= 254) {
							/** ドライバー */
							if(!usedDriverFlg && this.item != ItemList.DRIVER) {
								if(mutterFlg)
									text.setText(R.string.cp2_light_cover);
							}
							// Using the driver sets usedDriverFlg first, so the remote
							// check just below can act on the same tap.
							if(!usedDriverFlg && this.item == ItemList.DRIVER) {
								usedDriverFlg = true;
								/** ドライバー使用 */
								this.view3 = V3_STATE2;
								main.setBackgroundResource(R.drawable.cp2_base_view3_state2_green);
							}
							/** リモコンON */
							if(usedDriverFlg && this.item == ItemList.REMOTE_CONTROLER_ON) {
								/** 照明切り替え */
								if(mutterFlg)
									text.setText(R.string.cp2_light_off);

								// lightStateON is static and tested by every drawing branch, so
								// switching it off darkens all five walls, not only wall 3.
								lightStateON = false;
								if(this.candleAState) {
									main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red_score);
								} else {
									main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red);
								}
							}
							else if(usedDriverFlg && this.item != ItemList.REMOTE_CONTROLER_ON) {
								/** 照明切り替えのためのリモコン操作 */
								if(mutterFlg)
									text.setText(R.string.cp2_light_on);
							}
						}
						// The exit rectangle 0..103 by 159..342 shows the exit line until both
						// clearOrganFlg and usedDriverFlg are true.
						if(0 <= event.getX() && event.getX() <= 103 && 159 <= event.getY() && event.getY() <= 342) {
							if(!clearOrganFlg || !usedDriverFlg) {
								if(mutterFlg)
									text.setText(R.string.cp2_exit);
							}
							/** ステージクリア時の処理 */
							if(clearOrganFlg && usedDriverFlg) {
								if(mutterFlg)
									text.setText(R.string.text_empty);

								// On a stage clear, resetBasic(true) skips the save; zoom state,
								// camera state and items are then reset before leaving.
								resetBasic(true);
								new ZoomAspect_2().resetZoom();
								new Album().CameraReset();
								new ItemList().resetItemState();

								// pref and editor are opened here for the stage marker write.
								pref = getSharedPreferences("save_data", MODE_PRIVATE);

								this.editor = pref.edit();

								// "stage" is written as 2 only while no value is stored (getInt
								// returns the default 0); an existing value, such as 2 or higher,
								// is left unchanged.
								if(pref.getInt("stage", 0) == 0) {
									this.editor.putInt("stage", 2);
									this.editor.commit();
								}

								// The clear moves on to DemoStory with CLEAR_ROOM1.
								i = new Intent(this, DemoStory.class);
								i.putExtra("movement_origin", MO_BASE);
								i.putExtra("stage", DemoStory.CLEAR_ROOM1);
								CommonData.BGMSwitch = true;
								startActivity(i);
								finish();
							}
						}
					} else {
						// With the light off, the only action on wall 3 is turning it back on: the
						// light area with the driver used and REMOTE_CONTROLER_ON equipped. Any
						// other tap gives the dark line.
						if(121 <= event.getX() && event.getX() <= 190 && 165 <= event.getY() && event.getY() <= 254
								&& usedDriverFlg && this.item == ItemList.REMOTE_CONTROLER_ON) {
							/** 照明切り替え */
							if(mutterFlg) {
								text.setText(R.string.cp2_light_on);
							}
							lightStateON = true;
							main.setBackgroundResource(R.drawable.cp2_base_view3_state2_green);
						} else {
							if(mutterFlg) {
								text.setText(R.string.cp2_dark);
							}
						}
					}
					break;
				}
				// Wall 4 holds the cupboard, candle A and the organ hint area.
				case MODE4: {
					/** モード４での行動 */
					if(this.lightStateON) {
						if(158 <= event.getX() && event.getX() <= 318 && 316 <= event.getY() && event.getY() <= 391) {
							if(mutterFlg)
								text.setText(R.string.text_empty);

							i = new Intent(this, ZoomAspect_2.class);
							i.putExtra("movement_origin", MO_BASE);
							i.putExtra("view_mode", ZoomAspect_2.CUPBOARD);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if(186 <= event.getX() && event.getX() <= 307 && 194 <= event.getY() && event.getY() <= 265) {
							if(mutterFlg)
								text.setText(R.string.text_empty);

							i = new Intent(this, ZoomAspect_2.class);
							i.putExtra("movement_origin", MO_BASE);
							i.putExtra("view_mode", ZoomAspect_2.CANDLE_A);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						// In the hint area, when organHintPlusFlg, organToastFlg and
						// getPenMemoState() are all true, taps one and two show cp2_thinking (cnt
						// 0→1, 1→2) and later taps show the extended hint. Otherwise the plain
						// hint is shown. scoreFlg is set even with mutter off.
						if(24 <= event.getX() && event.getX() <= 169 && 127 <= event.getY() && event.getY() <= 213) {
							if(mutterFlg) {
								if(organHintPlusFlg && organToastFlg && new ItemList().getPenMemoState()) {
									if(cnt < 2) {
										text.setText(R.string.cp2_thinking);
										cnt++;
									} else {
										text.setText(R.string.cp2_organ_hint_plus);
									}
								} else {
									text.setText(R.string.cp2_organ_hint);
								}
							}
							scoreFlg = true;
						}
					} else {
						if(mutterFlg) {
							text.setText(R.string.cp2_dark);
						}
					}
					break;
				}
				// Wall 5 holds the idol line, candle B and the cupboard detail.
				case MODE5: {
					/** モード５での行動 */
					if(this.lightStateON) {
						// The idol area only produces a mutter line.
						if(246 <= event.getX() && event.getX() <= 318 && 148 <= event.getY() && event.getY() <= 270) {
							if(mutterFlg)
								text.setText(R.string.cp2_idol);
						}
						if(1 <= event.getX() && event.getX() <= 124 && 183 <= event.getY() && event.getY() <= 306) {
							if(mutterFlg)
								text.setText(R.string.text_empty);

							i = new Intent(this, ZoomAspect_2.class);
							i.putExtra("movement_origin", MO_BASE);
							i.putExtra("view_mode", ZoomAspect_2.CANDLE_B);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
						if(155 <= event.getX() && event.getX() <= 191 && 311 <= event.getY() && event.getY() <= 352) {
							if(mutterFlg)
								text.setText(R.string.text_empty);

							i = new Intent(this, ZoomAspect_2.class);
							i.putExtra("movement_origin", MO_BASE);
							i.putExtra("view_mode", ZoomAspect_2.CUPBOARD_DA);
							CommonData.BGMSwitch = true;
							startActivity(i);
							finish();
						}
					} else {
						if(mutterFlg) {
							text.setText(R.string.cp2_dark);
						}
					}
					break;
				}
			}
		}

		// Room taps are not consumed here; the result of Activity's own handling is returned.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			equipFrame.setImageResource(R.drawable.item_frame3);
			bottomR.setImageResource(R.drawable.rightbutton_default);
			this.focus = 2;
			bottomL.setImageResource(R.drawable.leftbutton_select);
		}
		if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			equipFrame.setImageResource(R.drawable.item_frame3);
			bottomL.setImageResource(R.drawable.leftbutton_default);
			this.focus = 3;
			bottomR.setImageResource(R.drawable.rightbutton_select);
		}
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			bottomR.setImageResource(R.drawable.rightbutton_default);
			bottomL.setImageResource(R.drawable.leftbutton_default);
			this.focus = 1;
			equipFrame.setImageResource(R.drawable.equipment_select);
		}
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){		//Enterボタン=トラックボールキー
			// Each focus value runs the same action as releasing that button in onTouch.
			switch(focus){
				case 1:
					equipFrame.setImageResource(R.drawable.item_frame3);

					Intent i = new Intent();
					i.setClass(this, ItemList.class);
					i.putExtra("movement_origin", MO_BASE);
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
			}
			// Reset after every center press, so a second press needs a new direction key first.
			this.focus = 0;
		}

		/** ステージ選択に戻す処理 */
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.caution);
			b.setMessage(R.string.cautionString3);
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(BasicAspect_2.this, StageSelect.class);
					// resetBasic(false) saves the stage, including ZoomAspect_2.stateSave, before
					// resetZoom runs, so the save holds the zoom state from before the reset.
					BasicAspect_2.this.resetBasic(false);
					new ZoomAspect_2().resetZoom();
					new Album().CameraReset();
					new ItemList().resetItemState();
					BasicAspect_2.this.startActivity(i);
					BasicAspect_2.this.finish();
				}
			});
			b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			b.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	/**
	 * Steps viewMode down by one with wrap (1→5) and redraws that wall by the same rules as
	 * onCreate, except that reaching V4_STATE4 does not set scoreFlg here.
	 */
	public void changeViewLeft() {
		if(BasicAspect_2.mutterFlg)
			text.setText(R.string.text_empty);

		/** 左ボタンにより画面遷移を行う */
		switch(this.viewMode) {
			case MODE1:
				this.viewMode = MODE5;

				// Candle B state is read fresh on each visit to wall 5.
				this.view5 = new ZoomAspect_2().getCandleBState();

				switch(this.view5) {
				case V5_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view5_state1_on);
					mainView.setImageResource(R.drawable.no_image);
					break;
				case V5_STATE2:
					main.setBackgroundResource(R.drawable.cp2_base_view5_state1_on);
					mainView.setImageResource(R.drawable.cp2_base_view5_parts_fire);
					break;
				case V5_STATE3:
				case V5_STATE4:
					if(lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt);
					} else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt_off);
					}
					mainView.setImageResource(R.drawable.no_image);
					break;
				}
				break;
			case MODE2:
				this.viewMode = MODE1;

				// The idol state is read fresh from ZoomAspect_2 on each visit to wall 1.
				this.idolState = new ZoomAspect_2().getidolState();

				if(this.idolState) {
					this.view1 = BasicAspect_2.V1_STATE1;
				} else {
					this.view1 = BasicAspect_2.V1_STATE2;
				}

				switch(this.view1) {
				case BasicAspect_2.V1_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view1_state1);
					break;
				case BasicAspect_2.V1_STATE2:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view1_state2_on);
					} else {
						if(this.candleAState) {
							main.setBackgroundResource(R.drawable.cp2_base_view1_state2_off_candle2);
						} else {
							main.setBackgroundResource(R.drawable.cp2_base_view1_state2_off_candle0);
						}
					}
					break;
				}

				/** 少女解放or鍵ロック */
				if(releaseGirlFlg) {
					/** すでに解放済み */
					mainView.setImageResource(R.drawable.no_image);
					// Each branch of this if chain ends with its own break, which leaves the outer
					// switch, so case MODE2 never falls into MODE3.
					break;
				} else if(this.idolState) {
					mainView.setImageResource(R.drawable.cp2_base_view1_parts_girl_lock);
					break;
				} else {
					mainView.setImageResource(R.drawable.cp2_base_view1_parts_girl_lock2);
					break;
				}
			case MODE3:
				this.viewMode = MODE2;

				/** カバーがある時と無い時 */
				if(organCoverState)
					this.view2 = V2_STATE2;
				else
					this.view2 = V2_STATE1;

				/** オルゴール調べたあとのフラグ */
				if(clearOrganFlg) {
					// As in onCreate, a cleared organ forces the closed cover and clears
					// organCoverState.
					this.view2 = V2_STATE1;
					organCoverState = false;
				}

				switch(this.view2) {
				case V2_STATE1:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view2_state1_on);
					else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view2_state1_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view2_state1_off);
					}
					break;
				case V2_STATE2:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view2_state2_on);
					else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view2_state2_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view2_state2_off);
					}
					break;
				}

				if(organCoverState) {
					/** オルゴールカバーが開いている時の処理 */
					if(getDriverFlg)
						mainView.setImageResource(R.drawable.no_image);
					else
						mainView.setImageResource(R.drawable.cp2_base_view2_parts_driver);

					// These breaks end case MODE3 of the outer switch.
					break;
				} else {
					if(getMemoFlg)
						mainView.setImageResource(R.drawable.no_image);
					else {
						if(this.lightStateON)
							mainView.setImageResource(R.drawable.cp2_base_view2_parts_on_memo);
						else {
							if(this.candleAState)
								mainView.setImageResource(R.drawable.cp2_base_view2_parts_score_memo);
							else
								mainView.setImageResource(R.drawable.cp2_base_view2_parts_off_memo);
						}
					}
					break;
				}
			case MODE4:
				this.viewMode = MODE3;

				/** ドライバー使用前と使用後 */
				if(usedDriverFlg)
					this.view3 = V3_STATE2;
				else
					this.view3 = V3_STATE1;

				// Uses the same two wall-3 states as onCreate, keyed on usedDriverFlg.
				switch(this.view3) {
				case V3_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view3_state1_on);
					break;
				case V3_STATE2:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view3_state2_green);
					else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red);
					}
					break;
				}

				mainView.setImageResource(R.drawable.no_image);
				break;
			case MODE5:
				this.viewMode = MODE4;

				/** 蝋燭の状態 */
				this.view4 = new ZoomAspect_2().getCandleAStateView4();

				// Same candle-A pictures as onCreate, without the scoreFlg side effect.
				switch(this.view4) {
				case V4_STATE1:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view4_state1_on);
					else
						main.setBackgroundResource(R.drawable.cp2_base_view4_state1_candle0_off);
					break;
				case V4_STATE2:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state2_candle1_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state2_candle1_off);
					}
					break;
				case V4_STATE3:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state3_candle2_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state3_candle2_off);
					}
					break;
				case V4_STATE4:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state4_candle_all_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state4_candle_all_off);
					}
					break;
				}
				mainView.setImageResource(R.drawable.no_image);
				break;
		}
	}

	/**
	 * Mirror of changeViewLeft: steps viewMode up by one with wrap (5→1) and redraws the new wall.
	 */
	public void changeViewRight() {
		if(BasicAspect_2.mutterFlg)
			text.setText(R.string.text_empty);

		/** 右ボタンにより画面遷移を行う */
		switch(this.viewMode) {
			case MODE1:
				this.viewMode = MODE2;

				/** カバーがある時と無い時 */
				if(organCoverState)
					this.view2 = V2_STATE2;
				else
					this.view2 = V2_STATE1;

				/** オルゴール調べたあとのフラグ */
				if(clearOrganFlg) {
					// A cleared organ again forces the closed cover on arrival at wall 2.
					this.view2 = V2_STATE1;
					organCoverState = false;
				}

				switch(this.view2) {
				case V2_STATE1:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view2_state1_on);
					else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view2_state1_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view2_state1_off);
					}
					break;
				case V2_STATE2:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view2_state2_on);
					else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view2_state2_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view2_state2_off);
					}
					break;
				}

				if(organCoverState) {
					/** オルゴールカバーが開いている時の処理 */
					if(getDriverFlg)
						mainView.setImageResource(R.drawable.no_image);
					else
						mainView.setImageResource(R.drawable.cp2_base_view2_parts_driver);

					// This break and the one in the else branch end case MODE1, so it does not
					// fall through into MODE2.
					break;
				} else {
					if(getMemoFlg)
						mainView.setImageResource(R.drawable.no_image);
					else {
						if(this.lightStateON)
							mainView.setImageResource(R.drawable.cp2_base_view2_parts_on_memo);
						else {
							if(this.candleAState)
								mainView.setImageResource(R.drawable.cp2_base_view2_parts_score_memo);
							else
								mainView.setImageResource(R.drawable.cp2_base_view2_parts_off_memo);
						}
					}
					break;
				}
			case MODE2:
				this.viewMode = MODE3;

				/** ドライバー使用前と使用後 */
				if(usedDriverFlg)
					this.view3 = V3_STATE2;
				else
					this.view3 = V3_STATE1;

				switch(this.view3) {
				case V3_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view3_state1_on);
					break;
				case V3_STATE2:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view3_state2_green);
					else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view3_state2_red);
					}
					break;
				}

				mainView.setImageResource(R.drawable.no_image);
				break;
			case MODE3:
				this.viewMode = MODE4;

				/** 蝋燭の状態 */
				this.view4 = new ZoomAspect_2().getCandleAStateView4();

				switch(this.view4) {
				case V4_STATE1:
					if(this.lightStateON)
						main.setBackgroundResource(R.drawable.cp2_base_view4_state1_on);
					else
						main.setBackgroundResource(R.drawable.cp2_base_view4_state1_candle0_off);
					break;
				case V4_STATE2:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state2_candle1_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state2_candle1_off);
					}
					break;
				case V4_STATE3:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state3_candle2_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state3_candle2_off);
					}
					break;
				case V4_STATE4:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state4_candle_all_on);
					} else {
						main.setBackgroundResource(R.drawable.cp2_base_view4_state4_candle_all_off);
					}
					break;
				}
				mainView.setImageResource(R.drawable.no_image);
				break;
			case MODE4:
				this.viewMode = MODE5;

				/** 蝋燭Bの状態 */
				this.view5 = new ZoomAspect_2().getCandleBState();

				switch(this.view5) {
				case V5_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view5_state1_on);
					mainView.setImageResource(R.drawable.no_image);
					break;
				case V5_STATE2:
					main.setBackgroundResource(R.drawable.cp2_base_view5_state1_on);
					mainView.setImageResource(R.drawable.cp2_base_view5_parts_fire);
					break;
				case V5_STATE3:
				case V5_STATE4:
					if(lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt);
					} else {
						if(this.candleAState)
							main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt_score);
						else
							main.setBackgroundResource(R.drawable.cp2_base_view5_state2_melt_off);
					}
					mainView.setImageResource(R.drawable.no_image);
					break;
				}
				break;
			case MODE5:
				this.viewMode = MODE1;

				// Wall 1's idol state is refreshed, as in changeViewLeft.
				this.idolState = new ZoomAspect_2().getidolState();

				if(this.idolState) {
					this.view1 = BasicAspect_2.V1_STATE1;
				} else {
					this.view1 = BasicAspect_2.V1_STATE2;
				}

				switch(this.view1) {
				case BasicAspect_2.V1_STATE1:
					main.setBackgroundResource(R.drawable.cp2_base_view1_state1);
					break;
				case BasicAspect_2.V1_STATE2:
					if(this.lightStateON) {
						main.setBackgroundResource(R.drawable.cp2_base_view1_state2_on);
					} else {
						if(this.candleAState) {
							main.setBackgroundResource(R.drawable.cp2_base_view1_state2_off_candle2);
						} else {
							main.setBackgroundResource(R.drawable.cp2_base_view1_state2_off_candle0);
						}
					}
					break;
				}

				/** 少女解放or鍵ロック */
				if(releaseGirlFlg) {
					/** すでに解放済み */
					mainView.setImageResource(R.drawable.no_image);
				} else if(this.idolState){
					mainView.setImageResource(R.drawable.cp2_base_view1_parts_girl_lock);
				} else {
					mainView.setImageResource(R.drawable.cp2_base_view1_parts_girl_lock2);
				}
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean supRetVal = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, "Exit");
		menu.add(0, 1, 0, "Help");
		menu.add(0, 2, 0, "Item");
		menu.add(0, 3, 0, "Camera");
		menu.add(0, 4, 0, "Album");
		return supRetVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Ids not listed below return false, so the item counts as not handled.
		boolean returnVal = true;
		switch (menuItem.getItemId()) {
			// Exit asks the same question as the back key and, on OK, saves, resets and goes to
			// StageSelect.
			case 0: new AlertDialog.Builder(this).setTitle(R.string.caution).setMessage(R.string.cautionString3)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton)
							{
								Intent i = new Intent(BasicAspect_2.this, StageSelect.class);
								BasicAspect_2.this.resetBasic(false);
								new ZoomAspect_2().resetZoom();
								new Album().CameraReset();
								new ItemList().resetItemState();
								BasicAspect_2.this.startActivity(i);	//セーブデータ選択ステージへ
								BasicAspect_2.this.finish();			//自分に終了宣言
							}})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.dismiss();
							}})
						.show();
					break;
			case 1:
					// Help gets viewMode so an MO_HELP return lands on the same wall.
					Intent j = new Intent(this, Help.class);
					j.putExtra("movement_origin", MO_BASE);
					j.putExtra("view_mode", viewMode);
					CommonData.BGMSwitch = true;
					startActivity(j);
					finish();
					break;
			case 2:
					Intent i = new Intent();
					i.setClass(this, ItemList.class);
					i.putExtra("movement_origin", MO_BASE);
					i.putExtra("view_mode", viewMode);
					CommonData.BGMSwitch = true;
					startActivity(i);
					finish();
					break;
			// Takes a photo of the current wall. The current background and overlay are handed to
			// Camera.setDraw, and the Camera constructor runs inside a try with an empty catch.
			case 3:
					try {
						this.came = new Camera();
					} catch (Exception e) {
					}
					this.drawCamera = main.getBackground();
					this.partsCamera = mainView.getDrawable();
					this.came.setDraw(this.drawCamera, this.partsCamera, null);
					// CycleInterpolator(1) drives one sine cycle over 2000 ms, so the view's alpha
					// dips to 0 and comes back to fully opaque by the end instead of staying
					// transparent.
					AlphaAnimation alpha = new AlphaAnimation(1, 0);
					alpha.setDuration(2000);
					alpha.setInterpolator(new CycleInterpolator(1));
					main.startAnimation(alpha);

					break;
			case 4: Intent k = new Intent();
					// Album gets viewMode so an MO_ALBUM return lands on the same wall.
					k.setClass(this, Album.class);
					k.putExtra("movement_origin", MO_BASE);
					k.putExtra("view_mode", viewMode);
					CommonData.BGMSwitch = true;
					startActivity(k);
					finish();
					break;
			default:
					returnVal = false;
		}

		return returnVal;
	}

	/* つぶやきフラグ取得メソッド */
	public boolean getMutterFlg() {
		// Returns the static value last read from preferences in onCreate.
		return BasicAspect_2.mutterFlg;
	}

	/**
	 * clearFlag true skips saving, for a finished stage. Otherwise this stage, the zoom state and
	 * the items are saved before the flags are cleared.
	 */
	public void resetBasic(boolean clearFlag) {
		/** ステータスの保存 */
		if(!clearFlag) {
			// The order is stage flags, then zoom state, then items, all under slot 0, and then a
			// toast confirming the save.
			stateSave();
			ZoomAspect_2.stateSave(this);
			ItemList.itemSave(0 ,this);
			Toast.makeText(this, R.string.toastsave, Toast.LENGTH_SHORT).show();
		}

		/** フラグ用変数reset */
		this.view1 = V1_STATE1;
		// The instance view states go back to their first states; the next drawing recomputes them
		// anyway.
		this.view2 = V2_STATE1;
		this.view3 = V3_STATE1;
		this.view4 = V4_STATE1;
		this.view5 = V5_STATE1;
		this.idolState = true;

		// Every static progress flag returns to its declared start value; mutterFlg and homeFlg
		// are left as they are.
		BasicAspect_2.releaseGirlFlg = false;
		BasicAspect_2.releaseGirlFlg2 = false;
		BasicAspect_2.getOilFlg = false;
		BasicAspect_2.organCoverState = false;
		BasicAspect_2.getMemoFlg = false;
		BasicAspect_2.getDriverFlg = false;
		BasicAspect_2.clearOrganFlg = false;
		BasicAspect_2.usedSmallKeyFlg = false;
		BasicAspect_2.usedDriverFlg = false;
		BasicAspect_2.lightStateON = true;
		BasicAspect_2.candleAState = false;
		BasicAspect_2.scoreFlg = false;
		BasicAspect_2.organToastFlg = false;
		BasicAspect_2.organHintPlusFlg = false;
		BasicAspect_2.cnt = 0;

		// The organ puzzle state held by Key is cleared along with this room's flags.
		new Key().resetOrgan();
	}

	/** BGM系のメソッド */
	public void onResume() {
		// Every resume sets this screen's track constant in CommonData.BGMStatus and then calls
		// startBGM; onPause calls pauseBGM.
		super.onResume();
		CommonData.BGMStatus = Missing2Player.BGM_STAGE1;
		CommonData.startBGM(this);
	}

	public void onPause() {
		super.onPause();
		CommonData.pauseBGM();
	}

	/** onDestroy()にて処理されるもの。 */
	@Override
	protected void onDestroy() {
		// Drops the view references after the superclass teardown; nothing in this class reads
		// them again.
		super.onDestroy();

		itemView.destroyDrawingCache();
		itemView = null;
		equipFrame.destroyDrawingCache();
		equipFrame = null;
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

		text = null;

 		// Cleared last so getHomeFlg reports false once this screen is gone.
 		BasicAspect_2.homeFlg = false;
	}

	/** ホームに戻っているかどうか取得 */
	public boolean getHomeFlg() {
		// Static, so any instance reports whether a BasicAspect_2 screen is currently alive.
		return BasicAspect_2.homeFlg;
	}

	/**
	 * このステージにおける固有データのセーブ
	 */
	private void stateSave() {
		/** セーブデータ領域を初期化 */
		if(pref == null)
			pref = getSharedPreferences("save_data", MODE_PRIVATE);
		// pref and editor are created only when missing, so an editor already opened at a stage
		// clear is reused.
		if(editor == null)
			this.editor = pref.edit();

		/** 保存のための条件を作成 */
		this.editor.putBoolean("exist_save_" + 0, true);

		/** メインステータス */
		int slot = 0;
		// The slot order is the contract with stateLoad: slot 0 viewMode, 1 view1, 2
		// releaseGirlFlg … 13 scoreFlg … 19 lightStateON, 20 candleAState, under keys "stage1_0"
		// to "stage1_20". Inserting a value anywhere shifts every later key, so both methods must
		// change together.
		this.putValueToEditor(slot++, this.viewMode);
		this.putValueToEditor(slot++, this.view1);
		this.putValueToEditor(slot++, BasicAspect_2.releaseGirlFlg);
		this.putValueToEditor(slot++, BasicAspect_2.releaseGirlFlg2);
		this.putValueToEditor(slot++, BasicAspect_2.getOilFlg);
		this.putValueToEditor(slot++, BasicAspect_2.idolState);
		this.putValueToEditor(slot++, this.view2);
		this.putValueToEditor(slot++, BasicAspect_2.organCoverState);
		this.putValueToEditor(slot++, BasicAspect_2.getMemoFlg);
		this.putValueToEditor(slot++, BasicAspect_2.getDriverFlg);
		this.putValueToEditor(slot++, BasicAspect_2.clearOrganFlg);
		this.putValueToEditor(slot++, BasicAspect_2.usedSmallKeyFlg);
		this.putValueToEditor(slot++, BasicAspect_2.organToastFlg);
		this.putValueToEditor(slot++, BasicAspect_2.scoreFlg);
		this.putValueToEditor(slot++, BasicAspect_2.organHintPlusFlg);
		this.putValueToEditor(slot++, this.view3);
		this.putValueToEditor(slot++, BasicAspect_2.usedDriverFlg);
		this.putValueToEditor(slot++, this.view4);
		this.putValueToEditor(slot++, this.view5);
		this.putValueToEditor(slot++, BasicAspect_2.lightStateON);
		this.putValueToEditor(slot++, BasicAspect_2.candleAState);

		// Flags are committed before the photos are written, so a photo failure still leaves the
		// flags saved.
		this.editor.commit();

		/** 写真データ */
		byte[][] image_file = new byte[3][];
		// Each of the three photos is compressed as JPEG at quality 80 and written to
		// stage2_file.jpg0 to jpg2. The first failure, such as a null slot in
		// Camera.mPhotoBitmaps, logs and stops the loop, so later photos are not written.
		for(int bit_cnt=0; bit_cnt<3; bit_cnt++) {
			try {
				/** 写真バイト生成・書き出し */
				image_file[bit_cnt] = BasicAspect_2.bmp2data(Camera.mPhotoBitmaps[bit_cnt], Bitmap.CompressFormat.JPEG, 80);
				this.writeDataFile("stage2_file.jpg" + bit_cnt, image_file[bit_cnt]);

			} catch(Exception e) {
				// Logged with an empty tag; the break ends the photo loop.
				Log.e("", e.toString());
				break;
			}
		}
	}
	/**
	 * Callers pass int and boolean, which are autoboxed to Integer and Boolean; any other type is
	 * ignored. Example: key 3 with value true becomes putBoolean("stage1_3", true).
	 */
	private void putValueToEditor(final int key, final Object value) {
		if(value instanceof Integer) {
			this.editor.putInt("stage1_" + key, (Integer) value);
		}
		if(value instanceof Boolean) {
			this.editor.putBoolean("stage1_" + key, (Boolean) value);
		}
	}

	/**
	 * データロード
	 */
	private void stateLoad() {
		/** メインステータス */
		int slot = 0;
		// Relies on pref having been opened in onCreate before the origin switch. Each default
		// matches the field's declared start value, so a missing key loads as a fresh stage.
		this.viewMode = pref.getInt("stage1_" + slot++, 1);
		this.view1 = pref.getInt("stage1_" + slot++, 1);
		BasicAspect_2.releaseGirlFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.releaseGirlFlg2 = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.getOilFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.idolState = pref.getBoolean("stage1_" + slot++, true);
		this.view2 = pref.getInt("stage1_" + slot++, 1);
		BasicAspect_2.organCoverState = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.getMemoFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.getDriverFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.clearOrganFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.usedSmallKeyFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.organToastFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.scoreFlg = pref.getBoolean("stage1_" + slot++, false);
		BasicAspect_2.organHintPlusFlg = pref.getBoolean("stage1_" + slot++, false);
		this.view3 = pref.getInt("stage1_" + slot++, 1);
		BasicAspect_2.usedDriverFlg = pref.getBoolean("stage1_" + slot++, false);
		this.view4 = pref.getInt("stage1_" + slot++, 1);
		this.view5 = pref.getInt("stage1_" + slot++, 1);
		BasicAspect_2.lightStateON = pref.getBoolean("stage1_" + slot++, true);
		BasicAspect_2.candleAState = pref.getBoolean("stage1_" + slot++, false);

		/** 写真データロード(最大3枚) */
		Camera.mPhotoBitmaps = new Bitmap[3];

		// Each photo is read on its own. A missing file throws, which is caught and printed,
		// leaving that slot null while the others still load; bytes that BitmapFactory cannot
		// decode also leave null.
		for(int camera_cnt=0; camera_cnt<3; camera_cnt++) {
			try {
				/** ファイルから読み込み */
				Camera.mPhotoBitmaps[camera_cnt] = BasicAspect_2.data2bmp(this.readDataFile("stage2_file.jpg" + camera_cnt));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 以下、書き込み処理 */
	private void writeDataFile(String name, byte[] data) throws Exception {
		// Closes the stream on both paths and rethrows, so stateSave's catch sees the failure.
		OutputStream out = null;
		try {
			/**  書き込みを行う */
			out =  openFileOutput(name, MODE_PRIVATE);
			// Writes the whole array, replacing any earlier file with the same name (MODE_PRIVATE
			// without append).
			out.write(data, 0, data.length);
			out.close();
		} catch (Exception e) {
			if (out != null) {
				try{
					out.close();
				} catch (Exception e2) {}
			}
			throw e;
		}
	}

	/** 以下、変換処理 */
	private static Bitmap data2bmp(byte[] imgdata) {
		// BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
		return BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);
	}
	/**
	 * Compresses into memory and returns the bytes; quality is 0 to 100, and stateSave passes 80.
	 */
	private static byte[] bmp2data(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
		final ByteArrayOutputStream buff = new ByteArrayOutputStream();
		bmp.compress(format, quality, buff);
		return buff.toByteArray();
	}

	/** 以下、読み込み処理 */
	private byte[] readDataFile(String name) throws Exception {
		// Opens the file with openFileInput and reads all of it into memory; on failure it closes
		// the stream and rethrows to the caller.
		InputStream in = null;
		try {
			in =  openFileInput(name);
			// Reads 100 KB at a time until the end of the file.
			byte[] readbytes = new byte[100 * 1024];//100kb
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// read returns -1 at end of stream, which ends the loop; each chunk copies only the
			// bytes actually read.
			for (int readbytes_num; (readbytes_num = in.read(readbytes)) > 0; ) {
				data.write(readbytes, 0, readbytes_num);
			}
			in.close();
			return data.toByteArray();
		} catch (Exception e) {
			// Closes quietly on failure and rethrows, so stateLoad's per-photo catch handles it.
			if (in != null) {
				try{
					in.close();
				} catch (Exception e2) {}
			}
			throw e;
		}
	}
}

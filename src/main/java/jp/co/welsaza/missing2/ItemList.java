/*
 * Shows the player's inventory for the current stage as ten slot buttons, lets the player equip
 * one, and keeps every item's possession state in static fields so the states outlive each
 * instance of the screen. onCreate finds out which screen opened the list, fills the slots with
 * setListStage2, setListStage3 or setListStage4 from those states, and selects the equipped item
 * again; taps then go through setEquip, which stores the chosen slot in equip_item and equipItem.
 * setItemState changes states, static accessors expose the slots and the equipped item, and
 * itemSave and itemLoad copy one stage's group to and from the "save_data" preferences. Back, the
 * on-screen back button and onResume with listbuttonFlg set all leave through setIntent, which
 * starts the screen underneath and finishes this one.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One instance is both click and touch listener for all ten slots; onTouch forwards touch-down to
 * onClick, so slot handling lives only in onClick.
 */
public class ItemList extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Static so that the static setEquip can write to them; they point at the views of the most
	 * recently created list and stay null until the first onCreate, so setEquip must not run
	 * before that.
	 */
	private static ImageView equipImage;
	private ImageButton moveToZoom;
	private ImageButton backSwitchImage;
	/**
	 * Cleared in every onCreate; if it is true when the activity resumes, onResume leaves the list
	 * at once through setIntent.
	 */
	public static boolean listbuttonFlg;
	private Intent intent;
	/**
	 * Extras of the launching intent; onCreate, setIntent and the click handler read the
	 * originating screen from them, so the list must be started with extras present.
	 */
	private Bundle extras;
	/**
	 * Origin code of the screen underneath the list; it picks which stage's slots onCreate fills
	 * and stays readable through getStageNum after the list closes.
	 */
	private static int stageNum = 1;

	private static TextView itemName;
	/**
	 * True from onCreate to onDestroy; because it is static it reflects only the most recently
	 * created or destroyed instance.
	 */
	private static boolean homeFlg = false;

	/* -----「アイテムID」------ */
	public static final byte NO_ITEM = 0;
	/**
	 * Item IDs are grouped by stage: 13 to 28 for stage 2, 29 to 39 for stage 3 and 40 to 51 for
	 * stage 4. Each ID also equals the suffix of the preference key that itemSave uses for that
	 * item's state, for example battery02 is stored as "item_13".
	 */
	public static final byte BATTERY_02 = 13;
	public static final byte REMOTE_CONTROLER = 14;
	public static final byte REMOTE_CONTROLER_ON = 15;
	public static final byte REMOTE_CONTROLER_OFF = 16;
	public static final byte DRIVER = 17;
	public static final byte WRENCH = 18;
	public static final byte LIGHTER = 19;
	public static final byte LIGHTER_OFF = 20;
	public static final byte LIGHTER_ON = 21;
	public static final byte OIL = 22;
	public static final byte RUSTY_KEY = 23;
	public static final byte SMALL_KEY_02 = 24;
	public static final byte PEN = 25;
	public static final byte MEMO = 26;
	public static final byte PEN_MEMO = 27;
	/**
	 * Not an item shown in a slot; its value is the key suffix, "item_28", under which itemSave
	 * stores the equipped item for stage 2. ST3EquipItem and ST4EquipItem play the same part with
	 * "item_39" and "item_51".
	 */
	public static final byte ST2EquipItem = 28; // 装備アイテム
	
	public static final byte MAGNET = 29;
	public static final byte BATTERY_03 = 30;
	public static final byte BATTERY_LIQUID = 31;
	public static final byte BATTERY_03_ON = 32;
	public static final byte CARD_KEY_03 = 33;
	public static final byte HOURGLASS = 34;
	public static final byte OLD_KEY_03 = 35;
	public static final byte CRANK = 36;
	public static final byte PLUG = 37;
	public static final byte CRANK_PLUG = 38;
	public static final byte ST3EquipItem = 39; // 装備アイテム

	public static final byte HAND_AX = 40;
	public static final byte CORD = 41;
	public static final byte FUSE = 42;
	public static final byte SMALL_KEY_04 = 43;
	public static final byte HAND_GLASS = 44;
	public static final byte FLASHLIGHT = 45;
	public static final byte FLASHLIGHT_OFF = 46;
	public static final byte FLASHLIGHT_ON = 47;
	public static final byte BATTERY_04 = 48;
	public static final byte CAN = 49;
	public static final byte BOOTUP_KEY = 50;
	public static final byte ST4EquipItem = 51; // 装備アイテム

	/* -----「アイテムの状態」------ */
	public static final byte STATE_NOHAVE = 0; // アイテムを持っていない
	/**
	 * Every possession field below holds one of these three values. STATE_NOHAVE is 0, so a
	 * missing preference read back with default 0 means the item is not held.
	 */
	public static final byte STATE_HAVE = 1; // アイテムを持っている
	public static final byte STATE_USED = 2; // アイテムを使用済み

	/* -----「アイテムの所持状況」------ */
		// CP2
	private static byte battery02 = STATE_NOHAVE;
	private static byte remoteControler = STATE_NOHAVE; // アイテム：リモコン
	/**
	 * The On and Off fields are variant flags for the same slot as remoteControler; the setList
	 * methods show a variant only while the base field is not STATE_NOHAVE. The lighter and
	 * flashlight fields follow the same pattern.
	 */
	private static byte remoteControlerOff = STATE_NOHAVE;
	private static byte remoteControlerOn = STATE_NOHAVE;
	private static byte driver = STATE_NOHAVE;
	private static byte wrench = STATE_NOHAVE;
	private static byte oilLighter = STATE_NOHAVE; 	
	private static byte oilLighterOff = STATE_NOHAVE; 
	private static byte oilLighterOn = STATE_NOHAVE; 
	private static byte oil = STATE_NOHAVE;
	private static byte rustyKey = STATE_NOHAVE; // アイテム：サビついたカギ
	private static byte smallKey02 = STATE_NOHAVE; // アイテム：小さな鍵
	private static byte pen = STATE_NOHAVE;
	private static byte memo = STATE_NOHAVE; // アイテム：メモ
	private static byte pen_memo = STATE_NOHAVE;
		// CP3
	private static byte magnet = STATE_NOHAVE; // アイテム：磁石
	private static byte battery03 = STATE_NOHAVE; // アイテム：電池
	private static byte batteryLiquid = STATE_NOHAVE; // アイテム：電池液
	private static byte battery03On = STATE_NOHAVE;
	private static byte cardKey03 = STATE_NOHAVE; // アイテム：カギカード
	private static byte hourglass = STATE_NOHAVE; // アイテム：砂時計
	private static byte oldKey03 = STATE_NOHAVE; //アイテム：古いカギ
	private static byte crank = STATE_NOHAVE; // アイテム：クランク
	private static byte crankPlug = STATE_NOHAVE;
	private static byte plug = STATE_NOHAVE; // アイテム：プラグ
		// CP4
	private static byte handAx = STATE_NOHAVE;	//アイテム：斧
	private static byte cord = STATE_NOHAVE; 	//アイテム：紐
	private static byte fuse = STATE_NOHAVE;	//アイテム：ヒューズ
	private static byte smallKey04 = STATE_NOHAVE; //アイテム：小さな鍵(CP4)
	private static byte handGlass = STATE_NOHAVE; 	// アイテム：拡大鏡
	private static byte flashlight = STATE_NOHAVE;
	private static byte flashlightOn = STATE_NOHAVE;
	private static byte flashlightOff = STATE_NOHAVE;
	private static byte battery04 = STATE_NOHAVE;
	private static byte can = STATE_NOHAVE;
	private static byte bootupKey = STATE_NOHAVE;

	/* -----「装備しているアイテム」------ */
	private static Item_Info equip_item; // 装備中のアイテム情報
	/**
	 * equipItem keeps only the ID of the equipped item and is what gets saved; equip_item keeps
	 * the whole slot record shown in the equip panel. setItemState can reset equipItem to NO_EQUIP
	 * while leaving equip_item untouched.
	 */
	private static byte equipItem = NO_ITEM;

	/**
	 * The ten slots of the list, rebuilt in each onCreate. Static so getCombinItem can hand them
	 * out; they are null until the first list has been created.
	 */
	static Item_Info[] item;
	/**
	 * Same value as NO_ITEM, so when setItemState clears equipItem to NO_EQUIP, the check against
	 * NO_ITEM in onCreate treats it as nothing equipped.
	 */
	public static final byte NO_EQUIP = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The steps depend on order: the layout must be set before findViewById, the slot objects
		// must exist before their views are attached, and listeners and views must be in place
		// before setListStageN indexes item[] and before setEquip writes to itemName and
		// equipImage.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemlist);
		
		// getExtras returns null when the intent carries no extras, and the getInt calls below
		// would then throw, so every caller has to supply "movement_origin".
		extras = getIntent().getExtras();
		// 合成画面から戻った場合は元の画面番号を使う
		if(extras.getInt("movement_origin") == BasicAspect_2.MO_HELP){
			// When the list is reopened with BasicAspect_2.MO_HELP as origin, the real screen
			// underneath travels in "movement_origin_item"; using it keeps the list on that
			// screen's stage instead of stage 2.
			stageNum = extras.getInt("movement_origin_item");
		}else{
			stageNum = extras.getInt("movement_origin");
		}
		
		// A fresh set of ten records on every create, so slot data from an earlier instance never
		// carries over; only the static possession states and equipped ID do.
		item = new Item_Info[10];

		for (int i = 0; i < 10; i++) {
			item[i] = new Item_Info();
		}

		// Lets getHomeFlg report that a list instance exists; onDestroy clears it again.
		homeFlg = true;
		
		// Cleared here so that a flag left set by earlier code does not make onResume close this
		// new list right away.
		listbuttonFlg = false;
		item[0].image = (ImageButton) findViewById(R.id.item01);
		item[1].image = (ImageButton) findViewById(R.id.item02);
		item[2].image = (ImageButton) findViewById(R.id.item03);
		item[3].image = (ImageButton) findViewById(R.id.item04);
		item[4].image = (ImageButton) findViewById(R.id.item05);
		item[5].image = (ImageButton) findViewById(R.id.item06);
		item[6].image = (ImageButton) findViewById(R.id.item07);
		item[7].image = (ImageButton) findViewById(R.id.item08);
		item[8].image = (ImageButton) findViewById(R.id.item09);
		item[9].image = (ImageButton) findViewById(R.id.item10);
		itemName = (TextView) findViewById(R.id.itemName);
		equipImage = (ImageView) findViewById(R.id.equip);
		moveToZoom = (ImageButton) findViewById(R.id.move_to_zoom);
		backSwitchImage = (ImageButton) findViewById(R.id.back_button);
		// リスナー
		item[0].image.setOnClickListener(this);
		item[0].image.setOnTouchListener(this);
		item[1].image.setOnClickListener(this);
		item[1].image.setOnTouchListener(this);
		item[2].image.setOnClickListener(this);
		item[2].image.setOnTouchListener(this);
		item[3].image.setOnClickListener(this);
		item[3].image.setOnTouchListener(this);
		item[4].image.setOnClickListener(this);
		item[4].image.setOnTouchListener(this);
		item[5].image.setOnClickListener(this);
		item[5].image.setOnTouchListener(this);
		item[6].image.setOnClickListener(this);
		item[6].image.setOnTouchListener(this);
		item[7].image.setOnClickListener(this);
		item[7].image.setOnTouchListener(this);
		item[8].image.setOnClickListener(this);
		item[8].image.setOnTouchListener(this);
		item[9].image.setOnClickListener(this);
		item[9].image.setOnTouchListener(this);
		moveToZoom.setOnClickListener(this);		
		backSwitchImage.setOnClickListener(this);
		
		// アイテム付与
		switch (stageNum) {
		// Java rejects duplicate case labels, so the origin constants of the three BasicAspect
		// classes must all have different values; the origin code alone tells which stage's slots
		// to fill. An origin outside every case fills no slots, and they keep their freshly built
		// records.
		case BasicAspect_2.MO_BASE:
		case BasicAspect_2.MO_ZOOM:
		case BasicAspect_2.MO_ITEM:
		case BasicAspect_2.MO_ORGAN:
		case BasicAspect_2.MO_INTERLUDE:
		case BasicAspect_2.MO_HELP:
		case BasicAspect_2.MO_ALBUM:
			setListStage2();
			break;
		case BasicAspect_3.MO_BASE:
		case BasicAspect_3.MO_ZOOM:
		case BasicAspect_3.MO_ITEM:
		case BasicAspect_3.MO_PC:
		case BasicAspect_3.MO_INTERLUDE:
		case BasicAspect_3.MO_HELP:
		case BasicAspect_3.MO_ALBUM:
			setListStage3();
			break;
		case BasicAspect_4.MO_BASE:
		case BasicAspect_4.MO_ZOOM:
		case BasicAspect_4.MO_ITEM:
		case BasicAspect_4.MO_OP:
		case BasicAspect_4.MO_HELP:
		case BasicAspect_4.MO_SUN:
		case BasicAspect_4.MO_POLYGON:
		case BasicAspect_4.MO_ALBUM:
		case BasicAspect_4.MO_INTERLUDE:
			setListStage4();
			break;
		}
		// Ensures getEquipItemInfo and other readers get a record rather than null, for example
		// after resetItemState cleared it.
		if (equip_item == null) {
			equip_item = new Item_Info();
		}
		// Finds the slot that now shows the saved equipped ID, puts it in the equip panel and
		// gives it focus. If the ID is not shown, for example LIGHTER equipped while the slot now
		// shows LIGHTER_ON, no slot matches and the panel keeps its layout contents.
		if (equipItem != NO_ITEM) {
			for (int u = 0; u < 10; u++) {
				if (equipItem == item[u].itemid) {
					setEquip(item[u]);
					item[u].image.requestFocus();
				}
			}
		}
		
		//ボタン設定
		moveToZoom.setBackgroundResource(R.drawable.details_button_selector);
		backSwitchImage.setBackgroundResource(R.drawable.back_button_selector);
	}

	/**
	 * Starts background music each time the list comes to the front; onPause pauses it again.
	 */
	protected void onResume() {
		super.onResume();
		CommonData.startBGM(this);
		if (listbuttonFlg){
			setIntent();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		CommonData.pauseBGM();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks that no list is alive for getHomeFlg, although a later-created instance may have
		// set it to true already.
		homeFlg = false;
	}

	// テスト用
	public void test_02() {
		// Sets every stage 2 state to a fixed mix: base items held, all On/Off variants and the
		// pen-memo combination not held.
		battery02 = STATE_HAVE;
		remoteControler = STATE_HAVE;
		remoteControlerOff = STATE_NOHAVE;
		remoteControlerOn = STATE_NOHAVE;
		driver = STATE_HAVE;
		wrench = STATE_HAVE;
		oilLighter = STATE_HAVE;
		oilLighterOff = STATE_NOHAVE;
		oilLighterOn = STATE_NOHAVE;
		oil = STATE_HAVE;
		rustyKey = STATE_HAVE;
		smallKey02 = STATE_HAVE;
		pen = STATE_HAVE;
		memo = STATE_HAVE;
		pen_memo = STATE_NOHAVE;
	}

	public void test_03() {
		// Sets the stage 3 states to a fixed mix in which the combined or later items
		// (battery03On, oldKey03, crankPlug) are not held.
		battery03 = STATE_HAVE;
		battery03On = STATE_NOHAVE;
		magnet = STATE_HAVE;
		batteryLiquid = STATE_HAVE;
		cardKey03 = STATE_HAVE;
		hourglass = STATE_HAVE;
		oldKey03 = STATE_NOHAVE;
		crank = STATE_HAVE;
		crankPlug = STATE_NOHAVE;
		plug = STATE_HAVE;
	}

	public void test_04() {
		// Sets the stage 4 states to a fixed mix in which smallKey04, the flashlight variants and
		// bootupKey are not held.
		battery04 = STATE_HAVE;
		handAx = STATE_HAVE;
		cord = STATE_HAVE;
		fuse = STATE_HAVE;
		smallKey04 = STATE_NOHAVE;
		handGlass = STATE_HAVE;
		flashlight = STATE_HAVE;
		flashlightOff = STATE_NOHAVE;
		flashlightOn = STATE_NOHAVE;
		can = STATE_HAVE;
		bootupKey = STATE_NOHAVE;
	}
	/*------  アイテムステータスリセット  -------*/
	public void resetItemState(){
		// Sets every possession state of all three stages to STATE_NOHAVE and clears both forms of
		// the equipped item, which gives the state of a fresh game for the static fields.
		battery02 = STATE_NOHAVE;
		remoteControler = STATE_NOHAVE; // アイテム：リモコン
		remoteControlerOn = STATE_NOHAVE;
		remoteControlerOff = STATE_NOHAVE;
		driver = STATE_NOHAVE;
		wrench = STATE_NOHAVE;
		oilLighter = STATE_NOHAVE; 	
		oilLighterOn = STATE_NOHAVE; 
		oilLighterOff = STATE_NOHAVE; 
		oil = STATE_NOHAVE;
		rustyKey = STATE_NOHAVE; // アイテム：サビついたカギ
		smallKey02 = STATE_NOHAVE; // アイテム：小さな鍵
		pen = STATE_NOHAVE; 
		pen_memo = STATE_NOHAVE;
		memo = STATE_NOHAVE; // アイテム：メモ
		
		magnet = STATE_NOHAVE; // アイテム：磁石
		battery03 = STATE_NOHAVE; // アイテム：電池
		batteryLiquid = STATE_NOHAVE; // アイテム：電池液
		battery03On = STATE_NOHAVE;
		cardKey03 = STATE_NOHAVE; // アイテム：カギカード
		hourglass = STATE_NOHAVE; // アイテム：砂時計
		oldKey03 = STATE_NOHAVE; //アイテム：古いカギ
		crank = STATE_NOHAVE; // アイテム：クランク
		crankPlug = STATE_NOHAVE;
		plug = STATE_NOHAVE; // アイテム：プラグ
		
		handAx = STATE_NOHAVE;	//アイテム：斧
		cord = STATE_NOHAVE; 	//アイテム：紐
		fuse = STATE_NOHAVE;	//アイテム：ヒューズ
		smallKey04 = STATE_NOHAVE; //アイテム：小さな鍵(CP4)
		handGlass = STATE_NOHAVE; 	// アイテム：拡大鏡
		flashlight = STATE_NOHAVE;
		flashlightOn = STATE_NOHAVE;
		flashlightOff = STATE_NOHAVE;
		battery04 = STATE_NOHAVE;
		can = STATE_NOHAVE;
		bootupKey = STATE_NOHAVE;
		
		// Left null on purpose; getEquipItemInfo and onCreate build an empty record again the next
		// time one is needed.
		equip_item = null;
		equipItem = NO_ITEM;
	}
	/*------  共通設定メソッド  ------*/
	public static void setButton(ImageButton image_button, int resid,
			boolean mode) {
		// The image and the three input flags change together, so an empty slot (mode false)
		// cannot be focused or take a click. Touch listeners still fire on it because setButton
		// does not disable the view.
		image_button.setBackgroundResource(resid);
		image_button.setClickable(mode);
		image_button.setFocusable(mode);
		image_button.setFocusableInTouchMode(mode);
	}
	public static void setItem(Item_Info list_item, byte itemid, int textid,
			int equip_resid) {
		// Uses the equip image as the only zoom image too, for blank slots where both pictures are
		// the same.
		int[] Zoom_Resid = { equip_resid };
		setItem(list_item, itemid, textid, equip_resid, Zoom_Resid);
	}
	public static void setItem(Item_Info list_item, byte itemid, int textid,
			int equip_resid, int zoom_resid) {
		// Wraps a single zoom image in a one-element array so that every path ends in the array
		// overload.
		int[] Zoom_Resid = { zoom_resid };
		setItem(list_item, itemid, textid, equip_resid, Zoom_Resid);
	}
	public static void setItem(Item_Info list_item, byte itemid, int textid,
			int equip_resid, int[] zoom_resid) {
		// Writes the slot's ID, name string resource and equip image, and copies the zoom images
		// into a new array so later changes to the caller's array do not reach the slot. A
		// zero-length array gives a slot with no zoom images; a null array throws.
		list_item.itemid = itemid; // アイテムid
		list_item.textid = textid; // アイテムname
		list_item.equip_resid = equip_resid; // 通常表示用
		list_item.zoom_resid = new int[zoom_resid.length]; // 拡大表示用
		for (int i = 0; i < zoom_resid.length; i++) {
			list_item.zoom_resid[i] = zoom_resid[i];
		}
	}
	/**
	 * Returns the origin code set by the latest onCreate, or 1 before any list has been created.
	 */
	public static int getStageNum() {
		return stageNum;
	}
	
	
	/**
	 * Sets one item's possession state by its ID; IDs not listed are ignored. Only the static
	 * fields change, so the slots on screen change only when a setListStageN method runs again.
	 */
	public void setItemState(byte item,byte state){
		switch (item) {
		case ItemList.BATTERY_02:		//電池
			battery02 = state;
			break;
		case ItemList.REMOTE_CONTROLER:		//リモコン
			remoteControler = state;
			break;
		case ItemList.REMOTE_CONTROLER_ON:
			remoteControlerOn = state;
			break;
		case ItemList.REMOTE_CONTROLER_OFF:
			remoteControlerOff = state;
			break;
		case ItemList.DRIVER:	//ドライバー
			driver = state;
			break;
		case ItemList.WRENCH:	//スパナ
			wrench = state;
			break;
		case ItemList.LIGHTER:
			oilLighter = state;
			break;
		case ItemList.LIGHTER_OFF:
			oilLighterOff = state;
			break;
		case ItemList.LIGHTER_ON:
			oilLighterOn = state;
			break;
		case ItemList.OIL:
			oil = state;
			// Marking an item used while it is equipped clears the equipped ID, so the next
			// onCreate does not select it again. OIL, MEMO, BATTERY_03, BATTERY_03_ON,
			// CARD_KEY_03, CRANK_PLUG, PLUG, CORD, FUSE, HAND_GLASS and BATTERY_04 do this; the
			// other cases set the state only.
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.OIL) {
					equipItem = NO_EQUIP;
				}
			}
			break;

		case ItemList.RUSTY_KEY:
			rustyKey = state;
			break;
		case ItemList.SMALL_KEY_02:
			smallKey02 = state;
			break;
		case ItemList.PEN:
			pen = state;
			break;
		case ItemList.MEMO:
			memo = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.MEMO) {
					equipItem = NO_EQUIP;
				}
			}
			break;
		case ItemList.PEN_MEMO:
			pen_memo = state;
			break;
		case ItemList.MAGNET:
			magnet = state;
			break;
		case ItemList.BATTERY_03:
			battery03 = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.BATTERY_03) {
					equipItem = NO_EQUIP;
				}
			}
			break;
			
		case ItemList.BATTERY_LIQUID:
			batteryLiquid = state;
			break;
		case ItemList.BATTERY_03_ON:
			battery03On = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.BATTERY_03_ON) {
					equipItem = NO_EQUIP;
				}
			}
			break;
		case ItemList.CARD_KEY_03:
			cardKey03 = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.CARD_KEY_03) {
					equipItem = NO_EQUIP;
				}
			}
			break;	
		case ItemList.HOURGLASS:
			hourglass = state;
			break;
		case ItemList.OLD_KEY_03:
			oldKey03 = state;
			break;
		case ItemList.CRANK:
			crank = state;
			break;
		case ItemList.CRANK_PLUG:
			crankPlug = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.CRANK_PLUG) {
					equipItem = NO_EQUIP;
				}
			}
			break;
		case ItemList.PLUG:
			plug = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.PLUG) {
					equipItem = NO_EQUIP;
				}
			}
			break;
			
		case ItemList.HAND_AX:
			handAx = state;
			break;
		case ItemList.CORD:
			cord = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.CORD) {
					equipItem = NO_EQUIP;
				}
			}
			break;
		case ItemList.FUSE:
			fuse = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.FUSE) {
					equipItem = NO_EQUIP;
				}
			}
			break;	
		case ItemList.SMALL_KEY_04:
			smallKey04 = state;
			break;
		case ItemList.HAND_GLASS:
			handGlass = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.HAND_GLASS) {
					equipItem = NO_EQUIP;
				}
			}
			break;
		case ItemList.FLASHLIGHT:
			flashlight = state;
			break;
		case ItemList.FLASHLIGHT_OFF:
			flashlightOff = state;
			break;
		case ItemList.FLASHLIGHT_ON:
			flashlightOn = state;
			break;
		case ItemList.BATTERY_04:
			battery04 = state;
			if (state == ItemList.STATE_USED) {
				if (equipItem == ItemList.BATTERY_04) {
					equipItem = NO_EQUIP;
				}
			}
			break;
		case ItemList.CAN:
			can = state;
			break;
		case ItemList.BOOTUP_KEY:
			bootupKey = state;
			break;
		}
	}
	/**
	 * Fills the ten slots from the stage 2 states. In order, the slots hold: battery, remote
	 * control, wrench, lighter, oil, pen or pen-memo, memo, rusty key, small key and screwdriver.
	 * A filled slot gets its item image, ID, name and zoom images; a slot whose item is not held
	 * or is used gets the unfocus image and NO_ITEM and cannot be clicked.
	 */
	public static void setListStage2() {
		// アイテム所持によって所持の有無を切り替え
// ---->> battery02
		if (battery02 == STATE_NOHAVE) {	//持ってない場合
			setButton(item[0].image, R.drawable.unfocus, false);
			setItem(item[0], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (battery02 == STATE_HAVE) {
			setButton(item[0].image, R.drawable.item_cp2_battery, true);
			setItem(item[0], BATTERY_02, R.string.battery02,
					R.drawable.cp2_battery_02_l,
					R.drawable.cp2_battery_02_d);
		} else if (battery02 == STATE_USED){		//使用後
			setButton(item[0].image, R.drawable.unfocus, false);
			setItem(item[0], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// ---->> remoteControler（リモコン）
		
		if (remoteControler == STATE_NOHAVE) {
			setButton(item[1].image, R.drawable.unfocus, false);
			setItem(item[1], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (remoteControlerOn == STATE_HAVE){
			setButton(item[1].image, R.drawable.item_cp2_remote_controler_on,
					true);
			setItem(item[1], REMOTE_CONTROLER_ON, R.string.remoteControler,
					R.drawable.cp2_remote_controler_on_l,
					R.drawable.cp2_remote_controler_on_d);
		} else if (remoteControlerOff == STATE_HAVE){
			setButton(item[1].image, R.drawable.item_cp2_remote_controler_off,
					true);
			setItem(item[1], REMOTE_CONTROLER_OFF, R.string.remoteControler,
					R.drawable.cp2_remote_controler_off_l,
					R.drawable.cp2_remote_controler_off_d);
		} else if (remoteControler == STATE_HAVE) {
			setButton(item[1].image, R.drawable.item_cp2_remote_controler, true);
			setItem(item[1], REMOTE_CONTROLER, R.string.remoteControler,
					R.drawable.cp2_remote_controler_l,
					R.drawable.cp2_remote_controler_d);
		} else if (remoteControler == STATE_USED ||
				remoteControlerOff == STATE_USED){		
			setButton(item[1].image, R.drawable.unfocus, false);
			setItem(item[1], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// ---->> wrench（レンチ）
		if (wrench == STATE_NOHAVE){
			setButton(item[2].image, R.drawable.unfocus, false);
			setItem(item[2], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (wrench == STATE_HAVE){
			setButton(item[2].image, R.drawable.item_cp2_wrench, true); // 所持時のボタン画像／クリック可能
			setItem(item[2], WRENCH, R.string.wrench, R.drawable.cp2_wrench_l,
					R.drawable.cp2_wrench_d);
		} else if (wrench == STATE_USED){ // 使用後
			setButton(item[2].image, R.drawable.unfocus, false);
			setItem(item[2], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// ---->> lighter（ライター）
		if (oilLighter == STATE_NOHAVE) {
			setButton(item[3].image, R.drawable.unfocus, false);
			setItem(item[3], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (oilLighterOn == STATE_HAVE) { // 使用時
			setButton(item[3].image, R.drawable.item_cp2_lighter_on, true);
			setItem(item[3], LIGHTER_ON, R.string.oilLighter,
					R.drawable.cp2_lighter_on_l, R.drawable.cp2_lighter_on_d);
		} else if (oilLighterOff == STATE_HAVE) { // 使用時
			setButton(item[3].image, R.drawable.item_cp2_lighter_off, true);
			setItem(item[3], LIGHTER_OFF, R.string.oilLighter,
					R.drawable.cp2_lighter_off_l, R.drawable.cp2_lighter_off_d);
		} else if (oilLighter == STATE_HAVE) { // 非使用時
			setButton(item[3].image, R.drawable.item_cp2_lighter, true);
			setItem(item[3], LIGHTER, R.string.oilLighter,
					R.drawable.cp2_lighter_l, R.drawable.cp2_lighter_d);
		} else if (oilLighter == STATE_USED || oilLighterOff == STATE_USED) { // 使用後
			setButton(item[3].image, R.drawable.unfocus, false);
			setItem(item[3], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// ---->> oil（オイル）
		if (oil == STATE_NOHAVE){
			setButton(item[4].image, R.drawable.unfocus, false);
			setItem(item[4], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (oil == STATE_HAVE) {
			setButton(item[4].image, R.drawable.item_cp2_oil, true); // 所持時のボタン画像／クリック可能
			setItem(item[4], OIL, R.string.oil, R.drawable.cp2_oil_l,
					R.drawable.cp2_oil_d);
		} else if (oil == STATE_USED) { // 使用後
			setButton(item[4].image, R.drawable.unfocus, false);
			setItem(item[4], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// ---->> pen（ペン）
		if (pen == STATE_NOHAVE){
			setButton(item[5].image, R.drawable.unfocus, false);
			setItem(item[5], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (pen_memo == STATE_HAVE) {
			setButton(item[5].image, R.drawable.item_cp2_pen_memo, true); // 所持時のボタン画像／クリック可能
			setItem(item[5], PEN_MEMO, R.string.pen_memo,
					R.drawable.cp2_pen_memo_l, new int[] {
							R.drawable.cp2_pen_memo_0, 
							R.drawable.cp2_pen_memo_1,
							R.drawable.cp2_pen_memo_2,
							R.drawable.cp2_pen_memo_3 });
		} else if (pen == STATE_HAVE) {	// ただペンだけ状態
			setButton(item[5].image, R.drawable.item_cp2_pen, true); // 所持時のボタン画像／クリック可能
			setItem(item[5], PEN, R.string.pen,
					R.drawable.cp2_pen_l, R.drawable.cp2_pen_d);
		} else if (pen_memo == STATE_USED) { // 使用後
		}
// ---->> memo（メモ）
		if (memo == STATE_NOHAVE){
			setButton(item[6].image, R.drawable.unfocus, false);
			setItem(item[6], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (memo == STATE_HAVE) {
			setButton(item[6].image, R.drawable.item_cp2_memo, true);
			// The memo has four zoom images, so a zoom view can step through them by index in
			// zoom_resid.
			setItem(item[6], MEMO, R.string.memo, R.drawable.cp2_memo_l,
					new int[] { R.drawable.cp2_memo_d,
							R.drawable.cp2_memo_1_d,
							R.drawable.cp2_memo_2_d,
							R.drawable.cp2_memo_3_d });
		} else if (memo == STATE_USED) { // 使用後
			setButton(item[6].image, R.drawable.unfocus, false);
			setItem(item[6], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// ---->> rustyKey
		if (rustyKey == STATE_NOHAVE){
			setButton(item[7].image, R.drawable.unfocus, false);
			setItem(item[7], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (rustyKey == STATE_HAVE) {
			setButton(item[7].image, R.drawable.item_cp2_rusty_key, true); // 所持時のボタン画像／クリック可能
			setItem(item[7], RUSTY_KEY, R.string.rustyKey,
					R.drawable.cp2_rusty_key_l, R.drawable.cp2_rusty_key_d);
		} else if (rustyKey == STATE_USED) { // 使用後
			setButton(item[7].image, R.drawable.unfocus, false);
			setItem(item[7], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// ---->> smallKey02
		if (smallKey02 == STATE_NOHAVE){
			setButton(item[8].image, R.drawable.unfocus, false);
			setItem(item[8], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (smallKey02 == STATE_HAVE) {
			setButton(item[8].image, R.drawable.item_cp2_small_key_02, true); // 所持時のボタン画像／クリック可能
			setItem(item[8], SMALL_KEY_02, R.string.smallKey02,
					R.drawable.cp2_small_key_02_l,
					R.drawable.cp2_small_key_02_d);
		} else if (smallKey02 == STATE_USED) { // 使用後
			setButton(item[8].image, R.drawable.unfocus, false);
			setItem(item[8], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
//---->> driver（ドライバー）
		if (driver == STATE_NOHAVE){
			setButton(item[9].image, R.drawable.unfocus, false);
			setItem(item[9], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (driver == STATE_HAVE) {
			setButton(item[9].image, R.drawable.item_cp2_driver, true); // 所持時のボタン画像／クリック可能
			setItem(item[9], DRIVER, R.string.driver, R.drawable.cp2_driver_l,
					R.drawable.cp2_driver_d);
		} else if (driver == STATE_USED) { // 使用後
			setButton(item[9].image, R.drawable.unfocus, false);
			setItem(item[9], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
	}
	
	/**
	 * Fills the slots from the stage 3 states. In order, the slots hold: battery, magnet, battery
	 * liquid, card key, hourglass or old key, crank or crank-plug, and plug. The last three slots
	 * are always set empty because stage 3 has only seven slot items.
	 */
	public static void setListStage3() {
//---->> battery
		if(battery03 ==STATE_NOHAVE){
			setButton(item[0].image, R.drawable.unfocus,
					false);
			setItem(item[0], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(battery03On == STATE_HAVE){
			setButton(item[0].image, R.drawable.item_cp3_battery_03_on,
					true); 													// 所持時のボタン画像／クリック可能
			setItem(item[0], BATTERY_03_ON, R.string.battery03,	// アイテム識別用,アイテム名,
					R.drawable.cp3_battery_03_on_l, 					// 装備画像
					R.drawable.cp3_battery_03_on_d);					// ズーム画像
		} else if (battery03 == STATE_HAVE){
			setButton(item[0].image, R.drawable.item_cp3_battery_03,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[0], BATTERY_03, R.string.battery03,	// アイテム識別用,アイテム名,
					R.drawable.cp3_battery_03_l, 					// 装備画像
					R.drawable.cp3_battery_03_d);					// ズーム画像
		} else if (battery03On == STATE_USED){
			setButton(item[0].image, R.drawable.unfocus, false);
			setItem(item[0], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
//---->> magnet
		if(magnet ==STATE_NOHAVE){
			setButton(item[1].image, R.drawable.unfocus,
					false);
			setItem(item[1], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(magnet == STATE_HAVE){
			setButton(item[1].image, R.drawable.item_cp3_magnet,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[1], MAGNET, R.string.magnet,	// アイテム識別用,アイテム名,
					R.drawable.cp3_magnet_l, 					// 装備画像
					R.drawable.cp3_magnet_d);	
		}
//---->> batteryLiquid
		if(batteryLiquid ==STATE_NOHAVE){
			setButton(item[2].image, R.drawable.unfocus,
					false);
			setItem(item[2], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(batteryLiquid == STATE_HAVE){
			setButton(item[2].image, R.drawable.item_cp3_battery_liquid,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[2], BATTERY_LIQUID, R.string.batteryLiquid,	// アイテム識別用,アイテム名,
					R.drawable.cp3_battery_liquid_l, 					// 装備画像
					R.drawable.cp3_battery_liquid_d);	
		}else if(batteryLiquid == STATE_USED ){
			setButton(item[2].image, R.drawable.unfocus,
					false);
			setItem(item[2], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);	
		}
//---->> cardKey
		if(cardKey03 ==STATE_NOHAVE){
			setButton(item[3].image, R.drawable.unfocus,
					false);
			setItem(item[3], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(cardKey03 == STATE_HAVE){
			setButton(item[3].image, R.drawable.item_cp3_card_key_03,
					true); 	
			setItem(item[3], CARD_KEY_03, R.string.cardKey03,	// アイテム識別用,アイテム名,
					R.drawable.cp3_card_key_03_l, 					// 装備画像
					R.drawable.cp3_card_key_03_d);	
		} else if(cardKey03 == STATE_USED ){
			setButton(item[3].image, R.drawable.unfocus,
					false);
			setItem(item[3], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);	
		}
//---->> hourglass
		if(hourglass ==STATE_NOHAVE){
			setButton(item[4].image, R.drawable.unfocus,
						false);
			setItem(item[4], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}else if(oldKey03 == STATE_HAVE){
			setButton(item[4].image, R.drawable.item_cp3_old_key_03, true);
			setItem(item[4], OLD_KEY_03, R.string.oldKey03,
					R.drawable.cp3_old_key_03_l, R.drawable.cp3_old_key_03_d);
		}else if(hourglass == STATE_HAVE){
			setButton(item[4].image, R.drawable.item_cp3_hourglass, true);
			// The hourglass's only zoom image is the drawable hourglass_anim, in place of a still
			// _d image.
			setItem(item[4], HOURGLASS, R.string.hourGlass,
					R.drawable.cp3_hourglass_l, R.drawable.hourglass_anim);	//砂時計アニメーション
		}
//---->> crank
		if(crank ==STATE_NOHAVE){
			setButton(item[5].image, R.drawable.unfocus,
					false);
			setItem(item[5], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(crankPlug ==STATE_HAVE){
			setButton(item[5].image, R.drawable.item_cp3_crank_plug, true);
			setItem(item[5], CRANK_PLUG, R.string.crank_plug,
					R.drawable.cp3_crank_plug_l, R.drawable.cp3_crank_plug_d);
		}else if(crank == STATE_HAVE){
			setButton(item[5].image, R.drawable.item_cp3_crank, true);
			setItem(item[5], CRANK, R.string.crank,
					R.drawable.cp3_crank_l, new int[] {R.drawable.cp3_crank_d, R.drawable.cp3_crank_zoom_d});
		}else if (crankPlug == STATE_USED){
			setButton(item[5].image, R.drawable.unfocus,
					false);
			setItem(item[5], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}
//---->> plug
		if(plug ==STATE_NOHAVE){
			setButton(item[6].image, R.drawable.unfocus,
						false);
			setItem(item[6], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}else if(plug == STATE_HAVE){
			setButton(item[6].image, R.drawable.item_cp3_plug, true);
			setItem(item[6], PLUG, R.string.plug,
					R.drawable.cp3_plug_l, R.drawable.cp3_plug_d);
		}else if (plug == STATE_USED){
			setButton(item[6].image, R.drawable.unfocus,
					false);
			setItem(item[6], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}
		
		
		//----->>　空欄
		setButton(item[7].image, R.drawable.unfocus,
				false);
		setItem(item[7], NO_ITEM, R.string.no_Item,
				R.drawable.unfocus);
		setButton(item[8].image, R.drawable.unfocus,
				false);
		setItem(item[8], NO_ITEM, R.string.no_Item,
				R.drawable.unfocus);
		setButton(item[9].image, R.drawable.unfocus,
				false);
		setItem(item[9], NO_ITEM, R.string.no_Item,
				R.drawable.unfocus);


	}
	/**
	 * Fills the slots from the stage 4 states. In order, the slots hold: battery, hand axe, cord,
	 * fuse, small key, magnifier, flashlight, can and boot-up key. The last slot is always empty.
	 */
	public static void setListStage4() {
// ---->> battery04
		if (battery04 == STATE_NOHAVE) {	//持ってない場合
			setButton(item[0].image, R.drawable.unfocus, false);
			setItem(item[0], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		} else if (battery04 == STATE_HAVE) {
			// The stage 4 battery uses the stage 2 battery drawables with its own name string and
			// ID BATTERY_04.
			setButton(item[0].image, R.drawable.item_cp2_battery, true);
			setItem(item[0], BATTERY_04, R.string.battery04,
					R.drawable.cp2_battery_02_l,
					R.drawable.cp2_battery_02_d);
		} else if (battery04 == STATE_USED){		//使用後
			setButton(item[0].image, R.drawable.unfocus, false);
			setItem(item[0], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// --->> handAx
		if(handAx ==STATE_NOHAVE){
			setButton(item[1].image, R.drawable.unfocus,
					false);
			setItem(item[1], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(handAx == STATE_HAVE){
			setButton(item[1].image, R.drawable.item_cp4_hand_ax,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[1], HAND_AX, R.string.handAx,	// アイテム識別用,アイテム名,
					R.drawable.cp4_hand_ax_l, 					// 装備画像
					R.drawable.cp4_hand_ax_d);			
		}
// --->> cord
		if(cord ==STATE_NOHAVE){
			setButton(item[2].image, R.drawable.unfocus,
					false);
			setItem(item[2], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(cord == STATE_HAVE){
			setButton(item[2].image, R.drawable.item_cp4_cord,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[2], CORD, R.string.cord,	// アイテム識別用,アイテム名,
					R.drawable.cp4_cord_l, 					// 装備画像
					R.drawable.cp4_cord_d);
		} else if(cord == STATE_USED){
			setButton(item[2].image, R.drawable.unfocus, false);
			setItem(item[2], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}
// --->> fuse
		if(fuse ==STATE_NOHAVE){
			setButton(item[3].image, R.drawable.unfocus,
					false);
			setItem(item[3], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(fuse == STATE_HAVE){
			setButton(item[3].image, R.drawable.item_cp4_fuse,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[3], FUSE, R.string.fuse,	// アイテム識別用,アイテム名,
					R.drawable.cp4_fuse_l, 					// 装備画像
					R.drawable.cp4_fuse_d);
		}else if(fuse == STATE_USED){
			setButton(item[3].image, R.drawable.unfocus,
					false);
			setItem(item[3], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}
// --->> smallKey04
		if(smallKey04 ==STATE_NOHAVE){
			setButton(item[4].image, R.drawable.unfocus,
					false);
			setItem(item[4], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(smallKey04 == STATE_HAVE){
			setButton(item[4].image, R.drawable.item_cp4_small_key_04,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[4], SMALL_KEY_04, R.string.smallKey04,	// アイテム識別用,アイテム名,
					R.drawable.cp4_small_key_04_l, 					// 装備画像
					R.drawable.cp4_small_key_04_d);			
		}
// --->> handGlass
		if(handGlass ==STATE_NOHAVE){
			setButton(item[5].image, R.drawable.unfocus,
					false);
			setItem(item[5], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(handGlass == STATE_HAVE){
			setButton(item[5].image, R.drawable.item_cp4_handglass,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[5], HAND_GLASS, R.string.handGlass,	// アイテム識別用,アイテム名,
					R.drawable.cp4_handglass_l, 					// 装備画像
					R.drawable.cp4_handglass_d);			
		}else if(handGlass == STATE_USED){
			setButton(item[5].image, R.drawable.unfocus,
					false);
			setItem(item[5], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}
// --->> flashlight
		if(flashlight ==STATE_NOHAVE){
			setButton(item[6].image, R.drawable.unfocus,
					false);
			setItem(item[6], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(flashlightOn == STATE_HAVE){
			setButton(item[6].image, R.drawable.item_cp4_flashlight_on,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[6], FLASHLIGHT_ON, R.string.flashlight,	// アイテム識別用,アイテム名,
					R.drawable.cp4_flashlight_on_l, 					// 装備画像
					R.drawable.cp4_flashlight_on_d);
		}else if(flashlightOff == STATE_HAVE){
			setButton(item[6].image, R.drawable.item_cp4_flashlight,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[6], FLASHLIGHT_OFF, R.string.flashlight,	// アイテム識別用,アイテム名,
					R.drawable.cp4_flashlight_l, 					// 装備画像
					R.drawable.cp4_flashlight_d);
		} else if (flashlight == STATE_HAVE) {
			setButton(item[6].image, R.drawable.item_cp4_flashlight,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[6], FLASHLIGHT, R.string.flashlight,	// アイテム識別用,アイテム名,
					R.drawable.cp4_flashlight_l, 					// 装備画像
					R.drawable.cp4_flashlight_d);
		} else if (flashlight == STATE_USED || flashlightOff == STATE_USED) {
			setButton(item[6].image, R.drawable.unfocus, false);
			setItem(item[6], NO_ITEM, R.string.no_Item, R.drawable.unfocus);
		}
// --->> can
		if(can ==STATE_NOHAVE){
			setButton(item[7].image, R.drawable.unfocus,
					false);
			setItem(item[7], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(can == STATE_HAVE){
			setButton(item[7].image, R.drawable.item_cp4_can,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[7], CAN, R.string.can,	// アイテム識別用,アイテム名,
					R.drawable.cp4_can_l, 					// 装備画像
					R.drawable.cp4_can_d);			
		} else if(can == STATE_USED){
			setButton(item[7].image, R.drawable.unfocus,
					false);
			setItem(item[7], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		}
// --->> bootupKey
		if(bootupKey ==STATE_NOHAVE){
			setButton(item[8].image, R.drawable.unfocus,
					false);
			setItem(item[8], NO_ITEM, R.string.no_Item,
					R.drawable.unfocus);
		} else if(bootupKey == STATE_HAVE){
			setButton(item[8].image, R.drawable.item_cp4_bootup_key,
					true); 										// 所持時のボタン画像／クリック可能
			setItem(item[8], BOOTUP_KEY, R.string.bootupKey,	// アイテム識別用,アイテム名,
					R.drawable.cp4_bootup_key_l, 					// 装備画像
					R.drawable.cp4_bootup_key_d);			
		}
		
		//----->>　空欄
		setButton(item[9].image, R.drawable.unfocus,
				false);
		setItem(item[9], NO_ITEM, R.string.no_Item,
				R.drawable.unfocus);


	}

	/**
	 * Returns the slot record at the given index, not a copy. Valid indexes are 0 to 9; any other
	 * index throws, and so does any call before the first onCreate, while item is still null.
	 */
	public static Item_Info getCombinItem(int item_no) {
		return item[item_no];
	}

	/**
	 * True only while the pen-memo combination is held; used or not yet made both give false.
	 */
	public boolean getPenMemoState() {
		if (pen_memo == STATE_HAVE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Never returns null: it creates an empty record on demand, for example after resetItemState.
	 * The record returned is the same object that setEquip stored, usually one of the current
	 * slots.
	 */
	public static Item_Info getEquipItemInfo() {
		if (equip_item == null) {
			equip_item = new Item_Info();
		}
		return equip_item;
	}

	/**
	 * Returns the equipped ID only; NO_ITEM (0) when nothing is equipped or the equipped item was
	 * used.
	 */
	public byte getEquipItem() {
		return equipItem;
	}

	/* 持ち物/装備するアイテムセット */
	public static void setEquip(Item_Info eq_item) {
		// Stores the slot object itself, shows its name and equip image in the panel, and copies
		// its ID into equipItem. An empty slot equips NO_ITEM with the empty name and image, which
		// works as unequipping.
		equip_item = eq_item;
		itemName.setText(equip_item.textid);
		equipImage.setImageResource(equip_item.equip_resid);
		equipItem = equip_item.itemid;
	}
	/**
	 * Builds the return intent for the screen underneath: the base screen or the zoom screen of
	 * the right stage. It tells that screen it is coming back from the list (movement_origin =
	 * that stage's MO_ITEM) and passes the view mode through. It then starts that screen and
	 * finishes the list.
	 */
	public void setIntent() {
		// Keyed on the raw movement_origin rather than stageNum, so a return from the help
		// screen (MO_HELP) needs its own inner switch on movement_origin_item. Any origin outside the
		// listed cases leaves intent at its last value, null on the first call, before
		// startActivity runs.
		switch (extras.getInt("movement_origin")) {
		case BasicAspect_2.MO_BASE:
			intent = new Intent(this, BasicAspect_2.class);
			intent.putExtra("movement_origin", BasicAspect_2.MO_ITEM);
			intent.putExtra("view_mode", extras
					.getInt("view_mode"));
			break;
		case BasicAspect_2.MO_ZOOM:
			intent = new Intent(this, ZoomAspect_2.class);
			intent.putExtra("movement_origin", BasicAspect_2.MO_ITEM);
			intent.putExtra("view_mode", extras
					.getInt("view_mode"));
			break;
		case BasicAspect_3.MO_BASE:
			intent = new Intent(this, BasicAspect_3.class);
			intent.putExtra("movement_origin", BasicAspect_3.MO_ITEM);
			intent.putExtra("view_mode", extras
					.getInt("view_mode"));
			break;
		case BasicAspect_3.MO_ZOOM:
			intent = new Intent(this, ZoomAspect_3.class);
			intent.putExtra("movement_origin", BasicAspect_3.MO_ITEM);
			intent.putExtra("view_mode", extras
					.getInt("view_mode"));
			break;
		case BasicAspect_4.MO_BASE:
			intent = new Intent(this, BasicAspect_4.class);
			intent.putExtra("movement_origin", BasicAspect_4.MO_ITEM);
			intent.putExtra("view_mode", extras
					.getInt("view_mode"));
			break;
		case BasicAspect_4.MO_ZOOM:
			intent = new Intent(this, ZoomAspect_4.class);
			intent.putExtra("movement_origin", BasicAspect_4.MO_ITEM);
			intent.putExtra("view_mode", extras
					.getInt("view_mode"));
			break;
		case BasicAspect_2.MO_HELP:
			switch(extras.getInt("movement_origin_item")){
			case BasicAspect_2.MO_BASE:
				intent = new Intent(this, BasicAspect_2.class);
				intent.putExtra("movement_origin", BasicAspect_2.MO_ITEM);
				intent.putExtra("view_mode", extras
						.getInt("view_mode_item"));
				break;
			case BasicAspect_2.MO_ZOOM:
				intent = new Intent(this, ZoomAspect_2.class);
				intent.putExtra("movement_origin", BasicAspect_2.MO_ITEM);
				intent.putExtra("view_mode", extras
						.getInt("view_mode_item"));
				break;
			case BasicAspect_3.MO_BASE:
				intent = new Intent(this, BasicAspect_3.class);
				intent.putExtra("movement_origin", BasicAspect_3.MO_ITEM);
				intent.putExtra("view_mode", extras
						.getInt("view_mode_item"));
				break;
			case BasicAspect_3.MO_ZOOM:
				intent = new Intent(this, ZoomAspect_3.class);
				intent.putExtra("movement_origin", BasicAspect_3.MO_ITEM);
				intent.putExtra("view_mode", extras
						.getInt("view_mode_item"));
				break;
			case BasicAspect_4.MO_BASE:
				intent = new Intent(this, BasicAspect_4.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_ITEM);
				intent.putExtra("view_mode", extras
						.getInt("view_mode_item"));
				break;
			case BasicAspect_4.MO_ZOOM:
				intent = new Intent(this, ZoomAspect_4.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_ITEM);
				intent.putExtra("view_mode", extras
						.getInt("view_mode_item"));
				break;
			}
			break;
		}
		// Set before starting the next screen; it is set at each startActivity in this class, and
		// presumably lets CommonData keep the music playing across the change.
		CommonData.BGMSwitch = true;
		startActivity(intent);
		// Takes the list off the back stack, so the screen started here does not return to it.
		finish();
	}

	/**
	 * Reports whether a list instance currently exists, as tracked by onCreate and onDestroy.
	 */
	public boolean getHomeFlg() {
		return homeFlg;
	}

	
	
	/*------  メニュー  ------*/
	@Override
    public boolean onCreateOptionsMenu(Menu m) {
		// Adds a single "Help" entry with group, ID and order all 0, and keeps the default return
		// value.
		boolean supRetVal = super.onCreateOptionsMenu(m);
		m.add(0,0,0,"Help");
		return supRetVal;
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
    	// Reads the extras again from the launching intent; onOptionsItemSelected ignores which
    	// entry was chosen, so any menu selection opens Help.
    	extras = this.getIntent().getExtras();
		Intent i = new Intent();
		i.setClass(this, Help.class);
		// Help is told it was opened from the item list. The screen beneath the list is
		// passed on in movement_origin_item and view_mode_item, unwrapped one level if we came
		// from the combine screen.
		i.putExtra("movement_origin", BasicAspect_2.MO_ITEM);
		if(extras.getInt("movement_origin") == BasicAspect_2.MO_HELP){
			i.putExtra("movement_origin_item", extras.getInt("movement_origin_item"));
			i.putExtra("view_mode_item", extras.getInt("view_mode_item"));
		}else{
			i.putExtra("movement_origin_item", extras.getInt("movement_origin"));
			i.putExtra("view_mode_item", extras.getInt("view_mode"));			
		}
		CommonData.BGMSwitch = true;
		startActivity(i);
		finish();
		return true;
    }
    

	/*------ 押下処理 -------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key navigates; it takes the same path as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setIntent();
		}
		// Every key, back included, is reported as not consumed.
		return false;
	}

	/*------  リスナー  ------*/
	@Override
	public void onClick(View v) {
		// Slot taps equip that slot. Because onTouch calls this method on touch-down and returns
		// false, a tap on a clickable slot reaches here twice, once from the touch and once from
		// the click; setEquip gives the same result each time. An empty slot reaches here only
		// through the touch path.
		if (v == item[0].image) {
			this.setEquip(item[0]);
			} else if (v == item[1].image) {
				this.setEquip(item[1]);
			} else if (v == item[2].image) {
				this.setEquip(item[2]);
			} else if (v == item[3].image) {
				this.setEquip(item[3]);
			} else if (v == item[4].image) {
				this.setEquip(item[4]);
			} else if (v == item[5].image) {
				this.setEquip(item[5]);
			} else if (v == item[6].image) {
				this.setEquip(item[6]);
			} else if (v == item[7].image) {
				this.setEquip(item[7]);
			} else if (v == item[8].image) {
				this.setEquip(item[8]);
			} else if (v == item[9].image) {
				this.setEquip(item[9]);
			} else if (v == moveToZoom) {
				// Opens the combine screen on top of the list, without finishing it, and passes
				// the screen underneath the same way as the Help menu does.
				Intent intent = new Intent(this, ItemCombine.class);
				intent.putExtra("movement_origin", BasicAspect_2.MO_ITEM);			
				if(extras.getInt("movement_origin") == BasicAspect_2.MO_HELP){
					intent.putExtra("movement_origin_item", extras.getInt("movement_origin_item"));
					intent.putExtra("view_mode_item", extras.getInt("view_mode_item"));
				}else{
					intent.putExtra("movement_origin_item", extras.getInt("movement_origin"));
					intent.putExtra("view_mode_item", extras.getInt("view_mode"));			
				}
				CommonData.BGMSwitch = true;
				startActivity(intent);
			} else if (v == backSwitchImage) {
				setIntent();
			}
		}
	

	public boolean onTouch(View v, MotionEvent event) {
		// Equips on touch-down so that the slot changes at once, then moves focus to the view;
		// requestFocus has no effect on empty slots, because setButton made them not focusable.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.onClick(v);
			v.requestFocus();
		}
		// Returning false lets the normal click handling and focus handling of the button go on
		// after the touch.
		return false;
	}
	
	/**
	 * Writes one stage's group of states plus the equipped ID to the private "save_data"
	 * preferences. stageNumber 0, 1 and 2 select stages 2, 3 and 4; any other value writes
	 * nothing. Each stage has its own key for the equipped ID, so it holds the item equipped when
	 * that stage was saved.
	 */
	public static void itemSave(int stageNumber , Context context){
		SharedPreferences pref = context.getSharedPreferences("save_data",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		switch(stageNumber){
		case 0:
			editor.putInt("item_13", battery02);
			editor.putInt("item_14", remoteControler);
			editor.putInt("item_15", remoteControlerOn);
			editor.putInt("item_16", remoteControlerOff);
			editor.putInt("item_17", driver);
			editor.putInt("item_18", wrench);
			editor.putInt("item_19", oilLighter);
			editor.putInt("item_20", oilLighterOff);
			editor.putInt("item_21", oilLighterOn);
			editor.putInt("item_22", oil);
			editor.putInt("item_23", rustyKey);
			editor.putInt("item_24", smallKey02);
			editor.putInt("item_25", pen);
			editor.putInt("item_26", memo);
			editor.putInt("item_27", pen_memo);
			// The byte values are widened to int for storage; itemLoad narrows them back.
			editor.putInt("item_28", equipItem);
			// commit writes the data to disk before returning, so the save is complete when
			// itemSave returns.
			editor.commit();
			break;
		case 1:
			editor.putInt("item_29", magnet);
			editor.putInt("item_30", battery03);
			editor.putInt("item_31", batteryLiquid);
			editor.putInt("item_32", battery03On);
			editor.putInt("item_33", cardKey03);
			editor.putInt("item_34", hourglass);
			editor.putInt("item_35", oldKey03);
			editor.putInt("item_36", crank);
			editor.putInt("item_37", plug);
			editor.putInt("item_38", crankPlug);
			editor.putInt("item_39", equipItem);
			editor.commit();
			break;
		case 2:
			editor.putInt("item_40", handAx);
			editor.putInt("item_41", cord);
			editor.putInt("item_42", fuse);
			editor.putInt("item_43", smallKey04);
			editor.putInt("item_44", handGlass);
			editor.putInt("item_45", flashlight);
			editor.putInt("item_46", flashlightOff);
			editor.putInt("item_47", flashlightOn);
			editor.putInt("item_48", battery04);
			editor.putInt("item_49", can);
			editor.putInt("item_50", bootupKey);
			editor.putInt("item_51", equipItem);
			editor.commit();
			break;
		}
		
	}
	/**
	 * Reads one stage's group back into the static fields with the same stageNumber mapping as
	 * itemSave; other values change nothing. The slots on screen do not update until setListStageN
	 * runs, for example in the next onCreate.
	 */
	public static void itemLoad(int stageNumber,Context context){
		SharedPreferences pref = context.getSharedPreferences("save_data",Context.MODE_PRIVATE);
		switch(stageNumber){
		case 0:
			// A missing key reads as 0, which is STATE_NOHAVE, so a stage that was never saved
			// loads with nothing held. The cast narrows the stored int back to byte.
			battery02 = (byte) pref.getInt("item_13",0);
			remoteControler = (byte) pref.getInt("item_14",0);
			remoteControlerOn = (byte) pref.getInt("item_15",0);
			remoteControlerOff = (byte) pref.getInt("item_16",0);
			driver = (byte) pref.getInt("item_17",0);
			wrench = (byte) pref.getInt("item_18",0);
			oilLighter = (byte) pref.getInt("item_19",0);
			oilLighterOff = (byte) pref.getInt("item_20",0);
			oilLighterOn = (byte) pref.getInt("item_21",0);
			oil = (byte) pref.getInt("item_22",0);
			rustyKey = (byte) pref.getInt("item_23",0);
			smallKey02 = (byte) pref.getInt("item_24",0);
			pen = (byte) pref.getInt("item_25",0);
			memo = (byte) pref.getInt("item_26",0);
			pen_memo = (byte) pref.getInt("item_27",0);
			// Loading a stage replaces the equipped ID with the one saved for that stage, whatever
			// was equipped before.
			equipItem = (byte) pref.getInt("item_28",0);
			break;
		case 1:
			magnet = (byte) pref.getInt("item_29",0);
			battery03 = (byte) pref.getInt("item_30",0);
			batteryLiquid = (byte) pref.getInt("item_31",0);
			battery03On = (byte) pref.getInt("item_32",0);
			cardKey03 = (byte) pref.getInt("item_33",0);
			hourglass = (byte) pref.getInt("item_34",0);
			oldKey03 = (byte) pref.getInt("item_35",0);
			crank = (byte) pref.getInt("item_36",0);
			plug = (byte) pref.getInt("item_37",0);
			crankPlug = (byte) pref.getInt("item_38",0);
			equipItem = (byte) pref.getInt("item_39",0);
			break;
		case 2:
			handAx = (byte) pref.getInt("item_40",0);
			cord = (byte) pref.getInt("item_41",0);
			fuse = (byte) pref.getInt("item_42",0);
			smallKey04 = (byte) pref.getInt("item_43",0);
			handGlass = (byte) pref.getInt("item_44",0);
			flashlight = (byte) pref.getInt("item_45",0);
			flashlightOff = (byte) pref.getInt("item_46",0);
			flashlightOn = (byte) pref.getInt("item_47",0);
			battery04 = (byte) pref.getInt("item_48",0);
			can = (byte) pref.getInt("item_49",0);
			bootupKey = (byte) pref.getInt("item_50",0);
			equipItem = (byte) pref.getInt("item_51",0);
			break;
		}
	}
}

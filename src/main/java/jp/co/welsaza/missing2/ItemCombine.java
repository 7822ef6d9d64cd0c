/*
 * Lets the player inspect the equipped item and combine it with another. setZoom shows the
 * equipped item taken from ItemList; clicking it steps through its zoom frames and, for some
 * items, switches an on/off state or finishes the item once a sensor flag is set. The left and
 * right buttons step a combine slot through ItemList.getCombinItem(0..9), and Combine turns a
 * matching pair into a new item, rebuilds the list and re-equips. Sensors are chosen in onStart
 * from the equipped item, registered in onResume and removed in onPause, and each exit sets
 * ItemList.listbuttonFlg and CommonData.BGMSwitch before finishing.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;

public class ItemCombine extends Activity implements View.OnClickListener, SensorEventListener {
	/**
	 * Index of the zoom frame shown, into the equipped item's zoom_resid; setZoom puts it back to
	 * 0.
	 */
	private int Item_cnt = 0;
	/**
	 * Item_no runs from -1 to 9, the slot passed to ItemList.getCombinItem; Comb_Itemid is the id
	 * in the slot and 0 when it is empty, Zoom_Itemid the equipped item's id.
	 */
	private int	Item_no = -1,		// 合成欄に表示中のアイテム番号（-1は未選択）
				Zoom_Itemid,
				Zoom_Itemres,
				Comb_Itemid;
	private ImageView combImage;
	private ImageView zoomImage;
	private ImageButton leftbutton,
						rightbutton,
						comb_button,
						back_button,
						list_button;
	/**
	 * anim_flg is set when the hourglass animation starts and roll_flg when it ends; accel_flg is
	 * set by a shake while the can is equipped. Nothing in this class sets them back to false.
	 */
	private boolean roll_flg = false,
					accel_flg = false,
					anim_flg = false;
	private Bundle extras;
	// SensorEventListener関連
	private boolean mRegisteredSensor = false;
	private SensorManager mSensorManager;
	private Sensor accelerometer,
					orientation;
	/**
	 * Cast from zoomImage's background in onStart, started on tilt and stopped from the UI thread
	 * after the wait.
	 */
	AnimationDrawable frameAnimation;
	// 加速度
	private static final float MIN_SHAKESPEED = 6.0f;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemcomb);
		zoomImage = (ImageView)findViewById(R.id.zoomItem);
		combImage = (ImageView)findViewById(R.id.combi);
		leftbutton = (ImageButton)findViewById(R.id.combLeft);
		rightbutton = (ImageButton)findViewById(R.id.combRight);
		comb_button = (ImageButton)findViewById(R.id.combButton);
		back_button = (ImageButton)findViewById(R.id.backButton);
		list_button = (ImageButton)findViewById(R.id.listButton);
		// setZoom needs zoomImage, so it follows the lookups above; it also sets Zoom_Itemid,
		// which onStart reads next.
		setZoom();
		combImage.setImageResource(R.drawable.comb_item);
		leftbutton.setBackgroundResource(R.drawable.left_button_selector);
		rightbutton.setBackgroundResource(R.drawable.right_button_selector);
		comb_button.setBackgroundResource(R.drawable.comb_button_selecter);
		back_button.setBackgroundResource(R.drawable.back_button_selector);
		list_button.setBackgroundResource(R.drawable.list_button_selector);
		
		zoomImage.setOnClickListener(this);
		leftbutton.setOnClickListener(this);
		rightbutton.setOnClickListener(this);
		comb_button.setOnClickListener(this);
		back_button.setOnClickListener(this);
		list_button.setOnClickListener(this);
	}
	
	/**
	 * アイテムのズームイメージを出す
	 */
	public void setZoom(){
		// Reads the equipped item afresh each time, so after ItemList.setEquip the new item
		// appears from its first frame.
		Item_cnt = 0;
		Zoom_Itemid = ItemList.getEquipItemInfo().itemid;
		Zoom_Itemres = ItemList.getEquipItemInfo().zoom_resid[Item_cnt];
		zoomImage.setBackgroundResource(Zoom_Itemres);
	}
	
	/**
	 * 合体画像をリセット
	 */
	public void resetComb(){
		// Clearing Comb_Itemid to 0 keeps Combine from matching a stale slot id.
		Item_no = -1;
		Comb_Itemid = 0;
		combImage.setImageResource(R.drawable.comb_item);
	}

	/**
	 * ズーム画像部分のクリック処理
	 */
	public void Zoom_Click() {
		// Advances and wraps the frame: with three frames, clicks show 1, 2, 0, 1; with one frame
		// it stays at 0.
		if (Item_cnt + 1 < ItemList.getEquipItemInfo().zoom_resid.length) {
			Item_cnt++;
			Zoom_Itemres = ItemList.getEquipItemInfo().zoom_resid[Item_cnt];
			zoomImage.setBackgroundResource(Zoom_Itemres);
		} else {
			Item_cnt = 0;
			Zoom_Itemres = ItemList.getEquipItemInfo().zoom_resid[Item_cnt];
			zoomImage.setBackgroundResource(Zoom_Itemres);
		}
		/*
		 * ズーム画像クリック時の処理
		 * アイテムごとに処理が変わる
		 */
		if(Zoom_Itemid == ItemList.REMOTE_CONTROLER_OFF){
			// The remote and the lighter flip between on and off when clicked; the else-if keeps a
			// single click from toggling back and forth.
			new ItemList().setItemState(ItemList.REMOTE_CONTROLER_ON, ItemList.STATE_HAVE);	// アイテム状態を変化
			ItemList.setListStage2();						// リスト表示をステージ２のものに変化
			ItemList.setEquip(ItemList.item[1]);			// 装備アイテムを戻す
			// setZoom runs after setEquip so it picks up the item now equipped, and it updates
			// Zoom_Itemid before the later checks.
			setZoom();
		}
		else if(Zoom_Itemid == ItemList.REMOTE_CONTROLER_ON){
			new ItemList().setItemState(ItemList.REMOTE_CONTROLER_ON, ItemList.STATE_NOHAVE);	// アイテム状態を変化
			ItemList.setListStage2();						// リスト表示をステージ２のものに変化
			ItemList.setEquip(ItemList.item[1]);			// 装備アイテムを戻す
			setZoom();
		}
		if(Zoom_Itemid == ItemList.LIGHTER_OFF){
			new ItemList().setItemState(ItemList.LIGHTER_ON, ItemList.STATE_HAVE);
			ItemList.setListStage2();
			ItemList.setEquip(ItemList.item[3]);
			setZoom();
			resetComb();
		}
		else if(Zoom_Itemid == ItemList.LIGHTER_ON){
			new ItemList().setItemState(ItemList.LIGHTER_ON, ItemList.STATE_NOHAVE);
			ItemList.setListStage2();
			ItemList.setEquip(ItemList.item[3]);
			setZoom();
			resetComb();
		}
		// 傾けてアニメーションが終わった後にクリックした場合
		if(Zoom_Itemid == ItemList.HOURGLASS && roll_flg){
			new ItemList().setItemState(ItemList.HOURGLASS, ItemList.STATE_USED);
			new ItemList().setItemState(ItemList.OLD_KEY_03, ItemList.STATE_HAVE);
			ItemList.setListStage3();
			ItemList.setEquip(ItemList.item[4]);
			setZoom();
			resetComb();
		}
		if(Zoom_Itemid == ItemList.FLASHLIGHT_OFF){
			new ItemList().setItemState(ItemList.FLASHLIGHT_ON, ItemList.STATE_HAVE);
			ItemList.setListStage4();
			ItemList.setEquip(ItemList.item[6]);
			setZoom();
			resetComb();
		}
		else if(Zoom_Itemid == ItemList.FLASHLIGHT_ON){
			new ItemList().setItemState(ItemList.FLASHLIGHT_ON, ItemList.STATE_NOHAVE);
			ItemList.setListStage4();
			ItemList.setEquip(ItemList.item[6]);
			setZoom();
			resetComb();
		}
		// 振った後にクリックした場合
		if(Zoom_Itemid == ItemList.CAN && accel_flg){
			new ItemList().setItemState(ItemList.CAN, ItemList.STATE_USED);	// アイテム状態を変化
			new ItemList().setItemState(ItemList.BOOTUP_KEY, ItemList.STATE_HAVE);
			ItemList.setListStage4();						// リスト表示をステージ４のものに変化
			ItemList.setEquip(ItemList.item[8]);			// 装備アイテムを戻す
			setZoom();
			resetComb();
		}
	}

	/**
	 * アイテム合成処理
	 */
	public void Combine() {
		// Each pair is tested both ways round, so either item may sit in the zoom view or the
		// slot; if no pair matches, nothing changes. On a match one input becomes STATE_USED, the
		// result STATE_HAVE, the list is rebuilt for that stage, an entry of ItemList.item is
		// equipped and both views reset.
		if ((Zoom_Itemid == ItemList.BATTERY_02 && Comb_Itemid == ItemList.REMOTE_CONTROLER) ||
				(Zoom_Itemid == ItemList.REMOTE_CONTROLER && Comb_Itemid == ItemList.BATTERY_02)) {
			new ItemList().setItemState(ItemList.BATTERY_02, ItemList.STATE_USED);	// アイテム状態を変化
			new ItemList().setItemState(ItemList.REMOTE_CONTROLER_OFF, ItemList.STATE_HAVE);
			ItemList.setListStage2();						// リスト表示をステージ２のものに変化
			ItemList.setEquip(ItemList.item[1]);			// 装備アイテムを変化
			setZoom();
			resetComb();
		}
		else if((Zoom_Itemid == ItemList.LIGHTER && Comb_Itemid == ItemList.OIL) ||
				(Zoom_Itemid == ItemList.OIL && Comb_Itemid == ItemList.LIGHTER)){
			new ItemList().setItemState(ItemList.OIL, ItemList.STATE_USED);
			new ItemList().setItemState(ItemList.LIGHTER_OFF, ItemList.STATE_HAVE);
			ItemList.setListStage2();						// リスト表示をステージ２のものに変化
			ItemList.setEquip(ItemList.item[3]);			// 装備アイテムを変化
			setZoom();
			resetComb();
		}
		else if((Zoom_Itemid == ItemList.PEN && Comb_Itemid == ItemList.MEMO) ||
				(Zoom_Itemid == ItemList.MEMO && Comb_Itemid == ItemList.PEN)){
			new ItemList().setItemState(ItemList.MEMO, ItemList.STATE_USED);
			new ItemList().setItemState(ItemList.PEN_MEMO, ItemList.STATE_HAVE);
			ItemList.setListStage2();						// リスト表示をステージ２のものに変化
			ItemList.setEquip(ItemList.item[5]);			// 装備アイテムを変化
			setZoom();
			resetComb();
		}
		else if((Zoom_Itemid == ItemList.BATTERY_03 && Comb_Itemid == ItemList.BATTERY_LIQUID) ||
				(Zoom_Itemid == ItemList.BATTERY_LIQUID && Comb_Itemid == ItemList.BATTERY_03)){
			// This is the only pair where both inputs are marked used.
			new ItemList().setItemState(ItemList.BATTERY_LIQUID, ItemList.STATE_USED);
			new ItemList().setItemState(ItemList.BATTERY_03, ItemList.STATE_USED);
			new ItemList().setItemState(ItemList.BATTERY_03_ON, ItemList.STATE_HAVE);
			ItemList.setListStage3();						// リスト表示をステージ３のものに変化
			ItemList.setEquip(ItemList.item[0]);			// 装備アイテムを変化
			setZoom();
			resetComb();
		}
		else if((Zoom_Itemid == ItemList.CRANK && Comb_Itemid == ItemList.PLUG) ||
				(Zoom_Itemid == ItemList.PLUG && Comb_Itemid == ItemList.CRANK)){
			new ItemList().setItemState(ItemList.PLUG, ItemList.STATE_USED);
			new ItemList().setItemState(ItemList.CRANK_PLUG, ItemList.STATE_HAVE);
			ItemList.setListStage3();						// リスト表示をステージ３のものに変化
			ItemList.setEquip(ItemList.item[5]);			// 装備アイテムを変化
			setZoom();
			resetComb();
		}
		else if((Zoom_Itemid == ItemList.BATTERY_04 && Comb_Itemid == ItemList.FLASHLIGHT) ||
				(Zoom_Itemid == ItemList.FLASHLIGHT && Comb_Itemid == ItemList.BATTERY_04)){
			new ItemList().setItemState(ItemList.BATTERY_04, ItemList.STATE_USED);
			new ItemList().setItemState(ItemList.FLASHLIGHT_OFF, ItemList.STATE_HAVE);
			ItemList.setListStage4();						// リスト表示をステージ４のものに変化
			ItemList.setEquip(ItemList.item[6]);			// 装備アイテムを変化
			setZoom();
			resetComb();
		}
	}
	
	/**
	 * 戻るキーの処理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back leaves with listbuttonFlg true like the back button; false is returned for every
		// key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ItemList.listbuttonFlg = true;
			CommonData.BGMSwitch = true;
			this.finish();
		}
		return false;
	}

	/**
	 * 单击处理
	 */
	public void onClick(View v) {
		// The XOR blocks clicks only while anim_flg is true and roll_flg false, during the
		// hourglass wait; both false (no tilt yet) or both true (finished) let clicks through.
		if(!(anim_flg^roll_flg)){	// アニメーション再生中はクリックを受け付けない
			if(v == zoomImage){
				Zoom_Click();
			}
			else if (v == leftbutton || v == rightbutton) {
				// Left steps down, wrapping -1 through -2 to 9, skipping empty slots and the
				// zoomed item, and stops on -1, the empty slot. From -1 with only slot 4 filled:
				// 9, 8, and so on down to 4, stop. It always reaches -1 within eleven steps, so it
				// ends.
				while (v == leftbutton) {
					Item_no--;
					if(Item_no == -1)
					{
						break;
					}
					if(Item_no == -2)
					{
						Item_no = 9;
					}
					Comb_Itemid = ItemList.getCombinItem(Item_no).itemid;
					if(Comb_Itemid == ItemList.NO_ITEM || Comb_Itemid == Zoom_Itemid)	// ZoomとComb部分のIDが一緒の場合はスキップ
					{
						continue;
					}
					else
					{
						break;
					}
				}
				// Right steps up with the same skipping and turns 10 into -1, the empty slot.
				while (v == rightbutton) {
					Item_no++;
					if(Item_no == 10)
					{
						Item_no = -1;
						break;
					}
					Comb_Itemid = ItemList.getCombinItem(Item_no).itemid;
					if(Comb_Itemid == ItemList.NO_ITEM || Comb_Itemid == Zoom_Itemid)	// ZoomとComb部分のIDが一緒の場合はスキップ
					{
						continue;
					}
					else
					{
						break;
					}
				}
				
				// The picture comes from the slot found above; the empty slot also clears
				// Comb_Itemid so Combine ignores it.
				if (Item_no != -1) {
					combImage.setImageResource(ItemList.getCombinItem(Item_no).equip_resid);
				} else {
					Comb_Itemid = 0;
					combImage.setImageResource(R.drawable.comb_item);
				}
			}
			/**
			 * 组合道具单击处理
			 */
			else if(v == comb_button){
				Combine();
			}
			/**
			 * 返回按钮单击处理
			 */
			else if (v == back_button) {
				// The back and list buttons both finish and differ only in the listbuttonFlg they
				// leave.
				ItemList.listbuttonFlg = true;
				CommonData.BGMSwitch = true;
				this.finish();
			}
			/**
			 * 列表按钮单击处理
			 */
			else if (v == list_button) {
				ItemList.listbuttonFlg = false;
				CommonData.BGMSwitch = true;
				this.finish();
			}
		}
	}
	
	/**
	 * Adds one Help item with no id, so onOptionsItemSelected acts on any selection.
	 */
	public boolean onCreateOptionsMenu(Menu m)
	{
		boolean supRetVal = super.onCreateOptionsMenu(m);
		m.add(Menu.NONE, Menu.NONE, Menu.NONE, "Help");

		return supRetVal;
	}
	
	public boolean onOptionsItemSelected(MenuItem mi)
	{

		extras = getIntent().getExtras();

		Intent i = new Intent();
		i.setClass(ItemCombine.this, Help.class);
		// MO_COMB makes Help's setIntent send the player back to this screen.
		i.putExtra("movement_origin", BasicAspect_2.MO_COMB);

		// When ItemCombine itself was opened from Help, the original item origin and
		// view mode are passed on, so that coming back from Help returns to the same place.
		if(extras.getInt("movement_origin") == BasicAspect_2.MO_HELP)
		{
			i.putExtra("movement_origin_item", extras.getInt("movement_origin_item"));
			i.putExtra("view_mode_item", extras.getInt("view_mode_item"));
		}
		else
		{
			// Otherwise the screen that opened this one becomes the item origin: a caller with
			// movement_origin m and view_mode v gives movement_origin_item m and view_mode_item v.
			i.putExtra("movement_origin_item", extras.getInt("movement_origin"));
			i.putExtra("view_mode_item", extras.getInt("view_mode"));
		}

		// BGMフラグをTRUEにする
		CommonData.BGMSwitch = true;
		
		// Help.javaへ移る
		startActivity(i);

		// 現在のActivityを終了させる
		finish();
		return true;
	}
	/**
	 * The choice rests on Zoom_Itemid set in onCreate; the first sensor of the type is used, and
	 * if none exists the field stays null and onResume registers nothing.
	 */
	protected void onStart() {
		super.onStart();
		/** SensorEventListener関連 */
		// センサーを使うアイテムの場合
		if(Zoom_Itemid == ItemList.HOURGLASS || Zoom_Itemid == ItemList.CAN){
			mRegisteredSensor = true;
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			if(Zoom_Itemid == ItemList.CAN){
				List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				if(list.size() > 0){
					accelerometer = list.get(0);
				}
			}
			else{
				// The zoom background for the hourglass must be an AnimationDrawable; any other drawable
				// makes this cast fail.
				frameAnimation = (AnimationDrawable)zoomImage.getBackground();
				List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
				if(list.size() > 0){
					orientation = list.get(0);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only a sensor found in onStart is registered, at the fastest rate.
		if(accelerometer != null){
			mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		}
		if(orientation != null){
			mSensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_FASTEST);
		}
		CommonData.startBGM(this);
	}

	@Override
	protected void onPause() {
		// Unregisters every sensor for this listener and drops them; only onStart looks them up
		// again.
		if(mRegisteredSensor){
			mSensorManager.unregisterListener(this);
			accelerometer = null;
			orientation = null;
		}
		super.onPause();
		CommonData.pauseBGM();
	}

/**
 * SensorEventListener関連のメソッド
 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] is the pitch in degrees: a reading of 60 starts the animation, 30 or 90 does
		// not, and anim_flg keeps it from starting twice.
		if(Zoom_Itemid == ItemList.HOURGLASS){
			// 傾きを検知
			if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
				// まだアニメーションを開始していない場合
				if(!anim_flg){
					// ピッチが45〜90度の場合
					if(event.values[1] > 45 && event.values[1] < 90){
						anim_flg = true;
						frameAnimation.start();
						// アニメーションが終わるまで待つ
						new Thread(new Runnable() {
							public void run() {
								try {
									// Waits 1800 ms, which should match the animation length;
									// the animation is then stopped and roll_flg set on the UI
									// thread.
									Thread.sleep(1800);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								runOnUiThread(new Runnable() {
									public void run() {
										frameAnimation.stop();
										roll_flg = true;
									}
								});
							}
						}).start();
					}
				}
			}
		}
		// 加速度を検知
		if(Zoom_Itemid == ItemList.CAN){
			if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
				// 加速度の大きさをとって、ゆすれば画像が出てくるようにする
				if(event.values[0] > MIN_SHAKESPEED || event.values[0] < -MIN_SHAKESPEED){
					accel_flg = true;
					zoomImage.setBackgroundResource(R.drawable.cp4_can_bootup_key_d);
				}
			}
		}
	}
}

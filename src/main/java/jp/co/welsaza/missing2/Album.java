/*
 * Shows up to three camera photos stored in the static array Camera.mPhotoBitmaps, one at a time,
 * and lets the player step through them by touch or D-pad. photoNo picks the slot; each time it
 * changes, checkPhoto must refresh photoExist before setPhoto draws, because setPhoto trusts that
 * flag. Leaving the screen goes through setIntent, which reads the "movement_origin" extra to
 * decide which scene to restart. The Help menu stores that origin under *_album keys so a later
 * return from Help can still be routed. Background music follows the lifecycle: it is started in
 * onResume and paused in onPause through CommonData.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * アルバム画面クラス
 */
public class Album extends Activity implements View.OnTouchListener {

	/** フォーカスされた状態の変数 */
	private byte focus;
	/** 前ボタンにフォーカス */
	public final static byte PREV = 1;
	/** 戻るボタンにフォーカス */
	public final static byte BACK = 2;
	/** 次ボタンにフォーカス */
	public final static byte NEXT = 3;
	
	/** カメラで撮った第一フォト */
	public final static int FIRST_PHOTO = 0;
	/** カメラで撮った第二フォト */
	public final static int SECOND_PHOTO = 1;
	/** カメラで撮った第三フォト */
	public final static int THIRD_PHOTO = 2;

	/** 写真表示用のImageView */
	private ImageView partsView;
	 /** 写真番号表示用のLinearLayoutレイアウト */
	private LinearLayout bgNumber;
	/** ゲーム画面遷移時、バンドルオブジェクト取得用 */
	private Bundle extras;
	/** ゲーム画面遷移用のオブジェクト宣言 */
	private Intent intent;
	/** 画面にあるボタンの前・次・戻る */
	private ImageView prev, next, back;
	/** 写真枠のFrameLayout */
	private FrameLayout photoView;
	/** アルバム画面背景用のLinearLayoutレイアウト */
	private LinearLayout backGround;

	/** 写真があるかどうかのフラグ */
	private boolean photoExist = false;
	/** 写真の番号を管理 */
	private int photoNo = 0;

	/** ホームボタン押下フラグ */
	private static boolean homeFlg = false;

	/** 
	 * アクティビティが生成される時に呼ばれる。
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * {@inheritDoc} 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// homeFlg is static, so every Album instance shares it; it stays true from creation until
		// the screen is left through setIntent or destroyed, and getHomeFlg reports it.
		homeFlg = true;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		
		backGround = (LinearLayout) findViewById(R.id.bg);
		bgNumber = (LinearLayout) findViewById(R.id.bg_number);
		// The album background is set in code rather than taken from the layout.
		backGround.setBackgroundResource(R.drawable.album);
		photoView = (FrameLayout) findViewById(R.id.photo);
		partsView = (ImageView) findViewById(R.id.parts3);
		prev = (ImageView) findViewById(R.id.prev);
		prev.setOnTouchListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnTouchListener(this);
		next = (ImageView) findViewById(R.id.next);
		next.setOnTouchListener(this);
		// With photoNo at FIRST_PHOTO and focus at PREV, a D-pad center press before any arrow key
		// steps back: photoNo goes from 0 to -1 and wraps to THIRD_PHOTO (2).
		photoNo = FIRST_PHOTO;
		focus = PREV;

		// All three buttons start with their unselected images even though focus is PREV; a
		// selected image appears only after a touch or an arrow key.
		back.setImageResource(R.drawable.back_button1);

		// extras is kept in a field because onResume, which runs after onCreate, reads it to
		// decide whether to start the BGM.
		extras = getIntent().getExtras();
		//写真の有無を確認する
		photoExist = checkPhoto(photoNo);
		//写真をセットする
		setPhoto();
		prev.setImageResource(R.drawable.leftbutton_default);
		next.setImageResource(R.drawable.rightbutton_default);
	}


	/**
	 * Chooses the number badge and the image from photoNo, with any value other than 0 or 1
	 * falling to the third branch. It relies on photoExist having just been computed for the same
	 * photoNo. Showing an existing photo replaces only the image; the frame background is left as
	 * it is.
	 */
	void setPhoto() {
		if (photoNo == FIRST_PHOTO) {
			bgNumber.setBackgroundResource(R.drawable.album1);
			if (photoExist) {
				// The slot index equals the photo constant, so slots 0 to 2 of
				// Camera.mPhotoBitmaps map to the first, second and third photos.
				partsView.setImageBitmap(Camera.mPhotoBitmaps[FIRST_PHOTO]);
			} else {
				photoView.setBackgroundResource(R.drawable.no_photo);
				partsView.setImageDrawable(null);
			}
		} else if (photoNo == SECOND_PHOTO) {
			bgNumber.setBackgroundResource(R.drawable.album2);
			if (photoExist) {
				partsView.setImageBitmap(Camera.mPhotoBitmaps[SECOND_PHOTO]);
			} else {
				photoView.setBackgroundResource(R.drawable.no_photo);
				partsView.setImageDrawable(null);
			}
		} else {
			bgNumber.setBackgroundResource(R.drawable.album3);
			if (photoExist) {
				partsView.setImageBitmap(Camera.mPhotoBitmaps[THIRD_PHOTO]);
			} else {
				photoView.setBackgroundResource(R.drawable.no_photo);
				partsView.setImageDrawable(null);
			}
		}
	}


	/**
	 * 各シーンから遷移してきた際に、Bundleオブジェクトに渡された値を利用して遷移元へ戻る。
	 */
	public void setIntent() {
		// Routes back by caller code, each room's scenes returning with that room's MO_ALBUM. An
		// unmatched code leaves intent null or stale.
		switch (extras.getInt("movement_origin")) {
		// A direct return to a room scene passes view_mode back, so that scene can reopen in the
		// same view.
		case BasicAspect_2.MO_BASE:
			intent = new Intent(Album.this, BasicAspect_2.class);
			intent.putExtra("movement_origin", BasicAspect_2.MO_ALBUM);
			intent.putExtra("view_mode", extras.getInt("view_mode"));
			break;
		case BasicAspect_2.MO_ZOOM:
			intent = new Intent(Album.this, ZoomAspect_2.class);
			intent.putExtra("movement_origin", BasicAspect_2.MO_ALBUM);
			intent.putExtra("view_mode", extras.getInt("view_mode"));
			break;
		// The organ scene gets its organ_clear flag back instead of a view mode.
		case BasicAspect_2.MO_ORGAN:
			intent = new Intent(Album.this, Key.class);
			intent.putExtra("movement_origin", BasicAspect_2.MO_ALBUM);
			intent.putExtra("organ_clear", extras.getBoolean("organ_clear"));
			break;
		// MO_HELP is a return from the help screen. The real origin and view mode arrive under the
		// *_album keys that onOptionsItemSelected stored.
		case BasicAspect_2.MO_HELP:

			// The nested switch routes by the origin saved before the trip to Help, covering
			// BasicAspect_2 and BasicAspect_4 scenes and reading the view mode from
			// view_mode_album.
			switch (extras.getInt("movement_origin_album")) {
			case BasicAspect_2.MO_BASE:
				intent = new Intent(Album.this, BasicAspect_2.class);
				intent.putExtra("movement_origin", BasicAspect_2.MO_ALBUM);
				intent.putExtra("view_mode", extras.getInt("view_mode_album"));
				break;
			case BasicAspect_2.MO_ZOOM:
				intent = new Intent(Album.this, ZoomAspect_2.class);
				intent.putExtra("movement_origin", BasicAspect_2.MO_ALBUM);
				intent.putExtra("view_mode", extras.getInt("view_mode_album"));
				break;
			case BasicAspect_2.MO_ORGAN:
				intent = new Intent(Album.this, Key.class);
				intent.putExtra("movement_origin", BasicAspect_2.MO_ALBUM);
				intent.putExtra("organ_clear", extras.getBoolean("organ_clear"));
				break;
			case BasicAspect_4.MO_BASE:
				intent = new Intent(Album.this, BasicAspect_4.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
				intent.putExtra("view_mode", extras.getInt("view_mode_album"));
				break;
			case BasicAspect_4.MO_ZOOM:
				intent = new Intent(Album.this, ZoomAspect_4.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
				intent.putExtra("view_mode", extras.getInt("view_mode_album"));
				break;
			case BasicAspect_4.MO_SUN:
				intent = new Intent(Album.this, SunPuzzle.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
				intent.putExtra("sun_clear", extras.getBoolean("sun_clear"));
				break;
			case BasicAspect_4.MO_POLYGON:
				intent = new Intent(Album.this, PolygonPuzzle.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
				intent.putExtra("polygon_power", extras.getBoolean("polygon_power"));
				break;
			}
			break;
		// These cases are the direct returns to BasicAspect_3 scenes.
		case BasicAspect_3.MO_BASE:
			intent = new Intent(Album.this, BasicAspect_3.class);
			intent.putExtra("movement_origin", BasicAspect_3.MO_ALBUM);
			intent.putExtra("view_mode", extras.getInt("view_mode"));
			break;
		case BasicAspect_3.MO_ZOOM:
			intent = new Intent(Album.this, ZoomAspect_3.class);
			intent.putExtra("movement_origin", BasicAspect_3.MO_ALBUM);
			intent.putExtra("view_mode", extras.getInt("view_mode"));
			break;
		// The PC puzzle return carries no extra state beyond the origin code.
		case BasicAspect_3.MO_PC:
			intent = new Intent(Album.this, PCPuzzle.class);
			intent.putExtra("movement_origin", BasicAspect_3.MO_ALBUM);
			break;
		// BasicAspect_3.MO_HELP is the help-return case for room 2's scenes, routed the same way.
		case BasicAspect_3.MO_HELP:
			switch (extras.getInt("movement_origin_album")) {
			case BasicAspect_3.MO_BASE:
				intent = new Intent(Album.this, BasicAspect_3.class);
				intent.putExtra("movement_origin", BasicAspect_3.MO_ALBUM);
				intent.putExtra("view_mode", extras.getInt("view_mode_album"));
				break;
			case BasicAspect_3.MO_ZOOM:
				intent = new Intent(Album.this, ZoomAspect_3.class);
				intent.putExtra("movement_origin", BasicAspect_3.MO_ALBUM);
				intent.putExtra("view_mode", extras.getInt("view_mode_album"));
				break;
			case BasicAspect_3.MO_PC:
				intent = new Intent(Album.this, PCPuzzle.class);
				intent.putExtra("movement_origin", BasicAspect_3.MO_ALBUM);
				break;
			}
			break;

		// These cases are the direct returns to BasicAspect_4 scenes, with the sun and polygon
		// puzzles getting their own flags back.
		case BasicAspect_4.MO_BASE:
			intent = new Intent(Album.this, BasicAspect_4.class);
			intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
			intent.putExtra("view_mode", extras.getInt("view_mode"));
			break;
		case BasicAspect_4.MO_ZOOM:
			intent = new Intent(Album.this, ZoomAspect_4.class);
			intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
			intent.putExtra("view_mode", extras.getInt("view_mode"));
			break;
		case BasicAspect_4.MO_SUN:
			intent = new Intent(Album.this, SunPuzzle.class);
			intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
			intent.putExtra("sun_clear", extras.getBoolean("sun_clear"));
			break;
		case BasicAspect_4.MO_POLYGON:
			intent = new Intent(Album.this, PolygonPuzzle.class);
			intent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
			intent.putExtra("polygon_power", extras.getBoolean("polygon_power"));
			break;

		}

		// homeFlg is cleared before leaving, so getHomeFlg reports false once the album is exited
		// through its own navigation. The BGM switch is set here just as it is before opening
		// Help.
		homeFlg = false;
		CommonData.BGMSwitch = true;

		// finish() is called after starting the target, so this album instance is not left below
		// the scene it returns to.
		startActivity(intent);
		finish();
	}

	/**
	 * ボタンの押下によるimageViewの切り替え
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 * {@inheritDoc} 
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// A press highlights the touched button and resets the other two, and the release performs
		// the action. focus is updated as well, so D-pad navigation continues from the touched
		// button. Touching back leaves focus unchanged.
		if (view == prev) {
			focus = PREV;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				next.setImageResource(R.drawable.rightbutton_default);
				back.setImageResource(R.drawable.back_button1);
				prev.setImageResource(R.drawable.leftbutton_select);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Wraps backward: from FIRST_PHOTO (0), photoNo becomes -1 and is set to
				// THIRD_PHOTO (2).
				photoNo--;
				if (photoNo < 0) {
					photoNo = THIRD_PHOTO;
				}
				//写真の有無を確認する
				photoExist = checkPhoto(photoNo);
				back.setImageResource(R.drawable.back_button1);
				//写真のセット
				setPhoto();
				prev.setImageResource(R.drawable.leftbutton_default);
			}
		}

		if (view == next) {
			focus = NEXT;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				prev.setImageResource(R.drawable.leftbutton_default);
				back.setImageResource(R.drawable.back_button1);
				next.setImageResource(R.drawable.rightbutton_select);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {

				// Wraps forward: from THIRD_PHOTO (2), photoNo becomes 3 and is set back to
				// FIRST_PHOTO (0).
				photoNo++;
				if (photoNo > THIRD_PHOTO) {
					photoNo = FIRST_PHOTO;
				}
				photoExist = checkPhoto(photoNo);
				back.setImageResource(R.drawable.back_button1);
				setPhoto();
				next.setImageResource(R.drawable.rightbutton_default);
			}
		}

		if (view == back) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				prev.setImageResource(R.drawable.leftbutton_default);
				next.setImageResource(R.drawable.rightbutton_default);
				back.setImageResource(R.drawable.back_s);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// extras is read again from the launching intent right before routing, so
				// setIntent sees the caller's values.
				extras = getIntent().getExtras();
				setIntent();
			}
		}

		// Returning true consumes every event. Under Android touch dispatch this is needed for the
		// ACTION_UP that follows an ACTION_DOWN to reach this listener.
		return true;
	}

	/**
	 * 前または次ボタンを押した際の写真存在有無のチェック
	 * @param Photo 写真の種類 
	 * @return boolean 写真が存在するかどうか
	 */
	public boolean checkPhoto(int Photo) {
		// The result is true only when the array exists and the requested slot is non-null. Any
		// index outside 0 to 2 gives false.
		boolean photo = false;
		if (Camera.mPhotoBitmaps != null) {
			switch (Photo) {
			case FIRST_PHOTO:
				if (Camera.mPhotoBitmaps[FIRST_PHOTO] != null) {
					photo = true;
				}
				break;
			case SECOND_PHOTO:
				if (Camera.mPhotoBitmaps[SECOND_PHOTO] != null) {
					photo = true;
				}
				break;
			case THIRD_PHOTO:
				if (Camera.mPhotoBitmaps[THIRD_PHOTO] != null) {
					photo = true;
				}
				break;
			default:
				break;
			}
			return photo;
		} else {
			return false;
		}
	}
	/**
	 * キーが押された際の処理。
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 * {@inheritDoc} 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key leaves the screen the same way the back button does, through
		// setIntent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			extras = getIntent().getExtras();
			setIntent();
		}
		// Left or down moves focus backward through PREV (1), BACK (2) and NEXT (3) with
		// wrap-around: from PREV, 1 becomes 0, which is below 1, so focus becomes NEXT.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
			focus--;
			if (focus < 1) {
				focus = NEXT;
			}

			if (focus == PREV) {
				next.setImageResource(R.drawable.rightbutton_default);
				prev.setImageResource(R.drawable.leftbutton_select);
				back.setImageResource(R.drawable.back_button1);
			} else if (focus == BACK) {
				next.setImageResource(R.drawable.rightbutton_default);
				prev.setImageResource(R.drawable.leftbutton_default);
				back.setImageResource(R.drawable.back_s);
			} else if (focus == NEXT) {
				next.setImageResource(R.drawable.rightbutton_select);
				prev.setImageResource(R.drawable.leftbutton_default);
				back.setImageResource(R.drawable.back_button1);
			}
		}

		if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
			// Right or up moves focus forward: from NEXT, 3 becomes 4, which is above NEXT, so
			// focus becomes PREV.
			focus++;
			if (focus > NEXT) {
				focus = PREV;
			}

			if (focus == PREV) {
				next.setImageResource(R.drawable.rightbutton_default);
				prev.setImageResource(R.drawable.leftbutton_select);
				back.setImageResource(R.drawable.back_button1);
			} else if (focus == BACK) {
				next.setImageResource(R.drawable.rightbutton_default);
				prev.setImageResource(R.drawable.leftbutton_default);
				back.setImageResource(R.drawable.back_s);
			} else if (focus == NEXT) {
				next.setImageResource(R.drawable.rightbutton_select);
				prev.setImageResource(R.drawable.leftbutton_default);
				back.setImageResource(R.drawable.back_button1);
			}
		}

		//決定キーが押された時
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// The center key performs the action of the focused button, repeating the photo
			// stepping used on touch release.
			switch (focus) {
			case PREV:
				photoNo--;
				if (photoNo < 0) {
					photoNo = THIRD_PHOTO;
				}
				photoExist = checkPhoto(photoNo);
				back.setImageResource(R.drawable.back_button1);
				setPhoto();
				prev.setImageResource(R.drawable.leftbutton_default);
				next.setImageResource(R.drawable.rightbutton_default);

				break;
			case BACK:
				extras = getIntent().getExtras();
				setIntent();
				break;
			case NEXT:
				photoNo++;
				if (photoNo > THIRD_PHOTO) {
					photoNo = FIRST_PHOTO;
				}
				photoExist = checkPhoto(photoNo);
				back.setImageResource(R.drawable.back_button1);
				setPhoto();
				prev.setImageResource(R.drawable.leftbutton_default);
				next.setImageResource(R.drawable.rightbutton_default);
				break;
			}
			// Resetting focus to 0 leaves no button focused. The next left press then gives -1 and
			// wraps to NEXT, while a right press gives 1, which is PREV.
			focus = 0;
		}

		// Every key, including those handled above, is also passed to the superclass.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * メニュー(メニューキー)の表示・処理
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 * {@inheritDoc} 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// There is a single Help item. onOptionsItemSelected does not check the item id, so any
		// selection opens Help.
		boolean supRetVal = super.onCreateOptionsMenu(menu);

		// OPTIONS メニュー項目の設定
		menu.add(0, 0, 0, "Help");

		return supRetVal;
	}

	/**
	 * メニュー項目選択時の処理
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 * {@inheritDoc} 
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		extras = getIntent().getExtras();
	
		Intent helpIntent = new Intent(this, Help.class);

		// Help is told which room's album it came from by matching the caller against each room's
		// codes, including that room's MO_HELP return code. A code outside all three groups sets
		// no movement_origin.
		if ((extras.getInt("movement_origin") == BasicAspect_2.MO_HELP)
				|| (extras.getInt("movement_origin") == BasicAspect_2.MO_BASE)
				|| (extras.getInt("movement_origin") == BasicAspect_2.MO_ZOOM)
				|| (extras.getInt("movement_origin") == BasicAspect_2.MO_ORGAN)) {
			helpIntent.putExtra("movement_origin", BasicAspect_2.MO_ALBUM);
		} else if ((extras.getInt("movement_origin") == BasicAspect_3.MO_HELP)
				|| (extras.getInt("movement_origin") == BasicAspect_3.MO_BASE)
				|| (extras.getInt("movement_origin") == BasicAspect_3.MO_ZOOM)
				|| (extras.getInt("movement_origin") == BasicAspect_3.MO_PC)) {
			helpIntent.putExtra("movement_origin", BasicAspect_3.MO_ALBUM);
		} else if ((extras.getInt("movement_origin") == BasicAspect_4.MO_HELP)
				|| (extras.getInt("movement_origin") == BasicAspect_4.MO_BASE)
				|| (extras.getInt("movement_origin") == BasicAspect_4.MO_ZOOM)
				|| (extras.getInt("movement_origin") == BasicAspect_4.MO_POLYGON)
				|| (extras.getInt("movement_origin") == BasicAspect_4.MO_SUN)) {
			helpIntent.putExtra("movement_origin", BasicAspect_4.MO_ALBUM);
		}

		// When the caller is already a help return, the saved *_album values are passed
		// on so that the original scene survives a second trip through help.
		if ((extras.getInt("movement_origin") == BasicAspect_2.MO_HELP)
				|| (extras.getInt("movement_origin") == BasicAspect_3.MO_HELP)) {
			helpIntent.putExtra("movement_origin_album",
					extras.getInt("movement_origin_album"));
			helpIntent.putExtra("organ_clear", extras.getBoolean("organ_clear"));
			helpIntent
					.putExtra("view_mode_album", extras.getInt("view_mode_album"));

		} else {
			// On a first trip to Help, the caller's origin and view_mode are saved under the
			// *_album keys that the MO_HELP branches of setIntent read on the way back.
			helpIntent.putExtra("movement_origin_album",
					extras.getInt("movement_origin"));
			helpIntent.putExtra("organ_clear", extras.getBoolean("organ_clear"));
			helpIntent.putExtra("view_mode_album", extras.getInt("view_mode"));

		}
		// The sun and polygon flags are passed only when the direct or saved caller is that
		// puzzle, so setIntent can hand them back after Help.
		if (extras.getInt("movement_origin") == BasicAspect_4.MO_SUN || extras.getInt("movement_origin_album") == BasicAspect_4.MO_SUN) {

			helpIntent.putExtra("sun_clear", extras.getBoolean("sun_clear"));
		}
		if (extras.getInt("movement_origin") == BasicAspect_4.MO_POLYGON || extras.getInt("movement_origin_album") == BasicAspect_4.MO_POLYGON) {
			helpIntent.putExtra("polygon_power", extras
					.getBoolean("polygon_power"));
		}
		// As in setIntent, the album finishes after starting Help, so the return goes through a
		// new Album launched with the *_album extras.
		CommonData.BGMSwitch = true;
		startActivity(helpIntent);
		finish();

		return true;
	}

	/**
	 * Bitmapがあるならクリア
	 */
	public void CameraReset() {
		// Each slot is nulled before the array itself is dropped. Afterwards checkPhoto returns
		// false for every photo until Camera.mPhotoBitmaps is set again.
		if (Camera.mPhotoBitmaps != null) {
			int i, max = Camera.mPhotoBitmaps.length;
			for (i = 0; i < max; i++) {
				if (Camera.mPhotoBitmaps[i] != null) {
					Camera.mPhotoBitmaps[i] = null;
				}
			}
			Camera.mPhotoBitmaps = null;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// BGM is not started when the caller (direct or saved) is the organ, so that scene's own
		// audio is left alone.
		if ((extras.getInt("movement_origin") != BasicAspect_2.MO_ORGAN)
				&& (extras.getInt("movement_origin_album") != BasicAspect_2.MO_ORGAN)) {
			CommonData.startBGM(this);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// BGM is paused whenever the screen leaves the foreground, pairing with the start in
		// onResume.
		CommonData.pauseBGM();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each view's drawing cache is released and its field is nulled once the activity is
		// destroyed. homeFlg is cleared here too, so the shared flag does not stay true after this
		// instance ends.
		backGround.destroyDrawingCache();
		backGround = null;
		photoView.destroyDrawingCache();
		photoView = null;
		partsView.destroyDrawingCache();
		partsView = null;
		prev.destroyDrawingCache();
		prev = null;
		back.destroyDrawingCache();
		back = null;
		next.destroyDrawingCache();
		next = null;
		homeFlg = false;		
	}

	/**
	 * This instance method returns the static flag shared by all Album instances. Leaving for Help
	 * through onOptionsItemSelected does not clear it.
	 */
	public boolean getHomeFlg() {

		return homeFlg;
	}

}

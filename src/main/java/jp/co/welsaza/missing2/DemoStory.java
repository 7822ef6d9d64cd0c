/*
 * Plays timed story cutscenes between stages. onCreate reads the "stage" extra, picks a default
 * next screen and a BGM track, and starts RedrawHandler. The handler ticks every 100 ms and, at
 * fixed values of the counter cnt, swaps images, runs fade, slide and zoom animations, and finally
 * launches the next activity. Touch, the Skip menu item and BACK cut a scene short by setting
 * handleFinish, which stops the tick loop, before starting their own target. The two endings
 * (CLEAR_ROOM3) stop at a dialog instead, and the stopFlg set by that dialog lets the next touch
 * return to Top.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.welsaza.bgm.Missing2Player;

public class DemoStory extends Activity {
	private ImageView backG1Image;		// 背景表示
	private AlphaAnimation backG1Alpha;	// α値
	private ImageView backG2Image;		// 背景表示
	private AlphaAnimation backG2Alpha;	// α値
	private TextView wordImage;			// 文字用
	private AlphaAnimation wordAlpha;	// α値
	/**
	 * Fade-in combined with a 5-pixel upward slide, restarted on wordImage for each new paragraph;
	 * the ending scripts rebuild it at cnt 40.
	 */
	private AnimationSet wordSet;		// アニメーションセット
	private TranslateAnimation wordTranslate;	// 上へ移動
	/**
	 * The fade-out set is built only at cnt 70 of the ending scripts, and later fade-out steps
	 * reuse that one instance.
	 */
	private AlphaAnimation removeWordAlpha;	// α値
	private AnimationSet removeWordSet;// アニメーションセット
	private TranslateAnimation removeWordTranslate;	// 上へ移動
	private ImageView please;			// please clear表示用 
	/**
	 * Once true, handleMessage neither acts nor reposts, so the tick loop ends; each path that
	 * leaves the screen sets it so that a tick still queued cannot start a second activity after
	 * finish().
	 */
	private boolean handleFinish = false;// 画面を抜けるフラグ
	/**
	 * Ticks since the first message; tick N runs about 1000 + N*100 ms after onCreate, so cnt 260
	 * is reached at about 27 s.
	 */
	private int cnt = 0;				// カウント変数
	/**
	 * Set only by the ending dialog's buttons or cancel; in CLEAR_ROOM3 a touch leaves the screen
	 * only while this is true.
	 */
	private boolean stopFlg = false;	// 画面停止フラグ
	private ScaleAnimation scale;		// 拡縮
	/**
	 * Next screen; onCreate presets it only for START_ROOM1..3 and CLEAR_ROOM3, so other stages
	 * build theirs when leaving.
	 */
	private Intent intent;
	private Bundle bundle;//前画面のデータ格納用変数
	private Window window = null;
	/**
	 * Copy of the "stage" extra used by the input handlers; the tick handler reads the bundle
	 * directly instead.
	 */
	private int stageNum = 0; //ステージ数
	/**
	 * Goes into the "movement_origin" extra for StageSelect, while the room constants below are
	 * compared with the "stage" extra, so sharing the value 1 with START_ROOM1 does not clash.
	 */
	public static final int MO_DEMO = 1;		// 画面選択フラグ（オープニング）
	public static final int START_ROOM1 = 1;	// 画面選択フラグ（スタートルーム1）
	public static final int START_ROOM2 = 2;	// 画面選択フラグ（スタートルーム2）
	public static final int START_ROOM3 = 3;	// 画面選択フラグ（スタートルーム3）
	public static final int CLEAR_ROOM3 = 4;	// 画面選択フラグ（クリアルーム3）
	public static final int CLEAR_ROOM1 = 5;	// 画面選択フラグ（クリアルーム1）
	public static final int CLEAR_ROOM2 = 6;	// 画面選択フラグ（クリアルーム2）
	public static final int CAUTION_ORGAN = 7;	// 臓器が取れないときのルーム
	/**
	 * Static; read from the "endFlg" extra only when the stage is CLEAR_ROOM3, and it selects both
	 * the ending script and its BGM.
	 */
	private static boolean endFlg = false;		// 終着点フラグ
	/**
	 * Static, so getHomeFlg on any instance reports it; set in onCreate and cleared when this
	 * screen navigates away or is destroyed.
	 */
	private static boolean homeFlg = false;		// ボタンによる移動フラグ

	/**
	 * Binds views, plans the next screen and BGM for the stage, then starts the tick loop; the
	 * BGMStatus set here is what CommonData.startBGM plays in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeFlg = true;
		// レイアウトの読み込み
		setContentView(R.layout.anim);
		// 画像リソースの取得
		backG1Image = new ImageView(this);
		// The ImageView created on the line above is discarded; the views used are those inflated
		// from R.layout.anim.
		backG1Image = (ImageView)findViewById(R.id.backg1);		// 背景1（暗転用を兼ねてる）
		backG2Image = new ImageView(this);
		backG2Image = (ImageView)findViewById(R.id.backg2);		// 背景2（暗転用を兼ねてる）
		wordImage = new TextView(this);
		wordImage = (TextView)findViewById(R.id.word_text);		// 文字
		please = new ImageView(this);
		please = (ImageView)findViewById(R.id.please);		// please clear表示用 

		// 前画面のデータを取得
		bundle = this.getIntent().getExtras();

		// 文字のアニメーション
		wordAlpha = new AlphaAnimation(0.0f, 1.0f);				// α値（徐々に出現させる）
		wordTranslate = new TranslateAnimation(0, 0, 0, -5);	// 初期表示位置から上へ5移動
		wordSet = new AnimationSet(true);						// 移動と出現のセット化
		wordSet.addAnimation(wordTranslate);
		wordSet.addAnimation(wordAlpha);
		wordSet.setFillBefore(true);
		wordSet.setFillAfter(true);
		wordSet.setDuration(1000);
		// Runs the fade-in once on whatever text the layout gives word_text.
		wordImage.startAnimation(wordSet);

		wordImage.setTextColor(Color.WHITE);

		// 起動したルームによって遷移先を変更
		stageNum = bundle.getInt("stage");

		// CLEAR_ROOM1, CLEAR_ROOM2 and CAUTION_ORGAN get no intent here; their handlers build one
		// when they leave.
		switch (stageNum) {
		case START_ROOM1:
			intent = new Intent(this, BasicAspect_2.class);
			break;
		case START_ROOM2:
			intent = new Intent(this, BasicAspect_3.class);
			break;
		case START_ROOM3:
			intent = new Intent(this, BasicAspect_4.class);
			break;
		case CLEAR_ROOM3:
			// Only the ending text is yellow; every other stage keeps the white set just above.
			wordImage.setTextColor(Color.YELLOW);
			intent = new Intent(this, Top.class);
			break;
		}
		
		// 起動したルームによってBGMをセットする
		switch (stageNum) {
		// Clear rooms 1 and 2 keep their stage's track; CAUTION_ORGAN matches no case, so
		// BGMStatus keeps its previous value.
		case START_ROOM1:
		case CLEAR_ROOM1:
			CommonData.BGMStatus = Missing2Player.BGM_STAGE1;
			break;
		case START_ROOM2:
		case CLEAR_ROOM2:
			CommonData.BGMStatus = Missing2Player.BGM_STAGE2;
			break;
		case START_ROOM3:
			CommonData.BGMStatus = Missing2Player.BGM_STAGE3;
			break;
		case CLEAR_ROOM3:
			// エンディングルート判定
			endFlg = getIntent().getExtras().getBoolean("endFlg");
			// True extra gives the true-end track, false or absent gives the bad-end track.
			if (endFlg) {
				CommonData.BGMStatus = Missing2Player.BGM_TRUE_END;
			}
			else {
				CommonData.BGMStatus = Missing2Player.BGM_BAD_END;
			}
			break;
		}

		// The first tick arrives 1000 ms after onCreate, with cnt still 0.
		RedrawHandler redrawHandler = new RedrawHandler();
		redrawHandler.start();
	}
	/**
	 * BACKキーを押すと前の画面に戻る
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK.
		if (keyCode == 4) {
			handleFinish = true;
			// CLEAR_ROOM3 always goes back to Top. CAUTION_ORGAN goes to BasicAspect_2 with origin
			// MO_ORGAN. Every other stage goes to StageSelect with origin MO_DEMO.
			if (stageNum == CLEAR_ROOM3) { // 最終部屋
				intent = new Intent(this, Top.class);
			} else if (stageNum == CAUTION_ORGAN) { // 臓器が取れなかったとき
				intent = new Intent(this, BasicAspect_2.class);
				intent.putExtra("movement_origin", BasicAspect_2.MO_ORGAN);
			} else {
				intent = new Intent(this, StageSelect.class);
				intent.putExtra("movement_origin", MO_DEMO);
			}
			// Clearing homeFlg before startActivity marks this as a navigation of the screen's own
			// rather than leaving through Home.
			homeFlg = false;
			startActivity(intent);
			finish();
		}
		// The event still reaches super.onKeyDown, even after finish() has been called above.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * オプションメニュー作成
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu has a single item with id 0, which onOptionsItemSelected treats as Skip.
		boolean supRetVal = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, "Skip");
		return supRetVal;
	}

	/**
	 * オプションメニューの選択時処理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 0:
			// Skip follows the touch routing, but it leaves CLEAR_ROOM3 at once without waiting
			// for stopFlg, and it sends CAUTION_ORGAN to Key; START_ROOM1 adds the extra to the
			// BasicAspect_2 intent from onCreate, and a stage matching no branch reuses onCreate's
			// intent.
			if (stageNum == START_ROOM1) {
				// フラグによって移動後のルームを変える
				intent.putExtra("movement_origin", BasicAspect_2.MO_INTERLUDE);
				// オープニングへ移動
				CommonData.BGMSwitch = true;
			} else if (stageNum == CLEAR_ROOM1) {
				intent = new Intent(this, StageSelect.class);
			} else if (stageNum == START_ROOM3) {
				// フラグによって移動後のルームを変える
				intent = new Intent(this,BasicAspect_4.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_INTERLUDE);
				// オープニングへ移動
				CommonData.BGMSwitch = true;
			} else if (stageNum == START_ROOM2) {
				// フラグによって移動後のルームを変える
				intent = new Intent(this,BasicAspect_3.class);
				intent.putExtra("movement_origin", BasicAspect_3.MO_INTERLUDE);
				// オープニングへ移動
				CommonData.BGMSwitch = true;
			} else if (stageNum == CLEAR_ROOM2) {
				intent = new Intent(this, StageSelect.class);
			} else if (stageNum == CLEAR_ROOM3) {
				intent = new Intent(this, Top.class);
			} else if (stageNum == CAUTION_ORGAN) {
				intent = new Intent(this, Key.class);
			}
			homeFlg = false;
			// Stops the tick loop so that the scene cannot launch its own target as well.
			handleFinish = true;
			startActivity(intent);
			finish();
			break;
		default:
			// Ids other than Skip are reported as not handled.
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 画面の操作・タッチイベント
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only when a finger lifts. Start rooms go to their BasicAspect screen with
		// MO_INTERLUDE, clear rooms 1 and 2 go to StageSelect, and CLEAR_ROOM3 goes to Top once
		// the dialog has run; CAUTION_ORGAN matches no branch, so touch does nothing there.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (stageNum == START_ROOM1) {
				// フラグによって移動後のルームを変える
				intent.putExtra("movement_origin", BasicAspect_2.MO_INTERLUDE);
				homeFlg = false;
				handleFinish = true;
				// オープニングへ移動
				CommonData.BGMSwitch = true;
				startActivity(intent);
				finish();
			} else if (stageNum == CLEAR_ROOM1) {
				intent = new Intent(this, StageSelect.class);
				homeFlg = false;
				handleFinish = true;
				startActivity(intent);
				finish();
			} else if (stageNum == START_ROOM3) {
				// フラグによって移動後のルームを変える
				intent = new Intent(this,BasicAspect_4.class);
				intent.putExtra("movement_origin", BasicAspect_4.MO_INTERLUDE);
				homeFlg = false;
				handleFinish = true;
				// オープニングへ移動
				CommonData.BGMSwitch = true;
				startActivity(intent);
				finish();
			} else if (stageNum == START_ROOM2) {
				// フラグによって移動後のルームを変える
				intent = new Intent(this,BasicAspect_3.class);
				intent.putExtra("movement_origin", BasicAspect_3.MO_INTERLUDE);
				homeFlg = false;
				handleFinish = true;
				// オープニングへ移動
				CommonData.BGMSwitch = true;
				startActivity(intent);
				finish();
			} else if (stageNum == CLEAR_ROOM2) {
				intent = new Intent(this, StageSelect.class);
				homeFlg = false;
				handleFinish = true;
				startActivity(intent);
				finish();
			} else if (stageNum == CLEAR_ROOM3) {
				// Taken together, the two checks leave whenever stopFlg is set, whatever endFlg
				// is; handleFinish was already set by the dialog callback.
				if (endFlg && stopFlg) {// エンドフラグが立っていて、かつダイアログを閉じたとき
					intent = new Intent(this, Top.class);
					homeFlg = false;
					stopFlg = false;
					startActivity(intent);
					finish();
				}
				if (!endFlg && stopFlg) {
					intent = new Intent(this, Top.class);
					homeFlg = false;
					stopFlg = false;
					startActivity(intent);
					finish();
				}
			}
		}
		// Every touch event is consumed, including those that trigger nothing.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Drops the background drawing caches and view and window references, and clears the
		// static homeFlg.
		super.onDestroy();
		// 描画キャッシュの破棄
		// イメージ
		backG1Image.destroyDrawingCache();
		backG1Image = null;
		// イメージ
		backG2Image.destroyDrawingCache();
		backG2Image = null;
		// window
		window = null;
		homeFlg = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The window is kept in a field so that onStop can clear the keep-screen-on flag added
		// here.
		window = getWindow();
		// 画面を常時点灯にする
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// BGM再生
		CommonData.startBGM(this);
	}

	/**
	 * プログラムが休止しているときに呼び出される
	 */
	@Override
	public void onPause() {
		// Pairs with CommonData.startBGM in onResume.
		super.onPause();
		// BGMの一時停止
		CommonData.pauseBGM();
	}

	/**
	 * アプリケーションが他の画面に切り替わってこのアプリケーションが停止されたときに
	 * 呼び出される
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 画面の常時点灯を解除する
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * ホームフラグを受け渡し
	 */
	public boolean getHomeFlg() {
		return homeFlg;
	}

	/**
	 * ダイアログ作成メソッド
	 */
	private void createDialog() {
		// Shown once, at the end of either ending script. Every button and a cancel set
		// handleFinish and stopFlg, so the next touch leads to Top; the positive button also opens
		// an external page through missing3.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DemoStory.this);
		dialogBuilder.setTitle(R.string.dialogtitle_p);
		dialogBuilder.setMessage(R.string.dialogtext_p);
		dialogBuilder.setIcon(R.drawable.iconm3);
		dialogBuilder.setPositiveButton(R.string.okButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handleFinish = true;
						stopFlg = true;
						missing3();
					}
				});
		dialogBuilder.setNegativeButton(R.string.cancelButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handleFinish = true;
						stopFlg = true;
					}
				});
		// キャンセル時処理
		dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				handleFinish = true;
				stopFlg = true;
			}
		});
		// ダイアログの作成＆表示
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	// 遷移先（ミッシング3）
	private void missing3() {
    	// Builds a VIEW intent for a fixed store-page URI; the system chooses which app handles
    	// it.
    	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.welsaza.missing3.full.androidmarket");
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 履歴に残さない
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // This local intent shadows the field, so the routing target kept in the field is
        // unchanged.
        startActivity(intent);
	}

	/**
	 * ドロー用ハンドラ
	 */
	class RedrawHandler extends Handler {
		/**
		 * スタート
		 */
		public void start() {
			// The first message is delayed 1000 ms, and later ones are posted every 100 ms by
			// handleMessage.
			sendMessageDelayed(obtainMessage(0), 1000);
		}

		/**
		 * メッセージ処理
		 */
		public void handleMessage(Message m) {
			// Each tick runs the current stage's script for the value of cnt, then increments cnt
			// and reposts after 100 ms. Steps test exact equality, so each one fires on a single
			// tick.
			if (!handleFinish) {
				// スタートルーム1
				if (bundle.getInt("stage") == START_ROOM1) {
					// START_ROOM1 fades in a background at cnt 20, zooms at 30, cuts to black at
					// 55, shows four paragraphs from 100 and leaves at 260.
					if (cnt == 20) {
						backG1Image.setImageResource(R.drawable.back_st2);
						backG1Alpha = new AlphaAnimation(0.0f, 1.0f);
						backG1Alpha.setDuration(1000);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						backG1Image.startAnimation(backG1Alpha);
					}
					// 拡大
					if (cnt == 30) {
						// Zooms to 36 times about the pixel point (153, 225) over 8 s; fillAfter
						// keeps the enlarged frame shown until the image changes.
						scale = new ScaleAnimation(1.0f, 36.0f, 1.0f, 36.0f,
								153.0f, 225.0f);
						scale.setDuration(8000);
						scale.setFillBefore(false);// 終了後もこのアニメーションに
						scale.setFillAfter(true);
						backG1Image.startAnimation(scale);
					}

					if (cnt == 55) {
						please.setImageResource(R.drawable.please_clear);
						backG1Alpha = new AlphaAnimation(0.0f, 1.0f);
						backG1Alpha.setDuration(200);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						// The zoomed background is replaced by black, faded in over 0.2 s while
						// the please image is set.
						backG1Image.setImageResource(R.drawable.black);
						backG1Image.startAnimation(backG1Alpha);
					}
					if (cnt == 80) {
						backG1Image.setImageResource(R.drawable.cp2_start_demo);
						// Reuses the 0.2 s fade built at cnt 55 for the new picture.
						backG1Image.startAnimation(backG1Alpha);
					}
					// 第1段落目
					if (cnt == 100) {
						wordImage.setText(R.string.cp2_start1);
						wordImage.startAnimation(wordSet);
					}
					// 第2段落目
					if (cnt == 135) {
						wordImage.setText(R.string.cp2_start2);
						wordImage.startAnimation(wordSet);
					}
					// 第3段落目
					if (cnt == 170) {
						wordImage.setText(R.string.cp2_start3);
						wordImage.startAnimation(wordSet);
					}
					// 第4段落目
					if (cnt == 205) {
						wordImage.setText(R.string.cp2_start4);
						wordImage.startAnimation(wordSet);
					}
					// 消去
					if (cnt == 240) {
						// Blank text run through the fade-in clears the last paragraph.
						wordImage.setText(R.string.text_empty);
						wordImage.startAnimation(wordSet);
					}

					// 画面切り替えのためのカウント
					if (cnt == 260) {
						// At cnt 260, about 27 s, the scene leaves; the cnt++ and repost below
						// still run, and the next tick stops because handleFinish is now set.
						handleFinish = true;
						// フラグによって移動後のルームを変える
						intent.putExtra("movement_origin", BasicAspect_2.MO_INTERLUDE);
						// オープニングへ移動
						CommonData.BGMSwitch = true;
						startActivity(intent);
						finish();
					}
					cnt++;
				}
				// クリアルーム1
				else if (bundle.getInt("stage") == CLEAR_ROOM1) {
					// CLEAR_ROOM1 fades in a frame at 15, steps through frames, zooms at 70, shows
					// two paragraphs, then leaves at 180.
					if (cnt == 15) {
						backG1Image.setImageResource(R.drawable.cp2e1);
						// 背景表示
						backG1Alpha = new AlphaAnimation(0.0f, 1.0f);
						backG1Alpha.setDuration(1000);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						backG1Image.startAnimation(backG1Alpha);
					}
					// 0.5秒間隔でコマ送り
					if (cnt == 40) {
						// Frames at 40, 45 and 50 are 5 ticks, or 0.5 s, apart.
						backG1Image.setImageResource(R.drawable.cp2e2);
					}
					if (cnt == 45) {
						backG1Image.setImageResource(R.drawable.cp2e3);
					}
					if (cnt == 50) {
						backG1Image.setImageResource(R.drawable.cp2e4);
					}
					// 拡大
					if (cnt == 70) {
						ScaleAnimation scale = new ScaleAnimation(1.0f, 36.0f, 1.0f, 36.0f,
								153.0f, 225.0f);
						scale.setDuration(4000);
						scale.setFillBefore(false);// 終了後もこのアニメーションに
						scale.setFillAfter(true);
						backG1Image.startAnimation(scale);
					}
					// 第1段落目
					if (cnt == 90) {
						wordImage.setText(R.string.cp2_clear1);
						wordImage.startAnimation(wordSet);
					}
					// 第2段落目
					if (cnt == 120) {
						wordImage.setText(R.string.cp2_clear2);
						wordImage.startAnimation(wordSet);
					}
					// 消去
					if (cnt == 155) {
						wordImage.setText(R.string.text_empty);
						wordImage.startAnimation(wordSet);
					}
					// please clear
					if (cnt == 180) {
						please.setImageResource(R.drawable.please_clear);
						backG1Alpha = new AlphaAnimation(0.0f, 1.0f);
						backG1Alpha.setDuration(1500);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						backG1Image.setImageResource(R.drawable.black);
						backG1Image.startAnimation(backG1Alpha);
						// The 1.5 s fade to black starts, but the activity is finished on this
						// same tick at cnt 180, about 19 s.
						handleFinish = true;
						// ステージセレクトへ
						intent = new Intent(DemoStory.this, StageSelect.class);
						startActivity(intent);
						finish();
					}
					cnt++;
				}
				// スタートルーム2
				else if (bundle.getInt("stage") == START_ROOM2) {
					if (cnt == 22) {
						backG1Image.setImageResource(R.drawable.cp3_start_demo);
						backG1Alpha = new AlphaAnimation(0.0f, 1.0f);
						backG1Alpha.setDuration(1000);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						backG1Image.startAnimation(backG1Alpha);
					}
					// 第1段落目
					if (cnt == 60) {
						wordImage.setText(R.string.cp3_start1);
						wordImage.startAnimation(wordSet);
					}
					// 第2段落目
					if (cnt == 95) {
						wordImage.setText(R.string.cp3_start2);
						wordImage.startAnimation(wordSet);
					}
					// 消去
					if (cnt == 130) {
						wordImage.setText(R.string.text_empty);
						wordImage.startAnimation(wordSet);
					}

					// 画面切り替えのためのカウント
					if (cnt == 155) {
						handleFinish = true;
						// フラグによって移動後のルームを変える
						intent.putExtra("movement_origin", BasicAspect_3.MO_INTERLUDE);
						// オープニングへ移動
						CommonData.BGMSwitch = true;
						startActivity(intent);
						finish();
					}
					cnt++;
				}
				// クリアルーム2
				else if (bundle.getInt("stage") == CLEAR_ROOM2) {
					if (cnt == 20) {
						backG1Image.setImageResource(R.drawable.cp3e1a);
						// 背景表示
						backG1Alpha = new AlphaAnimation(0.0f, 0.9f);
						backG1Alpha.setDuration(1000);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						backG1Image.startAnimation(backG1Alpha);
					}
					// 0.5秒間隔でコマ送り
					if (cnt == 25) {
						// Alternates between cp3e1a and cp3e1b every 5 ticks from cnt 25 to 85,
						// ending on cp3e1a.
						backG1Image.setImageResource(R.drawable.cp3e1a);
					}
					if (cnt == 30) {
						backG1Image.setImageResource(R.drawable.cp3e1b);
					}
					if (cnt == 35) {
						backG1Image.setImageResource(R.drawable.cp3e1a);
					}
					if (cnt == 40) {
						backG1Image.setImageResource(R.drawable.cp3e1b);
					}
					if (cnt == 45) {
						backG1Image.setImageResource(R.drawable.cp3e1a);
					}
					if (cnt == 50) {
						backG1Image.setImageResource(R.drawable.cp3e1b);
					}
					if (cnt == 55) {
						backG1Image.setImageResource(R.drawable.cp3e1a);
					}
					if (cnt == 60) {
						backG1Image.setImageResource(R.drawable.cp3e1b);
					}
					if (cnt == 65) {
						backG1Image.setImageResource(R.drawable.cp3e1a);
					}
					if (cnt == 70) {
						backG1Image.setImageResource(R.drawable.cp3e1b);
					}
					if (cnt == 75) {
						backG1Image.setImageResource(R.drawable.cp3e1a);
					}
					if (cnt == 80) {
						backG1Image.setImageResource(R.drawable.cp3e1b);
					}
					if (cnt == 85) {
						backG1Image.setImageResource(R.drawable.cp3e1a);
					}
					if (cnt == 110) {
						backG1Image.setImageResource(R.drawable.cp3e2);
					}
					if (cnt == 115) {
						backG1Image.setImageResource(R.drawable.cp3e3);
					}
					// 拡大
					if (cnt == 140) {
						scale = new ScaleAnimation(1.0f, 36.0f, 1.0f, 36.0f,
								153.0f, 225.0f);
						scale.setDuration(6000);
						scale.setFillBefore(false);// 終了後もこのアニメーションに
						scale.setFillAfter(true);
						backG1Image.startAnimation(scale);
					}
					// Black and the please image come at 175, before the paragraphs at 195 and
					// 230.
					if (cnt == 175) {
						please.setImageResource(R.drawable.please_clear);
						backG1Alpha = new AlphaAnimation(0.0f, 1.0f);
						backG1Alpha.setDuration(1500);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						backG1Image.setImageResource(R.drawable.black);
						backG1Image.startAnimation(backG1Alpha);
					}
					// 第1段落目
					if (cnt == 195) {
						wordImage.setText(R.string.cp3_clear1);
						wordImage.startAnimation(wordSet);
					}
					// 第2段落目
					if (cnt == 230) {
						wordImage.setText(R.string.cp3_clear2);
						wordImage.startAnimation(wordSet);
					}
					// 消去
					if (cnt == 265) {
						wordImage.setText(R.string.text_empty);
						wordImage.startAnimation(wordSet);
					}

					// ステージセレクトへ移動
					if (cnt == 285) {
						// At cnt 285, about 29.5 s, it goes to StageSelect without any extras.
						handleFinish = true;
						// ステージセレクトへ
						intent = new Intent(DemoStory.this, StageSelect.class);
						startActivity(intent);
						finish();
					}
					cnt++;
				}
				// スタートルーム3
				else if (bundle.getInt("stage") == START_ROOM3) {
					if (cnt == 20) {
						// START_ROOM3 opens at cnt 20 with a 1.5 s fade of cp4_1 and the please
						// image.
						please.setImageResource(R.drawable.please_clear);
						backG1Alpha = new AlphaAnimation(0.0f, 1.0f);
						backG1Alpha.setDuration(1500);
						backG1Alpha.setFillBefore(true);
						backG1Alpha.setFillAfter(true);
						backG1Image.setImageResource(R.drawable.cp4_1);
						backG1Image.startAnimation(backG1Alpha);
					}
					// 第1段落目
					if (cnt == 45) {
						wordImage.setText(R.string.demo1_1);
						wordImage.startAnimation(wordSet);
					}
					// 第2段落目
					if (cnt == 75) {
						wordImage.setText(R.string.demo1_2);
						wordImage.startAnimation(wordSet);
					}
					// 第3段落目
					if (cnt == 105) {
						wordImage.setText(R.string.demo1_3);
						wordImage.startAnimation(wordSet);
					}
					// 消去
					if (cnt == 140) {
						wordImage.setText(R.string.text_empty);
						wordImage.startAnimation(wordSet);
					}

					// 画面切り替えのためのカウント
					if (cnt == 165) {
						// A fresh BasicAspect_4 intent is built here, rather than the one preset
						// in onCreate.
						handleFinish = true;
						// フラグによって移動後のルームを変える
						intent = new Intent(DemoStory.this,
								BasicAspect_4.class);
						intent.putExtra("movement_origin", BasicAspect_4.MO_INTERLUDE);
						// オープニングへ移動
						CommonData.BGMSwitch = true;
						startActivity(intent);
						finish();
					}
					cnt++;
				}
				// 終着 or 最終フラグが取れた場合
				else if (bundle.getInt("stage") == CLEAR_ROOM3) {
					// True-ending script: dialog at cnt 430, about 44 s.
					if (endFlg) {
						if (cnt == 20) {
							backG1Image.setImageResource(R.drawable.haikyo);
							// 背景表示
							backG1Alpha = new AlphaAnimation(0.0f, 0.6f);
							backG1Alpha.setDuration(1000);
							backG1Alpha.setFillBefore(true);
							backG1Alpha.setFillAfter(true);
							backG1Image.startAnimation(backG1Alpha);
						}
						// 1度目の視点
						// 第1段落目(\n)
						if (cnt == 40) {
							// Rebuilds wordSet before the first paragraph, with the same values as
							// in onCreate.
							wordAlpha = new AlphaAnimation(0.0f, 1.0f);
							wordTranslate = new TranslateAnimation(0, 0, 0, -5);
							wordSet = new AnimationSet(true);
							wordSet.addAnimation(wordTranslate);
							wordSet.addAnimation(wordAlpha);
							wordSet.setFillBefore(true);
							wordSet.setFillAfter(true);
							wordSet.setDuration(1000);

							wordImage.setText(R.string.end1_1);
							wordImage.setAnimation(wordSet);
						}
						// 消去
						if (cnt == 70) {
							// 消去のアニメーション設定
							removeWordAlpha = new AlphaAnimation(1.0f, 0.0f);
							// Translation from -5 to -5 holds the text at the raised offset where
							// wordSet ends, so only the alpha changes as it fades out over 0.6 s.
							removeWordTranslate = new TranslateAnimation(0, 0,
									-5, -5);
							removeWordSet = new AnimationSet(true);
							removeWordSet.addAnimation(removeWordTranslate);
							removeWordSet.addAnimation(removeWordAlpha);
							removeWordSet.setFillBefore(true);
							removeWordSet.setFillAfter(true);
							removeWordSet.setDuration(600);
							wordImage.startAnimation(removeWordSet);
						}
						// 第2段落目(-)
						if (cnt == 90) {
							wordImage.setText(R.string.end1_2);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 120) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第3段落目(-)
						if (cnt == 150) {
							wordImage.setText(R.string.end1_3);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 180) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第4段落目(-)
						if (cnt == 200) {
							wordImage.setText(R.string.end1_4);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 230) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第5段落目(-)
						if (cnt == 240) {
							wordImage.setText(R.string.end1_5);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 270) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第6段落目(-)
						if (cnt == 290) {
							wordImage.setText(R.string.end1_6);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 310) {
							wordImage.startAnimation(removeWordSet);
						}
						// 視点切り替え
						if (cnt == 330) {
							// Fades backG1Image, not backG2Image, from 0.6 to 0 over 1.5 s to
							// switch the viewpoint.
							backG2Alpha = new AlphaAnimation(0.6f, 0.0f);
							backG2Alpha.setDuration(1500);
							backG2Alpha.setFillBefore(true);
							backG2Alpha.setFillAfter(true);
							backG1Image.startAnimation(backG2Alpha);
						}
						// 2度目の視点（手）
						if (cnt == 350) {
							backG1Image.setImageResource(R.drawable.hands);
							// Reuses the cnt-20 fade (0 to 0.6 over 1 s) to bring in the new
							// picture.
							backG1Image.startAnimation(backG1Alpha);
						}
						// 第7段落目（-）
						if (cnt == 370) {
							wordImage.setText(R.string.end1_7);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 410) {
							wordImage.startAnimation(removeWordSet);
						}

						// ダイアログ表示（以降ハンドラを停止）
						if (cnt == 430) {
							// The return skips both cnt++ and the repost, so the loop ends here
							// without handleFinish; the dialog callbacks set that flag.
							createDialog();
							return;
						}
						// endFlg does not change in this block, so the bad-ending block below is
						// skipped on the same tick.
						cnt++;
					}
					// Bad-ending script: longer, with its dialog at cnt 640, about 65 s.
					if (!endFlg) {
						if (cnt == 20) {
							backG1Image.setImageResource(R.drawable.back_st3);
							// 背景表示
							backG1Alpha = new AlphaAnimation(0.0f, 0.6f);
							backG1Alpha.setDuration(1000);
							backG1Alpha.setFillBefore(true);
							backG1Alpha.setFillAfter(true);
							backG1Image.startAnimation(backG1Alpha);
						}
						// 1度目の視点　第1段落目(\n)
						if (cnt == 40) {
							wordAlpha = new AlphaAnimation(0.0f, 1.0f);
							wordTranslate = new TranslateAnimation(0, 0, 0, -5);
							wordSet = new AnimationSet(true);
							wordSet.addAnimation(wordTranslate);
							wordSet.addAnimation(wordAlpha);
							wordSet.setFillBefore(true);
							wordSet.setFillAfter(true);
							wordSet.setDuration(1000);

							wordImage.setText(R.string.end2_1);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 70) {
							// 消去のアニメーション設定
							removeWordAlpha = new AlphaAnimation(1.0f, 0.0f);
							removeWordTranslate = new TranslateAnimation(0, 0,-5, -5);
							removeWordSet = new AnimationSet(true);
							removeWordSet.addAnimation(removeWordTranslate);
							removeWordSet.addAnimation(removeWordAlpha);
							removeWordSet.setFillBefore(true);
							removeWordSet.setFillAfter(true);
							removeWordSet.setDuration(600);
							wordImage.startAnimation(removeWordSet);
						}
						// 第2段落目(-)
						if (cnt == 90) {
							wordImage.setText(R.string.end2_2);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 120) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第3段落目(-)
						if (cnt == 140) {
							wordImage.setText(R.string.end2_3);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 170) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第4段落目(-)
						if (cnt == 190) {
							wordImage.setText(R.string.end2_4);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 220) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第5段落目(-)
						if (cnt == 240) {
							wordImage.setText(R.string.end2_5);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 270) {
							wordImage.startAnimation(removeWordSet);
						}
						// 視点切り替え
						if (cnt == 290) {
							backG2Alpha = new AlphaAnimation(0.6f, 0.0f);
							backG2Alpha.setDuration(1500);
							backG2Alpha.setFillBefore(true);
							backG2Alpha.setFillAfter(true);
							backG1Image.startAnimation(backG2Alpha);
						}
						// 2度目の視点
						if (cnt == 310) {
							backG1Image.setImageResource(R.drawable.haikyo);
							backG1Image.startAnimation(backG1Alpha);
						}
						// 第6段落目（-）
						if (cnt == 320) {
							wordImage.setText(R.string.end2_6);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 350) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第7段落目（-）
						if (cnt == 370) {
							wordImage.setText(R.string.end2_7);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 400) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第8段落目（-）
						if (cnt == 420) {
							wordImage.setText(R.string.end2_8);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 450) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第9段落目（-）
						if (cnt == 470) {
							wordImage.setText(R.string.end2_9);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 500) {
							wordImage.startAnimation(removeWordSet);
						}
						// 第10段落目（-）
						if (cnt == 520) {
							wordImage.setText(R.string.end2_10);
							wordImage.startAnimation(wordSet);
						}
						// 消去
						if (cnt == 550) {
							wordImage.startAnimation(removeWordSet);
						}
						// 視点切り替え
						if (cnt == 570) {
							// Reuses the 0.6-to-0 fade built at cnt 290.
							backG1Image.startAnimation(backG2Alpha);
						}
						// 2度目の視点（通常）
						if (cnt == 600) {
							backG1Image.setImageResource(R.drawable.clear);
							backG1Image.startAnimation(backG1Alpha);
						}

						// ダイアログ表示（以降ハンドラを停止）
						if (cnt == 640) {
							createDialog();
							return;
						}
						cnt++;
					}
				}
				else if (bundle.getInt("stage") == CAUTION_ORGAN) {
					//文字表示
					if(cnt == 1){
						// cnt 1 is the second tick, about 1.1 s after onCreate.
						Toast.makeText(DemoStory.this, R.string.caution_organ, Toast.LENGTH_LONG).show();
					}
					
					// 画面切り替えのためのカウント
					if (cnt == 40) {
						// At cnt 40, about 5 s, it returns to Key.
						handleFinish = true;
						// 元の画面へ
						intent = new Intent(DemoStory.this, Key.class);
						// MO_BASE tells Key where the user came from. BACK and Skip use other
						// targets for this stage.
						intent.putExtra("movement_origin", BasicAspect_2.MO_BASE);
						startActivity(intent);
						finish();
					}
					cnt++;
				}
				// Reached on every tick that began with handleFinish false; a stage matching no
				// branch keeps reposting with cnt unchanged.
				sendMessageDelayed(obtainMessage(0), 100);
			}
		}
	}
}

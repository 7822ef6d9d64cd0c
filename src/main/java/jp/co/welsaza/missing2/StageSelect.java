/*
 * Stage-selection screen: the static cnt holds the chosen room as an offset, where 0 is room 1, 1
 * or -2 is room 2, and 2 or -1 is room 3. The left and right buttons, by touch or D-pad, step cnt
 * down or up. stageCheckL/stageCheckR then pull cnt back into the rooms unlocked by the saved
 * "stage" value, and setImage redraws the artwork. Confirming the stage image does three things:
 * it saves the radio choice as "mutter", uses intentValue to load the start room into the shared
 * intent i, and calls startStage. startStage either launches DemoStory at once or, when a save
 * exists, asks by dialog whether to load or restart.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.welsaza.bgm.Missing2Player;

public class StageSelect extends Activity implements View.OnTouchListener {

	private ImageView bottomL;
	private ImageView bottomR;
	/**
	 * Shared intent: onCreate aims it at DemoStory, intentValue adds the "stage" extra, and
	 * startStage/showStartDialog launch it; Back and Help replace it.
	 */
	private Intent i;
	/**
	 * Filled from the checked radio button just before a stage starts, and written to preferences
	 * under "mutter".
	 */
	private static boolean mutter; //つぶやきの有無
	private ImageView stage;
	private ImageView stageNo;
	private RadioGroup rg;
	private RadioButton rb;
	private RadioButton rb2;
	/**
	 * Which control the D-pad highlights, reusing constants: STAGE1 is the stage image,
	 * MO_STAGE_SEL the left button, MO_HELP the right button, MO_INTERLUDE the first radio button
	 * and STAGE1_END the second.
	 */
	private int focus;
	private SharedPreferences pref;

	/**
	 * True from onCreate until Back, Exit or onDestroy; read through getHomeFlg.
	 */
	private static boolean homeFlg = false;

	/**
	 * Selection offset, range -2..2 after clamping; static, so it outlives this instance and is
	 * reset to 0 only on Back and Exit.
	 */
	static int cnt;

	public static final int STAGE1 = 1;
	public static final int STAGE2 = 2;
	public static final int STAGE3 = 3;
	public static final int STAGE4 = 4;

	public static final int MO_STAGE_SEL = 2;
	public static final int MO_HELP = 3;
	public static final int MO_INTERLUDE = 4;

	// ダイアログ表示中か否かのフラグ
	private boolean showDialogFlag = false;

	// 1周クリアタグ
	public static final int STAGE1_END = 5;
	public static final int STAGE2_END = 6;

	private SharedPreferences.Editor editor;

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage_select);

		// それぞれのボタンにイベントを登録
		bottomL = (ImageView) findViewById(R.id.bottomLeft);
		bottomL.setOnTouchListener(this);
		bottomR = (ImageView) findViewById(R.id.bottomRight);
		bottomR.setOnTouchListener(this);
		stage = (ImageView) findViewById(R.id.select_stage);
		stage.setOnTouchListener(this);
		stageNo = (ImageView) findViewById(R.id.bottomCenter);

		// ラジオボタン設定
		rg = (RadioGroup) findViewById(R.id.diffRadio);
		rg.check(R.id.radio1);
		rb = (RadioButton) findViewById(R.id.radio1);
		rb2 = (RadioButton) findViewById(R.id.radio2);
		rb.setOnTouchListener(this);
		rb2.setOnTouchListener(this);

		// intentの送り先をDemoStoryに設定
		i = new Intent(this, DemoStory.class);

		pref = getSharedPreferences("save_data", Context.MODE_PRIVATE);
		editor = pref.edit();
		// The saved choice overrides the radio1 default; a "radio" extra from Help, applied next,
		// takes priority over both.
		if (pref.getBoolean("mutter", false)) {
			rb2.setChecked(true);
		}
		// ヘルプから戻ったときは、ヘルプへ行く前に選んでいたラジオボタンにする
		rg.check(getIntent().getIntExtra("radio", rg.getCheckedRadioButtonId()));
		// 最初の背景設定
		setImage();

		// Marks the screen as active until Back, Exit or onDestroy clears it.
		homeFlg = true;
	}

	/*ボタンのイベント
	 * (非 Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public boolean onTouch(View v, MotionEvent event) {

		// Press phase: highlight the pressed arrow, or show the "decide" image and set the intent
		// extra for the stage image. Because onTouch returns true, the radio buttons' own click
		// handling is consumed, so both buttons are checked and unchecked by hand here.
		if (v == bottomL && event.getAction() == MotionEvent.ACTION_DOWN) {
			bottomL.setImageResource(R.drawable.leftbutton_select);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		} else if (v == bottomR && event.getAction() == MotionEvent.ACTION_DOWN) {
			bottomR.setImageResource(R.drawable.rightbutton_select);
			bottomL.setImageResource(R.drawable.leftbutton_default);
		} else if (v == stage && event.getAction() == MotionEvent.ACTION_DOWN) {
			intentValue(cnt);
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);
		} else if (v == rb && event.getAction() == MotionEvent.ACTION_DOWN) {
			setImage();
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);
			rb2.setChecked(false);
			rb.setChecked(true);
		} else if (v == rb2 && event.getAction() == MotionEvent.ACTION_DOWN) {
			setImage();
			bottomL.setImageResource(R.drawable.leftbutton_default);
			bottomR.setImageResource(R.drawable.rightbutton_default);
			rb.setChecked(false);
			rb2.setChecked(true);
		}

		// Release phase: arrows move cnt one step and then clamp it; releasing the stage image
		// commits the choice.
		if (v == bottomL && event.getAction() == MotionEvent.ACTION_UP) {
			bottomL.setImageResource(R.drawable.leftbutton_default);
			// Example with saved stage 2: cnt 0 gives -1, which stageCheckL turns into -2 (room
			// 2); pressing left again gives -3, which wraps to 0.
			cnt--;
			stageCheckL();
		} else if (v == bottomR && event.getAction() == MotionEvent.ACTION_UP) {
			bottomR.setImageResource(R.drawable.rightbutton_default);
			cnt++;
			stageCheckR();
		} else if (v == stage && event.getAction() == MotionEvent.ACTION_UP) {
			// ラジオボタンでの選択状態を判断し、変数mutterにつぶやきの有無を格納する
			RadioButton checked = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
			if (checked.getId() == R.id.radio1) {
				mutter = false;
			} else if (checked.getId() == R.id.radio2) {
				mutter = true;
			}

			// commit writes synchronously, so the choice is stored before startStage may finish
			// this activity.
			editor.putBoolean("mutter", mutter);
			editor.commit();

			startStage(cnt);
		}

		// Redraws after every event except a press on the stage image, so the decide artwork from
		// intentValue stays up while it is held.
		if (v != stage || event.getAction() != MotionEvent.ACTION_DOWN) {
			setImage();
		}

		// Any touch resets D-pad navigation to the first radio button state.
		focus = MO_INTERLUDE;
		return true;
	}

	/*キーボードのイベント
	 * (非 Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The blocks below are tested in order against the already updated focus; a key that moves
		// focus into a later block lands where that block ignores the same key, so each press
		// moves one step.
		if ((RadioButton) rg.getFocusedChild() == rb || focus == MO_INTERLUDE) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				setImageDec();
				focus = STAGE1;
				rb.setFocusable(false);
				rb2.setFocusable(false);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				focus = STAGE1_END;
				rb.setFocusable(false);
				rb2.setFocusable(true);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				focus = MO_STAGE_SEL;
				rb.setFocusable(false);
				bottomL.setImageResource(R.drawable.leftbutton_select);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				focus = MO_HELP;
				rb.setFocusable(false);
				bottomR.setImageResource(R.drawable.rightbutton_select);
			}
		}
		if ((RadioButton) rg.getFocusedChild() == rb2 ||  focus == STAGE1_END) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				focus = MO_INTERLUDE;
				rb2.setFocusable(false);
				rb.setFocusable(true);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				focus = MO_STAGE_SEL;
				rb2.setFocusable(false);
				bottomL.setImageResource(R.drawable.leftbutton_select);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				focus = MO_HELP;
				rb2.setFocusable(false);
				bottomR.setImageResource(R.drawable.rightbutton_select);
			}
		}

		// The stage image is highlighted; down returns to the radio buttons, and left/right move
		// to the arrow buttons after restoring the normal artwork.
		if (focus == STAGE1) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				focus = MO_INTERLUDE;
				setImage();
				rb.setFocusable(true);
			}

			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				focus = MO_STAGE_SEL;
				setImage();
				bottomL.setImageResource(R.drawable.leftbutton_select);
			}

			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				focus = MO_HELP;
				setImage();
				bottomR.setImageResource(R.drawable.rightbutton_select);
			}
		}

		// The left arrow is highlighted; up goes to the stage image, right to the right arrow, and
		// down to the radio buttons.
		if (focus == MO_STAGE_SEL) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				focus = STAGE1;
				bottomL.setImageResource(R.drawable.leftbutton_default);
				setImageDec();
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				focus = MO_HELP;
				bottomL.setImageResource(R.drawable.leftbutton_default);
				bottomR.setImageResource(R.drawable.rightbutton_select);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				focus = MO_INTERLUDE;
				bottomL.setImageResource(R.drawable.leftbutton_default);
				rb.setFocusable(true);
			}
		}

		// The right arrow is highlighted; up goes to the stage image, left to the left arrow, and
		// down to the radio buttons.
		if (focus == MO_HELP) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				focus = STAGE1;
				bottomR.setImageResource(R.drawable.rightbutton_default);
				setImageDec();
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				focus = MO_STAGE_SEL;
				bottomR.setImageResource(R.drawable.rightbutton_default);
				bottomL.setImageResource(R.drawable.leftbutton_select);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				focus = MO_INTERLUDE;
				bottomR.setImageResource(R.drawable.rightbutton_default);
				rb.setFocusable(true);
			}
		}

		// Center confirms whichever control has focus; a highlighted arrow acts like one tap on
		// it.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			switch(focus){
			// Same path as touching the stage image; intentValue must run before startStage so
			// that i already carries the room extra.
			case STAGE1:
				RadioButton checked = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
				if (checked.getId() == R.id.radio1) {
					mutter = false;
				} else if (checked.getId() == R.id.radio2) {
					mutter = true;
				}
				editor.putBoolean("mutter", mutter);
				editor.commit();
				intentValue(cnt);
				startStage(cnt);
				break;
			case MO_STAGE_SEL:
				cnt--;
				stageCheckL();
				setImage();
				break;
			case MO_HELP:
				cnt++;
				stageCheckR();
				setImage();
				break;
			}
		}

		// Back returns to Top and resets cnt, so the next visit starts at room 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			i = new Intent(this, Top.class);
			CommonData.BGMSwitch = true;
			startActivity(i);
			homeFlg = false;
			cnt =0;
			CommonData.BGMSwitch = true;
			finish();

		}
		// The super call still runs for every key, including Back after finish().
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu m) {
		boolean supRetVal = super.onCreateOptionsMenu(m);
		// Item ids 0 and 1 are the ones matched in onOptionsItemSelected.
		m.add(0, 0, 0, "Exit");
		m.add(0, 1, 0, "Help");
		return supRetVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		boolean retVal = true;
		switch (mi.getItemId()) {
			case 0:
				new AlertDialog.Builder(this)
						// 表示するタイトルを設定します。
						.setTitle(R.string.caution)
						// 表示するテキストを設定します。
						.setMessage(R.string.cautionString)
						// OKボタンを配置します。
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									// OKボタンクリック時の処理
									public void onClick(DialogInterface dialog,
														int which) {
										// Exit confirmation resets the shared state and closes
										// without starting any other screen.
										homeFlg = false;
										cnt = 0;
										finish();
									}
								})
						// Cancelボタンを配置します。
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									// Cancelボタンクリック時の処理
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								})
						// ダイアログを表示します。
						.show();

				break;
			case 1:
				// Help receives the origin, cnt and the checked radio id; onCreate restores the
				// radio choice from the "radio" extra when Help relaunches this screen.
				i = new Intent(this, Help.class);
				i.putExtra("movement_origin", MO_STAGE_SEL);
				i.putExtra("cnt", cnt);
				i.putExtra("radio", rg.getCheckedRadioButtonId());
				CommonData.BGMSwitch = true;
				startActivity(i);
				finish();
				break;
			default:
				retVal = false;
		}
		return retVal;
	}

	// 選択中の背景画像をcntの値に合わせて変更
	private void setImage() {
		// Two offsets map to each of rooms 2 and 3, so either stepping direction shows the same
		// room; a value outside -2..2 leaves the images unchanged.
		switch (cnt) {
		case -2:
		case 1:
			stage.setImageResource(R.drawable.select_stage2);
			stageNo.setImageResource(R.drawable.the_2nd_room);
			break;

		case -1:
		case 2:
			stage.setImageResource(R.drawable.select_stage3);
			stageNo.setImageResource(R.drawable.the_3rd_room);
			break;

		case 0:
			stage.setImageResource(R.drawable.select_stage1);
			stageNo.setImageResource(R.drawable.the_1st_room);
			break;
		}
	}

	// キーボードの上キーが押された時のみ決定した時のスタートステージを表示
	private void setImageDec() {
		// Same mapping as setImage, but shows the "decide" artwork used when D-pad focus reaches
		// the stage image.
		switch (cnt) {
		case -2:
		case 1:
			stage.setImageResource(R.drawable.decide_stage2);
			break;
		case -1:
		case 2:
			stage.setImageResource(R.drawable.decide_stage3);
			break;
		case 0:
			stage.setImageResource(R.drawable.decide_stage1);
			break;
		}
	}

	/**
	 * The parameter shadows the static cnt; it stores the DemoStory start room in i and shows the
	 * decide image for it.
	 */
	private void intentValue(int cnt) {
		switch (cnt) {
		case -2:
		case 1:
			i.putExtra("stage", DemoStory.START_ROOM2);
			stage.setImageResource(R.drawable.decide_stage2);
			break;
		case -1:
		case 2:
			i.putExtra("stage", DemoStory.START_ROOM3);
			stage.setImageResource(R.drawable.decide_stage3);
			break;
		case 0:
			i.putExtra("stage", DemoStory.START_ROOM1);
			stage.setImageResource(R.drawable.decide_stage1);
			break;
		}
	}

	// セーブデータを参照し、cntを選択可能なステージの範囲に収める
	private void stageCheckL() {
		// The saved "stage" value (default 1) is the highest unlocked room. At 1 only offset 0 is
		// allowed; at 2, offset -1 (room 3) is skipped to -2, and anything below -2 wraps to 0; at
		// 3, only values below -2 wrap.
		int stage = pref.getInt("stage", 1);
		if (stage == STAGE1) {
			cnt = 0;
		} else if (stage == STAGE2) {
			if (cnt == -1) {
				cnt = -2;
			} else if (cnt < -2) {
				cnt = 0;
			}
		} else if (stage == STAGE3) {
			if (cnt < -2) {
				cnt = 0;
			}
		}
	}

	/**
	 * Stepping right: at 2, offset 1 + 1 = 2 exceeds 1 and wraps to 0, and -2 + 1 = -1 (room 3) is
	 * reset to 0; at 3, only values above 2 wrap.
	 */
	private void stageCheckR() {
		int stage = pref.getInt("stage", 1);
		if (stage == STAGE1) {
			cnt = 0;
		} else if (stage == STAGE2) {
			if (cnt == -1 || cnt > 1) {
				cnt = 0;
			}
		} else if (stage == STAGE3) {
			if (cnt > 2) {
				cnt = 0;
			}
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen selects and starts the title BGM.
		CommonData.BGMStatus = Missing2Player.BGM_TITLE;
		CommonData.startBGM(this);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume so music stops while the screen is hidden.
		CommonData.pauseBGM();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops view references and drawing caches once the activity is gone.
		bottomL.destroyDrawingCache();
		bottomL = null;
		bottomR.destroyDrawingCache();
		bottomR = null;
		stage.destroyDrawingCache();
		stage = null;
		stageNo.destroyDrawingCache();
		stageNo = null;
		rg.destroyDrawingCache();
		rg = null;
		rb.destroyDrawingCache();
		rb = null;
		rb2.destroyDrawingCache();
		rb2 = null;

		homeFlg = false;
		System.gc();
	}

	public boolean getHomeFlg() {
		return homeFlg;
	}

	/**
	 * ステージ決定時に呼び出されるメソッド
	 *
	 * @param stageNo
	 *            ステージID
	 */
	void startStage(final int stageNo) {
		// 既にダイアログが表示されている場合は何もせずにメソッド終了
		if (showDialogFlag) {
			return;
		}
		// Set before any dialog is built, so repeated taps or center presses cannot stack dialogs;
		// only the cancel paths clear it, because the other paths finish the activity.
		showDialogFlag = true;

		// セーブデータの有無を取得
		final boolean isSaveExist = pref.getBoolean("exist_save_" + stageNo, false);

		// セーブデータが存在するかしないか
		if (isSaveExist) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.loadTitle)
					.setIcon(R.drawable.icon)
					.setMessage(R.string.loadString)
					// セーブデータから再開する
					.setPositiveButton(R.string.loadButton,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Loading skips DemoStory and intent i, and goes straight to
									// the BasicAspect screen for the room in MO_LOAD mode.
									Intent i = null;
									switch(stageNo) {
									case -2:
									case 1:
										i = new Intent(StageSelect.this, BasicAspect_3.class);
										i.putExtra("movement_origin", BasicAspect_3.MO_LOAD);
										break;
									case -1:
									case 2:
										i = new Intent(StageSelect.this, BasicAspect_4.class);
										i.putExtra("movement_origin", BasicAspect_4.MO_LOAD);
										break;
									case 0:
										i = new Intent(StageSelect.this, BasicAspect_2.class);
										i.putExtra("movement_origin", BasicAspect_2.MO_LOAD);
										break;
									}
									// Stores the raw offset, not the room number, as the last
									// played stage.
									editor.putInt("last_playstage", cnt);
									editor.commit();

									startActivity(i);
									finish();
								}
							})
					// 最初から始めるか確認する
					.setNeutralButton(R.string.startButton,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The flag stays true, so the restart confirmation is the only
									// dialog open.
									dialog.dismiss();
									showStartDialog();
								}
							})
					// ステージを選択し直す
					.setNegativeButton(R.string.cancelButton,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Clearing the flag lets the player pick a stage and confirm
									// again.
									showDialogFlag = false;
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showDialogFlag = false;
						}
					})
					.show();
		} else {
			// With no save, the DemoStory intent prepared by intentValue is launched at once.
			editor.putInt("last_playstage", cnt);
			editor.commit();
			startActivity(i);
			finish();
		}
	}

	void showStartDialog() {
		// Confirms restarting from the beginning; OK launches the DemoStory intent already in i
		// rather than loading the save.
		new AlertDialog.Builder(this)
				.setTitle(R.string.startTitle)
				.setIcon(R.drawable.icon)
				.setMessage(R.string.startString)
				// OKボタンを配置します
				.setPositiveButton(R.string.okButton,
						new DialogInterface.OnClickListener() {
							// OKボタンクリック時の処理
							public void onClick(DialogInterface dialog,
									int which) {
								// 最後にプレイしたステージを保存
								editor.putInt("last_playstage", cnt);
								editor.commit();

								// 変数iに格納されたintentで画面遷移
								startActivity(i);
								finish();
							}
						})
				// Cancelボタンを配置します。
				.setNegativeButton(R.string.cancelButton,
						new DialogInterface.OnClickListener() {
							// Cancelボタンクリック時の処理
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Both the Cancel button and a back-key cancel clear the flag so a
								// new selection can be made.
								showDialogFlag = false;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						showDialogFlag = false;
					}
				})
				// ダイアログを表示します。
				.show();
	}
}

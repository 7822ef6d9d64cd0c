/*
 * Runs a 6x6 tile puzzle screen where each cell holds 0 (empty), 1 to 4 (a half-cell triangle) or
 * 5 (a filled square), and tapping a non-fixed cell cycles its value until the board equals
 * clearBlock. onCreate allocates answerBlock, lets TouchView seed 11 fixed cells, then replaces
 * the board with any saved copy from SharedPreferences, and the overridden finish() writes it
 * back. TouchView draws the grid and shapes, and its onDraw runs checkClear1, so a solved board
 * sets clearFlg, which blocks further taps and switches the background. With polygon_power false
 * the view is never added and only an off background is shown. The back paths return to
 * BasicAspect_4 with origin, clear flag and power state, while the menu opens Help or Album.
 */
package jp.co.welsaza.missing2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.StringTokenizer;

import jp.co.welsaza.bgm.Missing2Player;

/**
 * ペンタキスパズルクラス
 */
public class PolygonPuzzle extends Activity implements View.OnTouchListener {
	/**
	 * ポリゴンMAX
	 */
	private static final int POLYGON_MAX = 6;
	/**
	 * Context利用
	 */
	public static final Context PolygonPuzzle_2 = null;

	private LinearLayout backGround;
	private LinearLayout polygon_layout;
	private TouchView touchView;
	private ImageView back;
	/**
	 * Set by a D-pad down press; until then the D-pad center key does nothing here.
	 */
	private boolean focus = false;
	/**
	 * Static, so shared by all instances: set true in onCreate, cleared in onDestroy, read through
	 * getHomeFlg.
	 */
	private static boolean homeFlg = false;
	public static final byte CLEAR = 1;
	public static final byte NOT_CLEAR = 0;
	/**
	 * Intent
	 */
	private Intent intent;
	/**
	 * Dereferenced without a null check on every exit, so the launching Intent must carry extras
	 * including polygon_power.
	 */
	private Bundle extras;
	private float touchX = 0;
	private float touchY = 0;
	/**
	 * ブロックサイズ
	 */
	private final int BlockSize = 46;
	/**
	 * Top-left pixel of the grid: cell (r,c) spans x 20+46c to 66+46c and y 68+46r to 114+46r, so
	 * the whole 6x6 grid covers x 20 to 296 and y 68 to 344.
	 */
	private final int BlockStartX = 20;
	private final int BlockStartY = 68;
	/**
	 * 行列数
	 */
	private final int RowColumnNum = 6;
	/**
	 * X告知用文字列X軸補正値
	 */
	private final int AjustedTextNumX = 10;
	/**
	 * X告知用文字列Y軸補正値
	 */
	private final int AjustedTextNumY =5;
	/**
	 * Target board compared cell by cell in checkClear1; its 11 fixed cells hold the same values
	 * TouchView seeds.
	 */
	private int[][] clearBlock = {
			{3,5,3,5,5,3},
			{5,5,2,5,1,5},
			{5,5,3,4,5,2},
			{3,4,2,5,2,3},
			{5,5,4,2,3,5},
			{5,5,5,3,5,5},
	};
	/**
	 * Current board indexed [row][column]; when a cleared puzzle is reopened with power on, it is
	 * assigned clearBlock itself rather than a copy.
	 */
	private int[][] answerBlock;
	/**
	 * NOT_CLEAR (0) by default; set to CLEAR only by checkClear1 or from extras when arriving from
	 * the base screen, and never reset to NOT_CLEAR in this class.
	 */
	private byte clearFlg;

	/*
	 * 生成時処理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polygon_puzzle);

		// Must be allocated before TouchView is built, because its constructor writes the fixed
		// cells into this array.
		answerBlock = new int[RowColumnNum][RowColumnNum];
		homeFlg = true;
		//Intent値取得
		extras = getIntent().getExtras();
		touchView = new TouchView(this);
		// Runs after the fixed cells are seeded: a saved board replaces the array wholesale, and
		// with no save the board keeps only the 11 fixed cells.
		loadPuzzleState();
		backGround = (LinearLayout)findViewById(R.id.background);
		polygon_layout = (LinearLayout)findViewById(R.id.polygon);
		back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.centerbutton_default);
		back.setOnTouchListener(this);

		//画面に戻ってきたとき対応
		if(extras.getInt("movement_origin") == BasicAspect_4.MO_BASE){
			// Clear state comes from extras only when arriving from the base screen; other origins
			// keep NOT_CLEAR until checkClear1 finds the board solved.
			clearFlg = extras.getByte("polygon_clear");
		}
		
		if(extras.getBoolean("polygon_power")){//帰りのパワーオン以外はパワーオフ状態
			polygon_layout.addView(touchView);			
			if(clearFlg == CLEAR){
				// Shows the solved board outright, and because clearFlg is CLEAR, later touches
				// cannot change it.
				answerBlock = clearBlock;
			}
		}else{
			// Power off: the puzzle view is never added, so no drawing, tapping or clear check
			// happens.
			backGround.setBackgroundResource(R.drawable.polygon_off);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//戻るボタン 
		if(v == back){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				back.setImageResource(R.drawable.centerbutton_select);
			}
			// Release returns to BasicAspect_4 with this screen as origin plus the clear and power
			// state; finish() then saves the board.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				back.setImageResource(R.drawable.centerbutton_default);
				CommonData.BGMSwitch = true;
				intent = new Intent(this, BasicAspect_4.class);
		        intent.putExtra("movement_origin",BasicAspect_4.MO_POLYGON);
		        intent.putExtra("polygon_clear",clearFlg);
		        intent.putExtra("polygon_power", extras.getBoolean("polygon_power"));
				startActivity(intent);
				finish();
			}
		}
		return true;
	}
	
	/**
	 * キーバイントイベント処理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			focus = true;
			back.setImageResource(R.drawable.centerbutton_select);
		}
		// Center acts only after an earlier D-pad down has set focus, matching the touch release
		// path.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && focus){
			CommonData.BGMSwitch = true;
	    	Intent i = new Intent(this, BasicAspect_4.class);
	    	i.putExtra("movement_origin", BasicAspect_4.MO_POLYGON);
	    	i.putExtra("polygon_clear",clearFlg);
	    	i.putExtra("polygon_power", extras.getBoolean("polygon_power"));
			startActivity(i);
			finish();
		}

		//バックキーが押された場合
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back key leaves the same way as the back image, then still passes the event to the
			// superclass.
			CommonData.BGMSwitch = true;
	    	Intent i = new Intent(this, BasicAspect_4.class);
	    	i.putExtra("movement_origin", BasicAspect_4.MO_POLYGON);
	    	i.putExtra("polygon_clear",clearFlg);
	    	i.putExtra("polygon_power", extras.getBoolean("polygon_power"));
	    	
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}
	
	/**
	 * オプションメニューイベント処理
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
			boolean supRetVal = super.onCreateOptionsMenu(menu);
			menu.add(0, 1, 0, "Help");
			menu.add(0, 2, 0, "Album");
			return supRetVal;	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Ids 1 and 2 match the items added in onCreateOptionsMenu; any other id returns false, so
		// the item is not consumed here.
		switch(item.getItemId()) {
		case 1:
			CommonData.BGMSwitch = true;
			// Help and Album receive origin and power but no clear flag; the board itself persists
			// through the save in finish().
			Intent helpIntent = new Intent(this, Help.class);
			helpIntent.putExtra("movement_origin", BasicAspect_4.MO_POLYGON);
			helpIntent.putExtra("polygon_power", extras.getBoolean("polygon_power"));
			startActivity(helpIntent);
			finish();
			break;
		case 2:
			CommonData.BGMSwitch = true;
			Intent albumIntent = new Intent(this, Album.class);
			albumIntent.putExtra("movement_origin", BasicAspect_4.MO_POLYGON);
			albumIntent.putExtra("polygon_power", extras.getBoolean("polygon_power"));
			startActivity(albumIntent);
			finish();
			break;
		default:
			return false;
		}
		return true;
	}

    @Override
	public void onResume(){
    	super.onResume();
    	CommonData.BGMStatus = Missing2Player.BGM_STAGE3;
   		CommonData.startBGM(this);
	}

    @Override
	public void onPause(){
    	super.onPause();
    	CommonData.pauseBGM();
	}

    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	touchView.destroyDrawingCache();
    	touchView=null;
    	polygon_layout.destroyDrawingCache();
    	polygon_layout=null;
    	// Clears the static flag so getHomeFlg reports false once this screen is destroyed.
    	homeFlg = false;
    }

    /**
     * Returns the static flag that onCreate sets and onDestroy clears.
     */
    public boolean getHomeFlg(){
    	return homeFlg;
    }

    @Override
	public void finish() {
    	
			// Every exit in this class goes through finish, so saving here stores the board on
			// each navigation away.
			savePuzzleState();
			super.finish();
	}

	/**
     * マットパズル画面表示クラス
     *
     */
    class TouchView extends View{
    	public TouchView(Context context){
			super(context);
			// Seeds the 11 fixed cells, which touchBlock refuses to change, each with the value
			// clearBlock expects there.
			answerBlock[0][0] = 3;
			answerBlock[0][2] = 3;
			answerBlock[0][5] = 3;

			answerBlock[1][0] = 5;
			answerBlock[1][3] = 5;
			answerBlock[1][5] = 5;

			answerBlock[2][4] = 5;

			answerBlock[3][3] = 5;
			answerBlock[3][0] = 3;

			answerBlock[5][0] = 5;
			answerBlock[5][5] = 5;

			this.setFocusable(true);
		}

    	@Override protected void onDraw(Canvas canvas){
    		// The clear check runs on every redraw, so a solving tap is detected by the invalidate
    		// that follows it.
    		checkClear1();
    		if(clearFlg != NOT_CLEAR){
    			backGround.setBackgroundResource(R.drawable.polygon_clear);
    		}else{
    			backGround.setBackgroundResource(R.drawable.polygon);
    		}
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#7ebeab"));
			paint.setStrokeWidth(3);
			Paint Textpaint = new Paint();
			Textpaint.setColor(Color.WHITE);
			Textpaint.setStrokeWidth(10);
			Textpaint.setTextSize(49);
			Textpaint.setTypeface(Typeface.create(Typeface.SERIF,Typeface.ITALIC));
			Path drawPath = new Path();
			int RowCnt;
			int ColumnCnt;
			//水平線
			for(RowCnt=0;RowCnt<RowColumnNum+1;RowCnt++){
				canvas.drawLine((float)BlockStartX,(float)((RowCnt*BlockSize)+BlockStartY),(float)(BlockStartX+(RowColumnNum*BlockSize)),(float)((RowCnt*BlockSize)+BlockStartY),paint);
			}
			//垂直線
			for(ColumnCnt=0;ColumnCnt<RowColumnNum+1;ColumnCnt++){
				canvas.drawLine((float)((ColumnCnt*BlockSize)+BlockStartX),(float)BlockStartY,(float)((ColumnCnt*BlockSize)+BlockStartX),(float)(BlockStartY+(RowColumnNum*BlockSize)),paint);
			}
			//タッチ状態を反映
			for(RowCnt=0;RowCnt<RowColumnNum;RowCnt++){
				for(ColumnCnt=0;ColumnCnt<RowColumnNum;ColumnCnt++){
					// Each non-empty cell adds a closed subpath to one shared Path, filled once in
					// the paint's default fill style: 1 upper-left half, 2 upper-right half, 3
					// lower-right half, 4 lower-left half, 5 whole square.
					if(answerBlock[RowCnt][ColumnCnt] == 0){
					}else{
						switch(answerBlock[RowCnt][ColumnCnt]){
							case 1:
								drawPath.moveTo((float)((ColumnCnt*BlockSize)+BlockStartX), (float)((RowCnt*BlockSize)+BlockStartY));
								drawPath.rLineTo(BlockSize,0);
								drawPath.rLineTo(-BlockSize,BlockSize);
								break;
							case 2:
								drawPath.moveTo((float)((ColumnCnt*BlockSize)+BlockStartX), (float)((RowCnt*BlockSize)+BlockStartY));
								drawPath.rLineTo(BlockSize,0);
								drawPath.rLineTo(0,BlockSize);
								break;
							case 3:
								drawPath.moveTo((float)((ColumnCnt*BlockSize)+BlockStartX), (float)((RowCnt*BlockSize)+BlockStartY+BlockSize));
								drawPath.rLineTo(BlockSize,-BlockSize);
								drawPath.rLineTo(0,BlockSize);
								break;
							case 4:
								drawPath.moveTo((float)((ColumnCnt*BlockSize)+BlockStartX), (float)((RowCnt*BlockSize)+BlockStartY));
								drawPath.rLineTo(BlockSize,BlockSize);
								drawPath.rLineTo(-BlockSize,0);
								break;
							case 5:
								drawPath.moveTo((float)((ColumnCnt*BlockSize)+BlockStartX), (float)((RowCnt*BlockSize)+BlockStartY));
								drawPath.rLineTo(BlockSize,0);
								drawPath.rLineTo(0,BlockSize);
								drawPath.rLineTo(-BlockSize,0);
								break;
								default:
						}
						drawPath.close();
					}
				}
			}
			// After the shapes, seven numerals are drawn at absolute pixel positions that do not
			// depend on the board.
			canvas.drawPath(drawPath,paint);
			//キー数字
			canvas.drawText("5",30.0F,155.0F,Textpaint);
			canvas.drawText("6",168.0F,155.0F,Textpaint);
			canvas.drawText("4",260.0F,155.0F,Textpaint);
			canvas.drawText("4",214.0F,201.0F,Textpaint);
			canvas.drawText("4",168.0F,247.0F,Textpaint);
			canvas.drawText("5",30.0F,339.0F,Textpaint);
			canvas.drawText("3",260.0F,339.0F,Textpaint);
    	}

		@Override public boolean onTouchEvent(MotionEvent touch){
			touchX = touch.getX();
			touchY = touch.getY();
			if (touch.getAction() == MotionEvent.ACTION_DOWN){
				// Taps change the board only while unsolved and powered, but the redraw happens
				// either way.
				if(clearFlg == NOT_CLEAR && extras.getBoolean("polygon_power")){
					touchBlock(touchX,touchY);
				}
				invalidate();
			}
			return true;
		}


		//タッチ処理（固定マスは変更しない）
		public void touchBlock(float touchX,float touchY){
			int RowCnt; //行カウント
			int ColumnCnt; //列カウント
			for(RowCnt=0;RowCnt<RowColumnNum;RowCnt++){
				for(ColumnCnt=0;ColumnCnt<RowColumnNum;ColumnCnt++){
					// The 11 fixed cells are skipped, so taps on them change nothing.
					if((RowCnt==1 && ColumnCnt==0) || (RowCnt==1 && ColumnCnt==3) || (RowCnt==1 && ColumnCnt==5)||
					   (RowCnt==2 && ColumnCnt==4) || (RowCnt==3 && ColumnCnt==3) ||
					   (RowCnt==5 && ColumnCnt==0) || (RowCnt==5 && ColumnCnt==5) ||
					   (RowCnt==0 && ColumnCnt==0) || (RowCnt==0 && ColumnCnt==2) ||
					   (RowCnt==0 && ColumnCnt==5) || (RowCnt==3 && ColumnCnt==0)){
						continue;
					}
					// Half-open bounds give each pixel to one cell: a tap at (100,150) gives
					// column (100-20)/46 ≈ 1.7, so 1, and row (150-68)/46 ≈ 1.8, so 1. Taps
					// outside x 20 to 296 or y 68 to 344 match no cell and leave the board
					// unchanged.
					if(touchX>=(ColumnCnt*BlockSize)+BlockStartX && touchX<((ColumnCnt+1)*BlockSize)+BlockStartX && touchY>=(RowCnt*BlockSize)+BlockStartY && touchY<((RowCnt+1)*BlockSize)+BlockStartY){
						//色の変化（0→1→…→5→0）
						if(answerBlock[RowCnt][ColumnCnt] == 5){
							// Values wrap from 5 to 0, so repeated taps step 0,1,2,3,4,5,0.
							answerBlock[RowCnt][ColumnCnt] = 0;
						}else{
							answerBlock[RowCnt][ColumnCnt]++;
						}
						return;
					}
				}
			}
		}

		//クリア処理１
		public void checkClear1(){
			int RowCnt;
			// Declared outside the loops so its final value shows whether the last scanned row
			// matched completely.
			int ColumnCnt = 0;
			for(RowCnt=0;RowCnt<RowColumnNum;RowCnt++){
				for(ColumnCnt=0;ColumnCnt<RowColumnNum;ColumnCnt++){
					if(clearBlock[RowCnt][ColumnCnt] != answerBlock[RowCnt][ColumnCnt]){
						break;
					}
				}
				// A mismatch leaves ColumnCnt below 6 and stops the scan; a difference at row 0,
				// column 2 ends with RowCnt 0 and ColumnCnt 2.
				if(ColumnCnt != RowColumnNum) {
					break;
				}
			}
			// Both counters reach 6 only when all 36 cells match; a mismatch leaves clearFlg as it
			// was.
			if((RowCnt == RowColumnNum) && (ColumnCnt == RowColumnNum)){
				clearFlg = CLEAR;
			}
		}
    }
    
	private void savePuzzleState()
	{
		// Uses the same preferences file and keys that loadPuzzleState reads.
		SharedPreferences pref = getSharedPreferences("save_data", MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();
		
		//データ
		StringBuffer puzzleData = new StringBuffer();
		for(int row=0; row<6; row++){
			for(int column=0; column<6; column++){
				puzzleData.append(answerBlock[row][column]);
				// Inside these loops row and column never reach 6, so a comma follows every one of
				// the 36 values, the last included.
				if(row!=6 && column!=6){
					puzzleData.append(",");
				}
			}
		}

		editor.putString("polygonPuzzle", puzzleData.toString()); 
		//データの存在の確認
		editor.putBoolean("polygonPuzzleExist", true);
		editor.commit();
	}
	
	private void loadPuzzleState(){
		SharedPreferences pref = getSharedPreferences("save_data", MODE_PRIVATE);
		// The existence flag prevents reading before any save; without it the board keeps the
		// seeded fixed cells.
		if(pref.getBoolean("polygonPuzzleExist", false)){
			String puzzle = pref.getString("polygonPuzzle",null);
			if(puzzle != null){

				StringTokenizer tokenizer = new StringTokenizer(puzzle, ",");
				// Replaces the array set up in onCreate, so the fixed cells now come from the
				// saved text.
				answerBlock = new int[6][6];
						
				for(int row=0; row<6; row++){
				for(int column=0; column<6; column++){
					// Exactly 36 tokens are read in row-major order; StringTokenizer yields no
					// empty token after the final comma.
					int num = Integer.valueOf(tokenizer.nextToken());
					answerBlock[row][column] = num;
					}
				}
			}
		}
	}

}

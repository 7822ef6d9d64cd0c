/*
 * Maps a touch point to a keyboard key number by hit-testing against slanted key boundaries. Each
 * boundary is the straight line through a bottom point and a top point. Its slope and y-intercept
 * are worked out once, when the class initialises. touchCheck first tests the five sharp keys in
 * their band, then the seven natural keys below. It returns the matching number, or 0, and also
 * stores it in the shared static touchSpace.
 */
package jp.co.welsaza.missing2;

public class CheckTouch{
	//選択スペース
	static int touchSpace = 0;
	/**
	 * The key number the organ last sounded, set by Key; 0 when none has sounded.
	 */
	static int lastSound;

	/**
	 * 音階ごとのタッチ番号
	 */
	public static final int C = 1;
	/**
	 * Naturals are numbered 1 to 7 in scale order and sharps 8 to 12, so 0 is free to mean no key.
	 */
	public static final int Cs = 8;
	public static final int D = 2;
	public static final int Ds = 9;
	public static final int E = 3;
	public static final int F = 4;
	public static final int Fs = 10;
	public static final int G = 5;
	public static final int Gs = 11;
	public static final int A = 6;
	public static final int As = 12;
	public static final int B = 7;

    /**
     * Touches at or above this y (exclusive) never hit a key.
     */
    static final float titleBar = 50f;
    static float sizeX = 480f;
    static float sizeY = 272f;
    /**
     * touchCheck accepts touches with y up to organSizeY+50 = 252.
     */
    static float organSizeY = 202f;

	//ピアノ1列目判定点のX点
    static float pianoKeyBottom1X = 2f;
    /**
     * Each Bottom/Top pair gives the x of one boundary line at pianoKeyBottomY and at
     * pianoKeyTopY. Eight lines enclose seven natural keys.
     */
    static float pianoKeyTop1X = 44f;
    //ピアノ2列目判定点のX点
    static float pianoKeyBottom2X = 70f;
    static float pianoKeyTop2X = 100f;
    //ピアノ3列目判定点のX点
    static float pianoKeyBottom3X = 138f;
    static float pianoKeyTop3X = 156f;
    //ピアノ4列目判定点のX点
    static float pianoKeyBottom4X = 206f;
    static float pianoKeyTop4X = 210f;
    //ピアノ5列目判定点のX点
    static float pianoKeyBottom5X = 274f;
    static float pianoKeyTop5X = 266f;
    //ピアノ6列目判定点のX点
    static float pianoKeyBottom6X = 342f;
    static float pianoKeyTop6X = 322f;
    //ピアノ7列目判定点のX点
    static float pianoKeyBottom7X = 410f;
    static float pianoKeyTop7X = 378f;
    //ピアノ8列目判定点のX点
    static float pianoKeyBottom8X = 478f;
    static float pianoKeyTop8X = 434f;
    //ピアノ盤面のYの値
    static float pianoKeyTopY = 140f;
    /**
     * Evaluates to 250 at class initialisation. The tilt and intercept fields below are also fixed
     * then, so changing sizeY or any key X later does not move the hit lines.
     */
    static float pianoKeyBottomY = sizeY-22;

	//シャープ1列目判定点のX点
    static float sharpKeyBottom1X = 80f;
    static float sharpKeyTop1X = 98f;
    //シャープ2列目判定点のX点
    static float sharpKeyBottom2X = 110f;
    static float sharpKeyTop2X = 126f;
    //シャープ3列目判定点のX点
    static float sharpKeyBottom3X = 146f;
    static float sharpKeyTop3X = 158f;
    //シャープ4列目判定点のX点
    static float sharpKeyBottom4X = 176f;
    static float sharpKeyTop4X = 184f;
    //シャープ5列目判定点のX点
    static float sharpKeyBottom5X = 246f;
    static float sharpKeyTop5X = 245f;
    //シャープ6列目判定点のX点
    static float sharpKeyBottom6X = 276f;
    static float sharpKeyTop6X = 272f;
    //シャープ7列目判定点のX点
    static float sharpKeyBottom7X = 306f;
    static float sharpKeyTop7X = 298f;
    //シャープ8列目判定点のX点
    static float sharpKeyBottom8X = 336f;
    static float sharpKeyTop8X = 326f;
    //シャープ9列目判定点のX点
    static float sharpKeyBottom9X = 368f;
    static float sharpKeyTop9X = 348f;
    //シャープ10列目判定点のX点
    static float sharpKeyBottom10X = 398f;
    static float sharpKeyTop10X = 382f;
    //シャープ盤面のYの値
    static float sharpKeyTopY = 50f;
    static float sharpKeyBottomY = 105f;

	/**
	 * ************************
	 * 判定用の式(ここから)
	 * *************************
	 */
	// それぞれの判定式の傾きの計算
	// 公式 : y = ax+b
    //判定式1列目
	static float pianoTilt1 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop1X-pianoKeyBottom1X);
	//判定式2列目
	static float pianoTilt2 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop2X-pianoKeyBottom2X);
	//判定式3列目
	static float pianoTilt3 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop3X-pianoKeyBottom3X);
	//判定式4列目
	static float pianoTilt4 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop4X-pianoKeyBottom4X);
	//判定式5列目
	static float pianoTilt5 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop5X-pianoKeyBottom5X);
	//判定式6列目
	static float pianoTilt6 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop6X-pianoKeyBottom6X);
	//判定式7列目
	static float pianoTilt7 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop7X-pianoKeyBottom7X);
	//判定式8列目
	static float pianoTilt8 = (pianoKeyTopY-pianoKeyBottomY)/(pianoKeyTop8X-pianoKeyBottom8X);

	//条件式の計算
	//公式 : y = ax+b
	//pianoIntercept はy軸の切片点に当たる b である
	//判定式1列目
	static float pianoIntercept1 = -(pianoTilt1 * pianoKeyBottom1X) + pianoKeyBottomY;
	//判定式2列目
	static float pianoIntercept2 = -(pianoTilt2 * pianoKeyBottom2X) + pianoKeyBottomY;
	//判定式3列目
	static float pianoIntercept3 = -(pianoTilt3 * pianoKeyBottom3X) + pianoKeyBottomY;
	//判定式4列目
	static float pianoIntercept4 = -(pianoTilt4 * pianoKeyBottom4X) + pianoKeyBottomY;
	//判定式5列目
	static float pianoIntercept5 = -(pianoTilt5 * pianoKeyBottom5X) + pianoKeyBottomY;
	//判定式6列目
	static float pianoIntercept6 = -(pianoTilt6 * pianoKeyBottom6X) + pianoKeyBottomY;
	//判定式7列目
	static float pianoIntercept7 = -(pianoTilt7 * pianoKeyBottom7X) + pianoKeyBottomY;
	//判定式8列目
	static float pianoIntercept8 = -(pianoTilt8 * pianoKeyBottom8X) + pianoKeyBottomY;

	// それぞれの判定式の傾きの計算
	// 公式 : y = ax+b
    //判定式1列目
	static float sharpTilt1 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop1X-sharpKeyBottom1X);
	//判定式2列目
	static float sharpTilt2 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop2X-sharpKeyBottom2X);
	//判定式3列目
	static float sharpTilt3 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop3X-sharpKeyBottom3X);
	//判定式4列目
	static float sharpTilt4 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop4X-sharpKeyBottom4X);
	//判定式5列目
	static float sharpTilt5 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop5X-sharpKeyBottom5X);
	//判定式6列目
	static float sharpTilt6 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop6X-sharpKeyBottom6X);
	//判定式7列目
	static float sharpTilt7 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop7X-sharpKeyBottom7X);
	//判定式8列目
	static float sharpTilt8 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop8X-sharpKeyBottom8X);
	//判定式9列目
	static float sharpTilt9 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop9X-sharpKeyBottom9X);
	//判定式10列目
	static float sharpTilt10 = (sharpKeyTopY-sharpKeyBottomY)/(sharpKeyTop10X-sharpKeyBottom10X);

	//条件式の計算
	//公式 : y = ax+b
	//sharpIntercept はy軸の切片点に当たる b である
	//判定式1列目
	static float sharpIntercept1 = -(sharpTilt1 * sharpKeyBottom1X) + sharpKeyBottomY;
	//判定式2列目
	static float sharpIntercept2 = -(sharpTilt2 * sharpKeyBottom2X) + sharpKeyBottomY;
	//判定式3列目
	static float sharpIntercept3 = -(sharpTilt3 * sharpKeyBottom3X) + sharpKeyBottomY;
	//判定式4列目
	static float sharpIntercept4 = -(sharpTilt4 * sharpKeyBottom4X) + sharpKeyBottomY;
	//判定式5列目
	static float sharpIntercept5 = -(sharpTilt5 * sharpKeyBottom5X) + sharpKeyBottomY;
	//判定式6列目
	static float sharpIntercept6 = -(sharpTilt6 * sharpKeyBottom6X) + sharpKeyBottomY;
	//判定式7列目
	static float sharpIntercept7 = -(sharpTilt7 * sharpKeyBottom7X) + sharpKeyBottomY;
	//判定式8列目
	static float sharpIntercept8 = -(sharpTilt8 * sharpKeyBottom8X) + sharpKeyBottomY;
	//判定式9列目
	static float sharpIntercept9 = -(sharpTilt9 * sharpKeyBottom9X) + sharpKeyBottomY;
	//判定式10列目
	static float sharpIntercept10 = -(sharpTilt10 * sharpKeyBottom10X) + sharpKeyBottomY;

	/**
	 * ************************
	 * 判定用の式(ここまで)
	 * *************************
	 */


    /**
     * TouchCheck メソッド touchCheck()
     * ボタンのタッチを代入
     */
    public static synchronized int touchCheck(float x, float y) {
    	//y軸ボタン領域
        if (y <= organSizeY+50 && y > titleBar){
        	//シャープ判定
           if (y >= sharpKeyTopY && y <= sharpKeyBottomY&& y > sharpTilt1 * x + sharpIntercept1 && y < sharpTilt2 * x + sharpIntercept2) {  // ドのシャープ
               touchSpace = Cs;
           } else if (y >= sharpKeyTopY && y <= sharpKeyBottomY && y > sharpTilt3 * x + sharpIntercept3 && y < sharpTilt4 * x + sharpIntercept4) {  // レのシャープ
               touchSpace = Ds;
           } else if (y >= sharpKeyTopY && y <= sharpKeyBottomY && y < sharpTilt5 * x + sharpIntercept5 && y > sharpTilt6 * x + sharpIntercept6) {  // ファのシャープ
               touchSpace = Fs;
           } else if (y >= sharpKeyTopY && y <= sharpKeyBottomY && y < sharpTilt7 * x + sharpIntercept7 && y > sharpTilt8 * x + sharpIntercept8) {  // ソのシャープ
               touchSpace = Gs;
           } else if (y >= sharpKeyTopY && y <= sharpKeyBottomY && y < sharpTilt9 * x + sharpIntercept9 && y > sharpTilt10 * x + sharpIntercept10) {  // ラのシャープ
               touchSpace = As;
           }
           //ピアノ判定
           else if (y >= pianoKeyTopY && y > pianoTilt1 * x + pianoIntercept1 && y < pianoTilt2 * x + pianoIntercept2) {  // ド
               touchSpace = C;
           } else if (y >= pianoKeyTopY && y > pianoTilt2 * x + pianoIntercept2 && y < pianoTilt3 * x + pianoIntercept3) {  // レ
               touchSpace = D;
           } else if (y >= pianoKeyTopY && y > pianoTilt3 * x + pianoIntercept3 && y < pianoTilt4 * x + pianoIntercept4) {  // ミ
               touchSpace = E;
           } else if (y >= pianoKeyTopY && y > pianoTilt4 * x + pianoIntercept4 && y > pianoTilt5 * x + pianoIntercept5) {  // ファ
               touchSpace = F;
           } else if (y >= pianoKeyTopY && y < pianoTilt5 * x + pianoIntercept5 && y > pianoTilt6 * x + pianoIntercept6) {  // ソ
               touchSpace = G;
           } else if (y >= pianoKeyTopY && y < pianoTilt6 * x + pianoIntercept6 && y > pianoTilt7 * x + pianoIntercept7) {  // ラ
               touchSpace = A;
           } else if (y >= pianoKeyTopY && y < pianoTilt7 * x + pianoIntercept7 && y > pianoTilt8 * x + pianoIntercept8) {  // シ
               touchSpace = B;
           } else {  // それ以外
               // Also covers the gap between the bands, 105 < y < 140, and any point outside all
               // the lines.
               touchSpace = 0;
           }
        } else {  // y軸のボタン領域外
            touchSpace = 0;
        } return touchSpace;
    }
}

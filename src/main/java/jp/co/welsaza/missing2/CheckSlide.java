package jp.co.welsaza.missing2;

public class CheckSlide extends Slide {

    //選択スペース
    private static int slideCheck = 0;

    static float moveTouch = 0f;

    //スクロールの始点と終点の判定幅
    static float moveList = 60f;

	/*
	 * スライド
	 * 0…移動なし
	 * 1…左移動(次ページ)
	 * 2…右移動(前ページ)
	 */
    public static synchronized int slideCheck( float x, float y ){
        // Swipes are only measured at or below the size line; touches above it go straight to the
        // tap-space comparison.
        if( y >= size ){
            // Positive means the finger moved left of the first touch. For example, firstTouch 100
            // and x 170 give -70, past -60, so it returns 1.
            moveTouch = firstTouch - x;
            //左移動(次ページ)
            if( moveTouch <= -moveList ){
                return 1;
            }
            //右移動(前ページ)
            else if( moveTouch >= moveList ){
                return 2;
            }
            //移動なし
            else{
                // slideCheck is only ever set to 0 here, so the compare below resets a nonzero
                // touchSpace to 0.
                slideCheck = 0;
            }
        }
        //前回のタップスペースと異なる
        if( slideCheck != touchSpace ){
            //新しいタップスペースをタップスペースに代入
            touchSpace = slideCheck;
            //移動なし
            return 0;
        //前回のタップスペースと同じ
        } else {
            //何もしない
            return 0;
        }
	}

    /**
     * setter
     */
    public void setSlide( float slide ){
        // Instance setter for a static threshold, so it changes the swipe width for every caller.
        moveList = slide;
    }
}

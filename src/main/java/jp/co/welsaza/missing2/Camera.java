/*
 * Renders a character picture into a new bitmap and keeps the three most recent renders in a
 * static array shared by every instance, newest at index 0. Each setDraw overload paints the main
 * drawable and then each non-null part drawable onto the same canvas, so later parts cover earlier
 * ones. It then pushes the new bitmap to the front of the array.
 */
package jp.co.welsaza.missing2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Camera {
    
    /**
     * Created lazily by the first setDraw call, so it stays null until then. Readers must handle
     * null slots as well as a null array.
     */
    public static Bitmap[] mPhotoBitmaps;
    
    /**
     * カメラ用
     */
    public void setDraw(Drawable drawMain, Drawable drawParts1, Drawable drawParts2, Drawable drawParts3) {
        //メインキャラの背景画像の各キャラインタンスを保持する容量3の配列を生成
        if (mPhotoBitmaps == null) {
            mPhotoBitmaps = new Bitmap[3];
        }
        //無地背景
        int width = drawMain.getMinimumWidth();
        int height = drawMain.getMinimumHeight();
        // The bitmap takes the main drawable's minimum size. If either dimension is 0,
        // Bitmap.createBitmap throws IllegalArgumentException. Each drawable paints within its own
        // bounds, whatever they are set to.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        
        //メインキャラ
        drawMain.draw(canvas);
        
        //横パーツ
        if (drawParts1 != null) {
            drawParts1.draw(canvas);
        }
        
        //横パーツ2
        if (drawParts2 != null) {
            drawParts2.draw(canvas);
        }
        
        //下アイテム
        if (drawParts3 != null) {
            drawParts3.draw(canvas);
        }
        
        // Pushes the new bitmap to the front. Older entries move one slot toward index 2, and the
        // entry already in slot 2 is dropped. Example: with [A, B, C] held, a new D gives [D, A,
        // B].
        if (mPhotoBitmaps[0] == null) {
            mPhotoBitmaps[0] = bmp;
        } else if (mPhotoBitmaps[1] == null) {
            mPhotoBitmaps[1] = mPhotoBitmaps[0];
            mPhotoBitmaps[0] = bmp;
        } else if (mPhotoBitmaps[2] == null) {
            mPhotoBitmaps[2] = mPhotoBitmaps[1];
            mPhotoBitmaps[1] = mPhotoBitmaps[0];
            mPhotoBitmaps[0] = bmp;
        } else {
            mPhotoBitmaps[2] = mPhotoBitmaps[1];
            mPhotoBitmaps[1] = mPhotoBitmaps[0];
            mPhotoBitmaps[0] = bmp;
        }
    }
    
    /**
     * カメラ用
     */
    public void setDraw(Drawable drawMain, Drawable drawParts1, Drawable drawParts2) {
        //メインキャラの背景画像の各キャラインタンスを保持する容量3の配列を生成
        if (mPhotoBitmaps == null) {
            // Same as the four-drawable overload, without the lower item layer.
            mPhotoBitmaps = new Bitmap[3];
        }
        //無地背景
        int width = drawMain.getMinimumWidth();
        int height = drawMain.getMinimumHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        
        //メインキャラ
        drawMain.draw(canvas);
        
        //横パーツ
        if (drawParts1 != null) {
            drawParts1.draw(canvas);
        }
        
        //横パーツ2
        if (drawParts2 != null) {
            drawParts2.draw(canvas);
        }
        
        // Same front-push as above: with [A, null, null] held, a new B gives [B, A, null].
        if (mPhotoBitmaps[0] == null) {
            mPhotoBitmaps[0] = bmp;
        } else if (mPhotoBitmaps[1] == null) {
            mPhotoBitmaps[1] = mPhotoBitmaps[0];
            mPhotoBitmaps[0] = bmp;
        } else if (mPhotoBitmaps[2] == null) {
            mPhotoBitmaps[2] = mPhotoBitmaps[1];
            mPhotoBitmaps[1] = mPhotoBitmaps[0];
            mPhotoBitmaps[0] = bmp;
        } else {
            mPhotoBitmaps[2] = mPhotoBitmaps[1];
            mPhotoBitmaps[1] = mPhotoBitmaps[0];
            mPhotoBitmaps[0] = bmp;
        }
    }
}

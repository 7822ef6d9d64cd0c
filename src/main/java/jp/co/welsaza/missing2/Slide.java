/*
 * Classifies a touch by Y: returns 1 when Y is at least 50, else 0, storing X statically.
 */
package jp.co.welsaza.missing2;

/**
 * スライドパズル係のクラス
 *
 */
public class Slide {
	static int touchSpace=0;
	static float sizeX = 320,sizeY = 345,size = 50,firstTouch=0;

	public static synchronized int touchCheck(float touchX,float touchY){
		firstTouch=touchX;
		if(touchY>=size){
			touchSpace=1;
		}else{
			touchSpace=0;
		}
		return touchSpace;
	}
}

/*
 * Holds the shared BGM flag and track index and starts or pauses background music through the
 * Missing2Player singleton. startBGM plays only when initialisation succeeds and BGMSwitch is
 * false.
 */
package jp.co.welsaza.missing2;

import android.content.Context;

import java.io.FileNotFoundException;

import jp.co.welsaza.bgm.Missing2Player;

/**
 * ミッシング共通変数ノ為のクラス
 * ＜ＢＧＭ＞
 */
public class CommonData {

    /** BGM 操作抑止フラグ */
    public static boolean BGMSwitch = false;

    /** BGMステータス*/
    public static int BGMStatus;

    /**
     * ＢＧＭ再生
     */
    public static void startBGM( Context context ){
        try {
            Missing2Player.setJetId(R.raw.bgm_miss2);
            if (Missing2Player.getInstance().init(context) && CommonData.BGMSwitch == false) {
                Missing2Player.getInstance().play(Missing2Player.getBGM(BGMStatus));
            }
        } catch (FileNotFoundException e) {
            // On a missing file nothing plays and the exception goes no further.
            e.printStackTrace();
        }
    }

    /**
     * ＢＧＭ停止
     */
    public static void pauseBGM(){
    	// BGMSwitch set to true skips exactly one pause, because the flag is cleared on every
    	// call.
    	if(CommonData.BGMSwitch ==false){
    		Missing2Player.getInstance().pause();
    	}
    	BGMSwitch = false;
    }
}

package jp.co.welsaza.bgm;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.JetPlayer;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * BGMプレイヤー
 * 
 * @see jp.co.welsaza.bgm.Music
 */
public abstract class BGMPlayer {

	/**
	 * 再生・ロードしたBGMのID
	 */
	protected static int loadedJetId = -1;

	/**
	 * BGM再生機能を提供するJetPlayer.
	 */
	protected static JetPlayer jetPlayer = JetPlayer.getJetPlayer();
	
	/**
	 * 再生・停止どっちに当たるか
	 */
	protected boolean playing = false;

	/**
	 * 再生中でなければリソースを読み込む
	 * @param context アプリケーションのコンテキスト
	 * @return true: リソース読み込みに成功 false: 再生中のため読み込まなかった
	 * @throws FileNotFoundException {@link JetPlayer#loadJetFile(AssetFileDescriptor)}でfalseが返った場合に投げられます。
	 */
	public boolean init(Context context) throws FileNotFoundException {
		// Loading is skipped while the playing flag is set, so a looping BGM is not cut off by a
		// reload; playForOnce never sets the flag, so it does not protect one-shot playback.
		return (playing) ? false : (forceInit(context));
	}
	
	/**
	 * 再生状態に関係なくロードする
	 * @param context アプリケーションのコンテキスト
	 * @return true: ロードに成功
	 * @throws FileNotFoundException {@link JetPlayer#loadJetFile(AssetFileDescriptor)}でfalseが返った場合に投げられます。
	 */
	public boolean forceInit(Context context) throws FileNotFoundException {
		if(jetPlayer == null) jetPlayer = JetPlayer.getJetPlayer();
		// Any JET file already open on the shared static player is closed first, because the
		// player holds one file at a time.
		jetPlayer.closeJetFile();
		AssetFileDescriptor jetFile = context.getResources().openRawResourceFd(getJetId());
		boolean status = jetPlayer.loadJetFile(jetFile);
		// The player keeps its own copy of the descriptor, so this one is closed after the load.
		try {
			jetFile.close();
		} catch (IOException e) {}
		// The flag is cleared before the status check, so after a failed load the instance reads
		// as not playing even though an exception follows.
		playing = false;
		if(!status) throw new FileNotFoundException();
		// The loaded ID is recorded only after a successful load; on failure it keeps the previous
		// value.
		loadedJetId = getJetId();
		return status;
	}
	
	/**
	 * 指定したBGMを一度だけ再生します。<br />
	 * <b>注意</b>: 再生中のキューは一旦停止・破棄されます。再生中フラグは立ちません。
	 * @param bgm 再生したいBGMの情報。
	 * @return true: 再生に成功 false: 再生に失敗 or BGMの情報が無い
	 * @see jp.co.welsaza.bgm.BGMPlayer#playForOnce(int)
	 */
	public boolean playForOnce(Music bgm){
		return (bgm == null) ? false : playForOnce(bgm.getId());
	}
	
	/**
	 * 指定したIDの楽曲を一度だけ再生します。<br />
	 * <b>注意</b>: 再生中のキューは一旦停止・破棄されます。再生中フラグは立ちません。
	 * @param bgmId 再生したいBGMのID
	 * @return true: 再生に成功 false: 再生に失敗
	 * @see jp.co.welsaza.bgm.BGMPlayer#playForOnce(Music)
	 */
	public boolean playForOnce(int bgmId){
		jetPlayer.pause();
		jetPlayer.clearQueue();
		jetPlayer.queueJetSegment(bgmId, -1, 0, 0, 0, (byte)0);

		playing = false;
		return jetPlayer.play();
	}
	
	/**
	 * 指定したBGMを再生します。
	 * @param bgm 再生したいBGMの情報
	 * @return true: 再生状態に移行できた / false: 移行できなかった or BGMの情報が無い
	 * @see jp.co.welsaza.bgm.BGMPlayer#play(int, boolean)
	 */
	public boolean play(Music bgm){
		return (bgm == null) ? false : play(bgm.getId(), bgm.isDivided());
	}
	
	/**
	 * 指定したIDのBGMを再生します。
	 * @param jetId 再生したいBGMのセグメントID
	 * @param divided trueの場合は指定したセグメントを一度再生した後、次のセグメントをループ再生する。
	 * falseの場合は指定したセグメントをループ再生する
	 * @return true: 再生状態に移行できた / false: 移行できなかった
	 * @see jp.co.welsaza.bgm.BGMPlayer#play(Music)
	 */
	public boolean play(int jetId, boolean divided){
		jetPlayer.pause();
		jetPlayer.clearQueue();
		if (divided) {
			jetPlayer.queueJetSegment(jetId, -1, 0, 0, 0, (byte)0);
			// In divided mode the loop segment is taken to be the next segment ID, jetId + 1, so a
			// divided Music with ID 1 plays segment 1 once and then loops segment 2 indefinitely.
			jetPlayer.queueJetSegment(jetId + 1, -1, -1, 0, 0, (byte)1);
		} else {
			// A repeat count of -1 loops this segment until paused; the divided branch uses 0 for
			// the intro so it plays only once.
			jetPlayer.queueJetSegment(jetId, -1, -1, 0, 0, (byte)0);
		}

		playing = jetPlayer.play();
		return playing;
	}

	/**
	 * 再生中ならBGMを一時停止
	 * @return 停止できた場合はtrue
	 */
	public boolean pause(){
		if(!playing) return false;
		else return forcePause();
	}
	
	/**
	 * BGMを停止
	 * @return 停止できた場合はtrue
	 */
	public boolean forcePause(){
		if(jetPlayer != null){
			boolean newStatus = jetPlayer.pause();
			if(playing){
				// The flag drops only if pause succeeded; a failed pause leaves it set so that
				// restart() still refuses to start a second play.
				playing = ! newStatus;
			}
			return newStatus;
		}
		return false;
	}
	
	/**
	 * 再生を再開します。
	 * @return true: 再生に成功 false: 再生に失敗もしくは既に再生中
	 */
	public boolean restart(){
		if(playing) return false;
		// jetPlayer is static and never cleared in this class; the check guards the case where
		// getJetPlayer produced nothing.
		if(jetPlayer == null) return false;
		playing = jetPlayer.play();
		return playing;
	}
	
	/**
	 *BGMがループ再生されているかどうか
	 * @return 再生中
	 */
	public boolean isLooping(){
		return playing;
	}
	
	/**
	 * 再生・ロードしたBGMのIDを取得
	 * @return BGMのID
	 */
	public int getLoadedJetId(){
		return loadedJetId;
	}

	/**
	 * 読みだすJETファイルのリソースIDを取得
	 * @return R.java生成ファイルから生成されたリソースID
	 */
	protected abstract int getJetId();

}

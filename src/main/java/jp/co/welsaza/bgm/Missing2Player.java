package jp.co.welsaza.bgm;

/**
 * Player of Missing 2
 */
public final class Missing2Player extends BGMPlayer {
	
	/**
	 * タイトル - MISSING 2
	 */
	public static final int BGM_TITLE = 1;
	/**
	 * 1面のBGM - ROOM 1
	 */
	public static final int BGM_STAGE1 = 17;
	/**
	 * 2面のBGM - ROOM 2
	 */
	public static final int BGM_STAGE2 = 18;
	/**
	 * 3面のBGM - ROOM 3
	 */
	public static final int BGM_STAGE3 = 19;
	/**
	 * バッドエンドのBGM - END...?
	 */
	public static final int BGM_BAD_END = 34;
	/**
	 * トゥルーエンドのBGM - END
	 */
	public static final int BGM_TRUE_END = 33;

	/**
	 * Index order used by getBGMByIndex, getBGMList and getId: 0 title, 1 to 3 stages, 4 true end,
	 * 5 bad end. The end entries are listed in the opposite order to their ID values.
	 */
	private static final int[] BGM_LIST = { BGM_TITLE, BGM_STAGE1, BGM_STAGE2, BGM_STAGE3, BGM_TRUE_END, BGM_BAD_END };

	private static Missing2Player player = null;

	/**
	 * The Jet ファイルのリソースID
	 */
	private static int jetId = 0;
	/**
	 * Set only by setJetId; getInstance refuses to build the singleton until it is true.
	 */
	private static boolean settingFlag = false;
	
	private Missing2Player() {
	}
	
	public static Missing2Player getInstance(){
		// setJetId must run before the first getInstance, otherwise forceInit would open resource
		// ID 0.
		if(!settingFlag) throw new IllegalStateException("Resource ID is not set yet.");
		if(player == null){
			// Lazy creation is not synchronized; it assumes all calls come from a single thread.
			player = new Missing2Player();
		}
		return player;
	}
	
	/**
	 * JetファイルのリソースIDを設定
	 * @param resId
	 */
	public static void setJetId(int resId){
		jetId = resId;
		settingFlag = true;
	}

	/**
	 * {@inheritDoc}
	 * @see jp.co.welsaza.bgm.BGMPlayer#getJetId()
	 */
	@Override
	protected int getJetId() {
		return jetId;
	}
	
	/**
	 * 使用不可 (無条件でfalseが返る)
	 * @param bgm
	 * @deprecated 
	 * @see jp.co.welsaza.bgm.BGMPlayer#playForOnce(jp.co.welsaza.bgm.Music)
	 * @return false
	 */
	@Override
	@Deprecated
	public boolean playForOnce(Music bgm) {
		return false;
	}
	
	/**
	 * 使用不可 (無条件でfalseが返る)
	 * @param bgmId
	 * @deprecated 
	 * @see jp.co.welsaza.bgm.BGMPlayer#playForOnce(int)
	 * @return false
	 */
	@Override
	@Deprecated
	public boolean playForOnce(int bgmId) {
		return false;
	}
	
	/**
	 * BGM_LISTのインデックスからBGMを取得する。
	 * @param index BGM_LISTのインデックス
	 * @return イベントに合ったBGM
	 * @see jp.co.welsaza.bgm.Missing2Player#getBGMList()
	 */
	public static Music getBGMByIndex(int index){
		// An index outside 0 to 5 throws ArrayIndexOutOfBoundsException; use getId for wrapping.
		return getBGM(BGM_LIST[index]);
	}
	
	/**
	 * BGMを選択
	 * @param bgm 再生したい曲の種類。{@link jp.co.welsaza.bgm.Missing2Player#BGM_TITLE}など
	 * @return イベントに合ったBGM
	 */
	public static Music getBGM(int bgm){
		Music r = null;
		switch(bgm){
		case BGM_TITLE:
			// The second argument is the segment ID inside the JET file, not the BGM_* constant.
			// For divided entries, segment ID + 1 must exist as the loop part.
			r = new Music("MISSING 2", 7, false);
			break;
		case BGM_STAGE1:
			r = new Music("ROOM 1", 0, false);
			break;
		case BGM_STAGE2:
			r = new Music("ROOM 2", 1, true);
			break;
		case BGM_STAGE3:
			r = new Music("ROOM 3", 5, true);
			break;
		case BGM_TRUE_END:
			r = new Music("END", 8, true);
			break;
		case BGM_BAD_END:
			r = new Music("END...?", 3, true);
			break;
		default:
			// An unknown constant yields segment 255 with the title "Unknown Title", because the
			// Music constructor replaces a null title.
			r = new Music(null, 255, false);
			break;
		}
		return r;
	}
	
	/**
	 * BGM一覧を取得
	 * @return BGM一覧
	 */
	public static Music[] getBGMList(){
		Music[] r = new Music[BGM_LIST.length];
		for(int i = 0; i < BGM_LIST.length; i++){
			r[i] = getBGMByIndex(i);
		}
		return r;
	}
	
	/**
	 * BGM IDを取得
	 * @param index BGMインデックス (BGM_LISTの長さで剰余を取る)
	 * @return BGM ID
	 */
	public static int getId(int index){
		// Wraps the index over the 6 entries, so 7 maps to index 1 (BGM_STAGE1). A negative index
		// keeps its sign in Java's %, and BGM_LIST then throws.
		return BGM_LIST[index % BGM_LIST.length];
	}
	
	public static boolean isSetting(){
		return settingFlag;
	}

}

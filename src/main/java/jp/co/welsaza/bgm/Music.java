package jp.co.welsaza.bgm;

/**
 * BGMの情報<br />
 * JetPlayer使用を前提としたBGMの情報付属クラス。
 */
public class Music {
	
	/**
	 * BGM title
	 */
	private String title = "Unknown Title";

	/**
	 * BGMを再生するときに使うJETファイル内のセグメントID
	 */
	private int id = -1;

	/**
	 * BGMが二つのセグメントに分かれているかどうか。
	 */
	private boolean divided = false;

	/**
	 * @param title BGMのタイトル
	 * @param id ID
	 * @param divided 前半のセグメントを一度再生した後、後半のセグメントをループ再生する場合はtrue、
	 * そうでないならfalse
	 */
	public Music(String title, int id, boolean divided) {
		// A null or empty title keeps the "Unknown Title" default, so getTitle and toString never
		// return null.
		if(title != null  && !title.equals("")) this.title = title;
		// The ID is stored unchecked; -1 is only the field's initial value and is always
		// overwritten here.
		this.id = id;
		this.divided = divided;
	}
	
	/**
	 * 分割していないBGMで使用できるコンストラクタ
	 * @param title
	 * @param id
	 */
	public Music(String title, int id){
		this(title, id, false);
	}
	
	/**
	 * タイトルを返す
	 * @return タイトル
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * BGMのIDを取得
	 * @return ID
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 前半のセグメントを一度再生した後、後半のセグメントをループ再生するBGMの場合にtrueを返す。<br />
	 * このBGMが通常のBGMの場合falseが返る。
	 * @return 二つのセグメントに分かれている場合はtrue、そうでないやつはfalse
	 */
	public boolean isDivided(){
		return divided;
	}

	/**
	 * Titleを戻り値とすることで、ListViewを使えるようにする。
	 */
	@Override
	public String toString() {
		return title;
	}

}

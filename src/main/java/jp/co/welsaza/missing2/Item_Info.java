/*
 * One item's id, button, equip and zoom image resources and text, with placeholder defaults.
 */
package jp.co.welsaza.missing2;

import android.widget.ImageButton;

class Item_Info {

	public byte itemid = 0;
	public ImageButton image;
	public int equip_resid = R.drawable.unfocus;
	public int[] zoom_resid = {R.drawable.unfocus};
	public int textid = R.string.no_Item;
}

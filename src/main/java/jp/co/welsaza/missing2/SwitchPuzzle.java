package jp.co.welsaza.missing2;

public class SwitchPuzzle {
	static boolean switchClearFlg = false;
	public static boolean getSwitchClearFlg() { return switchClearFlg; }
	public static void setSwitchClearFlg() { switchClearFlg = true; }
	public void setSwitch(int n) {}
	public boolean clearCheck() { return switchClearFlg; }
	public int getSwitchViewFront() { return 0; }
	public int getSwitchViewRight() { return 0; }
	public int getSwitchViewBack() { return 0; }
	public int getSwitchViewLeft() { return 0; }
	public void resetSwitch() {}
}

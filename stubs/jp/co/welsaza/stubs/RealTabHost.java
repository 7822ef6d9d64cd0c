package jp.co.welsaza.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting, not game code: Robolectric's own TabHost shadow only records tabs and never
 * shows their content. These shadows take the place of its TabHost and TabSpec shadows and let the
 * framework's real ones run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

package jp.co.welsaza.stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Host setting, not game code: Robolectric's own TabActivity shadow hands out a detached TabHost,
 * so a screen built on TabActivity gets no tabs in its window. This shadow takes its place and
 * lets the framework's real TabActivity run.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}

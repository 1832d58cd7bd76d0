/*
 * Robolectric tests that launch the kaboom activity through its launcher intent and check the
 * window flag, the two children of the content frame, the banner's size rule, the game view's EGL
 * sizes, and the static ad calls made off the UI thread. The helpers find views by position, so
 * the game view must be child 0 and the banner child 1. Each test starts a fresh activity.
 */
package com.melvivik.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class kaboomTest {
	private kaboom start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.melvivik.www");
		// Fails unless the package's launcher intent resolves to kaboom.
		assertEquals(kaboom.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(kaboom.class, launch).setup().get();
	}

	private ViewGroup content(kaboom activity) {
		return activity.findViewById(android.R.id.content);
	}

	private AdView banner(kaboom activity) {
		return (AdView) content(activity).getChildAt(1);
	}

	// As the native game calls kaboom: from its own thread, then the UI thread runs what was posted.
	private void fromGameThread(Runnable call) throws InterruptedException {
		Thread game = new Thread(call);
		game.start();
		game.join();
		// Joining first ensures the game thread has posted its work; idling the main looper then
		// runs it, as the UI thread would.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertBannerFillsRule(kaboom activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		ViewGroup.LayoutParams params = banner(activity).getLayoutParams();
		assertEquals(size.x, params.width);
		// The banner is expected to be twice the display height minus 180; for example, an
		// 800-pixel-high display gives 1420.
		assertEquals(size.y * 2 - 180, params.height);
	}

	@Test
	public void startsFromLauncherWithGameViewAndBanner() {
		kaboom activity = start();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(content(activity).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertBannerFillsRule(activity);
		// The background must be a ColorDrawable with colour 0, which is fully transparent.
		assertEquals(0, ((ColorDrawable) banner(activity).getBackground()).getColor());
	}

	@Test
	public void gameViewAsksForR5G6B5() {
		// Private fields are read by name, so this test depends on GLSurfaceView's internal field
		// names.
		Object chooser = ReflectionHelpers.getField(content(start()).getChildAt(0), "mEGLConfigChooser");
		int[] want = {5, 6, 5, 0, 16, 8};
		String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
		for (int i = 0; i < want.length; i++)
			assertEquals(names[i], want[i], (int) ReflectionHelpers.<Integer>getField(chooser, names[i]));
	}

	@Test
	public void hideAndShowBannerFromGameThread() throws InterruptedException {
		AdView banner = banner(start());
		// Hiding twice checks that hiding an already hidden banner leaves it disabled and
		// invisible.
		for (int i = 0; i < 2; i++) {
			fromGameThread(kaboom::hideAd);
			assertFalse(banner.isEnabled());
			assertEquals(View.INVISIBLE, banner.getVisibility());
		}
		fromGameThread(kaboom::showAd);
		assertTrue(banner.isEnabled());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialShowsOnceWhenLoaded() throws InterruptedException {
		start();
		fromGameThread(kaboom::displayInterstitial);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		// The count stays at 1 because the stub's show clears its loaded flag, so this passes only
		// if the second call shows nothing.
		fromGameThread(kaboom::displayInterstitial);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void belowHoneycombDisplaySizeComesByReflection() {
		int sdk = Build.VERSION.SDK_INT;
		// Setting SDK_INT to 10 sends the activity down its pre-Honeycomb path; the finally block
		// restores the static field for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.GINGERBREAD_MR1);
		try {
			assertBannerFillsRule(start());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}

/*
 * Runs a Cocos2d-x game activity that loads the native game library, places a banner ad in the
 * window and preloads one interstitial ad. onCreate stores the activity in a static field and
 * creates both ads. The static hideAd, showAd and displayInterstitial methods reach the ads
 * through that field and post their work to the UI thread, so onCreate must have run before any of
 * them is called. The banner's layout size comes from the display size, which getDisplaySize reads
 * in a way chosen by API level.
 */
package com.melvivik.www;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class kaboom extends Cocos2dxActivity {
	private AdView adView;
	private static final String AD_UNIT_ID_HENGFU = "ca-app-pub-0000000000000000/0000000001";

	private static final String AD_UNIT_ID_CHAYE = "ca-app-pub-0000000000000000/0000000002";
	/**
	 * Static so that the static displayInterstitial can reach it; each run of onCreate replaces
	 * it.
	 */
	private static InterstitialAd interstitial;

	private static kaboom _appActiviy;

	static {
		// Runs once when the class initializes, so the native code is loaded before the activity
		// starts.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID_CHAYE);

		// The static ad methods read this field without a null check.
		kaboom._appActiviy = this;

		AdRequest interstitialRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("HASH_DEVICE_ID").build();
		// Starts loading now; displayInterstitial shows the ad only after isLoaded reports true.
		interstitial.loadAd(interstitialRequest);

		adView = new AdView(this);
		adView.setAdUnitId(AD_UNIT_ID_HENGFU);
		adView.setAdSize(AdSize.BANNER);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int adViewWidth = getDisplaySize(getWindowManager().getDefaultDisplay()).x;
		int adViewHeight = getDisplaySize(getWindowManager().getDefaultDisplay()).y;
		// The banner view has not been laid out yet, so its height here is 0. For a display 800
		// pixels high the layout height is 800*2 - 0*2 - 180 = 1420, and the width is the full
		// display width.
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(adViewWidth, adViewHeight * 2 - adView.getHeight()* 2 - 180);

		// Initiate a generic request, to load it with an ad.
		AdRequest bannerRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("E3E324A41383BA9787BF10B1241A85E8").build();

		adView.loadAd(bannerRequest);
		adView.setBackgroundColor(Color.BLACK);
		adView.setBackgroundColor(Color.TRANSPARENT);
		// addContentView adds the banner next to the existing content instead of replacing it.
		addContentView(adView, adParams);

	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 测试质量较好的色彩：R5G6B5
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@SuppressWarnings("deprecation")
	private Point getDisplaySize(final Display display) {
		// Display.getSize exists only from API 13, so older devices fall back to reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return this.getDisplaySizeGE13(display);
		}
		return this.getDisplaySizeLT13(display);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeGE13(final Display display) {
		Point size = new Point(0, 0);
		display.getSize(size);
		return size;
	}

	// Negative sizes tell which reflection step failed
	@SuppressWarnings("deprecation")
	private Point getDisplaySizeLT13(final Display display) {
		try {
			Method mGetWidth = Display.class.getMethod("getWidth");
			Method mGetHeight = Display.class.getMethod("getHeight");
			// Method.invoke returns the int result boxed as an Integer, so it is unboxed here.
			return new Point(((Integer) mGetWidth.invoke(display)).intValue(),
					((Integer) mGetHeight.invoke(display)).intValue());
		} catch (NoSuchMethodException e) {
			return new Point(-1, -1);
		} catch (IllegalArgumentException e) {
			return new Point(-2, -2);
		} catch (IllegalAccessException e) {
			return new Point(-3, -3);
		} catch (InvocationTargetException e) {
			return new Point(-4, -4);
		}
	}

	public static void hideAd() {
		kaboom._appActiviy.runOnUiThread(new Runnable() {
			public void run() {
				if (kaboom._appActiviy.adView.isEnabled())
					kaboom._appActiviy.adView.setEnabled(false);
				// INVISIBLE keeps the banner's layout space, so the views around it do not shift.
				if (kaboom._appActiviy.adView.getVisibility() != View.INVISIBLE)
					kaboom._appActiviy.adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	public static void showAd() {
		kaboom._appActiviy.runOnUiThread(new Runnable() {
			public void run() {
				if (!kaboom._appActiviy.adView.isEnabled())
					kaboom._appActiviy.adView.setEnabled(true);
				// Only INVISIBLE is restored to VISIBLE, so a banner in any other hidden state
				// stays hidden.
				if (kaboom._appActiviy.adView.getVisibility() == View.INVISIBLE)
					kaboom._appActiviy.adView.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void displayInterstitial() {
		kaboom._appActiviy.runOnUiThread(new Runnable() {
			public void run() {
				// If the ad is still loading, the call does nothing and no new ad request is made.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
	}

}

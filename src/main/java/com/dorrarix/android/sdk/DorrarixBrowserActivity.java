/*
 * A full-screen activity that takes its content from the AdHelper singleton according to the
 * intent's type extra. For "fullscreen" it uses the stored full-screen AdWebView; for "html5Video"
 * it uses a pending video view together with its web view. It finishes at once when the type is
 * unknown or the soft references yield nothing. The content goes into a RelativeLayout under a
 * top-right close icon; the icon and the back key both close the web view's interstitial when
 * present and then finish. getFullscreenListener lets a page's custom view be layered over the
 * layout and removed again.
 */
package com.dorrarix.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows the full-screen ad (extra "&lt;package&gt;.type" = "fullscreen") or a page's HTML5 video
 * ("html5Video") over the app, with a close control.
 */
public class DorrarixBrowserActivity extends Activity {
	interface ActivityHost {
		Context getContext();
		void onPageLoaded();
		void onProgressStart();
		void onProgressEnd();
	}

	interface FullscreenListener {
		void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback callback);
		void onHideCustomView();
	}

	private RelativeLayout layout;
	private AdWebView webView;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new RelativeLayout(this);
		setContentView(layout);

		// The extra key is prefixed with the app's package name, e.g. "com.example.type" for the
		// package com.example.
		String type = getIntent().getStringExtra(getPackageName() + ".type");
		AdHelper helper = AdHelper.getInstance();
		View content = null;
		if ("fullscreen".equals(type) && helper.fullScreenAdRef != null) {
			content = webView = helper.fullScreenAdRef.get();
		} else if ("html5Video".equals(type) && helper.pendingWebView != null && helper.pendingVideoView != null) {
			webView = helper.pendingWebView.get();
			content = helper.pendingVideoView.get();
		}
		// This covers a missing or unknown type, unset references, and references that have
		// already been cleared.
		if (content == null) {
			finish();
			return;
		}
		// A view can have only one parent, so it is detached from its current layout before being
		// added here.
		if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
		layout.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		ImageView close = new ImageView(this);
		close.setImageBitmap(Icons.getCloseIcon());
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(close, lp);
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		// Only a web view with an interstitial is closed and dismissed; otherwise the activity
		// just finishes.
		if (webView != null && webView.interstitial != null) {
			webView.close();
			webView.interstitial.dismiss();
		}
		finish();
	}

	FullscreenListener getFullscreenListener() {
		return new FullscreenListener() {
			public void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback callback) {
				customView = view;
				customViewCallback = callback;
				layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				// The custom view's requested orientation is applied to this activity.
				setRequestedOrientation(orientation);
			}

			public void onHideCustomView() {
				// Guards against a hide without a prior show, or against a second hide.
				if (customView == null) return;
				layout.removeView(customView);
				customView = null;
				customViewCallback.onCustomViewHidden();
			}
		};
	}
}

/*
 * Shows a full-screen splash image while a loader request runs in the background. A successful
 * result is handed to Session as the favourites list. After a fixed delay, HomeActivity is started
 * and the splash finishes. The back key is swallowed while the splash is shown, and MobclickAgent
 * is resumed and paused along with the activity.
 */
package com.galtavel.zbsz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.network.sdk.HttpNoLoaderMgAsyncLoader;
import com.android.network.sdk.ResponseEntity;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.network.HttpApi;
import com.galtavel.zbsz.network.HttpServiceWrapper;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.ResGetLikes;
import com.umeng.analytics.MobclickAgent;

public class HuaweiSplashActivity extends Activity implements Loader.OnLoadCompleteListener<ResponseEntity> {

	HttpNoLoaderMgAsyncLoader myLoader;
	Session mSession;
	Handler mHandler = new Handler();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = Session.get(getApplicationContext());
		ImageView iv = new ImageView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setBackgroundResource(R.drawable.splash_huawei);
		iv.setLayoutParams(lp);
		setContentView(iv);
		myLoader = new HttpNoLoaderMgAsyncLoader(this, HttpServiceWrapper.getServiceWrapper(HuaweiSplashActivity.this),
				0);
		// The loader is initialized and the listener registered before forceLoad, so the result
		// reaches onLoadComplete.
		myLoader.init(HttpApi.genReqParams(5, (Object[]) null), 5);
		myLoader.registerListener(0, this);
		myLoader.forceLoad();
		log("onCreate");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// HomeActivity opens 1500 ms after the window attaches. Any push banner extra is forwarded
		// unchanged, including a null one. A destroyed splash (e.g. rotated) drops its pending switch.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(HuaweiSplashActivity.this, HomeActivity.class);
				BannerInfo push = (BannerInfo) getIntent().getSerializableExtra(HomeActivity.KEY_INTENT_PUSH_BANNER);
				intent.putExtra(HomeActivity.KEY_INTENT_PUSH_BANNER, push);
				startActivity(intent);
				HuaweiSplashActivity.this.log("finish");
				HuaweiSplashActivity.this.finish();
			}
		}, 1500);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super makes the back key do nothing. Every other key gets
		// default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
		}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending switch to HomeActivity if the splash is destroyed before 1500 ms
		// pass.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onLoadComplete(Loader<ResponseEntity> loader, ResponseEntity data) {
		// Only response code 0 with non-null data updates the session. In every case the listener
		// is unregistered and both references are dropped afterwards.
		if (data.response_code == 0) {
			ResGetLikes res = (ResGetLikes) data.data;
			if (res != null) {
				log("onLoadComplete " + res.getShareList());
				mSession.OnFavoriteSynchronizationComplete(res.getShareList());
			}
		}

		if (loader != null) {
			loader.unregisterListener(this);
		}
		myLoader = null;
		mSession = null;
	}

	public void log(String str) {
		Log.d("SplashActivity", str);
	}
}

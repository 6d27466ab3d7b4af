/*
 * Hosts the app's four main tabs in a ViewPager with a MenuPageIndicator, and routes push-banner
 * intents to detail screens. The routing runs both in onCreate and in onNewIntent. Tab fragments
 * come from the INewInstance callback, which keeps each created fragment in a field so brand and
 * category clicks can reach the category tab. A static flag and a delayed Handler message
 * implement press-back-twice-to-exit. exit() closes the session, clears the image disk cache,
 * unregisters the login hook and drops one page-cache entry. SwipeBackHelper is wired through
 * onCreate, onPostCreate and onDestroy.
 */
package com.galtavel.zbsz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.cache.PageCache;
import com.android.ui.sdk.common.UiUtils;
import com.android.ui.sdk.common.Utils;
import com.galtavel.zbsz.HeHeApplication;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.adapter.IconFragmentPagerAdapter;
import com.galtavel.zbsz.adapter.PagerFragmentStatePagerAdapter;
import com.galtavel.zbsz.ui.fragment.MainCategoryFragment;
import com.galtavel.zbsz.ui.fragment.MineFragment;
import com.galtavel.zbsz.ui.fragment.NewFindFragment;
import com.galtavel.zbsz.ui.fragment.WaterFallFragment;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.api.network.model.BannerInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.MenuPageIndicator;

import java.util.Random;

@SuppressWarnings("deprecation")
public class HomeActivity extends BaseFragmentActivity implements PagerFragmentStatePagerAdapter.INewInstance {

	public static final String KEY_INTENT_PUSH_BANNER = "key.intent.push.banner";
	/**
	 * Static, so it is shared by every instance. The first back press sets it and exitHandler
	 * clears it.
	 */
	private static boolean isExit = false;
	/**
	 * Any message clears isExit; onBackPressed posts one 2000 ms after the first press.
	 */
	private static Handler exitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};

	ViewPager mViewPager;
	MainCategoryFragment categoryFragment;
	WaterFallFragment waterFallFragment;
	NewFindFragment newFindFragment;
	MineFragment mineFragment;
	View menuWindow;
	PageCache mPageCache;
	IconFragmentPagerAdapter mIconPagerAdapter;
	Session mSession;
	boolean isRed;
	ImageView iv_splash;
	View v_splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failure here is swallowed and leaves mPageCache null, which exit() checks for.
		try {
			mPageCache = new PageCache(getApplicationContext());
		} catch (Exception e) {

		}
		((HeHeApplication) getApplication()).setInApp(true);
		setContentView(R.layout.activity_home);
		// The shortcut and its toast are created only when no shortcut with the app name already
		// exists.
		if (!Utils.hasShortcut(HomeActivity.this, getResources().getString(R.string.app_name))) {
			Utils.createDesktopIcon(this, getResources().getString(R.string.app_name), R.drawable.app_icon, HomeActivity.class);

			Toast.makeText(HomeActivity.this, "快捷键 中版数字 已添加", Toast.LENGTH_LONG).show();
		}

		mSession = Session.get(getApplicationContext());

		// nextInt(10) gives 0..9, so values 0..4 make isRed true: 5 of the 10 equally likely
		// values. The flag is passed to the find tab's fragment.
		isRed = new Random().nextInt(10) < 5;

		// Runs after setContentView because it looks up views. It also runs before the state
		// restore below, which needs mViewPager.
		initOther();
		super.onCreate(savedInstanceState);
		menuWindow = findViewById(R.id.window);

		// 消息推送的Banner
		final BannerInfo info = (BannerInfo) getIntent().getSerializableExtra(KEY_INTENT_PUSH_BANNER);
		// A push banner is routed by type. Type 1 opens a category list, 2 opens a web page, and 8
		// opens a shared item, or the banner's page when it has none. Other types are ignored.
		if (null != info)
			switch (info.getType()) {
			case 1:// 商品类别页
				Intent i = new Intent(HomeActivity.this, GoodsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("category_info", info.getCategory());
				i.putExtra("tag_info", info.getTag());
				i.putExtra("common_title", info.getName());
				startActivity(i);
				break;
			case 2:// 浏览器页

				i = new Intent(HomeActivity.this, WebViewActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("common_title", info.getName());
				i.putExtra("webview_url", info.getUrl());
				startActivity(i);
				break;
			case 8:// 分享详情页
				// 如果是一篇攻略就直接进入攻略页,否则就进入活动页

				if (!(info.getShare() != null && info.getShare().getIs_strategy() == 1)) {
					// With no share, the banner's own URL is used. With a share whose strategy
					// flag is not 1, the share's URL is used.
					i = new Intent(HomeActivity.this, WebViewActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("common_title", info.getName());
					i.putExtra("webview_url", info.getShare() == null ? info.getUrl() : info.getShare().getUrl());
					startActivity(i);
				} else {
					// Only a share flagged as a strategy (flag 1) opens SubjectDetailActivity.
					// Unlike the other routes, this intent sets no NEW_TASK flag.
					i = new Intent(HomeActivity.this, SubjectDetailActivity.class);
					i.putExtra("share_info", info.getShare());
					startActivity(i);
				}
				break;
			default:
				break;
			}

		if (savedInstanceState != null) {
			// Restores the tab index that onSaveInstanceState stored, defaulting to tab 0.
			mViewPager.setCurrentItem(savedInstanceState.getInt("currentIndex", 0));
		}
		// 滑动关闭
		SwipeBackHelper.onCreate(this);
		// Swipe-back is turned off for this screen; the other settings are still recorded on the
		// helper.
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false) // 设置是否可滑动
				.setSwipeEdgePercent(0.2f) // 可滑动的范围。百分比。0.2表示为左边20%的屏幕
				.setSwipeSensitivity(1f) // 对横向滑动手势的敏感程度。0为迟钝 1为敏感
				.setSwipeRelateEnable(true);// 是否与下一级activity联动(微信效果)。默认关
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackHelper.onPostCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SwipeBackHelper.onDestroy(this);
	}

	public void hideSplash() {
	}

	/**
	 * Overlay view that onBackPressed hides before it considers exiting.
	 */
	public View getMenuWindow() {
		return menuWindow;
	}

	private void initOther() {

		mViewPager = (ViewPager) findViewById(R.id.home_pager);
		mIconPagerAdapter = new IconFragmentPagerAdapter(getSupportFragmentManager(), HomeActivity.this);
		mViewPager.setAdapter(mIconPagerAdapter);
		// Replaces the pager's id with a value from the ViewPager class hash code. A later
		// findViewById with R.id.home_pager will not find this view.
		mViewPager.setId(mViewPager.getClass().hashCode());

		final MenuPageIndicator indicator = (MenuPageIndicator) findViewById(R.id.home_indicator);
		indicator.setViewPager(mViewPager);

		// Adjusts the title bar for each tab. Tab 1 sets no title; it shows the category tab
		// switcher instead.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					HomeActivity.this.ShowTitle(R.string.app_name, false, true);
					HomeActivity.this.ShowSearchMenu(true);
					HomeActivity.this.ShowMoreMenuBT(true);
					break;
				case 1:
					HomeActivity.this.ShowSearchMenu(true);
					HomeActivity.this.ShowMoreMenuBT(false);
					HomeActivity.this.showCategoryTab(true);
					break;
				case 2:
					HomeActivity.this.ShowTitle(R.string.menu_main_find, true, false);
					HomeActivity.this.ShowSearchMenu(false);
					HomeActivity.this.ShowMoreMenuBT(false);
					break;
				case 3:
					HomeActivity.this.ShowTitle(R.string.menu_main_mine, true, false);
					HomeActivity.this.ShowSearchMenu(false);
					HomeActivity.this.ShowMoreMenuBT(false);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public Fragment newInstance(int position) {
		// Folds any position into 0..3; for example 5 becomes 1, the category tab. A negative
		// position stays negative (-1 % 4 is -1) and reaches the default, which returns null.
		position = position % 4;
		Bundle b = new Bundle();
		switch (position) {
		case 0:
			// b is new and empty, so hasBanner takes its default of true. The subject, timer and
			// brand flags are therefore true, and the banner ratio is set.
			final boolean hasBanner = b.getBoolean("hasBanner", true);
			b.getBoolean("hasCategory", true);
			b.putBoolean("hasSubject", hasBanner);
			b.putCharSequence("chache_key", "product_home");
			b.putBoolean("hasTimer", hasBanner);
			b.putBoolean("hasBrand", hasBanner);
			if (hasBanner)
				b.putFloat("banner_ratio", 0.40555f);

			// Each call replaces the stored fragment reference with the newly created one.
			waterFallFragment = WaterFallFragment.newInstance(1006);
			waterFallFragment.setArguments(b);
			return waterFallFragment;
		case 1:
			b.putInt("layout_id", R.layout.fragment_category);
			categoryFragment = new MainCategoryFragment();
			categoryFragment.setArguments(b);
			return categoryFragment;
		case 2:
			b.putInt("layout_id", R.layout.fragment_find_item);
			b.putBoolean("isRed", isRed);
			newFindFragment = new NewFindFragment();
			newFindFragment.setArguments(b);
			return newFindFragment;
		case 3:
			b.putInt("layout_id", R.layout.fragment_mine);
			mineFragment = new MineFragment();
			mineFragment.setArguments(b);
			return mineFragment;
		default:
			return null;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that onCreate reads back.
		outState.putInt("currentIndex", mViewPager.getCurrentItem());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handled only while the application is marked in-app. The pager returns to tab 0, then
		// the banner is routed exactly as in onCreate.
		if (((HeHeApplication) getApplication()).getInApp()) {
			mViewPager.setCurrentItem(0);
			final BannerInfo info = (BannerInfo) intent.getSerializableExtra(KEY_INTENT_PUSH_BANNER);
			if (null != info)
				switch (info.getType()) {
				case 1:// 商品类别页
					Intent i = new Intent(HomeActivity.this, GoodsActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("category_info", info.getCategory());
					i.putExtra("tag_info", info.getTag());
					i.putExtra("common_title", info.getName());
					startActivity(i);
					break;
				case 2:// 浏览器页

					i = new Intent(HomeActivity.this, WebViewActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("common_title", info.getName());
					i.putExtra("webview_url", info.getUrl());
					startActivity(i);
					break;
				case 8:// 分享详情页
					// 如果是一篇攻略就直接进入攻略页,否则就进入活动页

					if (!(info.getShare() != null && info.getShare().getIs_strategy() == 1)) {
						i = new Intent(HomeActivity.this, WebViewActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("common_title", info.getName());
						i.putExtra("webview_url", info.getShare() == null ? info.getUrl() : info.getShare().getUrl());
						startActivity(i);
					} else {
						i = new Intent(HomeActivity.this, SubjectDetailActivity.class);
						i.putExtra("share_info", info.getShare());
						startActivity(i);
					}
					break;
				default:
					break;
				}
		}
	}

	@Override
	public void onBackPressed() {

		// The first back press closes an open menu overlay and does nothing else.
		if (menuWindow.getVisibility() == View.VISIBLE) {
			UiUtils.show(menuWindow, false);
			return;
		}
		if (!isExit) {
			isExit = true;
			UiUtils.toast(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
			// A second press within 2000 ms calls exit(). Otherwise the handler resets isExit and
			// the cycle starts over.
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			exit();
		}
	}

	private void exit() {
		((HeHeApplication) getApplication()).setInApp(false);
		if (mSession != null) {
			mSession.close();
		}
		ImageLoader.getInstance().getDiskCache().clear();
		com.galtavel.zbsz.ui.common.Utils.unRegisterTaobaoLogin();
		if (mPageCache != null) {
			// Drops only the find page's cached entry; other cache keys remain.
			mPageCache.remove("new_home_find_fragement");
		}
		mPageCache = null;
		finish();
	}

	/**
	 * function: 去发现页
	 */
	public void goFindPage() {
		mViewPager.setCurrentItem(2);
	}

	/**
	 * function: 去品牌
	 */
	public void goBrandPage() {
		mViewPager.setCurrentItem(1);
		// Relies on newInstance having already created tab 1, since categoryFragment is assigned
		// only there.
		categoryFragment.showBrd();
	}

	@Override
	protected void onClickBrand() {
		super.onClickBrand();
		// Null until the adapter has created tab 1.
		if (categoryFragment != null)
			categoryFragment.showBrd();
	}

	@Override
	protected void onClickCategory() {
		super.onClickCategory();
		if (categoryFragment != null)
			categoryFragment.showCg();
	}

}

/*
 * Hosts the app's main tabs: a RadioGroup selects the home, store, find, cart or baby fragment,
 * each created on first selection. Each fragment is added once to the same container and is
 * afterwards only shown or hidden, with mCurrentFragment tracking the visible one. onCreate always
 * starts on a fresh home fragment and can jump straight to the cart through an intent extra. It
 * also starts update checks and loads the shared classification list into MyApplication.classifys
 * when it is still null. A home broadcast switches back to the home tab, new chat messages go to
 * the notifier, and two back presses within two seconds close every activity.
 */
package com.fennevio.android.activity.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.BaseFragment;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.fragment.BrowserFragment;
import com.fennevio.android.fragment.FindFragment;
import com.fennevio.android.fragment.HomeFragment;
import com.fennevio.android.fragment.MyBabyFragment;
import com.fennevio.android.fragment.ShiQuFragment;
import com.fennevio.android.fragment.ShoppingCartFragment;
import com.fennevio.android.huanxin.util.HXNotifier;
import com.fennevio.android.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class ProductMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EMEventListener {
	private RadioButton rb_shopping_cart;
	/** 键名：用于初始化跳转到 互动。跳转到相应界面*/
	public static final String GO_TO_KEY = "got_to_key";
	/** 键名：用于跳转到店铺页面 需要传递区域名字*/
	public static final String REGION_NAME = "region_name";
	/**值：从主页跳转到购物车*/
	public static final String SHOPPINGCART = "cart";

	/**
	 * The fragment now visible; it is set right after the home fragment is added, and every tab
	 * switch shows the new fragment, hides this one, then replaces it.
	 */
	private Fragment mCurrentFragment;
	private HomeFragment mHomeFragment;
	private FindFragment mFindFragment;
	/**
	 * Typed as BaseFragment because the store tab is built by BrowserFragment.newInstance with a
	 * fixed page URL.
	 */
	private BaseFragment mStoreFragment, mCartFragment;
	private ShiQuFragment mShiQuFragment;
	private MyBabyFragment mBabyFragment;

	private RadioGroup mRadioGroup;

	private HomeBroadcastReceiver mReceiver;
	/**返回键退出时间*/
	private long exitTime = 0;
	private LinearLayout searchLayout;
	private Fragment topFragment;
	private String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复上次的 fragment：下面总会新加首页，选中的标签恢复时再切到它
		super.onCreate(null);
		// 非 WiFi 网络下也检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Runs the update check on every creation of this screen.
		UmengUpdateAgent.update(this);
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.act_main);
		initView();
		mHomeFragment = new HomeFragment();
		// The home fragment receives the launch intent's extras as its arguments.
		mHomeFragment.setArguments(getIntent().getExtras());
		// Added directly rather than through showFragment because the container is still empty
		// here.
		addFragment(mHomeFragment, "HomeFragment");
		mCurrentFragment = mHomeFragment;
		initReceiver();
		// Checking the cart button fires onCheckedChanged, which adds the cart fragment and hides
		// the current one; mCurrentFragment must already be set, since hideFragment uses it.
		if (SHOPPINGCART.equals(getIntent().getStringExtra(GO_TO_KEY))) rb_shopping_cart.setChecked(true);
		// Paired with the unregister in onDestroy so the chat manager stops calling this activity
		// once it is gone.
		EMChatManager.getInstance().registerEventListener(this);
		// 分类是全局数据，积分商城、筛选、店铺页都要用
		if (MyApplication.classifys == null) {
			// A failed request leaves classifys null, so the next creation of this screen sends
			// the request again.
			NewApiClient.getInstance().get(Constant.GETALLCLASSIFY, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					if (result != null) MyApplication.classifys = JsonUtil.<Classify>getListFromString(result, Classify.class);
				}
			});
		}
	}

	private void initReceiver() {
		// Registered for the activity's whole lifetime and removed in onDestroy.
		IntentFilter intentFilter = new IntentFilter("com.fennevio.android.home");
		mReceiver = new HomeBroadcastReceiver();
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	private class HomeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println(Thread.currentThread());
			// Checking the home button goes through onCheckedChanged, so the switch takes the same
			// show/hide path as a tap; if home is already current nothing changes.
			mRadioGroup.check(R.id.rb_home);
		}

	}

	private void initView() {
		rb_shopping_cart = (RadioButton) findViewById(R.id.rb_shopping_cart);
		searchLayout = (LinearLayout) findViewById(R.id.layout_search);

		mRadioGroup = (RadioGroup) findViewById(R.id.rg);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 加载fragment
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every case creates its fragment lazily, then, only if it differs from the current one,
		// shows it, hides the old one and records it; reselecting the current tab does nothing.
		switch (checkedId) {
		case R.id.rb_home:
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
			}
			if (mCurrentFragment != mHomeFragment) {
				showFragment(mHomeFragment, "HomeFragment");
				hideFragment(mCurrentFragment);
				mCurrentFragment = mHomeFragment;
			}
			break;

		case R.id.rb_physical_store:
			if (mStoreFragment == null) {
				mStoreFragment = BrowserFragment.newInstance("http://www.shop.example/Home/storelist");
			}
			if (mCurrentFragment != mStoreFragment) {
				showFragment(mStoreFragment, "StoreFragment");
				hideFragment(mCurrentFragment);
				mCurrentFragment = mStoreFragment;
			}
			break;
		case R.id.rb_find:
			if (mShiQuFragment == null) {
				mShiQuFragment = new ShiQuFragment();
			}
			if (mCurrentFragment != mShiQuFragment) {
				showFragment(mShiQuFragment, "ShiQuFragment");
				hideFragment(mCurrentFragment);
				mCurrentFragment = mShiQuFragment;
			}
			break;
		case R.id.rb_shopping_cart:
			if (mCartFragment == null) {
				mCartFragment = new ShoppingCartFragment();
			}
			if (mCurrentFragment != mCartFragment) {
				showFragment(mCartFragment, "ShoppingCartFragment");
				hideFragment(mCurrentFragment);
				mCurrentFragment = mCartFragment;
			}
			break;
		case R.id.rb_my_baby:
			if (mBabyFragment == null) {
				mBabyFragment = new MyBabyFragment();
			}
			if (mCurrentFragment != mBabyFragment) {
				showFragment(mBabyFragment, "MyBabyFragment");
				hideFragment(mCurrentFragment);
				mCurrentFragment = mBabyFragment;
			}
			break;
		}
	}

	/** 首页广播可能在界面停在后台、状态已保存后才到，所以切换标签时允许丢失状态 */
	private Fragment showFragment(Fragment fragment, String tag) {
		// A fragment already in the manager is only made visible; one not yet added is added to
		// the container, which shows it.
		if (fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
		} else {
			addFragment(fragment, tag);
		}
		return fragment;
	}

	private Fragment hideFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
		return fragment;
	}

	private Fragment replaceFragment(Fragment fragment, String tag) {
		if (fragment.getTag() == null || fragment.getTag().equals("")) {
			getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment, tag).commit();
		}
		return fragment;
	}

	private Fragment addFragment(Fragment fragment, String tag) {
		// A fresh fragment has no tag yet, so it is added without one; the tag argument is used
		// only when the fragment already carries a tag.
		if (fragment.getTag() == null || fragment.getTag().equals("")) {
			getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment, tag).commit();
		}
		return fragment;
	}

	private Fragment removeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Triggers the application's auto-login each time this screen returns to the foreground.
		MyApplication.getInstance().autoLogin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown; exit() alone decides whether anything closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// exitTime starts at 0, so the first press always shows the toast and records the time; a
		// second press 1500 ms later falls in the else branch and closes all activities, while one
		// 2500 ms later only shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出婴幼", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// 杀死所有的actvity
			myApplication.finishAll();
		}

	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only new chat messages are acted on; command messages and all other events are ignored.
		switch (event.getEvent()) {
		case EventNewMessage: // 接收到新消息
			// 获取到message
			EMMessage message = (EMMessage) event.getData();
			// The message taken from the event data goes to the notifier singleton, which handles
			// alerting.
			HXNotifier.getInstance().onNewMsg(message);
			break;
		case EventNewCMDMessage:

			break;

		default:
			break;
		}

	}

}

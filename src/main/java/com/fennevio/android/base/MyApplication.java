/*
 * Holds process-wide state shared by the screens: image loader settings, cached lists, the last
 * location, the login state and the list of open activities. onCreate sets the static instance and
 * configures the image loader, so both are ready before any screen uses them. autoLogin restores a
 * login from SharedPreferences, either directly from a stored id or by posting the stored
 * credentials through NewApiClient.
 */
package com.fennevio.android.base;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.api.NewConstant;
import com.fennevio.android.bean.Brand;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.bean.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局状态：定位结果、登录状态、图片加载配置、分类与品牌缓存、打开的界面
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	public static ImageLoader imageLoader;
	public static DisplayImageOptions commOptionsCache;
	public static DisplayImageOptions commOptionsNoCache;
	public static List<Classify> classifys;
	public static List<Brand> brands;

	// LocationUtil 写入的最近一次定位
	public String province;
	public String city;
	public String district;
	public double latitude;
	public double longitdue;

	private String userId = "";
	private boolean login;
	private User user;
	private List<Activity> activitys = new LinkedList<Activity>();

	/**
	 * Returns the object set in onCreate, and returns null before that runs.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// There are two shared option sets. commOptionsCache keeps images in memory and on disk.
		// commOptionsNoCache keeps neither, so each display loads the image again.
		commOptionsCache = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		commOptionsNoCache = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginUserId() {
		return userId;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isLogin() {
		return login;
	}

	public User getLoginUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 用 LoginActivity、RegisterActivity 保存的账号重新登录
	 */
	public void autoLogin() {
		// Does nothing when the user is already logged in.
		if (login) {
			return;
		}
		SharedPreferences sp = getSharedPreferences("User", Context.MODE_PRIVATE);
		String savedId = sp.getString("user_id", "");
		// A stored user_id is enough on its own: the user counts as logged in with no network
		// call, and the stored name and password are not read.
		if (!savedId.equals("")) {
			setUserId(savedId);
			setLogin(true);
			return;
		}
		String name = sp.getString("user_name", "");
		String password = sp.getString("password", "");
		// Without both a name and a password there is nothing to send, so the user stays logged
		// out.
		if (name.equals("") || password.equals("")) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_name", name);
		params.put("member_passwd", password);
		// The login result arrives later in the callback, so isLogin may still be false when
		// autoLogin returns.
		NewApiClient.getInstance().post(NewConstant.USER_LOGIN_URL, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				if (result == null) {
					return;
				}
				try {
					JSONObject jObj = new JSONObject(result);
					// A state of "1" means success, and msg then carries the user id. Any other
					// state leaves the user logged out, and a malformed reply only logs the JSON
					// error.
					if (jObj.getString("state").equals("1")) {
						setUserId(jObj.getString("msg"));
						setLogin(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 网页用的会话 cookie */
	public String getCookie() {
		return NewApiClient.getInstance().getCookie();
	}

	public void addActivity(Activity activity) {
		activitys.add(activity);
	}

	public void removeActivity(Activity activity) {
		activitys.remove(activity);
	}

	public void finishAll() {
		// Iterates over a copy so that removeActivity, called from BaseActivity.onDestroy, cannot
		// change the list being walked.
		for (Activity activity : new LinkedList<Activity>(activitys)) {
			activity.finish();
		}
		// Clearing here empties the list at once, without waiting for each activity's onDestroy.
		activitys.clear();
	}

	/**
	 * Width in pixels, taken from the current display metrics.
	 */
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}
}

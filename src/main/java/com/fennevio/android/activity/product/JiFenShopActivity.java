/*
 * Shows a product grid under a header chosen by the launch extra flag. Flag 1 builds a points
 * header with the user's name, points and a daily claim button. Flags 2 and 3 build a sale header,
 * and each flag also picks the goods endpoint kept in url. Both headers hold one text tab per
 * category from MyApplication.classifys. onCreate loads the first category, and each tab click
 * reloads the grid through getGoodsData, which refills the shared news list. On resume, a
 * logged-in user's points data sets state and the day amounts before setUserInfoView redraws the
 * header.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.adapter.GoodAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.bean.Good;
import com.fennevio.android.bean.User;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.GridViewWithHeaderAndFooter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiFenShopActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private LinearLayout llClassify;
	private List<Classify> classifys;
	/**
	 * Launch mode read from the intent; findView handles 1, 2 and 3, each setting the title,
	 * adapter style, header layout and url.
	 */
	private int flag;
	private GoodAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter and the item click handler; it is only cleared and
	 * refilled in place, so all three keep reading the same list object.
	 */
	private List<Good> news = new ArrayList<Good>();
	private List<Good> threeNews = new ArrayList<Good>();
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;
	private GridViewWithHeaderAndFooter mGridView;
	/**
	 * Text colour of the selected category tab, with tvColorN for the others; set in onCreate,
	 * then replaced for flag 1 in findView before any tab is coloured.
	 */
	private int tvColorP;
	private int tvColorN;
	private ImageView iv_product_1, iv_product_2, iv_product_3;
	private TextView tv_price_1, tv_price_2, tv_price_3;
	private TextView linqu3;
	private ImageView ivTeMaiImage;
	
	private RelativeLayout comm_fail_content;
	private ImageView iv_header;
	private TextView tv_login, tv_username, tv_user_jifen, tv_user_login_hint;
	private TextView linquToday, linquTomorrow;
	private int toDayJifen;
	private int tomorrowJifen;
	private User user;
	/**
	 * Daily claim flag from the server: 0 means already claimed and 1 means still claimable. It
	 * starts at 0, so claim clicks are ignored until getUserJiFenInfo has answered.
	 */
	private int state;
	private TextView hint1;
	/**
	 * Goods endpoint picked by flag in findView; getGoodsData posts to it with the category value
	 * as goodstype.
	 */
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jifen_shop);
		mContext = this;
		classifys = MyApplication.classifys;
		// getExtras() is dereferenced directly, so the launching intent has to carry the flag
		// extra.
		flag = getIntent().getExtras().getInt("flag");
		tvColorN = getResources().getColor(R.color.hui333);
		tvColorP = getResources().getColor(R.color.color_EF6674);
		// findView runs before the first load so url and mAdapter exist when getGoodsData is
		// called; classifys must already be non-null here because the header builders call size()
		// on it.
		findView();
		// With an empty category list no request is made and the grid stays empty; otherwise the
		// first category is loaded, matching the tab drawn as selected.
		if (null != classifys && classifys.size() > 0) {
			getGoodsData(classifys.get(0).getValue());
		}
	}
	private void findView() {
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.ly_image_list_grid);
		setGoBack();
		View headerView = null;
		mAdapter = new GoodAdapter(this, news);
		mAdapter.setPadding(true);
		// Each case inflates its own header and binds its views; cases 2 and 3 share one layout
		// and adapter setup and differ only in title, tagline and url.
		switch (flag) {
		case 1:
			mAdapter.setStyle(1);
			// Overrides the highlight colour from onCreate; it has to run before findHeaderView,
			// which colours the tabs with tvColorP.
			tvColorP = getResources().getColor(R.color.color_ABC0F7);
			comm_title_name.setText("积分商城");
			url = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/int_getGoodsData?";
			headerView = getLayoutInflater().inflate(R.layout.act_jifen_shop_headerview, null);
			findHeaderView(headerView);
			break;
		case 2://限时抢购
			mAdapter.setStyle(2);
			comm_title_name.setText("今日特卖");
			url = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/today_sale?";
			headerView = getLayoutInflater().inflate(R.layout.act_temai_headerview, null);
			findTeMaiTopView(headerView);
			linqu3.setText("精选爆款 10点开抢");
			mAdapter.isShowButton(true);
			mAdapter.setShowButtonText("马上抢");
			break;
		case 3:
			mAdapter.setStyle(2);
			comm_title_name.setText("清仓特价");
			headerView = getLayoutInflater().inflate(R.layout.act_temai_headerview, null);
			url = "http://203.0.113.10:50/secondPhase/interface/index.php/HgetData/clean_sale?";
			findTeMaiTopView(headerView);
			linqu3.setText("好货抄底 365最低价");
			mAdapter.isShowButton(true);
			mAdapter.setShowButtonText("马上抢");
			break;
		}
		mGridView.addHeaderView(headerView);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posintion,
					long rowId) {
				// The position is looked up in news, the same list mAdapter displays, and the
				// good's id opens its detail page.
				int id = news.get(posintion).getGoods_id();
				GoodDetailActivity.active(mContext, id);
			}
		});
	}
	/**
	 * Binds the sale header and adds one clickable tab per category to ll_classify; the first tab
	 * starts highlighted to match the category onCreate loads.
	 */
	private void findTeMaiTopView(View v){
		iv_product_1 = (ImageView) v.findViewById(R.id.iv_product_1);
		iv_product_2 = (ImageView) v.findViewById(R.id.iv_product_2);
		iv_product_3 = (ImageView) v.findViewById(R.id.iv_product_3);
		tv_price_1 = (TextView) v.findViewById(R.id.tv_price_1);
		tv_price_2 = (TextView) v.findViewById(R.id.tv_price_2);
		tv_price_3 = (TextView) v.findViewById(R.id.tv_price_3);
		llClassify = (LinearLayout) v.findViewById(R.id.ll_classify);
		linqu3 = (TextView) v.findViewById(R.id.linqu3);
		ivTeMaiImage = (ImageView) v.findViewById(R.id.ivTeMaiImage);
		final List<TextView> textViews = new ArrayList<TextView>();
		for (int i = 0; i < classifys.size(); i++) {
			Classify classify = classifys.get(i);
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setPadding(20, 10, 20, 10);
			textView.setGravity(Gravity.CENTER);
			textView.setText(classify.getValue());
			// The category value serves as both label and tag; clicks compare tags as strings, so
			// two categories with the same value would be highlighted together.
			textView.setTag(classify.getValue());
			if (i == 0) {
				textView.setTextColor(tvColorP);
			} else {
				textView.setTextColor(tvColorN);
			}
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (TextView textView : textViews) {
						if (textView.getTag().toString()
								.equals(v.getTag().toString())) {
							textView.setTextColor(tvColorP);
						} else {
							textView.setTextColor(tvColorN);
						}
					}
					// Emptying the grid before the request keeps old goods from showing or being
					// clicked while the new category loads; if the request fails the grid stays
					// empty.
					if (news != null){
						news.clear();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					getGoodsData(v.getTag().toString());
				}
			});
			textViews.add(textView);
			llClassify.addView(textView);
		}
	}
	/**
	 * Binds the points header: login and claim go to this activity's onClick, the three product
	 * images open one fixed good, and category tabs are built as in findTeMaiTopView.
	 */
	private void findHeaderView(View v) {
		tv_login = (TextView) v.findViewById(R.id.login);
		linquToday = (TextView) v.findViewById(R.id.linqu1);
		linquTomorrow = (TextView) v.findViewById(R.id.linqu2);
		iv_product_1 = (ImageView) v.findViewById(R.id.iv_product_1);
		iv_product_2 = (ImageView) v.findViewById(R.id.iv_product_2);
		iv_product_3 = (ImageView) v.findViewById(R.id.iv_product_3);
		tv_price_1 = (TextView) v.findViewById(R.id.tv_price_1);
		tv_price_2 = (TextView) v.findViewById(R.id.tv_price_2);
		tv_price_3 = (TextView) v.findViewById(R.id.tv_price_3);
		tv_username = (TextView) v.findViewById(R.id.tv_username);
		tv_user_jifen = (TextView) v.findViewById(R.id.tv_user_jifen);
		iv_header = (ImageView) v.findViewById(R.id.imageView1);
		hint1 = (TextView)v.findViewById(R.id.hint1);
		tv_user_login_hint = (TextView) v.findViewById(R.id.tv_user_login_hint);
		tv_login.setOnClickListener(this);
		linquToday.setOnClickListener(this);
		iv_product_1.setOnClickListener(new StartGoodDetail(1217));
		iv_product_2.setOnClickListener(new StartGoodDetail(1217));
		iv_product_3.setOnClickListener(new StartGoodDetail(1217));
		llClassify = (LinearLayout) v.findViewById(R.id.ll_classify);
		final List<TextView> textViews = new ArrayList<TextView>();
		for (int i = 0; i < classifys.size(); i++) {
			Classify classify = classifys.get(i);
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setPadding(20, 10, 20, 10);
			textView.setGravity(Gravity.CENTER);
			textView.setText(classify.getValue());
			textView.setTag(classify.getValue());
			if (i == 0) {
				textView.setTextColor(tvColorP);
			} else {
				textView.setTextColor(tvColorN);
			}
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (TextView textView : textViews) {
						if (textView.getTag().toString().equals(v.getTag().toString())) {
							textView.setTextColor(tvColorP);
						} else {
							textView.setTextColor(tvColorN);
						}
					}
					if (news != null) {
						news.clear();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					getGoodsData(v.getTag().toString());
				}
			});
			textViews.add(textView);
			llClassify.addView(textView);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The logged-in user is cached only when none is held yet; after a points reply it is
		// replaced by the user parsed from that reply.
		if (user==null&& MyApplication.getInstance().getLoginUser()!=null) {
			user=MyApplication.getInstance().getLoginUser();
		}
		// 登录只保存了用户 id，用户资料随积分信息返回
		if (MyApplication.getInstance().isLogin()) {
			getUserJiFenInfo(MyApplication.getInstance().getLoginUserId());
		}
	}
	/**
	 * Click listener that opens the good whose id was given at construction.
	 */
	class StartGoodDetail implements View.OnClickListener {
		int id;
		public StartGoodDetail(int id) {
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			GoodDetailActivity.active(mContext, id);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// The login page opens only while no user is cached; once a points reply arrives this
			// button is also hidden.
			if (user==null) {
				LoginActivity.active(this);
			}
			break;
		case R.id.linqu1://领取积分
			// State 0, meaning already claimed or not yet loaded, drops the click. Otherwise the
			// server's amount is sent, e.g. user id 42 with toDayJifen 5 posts "42" and "5".
			if (state==0) {
				break;
			}
			if (user!=null) {
				lingQuJifen(user.getUser_id()+"",toDayJifen+"");
			}
			break;
		}
	}
	/**
	 * 底部商品的数据处理
	 */
	private void getGoodsData(String goodstype) {
		// Posts the category to the flag-specific url. A null or unparseable reply leaves news as
		// it was; otherwise news is replaced in place and the grid redrawn.
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodstype", goodstype);
		NewApiClient.getInstance().post(url, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// The dialog is stopped before the result is checked, so it closes on failed
				// replies too.
				mLoadingDialog.stop();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list != null) {
					news.clear();
					news.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 刷新推荐View
	 */
	private void setTuiJianView(int index, Good newGood) {
		SpannableString spanString = new SpannableString(" 抵扣 ");
		BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(getResources().getColor(R.color.color_EF6674));
		spanString.setSpan(backgroundSpan, 0, spanString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.WHITE);
		spanString.setSpan(foregroundSpan, 0, spanString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		switch (index) {
		case 0:
			ImageLoader.getInstance().displayImage("http://www.mall.example/"+newGood.getDefault_image(),
					iv_product_1, MyApplication.commOptionsCache);
			tv_price_1.setText("");
			tv_price_1.append(spanString);
			tv_price_1.append(" ￥" + newGood.getPrice() + " ");
			break;
		case 1:
			ImageLoader.getInstance().displayImage("http://www.mall.example/"+newGood.getDefault_image(),
					iv_product_2, MyApplication.commOptionsCache);
			tv_price_2.setText("");
			tv_price_2.append(spanString);
			tv_price_2.append(" ￥" + newGood.getPrice() + " ");
			break;
		case 2:
			ImageLoader.getInstance().displayImage("http://www.mall.example/"+newGood.getDefault_image(),
					iv_product_3, MyApplication.commOptionsCache);
			tv_price_3.setText("");
			tv_price_3.append(spanString);
			tv_price_3.append(" ￥" + newGood.getPrice() + " ");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the points data for a user id and redraws the header only when state, toDayJifen and
	 * tomorrowJifen all parse as ints.
	 */
	private void getUserJiFenInfo(String user_id) {
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		NewApiClient.getInstance().post(Constant.int_getPersonData, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				if (result == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					// getInt throws when a key is missing or not numeric; fields parsed before the
					// failing key keep their new values and the header is not redrawn.
					state = json.getInt("state");
					toDayJifen = json.getInt("toDayJifen");
					tomorrowJifen = json.getInt("tomorrowJifen");
					// The same response body feeds both the int fields above and the User object,
					// so name, points and portrait all come from this reply.
					user = new Gson().fromJson(result, User.class);
					setUserInfoView(user);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Redraws the header for a logged-in user: claim label by state, tomorrow's amount, then the
	 * login prompt is swapped for name and points. Example: state 1 with toDayJifen 5 shows the
	 * claimable label followed by 5.
	 */
	protected void setUserInfoView(User user2) {
		//今日领取，明日领取的显示不一样
		if (state == 0) {//0表示已经领取，
			linquToday.setText("今日已领取");
			// Disabled so a claimed day cannot be tapped again.
			linquToday.setEnabled(false);
		} else {//1表示没有领取
			linquToday.setText("今日可领取" + toDayJifen);
		}
		linquTomorrow.setText("明日可领取" + tomorrowJifen);
		linquTomorrow.setVisibility(View.VISIBLE);
		//顶部
		tv_login.setVisibility(View.GONE);
		hint1.setVisibility(View.GONE);
		tv_username.setVisibility(View.VISIBLE);
		tv_user_jifen.setVisibility(View.VISIBLE);
		tv_username.setText(user2.getUser_name());
		tv_user_jifen.setText("可用积分" + user2.getJifen());
		tv_user_login_hint.setVisibility(View.VISIBLE);
		
		// The portrait path is relative, so it is joined to a fixed image base and loaded without
		// cache.
		String imgUrl = "http://www.mall.example/" + user.getPortrait();
		MyApplication.imageLoader.displayImage(imgUrl, iv_header, MyApplication.commOptionsNoCache);
	}

	/**
	 * 领取今日积分
	 * @param user_id
	 * @param jifen
	 */
	private void lingQuJifen(String user_id, String jifen) {
		// Posts today's claim; on an OK reply state becomes 0 and the header is redrawn from the
		// cached user, turning the button into its claimed, disabled form. Any other reply changes
		// nothing.
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("jifen", jifen);
		NewApiClient.getInstance().post(Constant.int_setEveryday, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				if (JsonUtil.getOkJSONObject(result) != null) {
					state = 0;
					setUserInfoView(user);
				}
			}
		});
	}
}

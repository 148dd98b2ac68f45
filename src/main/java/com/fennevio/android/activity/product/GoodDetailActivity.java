/*
 * Shows the detail screen for one product. It reads a product id from the saved state or the
 * launching intent, fetches the product detail from the server, and then fills the text views, the
 * image slider, the HTML description web view and the first comments. The detail callback fills
 * goods, store, goodDetail and spaceList, and most click handlers check goods, goodDetail or store
 * before using them. Buy and add-to-cart post spec_id and mCount, which the attribute popup and
 * the add/subtract view set. Store recommendations come from the index endpoint and are loaded the
 * first time their tab is chosen.
 */
package com.fennevio.android.activity.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.activity.ImagePagerActivity;
import com.fennevio.android.adapter.CommentAdapter;
import com.fennevio.android.adapter.GoodAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Comment;
import com.fennevio.android.bean.Good;
import com.fennevio.android.bean.GoodDetail;
import com.fennevio.android.bean.GoodImage;
import com.fennevio.android.bean.GoodSpecs;
import com.fennevio.android.bean.Index;
import com.fennevio.android.bean.Store;
import com.fennevio.android.huanxin.HXTalkingActivity;
import com.fennevio.android.infiniteindicator.BaseSliderView;
import com.fennevio.android.infiniteindicator.DefaultSliderView;
import com.fennevio.android.infiniteindicator.InfiniteIndicatorLayout;
import com.fennevio.android.util.BeanUtil;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.CommonUtils;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.AddSubtractView;
import com.fennevio.android.view.GridViewWithHeaderAndFooter;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.fennevio.android.view.RatioFrameLayout;
import com.fennevio.android.view.SelectAttributePopupWindow;
import com.fennevio.android.view.XCFlowLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AddSubtractView.CallBack so that quantity changes made in the add/subtract view reach
 * mCount through onCount.
 */
public class GoodDetailActivity extends BaseActivity implements AddSubtractView.CallBack {

	/**
	 * The same key names the intent extra and the saved-state entry, so onCreate can read the id
	 * back from either.
	 */
	public static final String EXTRA_GOOD_ID = "good_id";
	
	/* pop */
	private TextView enterTv, shareTv;
	// 店铺
	private TextView tv_store_name,tv_praise_rate,tv_collect_number;
	private RatingBar rating_collect;
	private Button btn_more_comment;
	/**
	 * Stays 0 when the activity is started without the extra, and 0 is then used in the detail
	 * URL.
	 */
	private int goodId;
	private PopupWindow mPopupWindow;
	private ImageView iv_title_righ, kefu, gotothecart;
	private TextView comm_title_name,textView,headerTv;
	private TextView tv_good_name, tv_good_desc, tv_good_price,
			tv_good_price_kill, tv_good_stock, tv_good_sale,tv_comment_title
			;
	private TextView tv_cuxiao,tv_distance;
	private TextView tv_buy, tv_cart;
	private InfiniteIndicatorLayout mIndicatorLayout;
	private AddSubtractView addSubtractView;
	/* 评论 */
	private ListView commentListView;
	private CommentAdapter mAdapter;
	private List<Comment> mCommentList;
	private WebView description_webview;
	private Button btn_good_class;// 分类
	private Button btn_enter_store;// 进入店铺
	/* Recommend */
	private GoodAdapter mGridViewAdapter;// 商品推荐数据//店铺的其它
	private List<Good> news;// 商品推荐数据//店铺的其它
	private GridViewWithHeaderAndFooter mGridView;// 商品推荐//店铺的其它

	/* normal views */
	private ScrollView scrollview;
	private RelativeLayout linear_layout_bottom;
	/**
	 * Created as a field while the activity is built on the main thread, so runnables posted to it
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private RelativeLayout storedetail_coupon, product_attribute,shouhuo_address;
	private LinearLayout linear_layout_activity,listcontent;
	private TextView hint_2,hint_3,tv_hint_4,tv_hint_5,tv_share;
	private XCFlowLayout  mFlowLayout;
	/* 规格参数 */
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton;
	private TextView tv_tuwendetail,tv_shop_recommend;
	/**
	 * Highlighted and normal text colours for the two tab labels, the description tab and the
	 * recommendation tab. The onClick tab branches swap them.
	 */
	private int colorTuWenP,colorTuWenN;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. The
	 * recommendation grid also uses this method to open another product.
	 */
	public static void active(Context context, int goodId) {
		Intent intent = new Intent(context, GoodDetailActivity.class);
		intent.putExtra(EXTRA_GOOD_ID, goodId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_good_detail);
		// The saved id takes precedence, so a recreated activity shows the same product rather
		// than re-reading the intent.
		if (savedInstanceState != null) {
			goodId = savedInstanceState.getInt(EXTRA_GOOD_ID);
		} else {
			goodId = getIntent().getIntExtra(EXTRA_GOOD_ID, 0);
		}
		BeanUtil.setGoodIds(this,""+goodId);
		colorTuWenP = getResources().getColor(R.color.color_ef6775);
		colorTuWenN = getResources().getColor(R.color.color_333333);; 
		// initView must run first, because initData's callback writes into the views it looks up,
		// and hint_2 is only assigned there.
		initView();
		initData();
		hint_2.setText(MyApplication.getInstance().province+" "+ MyApplication.getInstance().city+" "+MyApplication.getInstance().district);
	}

	@SuppressLint("NewApi")
	private void initView() {
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("宝贝详情");

		iv_title_righ = (ImageView) findViewById(R.id.iv_title_righ);
		iv_title_righ.setVisibility(View.VISIBLE);
		iv_title_righ.setImageDrawable(getResources().getDrawable(R.drawable.rigth_title_icon));
		iv_title_righ.setOnClickListener(this);

		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		tv_good_desc = (TextView) findViewById(R.id.tv_good_desc);
		tv_good_price = (TextView) findViewById(R.id.tv_good_price);
		tv_good_price_kill = (TextView) findViewById(R.id.tv_good_price_kill);
		tv_good_stock = (TextView) findViewById(R.id.tv_good_stock);
		tv_good_sale = (TextView) findViewById(R.id.tv_good_sale);
		tv_comment_title = (TextView) findViewById(R.id.tv_comment_title);
		tv_cuxiao = (TextView) findViewById(R.id.tv_cuxiao);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		storedetail_coupon = (RelativeLayout) findViewById(R.id.storedetail_coupon);
		storedetail_coupon.setOnClickListener(this);
		description_webview = (WebView)findViewById(R.id.description_webview);
		
		// JavaScript is needed because the description reaches the local page through a JavaScript
		// call made in loadWebview.
		description_webview.getSettings().setJavaScriptEnabled(true);
		description_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		linear_layout_activity  = (LinearLayout) findViewById(R.id.linear_layout_activity);
		addSubtractView = (AddSubtractView) findViewById(R.id.add_subtract_view);
		addSubtractView.setCallBack(this);

		commentListView = (ListView) findViewById(R.id.listview_comment);
		mFlowLayout = (XCFlowLayout)findViewById(R.id.flowlayout);
		listcontent = (LinearLayout) findViewById(R.id.listcontent); 
		btn_more_comment = (Button) findViewById(R.id.btn_more_comment);
		btn_more_comment.setOnClickListener(this);

		rating_collect = (RatingBar) findViewById(R.id.rating_collect);
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		tv_collect_number = (TextView)findViewById(R.id.tv_collect_number);
		btn_good_class = (Button) findViewById(R.id.btn_good_class);
		btn_enter_store = (Button) findViewById(R.id.btn_enter_store);
		btn_good_class.setOnClickListener(this);
		btn_enter_store.setOnClickListener(this);

		RatioFrameLayout view = (RatioFrameLayout) findViewById(R.id.layout_ratio);
		view.setRatio(0.8f);
		mIndicatorLayout = (InfiniteIndicatorLayout) findViewById(R.id.auto_scroll_viewpager);

		linear_layout_bottom = (RelativeLayout) findViewById(R.id.linear_layout_bottom);
		linear_layout_bottom.setAlpha(0.8f);
		
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_buy.setOnClickListener(this);
		tv_cart = (TextView) findViewById(R.id.tv_add_cart);
		tv_cart.setOnClickListener(this);

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Watches drags on the scroll view to adjust the web view's bottom margin. See
		// TouchListenerImpl.
		scrollview.setOnTouchListener(new TouchListenerImpl());
		
		gotothecart = (ImageView) findViewById(R.id.gotothecart);
		gotothecart.setOnClickListener(this);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_collect.setOnClickListener(this);
		loading  = new MyProgressLoadingDialog(this);
		
		kefu = (ImageView) findViewById(R.id.kefu);
		kefu.setOnClickListener(this);
		
		tv_praise_rate = (TextView)findViewById(R.id.tv_praise_rate);
		
		tv_tuwendetail = (TextView) findViewById(R.id.tv_tuwendetail);
		tv_shop_recommend = (TextView) findViewById(R.id.tv_shop_recommend);
		tv_tuwendetail.setOnClickListener(this);
		tv_shop_recommend.setOnClickListener(this);
		
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.ly_image_list_grid);
		product_attribute = (RelativeLayout) findViewById(R.id.product_attribute);
		tv_hint_4 = (TextView) findViewById(R.id.tv_hint_4);
		tv_hint_5 = (TextView) findViewById(R.id.tv_hint_5);
		tv_share = (TextView) findViewById(R.id.tv_share);
		product_attribute.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		shouhuo_address = (RelativeLayout) findViewById(R.id.shouhuo_address);
		shouhuo_address.setOnClickListener(this);
		hint_2 = (TextView) findViewById(R.id.hint_2);
		hint_3 = (TextView) findViewById(R.id.hint_3);
		
	}

	/**
	 * The URL is the detail endpoint with goodId appended. A null result, malformed JSON or a
	 * response without goods returns early, leaving goods null and the views empty. goods, store
	 * and spaceList are assigned before setData, which reads them. The comment request uses the id
	 * from the response, not goodId.
	 */
	private void initData() {
		String url = Constant.GOOD_DETAIL+goodId;
		loading.start();
		NewApiClient.getInstance().get(url, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				loading.stop();
				try {
					goodDetail = result == null ? null : new Gson().fromJson(result, GoodDetail.class);
				} catch (JsonSyntaxException e) {
					goodDetail = null;
				}
				if (goodDetail == null || goodDetail.getGoods() == null) {
					return;
				}
				goods = goodDetail.getGoods();
				store = goodDetail.getStore();
				spaceList = goods.getSpecs();
				setData();
				initBanner(goods.getImages());
				loadWebview(goods.getDescription());
				getComment(goods.getGoods_id());
			}
		});
	}
	
	
	/**
	 * A null result, or a list the parser does not produce, leaves the comment section as laid
	 * out.
	 */
	protected void getComment(int goods_id) {
		String good_cmt = Constant.GOOD_COMMENT+goods_id;
		NewApiClient.getInstance().get(good_cmt, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				List<Comment> list = result == null ? null : JsonUtil.<Comment>getListFromString(result, Comment.class);
				if (list != null) {
					initComment(list);
				}
			}
		});
	}
	
	/**
	 * The full list is kept for the more-comments button, but at most two rows are shown. With 5
	 * comments the title shows 5 and the list holds subList(0, 2), a view of the first two; with 1
	 * comment that single comment is shown. The height helper runs after setAdapter because it
	 * works on the list's adapter.
	 */
	protected void initComment(List<Comment> goodComment) {
		mCommentList = goodComment;
		tv_comment_title.setText("宝贝评价("+goodComment.size()+")");
		List<Comment> shownComments = new ArrayList<Comment>();
		if(goodComment!=null&&goodComment.size()>=2){
			shownComments = goodComment.subList(0, 2);
		}else{
			shownComments = goodComment;
		};
		mAdapter = new CommentAdapter(this, shownComments);
		commentListView.setAdapter(mAdapter);
		CommUtil.setListViewHeightBasedOnChildren(commentListView);
	}
	
	/**
	 * Full image URLs in slider order, handed to the image pager so a slider's index opens the
	 * same picture there.
	 */
	private String[] imgUrls;
	/**
	 * Each slider gets index i, and a click opens the pager at that index over imgUrls. The
	 * indicator position and auto-scroll are set only when at least one image was added.
	 */
	protected void initBanner(List<GoodImage> images) {
		imgUrls = new String[images.size()];
		if(images!=null&&images.size()>0){
			for (int i = 0; i < images.size(); i++) {
				imgUrls[i]="http://www.shop.example/"+images.get(i).getImage_url();
				GoodImage image = images.get(i);
				String imgUrl = "http://www.shop.example/"+image.getImage_url();
				DefaultSliderView sliderView = new DefaultSliderView(this, imgUrl);
				sliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);
				sliderView.setTag(image);
				sliderView.setIndex(i);
				sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
					@Override
					public void onSliderClick(BaseSliderView slider) {
						ImagePagerActivity.active(GoodDetailActivity.this, slider.getIndex(),imgUrls);
					}
				});
				mIndicatorLayout.addSlider(sliderView);
			}
			mIndicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
			mIndicatorLayout.startAutoScroll();
		}
	}
	
	/**
	 * Copies the product and store fields into the views. It depends on goods and store already
	 * being set by initData's callback.
	 */
	private void setData() {
		String name = goods.getGoods_name();
		goodDetail.getDefault_image();
		goods.getGoods_nicheng();
		String desc = goods.getGoods_jdsm();
		String price = String.valueOf(goods.getPrice());
		String sales = "已售" + (TextUtils.isEmpty(goods.getSales())?"0":goods.getSales()) + "笔";
		String storeName = store.getStore_name();
		store.getPraise_rate();
		int collect = store.getCollect();
		tv_good_name.setText(name);
		if(TextUtils.isEmpty(desc)){tv_good_desc.setVisibility(View.GONE);}
		tv_good_desc.setText(desc);
		// A non-zero kill price becomes the main price and the normal price is greyed, shrunk and
		// struck through. For example, price 99 with kill price 79 shows "¥ 79" above a struck "¥
		// 99". With kill price 0.0 only "¥ 99" is shown.
		if(goods.getPrice_kill()!=0.0){
			tv_good_price_kill.setVisibility(View.VISIBLE); 
			tv_good_price_kill.setText(new StringBuilder("¥ ").append(goods.getPrice_kill()).toString());
			tv_good_price.setTextColor(getResources().getColor(R.color.color_999999));
			tv_good_price.setTextSize(CommUtil.dip2px(this,8));
			tv_good_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_good_price.setText(new StringBuilder("¥ ").append(price).toString());
		}else{
			tv_good_price.setText(new StringBuilder("¥ ").append(price).toString());
		}
		// Postage 1 shows the free-shipping text. Any other value hides the view.
		if(goods.getPostage()==1){tv_good_stock.setText("快递 免运费");}else{tv_good_stock.setVisibility(View.GONE);}
		tv_good_sale.setText(sales);
		tv_store_name.setText(storeName);
		String credit_image=store.getCredit_image();
		// The store rating is the credit_image string parsed as a float.
		rating_collect.setRating(Float.parseFloat(credit_image));
		tv_collect_number.setText(collect + "人已收藏");
		tv_praise_rate.setText(store.getPraise_rate() + "分");
		if(goodDetail.getIs_collect()==0){
			iv_collect.setImageResource(R.drawable.small_collect_icon);
		}else{
			iv_collect.setImageResource(R.drawable.small_collect_icon_yes);
		}
		if(goods.getIs_storeactive()==1){
			tv_cuxiao.setVisibility(View.VISIBLE);
		}
		// The three badge flags map by position to the first three children of
		// linear_layout_activity. A flag of 1 makes its child visible, and otherwise the layout's
		// own visibility stays.
		if(goods.getB_san()==1){
			TextView textView = (TextView) linear_layout_activity.getChildAt(0);
			textView.setVisibility(View.VISIBLE);
		}
		if(goods.getB_tuihuan()==1){
			TextView textView = (TextView) linear_layout_activity.getChildAt(1);
			textView.setVisibility(View.VISIBLE);
		}
		if(goods.getB_zheng()==1){
			TextView textView = (TextView) linear_layout_activity.getChildAt(2);
			textView.setVisibility(View.VISIBLE);
		}
		// The region string is split on tab characters and its last piece is kept. For example,
		// "A\tB\tC" gives "C", and a string with no tab is kept whole.
		String region_name = "";
		if(!TextUtils.isEmpty(store.getRegion_name())){
			String[] split = store.getRegion_name().split("\\t");
			if(split!=null&&split.length!=0){
				region_name = split[split.length-1];
			}
		}
		// Distance text is set only when the store longitude is non-zero. The region name is
		// prefixed and " km" is appended.
		if(store.getLng()!=0.0){
			tv_distance.setText(region_name + CommonUtils.getDistancePoor(store.getLng(), store.getLat()) + " km");
		}
		
		// The attribute row is shown only when the product has at least one spec.
		if(spaceList!=null&&spaceList.size()!=0){
			product_attribute.setVisibility(View.VISIBLE);
		}else{
			product_attribute.setVisibility(View.GONE);
		}
	}

	
	private CharSequence formaString(int goodsStock) {
		return "库存"+goodsStock+"件";
	}
	
	/**
	 * Most branches match the clicked view by identity. The attribute, share and address rows are
	 * matched by id instead.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == comm_title_goback) {
			finish();
		} else if(v == btn_more_comment){
			AllCommentActivity.active(GoodDetailActivity.this,mCommentList);
		} else if(v==btn_good_class){
			if(goods!=null){
				ClassifyActivity.active(this,goods.getCate_id());
			}
		}else if(v==btn_enter_store){
			if(goods!=null){
				StoreDetailsActivity.active(this,goods.getStore_id());
			}
		}else if(v==iv_title_righ){
			showPopupWindow(iv_title_righ);
		}else if(v==enterTv){
			if(goods!=null){
				StoreDetailsActivity.active(this,goods.getStore_id());
			}
		}else if(v==shareTv){
		}else if(v==tv_buy){
			String userId  = MyApplication.getInstance().getLoginUserId();
			// Blocks buying when the logged-in user id, read as an integer, equals the product's
			// store id.
			if(!TextUtils.isEmpty(userId)&&goods!=null&&goods.getStore_id()==Integer.valueOf(userId).intValue()){
				Toast.makeText(GoodDetailActivity.this, "不能购买自己发布的商品喔",Toast.LENGTH_SHORT).show();return;
			}
			// A visible tv_hint_4 means no spec has been confirmed yet, so the popup opens first.
			// After a confirm hides it, taps go straight to addCart, where kind 1 means buy now.
			if(tv_hint_4.getVisibility()==View.VISIBLE){
				showSelectAttributePop();
			}else{
				addCart(1);
			}
		}else if(v==tv_cart){
			// Same check as buying, but kind 0 only adds the item to the cart.
			if(tv_hint_4.getVisibility()==View.VISIBLE){
				showSelectAttributePop();
			}else{
				addCart(0);
			}
		}else if(v==gotothecart){
			Intent intent = new Intent(GoodDetailActivity.this,ProductMainActivity.class);
			intent.putExtra("got_to_key", "cart");
			startActivity(intent);
		}else if(v==iv_collect){
			// The request is sent only while the product is not yet marked collected. Later taps
			// just show a toast.
			if(goodDetail==null){return;}
			if(goodDetail.getIs_collect()==0){
				sendCollection();
			}else{
				Toast.makeText(GoodDetailActivity.this, "该商品已收藏", Toast.LENGTH_SHORT).show();
			}
		}else if(v==kefu){//im
			if(goodDetail!=null){
				HXTalkingActivity.active(this, goodDetail.getSeller_name(),goodDetail.getStore().getStore_name());
			}
		}else if(v==storedetail_coupon){
			if(store!=null){
				StoreCouponActivity.active(GoodDetailActivity.this,""+store.getStore_id());
			}
		}else if(v==tv_tuwendetail){
			// The two tab labels toggle the web view and swap their highlight colours.
			description_webview.setVisibility(View.VISIBLE);
			tv_tuwendetail.setTextColor(colorTuWenP);
			tv_shop_recommend.setTextColor(colorTuWenN);
		}else if(v==tv_shop_recommend){
			description_webview.setVisibility(View.GONE);
			tv_tuwendetail.setTextColor(colorTuWenN);
			tv_shop_recommend.setTextColor(colorTuWenP);
			// news is set only after a successful index load, so recommendations are fetched once,
			// and a failed load is retried on the next tap.
			if(news==null){loadData();}
		}else if(v.getId()==R.id.product_attribute){
			showSelectAttributePop();
		}else if(v.getId()==R.id.tv_share){
		}else if(v.getId()==R.id.shouhuo_address){
			DialogUtil.showCityPickerDialogUseByStore(this, new DialogUtil.DialogCallBack() {
				@Override
				public void callBack(String address) {
					String province="",city="",district ="";
					// The picker returns "ProvinceCity;District" (province and city joined, as the
					// home screen keeps them in city). Missing parts stay as empty strings.
					String[] split = address.split(";");
					// Length checks keep an address without ";" from throwing. It then fills city
					// only.
					if (split.length > 0) {
						city = split[0];
					}
					if (split.length > 1) {
						district = split[1];
					}
					loadKuaiDi(province,city,district);
					hint_2.setText(city+ " "+district);
				}
			});
		}
	}
	
	/**
	 * The popup is built from goods on first use and reused afterwards, so later openings keep its
	 * earlier state. Confirming stores the count, spec id and spec text, hides the hint and shows
	 * the chosen spec with the stock text.
	 */
	private  void showSelectAttributePop() {
			if (goods == null) {
				return;
			}
			if (menuWindow == null) {
				menuWindow = new SelectAttributePopupWindow(this, goods,
						new SelectAttributePopupWindow.OnConfirmListener() {
							@Override
							public void onSuccess(int count, int specId,
									String specs, String presentKucun) {
								GoodDetailActivity.this.mCount = count;
								spec_id = specId;
								GoodDetailActivity.this.specs = specs;
								tv_hint_4.setVisibility(View.GONE);
								tv_hint_5.setText(GoodDetailActivity.this.specs + "," + presentKucun);
							}
						});
			}
			menuWindow.showAtLocation(product_attribute, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * On an OK response the local is_collect flag is set to 1 along with the icon, so later taps
	 * show the already-collected toast without another request.
	 */
	private void sendCollection() {
		mLoadingDialog.start();
		NewApiClient.getInstance().get(Constant.ADD_COLLECT+"&item_id="+goodId, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				if (JsonUtil.getOkJSONObject(result) != null) {
					goodDetail.setIs_collect(1);
					iv_collect.setImageResource(R.drawable.small_collect_icon_yes);
					CommUtil.t(GoodDetailActivity.this, "收藏成功");
				} else {
					CommUtil.t(GoodDetailActivity.this, "收藏失败");
				}
			}
		});
	}

	private SelectAttributePopupWindow menuWindow; // 自定义的弹出框类
	private ImageView iv_collect;
	private RelativeLayout comm_title_goback;
	/**
	 * Default quantity of 1 until the add/subtract view or the popup reports another count.
	 */
	private int mCount=1;
	protected static int number; 
	/**
	 * Stays 0 until the attribute popup confirms a spec.
	 */
	private int spec_id;
	private String specs;
	protected  Good goods;
	private  GoodDetail goodDetail;
	private Store store;
	private  List<GoodSpecs> spaceList;
	private MyProgressLoadingDialog loading;
	
	/**
	 * Posts spec_id and mCount to the cart endpoint. On success, kind 1 opens order confirmation
	 * with this product's store id and a one-item id list, and any other kind shows a toast. A
	 * response that is not OK shows the failure toast whatever the kind.
	 */
	private void addCart(final int kind) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("spec_id", String.valueOf(spec_id));
		map.put("quantity", String.valueOf(mCount));
		NewApiClient.getInstance().post(Constant.ADD_CART, map, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				if (JsonUtil.getOkJSONObject(result) == null) {
					CommUtil.t(GoodDetailActivity.this, "加入购物车失败");
				} else if (kind == 1) {
					List<Integer> ids = new ArrayList<Integer>();
					ids.add(goods.getGoods_id());
					ConfirmOrderActivity.active(GoodDetailActivity.this, goods.getStore_id(), ids);
				} else {
					CommUtil.t(GoodDetailActivity.this, "已加入购物车");
				}
			}
		});
	}

	/**
	 * JSON errors are swallowed, and the grid is filled only when the index has a non-null news
	 * list.
	 */
	private void loadData() {
		mLoadingDialog.start();
		NewApiClient.getInstance().get(Constant.INDEX, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				Index index = null;
				try {
					index = result == null ? null : new Gson().fromJson(result, Index.class);
				} catch (JsonSyntaxException e) {
				}
				if (index != null && index.getNews() != null) {
					initGridViewData(index);
				}
			}
		});
	}
	
	/**
	 * Tapping a grid item opens a new detail screen for that product through active. The height
	 * helper runs after the adapter is set.
	 */
	private void initGridViewData(Index index) {
		news = index.getNews();
		mGridViewAdapter = new GoodAdapter(this, news);
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					android.widget.AdapterView<?> parent, View view,
					int position, long id) {
				int goodsId = news.get(position).getGoods_id();
				active(GoodDetailActivity.this, goodsId);
			}
		});
		CommUtil.setgridViewHeightBasedOnChildren(this,mGridView,2);
	}

	/**
	 * Built once at 40% of the screen width, then re-shown below the anchor on each tap. Its
	 * enter-store and share items are handled in onClick.
	 */
	private void showPopupWindow(View anchorView) {
		if (mPopupWindow == null) {
			int measuredWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.4);
			View popuView = LayoutInflater.from(GoodDetailActivity.this).inflate(R.layout.popou_good_detail, null);
			mPopupWindow = new PopupWindow(popuView,measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 背景色
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			enterTv = (TextView) popuView.findViewById(R.id.tv_enter_store);
			shareTv = (TextView) popuView.findViewById(R.id.tv_share);
			enterTv.setOnClickListener(this);
			shareTv.setOnClickListener(this);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
		}
		mPopupWindow.showAsDropDown(anchorView);
		mPopupWindow.update();
	}

	
	private void loadKuaiDi(String province,String city,String district){
		if(store!=null&&store.getRegion_id()!=null){store.getRegion_id();}
	}

	/**
	 * Keeps mCount in step with the add/subtract view. A popup confirm also overwrites it.
	 */
	@Override
	public void onCount(int count) {
		mCount=count;
	}
	
	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
				// On each move it checks whether the visible bottom reached the content height.
				// For example, with content 3000 px tall, a view 1200 px tall and scrollY 1800,
				// 1800 + 1200 equals 3000. Returning false lets the ScrollView still handle the
				// touch and scroll.
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = view.getScrollY();
					int height = view.getHeight();
					int scrollViewMeasuredHeight = scrollview.getChildAt(0).getMeasuredHeight();
					// scrolled to the bottom: keep the web view clear of the bottom bar
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						lp.setMargins(0, 0, 0, linear_layout_bottom.getHeight());
						description_webview.setLayoutParams(lp);
					}
					break;
				default:
					break;
			}
			return false;
		}
	}
	
	/**
	 * Stores the description, then loads the local page and registers the bridge under
	 * "toAndroid". The page calls androidMethod, which hands the stored description back to it.
	 */
	public void loadWebview(String goods_description) {
		good_description = goods_description;
		description_webview.loadUrl("file:///android_asset/index.html");
		description_webview.addJavascriptInterface(new DemoJavaScriptInterface(), "toAndroid");
	 }
	 
	 private String good_description;
	 final class DemoJavaScriptInterface {
		 DemoJavaScriptInterface() {
		 }
		 /**
		  * This is not called on the UI thread. Post a runnable to invoke loadUrl on the UI thread.
		  */
		 @JavascriptInterface
		 public void androidMethod() {
			 mHandler.post(new Runnable() {
				 public void run() {
					 // JSONObject.quote turns the description into a quoted JavaScript string
					 // literal with quotes and line breaks escaped, so the HTML passes to test()
					 // as a single argument.
					 description_webview.loadUrl("javascript:test("+ JSONObject.quote(good_description) + ")");
				 }
			 });
		 }
	 }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the id under the same key that onCreate checks first.
		outState.putInt(EXTRA_GOOD_ID, goodId);
		super.onSaveInstanceState(outState);
	}
}

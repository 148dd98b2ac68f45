/*
 * Builds the shop home screen: a grid of new goods under a header that holds a banner slider, a
 * category grid, promotion tiles and two ad images. initView wires the views, then initNet fills
 * the header from several GET requests and the grid from one POST. Each header callback stores its
 * tile's link in a field that onClick later opens in BrowserActivity, and most failure paths set
 * mHasFail so onHiddenChanged reloads everything when the fragment is shown again. Location from
 * LocationUtil and the city picker both write region values into MyApplication and the region
 * label, and banner auto scroll follows onPause and onResume.
 */
package com.fennevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fennevio.android.R;
import com.fennevio.android.activity.product.GoodDetailActivity;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.adapter.NewCategoryAdapter;
import com.fennevio.android.adapter.NewGoodAdapter;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseFragment;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.bean.Recommend;
import com.fennevio.android.entity.HomeCategoryEntity;
import com.fennevio.android.entity.HomeFooterGoodEntity;
import com.fennevio.android.entity.HomeHeadPageEntity;
import com.fennevio.android.huanxin.ChatAllHistoryActivity;
import com.fennevio.android.huanxin.util.NewsNoticeManager;
import com.fennevio.android.infiniteindicator.BaseSliderView;
import com.fennevio.android.infiniteindicator.DefaultSliderView;
import com.fennevio.android.infiniteindicator.InfiniteIndicatorLayout;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.util.LocationUtil;
import com.fennevio.android.view.GridViewWithHeaderAndFooter;
import com.fennevio.android.view.RatioFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements
		View.OnClickListener, NewsNoticeManager.OnNewsSmsListener {
    /**
     * 每次加载的商品数量
     */
    private static final int PER_NUMBER = 17;
    private long killtime;

	private LinearLayout mLayoutSearch;

	private ImageView mLimitKill;

	private ImageView mWeekSelectImageView;

	private ImageView mGoodProduction;

	private RelativeLayout limitBuyLayout;

	private RelativeLayout rl_select_region_name;

	protected List<Recommend> recommends;

	private List<Good> mGoods;

	private NewGoodAdapter mAdapter;

	private String mAddress;

	private GridViewWithHeaderAndFooter mGridView;

	private Button mBtnSYS;

	/**
	 * Each link field stays null until its request succeeds; onClick hands the non-ad links to
	 * BrowserActivity without checking them.
	 */
	private String mLimitKillLink;

	private TextView tv_region_name;

	private String mWeekSelectLink;

	private String mGoodProduationLink;

	private ImageView mIndexIntMail;

	private String mIndexIntMailLink;

	private ImageView mTodaySpcial;

	private String mTodaySpecialLink;

	private ImageView mCleanProduction;

	private String mFirstAdvLink;

	private String mSecondAdvLink;

	private String mCleanProduationLink;

	private List<PageInfo> viewInfos = new ArrayList<PageInfo>();

	private InfiniteIndicatorLayout mIndicatorLayout;

	private RatioFrameLayout mRatioFrameLayout;
	/**
	 * Region name from the optional "region_name" argument; it is shown when location gives no
	 * province and is replaced by the first part of a city-picker result.
	 */
	private String mLocationName = "";
	private ImageView mIvAdvOne;
	private ImageView mIvAdvTwo;
	private GridView mCategoriesGridView;

	/** 加载的商品数据 */
	private List<HomeFooterGoodEntity.HomeGood> mHomeGoods;
	/**
	 * Starts true. initNet clears it, and the callbacks set it again on a null result or a parse
	 * error so onHiddenChanged knows to reload.
	 */
	private boolean mHasFail = true;
	/**
	 * Set by the first non-empty initBanners call so that later reloads do not add a second set of
	 * sliders.
	 */
	private boolean mHasBanners;
	/** 新品加载失败后已重新请求的次数 */
	private int mNewGoodsRetry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mLocationName stays empty, and the label falls back to the locating
		// text.
		Bundle bd = getArguments();
		if (bd !=null) {
			mLocationName = bd.getString("region_name");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		// initView must run before initNet and initLocation, because their callbacks write into
		// the views it looks up.
		initView(view);
		initNet();
		initLocation();
		return view;
	}

    /**
     * 初始化地址
     */
	private void initLocation() {
		LocationUtil.getInstance().init(getActivity(), false, 100);
		LocationUtil.getInstance().requestLocation(
				new LocationUtil.LocationListener() {

					@Override
					public void callback(double latitude, double longitude,
							String city, String province, String district) {
						// A missing province is treated as no fix: the label shows the passed
						// region name or the locating text, and MyApplication keeps its old
						// values.
						if(TextUtils.isEmpty(province)){
							tv_region_name.setText(TextUtils.isEmpty(mLocationName) ? "定位中..." : mLocationName);
						}
						else {
							MyApplication.getInstance().province = province;
							MyApplication.getInstance().city = city;
							MyApplication.getInstance().district = district;
							tv_region_name.setText(district);
						}
					}
				});

	}

	/**
	 * 下载网络数据
	 */
	private void initNet() {
		// The dialog is stopped only in the new-goods callback, after the goods load, fail to
		// parse or run out of retries; the header requests never touch it.
		mLoadingDialog.start();
		// 任一请求失败都记为失败，再次显示时重新加载
		mHasFail = false;
		NewApiClient.getInstance().get("http://www.babyshop.example/App/GetIndexSetting",
				new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result == null) {
							mHasFail = true;
						} else {
							try {
								// The settings response is a JSON array whose first object holds
								// three banner pictures with links and two optional ads. getString
								// throws on any missing key, so a missing ad key still marks the
								// load as failed even after the banners are built.
								JSONObject obj = new JSONArray(result)
										.getJSONObject(0);
								String pic1 = obj.getString("pic1");
								String link1 = obj.getString("link1");
								System.out.println(pic1 + link1);
								String pic2 = obj.getString("pic2");
								String link2 = obj.getString("link2");
								String pic3 = obj.getString("pic3");
								String link3 = obj.getString("link3");

								List<HomeHeadPageEntity.HomePicEntity> home = new ArrayList<HomeHeadPageEntity.HomePicEntity>();
								home.add(new HomeHeadPageEntity.HomePicEntity(pic1, link1));
								home.add(new HomeHeadPageEntity.HomePicEntity(pic2, link2));
								home.add(new HomeHeadPageEntity.HomePicEntity(pic3, link3));
								// Banner links go to the slider as received, without addHostUrl.
								// On a reload the call is ignored once sliders exist.
								initBanners(home);

								String ad1 = obj.getString("ad1");
								// The ad link is read only when an ad image is given, and onClick
								// ignores taps on an ad whose link is still empty.
								if (!TextUtils.isEmpty(ad1)) {
									ImageLoader.getInstance().displayImage(
											"http://www.babyshop.example" + ad1,
											mIvAdvOne,
											MyApplication.commOptionsCache);
									mFirstAdvLink = obj.getString("adlink1");
								}
								String ad2 = obj.getString("ad2");
								if (!TextUtils.isEmpty(ad2)) {
									ImageLoader.getInstance().displayImage(
											"http://www.babyshop.example" + ad2,
											mIvAdvTwo,
											MyApplication.commOptionsCache);
									mSecondAdvLink = obj.getString("adlink2");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mHasFail = true;
							}
						}
					}
				});
		NewApiClient.getInstance().get(
				"http://www.babyshop.example/App/GetIndexWeekend", new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result == null) {
							mHasFail = true;
						} else {
							// pic stays null if parsing throws before it is read, so no image is
							// shown. If only the "link" key is missing, pic is already set and the
							// image still loads while the link keeps its old value.
							String pic = null;
							try {
								JSONObject json = new JSONObject(result);
								pic = json.getString("pic");
								// Relative links get the shop host in front, so that
								// BrowserActivity receives a full address.
								mWeekSelectLink = addHostUrl(json.getString("link"));
							} catch (JSONException e) {
								e.printStackTrace();
								mHasFail = true;
							}
							if (pic != null) {
								ImageLoader.getInstance().displayImage(
										"http://www.babyshop.example" + pic,
										mWeekSelectImageView);
							}
						}
					}
				});
		NewApiClient.getInstance().get(
				"http://www.babyshop.example/App/GetIndexSpecialclear", new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result == null) {
							mHasFail = true;
						} else {
							String pic = null;
							try {
								JSONObject json = new JSONObject(result);
								pic = json.getString("pic");
								mCleanProduationLink = addHostUrl(json.getString("link"));
							} catch (JSONException e) {
								e.printStackTrace();
								mHasFail = true;
							}
							if (pic != null) {
								ImageLoader.getInstance().displayImage(
										"http://www.babyshop.example" + pic,
										mCleanProduction);
							}
						}
					}
				});
		NewApiClient.getInstance().get(
				"http://www.babyshop.example/App/GetIndexTodayspecial", new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result == null) {
							mHasFail = true;
						} else {
							String pic = null;
							try {
								JSONObject json = new JSONObject(result);
								pic = json.getString("pic");
								mTodaySpecialLink = addHostUrl(json.getString("link"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (pic != null) {
								ImageLoader.getInstance().displayImage(
										"http://www.babyshop.example" + pic,
										mTodaySpcial);
							}
						}

					}
				});
		NewApiClient.getInstance().get(
				"http://www.babyshop.example/App/GetIndexIntmall", new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result == null) {
							mHasFail = true;
						} else {
							String pic = null;
							try {
								JSONObject json = new JSONObject(result);
								pic = json.getString("pic");
								mIndexIntMailLink = addHostUrl(json.getString("link"));
							} catch (JSONException e) {
								e.printStackTrace();
								mHasFail = true;
							}

							if (pic != null) {
								ImageLoader.getInstance().displayImage(
										"http://www.babyshop.example" + pic,
										mIndexIntMail);
							}
						}
					}
				});
		NewApiClient.getInstance().get(
				"http://www.babyshop.example/App/GetIndexMother", new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result == null) {
							mHasFail = true;
						} else {
							String pic = null;
							try {
								JSONObject json = new JSONObject(result);
								pic = json.getString("pic");
								mGoodProduationLink = addHostUrl(json.getString("link"));
							} catch (JSONException e) {
								e.printStackTrace();
								mHasFail = true;
							}
							if (pic != null) {
								ImageLoader.getInstance().displayImage(
										"http://www.babyshop.example" + pic,
										mGoodProduction);
							}
						}
					}
				});
		NewApiClient.getInstance().get(
				"http://www.babyshop.example/App/GetIndexLimiteGet", new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result == null) {
							mHasFail = true;
						} else {
							String pic = null;
							try {
								JSONObject json = new JSONObject(result);
								pic = json.getString("pic");
								mLimitKillLink = addHostUrl(json.getString("link"));
							} catch (JSONException e) {
								e.printStackTrace();
								mHasFail = true;
							}
							if (pic != null) {
								ImageLoader.getInstance().displayImage(
										"http://www.babyshop.example" + pic,
										mLimitKill);
							}
						}
					}
				});
        // The counter is reset on every full reload, so each initNet gets its own round of
        // retries.
        mNewGoodsRetry = 0;
        getNewGoodsList();
	}

    /**
     * 加载新品  数据
     */
    private void getNewGoodsList() {
        Map<String,String> map = new HashMap<String, String>();
        // The window is fixed at start 0 and end PER_NUMBER, so every load asks for the same first
        // 17 goods.
        map.put("start", String.valueOf(0));
        map.put("end", String.valueOf(PER_NUMBER));
        NewApiClient.getInstance().post("http://www.babyshop.example/App/GetIndexNewGoods", map,new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                // The counter is compared before it is incremented. Values 0, 1 and 2 send another
                // request, and the null result seen at 3 gives up, so there are four requests in
                // all.
                if (result == null) {
                    // 失败时重新请求，最多三次；仍失败则记为失败，等页面再次显示时重新加载
                    if (mNewGoodsRetry++ < 3) {
                        getNewGoodsList();
                    } else {
                        mHasFail = true;
                        mLoadingDialog.stop();
                    }
                }else{
                    Gson gson = new Gson();
                    try {
                        // JsonUtil.JSONArrayToString reshapes the raw text before Gson maps it.
                        // mHomeGoods is the same list the adapter shows, and the item click
                        // handler indexes into it.
                        HomeFooterGoodEntity good = gson.fromJson(JsonUtil.JSONArrayToString(result), HomeFooterGoodEntity.class);
                        mHomeGoods = good.getArray();
                        mAdapter = new NewGoodAdapter(getActivity(), mHomeGoods);
                        mAdapter.setBorder(false);
                        mGridView.setAdapter(mAdapter);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // A parse failure keeps whatever adapter was set before and marks a
                        // reload; the dialog is still stopped below.
                        mHasFail = true;
                    }
                    mLoadingDialog.stop();
                }
            }
        });
    }


		@Override
	public void onHiddenChanged(boolean hidden) {
		// The fragment reloads only when it becomes visible and some request has failed since the
		// last initNet. Otherwise the loaded header and goods are kept.
		if (!hidden) {
			if (mHasFail) {
				initNet();
			}
		}
		super.onHiddenChanged(hidden);
	}

	private void initView(View view) {
        mGridView = (GridViewWithHeaderAndFooter) view
                .findViewById(R.id.ly_image_list_grid);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header_view, null);
		mIvAdvOne = (ImageView)headerView.findViewById(R.id.home_iv_adv_one);
		mIvAdvTwo = (ImageView)headerView.findViewById(R.id.home_iv_adv_two);
		mIvAdvOne.setOnClickListener(this);
		mIvAdvTwo.setOnClickListener(this);
		mCategoriesGridView= (GridView) headerView.
				findViewById(R.id.homepageclassify_topclassify);
		// The header is attached here, well before the goods callback sets the grid's adapter.
		mGridView.addHeaderView(headerView);
		// Image loading pauses while the user drags the grid and keeps running during a fling.
		mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,false));
		mIndicatorLayout = (InfiniteIndicatorLayout)headerView.findViewById(R.id.auto_scroll_viewpager);
		mLimitKill = (ImageView)  headerView.findViewById(R.id.iv_seckill);
		mWeekSelectImageView = (ImageView)  headerView.findViewById(R.id.iv_week_select);
		mGoodProduction = (ImageView)  headerView.findViewById(R.id.iv_group_shopping);
		limitBuyLayout = (RelativeLayout)  headerView.findViewById(R.id.rl_limit_buy);
		mIndexIntMail = (ImageView)  headerView.findViewById(R.id.iv_jifen_shop);
		mTodaySpcial = (ImageView)  headerView.findViewById(R.id.iv_temai);
		mCleanProduction = (ImageView)  headerView.findViewById(R.id.iv_tejia);
        // The region, scan, message and search views are looked up in the fragment layout, not in
        // the scrolling header.
        rl_select_region_name = (RelativeLayout)view.findViewById(
                R.id.rl_select_region_name);
        tv_region_name = (TextView)view.findViewById(R.id.tv_region_name);

		mBtnSYS = (Button) view.findViewById(R.id.saoyisao);
		mBtnSYS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(getActivity(),
						CaptureActivity.class);

				startActivity(openCameraIntent);
			}
		});

		// These views share the fragment's onClick, which tells them apart by reference or by id.
		view.findViewById(R.id.btn_sms).setOnClickListener(this);
		limitBuyLayout.setOnClickListener(this);
		mWeekSelectImageView.setOnClickListener(this);
		mGoodProduction.setOnClickListener(this);
        rl_select_region_name.setOnClickListener(this);
		mIndexIntMail.setOnClickListener(this);
		mTodaySpcial.setOnClickListener(this);
		mCleanProduction.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int posintion, long rowId) {
                // The clicked position indexes mHomeGoods directly. The good's id is a string
                // parsed to an int, so a non-numeric id throws NumberFormatException.
                int id = Integer.parseInt(mHomeGoods.get(posintion).getId());
                GoodDetailActivity.active(getActivity(), id);
            }
        });
		mLayoutSearch = (LinearLayout) view.findViewById(R.id.search);
		mLayoutSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BrowserActivity.active(getActivity(),
						"http://www.babyshop.example/Home/SearchGoods/", "搜索");
			}
		});

        // Placeholder text until the location callback or the city picker replaces it.
        tv_region_name.setText("定位中...");
        // Registers for message notices; each notice calls onNewMsg, which calls initNewsNumber.
        NewsNoticeManager.getInstance().addNewsListener(this);
        initNewsNumber();
		initCategories();
	}

	private void initNewsNumber() {
	}

	private void initCategories() {
        // The categories are fixed in code: eight name and link pairs handed to
        // NewCategoryAdapter.
        List<HomeCategoryEntity> list=new ArrayList<>();
        list.add(new HomeCategoryEntity("婴幼奶粉","http://www.babyshop.example/Home/goods/a07da921-8394-4bbd-9600-304b5aa69b04"));
        list.add(new HomeCategoryEntity("尿裤湿巾","http://www.babyshop.example/Home/goods/36ff34d8-ce0a-4d52-9107-df616b5b4e2d"));
        list.add(new HomeCategoryEntity("哺育喂养","http://www.babyshop.example/Home/goods/c699b86f-37c3-4d9d-bcfb-d43f2a051897"));
        list.add(new HomeCategoryEntity("洗护用品","http://www.babyshop.example/Home/goods/9f11dae7-d8ca-4bd7-872d-5d12d2aa9d01"));
        list.add(new HomeCategoryEntity("服饰礼盒","http://www.babyshop.example/Home/goods/53cfc3b1-0cc1-4de1-a7b7-ffce510363d4"));
        list.add(new HomeCategoryEntity("鞋帽袜类","http://www.babyshop.example/Home/goods/b23f4865-690c-4618-a93a-86a98ebf2a41"));
        list.add(new HomeCategoryEntity("车床玩具","http://www.babyshop.example/Home/goods/887cd9f9-15be-442d-a4f6-934d7060329f"));
        list.add(new HomeCategoryEntity("孕妈必备","http://www.babyshop.example/Home/goods/762747c9-6105-4b56-b8dc-04054a8d9565"));
        NewCategoryAdapter adapter=new NewCategoryAdapter(getActivity(), list);
        mCategoriesGridView.setAdapter(adapter);
	}

	private void initBanners(List<HomeHeadPageEntity.HomePicEntity> list) {
		// A null or empty list, or banners that already exist, leaves the slider untouched.
		if (list !=null && list.size() > 0 && !mHasBanners) {
			mHasBanners = true;
			for (int i = 0 ; i <list.size();i++) {
				HomeHeadPageEntity.HomePicEntity pic = list.get(i);
				// Image paths are made absolute with the host prefix, while the link is kept as
				// received.
				String url = "http://www.babyshop.example" + pic.getPic();
				// A final copy per iteration lets each slider's click open its own link.
				final String linkUlr =  pic.getLink();
				DefaultSliderView sliderView = new DefaultSliderView(getActivity(), url);
				sliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);
				sliderView.setTag(url);
				// The index follows list order, so the three banners from the settings response
				// get 0, 1 and 2.
				sliderView.setIndex(i);
				sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
					@Override
					public void onSliderClick(BaseSliderView slider) {
						BrowserActivity.active(getActivity(), linkUlr,"链接");
					}
				});
				mIndicatorLayout.addSlider(sliderView);
			}
			
			mIndicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);

			// Scrolling starts only after every slider has been added.
			mIndicatorLayout.startAutoScroll();
			
		}
	}

	@Override
	public void onClick(View v) {

		// The first three branches compare view references, and the rest compare ids. A view that
		// matches no branch is ignored.
		if (v == limitBuyLayout) {
			BrowserActivity.active(getActivity(),
					mLimitKillLink, "限时秒杀");
		} else if (v == mWeekSelectImageView) {
			BrowserActivity.active(getActivity(),
					mWeekSelectLink, "周末精选");
		} else if (v == mGoodProduction) {
			BrowserActivity.active(getActivity(),
					mGoodProduationLink,"母婴有好货");
		} else if (v.getId() == R.id.rl_select_region_name) {
            DialogUtil.showCityPickerDialogUseByStore(
                    getActivity(), new DialogUtil.DialogCallBack() {
                        @Override
                        public void callBack(String regionInfo) {
                            // regionInfo is split on ';' into city and district. For example,
                            // "A;B" sets the city to A and the district to B and shows B in the
                            // label. With a single part, mAddress keeps its previous value, which
                            // is still written to MyApplication and to the label.
                            String[] ss = regionInfo.split(";");
                            if (ss.length > 0) {
                                mLocationName = ss[0];
                            }
                            if (ss.length > 1) {
                                mAddress = ss[1];
                            }
                            MyApplication.getInstance().district = mAddress;
                            MyApplication.getInstance().city = mLocationName;
                            tv_region_name.setText(mAddress);
                        }
                    });
		} else if (v.getId()==R.id.iv_jifen_shop) {
				BrowserActivity.active(getActivity(),
						mIndexIntMailLink, "积分商城");
		}else if (v.getId()==R.id.iv_temai) {
			BrowserActivity.active(getActivity(),
					mTodaySpecialLink, "每日特卖");
		}else if (v.getId()==R.id.btn_sms) {

				ChatAllHistoryActivity.active(getActivity());

		}else if (v.getId()==R.id.iv_tejia) {
			BrowserActivity.active(getActivity(),
					mCleanProduationLink, "清仓特价");
		}else if (v.getId()==R.id.home_iv_adv_one) {

			// An ad whose image never loaded has no link, so the tap does nothing.
			if (!TextUtils.isEmpty(mFirstAdvLink)) {
						BrowserActivity.active(getActivity(),
								mFirstAdvLink, "推广");
			}
		}
		else if (v.getId()==R.id.home_iv_adv_two) {
			if (!TextUtils.isEmpty(mSecondAdvLink)) {
						BrowserActivity.active(getActivity(),
								mSecondAdvLink, "推广");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto scroll is stopped while paused and restarted in onResume. The null check covers a
		// pause before initView has run.
		if (mIndicatorLayout !=null) {
			mIndicatorLayout.stopAutoScroll();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        if (mIndicatorLayout !=null) {
            // onResume reads isAutoScroll so that it never starts a second scroll while one is
            // running.
            if (!mIndicatorLayout.isAutoScroll) {
                mIndicatorLayout.startAutoScroll();
            }
        }
    }

    @Override
    public void onNewMsg(EMMessage message) {
        // Each new message triggers a refresh of the unread count.
        initNewsNumber();
    }

	/** 界面的一个数据 */
	public class PageInfo {
		private String data;
		private Integer drawableRes;
		private String url;

		/**
		 * Each constructor sets either drawableRes or url, and leaves the other one null.
		 */
		public PageInfo(String data, Integer drawableRes) {
			this.data = data;
			this.drawableRes = drawableRes;
		}

		public PageInfo(String data, String url) {
			this.data = data;
			this.url = url;
		}

		public Integer getDrawableRes() {
			return drawableRes;
		}

		public void setDrawableRes(Integer drawableRes) {
			this.drawableRes = drawableRes;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
	
	
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    }

	/**
	 * 给没有主机地址的链接加上前缀
	 * @param url 网络地址
	 * @return 加入前缀之后的地址
	 */
	public String addHostUrl(String url){
		// A URL counts as complete only when it contains both "http" and "babyshop". Any other
		// value, even an absolute URL to another host, gets the shop host put in front; for
		// example, "/Home/x" becomes the host followed by "/Home/x".
		String newUrl = url;
		if (url.contains("http") && url.contains("babyshop")) {
			newUrl = url;
		}else{
			newUrl = "http://www.babyshop.example"+url;
		}
		return  newUrl;
	}


}

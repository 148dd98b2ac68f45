/*
 * Filter screen with a top panel and three sub-panels (category, brand, price), switched by
 * toggling visibility so only one shows at a time. Each pick writes an extra ("classify_id",
 * "brand_id" or "price") into the Intent that started this activity and then returns to the top
 * panel. That same Intent goes back as the result with code 1 when the confirm button or a
 * category child is tapped. Categories come from MyApplication.classifys. Brands are fetched from
 * the network on first use and cached in MyApplication.brands.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.adapter.ScreenExpandableListAdapter;
import com.fennevio.android.adapter.SreenBrandAdapter;
import com.fennevio.android.adapter.SreenPriceAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Brand;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreeningActivity extends BaseActivity {
	/**
	 * Top-panel rows; tapping one hides the top panel and opens the matching sub-panel through
	 * onClick.
	 */
	private RelativeLayout screening_top_item_all, screening_top_item_price,
			screening_top_item_brand;

	// =============发现=========
	private LinearLayout screening_all_second;
	private TextView screening_second_go_top;
	private ExpandableListView screening_second_exListview;

	// ============品牌=========
	private LinearLayout brand_second;
	private ListView screen_brand_seconde_listview;
	private RelativeLayout screen_brand_seconde_all;
	private TextView screening_brand_second_go_top;

	// ======筛选=========
	private LinearLayout screen_pric_second;
	private TextView sscreen_pric_second_go_top, price_ok;
	private RelativeLayout screen_pric_second_all;
	private ListView screen_pric_second_listview;
	/**
	 * Fixed ranges filled in onCreate; an entry is passed as the "price" extra and shown as the
	 * label exactly as written, e.g. "300-599".
	 */
	private List<String> prices;
	private EditText start_price, end_price;

	private LinearLayout screening_top;
	private TextView creening_top_channel;
	private TextView creening_top_sure;//确定
	private TextView creening_top_item_price_text, screening_top_item_brand_text;

	/**
	 * The launching Intent, reused as the result carrier, so extras from earlier picks stay in
	 * place and confirm returns all of them together.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before the panels are set up because their listeners write extras into it.
		intent = getIntent();
		setContentView(R.layout.act_screening);
		prices = new ArrayList<String>();
		prices.add("0-299");
		prices.add("300-599");
		prices.add("600-999");
		prices.add("1000-1499");
		prices.add("1500-2299");
		prices.add("2300-3099");
		prices.add("3100-12899");
		// The init methods must run after setContentView, since findViewById needs the inflated
		// layout.
		initTopView();
		initAllSecondView();
		initBrandSecondView();
		initPricedSecondView();
	}

	private void initTopView() {
		screening_top = (LinearLayout) findViewById(R.id.screening_top);
		creening_top_channel = (TextView) findViewById(R.id.creening_top_channel);
		// Clicks on views registered with this are routed to onClick below, by view id.
		creening_top_channel.setOnClickListener(this);
		creening_top_sure = (TextView) findViewById(R.id.creening_top_sure);
		creening_top_sure.setOnClickListener(this);
		screening_top_item_all = (RelativeLayout) findViewById(R.id.screening_top_item_all);
		screening_top_item_all.setOnClickListener(this);
		screening_top_item_price = (RelativeLayout) findViewById(R.id.screening_top_item_price);
		screening_top_item_price.setOnClickListener(this);
		screening_top_item_brand = (RelativeLayout) findViewById(R.id.screening_top_item_brand);
		screening_top_item_brand.setOnClickListener(this);
		creening_top_item_price_text = (TextView) findViewById(R.id.creening_top_item_price_text);
		screening_top_item_brand_text = (TextView) findViewById(R.id.screening_top_item_brand_text);
	}

	private void initAllSecondView() {
		screening_all_second = (LinearLayout) findViewById(R.id.screening_all_second);
		screening_second_go_top = (TextView) findViewById(R.id.screening_second_go_top);
		screening_second_go_top.setOnClickListener(this);
		screening_second_exListview = (ExpandableListView) findViewById(R.id.screening_second_exListview);
	}

	private void initBrandSecondView() {
		brand_second = (LinearLayout) findViewById(R.id.brand_second);
		screening_brand_second_go_top = (TextView) findViewById(R.id.screening_brand_second_go_top);
		screening_brand_second_go_top.setOnClickListener(this);
		screen_brand_seconde_all = (RelativeLayout) findViewById(R.id.screen_brand_seconde_all);
		screen_brand_seconde_listview = (ListView) findViewById(R.id.screen_brand_seconde_listview);
	}

	private void initPricedSecondView() {
		screen_pric_second = (LinearLayout) findViewById(R.id.screen_pric_second);
		sscreen_pric_second_go_top = (TextView) findViewById(R.id.sscreen_pric_second_go_top);
		sscreen_pric_second_go_top.setOnClickListener(this);
		screen_pric_second_all = (RelativeLayout) findViewById(R.id.screen_pric_second_all);
		screen_pric_second_listview = (ListView) findViewById(R.id.screen_pric_second_listview);
		start_price = (EditText) findViewById(R.id.start_price);
		end_price = (EditText) findViewById(R.id.end_price);
		// price_ok gets its listener in TopToPriceSecond, so it does nothing until the price panel
		// has been opened once.
		price_ok = (TextView) findViewById(R.id.price_ok);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creening_top_channel:// 取消
			finish();
			break;
		case R.id.creening_top_sure://确定
			// Result code 1 with whatever extras have been set so far; with no picks made the
			// Intent carries none of the filter keys.
			setResult(1, intent);
			finish();
			break;
		case R.id.screening_top_item_all://类目
			// If classifys is null, TopToAllSecond does nothing and the top panel stays visible.
			TopToAllSecond(MyApplication.classifys);
			break;
		case R.id.screening_top_item_price://价格
			TopToPriceSecond(prices);
			break;
		case R.id.screening_top_item_brand://品牌
			// Only the first open goes to the network; later opens use the cached list.
			if (MyApplication.brands == null) {
				getBrands();
			} else {
				TopToBrandSecond(MyApplication.brands);
			}
			break;

		case R.id.screening_second_go_top:
			ALLSecondToTop();
			break;
		case R.id.screening_brand_second_go_top:
			// Going back with an empty label leaves the "brand_id" extra as it was and only clears
			// the shown text.
			BrandSecondToTop("");
			break;
		case R.id.sscreen_pric_second_go_top:
			PriceSecondToTop("");
			break;
		default:
			break;
		}

	}

	// //=============发现页面
	private void TopToAllSecond(List<Classify> list) {
		if (list != null) {
			screening_top.setVisibility(View.GONE);
			screening_all_second.setVisibility(View.VISIBLE);
			ScreenExpandableListAdapter seAdapter = new ScreenExpandableListAdapter(
					ScreeningActivity.this, list);
			// A new adapter is built on each open, so it reflects the current contents of the
			// list.
			screening_second_exListview.setAdapter(seAdapter);
			screening_second_exListview
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						// 二级视图中的项的点击响应事件
						@Override
						public boolean onChildClick(ExpandableListView parent,
								View view, int groupPosition,
								int childPosition, long id) {
							// The id is read from MyApplication.classifys by group and child
							// position, which lines up with the adapter because onClick passes
							// that same list in.
							int childe_classify_id = MyApplication.classifys.get(
									groupPosition).getChildren()
									.get(childPosition).getId();
							intent.putExtra("classify_id",
									String.valueOf(childe_classify_id));
							setResult(1, intent);
							finish();
							return false;
						}
					});
		}
	}

	private void ALLSecondToTop() {
		screening_all_second.setVisibility(View.GONE);
		screening_top.setVisibility(View.VISIBLE);
	}

	// //=============品牌页面

	private void TopToBrandSecond(final List<Brand> brands) {
		// The listeners are attached before the null check, so "all" and back still work when
		// brands is null; the list then keeps whatever adapter it had before.
		screening_top.setVisibility(View.GONE);
		brand_second.setVisibility(View.VISIBLE);

		screen_brand_seconde_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 传递brand_id
				intent.putExtra("brand_id", "");
				// The empty string overwrites any earlier brand pick; the label shows "全部".
				BrandSecondToTop("全部");
			}
		});

		screen_brand_seconde_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView t = (TextView) view
								.findViewById(R.id.item_brand_name);
						// The tapped row's text turns red; the panel is hidden straight after, so
						// the color stays on that recycled row view.
						t.setTextColor(getResources().getColor(R.color.red));
						// The id comes from MyApplication.brands while the label comes from the
						// brands parameter; both are the same list when reached from onClick or
						// getBrands.
						int brand_id = MyApplication.brands.get(position).getBrand_id();
						intent.putExtra("brand_id", String.valueOf(brand_id));
						BrandSecondToTop(brands.get(position).getBrand_name());
					}
				});
		if (brands != null) {
			SreenBrandAdapter sbAdapter = new SreenBrandAdapter(
					ScreeningActivity.this, brands);
			screen_brand_seconde_listview.setAdapter(sbAdapter);
		}
	}

	/**
	 * 品牌还没有加载时先取品牌列表
	 */
	private void getBrands() {
		// The loading dialog is stopped first thing in the callback, whether or not a result
		// arrived.
		mLoadingDialog.start();
		NewApiClient.getInstance().get(Constant.GETALLBRANDS, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				if (result != null) {
					// On a null result the cache is not touched, so on a first load it stays null
					// and the panel opens with no list.
					MyApplication.brands = JsonUtil.<Brand>getListFromString(result, Brand.class);
				}
				// Always opens the brand panel, even after a failed fetch.
				TopToBrandSecond(MyApplication.brands);
			}
		});
	}

	private void BrandSecondToTop(String brand_name) {
		brand_second.setVisibility(View.GONE);
		screening_top.setVisibility(View.VISIBLE);
		screening_top_item_brand_text.setText(brand_name);
	}

	// ///=======价格
	private void TopToPriceSecond(final List<String> datas) {
		screening_top.setVisibility(View.GONE);
		screen_pric_second.setVisibility(View.VISIBLE);

		// Mirrors the brand "all" button: clears any earlier price pick and labels it "全部".
		screen_pric_second_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 传递price
				intent.putExtra("price", "");
				PriceSecondToTop("全部");
			}
		});

		price_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					String p;

					// Integer.valueOf throws on empty or non-digit text, which is caught below. It
					// also normalizes the input, e.g. "0300" and "599" give "300-599".
					p = Integer.valueOf(start_price.getText().toString()) + "-"
							+ Integer.valueOf(end_price.getText().toString());
					intent.putExtra("price", p);
					PriceSecondToTop(p);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Toggles the soft keyboard, which after typing into the price fields hides
					// it.
					if (imm.isActive()) {
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
								InputMethodManager.HIDE_NOT_ALWAYS);

					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ScreeningActivity.this, "请输入整数", Toast.LENGTH_SHORT).show();
				}
			}
		});

		screen_pric_second_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The preset range string is stored and shown exactly as it appears in the
						// list.
						intent.putExtra("price", datas.get(position));
						PriceSecondToTop(datas.get(position));
					}
				});
		// The adapter and click listener are rebuilt on every open from the same prices list.
		SreenPriceAdapter sbAdapter = new SreenPriceAdapter(
				ScreeningActivity.this, datas);
		screen_pric_second_listview.setAdapter(sbAdapter);
		CommUtil.setListViewHeightBasedOnChildren(screen_pric_second_listview);
	}

	private void PriceSecondToTop(String price) {
		screen_pric_second.setVisibility(View.GONE);
		screening_top.setVisibility(View.VISIBLE);
		// The label shows the chosen range, "全部", or empty text when backing out.
		creening_top_item_price_text.setText(price);
	}
}

/*
 * Full-screen filter popup with three chip groups (price range, usage stage and a two-level
 * category picker), each built as TextViews in an XCFlowLayout. Tapping a chip selects it, clears
 * the rest of its group and stores the choice as text and tag on tvPrice, tvShiYong or tvFenLei.
 * Confirm reads those three tags, passes them to the ACallBack and dismisses; tapping view_alpha
 * only dismisses. The constructor runs initData before initView because the chip builders iterate
 * the lists initData fills.
 */
package com.fennevio.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类综合排序的popupwindow
 */
public class CfZongHePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	private XCFlowLayout price_key_content, fenlei_key_content,
			chlid_fenlei_key_content, shiyong_key_content;
	private List<String> prices;
	private List<Classify> classifies;
	private List<String> jieduans;
	/**
	 * Tells addLableFlowLayout which summary TextView a tap writes to.
	 */
	private static final int PRICE_TYPE = 1;
    private static final int SHIYONG_TYPE = 2;
	private Button btnConfirm;
	private ACallBack callBack;
	/**
	 * Their tags hold the values handed to the callback on confirm; this code sets them only
	 * inside chip click handlers.
	 */
	private TextView tvPrice,tvFenLei,tvShiYong;

	public CfZongHePopupWindow(Activity context,ACallBack back) {
		super(context);
		mContext = context;
		callBack = back;
		initData();
		initView();
	}

	private void initData() {
		// 初始化价格数据
		prices = new ArrayList<String>();
		// Price labels double as the returned value: tapping "300-599" sets that exact string as
		// tvPrice's tag.
		prices.add("全部");
		prices.add("0-299");
		prices.add("300-599");
		prices.add("600-999");
		prices.add("1000-1499");
		prices.add("1500-2299");
		prices.add("2300-3099");
		prices.add("3100-12899");
		//初始化使用阶段数据
		jieduans = new ArrayList<String>();
		jieduans.add("全部");
		jieduans.add("0-1岁");
		jieduans.add("1-2岁");
		jieduans.add("2-3岁");
		jieduans.add("孕妈");
		jieduans.add("辣妈");
		// An empty label becomes a chip with no background whose clicks are ignored.
		jieduans.add("");
		//初始化分类数据
		classifies = MyApplication.classifys;
	}

	public void initView() {
		// 加载主界面
		View mainView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_cf_zonghe_sort, null);
		setContentView(mainView);
		View view_alpha = mainView.findViewById(R.id.view_alpha);
		// view_alpha is the dimmed area outside the panel; onClick dismisses the popup when it is
		// tapped.
		view_alpha.setAlpha(0.7f);

		Display defaultDisplay = mContext.getWindow().getWindowManager()
				.getDefaultDisplay();
		int width = defaultDisplay.getWidth();
		int heigth = defaultDisplay.getHeight();
		// 设置宽高
		setWidth(width);
		setHeight(heigth);
		// 设置背景
		ColorDrawable dw = new ColorDrawable();
		setBackgroundDrawable(dw);
		view_alpha.setOnClickListener(this);
		btnConfirm = (Button) mainView.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

		// 价格
		price_key_content = (XCFlowLayout) mainView
				.findViewById(R.id.price_key_content);
		tvPrice = (TextView) mainView.findViewById(R.id.tvPrice);
		addPrivceFlowLayout();
		//使用阶段
		shiyong_key_content = (XCFlowLayout) mainView
				.findViewById(R.id.shiyong_key_content);
		tvShiYong = (TextView) mainView.findViewById(R.id.tvShiYong);
		addShiYongJieDuanFlowLayout();
		
		fenlei_key_content = (XCFlowLayout) mainView
				.findViewById(R.id.fenlei_key_content);
		chlid_fenlei_key_content = (XCFlowLayout) mainView
				.findViewById(R.id.chlid_fenlei_key_content);
		tvFenLei = (TextView) mainView.findViewById(R.id.tvFenLei);
		// Built last, because its first-chip click chain writes tvFenLei, which must be bound by
		// then.
		addFenLeiFlowLayout();
	}

	/**
	 * 添加分类数据
	 */
	private void addFenLeiFlowLayout() {
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = CommUtil.dip2px(mContext, 5);
		lp.rightMargin = CommUtil.dip2px(mContext, 5);
		lp.topMargin = CommUtil.dip2px(mContext, 5);
		lp.bottomMargin = CommUtil.dip2px(mContext, 5);
		int i = 0;
		for (final Classify s : classifies) {
			final TextView view = new TextView(mContext);
			view.setText(s.getValue());
			// Ids are list positions, unique only within one flow layout; click handlers match ids
			// only against their own group, so parent and child chips can share ids.
			view.setId(i);
			view.setTextColor(Color.parseColor("#999999"));
			view.setBackgroundResource(R.drawable.selector_hotkey_red);
			view.setPadding(CommUtil.dip2px(mContext, 10),
					CommUtil.dip2px(mContext, 5),
					CommUtil.dip2px(mContext, 10),
					CommUtil.dip2px(mContext, 5));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < fenlei_key_content.getChildCount(); j++) {
						TextView textView = (TextView) fenlei_key_content
								.getChildAt(j);
						if (textView.getId() == v.getId()) {
							textView.setSelected(true);
							// Each parent tap rebuilds the child row from that parent's children.
							chlid_fenlei_key_content.removeAllViews();
							ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.leftMargin = CommUtil.dip2px(mContext, 5);
							lp.rightMargin = CommUtil.dip2px(mContext, 5);
							lp.topMargin = CommUtil.dip2px(mContext, 5);
							lp.bottomMargin = CommUtil.dip2px(mContext, 5);
							chlid_fenlei_key_content.setVisibility(View.VISIBLE);
							for (int k = 0; k < s.getChildren().size(); k++) {
								final Classify classify = s.getChildren().get(
										k);
								final TextView view = new TextView(mContext);
								view.setText(classify.getValue());
								view.setId(k);
								view.setTextColor(Color.parseColor("#999999"));
								view.setBackgroundResource(R.drawable.selector_hotkey_red);
								view.setPadding(
										CommUtil.dip2px(mContext, 10),
										CommUtil.dip2px(mContext, 5),
										CommUtil.dip2px(mContext, 10),
										CommUtil.dip2px(mContext, 5));
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(chlid_fenlei_key_content==null){return;}
										for (int j = 0; j < chlid_fenlei_key_content.getChildCount(); j++) {
											TextView textView = (TextView) chlid_fenlei_key_content
													.getChildAt(j);
											if (textView.getId() == v.getId()) {
												textView.setSelected(true);
												// With parent "A" and child id 12 named "B", the
												// text becomes "A>B" and the tag "12".
												tvFenLei.setText(s.getValue()+">"+classify.getValue());
												tvFenLei.setTag(classify.getId()+"");
											} else {
												textView.setSelected(false);
											}
										}
									}
								});
								chlid_fenlei_key_content.addView(view, lp);
								// Selecting and clicking the first child sets tvFenLei as soon as
								// a parent is chosen.
								if (k == 0) {
									view.setSelected(true);
									view.performClick();
								}
							}
						} else {
							textView.setSelected(false);
						}
					}
				}
			});
			fenlei_key_content.addView(view, lp);
			// Clicking the first parent at build time starts the chain, so tvFenLei already holds
			// its first child before the user taps anything.
			if (i == 0) {
				view.setSelected(true);
				view.performClick();
			}
			i++;
		}
		// Reapplies the window's settings after the chips are added.
		update();
	}

	/**
	 * 添加价格数据
	 */
	private void addPrivceFlowLayout() {
		addLableFlowLayout(prices, price_key_content,PRICE_TYPE);
	}
	private void addLableFlowLayout(final List<String> strs,final XCFlowLayout flowLayout,final int type) {
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = CommUtil.dip2px(mContext, 5);
		lp.rightMargin = CommUtil.dip2px(mContext, 5);
		lp.topMargin = CommUtil.dip2px(mContext, 5);
		lp.bottomMargin = CommUtil.dip2px(mContext, 5);
		int i = 0;
		for (final String s : strs) {
			final TextView view = new TextView(mContext);
			view.setText(s);
			view.setId(i);
			view.setTextColor(Color.parseColor("#999999"));
			// Only non-empty labels get the selectable background.
			if(!TextUtils.isEmpty(s)){
				view.setBackgroundResource(R.drawable.selector_hotkey_red);
			}
			view.setPadding(CommUtil.dip2px(mContext, 10),
					CommUtil.dip2px(mContext, 5),
					CommUtil.dip2px(mContext, 10),
					CommUtil.dip2px(mContext, 5));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(s)){
						for (int j = 0; j < flowLayout.getChildCount(); j++) {
							TextView textView = (TextView) flowLayout.getChildAt(j);
							if (textView.getId() == v.getId()) {
								textView.setSelected(true);
								if(type==PRICE_TYPE){
								tvPrice.setText(s);
								tvPrice.setTag(s);
								}else if(type==SHIYONG_TYPE){
									tvShiYong.setText(s);
									// Each stage label maps to a short key for the callback; "全部"
									// maps to an empty string, and a label outside this list
									// leaves the previous tag.
									if("全部".equals(s)){
										tvShiYong.setTag("");
										}else if("0-1岁".equals(s)){
											tvShiYong.setTag("0-1");
										}else if("1-2岁".equals(s)){
											tvShiYong.setTag("1-2");
										}else if("2-3岁".equals(s)){
											tvShiYong.setTag("2-3");
										}else if("孕妈".equals(s)){
											tvShiYong.setTag("p");
										}else if("辣妈".equals(s)){
											tvShiYong.setTag("h");
										}
								}
							} else {
								textView.setSelected(false);
							}
						}
					}
				}
			});
			flowLayout.addView(view, lp);
			// The first chip is only marked selected, not clicked, so tvPrice and tvShiYong keep
			// no tag from this code until the user taps a chip.
			if (i == 0) {
				view.setSelected(true);
			}
			i++;
		}
	}
	/**
	 * 适用阶段数据
	 */
	private void addShiYongJieDuanFlowLayout() {
		addLableFlowLayout(jieduans, shiyong_key_content,SHIYONG_TYPE);
	}

	public void showPopup(View v) {
		showAsDropDown(v, 0, 0);
	}

	public void dismissPopup() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_alpha) {
			dismiss();
		} else if (v.getId() == R.id.btnConfirm) {
			// A tag never set arrives as null.
			String priceID = (String) tvPrice.getTag();
			String classifyId = (String) tvFenLei.getTag();
			String shiYongID = (String) tvShiYong.getTag();
			// Without a callback, confirm leaves the popup open.
			if (callBack != null) {
				callBack.callBack(classifyId, priceID, shiYongID);
				dismiss();
			}
		}
	}

	public interface ACallBack {
		public abstract void callBack(String classify_id, String price_key_id,String jieduan_key_id);
	}
}

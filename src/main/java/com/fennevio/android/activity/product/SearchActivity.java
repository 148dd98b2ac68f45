/*
 * Search entry screen: each edit of the keyword field posts the current text with the selected
 * search type and shows the returned goods names in place of the hot-keyword area. Clearing the
 * field brings the hot keywords back. A popup picks search type 1 or 2. The search button and each
 * hot-keyword tag open SearchResultActivity with a "keyword" extra, while tapping a tip opens
 * GoodDetailActivity for that good's id. tips_data is shared between the tips callback that fills
 * it and the tip-list click listener that indexes into it.
 */
package com.fennevio.android.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.SearchTypeAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.bean.Good;
import com.fennevio.android.bean.SearchType;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BaseActivity {
	private LinearLayout inpout_root;// EText输入框
	private LinearLayout go_back;
	private RelativeLayout type;// 选择商品类型的按钮
	private TextView type_text;// 选择商品类型
	private PopupWindow popupWindow;
	private EditText key_edit;
	private TextView go_search;
	private LinearLayout hotkey_root;
	private XCFlowLayout hotkey_content;// 热门搜索
	/**
	 * Last submitted keyword; it starts as null, which setText shows as empty text.
	 */
	private String key;
	private ImageView delet;
	ListView list_group;
	List<SearchType> groups;
	private ListView search_tips;
	/**
	 * Starts at 1, matching the first popup entry; the popup only sets 1 or 2.
	 */
	private int search_type = 1;// 搜索类型
	/**
	 * Latest tips response; click positions index into it because the tip adapter is built from
	 * the same list in the same order.
	 */
	private List<Good> tips_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		initView();
	}

	private void initView() {
		inpout_root = (LinearLayout) findViewById(R.id.inpout_root);
		go_back = (LinearLayout) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		type = (RelativeLayout) findViewById(R.id.type);
		type.setOnClickListener(this);
		type_text = (TextView) findViewById(R.id.type_text);
		key_edit = (EditText) findViewById(R.id.key_edit);
		// Runs before the watcher is added, so it triggers no tips request and never reaches
		// delet, which is still unassigned at this point.
		key_edit.setText(key);
		key_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every non-empty change sends a new tips request with the current search type.
				if (s.length() > 0) {
					delet.setVisibility(View.VISIBLE);
					getTips( search_type, s.toString());
				} else {
					delet.setVisibility(View.GONE);
					// With empty text the tips list is hidden and the hot-keyword area shown
					// again.
					search_tips.setVisibility(View.GONE);
					hotkey_root.setVisibility(View.VISIBLE);
				}
			}
		});
		delet = (ImageView) findViewById(R.id.delet);
		delet.setOnClickListener(this);
		go_search = (TextView) findViewById(R.id.go_search);
		go_search.setOnClickListener(this);

		hotkey_content = (XCFlowLayout) findViewById(R.id.hotkey_content);
		hotkey_root = (LinearLayout) findViewById(R.id.hotkey_root);
		search_tips = (ListView) findViewById(R.id.search_tips);
		search_tips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int goodsId = tips_data.get(position).getGoods_id();
				GoodDetailActivity.active(SearchActivity.this, goodsId);
			}
			
		});
		// Hot keywords are fetched once per screen creation.
		getHotSearch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.type:
			showchoose(inpout_root);
			break;
		case R.id.delet:
			// Setting empty text fires afterTextChanged, which hides the delete icon and the tips
			// list.
			key_edit.setText("");
			key = "";
			break;
		case R.id.go_search:
			// Searches with the field's text as is, even when it is empty.
			key = key_edit.getText().toString();
			Intent i=new Intent(this,SearchResultActivity.class);
			i.putExtra("keyword", key);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	private void showchoose(View parent) {
		// The popup and its two-entry list are built on first show and reused afterwards.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.act_store_distance_list, null);
			list_group = (ListView) view
					.findViewById(R.id.myreport_top_grouplist);
			// 初始化数据
			groups = new ArrayList<SearchType>();
			SearchType s1=new SearchType();
			s1.setType_id(1);
			s1.setType_name("宝贝");
			groups.add(s1);
			SearchType s2=new SearchType();
			s2.setType_id(2);
			s2.setType_name("实体店");
			groups.add(s2);
			
			
			SearchTypeAdapter groupAdapter = new SearchTypeAdapter(this, groups);
			list_group.setAdapter(groupAdapter);

			popupWindow = new PopupWindow(view);
			popupWindow.setWidth(CommUtil.dip2px(this, 100));
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		popupWindow.showAsDropDown(parent);
		// The item listener is reattached on every show; each pick closes the popup and updates
		// the type.
		list_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Changing the type refetches tips for any text already typed.
				search_type=groups.get(position).getType_id();
				type_text.setText(groups.get(position).getType_name());
				if(key_edit.getText().toString().length()>0){
					getTips(search_type,key_edit.getText().toString());
				}
			}
		});
	}

	private void getHotSearch() {
		NewApiClient.getInstance().get(Constant.HOTSEARCH_URL, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// A null result leaves the hot-keyword area empty.
				if (result == null) {
					return;
				}
				// 每个热门关键词一个标签，点击即搜索该词
				List<Classify> keys = new ArrayList<Classify>();
				// Each array element string becomes one tag; on a parse error the tags parsed
				// before it are still shown.
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						Classify c = new Classify();
						c.setValue(arr.getString(i));
						keys.add(c);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommUtil.showXCFlowLayoutByClassify(SearchActivity.this, hotkey_content, keys,
						R.drawable.selector_hotkey_red, new CommUtil.UtilCallBack() {
							@Override
							public <T> void back(T t) {
								Intent i = new Intent(SearchActivity.this, SearchResultActivity.class);
								// The callback gets the tapped tag's Classify, whose value is the
								// keyword string.
								i.putExtra("keyword", ((Classify) t).getValue());
								startActivity(i);
							}
						});
			}
		});
	}

	/**
	 * 按搜索类型取关键词提示，显示在热门搜索的位置
	 */
	private void getTips( int type,String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", String.valueOf(type));
		map.put("keyword", key);
		NewApiClient.getInstance().post(Constant.GETTIPS_URL, map, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				// The response is ignored if the field has been cleared meanwhile, so a late
				// answer can't hide the hot keywords that clearing brought back.
				if (list == null || key_edit.length() == 0) {
					return;
				}
				// Stored before the adapter is swapped so that click positions always match the
				// list being shown.
				tips_data = list;
				List<String> names = new ArrayList<String>();
				for (Good g : list) {
					names.add(g.getGoods_name());
				}
				search_tips.setAdapter(new ArrayAdapter<String>(SearchActivity.this,
						android.R.layout.simple_list_item_1, names));
				search_tips.setVisibility(View.VISIBLE);
				hotkey_root.setVisibility(View.GONE);
			}
		});
	}

}

/*
 * Lists goods by id on order confirmation, fetching each good's details from the server whenever a
 * row is drawn. The image, name and price are filled in when the reply arrives. The goods id set
 * as the text view's tag ties each reply to the row it was requested for.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennevio.android.R;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.entity.GoodDeatilEntity;
import com.fennevio.android.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewConfirmGoodAdapter extends BaseAdapter {
	public Activity mContext;
	public List<String> mGoodIdList;
	private int[] mGoodsNumber;
	private boolean hideNext;
	public NewConfirmGoodAdapter(Activity context,
			List<String> list, int[] goodsNum ) {
		mContext = context;
		mGoodIdList = list;
		mGoodsNumber = goodsNum;
	}

	@Override
	public int getCount() {
		return mGoodIdList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodIdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_confirmorder, null);
			holder = new ViewHolder();
			holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
			holder.tv_good_desc = (TextView) convertView.findViewById(R.id.tv_good_desc);
			holder.tv_price_and_count = (TextView) convertView.findViewById(R.id.tv_price_and_count);
			holder.next = (ImageView) convertView.findViewById(R.id.next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow is only ever hidden here and never shown again.
		if(hideNext){
			holder.next.setVisibility(View.GONE);
		}
		final ViewHolder _holder = holder;
		// A new request is posted on every getView call, rebinds during scrolling included, so
		// each redraw costs one call for the goods_id at this position.
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", mGoodIdList.get(position));
		// The row is tagged with its goods id, so a reply that comes after the row was reused for
		// other goods leaves it alone.
		_holder.tv_good_desc.setTag(mGoodIdList.get(position));
		NewApiClient.getInstance().post("http://www.shop-backend.example/App/GetGoodsDtl", params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// A null reply leaves the row unchanged. Otherwise JsonUtil strips the reply's
				// head and tail before Gson maps the rest to GoodDeatilEntity.
				if(result != null){
					String gsonStr = JsonUtil.getStrByDeleteHeadAndTail(result);
					Gson g = new Gson();
					GoodDeatilEntity gde =  g.fromJson(gsonStr, GoodDeatilEntity.class);
					// This compares the id at the captured position with the row's current tag. If
					// the row was rebound to another good since the request, they differ and the
					// reply is dropped.
					if(gde != null && mGoodIdList.get(position).equals(_holder.tv_good_desc.getTag())){
						// The image path from the reply is appended straight to the host, with no
						// slash added.
						String imgUrl  ="http://www.shop-backend.example"+gde.getPic();
						ImageLoader.getInstance().displayImage(imgUrl, _holder.iv_good,MyApplication.commOptionsCache);
						String goodName = gde.getGoods_name();
						_holder.tv_good_desc.setText(goodName);
						double price = gde.getGoods_localprice();
						// The price double is printed by plain concatenation, so 12.5 shows as "¥
						// 12.5" and 12 as "¥ 12.0", each followed by two spaces.
						_holder.tv_price_and_count.setText("¥ "+price+"  ");
				}
				}
			
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_good;
		public TextView tv_good_desc;
		public TextView tv_price_and_count;
		public ImageView next;
	}

}

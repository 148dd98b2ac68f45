/*
 * Binds one cart group's goods to rows with a check box, image, name, price and quantity stepper,
 * keeping the group's Carts totals in step with them. Checking or unchecking a good adds or
 * removes its subtotal and quantity from the Carts. Changing the quantity of a checked good shifts
 * the totals by the difference. After either change the row's total views are rewritten and the
 * IShoppingCartItem listener, if set, is told. The Carts and the two total views belong to the
 * parent row and are shared with the parent adapter's select-all logic.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Carts;
import com.fennevio.android.bean.Good;
import com.fennevio.android.view.AddSubtractView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<Good> mList;
	private Carts father;
	private TextView allmoneyView,allQuantity;
	private Map<Integer, Boolean> checked;

	public ShoppingCartItemAdapter(Context context,
			List<Good> list, TextView moneyView,TextView quantityView,Carts father) {
		super();
		this.mContext = context;
		this.mList = list;
		this.allmoneyView = moneyView;
		this.allQuantity=quantityView;
		this.father=father;
		checked = new HashMap<Integer, Boolean>();
		// Each position starts as false here, while getView reads the check state from the goods
		// themselves.
		for (int i = 0; i < list.size(); i++) {
			checked.put(i, false);
		}

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Good getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void changeData(List<Good> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_cart_good_list, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.iv_good = (ImageView) convertView
					.findViewById(R.id.iv_good);
			holder.tv_good_desc = (TextView) convertView
					.findViewById(R.id.tv_good_desc);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			holder.addSubtractView = (AddSubtractView) convertView
					.findViewById(R.id.add_subtract_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The previous bind's listener is taken off, and the box is set from the model before this
		// row's listener is attached, so binding changes no good and no total.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(mList.get(position).isChecked());// 重新设置ListView的条目勾选状态
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mList.get(position).setChecked(isChecked);
				// Uses the stored subtotal, so a good with subtotal 25.0 and quantity 2 moves the
				// totals by 25.0 and 2 in the chosen direction.
				if (isChecked) {
					father.setAmount(father.getAmount()
							+ mList.get(position).getSubtotal());
					father.setQuantity(father.getQuantity()
							+ mList.get(position).getQuantity());
				} else {
					father.setAmount(father.getAmount()
							- mList.get(position).getSubtotal());
					father.setQuantity(father.getQuantity()
							- mList.get(position).getQuantity());
				}
				allmoneyView.setText("￥" + father.getAmount());
				allQuantity.setText("共" + father.getQuantity() + "件");
				if (ishoppingCartItem != null) {
					ishoppingCartItem.checkCallBack();
				}
			}
		});
		// The good's image path is appended to a fixed base address and loaded with the app's
		// shared cache options.
		String imgUrl = "http://www.shop.example/" + mList.get(position).getGoods_image();
		ImageLoader.getInstance().displayImage(imgUrl, holder.iv_good, MyApplication.commOptionsCache);
		String goods_name = mList.get(position).getGoods_name();
		holder.tv_good_desc.setText(goods_name);
		double price = mList.get(position).getPrice();
		holder.tv_price.setText("￥" + String.valueOf(price));

		holder.addSubtractView.setData(mList.get(position).getQuantity());
		holder.addSubtractView.setCallBack(new AddSubtractView.CallBack() {

			@Override
			public void onCount(int num) {
				// The subtotal follows the new count whether or not the good is checked.
				mList.get(position).setSubtotal(mList.get(position).getPrice()*num);
				if (mList.get(position).isChecked()) {// 如果该商品已被勾选
					// The change is measured from the old quantity, so setQuantity has to come
					// after it. At price 12.5, going from 2 to 3 adds 12.5 and 1, and going from 2
					// to 1 subtracts 12.5 and 1.
					father.setAmount(father.getAmount()
							+ (num - mList.get(position).getQuantity())
							* mList.get(position).getPrice());
					father.setQuantity(father.getQuantity()
							+ (num - mList.get(position).getQuantity()));

				}
				allmoneyView.setText("￥" + father.getAmount());
				allQuantity.setText("共" + father.getQuantity() + "件");
				mList.get(position).setQuantity(num);
				
				if (ishoppingCartItem != null) {
					ishoppingCartItem.checkCallBack();
				}
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		private CheckBox checkBox;
		private ImageView iv_good;
		private TextView tv_good_desc;
		private TextView tv_price;
		private AddSubtractView addSubtractView;

	}

	/**
	 * Marks every good and rebinds. Because getView sets each box with no listener attached, this
	 * changes no totals, and the caller must recompute them.
	 */
	public void checkedAll(boolean isChecked) {
		for (Good good : mList) {
			good.setChecked(isChecked);
		}
		notifyDataSetChanged();

	}

	public interface IShoppingCartItem {
		public void checkCallBack();
	}

	private IShoppingCartItem ishoppingCartItem;

	/**
	 * The parent adapter passes its shared relay here right after construction, before the list
	 * view gets this adapter.
	 */
	public void setIshoppingCartItem(IShoppingCartItem ishoppingCartItem) {
		this.ishoppingCartItem = ishoppingCartItem;
	}
}

/*
 * Shows a shopping cart as one row per cart group, each row holding a nested list of its goods
 * driven by its own ShoppingCartItemAdapter. The child adapter writes selection and quantity
 * changes straight into the shared Carts object and the row's total views. It then signals through
 * an IShoppingCartItem that this adapter relays to the IShoppingCar given by setShoppingCar. A
 * row's select-all box recomputes that group's totals from its goods. Its buy button first re-adds
 * each checked good to the cart on the server, then opens the order-confirmation screen for the
 * group.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.ConfirmOrderActivity;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.bean.Carts;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseAdapter {

	private Context mContext;
	private List<Carts> mList;
	private ShoppingCartItemAdapter scia;
	private Map<Integer, Double> map;
	private MyProgressLoadingDialog mLoadingDialog;
	private ShoppingCartItemAdapter.IShoppingCartItem ishoppingCartItem;

	List<Integer> goodIds;
	private int cartItems;
	private int addedItems;

	public ShoppingCartAdapter(Context context, List<Carts> list) {
		super();
		this.mContext = context;
		this.mList = list;
		map = new HashMap<Integer, Double>();
		mLoadingDialog = new MyProgressLoadingDialog(mContext);
		// Built once, so every child adapter shares one relay; shoppingCar is read when the event
		// fires, so setShoppingCar may be called after construction.
		ishoppingCartItem = new ShoppingCartItemAdapter.IShoppingCartItem() {
			@Override
			public void checkCallBack() {
				if (shoppingCar != null) {
					shoppingCar.checkCallBack();
				}

			}
		};
	}

	private IShoppingCar shoppingCar;

	public void setShoppingCar(IShoppingCar shoppingCar) {
		this.shoppingCar = shoppingCar;
	}

	private void changeDate(List<Carts> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return mList != null && mList.size() != 0 ? mList.size():0;
		}

	@Override
	public Carts getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_cart, null);
			holder = new ViewHolder();
			holder.listview = (ListView) convertView
					.findViewById(R.id.good_listView);
			holder.allcheck = (CheckBox) convertView.findViewById(R.id.allcheck);
			holder.all_menny = (TextView) convertView
					.findViewById(R.id.all_menny);
			holder.all_count = (TextView) convertView
					.findViewById(R.id.all_count);
			holder.buynow = (TextView) convertView.findViewById(R.id.buynow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new child adapter is built on every bind, so the scia field only refers to the adapter
		// of the row bound last.
		scia = new ShoppingCartItemAdapter(mContext,
				mList.get(position).getGoods(), holder.all_menny,
				holder.all_count, mList.get(position));
		scia.setIshoppingCartItem(ishoppingCartItem);
		holder.listview.setAdapter(scia);
		
		if (holder.listview != null) {
			// Sizes the nested list to the total height of its children, so each good is laid out
			// within the row.
			CommUtil.setListViewHeightBasedOnChildren(holder.listview);
			holder.listview
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							DialogUtil.showDeletDialog((Activity) mContext,
									new DialogUtil.DialogCallBack() {
										@Override
										public void callBack(String message) {

										}
									});
							return false;
						}
					});
			holder.listview.setTag(position);
		}

		// The box is set from the cart while no listener is attached, so binding a recycled row
		// changes neither its goods nor its totals; the listener acts on this row's own goods.
		final ShoppingCartItemAdapter rowAdapter = scia;
		holder.allcheck.setOnCheckedChangeListener(null);
		holder.allcheck.setChecked(mList.get(position).isAllChecked());
		holder.allcheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// checkedAll rebinds the goods with their box listeners detached, so the
						// child adapter adds nothing to the totals; they are rebuilt here from
						// zero instead.
						rowAdapter.checkedAll(isChecked);
						mList.get(position).setAllChecked(isChecked);
						double amount = 0;
						int count_Quantity = 0;
						mList.get(position).setAmount(amount);
						mList.get(position).setQuantity(count_Quantity);
						// Unchecking leaves both totals at zero. Checking sums price times
						// quantity over all goods: goods at 10.0 x 2 and 5.5 x 1 give amount 25.5
						// and quantity 3.
						if (isChecked) {
							for (int i = 0; i < mList.get(position).getGoods().size(); i++) {
								int quantity = mList.get(position).getGoods().get(i)
										.getQuantity();
								count_Quantity += quantity;
								double subtotal = mList.get(position).getGoods()
										.get(i).getPrice()
										* quantity;
								amount += subtotal;
							}
							mList.get(position).setAmount(amount);
							mList.get(position).setQuantity(count_Quantity);
						}
						// Rebinding redraws the row, so the totals just stored appear in all_menny
						// and all_count.
						notifyDataSetChanged();
					}
				});
		holder.all_menny.setText("￥" + mList.get(position).getAmount());
		holder.all_count.setText("共" + mList.get(position).getQuantity() + "件");

		holder.buynow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// goodIds, cartItems and addedItems are adapter fields, so a press on another row resets
				// the counters in use.
				goodIds = new ArrayList<Integer>();
				cartItems = 0;
				addedItems = 0;
				// Each checked good is posted on its own; cartItems counts the requests and
				// goodIds collects their goods ids in list order.
				for (final Good g : mList.get(position).getGoods()) {
					// 找到选中的商品
					if (g.isChecked()) {
						cartItems++;
						goodIds.add(g.getGoods_id());
						addCart(g.getSpec_id(), g.getQuantity(),
								new HavedAddCart() {
									@Override
									public void add(boolean added) {
										// A failed add leaves addedItems below cartItems, so the
										// order screen does not open for that press.
										if(added){
											addedItems++;
										}
										// The order screen opens once every checked good has been
										// added.
										if (addedItems == cartItems) {
											// The store id comes from the good whose reply
											// completes the count.
											goConfirmOrder(g.getStore_id(),goodIds);
										}

									}
								});
					}

				}
				// An empty goodIds means no good in this group was checked, so no request was
				// sent.
				if (goodIds.size() < 1) {
					Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ListView listview;
		private CheckBox allcheck;
		private TextView all_menny;
		private TextView all_count;
		private TextView buynow;
	}

	public interface IShoppingCar {
		public void checkCallBack();
	}
	
	interface ItemChange{
		public void change(double value);
	}
	interface HavedAddCart{
		public void add(boolean added);
	}

	/**
	 * Sends one good's spec id and quantity as strings to the add-to-cart endpoint. The callback
	 * gets success when JsonUtil finds an ok object in the reply; a null from it counts as
	 * failure.
	 */
	private void addCart(final int spec_id, final int mCount,final HavedAddCart addcart) {
		Map<String,String> params = new HashMap<>();
		params.put("spec_id",String.valueOf(spec_id));
		params.put("quantity",String.valueOf(mCount));
		NewApiClient.getInstance().post(Constant.ADD_CART, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				addcart.add(JsonUtil.getOkJSONObject(result) != null);
			}
		});
	}

	/**
	 * Opens the confirmation screen for one store with the ids of the goods to order.
	 */
	public void goConfirmOrder(int store_id,List<Integer> goods_ids) {
		
		ConfirmOrderActivity.active(mContext, store_id, goods_ids);

	}
}

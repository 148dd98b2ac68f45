/*
 * Shows a right-anchored filter popup with a top menu of three rows: all categories, price and
 * brand. Price opens a price list with a typed-range footer, and brand opens a brand list. All
 * three ListViews share one ClassAdapter, so whichever list is visible gets its rows when addData
 * swaps in a new array. backPrevious restores the top rows and the main header. Showing dims the
 * host Activity window to 0.6 alpha, and the dismiss override sets it back to 1. initView runs in
 * the constructor because the listeners, showPopup and backPrevious all use the views it looks up.
 */
package com.fennevio.android.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.util.ToastUtil;

public class ChossesPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The order here matters: mFristOnItemClickListener branches on positions 1 and 2, and
     * position 0 matches neither branch, so clicking it leaves the menu as it is.
     */
    private String[] strs = {"全部分类", "价格", "品牌"};
    /**
     * Passed whole to the adapter; the price click handler indexes this same array with the
     * clicked position.
     */
    private String[] prices = {"全部", "0-299", "300-599", "600-999", "1000-1499", "1500-2299", "2300-3099", "3100-12899"};
    private String[] brands = {"全部", "惠氏奶粉", "雅培奶粉", "美素佳儿奶粉", "诺优能奶粉", "贝因美奶粉", "多美滋奶粉", "多美滋奶粉", "可瑞康奶粉", "飞鹤奶粉", "伊利奶粉", "雅士利奶粉"};
    private Activity mContext;
    private ImageView backImg;
    private TextView midTv;
    private ListView mFristListView;
    private ListView mPriceListView;
    private ListView mProductListView;
    /**
     * One adapter instance backs all three lists, so the rows every list sees are whatever array
     * addData received last.
     */
    private ClassAdapter mAdapter;
    private RelativeLayout parentLayout;//主菜单布局
    private RelativeLayout childLayout;//分组布局
    private EditText startPriceEt;//价格开始输入框
    private EditText endPriceEt;//价格结束输入框
    private TextView allTv;//全部
    private Button confirmBtn;//确定

    public ChossesPopupWindow(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Desc:初始化视图布局
     */
    public void initView() {
        // Inflated with a null root; the popup's size comes from setWidth and setHeight below, not
        // from the layout root.
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.popu_chosses_layout, null);
        setContentView(mainView);

        parentLayout = (RelativeLayout) mainView.findViewById(R.id.parent_relative_layout);
        childLayout = (RelativeLayout) mainView.findViewById(R.id.child_relative_layout);
        //返回
        backImg = (ImageView) mainView.findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);

        //中间文本
        midTv = (TextView) mainView.findViewById(R.id.tv_mid);

        //listView列表
        mFristListView = (ListView) mainView.findViewById(R.id.listview_frist);
        mPriceListView = (ListView) mainView.findViewById(R.id.listview_price);
        mProductListView = (ListView) mainView.findViewById(R.id.listview_product);
        View footer = LayoutInflater.from(mContext).inflate(R.layout.listview_price_footer_view, null);
        // The footer is added before setAdapter so it shows under the price rows; its EditTexts
        // and button are looked up in the footer, not in mainView. It is no selectable row.
        mPriceListView.addFooterView(footer, null, false);

        startPriceEt = (EditText) footer.findViewById(R.id.et_start_price);
        endPriceEt = (EditText) footer.findViewById(R.id.et_end_price);
        confirmBtn = (Button) footer.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);

        mPriceListView.setVisibility(View.GONE);
        mProductListView.setVisibility(View.GONE);
        mAdapter = new ClassAdapter();
        mFristListView.setAdapter(mAdapter);
        mPriceListView.setAdapter(mAdapter);
        mProductListView.setAdapter(mAdapter);
        mFristListView.setOnItemClickListener(mFristOnItemClickListener);
        mPriceListView.setOnItemClickListener(mPriceOnItemClickListener);
        mProductListView.setOnItemClickListener(mProductOnItemClickListener);

        /*设置页面主体*/
        Window window = mContext.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This sets alpha on the host Activity window, not the popup; dismiss() sets it back to 1.
        lp.alpha = 0.6F;


        // Width is 90% of the display width, and height is the display height minus the status bar
        // offset; for example a 1080x1920 display with a 72 px status bar gives 972 x 1848.
        int width = (int) (defaultDisplay.getWidth() * 0.9);
        int heigth = defaultDisplay.getHeight() - getStatusBarHeight();
        this.setWidth(width);
        this.setHeight(heigth);
        this.setBackgroundDrawable(new ColorDrawable());
        // The 0.6 alpha only takes effect once the attributes are written back here; showPopup
        // sets it again before each show.
        window.setAttributes(lp);


        // Focusable so the price footer EditTexts can receive keyboard input.
        this.setFocusable(true);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the previous mode, so only ADJUST_RESIZE remains in
        // effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        update();
    }

    private AdapterView.OnItemClickListener mFristOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Price branch: hide the top list, show the price list, load prices into the shared
            // adapter, then switch from the main header to the child header titled price.
            if (position == 1) {  // 点击价格
                mFristListView.setVisibility(View.GONE);
                mPriceListView.setVisibility(View.VISIBLE);
                mAdapter.addData(prices);

                // The flag is read in getView, which runs on the relayout that addData scheduled,
                // so setting it after addData still affects the new rows.
                mAdapter.isHideRightTv(true);

                parentLayout.setVisibility(View.GONE);
                childLayout.setVisibility(View.VISIBLE);

                midTv.setText("价格");
            } else if (position == 2) {  // 点击品牌
                mFristListView.setVisibility(View.GONE);
                // The price list is hidden explicitly as well, so only the brand list is visible
                // whichever list was open before.
                mPriceListView.setVisibility(View.GONE);
                mProductListView.setVisibility(View.VISIBLE);

                mAdapter.addData(brands);

                mAdapter.isHideRightTv(true);

                parentLayout.setVisibility(View.GONE);
                childLayout.setVisibility(View.VISIBLE);

                midTv.setText("品牌");
            }
        }
    };

    private AdapterView.OnItemClickListener mPriceOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
            // Positions map straight onto prices because the footer was added as non-selectable;
            // picking a row returns to the top menu.
            String s = prices[positon];
            backPrevious();
        }
    };
    private AdapterView.OnItemClickListener mProductOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * Holds the array given to the last addData call and builds rows from it, reusing recycled row
     * views through a ViewHolder stored in the view tag.
     */
    public class ClassAdapter extends BaseAdapter {

        private String[] strs;

        private boolean mIsHide;

        /**
         * Keeps the caller's array reference and notifies every attached list to redraw.
         */
        public void addData(String[] strs) {
            this.strs = strs;

            notifyDataSetChanged();
        }

        /**
         * getView acts on this only when it is true, by hiding rightTv; a false value leaves the
         * row's current visibility as it is.
         */
        public void isHideRightTv(boolean isHide) {
            mIsHide = isHide;
        }

        @Override
        public int getCount() {
            // A null or empty array yields 0 rows, so a list shows nothing before its first
            // addData.
            int count = 0;
            if ((strs != null) && !(strs.length <= 0)) {
                count = strs.length;
            }
            return count;
        }

        @Override
        public String getItem(int position) {
            // The position must lie in 0..getCount()-1; the array is indexed without a check.
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View conventView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its two TextViews cached in a ViewHolder tag, so
            // findViewById runs once per inflated row rather than on every bind.
            if (conventView == null) {
                conventView = LayoutInflater.from(mContext).inflate(R.layout.item_listivew_chosses, null);
                viewHolder = new ViewHolder();
                viewHolder.nameTv = (TextView) conventView.findViewById(R.id.tv_name);
                viewHolder.rightTv = (TextView) conventView.findViewById(R.id.tv_right);
                conventView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) conventView.getTag();
            }

            if (mIsHide) {
                viewHolder.rightTv.setVisibility(View.GONE);
            }

            String name = getItem(position);
            viewHolder.nameTv.setText(name);

            return conventView;
        }

        /**
         * Caches the row's name and right-side TextViews for reuse by getView.
         */
        public class ViewHolder {
            public TextView nameTv;
            private TextView rightTv;
        }

    }

    /**
     * @Tilte: showPopup
     * @Description: 显示poppupWindow
     */
    public void showPopup(View v) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // Dim again, because a previous dismiss reset the alpha to 1.
        lp.alpha = 0.6F;
        mContext.getWindow().setAttributes(lp);
        // Gravity.RIGHT with a y offset of 20 places the popup against the right edge of the
        // window that holds v, 20 px down.
        showAtLocation(v, Gravity.RIGHT, 0, 20);
        // The top level is restored after showing, so each show starts from strs whatever list
        // was open before.
        backPrevious();
    }

    /**
     * @Tilte: dismissPopup
     * @Description: 收起poppup
     */
    public void dismissPopup() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The Activity is undimmed after the popup itself closes; dismissPopup reaches this
        // through dismiss as well.
        super.dismiss();
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1F;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Desc:获取手机状态栏高地
     */
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        // The top of the decor view's visible display frame is used as the status bar height,
        // which only holds once the Activity window has been laid out.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    @Override
    public void onClick(View v) {
        if (v == backImg) {
            backPrevious();
        } else if (v == confirmBtn) {
            String startPrice = startPriceEt.getText().toString().trim();
            String endPrice = endPriceEt.getText().toString().trim();
            // Both trimmed fields must be non-empty; the text is not parsed, so any two non-blank
            // entries close the price level.
            if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                backPrevious();
            } else {
                ToastUtil.showToast(mContext, "请输入价格", Toast.LENGTH_LONG);
            }


        }
    }


    /**
     * Resets to the top level: main header shown, child header hidden, only the first list
     * visible, the menu rows reloaded and the hide flag cleared. It is called from the back image,
     * a price pick, a valid confirm and showPopup.
     */
    private void backPrevious() {
        parentLayout.setVisibility(View.VISIBLE);
        childLayout.setVisibility(View.GONE);

        mFristListView.setVisibility(View.VISIBLE);
        mPriceListView.setVisibility(View.GONE);
        mProductListView.setVisibility(View.GONE);

        mAdapter.addData(strs);

        mAdapter.isHideRightTv(false);
    }
}

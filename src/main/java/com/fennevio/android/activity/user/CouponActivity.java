/*
 * Shows the user's coupons in three swipeable tabs, each holding its own ListView inflated from
 * the same layout and hosted by a ViewPager. onCreate builds the cursor image, the tab titles and
 * the pager in that order, because the page-change listener reads offset and bmpW when it is
 * constructed. Selecting a page, by swipe or by tapping a title, slides the cursor, recolours the
 * titles and calls getData for that index. getData fetches from one of three URLs and fills the
 * matching list. A long press on any list opens a confirm dialog, and the delete request it sends
 * reloads the current tab when it replies.
 */
package com.fennevio.android.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.CouponsAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Coupon;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    private boolean flag;
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private LinearLayout coupon_content;
    private ViewPager viewPager;
    private TextView coupon_all_title;
    private TextView coupon_overdue_title;
    private TextView coupon_invalid_title;
    private ImageView imageView;
    private View viewPending;
    private View viewFollow;
    private View viewFinish;
    private ListView listViewAll;
    private ListView listViewOverdue;
    private ListView listViewInvalid;
    private List<View> views;
    private List<View> titles;

    private MyProgressLoadingDialog loading;
    /**
     * Left margin in pixels that centres the cursor bitmap inside one third of the screen width;
     * set in InitImageView.
     */
    private int offset = 0;
    /**
     * Index of the selected tab. onPageSelected uses it as the cursor animation's start point, and
     * the retry and delete paths reload this tab.
     */
    private int currIndex = 0;
    /**
     * Width in pixels of the cursor bitmap decoded from coupon_tip_bg.
     */
    private int bmpW;
    private static final int ALL = 0;
    private static final int OVERDUE = 1;
    private static final int INVALID = 2;

    private CouponsAdapter mAdapter;
    /**
     * The list most recently handed to an adapter by setAdapterDate; all three long-click
     * listeners pass this same list to deleteDialog, whichever tab they belong to.
     */
    private List<Coupon> mTasks;
    private List<Coupon> coupons;
    protected ArrayList<Coupon> invalids;
    protected ArrayList<Coupon> overdus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon);

        // The back button and the retry button both send clicks to onClick below.
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("优惠券");
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);
        loading = new MyProgressLoadingDialog(this);
        coupon_content = (LinearLayout) findViewById(R.id.coupon_content);

        // InitImageView must run before InitViewPager, because MyOnPageChangeListener's field
        // initializers compute the tab spacing from offset and bmpW at construction time; in the
        // other order both would still be 0.
        InitImageView();
        InitTextView();
        InitViewPager();
        // Fetches the first tab's coupons so the page shown at start has data.
        getData(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_title_goback:
                finish();
                break;
            case R.id.comm_fail_tryagain:
                // Retry reloads whichever tab is selected, using the currIndex kept by
                // onPageSelected.
                getData(currIndex);
                break;
        }

    }

    /**
     * Inflates couponsa_list three times so each tab has its own ListView. The order in which
     * pages are added to views (all, overdue, invalid) is the index that getData uses to pick both
     * the URL and the list.
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Passing null as the root inflates a detached view; MyViewPagerAdapter attaches it to the
        // pager when the page is needed.
        viewPending = inflater.inflate(R.layout.couponsa_list, null);
        viewFollow = inflater.inflate(R.layout.couponsa_list, null);
        viewFinish = inflater.inflate(R.layout.couponsa_list, null);

        listViewAll = (ListView) viewPending.findViewById(R.id.coupon_listview);
        listViewOverdue = (ListView) viewFollow.findViewById(R.id.coupon_listview);
        listViewInvalid = (ListView) viewFinish.findViewById(R.id.coupon_listview);

        listViewAll.setOnItemLongClickListener(mAllOnItemLongClickListener);
        listViewOverdue.setOnItemLongClickListener(mOverdueOnItemLongClickListener);
        listViewInvalid.setOnItemLongClickListener(mInvalidOnItemLongClickListener);

        views.add(viewPending);
        views.add(viewFollow);
        views.add(viewFinish);
        // The adapter keeps this same list, so the three page views are reused rather than
        // inflated again.
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
    }

    /**
     * Title i gets a listener that moves the pager to page i, which then goes through
     * onPageSelected. The order of titles must match the page order, because onPageSelected
     * recolours titles.get(0), get(1) and get(2) by position.
     */
    private void InitTextView() {
        titles = new ArrayList<View>();
        coupon_all_title = (TextView) findViewById(R.id.coupon_all_title);
        coupon_overdue_title = (TextView) findViewById(R.id.coupon_overdue_title);
        coupon_invalid_title = (TextView) findViewById(R.id.coupon_invalid_title);
        titles.add(coupon_all_title);
        titles.add(coupon_overdue_title);
        titles.add(coupon_invalid_title);

        coupon_all_title.setOnClickListener(new MyOnClickListener(0));
        coupon_overdue_title.setOnClickListener(new MyOnClickListener(1));
        coupon_invalid_title.setOnClickListener(new MyOnClickListener(2));
    }

    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.title_cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.coupon_tip_bg).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the cursor in the first third: a 1080 px screen and a 120 px bitmap give (360 -
        // 120) / 2 = 120 px on each side.
        offset = (screenW / 3 - bmpW) / 2;
        Matrix matrix = new Matrix();
        // The matrix only shifts where the image is drawn; later moves are done by
        // TranslateAnimation, measured from this starting point.
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Tap handler for one tab title; holds the page index it selects.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * Slides the cursor and reloads data when a page is selected. one is the distance between
     * neighbouring cursor positions, about a third of the screen after integer rounding: with
     * offset 120 and bmpW 120, one = 360 and two = 720.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            TextView t0 = (TextView) titles.get(0);
            TextView t1 = (TextView) titles.get(1);
            TextView t2 = (TextView) titles.get(2);
            // Animates from the old tab's x to the new tab's x, both measured from the matrix
            // start; going from tab 0 to tab 2 with one = 360 animates from 0 to 720. currIndex
            // has to be read here, before the next line overwrites it.
            animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            // Fill-after keeps the cursor drawn at the end position, since the animation does not
            // move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
            // Each case highlights its own title, greys the other two and fetches that tab's
            // coupons, so every page change starts a fresh network load.
            switch (arg0) {
                case 0:
                    t0.setTextColor(getResources().getColor(R.color.couponlist_title));
                    t1.setTextColor(getResources().getColor(R.color.couponlist_title_no));
                    t2.setTextColor(getResources().getColor(R.color.couponlist_title_no));
                    getData(0);
                    break;
                case 1:
                    t0.setTextColor(getResources().getColor(R.color.couponlist_title_no));
                    t1.setTextColor(getResources().getColor(R.color.couponlist_title));
                    t2.setTextColor(getResources().getColor(R.color.couponlist_title_no));
                    getData(1);
                    break;
                case 2:
                    t0.setTextColor(getResources().getColor(R.color.couponlist_title_no));
                    t1.setTextColor(getResources().getColor(R.color.couponlist_title_no));
                    t2.setTextColor(getResources().getColor(R.color.couponlist_title));
                    getData(2);
                    break;
            }
        }
    }

    /**
     * Serves the fixed page views. instantiateItem adds the stored view and returns that same view
     * as the page key, so isViewFromObject can compare by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view when the pager drops the page; instantiateItem adds the same
            // instance again later.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Hides both the content and failure views and shows the loading dialog, then requests
     * urls[position]; position must be 0 to 2, or the array access throws. On reply, a null result
     * or a null list from JsonUtil shows the failure view. Otherwise the content view is shown and
     * the list at that index is filled.
     */
    private void getData(int position) {
        CommUtil.hideView(coupon_content);
        CommUtil.hideView(comm_fail_content);
        loading.start();
        String[] urls = {Constant.GETCOUNPON_URL, Constant.GETCOUNPONGQ_URL, Constant.GETCOUNPONWX_URL};
        // The lists are fixed when the request starts, so the reply fills the tab that asked for
        // it even if the user has switched tabs since.
        final ListView[] lists = {listViewAll, listViewOverdue, listViewInvalid};
        final int p = position;
        NewApiClient.getInstance().get(urls[p], new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                loading.stop();
                List<Coupon> list = result == null ? null : JsonUtil.<Coupon>getListFromString(result, Coupon.class);
                if (list == null) {
                    CommUtil.showFailView(coupon_content, comm_fail_content);
                    return;
                }
                CommUtil.showContentView(coupon_content, comm_fail_content);
                setAdapterDate(lists[p], list);
            }
        });
    }

    /**
     * An empty or null list returns before anything changes, so the ListView keeps whatever
     * adapter it had and mTasks still refers to the earlier list.
     */
    private void setAdapterDate(ListView view, List<Coupon> tasks) {
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        mTasks = tasks;
        // A new adapter is built on each load rather than updating an existing one.
        mAdapter = new CouponsAdapter(this, tasks);
        view.setAdapter(mAdapter);
    }

    // 长点击开始
    private AdapterView.OnItemLongClickListener mAllOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        // Reads the item from the pressed list's own adapter and passes its coupon_sn as the id to
        // delete. Returning false leaves the long press unconsumed.
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Coupon coupon = (Coupon) arg0.getItemAtPosition(position);
            String id = coupon.getCoupon_sn();
            deleteDialog(id, position, mTasks);
            return false;
        }
    };
    private AdapterView.OnItemLongClickListener mOverdueOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Coupon coupon = (Coupon) arg0.getItemAtPosition(position);
            String id = coupon.getCoupon_sn();
            deleteDialog(id, position, mTasks);
            return false;
        }
    };
    private AdapterView.OnItemLongClickListener mInvalidOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Coupon coupon = (Coupon) arg0.getItemAtPosition(position);
            String id = coupon.getCoupon_sn();
            deleteDialog(id, position, mTasks);
            return false;
        }
    };

    /**
     * Shows a confirm dialog and returns at once, before the user answers; the value returned is
     * whatever the flag field holds at that moment.
     */
    private boolean deleteDialog(final String id, int position, List<Coupon> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定删除?");
        // Only the positive button acts: it sends the delete request for the captured id.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                deleteCoupon(id);
            }
        });
        // The cancel handler is empty; AlertDialog closes itself when a button is pressed.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return flag;

    }

    /** 删除后重新加载当前页 */
    private void deleteCoupon(String id) {
        // Appends the id to DELETE_COUPON and sends it as a GET. Whatever the reply, the loading
        // dialog stops and the selected tab reloads; the reply's content is not examined.
        loading.start();
        NewApiClient.getInstance().get(Constant.DELETE_COUPON + id, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                loading.stop();
                getData(currIndex);
            }
        });
    }

}

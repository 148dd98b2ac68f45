/*
 * Hosts three ShiQuChannelFragment pages, for channels 1 to 3, in a CustomViewPager, with three
 * buttons acting as tabs. The starting channel is read from the "index" int extra and defaults to
 * 1 when the intent has no extras. Both the button clicks and the start-up path go through
 * changeChannel, which maps channel n to page n−1 and gives the matching button the selected color
 * and the others the unselected color.
 */
package com.fennevio.android.activity.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.FragmentViewPagerAdapter;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.fragment.ShiQuChannelFragment;
import com.fennevio.android.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 拾趣频道页面
 */
public class ShiQuChannelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order matters: the fragment at index i serves channel i+1, which changeChannel relies on
     * when it picks the page.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    //标题栏
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;

    private RelativeLayout comm_fail_content;
    private Button btn1, btn2, btn3;
    private int colorP, colorN;//选中，未选中颜色
    private CustomViewPager customViewPager;
    private FragmentViewPagerAdapter fragmentPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shiqu_channel);
        int channel = 1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If extras exist but lack "index", getInt returns 0, which changeChannel ignores, so
            // the pager stays on its first page and no button is colored.
            channel = bundle.getInt("index");
        }
        colorP = getResources().getColor(R.color.color_ef6775);//选中
        colorN = getResources().getColor(R.color.color_606060);//未选中
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        setGoBack();
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("拾趣");
        //频道按钮
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        customViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        addFragment();
        // The adapter is built only after addFragment has filled the list, so the pager starts
        // with all three pages.
        fragmentPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), customViewPager, fragments);
        customViewPager.setAdapter(fragmentPagerAdapter);
        // Runs after the adapter is set, so setCurrentItem can move to a page that exists.
        changeChannel(channel);
    }

    private void addFragment() {

        fragments.add(new ShiQuChannelFragment(1));
        fragments.add(new ShiQuChannelFragment(2));
        fragments.add(new ShiQuChannelFragment(3));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                changeChannel(1);
                break;
            case R.id.button2:
                changeChannel(2);
                break;
            case R.id.button3:
                changeChannel(3);
                break;
            default:
                break;
        }
    }

    /**
     * Channels outside 1 to 3 fall to the default branch and change neither the colors nor the
     * page.
     */
    private void changeChannel(int channel) {
        switch (channel) {
            case 1:
                btn1.setBackgroundColor(colorP);
                btn2.setBackgroundColor(colorN);
                btn3.setBackgroundColor(colorN);
                // Passing false switches to the page at once instead of scrolling smoothly to it.
                customViewPager.setCurrentItem(0, false);
                break;
            case 2:
                btn1.setBackgroundColor(colorN);
                btn2.setBackgroundColor(colorP);
                btn3.setBackgroundColor(colorN);
                customViewPager.setCurrentItem(1, false);
                break;
            case 3:
                btn1.setBackgroundColor(colorN);
                btn2.setBackgroundColor(colorN);
                btn3.setBackgroundColor(colorP);
                customViewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }

}

/*
 * Lets the user confirm a region before opening the product screen. On creation it asks
 * LocationUtil for the device position. The callback stores the located province, city and
 * district in the MyApplication singleton and shows the district on btnCity. A CityPickerWidget
 * listener copies the picked province, city and area into three TextViews. The confirm click reads
 * those TextViews, and for one picker combination btnCity, to build the region_name extra for
 * ProductMainActivity, then closes this screen.
 */
package com.fennevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.util.LocationUtil;
import com.fennevio.android.view.citypicker.CityPickerWidget;

public class LocationActivity extends BaseActivity {

    /**
     * Used as both the key and the value of the extra added in onClick.
     */
    public static final String FROM_MAIN = "from_main";
    private CityPickerWidget pickerWidget;
    private Button btnConfirm;
    private Button btnCity;
    private TextView comm_title_name;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location);
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("定位");
        ((RelativeLayout) findViewById(R.id.comm_title_goback)).setVisibility(View.GONE);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        pickerWidget = (CityPickerWidget) findViewById(R.id.citypicker);
        btnCity = (Button) findViewById(R.id.btnCity);
        tvProvince = (TextView) findViewById(R.id.tvProvince);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvArea = (TextView) findViewById(R.id.tvArea);
        btnConfirm.setOnClickListener(this);
        // initData runs after every view is bound, because both listeners it registers write into
        // btnCity and the three TextViews.
        initData();
    }

    private void initData() {
        LocationUtil.getInstance().init(this, false, 100);
        LocationUtil.getInstance().requestLocation(new LocationUtil.LocationListener() {

            @Override
            public void callback(double la, double lo, String city, String province, String district) {
                // An empty or null province counts as a failed fix: the shared MyApplication
                // fields keep their old values and only the button text changes.
                if (TextUtils.isEmpty(province)) {
                    btnCity.setText("定位失败");
                } else {
                    MyApplication.getInstance().district = district;
                    MyApplication.getInstance().city = city;
                    MyApplication.getInstance().province = province;
                    btnCity.setText(district);
                }
            }
        });
        // Each selection copies the widget's three current levels into the TextViews; onClick
        // reads the region from these views, not from the widget.
        pickerWidget.setOnSelectingListener(new CityPickerWidget.OnSelectingListener() {
            @Override
            public void selected(boolean selected) {
                tvProvince.setText(pickerWidget.getProvince());
                tvCity.setText(pickerWidget.getCity());
                tvArea.setText(pickerWidget.getArea());
            }
        });

    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnConfirm:
                Intent intent = new Intent(this, ProductMainActivity.class);
                intent.putExtra(FROM_MAIN, FROM_MAIN);
                // Only when the three TextViews hold exactly these strings is btnCity's text sent
                // as region_name. That text is the located district, the failure text, or the
                // button's starting text if no location callback has run yet.
                if ("北京市".equals(tvProvince.getText().toString()) && "县".equals(tvCity.getText().toString()) && "密云县".equals(tvArea.getText().toString())) {
                    intent.putExtra("region_name", btnCity.getText().toString());
                } else {
                    intent.putExtra("region_name", tvArea.getText().toString());
                }
                startActivity(intent);
                // finish() removes this screen, so going back from ProductMainActivity does not
                // return here.
                finish();
                break;
        }
    }
}

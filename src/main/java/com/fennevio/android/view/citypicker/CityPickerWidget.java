package com.fennevio.android.view.citypicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fennevio.android.R;
import com.fennevio.android.view.wheel.OnWheelChangedListener;
import com.fennevio.android.view.wheel.WheelView;
import com.fennevio.android.view.wheel.adpter.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Province, city and area (county or district) wheels. Turning a wheel refills the wheels to its
 * right from their first item and then calls the selecting listener. The picker starts at
 * 北京市 / 县 / 密云县, the combination LocationActivity takes for an untouched picker.
 * The regions come from the asset citypicker_cities.json, an array of
 * [province, [[city, [area, ...]], ...]] (GB/T 2260, revision 2014-10, from the npm package
 * gb2260 0.6.0, MIT; the placeholder "市辖区" entries of the area level and the provinces
 * without cities there, 台湾省, 香港 and 澳门, are left out). A city without areas (东莞市,
 * 中山市, ...) gives an empty area.
 */
public class CityPickerWidget extends LinearLayout {

	private static final String ASSET = "citypicker_cities.json";

	/**
	 * These are shared by all pickers and loaded once per process. They are parallel: sCities[p]
	 * holds the cities of sProvinces[p], and sAreas[p][c] the areas of sCities[p][c].
	 */
	private static String[] sProvinces;
	private static String[][] sCities;
	private static String[][][] sAreas;

	private final WheelView mProvinceWheel;
	private final WheelView mCityWheel;
	private final WheelView mAreaWheel;
	private OnSelectingListener mSelectingListener;

	public interface OnSelectingListener {
		/** selected: the wheels show a province, a city and an area. */
		void selected(boolean selected);
	}

	public CityPickerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.citypicker_layout, this);
		mProvinceWheel = (WheelView) findViewById(R.id.citypicker_province);
		mCityWheel = (WheelView) findViewById(R.id.citypicker_city);
		mAreaWheel = (WheelView) findViewById(R.id.citypicker_area);
		loadRegions(context);
		mProvinceWheel.setViewAdapter(new ArrayWheelAdapter(context, sProvinces));
		// Fills the city and area wheels for province 0. No listener is set yet, so nothing is
		// reported.
		showCities();
		// A new city adapter starts at index 0 without firing the city listener, so showCities
		// calls showAreas itself.
		mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showCities();
			}
		});
		mCityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showAreas();
			}
		});
		mAreaWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifySelected();
			}
		});
		// Each setCurrentItem fires the listener that refills the wheels to its right, so
		// province, city and area must be set in this order. indexOf falls back to index 0 for a
		// missing name.
		int province = indexOf(sProvinces, "北京市");
		mProvinceWheel.setCurrentItem(province);
		int city = indexOf(sCities[province], "县");
		mCityWheel.setCurrentItem(city);
		mAreaWheel.setCurrentItem(indexOf(sAreas[province][city], "密云县"));
	}

	public void setOnSelectingListener(OnSelectingListener listener) {
		mSelectingListener = listener;
	}

	public String getProvince() {
		return item(sProvinces, mProvinceWheel);
	}

	public String getCity() {
		// The wheel's index picks from the current province's cities; item() gives "" when the
		// list is empty.
		return item(sCities[mProvinceWheel.getCurrentItem()], mCityWheel);
	}

	public String getArea() {
		return item(sAreas[mProvinceWheel.getCurrentItem()][mCityWheel.getCurrentItem()], mAreaWheel);
	}

	/** Province, city and area separated by spaces, e.g. "广东省 深圳市 南山区". */
	public String getCity_string() {
		// A city without areas ends in a trailing space, with the area "".
		return getProvince() + " " + getCity() + " " + getArea();
	}

	/** "a": province, "b": city, "c": area. */
	public Map<String, String> getCity_map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("a", getProvince());
		map.put("b", getCity());
		map.put("c", getArea());
		return map;
	}

	private void showCities() {
		mCityWheel.setViewAdapter(new ArrayWheelAdapter(getContext(), sCities[mProvinceWheel.getCurrentItem()]));
		showAreas();
	}

	private void showAreas() {
		mAreaWheel.setViewAdapter(new ArrayWheelAdapter(getContext(),
				sAreas[mProvinceWheel.getCurrentItem()][mCityWheel.getCurrentItem()]));
		notifySelected();
	}

	private void notifySelected() {
		if (mSelectingListener != null) {
			// An empty area, as for 东莞市, reports false.
			mSelectingListener.selected(!TextUtils.isEmpty(getArea()));
		}
	}

	/** The wheel's current item, or "" when the wheel has no items. */
	private static String item(String[] items, WheelView wheel) {
		// A new adapter resets the wheel to 0, so the index stays within the array it was set
		// from.
		return items.length == 0 ? "" : items[wheel.getCurrentItem()];
	}

	private static int indexOf(String[] items, String name) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}

	private static synchronized void loadRegions(Context context) {
		// sProvinces is assigned last, so a non-null value means sCities and sAreas are filled
		// too.
		if (sProvinces != null) {
			return;
		}
		try {
			InputStream in = context.getAssets().open(ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The asset is read whole and decoded as UTF-8 before parsing.
			JSONArray provinces = new JSONArray(out.toString("UTF-8"));
			String[] names = new String[provinces.length()];
			String[][] cities = new String[names.length][];
			String[][][] areas = new String[names.length][][];
			for (int p = 0; p < names.length; p++) {
				JSONArray province = provinces.getJSONArray(p);
				names[p] = province.getString(0);
				JSONArray cityArray = province.getJSONArray(1);
				cities[p] = new String[cityArray.length()];
				areas[p] = new String[cityArray.length()][];
				for (int c = 0; c < cityArray.length(); c++) {
					JSONArray city = cityArray.getJSONArray(c);
					cities[p][c] = city.getString(0);
					JSONArray areaArray = city.getJSONArray(1);
					areas[p][c] = new String[areaArray.length()];
					for (int a = 0; a < areaArray.length(); a++) {
						areas[p][c][a] = areaArray.getString(a);
					}
				}
			}
			sCities = cities;
			sAreas = areas;
			sProvinces = names;
		} catch (IOException e) {
			// A missing or malformed asset throws from the constructor. sProvinces stays null, so
			// the next picker tries to load again.
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}

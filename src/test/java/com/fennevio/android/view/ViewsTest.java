package com.fennevio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.view.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private Activity activity;
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void gridItemPositionsLeaveOutTheHeaderRow() {
		GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(activity, null);
		grid.setNumColumns(2);
		grid.addHeaderView(new TextView(activity));
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				got.add(String.valueOf(position));
			}
		});
		grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 400, 800);

		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(400, grid.getChildAt(0).getWidth());
		grid.performItemClick(grid.getChildAt(1), 1, -1);
		grid.performItemClick(grid.getChildAt(3), 3, 1);
		assertEquals("[1]", got.toString());
	}

	@Test
	public void flowLayoutWrapsToANewLine() {
		XCFlowLayout flow = new XCFlowLayout(activity, null);
		for (int i = 0; i < 3; i++) {
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(100, 50);
			lp.setMargins(10, 10, 10, 10);
			flow.addView(new View(activity), lp);
		}
		flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 300, flow.getMeasuredHeight());

		assertEquals(140, flow.getMeasuredHeight());
		assertEquals(130, flow.getChildAt(1).getLeft());
		assertEquals(10, flow.getChildAt(2).getLeft());
		assertEquals(80, flow.getChildAt(2).getTop());
	}

	@Test
	public void birthDialogHandsBackThePickedDate() {
		ChangeBirthDialog dialog = new ChangeBirthDialog(activity);
		dialog.setDate(2015, 3, 29);
		dialog.show();
		dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
			@Override
			public void onClick(String year, String month, String day) {
				got.add(year + "-" + month + "-" + day);
			}
		});
		// February 2015 has 28 days, so the 29th becomes the 28th.
		((WheelView) dialog.findViewById(R.id.wheel_birth_month)).setCurrentItem(1);
		dialog.findViewById(R.id.btn_birth_sure).performClick();

		assertEquals("[2015-2-28]", got.toString());
		assertFalse(dialog.isShowing());
	}
}

package com.fennevio.android.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fennevio.android.R;
import com.fennevio.android.bean.GoodItems;

@RunWith(RobolectricTestRunner.class)
public class CommentOrderAdapterTest {

	private static GoodItems item(int recId) {
		GoodItems g = new GoodItems();
		g.setRec_id(recId);
		g.setGoods_name("奶瓶" + recId);
		return g;
	}

	@Test
	public void ratingSetsEvaluationAndTextIsKeptByRecIdAcrossRecycledRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<GoodItems> items = new ArrayList<GoodItems>();
		items.add(item(11));
		items.add(item(22));
		CommentOrderAdapter adapter = new CommentOrderAdapter(activity, items);
		ListView parent = new ListView(activity);

		View row = adapter.getView(0, null, parent);
		((RatingBar) row.findViewById(R.id.ratingbar)).setRating(1);
		((EditText) row.findViewById(R.id.et_content)).setText("质量一般");

		// the same row view now shows the second goods
		row = adapter.getView(1, row, parent);
		((RatingBar) row.findViewById(R.id.ratingbar)).setRating(2);
		((EditText) row.findViewById(R.id.et_content)).setText("很好用");

		assertEquals("1", items.get(0).getEvaluation());
		assertEquals("2", items.get(1).getEvaluation());
		assertEquals("质量一般", adapter.getMap().get(11));
		assertEquals("很好用", adapter.getMap().get(22));

		// showing the first goods again brings back its own rating and text
		row = adapter.getView(0, row, parent);
		assertEquals(1f, ((RatingBar) row.findViewById(R.id.ratingbar)).getRating(), 0f);
		assertEquals("质量一般", ((EditText) row.findViewById(R.id.et_content)).getText().toString());
	}
}

/*
 * Shows one post of the "拾趣圈" circle, identified by the "id" extra, as a list whose header holds
 * the post's details and pictures and whose rows are its comments. onCreate builds the views and
 * then sends the detail, view-count and comment requests together, so their callbacks may arrive
 * in any order. The detail callback fills the header, stores shiQuBean and only then requests the
 * pictures. Like, comment and forward clicks need a logged-in user. Returning from a comment
 * screen with request code 200 reloads the comments.
 */
package com.fennevio.android.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.activity.ImagePagerActivity;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.adapter.ShiQuCommentAdapter;
import com.fennevio.android.adapter.ZanAdapter;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.api.NewConstant;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.ShiQuComment;
import com.fennevio.android.entity.SQEntity;
import com.fennevio.android.entity.SqCommentEntity;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.DateTimeUtils;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.XCFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles clicks on the like, comment and forward views itself, and it also handles
 * clicks on list items.
 */
public class ShiQuDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ShiQuDetailActivity";
	private BaseActivity mContext;
	private RelativeLayout comm_title_goback, comm_fail_content;
	private TextView comm_title_name;

	private GridView gvZan;
	private ImageView ivAvatar;
	private TextView tvName, tvTime, tvTitle, tvContent, tvTaolun, tvZan;

	private PullToRefreshListView mListView;
	/**
	 * This is the list first handed to the adapter. getCommentDetail replaces this reference with
	 * each newly parsed list and passes that list to update, so the old list is never changed in
	 * place.
	 */
	private List<SqCommentEntity.Content> mSqCommentList = new ArrayList<SqCommentEntity.Content>();

	private String mShiQuId;

	private ShiQuCommentAdapter shiQuCommentAdapter;

	private int pageIndex = 1;
	/**
	 * This stays null until the detail response parses to a non-null entity. zan reads it to work
	 * out the like count it shows.
	 */
	private SQEntity.ContentEntity shiQuBean;
	private XCFlowLayout xcFlowLayout;
	private XCFlowLayout xcfContentImages;
	private ImageClick imageClick;
	private TextView tvpinglun;
	/**
	 * Read from the extras and passed unchanged to ShiQuPublishActivity when replying to a
	 * comment. getInt gives 0 when the key is absent.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shiqu_detail);
		mContext = this;
		// 获取传递过来的ID
		Bundle bundle = getIntent().getExtras();
		// Without extras there is no post id to request, so the screen closes. finish does not
		// stop onCreate, so the else branch is what keeps the rest from running.
		if (bundle == null) {
			finish();
		} else {
			mShiQuId = bundle.getString("id");
			flag = bundle.getInt("flag");
			// The header is inflated without a parent and added to the list, so the post details
			// scroll together with the comments.
			View headerView = getLayoutInflater().inflate(
					R.layout.act_shiqu_detail_content, null);

			imageClick = new ImageClick();

			shiQuCommentAdapter = new ShiQuCommentAdapter(this,
					mSqCommentList, imageClick);
			// Both comment callbacks send a logged-out user to login first. A reply opens the
			// publish screen with type 2 and request code 200, so the comments reload on return.
			shiQuCommentAdapter.setCommentListtener(new ShiQuCommentAdapter.ICommentListtener() {
				@Override
				public void clickZan(ShiQuComment bean) {
					if (!MyApplication.getInstance().isLogin()) {
						LoginActivity.active(mContext);
					} else {
						Toast.makeText(mContext, "评论点赞", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void clickPingLun(ShiQuComment bean) {
					if (!MyApplication.getInstance().isLogin()) {
						LoginActivity.active(mContext);
					} else {
						Intent intent = new Intent(mContext, ShiQuPublishActivity.class);
						intent.putExtra("flag", flag);
						intent.putExtra("type", 2);
						startActivityForResult(intent, 200);
					}
				}

			});
			// findView must run first because it assigns mListView, which the next lines use. The
			// header is added before setAdapter, which older ListView versions require.
			findView();
			findHeaderView(headerView);
			mListView.getRefreshableView().addHeaderView(headerView);
			mListView.setAdapter(shiQuCommentAdapter);
			mListView.setOnItemClickListener(this);
			// The dialog is shown here and started again in getData. The detail response and the
			// comment response each stop it.
			mLoadingDialog.show();
			getData();
			addScan();
			getCommentDetail();
		}

	}

	private void findHeaderView(View v) {
		gvZan = (GridView) v.findViewById(R.id.gridView);
		gvZan.setAdapter(new ZanAdapter(this));
		ivAvatar = (ImageView) v.findViewById(R.id.iv_header);
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvTime = (TextView) v.findViewById(R.id.tv_create_time);
		tvTitle = (TextView) v.findViewById(R.id.title);
		tvContent = (TextView) v.findViewById(R.id.tv_content);
		tvTaolun = (TextView) v.findViewById(R.id.tv_taolun);
		tvpinglun = (TextView) v.findViewById(R.id.tv_pinglun);

		tvZan = (TextView) v.findViewById(R.id.tv_zan);
		tvZan.setOnClickListener(this);
		tvpinglun.setOnClickListener(this);
		xcfContentImages = (XCFlowLayout) v.findViewById(R.id.xcf_content);
		// Removes any children declared in the layout, so the flow holds only the pictures that
		// initImages adds.
		xcfContentImages.removeAllViews();
	}

	private void initImages() {
		// Each picture is a quarter of the screen width minus 20. For example, a width of 1080
		// gives 270, minus 20 is 250, plus 5 px margins on each side is 260, so four pictures take
		// 1040 and fit in one row.
		int width = (MyApplication.getInstance().getScreenWidth() / 4);
		width = width-20;
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		params.setMargins(5, 5, 5, 5);
		Map<String, String> map = new HashMap<String, String>();
		map.put("sq_id", mShiQuId);
		NewApiClient.getInstance().post("http://www.shop.example/App/GetSqPicData",
				map, new NewApiCallback() {
					@Override
					public void onResulst(String result) {
						try {
							if (result != null) {
								// The response is read as an array of objects, and each object's
								// picture_url path is added to the site root. A JSONException ends
								// the loop, so pictures already added stay and the later ones are
								// skipped.
								JSONArray arr = new JSONArray(result);
								for (int i = 0; i < arr.length(); i++) {
									JSONObject jObj = arr.getJSONObject(i);
									final String url = "http://www.shop.example"
											+ jObj.getString("picture_url");
									ImageView imageView = new ImageView(mContext);
									imageView.setLayoutParams(params);
									imageView.setScaleType(ImageView.ScaleType.FIT_XY);
									// Each picture opens the pager with only its own URL at index
									// 0, so the viewer does not page through the post's other
									// pictures.
									imageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent i = new Intent(mContext, ImagePagerActivity.class);
											String[] urls = new String[]{url};
											i.putExtra("images", urls);
											i.putExtra("image_index", 0);
											mContext.startActivity(i);
										}
									});
									ImageLoader.getInstance()
											.displayImage(url,
													imageView,
													MyApplication.commOptionsCache);
									xcfContentImages.addView(imageView);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void findView() {
		// 标题右侧按钮
		Button comm_title_right = (Button) findViewById(R.id.comm_title_right);
		comm_title_right.setText("转发");
		comm_title_right.setVisibility(View.VISIBLE);
		comm_title_right.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// 标题左侧返回按钮
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		setGoBack();
		// 消息按钮
		hideSmsBtn();
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("拾趣圈");

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Every handled click, forward included, sends a logged-out user to login instead.
		if (!MyApplication.getInstance().isLogin()) {
			LoginActivity.active(this);
		} else {
			switch (v.getId()) {
			case R.id.tv_zan:
				zan();
				break;
			case R.id.tv_pinglun:
				// Opens the comment screen with request code 200, so the comment list reloads when
				// it returns.
				Intent intent = new Intent(mContext,ShiQuCommentActivity.class);
				intent.putExtra("sq_id",mShiQuId);
				startActivityForResult(intent, 200);
				break;
			case R.id.comm_title_right:
				forward();
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode is checked. Comments reload for any resultCode, including a cancelled
		// comment screen.
		switch (requestCode) {
		case 200: // 评论后刷新评论列表
			Log.i(TAG, "200");
			getCommentDetail();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The offset of 2 covers the header rows placed before the first comment, headerView among
		// them. The click is only logged.
		Log.i(TAG, "position = " + (position - 2));
	}

	private void getCommentDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sq_id", mShiQuId);
		NewApiClient.getInstance().post(
				"http://www.shop.example/App/GetSqCommentDtl", params,
				new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (null != result) {
							// The array response is turned into a string by JsonUtil and parsed as
							// SqCommentEntity. A null or empty list leaves the comments already
							// shown, so a reload never clears them.
							String s = JsonUtil.JSONArrayToString(result);
							Gson g = new Gson();
							SqCommentEntity sqCommentEntity = g.fromJson(s,
									SqCommentEntity.class);
							List<SqCommentEntity.Content> commentList = sqCommentEntity.getArray();
							if (commentList != null && commentList.size() != 0) {
								mSqCommentList = commentList;
								shiQuCommentAdapter.update(mSqCommentList);
							}
						}
						// Stopped whatever the result, including a null response.
						mLoadingDialog.stop();

					}
				});
	}
	private void getData() {
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("sq_id", mShiQuId);
		NewApiClient.getInstance().post("http://www.shop.example/App/GetSqDtl",
				params, new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						// The dialog is stopped before parsing, so it closes even when no entity
						// results.
						mLoadingDialog.stop();
						String str = JsonUtil.getStingFromJSONArr(result);

						Gson g = new Gson();
						SQEntity.ContentEntity entity = g.fromJson(str,SQEntity.ContentEntity.class);
						System.out.println(result);
						if (entity != null) {
							shiQuBean = entity;
							tvName.setText(entity.getUser_nickname());
							tvTitle.setText(entity.getTitle());
							tvContent.setText(entity.getContent());
							// Counts are shown as a label plus the raw server string. For example,
							// agree "12" shows as "赞12".
							tvZan.setText("赞" + entity.getAgree());
							tvTaolun.setText("有" + entity.getComment() + "人正在讨论");
							ImageLoader.getInstance().displayImage(
									"http://www.shop.example" + entity.getUser_photo_url(),
											ivAvatar,MyApplication.commOptionsCache);
							try {
								// create_time is parsed as a long and formatted by DateTimeUtils.
								// If it is not numeric, the raw string is shown after the same
								// prefix.
								tvTime.setText("创建于"+DateTimeUtils.toStr2(Long.parseLong(entity.getCreate_time())));
							} catch (NumberFormatException e) {
								tvTime.setText("创建于" + entity.getCreate_time());
								e.printStackTrace();
							}
						}
						// Pictures are requested only once the detail response arrives, even when
						// the entity is null, which costs a second round trip.
						initImages();
					}
				});

	}

	private void forward() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sq_id", mShiQuId);
		params.put("user_id", MyApplication.getInstance().getLoginUserId());
		NewApiClient.getInstance().post("http://www.shop.example/App/AddZfCount",
				params, new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						if (result != null) {
							try {
								JSONObject jObj = new JSONObject(result);
								// A state of "1" shows the success toast and any other value shows
								// the failure toast. A missing state key throws JSONException,
								// which is only printed and shows no toast.
								if (jObj.getString("state").equals("1")) {
									CommUtil.t(ShiQuDetailActivity.this, "转发成功");
								} else {
									CommUtil.t(ShiQuDetailActivity.this, "转发失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void zan() {
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", mShiQuId);
		params.put("user_id", MyApplication.getInstance().getLoginUserId());
		// 详情没加载到时不知道原有赞数，只发送点赞
		if (shiQuBean != null) {
			// The new count is shown before the server answers. For example, agree "12" shows
			// "赞13". shiQuBean is not updated, so repeated taps keep showing 13.
			tvZan.setText("赞" + (Integer.parseInt(shiQuBean.getAgree()) + 1));
		}
		NewApiClient.getInstance().post(
				NewConstant.SHIQU_ADD_ZAN_COUNT, params,
				new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						// The response body is ignored; the callback only closes the dialog.
						mLoadingDialog.stop();
					}
				});
	}

	private void addScan() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sq_id", mShiQuId);
		// addScan runs from onCreate without a login check, so it sends whatever getLoginUserId
		// returns, even when no one is logged in.
		params.put("user_id", MyApplication.getInstance().getLoginUserId());
		NewApiClient.getInstance().post("http://www.shop.example/App/AddScanCount",
				params, new NewApiCallback() {

					@Override
					public void onResulst(String result) {
						// The response is not inspected, so this line prints for any callback.
						System.out.println("成功");
					}
				});
	}

	/**
	 * Passed to the comment adapter. It reads the clicked view's tag as the image URL and opens
	 * the pager at index 0 with only that URL.
	 */
	class ImageClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String url = (String) v.getTag();
			String[] imgUrls = new String[] { url };
			ImagePagerActivity.active(mContext, 0, imgUrls);
		}

	}

}

/*
 * Shows and edits the logged-in user's profile (portrait, nickname, gender, a link to the address
 * screen) and a baby record (name, birthday, one of three state choices). Each profile change
 * follows one chain: credentials are read from the "User" shared preferences, sendLogin posts them
 * and stores the parsed User in MyApplication, and only then saveData posts the change. On
 * success, refreshLoginUser logs in again and getData redraws the views from the fresh user.
 * Portrait changes go gallery or camera, then crop (startPhotoZoom), then upload (getImageToView),
 * with onActivityResult routing each step by request code. The phone field is filled only after
 * refreshLoginUser's login succeeds, and seBabydata sends it.
 */
package com.fennevio.android.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.http.RequestParams;
import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Baby;
import com.fennevio.android.bean.User;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.DateTimeUtils;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.ChangeBirthDialog;
import com.fennevio.android.view.CircleImageView;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类名：PersonalDataActivity 功能：个人资料信息
 */
public class PersonalDataActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private RelativeLayout personaldata_portrait, personaldata_nick,
			personaldata_sex, personaldata_address;
	private TextView personaldata_nick_text, personaldata_sex_text;
	private LinearLayout personaldata_content;
	private Button btn_wangzi, btn_gongzhu, btn_taier, btnConfirm;

	private EditText etName, etShengRi;

	private static final String IMAGE_FILE_NAME = "moblebabyusericon.jpg";
	/**
	 * The three request codes tell onActivityResult which step has returned: 0 for a gallery pick,
	 * 1 for a camera capture, 2 for the crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	private CircleImageView personaldata_portrait_img;

	private MyProgressLoadingDialog loading;

	private RelativeLayout comm_fail_content;
	private Button comm_fail_tryagain;

	/**
	 * Source image for the crop. It is set from the gallery result's data, or, before the camera
	 * starts, to the file the camera is told to write.
	 */
	private Uri picUri;

	/**
	 * Target file for the crop. startPhotoZoom creates a new one each time it runs, and
	 * getImageToView uploads it after the crop returns.
	 */
	private Uri ouputPic;

	/**
	 * Only the three choice buttons change this value (1, 2 or 3), and seBabydata sends it
	 * unchanged as "state".
	 */
	private int state = 1; // 默认为1 王子

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the views and the loading dialog must exist before getData uses them.
		// getData draws any cached user at once, and refreshLoginUser then logs in again and calls
		// getData a second time with fresh data and the phone number.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personaldata);
		initCommView();
		initContentView();
		getData();
		// 第一次登陆编辑
		refreshLoginUser();
	}

	private void initCommView() {
		btn_wangzi = (Button) findViewById(R.id.btn_wangzi);
		btn_gongzhu = (Button) findViewById(R.id.btn_gongzhu);
		btn_taier = (Button) findViewById(R.id.btn_taier);
		etName = (EditText) findViewById(R.id.etName);
		etShengRi = (EditText) findViewById(R.id.etShengRi);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("个人资料");
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);

		// Created here because getData, which calls loading.start, runs right after these init
		// methods.
		loading = new MyProgressLoadingDialog(this);

		btn_wangzi.setOnClickListener(this);
		btn_gongzhu.setOnClickListener(this);
		btn_taier.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		etShengRi.setOnClickListener(this);
	}

	private void initContentView() {
		personaldata_content = (LinearLayout) findViewById(R.id.personaldata_content);

		personaldata_portrait = (RelativeLayout) findViewById(R.id.personaldata_portrait);
		personaldata_portrait.setOnClickListener(this);

		personaldata_nick = (RelativeLayout) findViewById(R.id.personaldata_nick);
		personaldata_nick.setOnClickListener(this);

		personaldata_sex = (RelativeLayout) findViewById(R.id.personaldata_sex);
		personaldata_sex.setOnClickListener(this);

		personaldata_address = (RelativeLayout) findViewById(R.id.personaldata_address);
		personaldata_address.setOnClickListener(this);

		personaldata_portrait_img = (CircleImageView) findViewById(R.id.personaldata_portrait_img);

		personaldata_nick_text = (TextView) findViewById(R.id.personaldata_nick_text);

		personaldata_sex_text = (TextView) findViewById(R.id.personaldata_sex_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			seBabydata();
			break;
		case R.id.personaldata_portrait:// 上传头像
			showChooseUserIconDailog();
			break;
		case R.id.personaldata_nick:// 更改昵称
			DialogUtil.showEditNickDialog(this, new DialogUtil.DialogCallBack() {
				@Override
				public void callBack(String nickName) {
					updatNickName(nickName);
				}
			});
			break;
		case R.id.personaldata_sex: // 修改性别
			// The dialog's string value is parsed as an int, and any value other than 1 becomes 2,
			// so "2" or "0" both call changeSex(2).
			DialogUtil.showChooseSexDialog(this, MyApplication.getInstance().getLoginUser().getGender(), new DialogUtil.DialogCallBack() {

				@Override
				public void callBack(String value) {
					int s = Integer.valueOf(value);
					if (s == 1) {
						changeSex(1);
					} else {
						changeSex(2);
					}

				}
			});
			break;
		case R.id.personaldata_address: // 收货地址
			Intent intent = new Intent();
			intent.setClass(this, MyAddressActivity.class);
			startActivity(intent);
			break;
		// The three buttons act as one radio group: each selects itself, clears the other two and
		// records its number in state.
		case R.id.btn_wangzi:
			btn_wangzi.setSelected(true);
			btn_gongzhu.setSelected(false);
			btn_taier.setSelected(false);
			state = 1;
			break;
		case R.id.btn_gongzhu:
			btn_wangzi.setSelected(false);
			btn_gongzhu.setSelected(true);
			btn_taier.setSelected(false);
			state = 2;
			break;
		case R.id.btn_taier:
			btn_wangzi.setSelected(false);
			btn_gongzhu.setSelected(false);
			btn_taier.setSelected(true);
			state = 3;
			break;
		case R.id.etShengRi: // 选择生日
			final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(
					this);
			// The picker opens on a fixed preset date. The chosen date is written as
			// year-month-day, which is the text seBabydata later hands to DateTimeUtils.
			mChangeBirthDialog.setDate(2015, 3, 29);
			mChangeBirthDialog.show();
			mChangeBirthDialog
					.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

						@Override
						public void onClick(String year, String month,
								String day) {
							etShengRi.setText(year + "-" + month + "-" + day);
						}
					});

			break;
		case R.id.comm_fail_tryagain:
			// Retry repeats the same load sequence as onCreate.
			getData();
			refreshLoginUser();
			break;
		case R.id.comm_title_goback:
			finish();
			break;
		default:
			break;
		}
	}

	private void getData() {
		// Both panels are hidden first. If a cached user exists, the content panel is shown. If
		// there is no user and isLogin is false, the login screen opens and the failure panel is
		// shown. If there is no user but isLogin is true, neither branch runs, and the spinner
		// stays up until refreshLoginUser's login either reaches getData again or shows the
		// failure panel.
		loading.start();
		CommUtil.hideView(personaldata_content);
		CommUtil.hideView(comm_fail_content);
		if (MyApplication.getInstance().getLoginUser() != null) {
			loading.stop();
			CommUtil.showContentView(personaldata_content, comm_fail_content);
			User user = MyApplication.getInstance().getLoginUser();
			// The stored portrait value is a relative path appended to a fixed base address.
			String imgUrl = "http://www.babyshop.example/"+user.getPortrait();
			MyApplication.imageLoader.displayImage(imgUrl, personaldata_portrait_img,MyApplication.commOptionsNoCache);
			personaldata_nick_text.setText(user.getReal_name());
			// Gender 1 shows the male string, 2 the female string, and any other value leaves the
			// label empty.
			int sex = user.getGender();
			if (sex == 1) {
				personaldata_sex_text.setText(getString(R.string.sex_male));
			} else if (sex == 2) {
				personaldata_sex_text.setText(getString(R.string.sex_female));
			} else {
				personaldata_sex_text.setText("");
			}
		} else if (!MyApplication.getInstance().isLogin()) {
			// 跳转到登录界面（已登录时等 refreshLoginUser() 重新登录取得用户资料）
			loading.stop();
			LoginActivity.active(this);
			CommUtil.showFailView(personaldata_content, comm_fail_content);
			MyApplication.getInstance().setUser(null);
		}
	}

	/**
	 * 
	 * 功能：实现拍照更换头像求
	 * 
	 * @see com.fennevio.android.base.BaseActivity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip every step, but the superclass is still called for all results.
		if (resultCode != RESULT_CANCELED)
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				if (data != null) {
					picUri = data.getData();
					startPhotoZoom(picUri);
				} else {
					Toast.makeText(this, "图片不可用", Toast.LENGTH_SHORT).show();
				}

				break;
			case CAMERA_REQUEST_CODE: // 处理拍照后返回的数据
				// The returned intent is not read here; the capture was written to picUri, which
				// was set before the camera started.
				startPhotoZoom(picUri);
				break;
			case RESULT_REQUEST_CODE: // 处理裁剪后的数据
				getImageToView(ouputPic);
				break;

			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 功能：裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Each crop gets a new timestamped file. The value is null if the picture directory cannot
		// be created.
		ouputPic = getOutputMediaFileUri();
		// The crop is square (aspect 1:1) and 340 by 340 pixels. With return-data false and an
		// output extra, the JPEG is written to ouputPic instead of coming back as a bitmap in the
		// result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("uri", uri);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 输出图片的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 340); // 裁剪图片宽高
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", false);
		intent.putExtra("output", ouputPic);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 
	 * 功能：上传头像
	 * 
	 * @param picUri
	 */
	private void getImageToView(Uri picUri) {
		try {
			System.out.println(picUri.getPath());
			// The crop output is a file Uri, so its path names the local file that goes into the
			// multipart body.
			File file = new File(picUri.getPath());
			loading.start();
			RequestParams param = new RequestParams();
			// The upload sends no field map, only this multipart body, which saveData receives as
			// its files argument.
			param.addBodyParameter("portrait", file);
			if (MyApplication.getInstance().getLoginUser() != null) {
				// Stored credentials default to empty strings. The upload runs only inside
				// loginSuccess, so a failed login shows the failure panel and nothing is sent.
				String userName = getSharedPreferences("User", MODE_PRIVATE).getString("user_name", "");
				String password = getSharedPreferences("User", MODE_PRIVATE).getString("password", "");
				sendLogin( userName, password, new ILoginListener() {
					@Override
					public void loginSuccess() {
						saveData(null, param);
					}
				});
			} else {
				// 跳转到登陆界面
				loading.stop();
				LoginActivity.active(this);
				MyApplication.getInstance().setUser(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 功能：设置选择头像dialog
	 */
	private void showChooseUserIconDailog() {
		// The item index picks the source: 0 opens the gallery picker, and 1 starts the camera.
		final String[] items = new String[] { "选择本地图片", "拍照" };
		new AlertDialog.Builder(this).setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*");
							intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							picUri = getOutputMediaFileUri();
							// The camera writes the full image to picUri, and the
							// CAMERA_REQUEST_CODE branch later crops that same Uri.
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
									picUri);
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 
	 * 功能：修改昵称
	 * 
	 * @param nickName
	 */
	public void updatNickName(String nickName) {
		// Same login-then-save chain as the gender and portrait changes, with the new name sent as
		// "real_name".
		loading.show();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("real_name", nickName);
		if (MyApplication.getInstance().getLoginUser() != null) {
			String userName = getSharedPreferences("User", MODE_PRIVATE).getString("user_name", "");
			String password = getSharedPreferences("User", MODE_PRIVATE).getString("password", "");
			sendLogin(userName, password, new ILoginListener() {
				@Override
				public void loginSuccess() {
					saveData(params, null);
				}
			});
		} else {
			// 跳转到登陆界面
			loading.stop();
			LoginActivity.active(this);
			MyApplication.getInstance().setUser(null);
		}
	}

	/**
	 * 
	 * 功能：修改性别
	 * 
	 * @param sex
	 */
	public void changeSex(int sex) {
		loading.show();
		final Map<String, String> params = new HashMap<String, String>();
		// The gender goes out as the text "1" or "2", because changeSex is only called with those
		// values.
		params.put("gender", sex + "");
		System.out.println(sex + "");
		if (MyApplication.getInstance().getLoginUser() != null) {
			String userName = getSharedPreferences("User", MODE_PRIVATE).getString("user_name", "");
			String password = getSharedPreferences("User", MODE_PRIVATE).getString("password", "");
			sendLogin(userName, password, new ILoginListener() {
				@Override
				public void loginSuccess() {
					saveData(params, null);
				}
			});
		} else {
			// 跳转到登陆界面
			loading.stop();
			LoginActivity.active(this);
			MyApplication.getInstance().setUser(null);
		}
	}

	/**
	 * 创建一个可以存储图片的路径
	 */
	private Uri getOutputMediaFileUri() {
		File file = getOutputMediaFile();
		// Wraps getOutputMediaFile, passing its null through unchanged.
		return file == null ? null : Uri.fromFile(file);
	}

	/** Create a File for saving an image */
	private File getOutputMediaFile() {
		// Files go in a named subfolder of the public Pictures directory. The folder is created
		// when absent, and if creation fails a toast is shown and null is returned.
		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"fennevio");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Toast.makeText(PersonalDataActivity.this, "找不到SD卡",
						Toast.LENGTH_SHORT).show();
				return null;
			}
		}
		// Names follow IMG_yyyyMMdd_HHmmss.jpg, so two files made within the same second get the
		// same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		return mediaFile;
	}

	/**
	 * 填写宝宝信息
	 */
	private void seBabydata() {
		// Only the birthday is required; an empty baby name is still sent.
		String shengri = etShengRi.getText().toString();
		String babyname = etName.getText().toString();
		if (TextUtils.isEmpty(shengri)) {
			Toast.makeText(PersonalDataActivity.this, "请填写生日",
					Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// phone stays null until refreshLoginUser's login has succeeded.
			params.put("phone", phone);
			// This reads the user id straight from the cached login user.
			params.put("user_id", String.valueOf(MyApplication.getInstance().getLoginUser().getUser_id()));
			params.put("babyname", babyname);
			params.put("state", String.valueOf(state));
			params.put("birthday",
					String.valueOf(DateTimeUtils.getDateFormatMillisecond(shengri) / 1000));
			loading.start();
			NewApiClient.getInstance().post(Constant.UPDATEBABYDATA, params, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					loading.stop();
					// Success is judged only by whether JsonUtil.getOkJSONObject returns a
					// non-null object for the response.
					if (JsonUtil.getOkJSONObject(result) != null) {
						Toast.makeText(PersonalDataActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PersonalDataActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Mobile number taken from the freshly logged-in user, used only as the "phone" field of
	 * seBabydata.
	 */
	private String phone;

	/**
	 * 获得登录用户信息，获得手机号码
	 */
	private void refreshLoginUser() {
		// The re-login happens only when isLogin is true. On success it records the phone number
		// and redraws through getData, and on failure sendLogin shows the failure panel.
		if (MyApplication.getInstance().isLogin()) {
			String userName = getSharedPreferences("User", MODE_PRIVATE).getString("user_name", "");
			String password = getSharedPreferences("User", MODE_PRIVATE).getString("password", "");
			sendLogin(userName, password, new ILoginListener() {
				@Override
				public void loginSuccess() {
					User user = MyApplication.getInstance().getLoginUser();
					phone = user.getPhone_mob();
					getData();
				}
			});
		} else {
			// getData() 已跳转到登陆界面
			loading.stop();
			MyApplication.getInstance().setUser(null);
		}
	}

	/**
	 * 
	 * 功能： 编辑用户获取用户信息，完善用户信息
	 * 
	 * @param phone
	 */
	private void getUserInfo(final String phone) {
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
	}

	/**
	 * 
	 * 功能：区分数据信息，填充信息
	 * 
	 * @param user
	 * @param babys
	 */
	private void setUserInfoView(User user, List<Baby> babys) {
		// Only the first baby in the list is used. States 1 to 3 each select their button, and any
		// other state selects none.
		if (babys != null) {
			if (babys.size() > 0) {
				Baby baby = babys.get(0);
				if (1 == baby.getState()) {
					btn_wangzi.setSelected(true);
				} else if (2 == baby.getState()) {
					btn_gongzhu.setSelected(true);
				} else if (3 == baby.getState()) {
					btn_taier.setSelected(true);
				}
				etName.setText(baby.getBabyname());
				// The birthday is stored as seconds in a string and multiplied by 1000 to get
				// milliseconds; "86400" becomes 86400000 ms. It is then formatted as yyyy-MM-dd in
				// the device time zone.
				long data = Long.parseLong(baby.getBirthday()) * 1000;
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(data);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				etShengRi.setText(sdf.format(calendar.getTime()));
			}
		}
	}

	/**
	 * 
	 * 类名：PersonalDataActivity 功能：登录接口
	 */
	interface ILoginListener {
		/**
		 * 
		 * 功能：登录成功
		 */
		public void loginSuccess();
	}

	/**
	 * 
	 * 功能：登录方法验证
	 * 
	 * @param userName
	 * @param password
	 */
	private void sendLogin(final String userName, final String password, final ILoginListener mILoginListener) {
		// The credentials go out with apilog set to "1", and the whole response body is parsed as
		// a User.
		Map<String,String> params=new HashMap<String, String>();
		params.put("user_name", userName);
		params.put("password", password);
		params.put("apilog", "1");
		NewApiClient.getInstance().post(Constant.LOGIN_URL, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				User user = null;
				// Malformed JSON is caught and leaves user null, so it takes the same failure path
				// as a missing user or a user_id of 0. That path stops the spinner, shows the
				// failure panel and never calls the listener.
				try {
					user = new Gson().fromJson(result, User.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (user == null || user.getUser_id() == 0) {
					loading.stop();
					CommUtil.showFailView(personaldata_content, comm_fail_content);
					return;
				}
				// The user is stored globally before the callback runs, so listeners such as
				// refreshLoginUser read the user that was just logged in.
				MyApplication.getInstance().setUser(user);
				mILoginListener.loginSuccess();
			}
		});
	}

	/**
	 * 保存个人资料的修改，成功后重新登录，显示新的资料
	 */
	private void saveData(Map<String, String> params, RequestParams files) {
		// Callers pass either a field map or multipart files and leave the other null. The spinner
		// stops before the result is checked. A success shows a toast and re-logs in to redraw the
		// profile, while a failure only shows a toast.
		NewApiClient.getInstance().post(Constant.CHANGEPERSONALDATA_URL, params, files, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				loading.stop();
				if (JsonUtil.getOkJSONObject(result) != null) {
					Toast.makeText(PersonalDataActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					refreshLoginUser();
				} else {
					Toast.makeText(PersonalDataActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

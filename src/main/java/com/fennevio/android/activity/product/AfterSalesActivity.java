/*
 * Form for an after-sales request on one order. The user picks one of three types through
 * radio-like rows, a reason from a dialog, optional text, and an optional proof image from the
 * gallery or camera. Submit checks for a logged-in user, then sendData validates the type and
 * reason and posts every field, with the image as a multipart part when a path is set.
 * uploadFilePath is the state shared by onActivityResult, the delete button, loadLocalImg and
 * sendData. For the camera, picUri is chosen before the capture starts and read back in
 * onActivityResult.
 */
package com.fennevio.android.activity.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AfterSalesActivity extends BaseActivity {

    /**
     * The values equal the literal keys used in onSaveInstanceState, so the intent and saved-state
     * paths read the same names.
     */
    public static final String EXT_STORE_ID = "store_id";
    public static final String EXT_ORDER_ID = "order_id";

    /**
     * Both ids are -1 when launched without extras and are posted as-is.
     */
    private int store_id;
    private int order_id;
    /**
     * 申请类型
     */
    private String aftersales_type;
    /**
     * 申请原因
     */
    private String aftersales_reason;
    /**
     * The three type rows act as one radio group in onClick; choose_why opens the reason dialog.
     */
    private RelativeLayout woyaotuihuo, woyaohuanhuo, weixiu, choose_why;
    private ImageView woyaotuihuo_img, woyaohuanhuo_img, weixiu_img, uploadimg,
            delet_uploadimg;
    private Button btn_submit;
    private EditText suoming;
    private TextView choose;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * For the camera, this is set before launching so the file location is known afterwards, since
     * EXTRA_OUTPUT makes the capture write there; for the gallery, it holds the returned content
     * URI.
     */
    private Uri picUri;
    /**
     * Local path of the proof image; empty means no image, and then no file part is sent.
     */
    public String uploadFilePath = "";

    /**
     * Launch helper that puts both ids under the EXT_ keys read in onCreate.
     */
    public static void active(Activity activty, int store_id, int order_id) {
        Intent intent = new Intent(activty, AfterSalesActivity.class);
        intent.putExtra(EXT_STORE_ID, store_id);
        intent.putExtra(EXT_ORDER_ID, order_id);
        activty.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent so a recreated screen keeps its ids.
        if (savedInstanceState != null) {
            this.store_id = savedInstanceState.getInt("store_id");
            this.order_id = savedInstanceState.getInt("order_id");
        } else {
            this.store_id = getIntent().getIntExtra(EXT_STORE_ID, -1);
            this.order_id = getIntent().getIntExtra(EXT_ORDER_ID, -1);
        }

        // The layout is set before initView, whose findViewById calls need these views.
        setContentView(R.layout.act_aftersales);
        setBarTitle("申请售后");
        setGoBack();
        initView();
    }

    private void initView() {
        woyaotuihuo = (RelativeLayout) findViewById(R.id.woyaotuihuo);
        woyaotuihuo.setOnClickListener(this);
        woyaotuihuo_img = (ImageView) findViewById(R.id.woyaotuihuo_img);

        woyaohuanhuo = (RelativeLayout) findViewById(R.id.woyaohuanhuo);
        woyaohuanhuo.setOnClickListener(this);
        woyaohuanhuo_img = (ImageView) findViewById(R.id.woyaohuanhuo_img);

        weixiu = (RelativeLayout) findViewById(R.id.weixiu);
        weixiu.setOnClickListener(this);
        weixiu_img = (ImageView) findViewById(R.id.weixiu_img);

        choose_why = (RelativeLayout) findViewById(R.id.choose_why);
        choose_why.setOnClickListener(this);

        suoming = (EditText) findViewById(R.id.suoming);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        uploadimg = (ImageView) findViewById(R.id.uploadimg);
        uploadimg.setOnClickListener(this);

        delet_uploadimg = (ImageView) findViewById(R.id.delet_uploadimg);
        delet_uploadimg.setOnClickListener(this);

        choose = (TextView) findViewById(R.id.choose);
    }

    @Override
    public void onClick(View v) {
        // Each type case marks its own row with the check icon and the other two with the normal
        // icon, so one appears checked, and stores the matching label that is posted as the title.
        switch (v.getId()) {
            case R.id.woyaotuihuo:
                woyaotuihuo_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.check_icon));
                woyaohuanhuo_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.nor_icon));
                weixiu_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.nor_icon));
                aftersales_type = "我要退货";
                break;
            case R.id.woyaohuanhuo:
                woyaotuihuo_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.nor_icon));
                woyaohuanhuo_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.check_icon));
                weixiu_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.nor_icon));
                aftersales_type = "我要换货";
                break;
            case R.id.weixiu:
                woyaotuihuo_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.nor_icon));
                woyaohuanhuo_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.nor_icon));
                weixiu_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.check_icon));
                aftersales_type = "维修";
                break;
            case R.id.choose_why:// 选择申请原因
                // The reason is set only through this callback, which updates the visible label
                // and the posted field together.
                DialogUtil.showAftersalesTypeDialog(this,
                        new DialogUtil.DialogCallBack() {
                            @Override
                            public void callBack(String str) {
                                choose.setText(str);
                                aftersales_reason = str;
                            }
                        });
                break;
            case R.id.uploadimg:// 添加凭证图片
                showChooseUserIconDailog();
                break;
            case R.id.delet_uploadimg:// 删除凭证图片
                // The delete button hides itself every time, even when no image is set.
                delet_uploadimg.setVisibility(View.GONE);
                // The placeholder is restored only when a path was set.
                if (!TextUtils.isEmpty(uploadFilePath)) {
                    uploadimg.setImageResource(R.drawable.icom18);
                    uploadFilePath = "";
                }
                break;
            case R.id.btn_submit:// 提交
                // Without a logged-in user id nothing is validated or posted; the user sees a
                // missing-parameter toast.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getLoginUserId())) {
                    sendData(store_id, order_id,
                            MyApplication.getInstance().getLoginUserId());
                } else {
                    Toast.makeText(this, "缺少必要参数", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void loadLocalImg(ImageView view, String filePath) {
        ImageLoader.getInstance().displayImage("file://" + uploadFilePath,
                view, MyApplication.commOptionsNoCache);
    }

    /**
     * The type and the reason are checked in that order, and only the first missing one is
     * reported.
     */
    public void sendData(int store_id, int order_id, String user_id) {
        if (TextUtils.isEmpty(aftersales_type)) {
            Toast.makeText(this, "请选择申请类型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(aftersales_reason)) {
            Toast.makeText(this, "请选择申请原因", Toast.LENGTH_SHORT).show();
        } else {
            // The text field may be empty and is still sent as content.
            Map<String, String> params = new HashMap<String, String>();
            params.put("store_id", String.valueOf(store_id));
            params.put("order_id", String.valueOf(order_id));
            params.put("user_id", user_id);
            params.put("title", aftersales_type);
            params.put("reason", aftersales_reason);
            params.put("content", suoming.getText().toString());

            // files stays null without an image, so the post carries only the form fields;
            // otherwise the file goes under the part name "pic".
            RequestParams files = null;
            if (!TextUtils.isEmpty(uploadFilePath)) {
                File file = new File(uploadFilePath);
                files = new RequestParams();
                files.addBodyParameter("pic", file);
            }
            // The dialog is stopped in the callback before the result is judged.
            mLoadingDialog.start();
            NewApiClient.getInstance().post(Constant.AFTERSALES_URL, params, files, new NewApiCallback() {
                @Override
                public void onResulst(String result) {
                    mLoadingDialog.stop();
                    // Success means JsonUtil.getOkJSONObject returned non-null; on success the
                    // screen closes, and on failure it stays so the user can submit again.
                    boolean ok = JsonUtil.getOkJSONObject(result) != null;
                    if (ok) {
                        Toast.makeText(AfterSalesActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(AfterSalesActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    private void showChooseUserIconDailog() {
        // Item 0 is the gallery and item 1 the camera, matching the which switch below.
        String[] arr = new String[]{"选择本地图片", "拍照"};
        new AlertDialog.Builder(this).setTitle("设置头像")
                .setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*");
                                intentFromGallery
                                        .setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery,
                                        IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // This is null when the picture folder cannot be made; the camera
                                // result then shows the image-unavailable toast.
                                picUri = getOutputMediaFileUri();
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                        picUri);
                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("========================" + resultCode
                + "================================");
        // Any result except a cancel is handled. When a branch fails, uploadFilePath keeps its
        // earlier value, and the preview and delete button below are still refreshed from it.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (null != data) {
                        picUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // The content URI from the gallery is resolved to a file path through the
                        // DATA column of the first row; a provider without that column, row or path
                        // gives none.
                        Cursor cursor = managedQuery(picUri, proj, null, null, null);
                        int column_index = cursor == null ? -1 : cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index != -1 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
                            uploadFilePath = cursor.getString(column_index);
                        } else {
                            Toast.makeText(this, "图片不可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "图片不可用", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    if (picUri != null) {
                        uploadFilePath = picUri.getPath();
                    } else {
                        Toast.makeText(this, "图片不可用", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            delet_uploadimg.setVisibility(View.VISIBLE);
            loadLocalImg(uploadimg, uploadFilePath);
        }
        // The base class sees the result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Uri getOutputMediaFileUri() {
        File file = getOutputMediaFile();
        // A null file from getOutputMediaFile becomes a null Uri.
        return file == null ? null : Uri.fromFile(file);
    }

    private File getOutputMediaFile() {
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "fennevio");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "fennevio" folder under the public Pictures directory is reused if present and
        // created otherwise.
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            // The pattern gives names like IMG_ followed by eight date digits, an underscore and
            // six time digits; two captures in the same second get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            return new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            // When the folder can neither be found nor made, the user sees an SD-card toast and
            // null is returned.
            Toast.makeText(this, "找不到SD卡", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Only the two ids are stored; the type, reason, image path and picUri are not kept across
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("store_id", store_id);
        outState.putInt("order_id", order_id);
        super.onSaveInstanceState(outState);
    }
}

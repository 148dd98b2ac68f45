/*
 * Registers a new account in three server steps driven from one screen: sending an SMS code to the
 * phone, checking the typed code, then posting the username, password and phone. Tapping the
 * get-code button validates the phone, locks the button and starts a background countdown. The
 * countdown reports each second to the h_second handler, which relabels the button and finally
 * restores it. The register button checks password length, then sendRegisterData validates the
 * fields and calls register only after the code check returns state "1". A successful registration
 * saves the credentials to the "User" preferences, stores the returned id in MyApplication, logs
 * in and opens the product main screen.
 */
package com.fennevio.android.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 注册界面
 * </p>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form fields bound in onCreate; their text is read only when a button is tapped, so whatever
     * is typed at that moment is what gets sent.
     */
    private EditText register_username, register_phone,
            register_verification, register_password;
    private Button register_getverification, register_lgbtn;

    private TextView comm_title_name;
    private RelativeLayout comm_title_goback;

    private MyProgressLoadingDialog loading;
    private String mVerification;

    /**
     * Binds the title bar and form views and routes the back, get-code and register taps to
     * onClick; the views must be bound here before onClick or the countdown handler can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);

        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("快速注册");
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);

        register_username = (EditText) findViewById(R.id.register_username);
        register_phone = (EditText) findViewById(R.id.register_phone);
        register_verification = (EditText) findViewById(R.id.register_verification);
        register_password = (EditText) findViewById(R.id.register_password);
        register_getverification = (Button) findViewById(R.id.register_getverification);
        register_getverification.setOnClickListener(this);
        register_lgbtn = (Button) findViewById(R.id.register_lgbtn);
        register_lgbtn.setOnClickListener(this);
        loading = new MyProgressLoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; these three ids are exactly the views given this listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.register_getverification:
                getVerification(register_phone.getText().toString());
                break;

            case R.id.register_lgbtn:
                // First password gate: fewer than 6 characters stops here, so sendRegisterData
                // only receives passwords of at least 6, and its own check adds the upper limit of
                // 16.
                if (register_password.getText().length() < 6) {
                    Toast.makeText(this, "密码长度不能少于6", Toast.LENGTH_SHORT).show();
                } else {
                    sendRegisterData(register_username.getText().toString(),
                            register_phone.getText().toString(),
                            register_verification.getText().toString(),
                            register_password.getText().toString());
                }
                break;
            case R.id.comm_title_goback:
                finish();
                break;
        }
    }

    /**
     * 判断数据合法性,提交到服务器
     *
     * @param username
     * @param phone
     * @param code
     * @param psw
     */
    private void sendRegisterData(final String username, final String phone,
                                  String code, final String psw) {
        // Spaces are stripped before measuring, so a name of only spaces counts as empty; checks
        // run in the order name, phone, password, and only the first failure is shown.
        if (username.replace(" ", "").length() == 0) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (!CommUtil.isMobileNO(phone)) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
        } else if (psw.length() < 6 || psw.length() > 16) {
            Toast.makeText(this, "密码长度不正确", Toast.LENGTH_SHORT).show();
        } else {
            // 检验验证码
            Map<String, String> codeParams = new HashMap<String, String>();
            // Only the typed code is sent to the check endpoint; the phone number is not part of
            // this request.
            codeParams.put("Code",code);
            // register is chained inside this callback, so registration starts only after the
            // server answers; a reply such as {"state":"1","msg":"..."} proceeds, and any other
            // state shows the server's msg instead.
            NewApiClient.getInstance().post(
                    "http://www.mallhost.example/Common/CheckMsgCode", codeParams,
                    new NewApiCallback() {
                        @Override
                        public void onResulst(String result) {

                            // A null result is reported as a wrong code; malformed JSON or a
                            // missing state or msg key is only logged, and the user sees no
                            // message.
                            if (result != null) {
                                try {
                                    JSONObject jobj = new JSONObject(result);
                                    String state = jobj.getString("state");
                                    String msg = jobj.getString("msg");
                                    if (state.equals("1")) {
                                        register(username, phone, psw);
                                    }else {
                                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(RegisterActivity.this,
                                        "验证码不正确", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Posts the account fields and, on state "1", treats the reply's msg as the new user id: it is
     * stored in MyApplication before autoLogin is called and before the product screen opens.
     */
    private void register(final String username, final String phone,
                          final String psw) {
        Map<String, String> registerParams = new HashMap<String, String>();
        registerParams.put("userName", username);
        registerParams.put("user_ps", psw);
        registerParams.put("phone", phone);
        NewApiClient.getInstance().post("http://www.mallhost.example/App/Register",
                registerParams, new NewApiCallback() {

                    @Override
                    public void onResulst(String result) {

                        if (result != null) {
                            try {
                                JSONObject jObj = new JSONObject(result);
                                String state = jObj.getString("state");
                                String msg = jObj.getString("msg");
                                if (state.equals("1")) {
                                    Toast.makeText(RegisterActivity.this, "注册成功",
                                            Toast.LENGTH_SHORT).show();
                                    // Credentials go into the same "User" preferences that
                                    // SetingCentreActivity's logout clears.
                                    saveUser(username, phone, psw);
                                    MyApplication.getInstance().setUserId(msg);
                                    MyApplication.getInstance().autoLogin();
                                    Intent i = new Intent(RegisterActivity.this,
                                            ProductMainActivity.class);
                                    startActivity(i);
                                    // Finishing removes this screen from the back stack, so going
                                    // back from the product screen does not return to the form.
                                    finish();
                                } else {
                                    Toast.makeText(RegisterActivity.this, msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, "注册失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Writes name, phone and password under fixed keys with commit, which writes synchronously, so
     * the values are stored before register moves on.
     */
    private void saveUser(String user, String phone, String psw) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "User", Context.MODE_PRIVATE);

        sp.edit().putString("user_name", user).putString("phone", phone)
                .putString("password", psw).commit();
    }

    /**
     * 获取验证码
     */
    public void getVerification(String PhoneNum) {
        // Focus goes to the code field first; on an invalid phone it is moved back to the phone
        // field below.
        register_verification.setFocusable(true);
        register_verification.setFocusableInTouchMode(true);
        register_verification.requestFocus();
        if (!CommUtil.isMobileNO(PhoneNum)) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            register_phone.setFocusable(true);
            register_phone.setFocusableInTouchMode(true);
            register_phone.requestFocus();
        } else {
            // Making the button unclickable blocks repeat requests during the countdown; only the
            // handler's what 2 message makes it clickable again.
            register_getverification.setClickable(false);
            register_getverification
                    .setBackgroundResource(R.drawable.selector_bg_gray_hollow_corners_rectangle);
            register_getverification.setTextColor(Color
                    .parseColor("#999999"));
            // 开启线程,60s内不可再获取
            new Thread() {
                public void run() {
                    Looper.prepare();
                    // Trace: the loop sends before it tests temp < 0, so messages carry 60, 59,
                    // ... 0 and then -1, one second apart; the what 2 reset follows right after,
                    // about 61 seconds after the tap.
                    int temp = 60;
                    while (true) {
                        if (temp <= 60) {
                            Message msg = Message.obtain();
                            msg.arg1 = temp;
                            msg.what = 1;
                            // h_second was created on the main thread, so handleMessage runs there
                            // and may change the button; this worker thread never touches views
                            // itself.
                            h_second.sendMessage(msg);
                        }
                        if (temp < 0) {
                            break;
                        }
                        try {

                            sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; temp still decrements, so the countdown
                            // goes on.
                            e.printStackTrace();
                        }
                        temp--;
                    }
                    // Sent once after the loop ends, this resets the label and restores the
                    // button.
                    h_second.sendEmptyMessage(2);
                    Looper.myLooper().quit();
                }

                ;
            }.start();

            // 通过接口获取短信
            Map<String, String> params = new HashMap<String, String>();
            // The SMS request goes out as the countdown starts, so the button stays locked for the
            // whole period even if sending fails.
            params.put("phone", PhoneNum);
            NewApiClient.getInstance().post(
                    "http://www.mallhost.example/Common/SendVerifyCode", params,
                    new NewApiCallback() {
                        @Override
                        public void onResulst(String result) {
                            // Only the state field is read; a null reply and any state other than
                            // "1" show the same failure toast.
                            if (result != null) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    String state = json.getString("state");
                                    if (state.equals("1")) {
                                        Toast.makeText(RegisterActivity.this,
                                                "发送短信成功", Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        Toast.makeText(RegisterActivity.this,
                                                "失败", Toast.LENGTH_SHORT).show();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(RegisterActivity.this,
                                        "失败", Toast.LENGTH_SHORT).show();

                            }
                        }

                    });
        }
    }

    /**
     * Built when the activity is constructed on the main thread, so countdown messages are
     * processed on the UI thread; what 1 carries the seconds left in arg1, and what 2 ends the
     * countdown.
     */
    private Handler h_second = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The seconds left are prefixed to a fixed suffix, e.g. arg1 = 42 puts 42 in front
                // of the waiting text.
                register_getverification.setText(msg.arg1
                        + "秒后再获取");
            }
            if (msg.what == 2) {
                register_getverification.setText("获取验证码");
                register_getverification.setClickable(true);
                // Restores a clickable look, replacing the background and text color set when the
                // countdown began.
                register_getverification
                        .setBackgroundResource(R.drawable.selector_bg_red_hollow_corners_rectangle);
                register_getverification.setTextColor(Color
                        .parseColor("#ED145B"));
            }
        }
    };
}

/*
 * Signs a user in either with a typed account name and password or through QQ, Sina or WeChat
 * OAuth via UMShareAPI. The password path saves the typed pair to the "loginInfo" preferences,
 * which prefill the fields on the next onCreate. It then posts them, and on a "state" of "1"
 * copies them into the "User" preferences, records the returned id in MyApplication, sets the
 * activity result, broadcasts a login-success action and finishes. The OAuth path takes the
 * platform's uid or openid and posts it through register; on success it stores the id in "User",
 * calls autoLogin and opens ProductMainActivity.
 */
package com.fennevio.android.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.fennevio.android.R;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.entity.RegisterJsonEntity;
import com.fennevio.android.fragment.MyBabyFragment;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_CODE = 10000;

    private TextView comm_title_name, login_register, login_forget_password;
    private RelativeLayout comm_title_goback;
    private Button btn_qq_login, btn_sina_login, btn_weixin_login, login_lgbtn;
    private MyProgressLoadingDialog mLoadingDialog;
    private EditText login_username, login_password;
    private UMShareAPI mController;

    /**
     * Starts the screen from any Context. FLAG_ACTIVITY_NEW_TASK is needed when the context is not
     * an Activity. MyAddressActivity calls this when no user is logged in.
     */
    public static void active(Context context) {
        Intent in = new Intent(context, LoginActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Reset to false when the screen opens and again on the back-key and title-back exits;
        // neither login success path in this class changes it.
        MyBabyFragment.loginfinish = false;
        hideSmsBtn();
        // Reads the last typed account and password from the "loginInfo" preferences. Both default
        // to an empty string, so on first launch the fields start blank.
        LoginInfo loginInfo = getUserInfo();
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("用户登录");
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        mLoadingDialog = new MyProgressLoadingDialog(this);
        mController = UMShareAPI.get(this);
        login_username = (EditText) findViewById(R.id.login_username);
        login_password = (EditText) findViewById(R.id.login_password);
        login_username.setText(loginInfo.userName);
        login_password.setText(loginInfo.password);
        login_register = (TextView) findViewById(R.id.login_register);
        // setFlags replaces the paint's whole flag set with this single underline flag rather than
        // adding it.
        login_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login_register.setOnClickListener(this);
        login_forget_password = (TextView) findViewById(R.id.login_forget_password);
        login_forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login_forget_password.setOnClickListener(this);
        login_lgbtn = (Button) findViewById(R.id.login_lgbtn);
        login_lgbtn.setOnClickListener(this);
        btn_qq_login = (Button) findViewById(R.id.btn_qq_login);
        btn_sina_login = (Button) findViewById(R.id.btn_sina_login);
        btn_weixin_login = (Button) findViewById(R.id.btn_weixin_login);
        btn_qq_login.setOnClickListener(this);
        btn_sina_login.setOnClickListener(this);
        btn_weixin_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_lgbtn:
                // Lengths are checked on the raw text, so a field holding only spaces counts as
                // filled and is sent as is.
                int pwLength = login_password.getText().length();
                int lgLength = login_username.getText().length();
                if (pwLength != 0 && lgLength != 0) {
                    LoginInfo loginInfo = new LoginInfo(login_username.getText().toString(), login_password.getText().toString());
                    // The pair is written to "loginInfo" before the request, so it is prefilled
                    // next time even if the server rejects it.
                    setUserInfo(loginInfo);
                    sendLogin(login_username.getText().toString(), login_password.getText()
                            .toString());
                } else {
                    Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_register:
                Intent register_intit = new Intent(this, RegisterActivity.class);
                startActivity(register_intit);
                break;
            case R.id.login_forget_password:
                Intent forgetpw_intit = new Intent(this, ForgetPwActivity.class);
                startActivity(forgetpw_intit);
                break;
            // The three platform buttons share login, which differs only in the SHARE_MEDIA
            // passed.
            case R.id.btn_qq_login:
                login(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_sina_login:
                login(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_weixin_login:
                login(SHARE_MEDIA.WEIXIN);
                break;
            // Title back and the hardware back key both clear the flag and finish without setting
            // a result, so a caller that started this for result gets RESULT_CANCELED.
            case R.id.comm_title_goback:
                MyBabyFragment.loginfinish = false;
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, posts member_name and member_passwd through NewApiClient and
     * handles the reply in the callback. The reply must be JSON with string fields "state" and
     * "msg". A null reply shows a failure toast. A reply that fails JSON parsing only prints the
     * stack trace, with no toast. The dialog is stopped in every case because stop runs after the
     * if/else.
     */
    private void sendLogin(final String username, final String password) {
        mLoadingDialog.start();

        Map<String, String> params = new HashMap<>();
        params.put("member_name", username);
        params.put("member_passwd", password);

        NewApiClient.getInstance().post("http://www.shop.example/App/Login", params, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                if (result != null) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        String state = jObj.getString("state");
                        String msg = jObj.getString("msg");
                        // Example: {"state":"1","msg":"42"} stores the credentials, returns result
                        // code 1 with user_id "42", sets that id in MyApplication and marks the
                        // app logged in. Any other state shows the failure toast and keeps the
                        // screen open.
                        if (state.equals("1")) {
                            CommUtil.t(LoginActivity.this, "登陆成功");
                            saveUser(username, password);
                            setResult(1, new Intent().putExtra("user_id", msg));
                            MyApplication.getInstance().setUserId(msg);
                            MyApplication.getInstance().setLogin(true);
                            //登陆成功
                            sendBroadcast(new Intent("com.fennevio.android.loginSuccess"));
                            finish();
                        }else{
                            CommUtil.t(LoginActivity.this, "登陆失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    CommUtil.t(LoginActivity.this, "登陆失败");
                }
                mLoadingDialog.stop();
            }
        });
    }

    /**
     * Stores the account and password in the "User" preferences. MyAddressActivity reads these
     * same keys back to log in again before loading addresses. commit writes synchronously on the
     * calling thread.
     */
    private void saveUser(String user,String psw){
        SharedPreferences sp = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        sp.edit().putString("user_name", user).putString("password",psw).commit();
    }

    /**
     * A result code of 1003 from any child screen closes this one as well. The result is still
     * forwarded to UMShareAPI, which uses it to complete the OAuth flow started in login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1003) {
            finish();
        }
        mController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back press (repeat count 0) is handled here; held-key repeats and all
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MyBabyFragment.loginfinish = false;
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Starts OAuth for the given platform. onComplete picks the id key by platform: "uid" for QQ
     * and Sina, "openid" for WeChat. A missing key or any other platform leaves uid null and shows
     * the failure toast; otherwise register is called with it. onError and onCancel are empty, so
     * nothing is shown.
     */
    private void login(SHARE_MEDIA share_media) {
        mController.doOauthVerify(LoginActivity.this, share_media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, Map<String, String> data) {
                String uid = null;
                if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.SINA) {
                    uid = data.get("uid");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    uid = data.get("openid");
                }
                if (uid == null) {
                    Toast.makeText(LoginActivity.this, "第三方认证失败", 1000).show();
                } else {
                    Toast.makeText(LoginActivity.this, "认证成功，正在登陆", 1000).show();
                    register(uid, platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int eCode, Throwable error) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int eCode) {
            }
        });
    }

    private void getUserInfo(SHARE_MEDIA share_media) {
        // Requests the platform's profile and shows the returned map in a toast; errors and
        // cancellation do nothing.
        mController.getPlatformInfo(LoginActivity.this, share_media,
                new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, Map<String, String> data) {
                        Toast.makeText(LoginActivity.this, "doOauthVerify = " + data.toString(), RESULT_CODE).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int eCode, Throwable error) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int eCode) {
                    }
                });
    }

    /**
     * Saves the typed pair under "username" and "password" in the "loginInfo" file, which is
     * separate from the "User" file written by saveUser.
     */
    public void setUserInfo(LoginInfo loginInfo) {
        SharedPreferences preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", loginInfo.userName);
        editor.putString("password", loginInfo.password);
        editor.commit();
    }

    /**
     * Never returns null; missing keys give empty strings.
     */
    public LoginInfo getUserInfo() {
        SharedPreferences preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userName = preferences.getString("username", "");
        loginInfo.password = preferences.getString("password", "");
        return loginInfo;
    }

    public void register(final String outId, SHARE_MEDIA share) {
        mLoadingDialog.show();
        // type_string starts as the QQ label, so any platform outside the three cases is sent to
        // the server as QQ.
        String type_string = "QQ";
        switch (share) {
            case QQ:
                type_string = "QQ";
                break;
            case WEIXIN:
                type_string = "微信";
                break;
            case SINA:
                type_string = "新浪微博";
                break;
            default:
                break;
        }
        // Copied into a final local so the anonymous response listener can pass it to saveUser.
        final String finalType = type_string;
        RegisterJsonEntity.SendEntity sendEntity = new RegisterJsonEntity.SendEntity(outId, type_string);
        Gson g = new Gson();
        // Wraps the Gson-serialized SendEntity in single quotes under a "send" key, so the entity
        // travels as a quoted string rather than a nested object.
        String requestString = "{\"send\":'" + g.toJson(sendEntity) + "'}";
        System.out.println(requestString);
        // JsonRequest sends requestString as the POST body. The anonymous subclass supplies
        // parseNetworkResponse, so the listener receives the raw body text.
        JsonRequest<String> json = new JsonRequest<String>(Request.Method.POST, "http://www.shop.example/App/OutSys_Login", requestString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            System.out.println("register = " + response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                String state = jObj.getString("state");
                                String msg = jObj.getString("msg");
                                // On state "1", msg is taken as the user id. It is saved with the
                                // external id and platform label, set in MyApplication, autoLogin
                                // is called, and ProductMainActivity opens before this screen
                                // finishes. Unlike the password path, no activity result is set
                                // here. Other states show the failure toast; a JSON error only
                                // prints the stack trace.
                                if (state.equals("1")) {
                                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    saveUser(outId, finalType, msg);
                                    MyApplication.getInstance().setUserId(msg);
                                    MyApplication.getInstance().autoLogin();
                                    Intent i = new Intent(LoginActivity.this, ProductMainActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the null and non-null branches, including after a JSON
                        // exception, so the dialog always closes once a response arrives.
                        mLoadingDialog.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network and HTTP errors end here; the dialog is stopped so it does not
                // stay on screen.
                Toast.makeText(LoginActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                mLoadingDialog.stop();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Decodes the body with the charset from the Content-Type header, defaulting
                    // to UTF-8. If that charset is unsupported, it falls back to the platform
                    // default. Cache headers are parsed for Volley's cache.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Queued on NewApiClient's shared Volley queue rather than sent through its post method,
        // because this request carries a raw JSON body.
        NewApiClient.mQueue.add(json);
    }

    /**
     * Overload for OAuth logins: stores the external id, the platform label and the server's user
     * id in the same "User" file, leaving user_name and password as they were.
     */
    private void saveUser(String outId, String type, String userId) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        sp.edit().putString("out_id", outId).putString("type", type).putString("user_id", userId).commit();
    }

    /**
     * Holder for an account name and password passed between the fields and the "loginInfo"
     * preferences. The no-arg constructor leaves both null until getUserInfo fills them.
     */
    class LoginInfo {
        String userName;

        public LoginInfo(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public LoginInfo() {

        }

        String password;
    }
}

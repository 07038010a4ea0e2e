/*
 * Collects a mobile number and password, sends them through HttpSender to the login method, and on
 * success stores uid, token, user name and password with SunXiuUtils before opening MainActivity
 * and closing itself. Views and the @OnClick handlers are bound by xUtils in onCreate, after the
 * layout is set. Registration starts for result with request code 1, and a result code 100 from it
 * also leads to MainActivity. The eye icon switches the password field between masked and visible
 * input. baseMap holds the request parameters and is refilled on every login attempt.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.MainActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;
import striveen.util.used.toast.ToastUtil;

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.login_et_user)
    private EditText et_user;
    @ViewInject(R.id.login_iv_user)
    private ImageView iv_user;
    @ViewInject(R.id.login_et_pw)
    private EditText et_passworld;
    @ViewInject(R.id.login_iv_pw)
    private ImageView iv_passworld;
    @ViewInject(R.id.login_tv_forgetpw)
    private TextView tv_forgerpassworld;
    @ViewInject(R.id.login_tv_register)
    private TextView tv_register;
    @ViewInject(R.id.ll_login)
    private LinearLayout ll_login;
    @ViewInject(R.id.login_iv_pic_m)
    private ImageView iv_pic_m;
    @ViewInject(R.id.login_bt)
    private Button bt_login;

    /**
     * Whether the password is shown; see flips it before applying an input type, so the first tap
     * makes the password visible.
     */
    private boolean seePassword = false;
    @ViewInject(R.id.eye)
    private ImageView eye;
    /**
     * 吐司工具
     */
    protected ToastUtil toast;



    /**
     * Request parameters shared by every login attempt; login clears it before filling, so keys
     * from an earlier request are never resent.
     */
    protected HashMap<String, String> baseMap = new HashMap<String, String>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is added only on API 19 and above, and before
        // super.onCreate, so the window has it before any content is laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // The toast helper is created before the views are bound, because login uses it as soon as
        // a click arrives.
        toast=ToastUtil.initToast(this);
        // The layout must be set before ViewUtils.inject, which finds the annotated ids in the
        // content view.
        setContentView(R.layout.activity_login);
        // 使用xUtils注入控件
        ViewUtils.inject(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the one register uses, is handled; any result code other than 100
        // leaves the login screen open.
        switch (requestCode) {
            case 1:
                if (resultCode == 100) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }

    }
    @OnClick(R.id.login_bt)
    public void login(View view){
        // Both inputs are trimmed, so a field holding only spaces counts as blank in the check
        // below.
        final String username=et_user.getText().toString().trim();
        final String pwd=et_passworld.getText().toString().trim();
        // If either field is blank, a toast asks for complete input and no request is sent.
        if (StringUtil.isBlank(username) || StringUtil.isBlank(pwd)) {
            toast.showToast("请填写完整");
            return;
        }

        baseMap.clear();
        baseMap.put("mobile", username);
        baseMap.put("pwd", pwd);
        // The success callback reads uid and token from the JSON in data, for example
        // {"uid":"7","token":"ab"} stores 7 and ab. It also saves the trimmed name and password
        // captured in the final locals, then replaces this screen with MainActivity.
        HttpSender sender = new HttpSender(GetDataConfing.method_login, "登录",baseMap, new MyOnHttpResListener(this) {
            @Override
            public void doSuccess(String data,String msg, String info, int code) {
                LoginActivity.this.toast.showToast("登录成功");
                JsonMap<String, Object> map = JsonParseHelper.getJsonMap(data);
                SunXiuUtils.saveUid(LoginActivity.this,map.getStringNoNull("uid"));
                SunXiuUtils.saveUserToken(LoginActivity.this,map.getStringNoNull("token"));
                SunXiuUtils.saveUserName(LoginActivity.this,username);
                SunXiuUtils.saveUserPwd(LoginActivity.this,pwd);
                Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        sender.send();
        sender.setContext(this);
    }

    @OnClick(R.id.login_tv_forgetpw)
    public void forgetpw(View view) {
        Intent intent = new Intent(this,ForgetPassWorldActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_tv_register)
    public void register(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Request code 1 must match the case in onActivityResult for a result code of 100 to open
        // MainActivity.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.eye)
    public void see(View view) {
        seePassword = !seePassword;
        if(seePassword){
            // The visible-password variation shows the characters; the else branch restores the
            // masked variation.
            et_passworld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            et_passworld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }
}

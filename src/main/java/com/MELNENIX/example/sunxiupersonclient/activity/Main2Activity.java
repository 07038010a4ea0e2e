/*
 * A login screen variant on AymActivity, where afinal @ViewInject binds three views and the click
 * attribute names the method that runs on tap. Tapping the rl_haha layout opens RegisterActivity
 * with a slide transition. Tapping the text sends a POST with a fixed mobile number and shows the
 * response info as a toast.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import net.tsz.afinal.annotation.view.ViewInject;

public class Main2Activity extends AymActivity {

    /**
     * The click value is a method name, so renaming login or rl_login breaks the binding without a
     * compile error.
     */
    @ViewInject(click = "login", id = R.id.rect_child)
    private TextView tv_login;
    @ViewInject(click = "rl_login", id = R.id.rl_haha)
    private RelativeLayout rl_login;
    @ViewInject(click = "iv_login", id = R.id.imageView)
    private ImageView iv_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivityTitle("登录", true);
        setContentView(R.layout.activity_main2);
    }




    public void rl_login(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
        // The transition is set right after startActivity, so the new screen enters from the right
        // while this one leaves to the left.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);


    }

    public void login(View view) {
        // baseMap comes from AymActivity; clearing it first means only the mobile key is sent.
        baseMap.clear();
        baseMap.put("mobile", "13800000000");
        HttpSender sender = new HttpSender("http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&markers=%D6%D0%B9%D8%B4%E5&zoom=15&markerStyles=m,Y,0xFF0000", "登录", baseMap, new MyOnHttpResListener(this) {
            @Override
            public void doSuccess(String data, String msg, String info, int code) {
                // Only the info string of the response is shown; data is not read.
                Main2Activity.this.toast.showToast(info);

            }
        });
        // This screen uses sendPost, while LoginActivity uses send.
        sender.sendPost();
        sender.setContext(this);
    }

}

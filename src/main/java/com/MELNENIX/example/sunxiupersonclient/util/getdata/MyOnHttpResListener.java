/*
 * Base listener that leaves success handling to subclasses and turns every failure into a long
 * toast. Server failures show the returned message, except code 502, which warns and sends the
 * user to login.
 */
package com.MELNENIX.example.sunxiupersonclient.util.getdata;

import android.content.Context;
import android.widget.Toast;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.ActUtil;

public abstract class MyOnHttpResListener implements OnHttpResListener {
    private Context context;

    public MyOnHttpResListener(Context context) {
        this.context = context;
    }

    public abstract void doSuccess(String json, String url, String msg, int code);

    public void doFailure(String json, String url, String msg, int code) {
        // 502 is read as a forced logout: after the warning, ActUtil's login is called.
        if (code == 502) {
            Toast.makeText(ActUtil.getInstance().getTopActivity(), "你的账号在其他地方登陆,请修改密码", Toast.LENGTH_LONG).show();
            ActUtil.getInstance().login();

        } else {
            Toast.makeText(ActUtil.getInstance().getTopActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the constructor's context, whereas doFailure uses ActUtil's top activity.
     */
    public void localError(String url, String msg) {
        Toast.makeText(context, R.string.neterror, Toast.LENGTH_LONG).show();
    }

}

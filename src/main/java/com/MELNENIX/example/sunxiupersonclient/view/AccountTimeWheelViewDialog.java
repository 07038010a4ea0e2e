/*
 * Bottom-anchored dialog that shows a wheel of two fixed time labels and passes the chosen label
 * to a callback when confirmed. The constructor only stores the context and listener and reads the
 * default display. builder() creates the Dialog, so it must run before setCancelable,
 * setCanceledOnTouchOutside or show. The wheel's changing listener keeps selecttime in step with
 * the current index, starting from the first entry. Confirm hands that string to
 * SelectTimeListener and dismisses; cancel dismisses with no callback.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.widget.OnWheelChangedListener;
import com.widget.WheelView;
import com.widget.adapters.ArrayWheelAdapter;

import striveen.util.used.log.Log;

/**
 * 选择到帐时间
 */
@SuppressWarnings("deprecation")
public class AccountTimeWheelViewDialog implements OnWheelChangedListener, OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;

    private WheelView mViewTime;

    private Button mBtnConfirm, mBtnCancle;

    private String[] times;

    /**
     * Set to times[0] in setUpData, so confirming without scrolling reports the first label.
     */
    private String selecttime;

    private SelectTimeListener selectTimeListener;

    public AccountTimeWheelViewDialog(Context context, SelectTimeListener selectTimeListener) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.selectTimeListener = selectTimeListener;
    }

    /**
     * Views must be looked up before listeners attach and data loads, or both would hit null
     * fields. The minimum width equals the screen width, and gravity bottom-left with zero offsets
     * pins the sheet to the lower edge.
     */
    public AccountTimeWheelViewDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.toast_craft_wheelview, null);
        // 对Dialog布局中的控件进行初始化
        setUpViews(view);
        setUpListener();
        setUpData();
        // 设置自定义Dialog布局
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);// 创建Dialog并设置样式主题
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Ignores the title and only returns this, so it can sit in a call chain.
     */
    public AccountTimeWheelViewDialog setTitle(String title) {
        return this;
    }

    /**
     * Depends on builder() having created the dialog.
     */
    public AccountTimeWheelViewDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AccountTimeWheelViewDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void setUpViews(View view) {
        mViewTime = (WheelView) view.findViewById(R.id.id_craft);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mBtnCancle = (Button) view.findViewById(R.id.btn_cancle);
    }

    private void setUpListener() {
        mViewTime.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
    }

    private void setUpData() {
        times = new String[]{"两小时内到帐", "次日24点前到帐"};
        mViewTime.setViewAdapter(new ArrayWheelAdapter<String>(context, times));
        mViewTime.setVisibleItems(7);
        selecttime = times[0];
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Log.i("=======","newValue"+newValue);
        // newValue is used directly as an index into times, so it must be 0 or 1; for example,
        // scrolling to the second row stores times[1].
        selecttime = times[newValue];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The callback runs before dismiss, while the dialog is still showing.
                selectTimeListener.selecttime(selecttime);
                dialog.dismiss();
                break;
            case R.id.btn_cancle:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public interface SelectTimeListener {
        void selecttime(String s);
    }
}

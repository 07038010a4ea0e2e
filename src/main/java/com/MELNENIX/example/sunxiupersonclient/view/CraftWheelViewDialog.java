/*
 * Bottom sheet that lists the work types stored as a JSON list under the ACache key "work_type",
 * lets the user toggle any number of them, and reports the checked set through
 * SelectCraftListener. builder(checkedIds) inflates the layout, wires the clicks and builds the
 * list, pre-marking entries whose "id" matches a passed id. It must run before setCancelable,
 * setCanceledOnTouchOutside or show. Item taps flip the "check" flag on the JsonMap, which
 * CraftAdapter reads from the same list. Confirm collects the checked entries and refuses an empty
 * selection with a toast; cancel simply dismisses.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.CraftAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.ACache;

import java.util.ArrayList;
import java.util.List;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;
import striveen.util.used.toast.Toast;

/**
 * 选择工种
 */
public class CraftWheelViewDialog implements OnClickListener, OnItemClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;
    private ListView craft_lv;
    /**
     * Parsed again from the cache on every setUpDataAdapter call. The "check" flag stored on these
     * maps is the only selection state, and both the adapter and confirm read it.
     */
    private List<JsonMap<String, Object>> craftList;
    private CraftAdapter craftAdapter;
    private String[] crafts;
    private ImageView mBtnConfirm, mBtnCancle;
    /**
     * Reused across confirm presses: it is cleared, then refilled from craftList.
     */
    private List<JsonMap<String, Object>> selectcraftList = new ArrayList<>();
    private SelectCraftListener selectCraftListener;

    public CraftWheelViewDialog(Context context, SelectCraftListener selectCraftListener) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.selectCraftListener = selectCraftListener;
    }

    /**
     * checkedIds may be null or empty, in which case no entry is pre-marked.
     */
    public CraftWheelViewDialog builder(String[] checkedIds) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.toast_craft_list, null);
        // 对Dialog布局中的控件进行初始化
        setUpViews(view);
        setUpListener();
        setUpDataAdapter(checkedIds);
        // 设置自定义Dialog布局
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);// 创建Dialog并设置样式主题
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Ignores the title and only returns this for chaining.
     */
    public CraftWheelViewDialog setTitle(String title) {
        return this;
    }

    public CraftWheelViewDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CraftWheelViewDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void setUpViews(View view) {
        craft_lv = (ListView) view.findViewById(R.id.toast_craft_lv);
        mBtnConfirm = (ImageView) view.findViewById(R.id.btn_confirm);
        mBtnCancle = (ImageView) view.findViewById(R.id.btn_cancle);
    }

    private void setUpListener() {
        craft_lv.setOnItemClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
    }

    /**
     * The ids are compared as strings. For example, checkedIds {"3","7"} against cached ids "3"
     * and "5" sets check=true only on the "3" entry. "7" matches nothing and is ignored. Entries
     * are only ever set to true here, never cleared.
     */
    public void setUpDataAdapter(String[] checkedIds) {
        craftList = JsonParseHelper.getList_JsonMap(ACache.get(context).getAsString("work_type"));
        for (int i = 0; i < craftList.size(); i++) {
            JsonMap<String, Object> craftjm = craftList.get(i);
            // 已选中的工种预先勾选
            if (checkedIds != null && checkedIds.length != 0) {
                for (String id : checkedIds) {
                    if (id.equals(craftjm.getStringNoNull("id"))) {
                        craftjm.put("check", true);
                    }
                }
            }
        }
        // The adapter gets the same list instance, so flag changes made later show up after
        // notifyDataSetChanged.
        craftAdapter = new CraftAdapter(context, craftList);
        craft_lv.setAdapter(craftAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Clearing first matters because an empty selection leaves the dialog open. A
                // second press must rebuild the list from scratch rather than append to what is
                // left over.
                selectcraftList.clear();
                for (JsonMap<String, Object> craftjm : craftList) {
                    if (craftjm.getBoolean("check")) {
                        selectcraftList.add(craftjm);
                    }
                }
                // Nothing checked: the dialog stays open and the callback is not called.
                if (selectcraftList.size() == 0) {
                    Toast.makeText(context, "请选择工种", 0).show();
                } else {
                    // The callback receives the field list itself, not a copy.
                    selectCraftListener.selectcraft(selectcraftList);
                    dialog.dismiss();
                }
                break;
            case R.id.btn_cancle:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into craftList, so the list rows must map
        // one-to-one onto that list.
        JsonMap<String, Object> craftjm = craftList.get(position);
        // Toggles the flag: an entry that reads true becomes false; any other entry becomes true.
        if (craftjm.getBoolean("check")) {
            craftjm.put("check", false);
        } else {
            craftjm.put("check", true);
        }
        // Needed because changing a map does not tell the adapter to redraw the rows.
        craftAdapter.notifyDataSetChanged();
    }

    public interface SelectCraftListener {
        void selectcraft(List<JsonMap<String, Object>> s);
    }
}

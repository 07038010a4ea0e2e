/*
 * Shows one day's orders as blocks on a 24-hour timeline inside a pager page. The page position
 * from the arguments selects the day: showData turns it into a day offset, getDateBefore works out
 * year, month and day, and orderShaft posts them with the user's uid and token. The success
 * callback then passes the returned list to settimetableOrder, which lays out one clickable block
 * per order. Loading waits until both onCreate and onCreateView have run, and then repeats on each
 * resume or visibility change while the page is shown. Tapping a block opens the order detail
 * screen with that order's id and status.
 */
package com.MELNENIX.example.sunxiupersonclient.fragment;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.activity.OrderDatialActivity;
import com.MELNENIX.example.sunxiupersonclient.adapter.TimeTableAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.DensityUtil;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

/**
 * 时间轴fragment
 */
public class ItemTimeTableFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "TestFragment";

    // Fragment页面
    private View view;
    private TextView tv_hour;
    private TextView tv_halfhour;
    private View view_item_table;
    private ListView listView;
    private LinearLayout ll_fragment_timetable;
    private RelativeLayout rl_fragment_timetable_order;
    private View view_timetable_order;
    private TextView item_order_content;
    private TextView item_order_address;
    private TextView item_order_cname;
    private TextView item_order_backgound;
    private int currentyear;
    private int currentmonth;
    private int currentday;
    private String pagePosition;
    private TimeTableAdapter timetableadapter;
    private JsonMap dataMap;
    private View viewfoot;
    /**
     * Scratch values that settimetableOrder reuses for each block in turn: the block's layout
     * params, its start hour and its length in hours.
     */
    RelativeLayout.LayoutParams itemlp;
    int itemStartHour;
    int itemHours;


    private List<JsonMap<String, Object>> datas;
    /**
     * Used when the fragment has no arguments; showData turns it into a day offset of 0, i.e.
     * today.
     */
    private String defaultPagePosition = "99999";

    /**
     * Both flags must be true before showData loads anything, so a visibility call that arrives
     * before onCreate or onCreateView does nothing.
     */
    private boolean isInit; // 是否初始化
    private boolean isCreate = false; // 是否创建成功


    /**
     * The position is stored under the "hello" key, and onCreateView reads it back as
     * pagePosition.
     */
    public static ItemTimeTableFragment newInstance(String position) {
        ItemTimeTableFragment newFragment = new ItemTimeTableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", position);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");

        Bundle bundle = getArguments();
        pagePosition = bundle != null ? bundle.getString("hello") : defaultPagePosition;
        Log.i("=======", "hello=" + pagePosition);
        // Position "0" is treated like the default "99999", so both show today; showData later
        // parses every other position as an integer.
        if (pagePosition.equals("0")) {
            pagePosition = "99999";
        }
        // The inflated view and its 24 hour rows are kept in the field and reused when the view is
        // recreated, so the rows are built only once.
        if (view == null) {
            view = inflater.inflate(R.layout.vg_fragment_timetable, null);
            listView = (ListView) view.findViewById(R.id.listView);
            ll_fragment_timetable = (LinearLayout) view.findViewById(R.id.vg_fragment_timetable_ll);
            rl_fragment_timetable_order = (RelativeLayout) view.findViewById(R.id.vg_fragment_timetable_ll_order);
            settimetableLayout();
            isCreate = true;

        }

        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("========", "ItemTimeTableFragment我调用了么");

    }


    @Override
    public void onResume() {
        super.onResume();
        // A page only loads on resume if it is marked visible to the user.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    /**
     * 当界面对用户可不可见(即滑动界面时）的时候，setUserVisibleHint被调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    private void showData() {
        if (isInit && isCreate) {
            // Offset = 99999 minus position: position 99999 gives 0 (today), 99998 gives 1
            // (yesterday) and 100000 gives -1 (tomorrow).
            getDateBefore(99999 - Integer.parseInt(pagePosition));
        }
    }

    public void settimetableLayout() {
        // Builds 24 rows, one per hour, each labelled with the hour and its half hour; e.g. i = 7
        // gives "07:00" and "07:30", and i = 13 gives "13:00" and "13:30".
        for (int i = 0; i < 24; i++) {
            view_item_table = LayoutInflater.from(getActivity()).inflate(R.layout.item_timetable, null);
            tv_hour = (TextView) view_item_table.findViewById(R.id.item_timetable_tv_hour);
            tv_halfhour = (TextView) view_item_table.findViewById(R.id.item_timetable_tv_half_hour);
            tv_hour.setText(i < 10 ? "0" + i + ":00" : (i + ":00"));
            tv_halfhour.setText(i < 10 ? "0" + i + ":30" : (i + ":30"));
            ll_fragment_timetable.addView(view_item_table);
        }
    }


    /**
     * 在时间轴上放置订单
     */
    public void settimetableOrder() {
        // Old blocks are removed first, so a reload replaces them instead of stacking on top.
        rl_fragment_timetable_order.removeAllViews();
        for (final JsonMap<String, Object> map : datas) {
            view_timetable_order = LayoutInflater.from(getActivity()).inflate(R.layout.item_timetable_layout, null);
            item_order_content = (TextView) view_timetable_order.findViewById(R.id.item_timetable_tv_content);
            item_order_address = (TextView) view_timetable_order.findViewById(R.id.item_timetable_tv_address);
            item_order_cname = (TextView) view_timetable_order.findViewById(R.id.item_timetable_tv_cname);
            item_order_backgound = (TextView) view_timetable_order.findViewById(R.id.item_timetable_tv_backgound);
            item_order_content.setText(map.getStringNoNull("content"));
            item_order_address.setText(map.getStringNoNull("address"));
            item_order_cname.setText(map.getStringNoNull("cname"));
            // Height is 120 dp per hour. With no end time the block is one hour tall. Otherwise
            // the height is end hour minus start hour: 09 to 11 gives 240 dp, 10 to 10 is raised
            // to one hour, and 22 to 02 becomes 24 - 22 = 2 hours.
            if (StringUtil.isBlank(map.getStringNoNull("endtime"))) {
                itemlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 120));
            } else {
                if (!StringUtil.isBlank(map.getStringNoNull("time"))) {
                    itemHours = Integer.parseInt(SunXiuUtils.timeStamp2Date(map.getStringNoNull("endtime"), "HH")) - Integer.parseInt(SunXiuUtils.timeStamp2Date(map.getStringNoNull("time"), "HH"));
                    if (itemHours == 0) {
                        itemHours = 1;
                    } else if (itemHours < 0) { // ends the next day: the block runs to midnight
                        itemHours = 24 - Integer.parseInt(SunXiuUtils.timeStamp2Date(map.getStringNoNull("time"), "HH"));
                    }
                    itemlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), itemHours * 120));
                } else {
                    // An end time with no start time also falls back to a one-hour block.
                    itemlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 120));
                }
            }
            // Orders with no start time are placed by their ctime hour and drawn on the red
            // background; all others use their start hour and the reception background.
            if (StringUtil.isBlank(map.getStringNoNull("time"))) {
                itemStartHour = Integer.parseInt(SunXiuUtils.timeStamp2Date(map.getStringNoNull("ctime"), "HH"));
                item_order_backgound.setBackgroundResource(R.drawable.timetable_order_red);
            } else {
                itemStartHour = Integer.parseInt(SunXiuUtils.timeStamp2Date(map.getStringNoNull("time"), "HH"));
                item_order_backgound.setBackgroundResource(R.drawable.timetable_order_reception);

            }
            // The top margin puts the block 120 dp per hour down the timeline, e.g. start hour 9
            // gives 1080 dp. Only the hour counts, so 9:45 is drawn at 9:00.
            itemlp.setMargins(0, DensityUtil.dip2px(getActivity(), itemStartHour * 120), 0, 0);
            view_timetable_order.setLayoutParams(itemlp);
            // The order map is kept as the tag so that onClick can read its id and status.
            view_timetable_order.setTag(map);
            view_timetable_order.setOnClickListener(this);
            rl_fragment_timetable_order.addView(view_timetable_order);
        }
    }

    //返回day天之前的日期
    public void getDateBefore(int day) {
        Calendar now = Calendar.getInstance();
        // Calendar rolls out-of-range days over into the next or previous month, so subtracting 1
        // from the 1st gives the last day of the previous month; a negative day count moves
        // forward.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        currentyear = now.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to send values from 1 to 12.
        currentmonth = now.get(Calendar.MONTH) + 1;
        currentday = now.get(Calendar.DATE);
        orderShaft();
    }

    //时间轴
    /**
     * uid	用户ID
     * token
     * day
     * type	artisan
     * month
     * year
     */
    private Map baseMap = new HashMap();

    public void orderShaft() {
        // Skipped while detached, because the token and uid are read through the activity.
        if (getActivity() != null) {
            // The shared map is cleared so that each request carries only the current day's
            // values.
            baseMap.clear();
            baseMap.put("day", currentday);
            baseMap.put("year", currentyear);
            baseMap.put("month", currentmonth);
            baseMap.put("type", "artisan");
            baseMap.put("token", SunXiuUtils.getUserToken(getActivity()));
            baseMap.put("uid", SunXiuUtils.getUid(getActivity()));
            HttpSender sender = new HttpSender(GetDataConfing.method_orderShaft, "时间轴",
                    baseMap, new MyOnHttpResListener(getActivity()) {
                @Override
                public void doSuccess(String data, String name,
                                      String info, int status) {
                    // "list" holds the day's orders; an empty list just clears the timeline.
                    datas = JsonParseHelper.getJsonMap(data).getList_JsonMap("list");
                    dataMap = JsonParseHelper.getJsonMap(data);
                    Log.i("=======", "datas:" + datas);
                    if (datas.size() != 0) {
                        settimetableOrder();
                    } else {
                        rl_fragment_timetable_order.removeAllViews();
                    }
                }
            });
            sender.setIsShowDialog(false);
            sender.send();
            sender.setContext(getActivity());
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the order map set in settimetableOrder; a block without an id does nothing
        // when tapped.
        final JsonMap map = (JsonMap) v.getTag();
        if (!StringUtil.isBlank(map.getStringNoNull("id"))) {
            int staus = map.getInt("status");
            String orderid = map.getStringNoNull("id");
            Intent intent = new Intent(getActivity(), OrderDatialActivity.class);
            // The detail screen receives the order id as msg1 and the status as msg2; this
            // fragment's onActivityResult only logs the result for request code 1.
            intent.putExtra("msg1", orderid);
            intent.putExtra("msg2", staus);
            startActivityForResult(intent, 1);
        }
    }

}

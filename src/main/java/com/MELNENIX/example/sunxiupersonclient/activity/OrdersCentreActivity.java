/*
 * Shows a pull-to-refresh, pageable list of orders fetched from the server, filtered by skill
 * category, urgency state and distance from the device's current coordinates. A title-bar button
 * opens a full-screen popup. Its left list picks which filter group to edit, and its right list
 * marks one option in that group with a "select" flag. Confirming converts the flags into the
 * cate, state and distances request strings and reloads from page 1. Every fetch goes through
 * grabOrder, whose success callback hands rows to setAdapter, which replaces the list on page 1
 * and appends on later pages. A broadcast receiver registered in onResume hides the list and shows
 * a notice whenever the GPS provider is off.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.OnePopAdapter;
import com.MELNENIX.example.sunxiupersonclient.adapter.OrdersCentreAdapter;
import com.MELNENIX.example.sunxiupersonclient.adapter.TwoPopAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.ACache;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

/**
 * 订单
 */
public class OrdersCentreActivity extends AymActivity {

    /**
     * Tapping a row calls itemOrderCentre by name through the annotation, and reaching the end of
     * the list triggers the load-more listener set in onCreate.
     */
    @ViewInject(id = R.id.order_centre_lmlv, itemClick = "itemOrderCentre")
    private LoadMoreListView lmlv_order_centre;
    @ViewInject(id = R.id.fg_centre_tv_noorder)
    private TextView tv_nodata;
    @ViewInject(id = R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(id = R.id.top)
    private View v_line;
    /**
     * Shown instead of the order list whenever the GPS provider is disabled; the two views are
     * always toggled as a pair.
     */
    @ViewInject(id=R.id.gpsNotOpen)
    private TextView gps;

    /**
     * One-based page number sent to the server; 1 means a fresh list, and anything higher means
     * the returned rows are appended.
     */
    private int page = 1;
    private OrdersCentreAdapter ordersCentreAdapter;
    /**
     * Backing rows of the list adapter; replaced on page 1, extended on later pages, and indexed
     * by itemOrderCentre with the tapped position.
     */
    private List<JsonMap<String, Object>> order_cendtre_data;
    private PopupWindow popupWindow;
    /**
     * Filter values sent with every request and kept across popup openings, where an empty string
     * means no filter for that field. cate holds a skill name, state is "", "1" or "2", and
     * distances is "", "1", "3" or "5".
     */
    private String cate="",state="",distances="";
    private TwoPopAdapter twoPopAdapter;
    /**
     * big is the index of the filter group chosen in the popup's left list (0 skill, 1 state, 2
     * distance) and decides which menu list a right-list tap edits.
     */
    private int big,small;
    private LinearLayout activity;
    private LinearLayout product;
    private LinearLayout sort;
    private String currentActivity;
    private String currentProduct;
    private String currentSort;
    private LocationManager mLocationManager;
    private SimpleAdapter menuAdapter1;
    private SimpleAdapter menuAdapter2;
    private SimpleAdapter menuAdapter3;
    private ListView popListView;
    private String[] skills;
    private String[] states = {"紧急状态", "预约状态", "全部"};
    private String[] distanceis = {"5000米", "3000米", "1000米", "全部"};
    private int menuIndex = 0;
    /**
     * Shared entry point for every reload: the pull gesture, the first load, the return from the
     * details screen and the filter confirm all go through here.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Waits one second on the main thread, then resets to page 1 and fetches.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    grabOrder();
                }
            }, 1000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityTitle("订单中心",R.drawable.filter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWidow();
            }
        });

        setContentView(R.layout.activity_order_centre);

        // Each load-more advances page before fetching; a failed request moves it back in
        // localError, so the same page is asked for next time.
        lmlv_order_centre.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                grabOrder();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(listener);
        // Posted so the spinner is turned on once the layout is attached; calling onRefresh
        // directly does not show the spinner by itself.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // Starts the first load; because the fetch runs a second later, skillList and the menus
        // below are already built by then.
        listener.onRefresh();
        // Skill categories come from the cached JSON string under "work_type", and initMenuData
        // reads each entry's name and id.
        skillList = JsonParseHelper.getList_JsonMap(ACache.get(OrdersCentreActivity.this).getAsString("work_type"));
        initMenuData();
        // Sets the initial GPS state; later changes arrive through ListenLocationReceiver.
        if(firstGPSIsOPen(this)){
            lmlv_order_centre.setVisibility(View.VISIBLE);
            gps.setVisibility(View.GONE);
        }else {
            lmlv_order_centre.setVisibility(View.GONE);
            gps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Option lists for the three filter groups, in left-list order. Each entry is a JsonMap so it
     * can also carry the boolean "select" flag, which the popup adapters and the confirm handler
     * read.
     */
    private List<Map<String, String>> menuData1;
    private List<Map<String, String>> menuData2;
    private List<Map<String, String>> menuData3;

    private List<JsonMap<String, Object>> skillList;
    /**
     * Builds the three option lists, each headed by an "all" entry at index 0, and marks index 0
     * selected in each so a fresh popup shows no filters. Entry order matters because the confirm
     * handler and the reopen path map positions to request codes; for example, distance index 2 is
     * the 3000-metre entry and becomes "3".
     */
    private void initMenuData()
    {

        menuData1 = new ArrayList<>();
        Map<String,String> allMap = new JsonMap<>();
        allMap.put("name","全部");
        allMap.put("id","");
        menuData1.add(allMap);
        // With an empty skill list the menu holds only the "all" entry, so cate can only stay
        // empty.
        for(int i = 0, len = skillList.size(); i < len; i++)
        {
            Map<String, String> skillMap = new JsonMap<>();
            skillMap.put("name", skillList.get(i).getStringNoNull("name"));
            skillMap.put("id", skillList.get(i).getStringNoNull("id"));
            menuData1.add(skillMap);
        }

        menuData2 = new ArrayList<>();
        String[] menuStr2 = {"全部", "紧急状态", "预约状态"};

        for(int i = 0, len = menuStr2.length; i < len; i++)
        {
            Map<String, String> item2 = new JsonMap<>();
            item2.put("name", menuStr2[i]);
            menuData2.add(item2);
        }

        //距离
        menuData3 = new ArrayList<>();
        // Distance options ascend from index 1, and the code sent is the kilometre count, so 1000
        // m maps to "1" and 5000 m to "5".
        String[] menuStr3 = {"全部", "1000米", "3000米", "5000米"};

        for(int i = 0, len = menuStr3.length; i < len; i++)
        {
            Map<String, String> item3 = new JsonMap<>();
            item3.put("name", menuStr3[i]);
            menuData3.add(item3);
        }

        ((JsonMap) menuData1.get(0)).put("select", true);
        ((JsonMap) menuData2.get(0)).put("select", true);
        ((JsonMap) menuData3.get(0)).put("select", true);
    }

    /**
     * Handles the return from the details screen, which itemOrderCentre opens with request code 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if(data==null){
                    if (resultCode == RESULT_OK) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        listener.onRefresh();
                    }
                }else {
                    // Reloads from page 1 when the details screen finished with RESULT_OK, or when
                    // it returned a boolean "msg1" extra set to true under any result code.
                    if (resultCode == RESULT_OK || data.getBooleanExtra("msg1", false)) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        listener.onRefresh();
                    }
                }
                break;

        }
    }
    private PopupWindow popMenu;

    //弹框
    public void showPopWidow() {
        // Builds the popup on first use and keeps it. Later calls only re-show it and rebuild the
        // select flags from the last confirmed cate, state and distances, so taps that were not
        // confirmed are discarded.
        if (popupWindow == null) {
            View contentView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_ordercentre, null);
            final ListView lv_ordercentre_one = (ListView)contentView.findViewById(R.id.pop_lv_ordercentre_one);
            final ListView lv_ordercentre_two = (ListView)contentView.findViewById(R.id.pop_lv_ordercentre_two);
            TextView tv_pop_three = (TextView)contentView.findViewById(R.id.pop_tv_ordercentre_three);
            TextView tv_pop_quxiao = (TextView)contentView.findViewById(R.id.pop_tv_ordercentre_quxiao);
            TextView tv_pop_chongzhi = (TextView)contentView.findViewById(R.id.pop_tv_ordercentre_chongzhi);
            TextView tv_pop_queding = (TextView)contentView.findViewById(R.id.pop_tv_ordercentre_queding);
            TextView tv_background = (TextView)contentView.findViewById(R.id.pop_tv_ordercentre_backgorund);
            final OnePopAdapter onePopAdapter = new OnePopAdapter(OrdersCentreActivity.this);
            // The left list starts on the skill group, matching big = 0 and the menuData1 adapter
            // set on the right list below.
            onePopAdapter.setSelectedPosition(0);
            lv_ordercentre_one.setAdapter(onePopAdapter);
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            // Anchored below the title line; with MATCH_PARENT size and focus, it takes key and
            // touch events until it is dismissed.
            popupWindow.showAsDropDown(v_line);
            twoPopAdapter = new TwoPopAdapter(OrdersCentreActivity.this, menuData1);
            lv_ordercentre_two.setAdapter(twoPopAdapter);
            big = 0;
            lv_ordercentre_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
                    onePopAdapter.setSelectedPosition(position);
                    onePopAdapter.notifyDataSetChanged();
                    // Swaps in a new right-hand adapter over the chosen group's list; selections
                    // survive because they live in the shared menu maps, not in the adapter.
                    switch(position){
                        case 0:
                            twoPopAdapter = new TwoPopAdapter(OrdersCentreActivity.this, menuData1);
                            break;
                        case 1:
                            twoPopAdapter = new TwoPopAdapter(OrdersCentreActivity.this, menuData2);
                            break;
                        case 2:
                            twoPopAdapter = new TwoPopAdapter(OrdersCentreActivity.this, menuData3);
                            break;
                    }
                    lv_ordercentre_two.setAdapter(twoPopAdapter);
                    big = position;
                }
            });
            lv_ordercentre_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
                     // Single choice per group: clears every flag in the active group and sets
                     // only the tapped one; for example, tapping position 1 while big is 1 selects
                     // the urgent state.
                     switch(big){
                         case 0:
                             for (int i =0;i<menuData1.size();i++){
                                 JsonMap data = (JsonMap)menuData1.get(i);
                                 data.put("select",false);
                             }
                             ((JsonMap) menuData1.get(position)).put("select", true);
                             break;
                         case 1:
                             for (int i =0;i<menuData2.size();i++){
                                 JsonMap data = (JsonMap)menuData2.get(i);
                                 data.put("select",false);
                             }
                             ((JsonMap) menuData2.get(position)).put("select", true);
                             break;
                         case 2:
                             for (int i =0;i<menuData3.size();i++){
                                 JsonMap data = (JsonMap)menuData3.get(i);
                                 data.put("select",false);
                             }
                             ((JsonMap) menuData3.get(position)).put("select", true);
                             break;
                     }
                     twoPopAdapter.notifyDataSetChanged();

                }
            });
            tv_pop_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Reset clears the committed filters at once and selects each group's "all" entry, but
            // it neither reloads nor closes; the empty filters apply on the next fetch or confirm.
            tv_pop_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i =0;i<menuData1.size();i++){
                        JsonMap data = (JsonMap)menuData1.get(i);
                        data.put("select",false);
                    }
                    for (int i =0;i<menuData2.size();i++){
                        JsonMap data = (JsonMap)menuData2.get(i);
                        data.put("select",false);
                    }
                    for (int i =0;i<menuData3.size();i++){
                        JsonMap data = (JsonMap)menuData3.get(i);
                        data.put("select",false);
                    }
                    cate = "";
                    state = "";
                    distances = "";
                    ((JsonMap) menuData1.get(0)).put("select", true);
                    ((JsonMap) menuData2.get(0)).put("select", true);
                    ((JsonMap) menuData3.get(0)).put("select", true);
                    // Only the adapter currently attached needs redrawing; the other groups
                    // rebuild from the maps when switched to.
                    if(twoPopAdapter!=null){
                        twoPopAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Confirm reads the flag in each group, converts it into the request value, then
            // reloads from page 1.
            tv_pop_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    for (int i =0;i<menuData1.size();i++){
                        if(((JsonMap) menuData1.get(i)).getBoolean("select")){

                            currentProduct = menuData1.get(i).get("name");
                            // Index 0 is the "all" entry, so its name is never sent; any other
                            // skill is sent by its display name, not its id.
                            if(i == 0){
                                currentProduct = "";
                            }
                            cate = currentProduct;
                        }
                    }
                    // Position maps to code: 0 means no filter, 1 urgent sends "1", and 2
                    // scheduled sends "2".
                    for (int i =0;i<menuData2.size();i++){
                        if(((JsonMap) menuData2.get(i)).getBoolean("select")){
                            switch(i){
                                case 0:state = "";break;
                                case 1:state = "1";break;
                                case 2:state = "2";break;
                            }
                        }
                    }
                    // Position maps to kilometres: 1 gives "1", 2 gives "3" and 3 gives "5", while
                    // 0 leaves the distance empty.
                    for (int i =0;i<menuData3.size();i++){
                        if(((JsonMap) menuData3.get(i)).getBoolean("select")){
                            switch(i){
                                case 0:distances = "";break;
                                case 1:distances = "1";break;
                                case 2:distances = "3";break;
                                case 3:distances = "5";break;
                            }
                        }
                    }
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    listener.onRefresh();
                }
            });
            tv_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else if (!popupWindow.isShowing()){
            popupWindow.showAsDropDown(v_line);
            // Drops any selections left unconfirmed from the last opening before restoring the
            // confirmed ones.
            for (int i =0;i<menuData1.size();i++){
                JsonMap data = (JsonMap)menuData1.get(i);
                data.put("select",false);
            }
            for (int i =0;i<menuData2.size();i++){
                JsonMap data = (JsonMap)menuData2.get(i);
                data.put("select",false);
            }
            for (int i =0;i<menuData3.size();i++){
                JsonMap data = (JsonMap)menuData3.get(i);
                data.put("select",false);
            }
            // The skill entry is found by comparing names with cate, so if the cached skill list
            // no longer contains that name, no skill row ends up selected.
            if(!StringUtil.isBlank(cate)){
                for (int i =0;i<menuData1.size();i++){
                    JsonMap data = (JsonMap)menuData1.get(i);
                    if(cate.equals(data.getStringNoNull("name"))){
                        data.put("select",true);
                    }else{
                        data.put("select",false);
                    }
                }
            }else{
                ((JsonMap) menuData1.get(0)).put("select",true);
            }
            for (int i =0;i<menuData2.size();i++){
                JsonMap data = (JsonMap)menuData2.get(i);
                data.put("select",false);
            }
            // Inverse of the confirm mapping; for example, state "2" selects index 2.
            if(state.equals("")){
                ((JsonMap) menuData2.get(0)).put("select",true);
            }else if(state.equals("1")){
                ((JsonMap) menuData2.get(1)).put("select",true);
            }else if(state.equals("2")){
                ((JsonMap) menuData2.get(2)).put("select",true);
            }
            for (int i =0;i<menuData3.size();i++){
                JsonMap data = (JsonMap)menuData3.get(i);
                data.put("select",false);
            }
            // Distance codes map back to positions, e.g. "3" selects index 2, the 3000-metre
            // entry.
            if(distances.equals("")){
                ((JsonMap) menuData3.get(0)).put("select",true);
            }else if(distances.equals("1")){
                ((JsonMap) menuData3.get(1)).put("select",true);
            }else if(distances.equals("3")){
                ((JsonMap) menuData3.get(2)).put("select",true);
            }else if(distances.equals("5")){
                ((JsonMap) menuData3.get(3)).put("select",true);
            }
        }
    }
    /**
     * Row tap target bound by the list annotation; passes the order id as "msg1" and waits for a
     * result on request code 1.
     */
    public void itemOrderCentre(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDatialActivity.class);
        // position indexes order_cendtre_data, which matches the adapter's rows because setAdapter
        // keeps both on the same list.
        intent.putExtra("msg1", order_cendtre_data.get(position).getStringNoNull("id"));
        startActivityForResult(intent, 1);
    }

    /**
     * Fetches one page using the current filters and page number; the "no orders" notice is hidden
     * first so it does not linger while loading.
     */
    public void grabOrder() {
        tv_nodata.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // baseMap is reused across requests, so it is cleared before every fetch to keep keys from
        // an earlier request out.
        baseMap.clear();
        baseMap.put("uid", SunXiuUtils.getUid(this));
        baseMap.put("token", SunXiuUtils.getUserToken(this));
        baseMap.put("cate", cate);
        // Coordinates come from the application object and are sent as text with eight decimal
        // places.
        baseMap.put("lng",String.format("%.8f",getMyApplication().getLongtitude()));
        baseMap.put("lat",String.format("%.8f",getMyApplication().getLatitude()));
        baseMap.put("state", state);
        baseMap.put("distance", distances);
        // pagesize must match the 20 checked in doSuccess, which treats a shorter page as the last
        // one.
        baseMap.put("page", page + "");
        baseMap.put("pagesize", "20");


        HttpSender sender = new HttpSender(GetDataConfing.method_grabOrder, "订单列表", baseMap, new MyOnHttpResListener(this) {
            @Override
            public void doSuccess(String data, String name, String info, int status) {
                // Rows are read from the "list" key of the response data.
                List<JsonMap<String, Object>> dataOrders = JsonParseHelper.getJsonMap(data).getList_JsonMap("list");
                // Stops the spinner for both pull and filter reloads, since both turned it on.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Only the first page decides the empty notice and re-enables load-more, because a
                // previous filter may have ended paging.
                if (page == 1) {
                    if (dataOrders.size() == 0) {
                        tv_nodata.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.GONE);
                        lmlv_order_centre.setCanLoadMore(true);
                    }
                }
                // A short page ends paging; for example, 12 rows on page 3 stops further load-more
                // calls, while exactly 20 rows leave it open, so one more request may come back
                // empty.
                if (dataOrders.size() < 20) {
                    lmlv_order_centre.setCanLoadMore(false);
                }
                setAdapter(dataOrders);
                lmlv_order_centre.onLoadMoreComplete();
            }

            // On a failed request the page counter is rolled back, never below 1, so the next
            // load-more asks for the same page; the list's loading footer is then released.
            @Override
            public void localError(String url, String msg) {
                super.localError(url, msg);
                if (page > 1) {
                    page--;
                }
                lmlv_order_centre.onLoadMoreComplete();
            }
        });
        // No blocking dialog is shown, since the pull spinner already signals loading.
        sender.setIsShowDialog(false);
        sender.send();
        sender.setContext(this);
    }

    /**
     * page must still hold the requested page here; on page 1 the adapter is recreated over the
     * new list, so older rows are dropped.
     */
    public void setAdapter(List<JsonMap<String, Object>> data) {
        if (page == 1) {
            order_cendtre_data = data;
            ordersCentreAdapter = new OrdersCentreAdapter(this, order_cendtre_data);
            lmlv_order_centre.setAdapter(ordersCentreAdapter);


        } else {
            // Later pages extend the same list the adapter already holds, so a notify is enough.
            order_cendtre_data.addAll(data);
            ordersCentreAdapter.notifyDataSetChanged();
        }


    }


    /**
     * While the filter popup is open, any key event closes it and is consumed; otherwise the
     * default handling applies, such as finishing on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        if (popupWindow!=null  && popupWindow.isShowing()){
            popupWindow.dismiss();
            flag=true;
        }

        // The super call is skipped whenever the popup was just dismissed.
        return flag || super.onKeyDown(keyCode, event);
    }


    /**
     * Null until the first registration, which is what the check in registerReceiver relies on to
     * avoid registering twice across repeated onResume calls.
     */
    ListenLocationReceiver myReceiver;
    private  void registerReceiver(){
        // already registered by an earlier onResume
        if (myReceiver != null) {
            return;
        }
        IntentFilter intentFilter=new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        myReceiver=new ListenLocationReceiver();
        this.registerReceiver(myReceiver,intentFilter);

    }
    /**
     * Called from onDestroy to pair with the registration made in onResume.
     */
    private void unregisterReceiver(){
        this.unregisterReceiver(myReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; repeated calls return early once the receiver exists.
        registerReceiver(); 
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Fires on each location provider change and re-checks GPS, toggling the list and the notice
     * the same way onCreate does.
     */
    class ListenLocationReceiver extends BroadcastReceiver { 
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(gPSIsOPen(OrdersCentreActivity.this)){
                lmlv_order_centre.setVisibility(View.VISIBLE);
                gps.setVisibility(View.GONE);
            }else {
                lmlv_order_centre.setVisibility(View.GONE);
                gps.setVisibility(View.VISIBLE);
            }
            
        }
    }
    
    /**
     * Asks the system location service about the GPS provider only; network location does not
     * count as enabled.
     */
    public boolean gPSIsOPen(Context context){
        LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Same check as gPSIsOPen, used once in onCreate to set the initial state.
     */
    public boolean firstGPSIsOPen(Context context){
        LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


}

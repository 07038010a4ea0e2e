/*
 * Shows the artisan's orders of one type, fetched in pages of 20 into a load-more list with
 * pull-to-refresh, and groups each page's rows under month headers. showData wires up the views
 * and starts a refresh once both onCreate and onCreateView have run. A refresh waits one second,
 * resets page to 1 and calls getOrderList; its callback updates the spinner and the no-data text,
 * then hands the rows to setAdapter and setMonth. Tapping an order opens its detail screen with
 * request code 1, and onActivityResult decides from the result whether to refresh again, using
 * isInit to make the following resume skip its reload.
 */
package com.MELNENIX.example.sunxiupersonclient.fragment;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.activity.OrderDatialActivity;
import com.MELNENIX.example.sunxiupersonclient.adapter.WaitServiceAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;
import striveen.util.used.toast.Toast;

/**
 * 功能描述 :订单列表Fragment
 */
public class WaitServiceFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final static String TAG = "TestFragment";

    // Fragment页面
    private View view;
    private TextView tv_nodata;
    private LoadMoreListView lmlv_wait_service;
    /**
     * Read from the "hello" argument and sent as the type field of each request.
     */
    private String orderType;
    private WaitServiceAdapter waitserviceAdapter;
    /**
     * Raw rows of all loaded pages; the adapter gets its rows through setMonth, not from this
     * list.
     */
    private List<JsonMap<String, Object>> datas;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String defaultOrderType = "";

    /**
     * showData loads only when both flags are true; when it skips, it sets isInit back to true, so
     * the next call does load.
     */
    private boolean isInit; // 是否初始化
    private boolean isCreate = false; // 是否创建成功
    private HashMap<String, String> baseMap = new HashMap<String, String>();
    /**
     * The page to request next. It is set to 1 in onCreate and on every refresh, raised by
     * load-more and lowered again on failure.
     */
    public int page;
    public int pagesize = 20;

    public static WaitServiceFragment newInstance(String orderType) {
        WaitServiceFragment newFragment = new WaitServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", orderType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Month headers seen since the last page-1 load, in the order they were first seen.
     */
    List<String> monthList = new ArrayList<String>();
    /**
     * Runs the one-second delayed refresh on the thread that created the fragment.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = 1;
        isInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        orderType = bundle != null ? bundle.getString("hello") : defaultOrderType;
        // The inflated view is kept and reused; the list and refresh views are looked up later, in
        // showData.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wait_service, null);
            isCreate = true;
        }

        // A reused view may still sit in its previous container; it is detached because Android
        // refuses to add a view that already has a parent.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("========", "WaitServiceFragment我调用了么");
        // On return from the detail screen (request code 1), RESULT_OK starts a refresh and any
        // other result clears isInit. Because this callback runs before onResume, the showData
        // call from that resume then skips its reload and re-arms the flag.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    listener.onRefresh();
                }else {
                    isInit = false;
                }

                // Separately, a true msg1 extra refreshes again once the list has an adapter,
                // while a false one clears isInit in the same way.
                if (data != null) {
                    if (data.getBooleanExtra("msg1", false)) {
                        if(waitserviceAdapter != null){
                            swipeRefreshLayout.post(new Runnable() {
                                @Override public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                }
                            });
                            listener.onRefresh();
                        }
                    }else {
                        isInit = false;
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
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
            // Views and listeners are set up on every load rather than once in onCreateView, so
            // each visible resume rebinds them and starts a refresh.
            tv_nodata = (TextView) view.findViewById(R.id.fg_wait_service_tv_noorder);
            lmlv_wait_service = (LoadMoreListView) view.findViewById(R.id.fg_lmlv_wait_service);
            lmlv_wait_service.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override public void onLoadMore() {
                    page++;
                    getOrderList();
                }
            });
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(listener);
            // The spinner is switched on through a post queued on the view, while the refresh
            // listener delays the actual fetch by one second.
            swipeRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            listener.onRefresh();
            lmlv_wait_service.setOnItemClickListener(this);
        } else {
            isInit = true;
        }
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override public void onRefresh() {
            // A manual pull and a refresh started from code both end here: after one second, page
            // goes back to 1 and the first page is fetched.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    page = 1;
                    getOrderList();
                }
            }, 1 * 1000);
        }
    };

    public void getOrderList() {
        // Nothing is sent while detached, because uid and token are read through the activity.
        if (getActivity() != null) {
            baseMap.clear();
            baseMap.put("uid", SunXiuUtils.getUid(getActivity()));
            baseMap.put("token", SunXiuUtils.getUserToken(getActivity()));
            baseMap.put("type", orderType);
            baseMap.put("page", page + "");
            baseMap.put("pagesize", pagesize + "");
            baseMap.put("kind", "artisan");
            HttpSender sender = new HttpSender(GetDataConfing.method_orderList, "订单列表", baseMap, new MyOnHttpResListener(getActivity()) {
                @Override
                public void doSuccess(String data, String name, String info, int status) {
                    List<JsonMap<String, Object>> dataList = JsonParseHelper.getJsonMap(data).getList_JsonMap("list");
                    if (getActivity() != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // On page 1, an empty result shows the no-data text. A non-empty result
                        // hides it and re-enables load-more, which the next check turns off again
                        // for a short page, e.g. 12 of 20 rows.
                        if (page == 1) {
                            if (dataList.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.GONE);
                                lmlv_wait_service.setCanLoadMore(true);
                            }
                        }
                        if (dataList.size() < pagesize) {
                            lmlv_wait_service.setCanLoadMore(false);
                        }
                        // The load-more state ends before the rows are applied, so the next scroll
                        // to the end can fetch again.
                        lmlv_wait_service.onLoadMoreComplete();
                        setAdapter(dataList);
                    }
                }

                @Override
                public void localError(String url, String msg) {
                    super.localError(url, msg);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "网络连接失败，请稍候尝试", 1)
                                .show();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Rolling page back makes the next load-more request the failed page again;
                    // page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    lmlv_wait_service.onLoadMoreComplete();
                }

            });
            sender.setIsShowDialog(false);
            sender.send();
            sender.setContext(getActivity());
        }
    }

    public void setAdapter(List<JsonMap<String, Object>> data) {
        if (data != null) {
            //第一页数据
            if (page == 1) {//刷新
                datas = data;
                waitserviceAdapter = new WaitServiceAdapter(getActivity());
                lmlv_wait_service.setAdapter(waitserviceAdapter);
            } else {//加载更多
                datas.addAll(data);
            }

            // 只把本次取到的数据按月份分组加入适配器
            setMonth(data);

            waitserviceAdapter.notifyDataSetChanged();
        }
    }

    public void setMonth(List<JsonMap<String, Object>> pageData) {
        // monthList is cleared only on page 1, so it keeps collecting months across later pages.
        if (page == 1) {
            monthList.clear();
        }
        for (JsonMap<String, Object> map : pageData) {
            // The month key is ctime formatted with the pattern yyyy年MM月, so orders from the same
            // calendar month share a key.
            String month = SunXiuUtils.timeStamp2Date(map.getStringNoNull("ctime"), "yyyy年MM月");
            if (!monthList.contains(month)) {
                monthList.add(month);
            }
        }

        // Each month in monthList adds a header followed by this page's rows from that month, in
        // their original order. For example, rows from March, February and March give a March
        // header, the two March rows, a February header and the February row.
        for (String mo : monthList) {
            waitserviceAdapter.addSeparatorItem(mo);
            for (JsonMap<String, Object> map : pageData) {
                String month = SunXiuUtils.timeStamp2Date(map.getStringNoNull("ctime"), "yyyy年MM月");
                if (mo.equals(month)) {
                    waitserviceAdapter.addItem(map);
                }
            }
        }
        waitserviceAdapter.notifyDataSetChanged();//只管增加就行了
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // View type 0 is an order row; any other type is a month header and is ignored.
        int type = waitserviceAdapter.getItemViewType(position);
        switch (type) {
            case 0:
                //点中的订单内容
                List<JsonMap<String, Object>> data = waitserviceAdapter.getData();
                // The position indexes the adapter's own data list, and the size check skips
                // positions past its end.
                if (data.size() > position) {
                    JsonMap<String, Object> map = data.get(position);
                    int staus = map.getInt("status");
                    String orderid = map.getStringNoNull("id");
                    Log.i("=======", orderid + "id");
                    Intent intent = new Intent(getActivity(), OrderDatialActivity.class);
                    // The detail screen receives the order id as msg1 and the status as msg2;
                    // request code 1 sends its result to the branch in onActivityResult.
                    intent.putExtra("msg1", orderid);
                    intent.putExtra("msg2", staus);
                    startActivityForResult(intent, 1);
                    // isred is set to 0 in the tapped row's map, and notifyDataSetChanged redraws
                    // the row with the new value.
                    if (map.getInt("isred") != 0) {
                        map.put("isred", 0);
                    }
                    waitserviceAdapter.notifyDataSetChanged();
                }
                break;
            default://tagItem不能点击
                break;
        }
    }
}

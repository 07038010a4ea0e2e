/*
 * Lists wallet records for one status, fetched in pages of 100 into a load-more list. Each
 * onResume restarts from page 1, and scrolling to the end raises page and fetches the next one.
 * Every response goes through setAdapter, which either replaces the rows or appends to them. A
 * failed fetch rolls page back, so the next load-more asks for the same page again.
 */
package com.MELNENIX.example.sunxiupersonclient.fragment;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.FragmentWaitGatheringAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

/**
 * 功能描述 :钱包列表
 */
public class WaitGatheringFragment extends Fragment {
    private final static String TAG = "TestFragment";
    // Fragment页面
    private LoadMoreListView listView;
    /**
     * Read from the "hello" argument and sent as the status field of every request.
     */
    private String walletStatus;

    private List<JsonMap<String, Object>> datas;
    private String defaultWalletStatus = "default value";

    private FragmentWaitGatheringAdapter fragmentWaitGatheringAdapter;

    public static WaitGatheringFragment newInstance(String walletStatus) {
        WaitGatheringFragment newFragment = new WaitGatheringFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", walletStatus);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");

        Bundle bundle = getArguments();
        walletStatus = bundle != null ? bundle.getString("hello") : defaultWalletStatus;

        View view = inflater.inflate(R.layout.fragment_waitgathering,
                container, false);

        listView = (LoadMoreListView) view.findViewById(R.id.listView);
        datas = new ArrayList<JsonMap<String, Object>>();

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request is sent; localError lowers it again if the
                // request fails.
                page++;
                getWalletLog();
            }
        });

        return view;
    }
    protected HashMap<String, String> baseMap = new HashMap<String, String>();

    private int page = 1;
    private int pageSize = 100;
    /**
     * 获取钱包账单
     * uid用户ID
     * token
     * status
     * pagesize
     * page
     */
    public void getWalletLog(){
        // The shared map is cleared so that no field from the previous request survives.
        baseMap.clear();
        baseMap.put("uid", SunXiuUtils.getUid(getActivity()));
        baseMap.put("token", SunXiuUtils.getUserToken(getActivity()));
        baseMap.put("status", walletStatus);
        baseMap.put("page", (page) + "");
        baseMap.put("pagesize", (pageSize) + "");
        HttpSender sender = new HttpSender(GetDataConfing.method_getWallet, "获取技工钱包列表",
                baseMap, new MyOnHttpResListener(getActivity()) {
            @Override
            public void doSuccess(String data, String name,
                                  String info, int status) {
                JsonMap<String, Object> dataMap = JsonParseHelper.getJsonMap(data);
                setAdapter(dataMap.getList_JsonMap("list"));
                // The load-more state is ended after the rows are applied, which lets the list
                // trigger the next page.
                listView.onLoadMoreComplete();
            }

            @Override
            public void localError(String url, String msg) {
                super.localError(url, msg);
                // Page 1 is never lowered, so a failed refresh leaves page at 1.
                if (page > 1) {
                    page--;
                }
                listView.onLoadMoreComplete();
            }
        });
        sender.setIsShowDialog(false);
        sender.send();
        sender.setContext(getActivity());
    }

    public void setAdapter(List<JsonMap<String, Object>> data) {
        if (data != null) {
            //第一页数据
            if (page == 1) {//刷新
                datas = data;
                fragmentWaitGatheringAdapter = new FragmentWaitGatheringAdapter(getActivity(), datas);
                listView.setAdapter(fragmentWaitGatheringAdapter);
            } else {//加载更多
                datas.addAll(data);
            }

            // A short page means the end was reached: 37 rows out of 100 stops further loads,
            // while a full page of 100 leaves loading on. A null list changes nothing.
            if (data.size() < pageSize) {
                listView.setCanLoadMore(false);
            }
            fragmentWaitGatheringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page and re-enabling load-more makes every resume a fresh reload from the
        // first page.
        page = 1;
        listView.setCanLoadMore(true);
        getWalletLog();
    }

}

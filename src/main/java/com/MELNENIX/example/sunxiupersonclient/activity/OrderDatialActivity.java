/*
 * Shows one repair order to the artisan and moves it through its workflow. The order id and a
 * starting status come from the launching intent. onResume calls getOrderInfo, whose reply is
 * parsed into orderdatail_data; it may replace staus and rerun init to reset which panels and
 * buttons show, and bindData then draws it. The black, blue, childblack and childblue click
 * handlers pick an action from staus, and each action posts id, uid and token through the shared
 * baseMap. Pull-to-refresh, a return from the evaluation screen and successful actions other than
 * cancelling lead back to getOrderInfo, and finish reports whether the status changed.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.LayoutAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.JsonMaporListData;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.LayoutProductCommentStartView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

/**
 * 订单详情页面
 */
public class OrderDatialActivity extends BaseActivity {



    /**
     * Page the photo pager is centred on. bindData's tap handler compares it with the tapped
     * position, so only a tap on the centred photo opens the full-size viewer. It is reset to 0 on
     * every reload.
     */
    private int currentposition;
    /**
     * Sent as "id" in every request here; init reads it from the intent extra "msg1".
     */
    private String id;//订单ID
    private int receivables;
    private String manpower;//人工费
    private String material;//材料费
    /**
     * Set by bindData to the integer value of the reply's "raise" field, as text, and sent back
     * unchanged with a new quote.
     */
    private String raise;//加价
    /**
     * Current order status code, which drives init's layout switch and every click handler. It
     * starts from the intent extra "msg2" (default 1) and is overwritten by the "status" field of
     * an order-detail reply when that differs.
     */
    private int staus;
    protected RecyclerViewPager mRecyclerView;


    @ViewInject(id = R.id.order_datail_layout_black_and_blue)
    private LinearLayout ll_black_and_blue;//下面的两个按钮
    @ViewInject(id = R.id.order_datail_ll_waitorder)
    private LinearLayout ll_waitorder;//待接单布局


    // 如果是待接单状态,显示待接单界面的状态
    @ViewInject(id = R.id.order_datail_iv_staus)
    private ImageView iv_staus;
    @ViewInject(id = R.id.order_datail_wait_tv_content)
    private TextView tv_content;//描述
    @ViewInject(id = R.id.order_datail_wait_tv_address)
    private TextView tv_address;
    @ViewInject(id = R.id.order_datail_wait_tv_time)
    private TextView tv_time;
    @ViewInject(id = R.id.order_datail_wait_tv_finishtime)
    private TextView tv_finishtime;
    @ViewInject(id = R.id.order_datail_wait_tv_name)
    private TextView tv_name;
    @ViewInject(id = R.id.order_datail_wait_tv_refuse)
    private TextView tv_refuse;
    @ViewInject(id = R.id.order_datail_wait_tv_complete)
    private TextView tv_complete;
    @ViewInject(id = R.id.orderdatail_artisan_info_pb_punctuality)
    private ProgressBar pb_punctuality;
    @ViewInject(id = R.id.orderdatail_artisan_info_tv_punctuality)
    private TextView tv_punctuality;
    @ViewInject(id = R.id.orderdatail_artisan_info_pb_matching)
    private ProgressBar pb_matching;
    @ViewInject(id = R.id.orderdatail_artisan_info_tv_matching)
    private TextView tv_matching;
    @ViewInject(id = R.id.orderdatail_artisan_info_pb_credit)
    private ProgressBar pb_credit;
    @ViewInject(id = R.id.orderdatail_artisan_info_tv_credit)
    private TextView tv_credit;
    @ViewInject(id = R.id.order_datail_tv_material)
    private TextView tv_material;
    @ViewInject(id = R.id.order_datail_tv_artificial)
    private TextView tv_artificial;
    @ViewInject(id = R.id.order_datail_tv_raise)
    private TextView tv_raise;
    @ViewInject(id = R.id.order_datail_tv_addprice)
    private TextView tv_addprice;
    @ViewInject(id = R.id.order_datail_tv_total)
    private TextView tv_total;
    @ViewInject(id = R.id.orderdetail_communication_layout)
    private LinearLayout communication_layout;
    @ViewInject(id = R.id.input_bargain_et_material)
    private EditText et_material;//材料费

    @ViewInject(id = R.id.input_bargain_et_artificial)
    private EditText et_artificial;//人工费


    @ViewInject(id = R.id.order_datail_tv_staus)
    private TextView tv_staus;//订单状态
    @ViewInject(id = R.id.order_datail_map_rl)
    private RelativeLayout rl_map;//地图的布局
    @ViewInject(id = R.id.order_datail_sv)
    private ScrollView sv_order_datail;//滚动的View
    @ViewInject(id = R.id.order_datail_tv_cate)
    private TextView tv_cate;//订单类型
    @ViewInject(click = "black", id = R.id.order_datail_bt_black)
    private Button bt_black;
    @ViewInject(id = R.id.order_datial_ll_pic_zhishiqi)
    private LinearLayout ll_pic_zhishiqi;//轮播广告的指示器
    @ViewInject(click = "blue", id = R.id.order_datail_bt_blue)
    private Button bt_blue;
    @ViewInject(click = "childblack", id = R.id.order_datail_child_bt_black)
    private Button child_bt_black;
    @ViewInject(click = "childblue", id = R.id.order_datail_child_bt_blue)
    private Button child_bt_blue;
    @ViewInject(click = "lookmap", id = R.id.orderdatail_riv)
    private ImageView riv_orderdatail;//地图的网络图片
    private String mobile;
    @ViewInject(click = "callPhone", id = R.id.orderdatail_artisan_info_tv_mobile)
    private TextView tv_mobile;//拔打电话的tv
    @ViewInject(id = R.id.orderdetail_rl)
    private RelativeLayout rl_orderdetail;
    @ViewInject(id = R.id.order_detail_commun_tv_name)
    private TextView tv_commun_name;

    @ViewInject(id = R.id.order_detail_commun_tv_content)
    private TextView tv_commun_content;
    @ViewInject(id = R.id.order_detail_commun_lpcsv)
    private LayoutProductCommentStartView lpcsv_commun;
    @ViewInject(id = R.id.orderdetail_pb)
    private ProgressBar pb_orderdetail;

    @ViewInject(id = R.id.orderdatail_user_info_iv_photo)
    private ImageView ivphoto;
    @ViewInject(id = R.id.order_kaijia)
    private LinearLayout bargain_layout;//开加button其在的layout
    @ViewInject(id = R.id.order_datail_bargain_layout)
    private LinearLayout ll_bargain_layout;//除包含一个开加button外的其余的布局
    /**
     * Last parsed order-detail reply. setMapView, lookmap and black read it, so they rely on
     * getOrderInfo having succeeded at least once.
     */
    private JsonMap<String, Object> orderdatail_data;
    @ViewInject(id = R.id.order_datail_swiperefreshlayout)
    private SwipeRefreshLayout flush_swiperefreshlayout;
    /**
     * Photo list parsed from the order's "pic" field; its length sets how many indicator dots
     * fulshGuangGaoZhiShiQi draws.
     */
    private JSONArray PicArray;
    /**
     * Becomes true once the server reports a different status or the order is cancelled. finish
     * returns it as "msg1" so the calling screen can refresh its list.
     */
    private boolean ischangstaus = false;


    /**
     * Registers this screen with the application, sets the first layout from the intent extras,
     * and wires the pager and refresh gestures. The order itself is loaded by onResume, which runs
     * right after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_datial);
        // onDestroy and finish set this reference back to null.
        getMyApplication().setOrderDetail(this);
        init();
        initView();
        initViewPager();
        // Pull-to-refresh reloads the whole order; getOrderInfo's success callback stops the
        // spinner.
        flush_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderInfo();
            }
        });
        // The SwipeRefreshLayout would otherwise catch downward drags anywhere, so it is enabled
        // only while the ScrollView sits at its top.
        sv_order_datail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:  //滑动
                        // For example, scrollY 0 enables refresh, while scrollY 120 disables it so
                        // the drag scrolls the content back up instead.
                        int scrollY = v.getScrollY();
                        if (scrollY==0) {
                            System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                            flush_swiperefreshlayout.setEnabled(true);
                        }else{
                            flush_swiperefreshlayout.setEnabled(false);
                        }

                        break;
                    case MotionEvent.ACTION_UP:  //手指离开屏幕

                    default:
                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * Resets every panel and button to a base state, then turns on the ones for the current staus.
     * It runs once at start and again from getOrderInfo whenever the server status differs, so
     * each case must set everything it needs on top of this base.
     */
    public void init() {
        currentposition = 0;
        Intent intent = getIntent();
        // On the first call both fields still hold their defaults, so the intent is read. On later
        // calls id is set and staus is non-zero, so the server's status is kept. A missing "msg2"
        // extra means status 1.
        if (id == null || staus == 0) {
            id = intent.getStringExtra("msg1");
            staus = intent.getIntExtra("msg2", 1);
        }

        // Base state: map, price panel, both button rows and both single buttons hidden, with the
        // child buttons visible inside their hidden row.
        rl_map.setVisibility(View.GONE);
        ll_bargain_layout.setVisibility(View.GONE);
        ll_black_and_blue.setVisibility(View.GONE);
        bt_black.setVisibility(View.GONE);
        bt_blue.setVisibility(View.GONE);
        child_bt_blue.setVisibility(View.VISIBLE);
        child_bt_black.setVisibility(View.VISIBLE);
        // Codes not listed, such as 9, keep only the base state and leave the status text as it
        // was.
        switch (staus) {
            // Complaint handling shows the price details without the quote-entry section.
            case -2:
                bargain_layout.setVisibility(View.GONE);
                tv_staus.setText("处理投诉");
                ll_bargain_layout.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.GONE);
                break;

            // Only bt_blue shows; blue() calls acceptOrder for status 1.
            case 1:
                // 待接单
                tv_staus.setText("待接单");
                rl_map.setVisibility(View.VISIBLE);
                bt_blue.setVisibility(View.VISIBLE);
                bt_blue.setText("接受订单");
                break;

            // The child row appears, and childblue calls depart for status 2.
            case 2:
                //待出发
                tv_staus.setText("待出发");
                rl_map.setVisibility(View.VISIBLE);
                ll_black_and_blue.setVisibility(View.VISIBLE);
                child_bt_blue.setText("准备出发");
                break;
            case 3:
                //已出发
                tv_staus.setText("已出发");
                rl_map.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.VISIBLE);
                break;
            // Accepted and awaiting a quote: the fee entry fields and the "send quote" child
            // button show. bindData switches this to the waiting-confirmation layout when the
            // reply's "offer" is 1.
            case 4:
                //已接单   待报价
                tv_staus.setText("议价中");
                child_bt_blue.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.GONE);
                ll_black_and_blue.setVisibility(View.VISIBLE);
                bargain_layout.setVisibility(View.VISIBLE);
                child_bt_blue.setText("发送报价");
                break;
            // bt_black is labelled repair finished, and black() sends completion for status 5.
            case 5:
                //维修中
                tv_staus.setText("维修中");
                ll_bargain_layout.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.VISIBLE);
                bargain_layout.setVisibility(View.GONE);
                bt_black.setText("维修完成");

                break;
            // black() has no branch for 6, so bt_black here opens the cancel dialog.
            case 6:
                //已修理
                tv_staus.setText("已修理");
                ll_bargain_layout.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.VISIBLE);
                bt_black.setText("取消订单");
                break;
            // black() does nothing for 7 and 8, so bt_black is kept INVISIBLE, which keeps its
            // space, rather than GONE.
            case 7:
                //进保中
                tv_staus.setText("进保中");
                ll_bargain_layout.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.INVISIBLE);
                bt_black.setText("进保中");
                communication_layout.setVisibility(View.VISIBLE);
                break;
            // bt_blue opens the evaluation screen through blue().
            case 8:
                //已完成
                tv_staus.setText("已完成");
                ll_bargain_layout.setVisibility(View.VISIBLE);
                bt_black.setVisibility(View.INVISIBLE);
                bt_blue.setVisibility(View.VISIBLE);
                bt_blue.setText("评价订单");
                communication_layout.setVisibility(View.VISIBLE);
                break;


            case 10:
                //议价中
                bt_black.setVisibility(View.VISIBLE);
                tv_staus.setText("议价中");
                ll_black_and_blue.setVisibility(View.GONE);
                ll_black_and_blue.setVisibility(View.VISIBLE);
                child_bt_blue.setVisibility(View.GONE);
                bargain_layout.setVisibility(View.GONE);

                break;

            // The child blue button confirms the quote through isoffer.
            case 11:
                //等待确认
                tv_staus.setText("等待确认");
                bargain_layout.setVisibility(View.GONE);
                ll_bargain_layout.setVisibility(View.VISIBLE);
                child_bt_blue.setText("确认报价");
                bt_black.setVisibility(View.VISIBLE);
                break;
            // Repaired and awaiting the customer's payment. bindData shows bt_black as confirm
            // receipt only when the reply's "receivables" is non-zero.
            case 61:
                //已修理
                tv_staus.setText("已修理");
                ll_bargain_layout.setVisibility(View.VISIBLE);
                bt_black.setText("等待客户付款");
                bt_black.setVisibility(View.INVISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Shows the shared title bar's back button and logo. Back calls this class's finish, so the
     * changed flag is returned on that path too.
     */
    protected void initView() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        ImageView iv_title = (ImageView) findViewById(R.id.iv_title);
        btn_back.setVisibility(View.VISIBLE);
        iv_title.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a static-map image request centred on the order's coordinates and loads it into
     * riv_orderdatail, which calls lookmap when tapped. Width is capped at 1020 px and height is a
     * third of the screen height; a 1080x1920 screen gives width 1020, height 640, zoom 18.
     */
    public void setMapView() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Center is written longitude first, "lng,lat", while lookmap's geo: URI uses lat,lng.
        nameValuePairs.add(new BasicNameValuePair("center", orderdatail_data.getDouble("lng") + "," + orderdatail_data.getDouble("lat")));
        if (mScreenWidth > 1020) {
            nameValuePairs.add(new BasicNameValuePair("width", "1020"));
        } else {
            nameValuePairs.add(new BasicNameValuePair("width", mScreenWidth + ""));
        }
        nameValuePairs.add(new BasicNameValuePair("height", mScreenHeight / 3 + ""));
        nameValuePairs.add(new BasicNameValuePair("zoom", "18"));
        //对参数进行URL编码
        String param = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        Log.i("=======", "http://api.map.baidu.com/staticimage?" + param);
        // Memory and disk caching let a return to the same order reuse the downloaded map.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        ImageLoader.getInstance().displayImage("http://api.map.baidu.com/staticimage?" + param, riv_orderdatail, options);
    }

    /**
     * Horizontal paging list of order photos. Neighbouring photos are drawn smaller and faded so
     * the centred one stands out.
     */
    protected void initViewPager() {
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.order_datail_viewpager);
        LinearLayoutManager layout = new LinearLayoutManager(this);

        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

            }

            // Scales each visible child by its distance from the centred slot. padding is the gap
            // on each side of a centred child: a pager 1080 wide with 800-wide children gives 140.
            // A child at left 140 gets rate 0 and full size; one at left -260 gets rate
            // (140+260)/800 = 0.5, scale 0.9, alpha 0.85.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mRecyclerView.getChildCount();
                int width = mRecyclerView.getChildAt(0).getWidth();
                int padding = (mRecyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.2f);
                        v.setScaleX(1 - rate * 0.2f);
                        v.setAlpha(1 - rate * 0.3f);

                    } else {
                        // For children to the right, rate grows as they approach the centre. Left
                        // 940 gives (1080-140-940)/800 = 0, so scale 0.8 and alpha 0.7; left 540
                        // gives 0.5, so scale 0.9. Anything past the slot keeps rate 0.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(rate * 0.2f + 0.8f);
                        v.setScaleX(rate * 0.2f + 0.8f);
                        v.setAlpha(rate * 0.3f + 0.7f);
                    }


                }
            }
        });

        // A page change moves the highlighted dot and records the centred page for the tap check
        // in bindData.
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
                fulshGuangGaoZhiShiQi(newPosition);
                currentposition = newPosition;
            }
        });

        // onScrolled only runs while scrolling, so after a layout the side children are shrunk
        // here to match the resting state. With two children the one that is not current shrinks;
        // with three or more, children 0 and 2 shrink on the basis that child 1 is centred.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(0.8f);
                            v1.setScaleX(0.8f);
                        } else {
                            View v0 = mRecyclerView.getChildAt(0);
                            v0.setScaleY(0.8f);
                            v0.setScaleX(0.8f);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(0.8f);
                        v0.setScaleX(0.8f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(0.8f);
                        v2.setScaleX(0.8f);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the dot row with one dot per photo, the selected one drawn with R.drawable.huang. A
     * missing or empty list leaves the row empty. The modulo wraps the position: position 5 with 3
     * photos selects index 2.
     */
    private void fulshGuangGaoZhiShiQi(int selectedPosition) {
        ll_pic_zhishiqi.removeAllViews();
        if (PicArray==null||PicArray.length()==0)
        {

            return;
        }
        int selectedIndex = selectedPosition % PicArray.length();
        ImageView iv;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every dot gets a 5 px margin on its left and right.
        lp.setMargins(5, 0, 5, 0);
        for (int index = 0; index < PicArray.length(); index++) {
            iv = new ImageView(this, null, 0, R.style.defaultImgBG);
            if (index == selectedIndex) {
                iv.setImageResource(R.drawable.huang);
            } else {
                iv.setImageResource(R.drawable.yuan);
            }
            iv.setScaleType(ImageView.ScaleType.CENTER);
            ll_pic_zhishiqi.addView(iv, lp);
        }
    }

    /**
     * 拨打电话
     *
     * @param view
     */
    public void callPhone(View view) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call. The
        // resolveActivity check skips devices with no dialer, where startActivity would throw.
        if (!StringUtil.isBlank(mobile)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mobile));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }

        } else {
            toast.showToast("暂无号码");
        }

    }

    /**
     * 点击地图上的图片 ,跳转到第三方的地图软件上
     *
     * @param view
     */
    public void lookmap(View view) {
        // Tries a map app through a geo: URI with lat,lng and the address as query. If no app
        // handles it, the catch opens the web geocoder page for the address instead.
        try {
            Uri mUri = Uri.parse("geo:" + orderdatail_data.getDouble("lat") + "," + orderdatail_data.getDouble("lng") + "?q=" + Uri.encode(orderdatail_data.getStringNoNull("address")));
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("http://api.map.baidu.com/geocoder?address=" + Uri.encode(orderdatail_data.getStringNoNull("address")) + "&output=html");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setData(uri);
            startActivity(it);
        }
    }


    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 黑色按钮操作
     *
     * @param view
     */
    public void black(View view) {
        // One button whose action depends on staus: 61 confirms receipt when "receivables" is
        // non-zero, 7 and 8 do nothing, 5 reports completion, and any other status opens the
        // cancel dialog.
        if (staus == 61) {
            if (orderdatail_data.getInt("receivables") != 0) {
                receivables();
            }
        } else if (staus == 7 || staus == 8) {

        } else if (staus == 5) {
            //维修完成
            completion();

        } else {
            //取消订单
            cancleOrder();
        }

    }

    /**
     * Same request pattern as the other actions. The shared baseMap is cleared first because every
     * request here reuses it, so it carries only this request's fields; success reloads to show
     * the new status.
     */
    private void completion() {
        baseMap.clear();
        baseMap.put("id", id);
        baseMap.put("uid", SunXiuUtils.getUid(this));
        baseMap.put("token", SunXiuUtils.getUserToken(this));
        HttpSender sender = new HttpSender(GetDataConfing.Maintenance_completion, "技工确认维修完成", baseMap, new MyOnHttpResListener(this) {

            @Override
            public void doSuccess(String data, String name, String info, int status) {
                toast.showToast("确认成功");
                getOrderInfo();
            }
        });
        sender.send();
        sender.setContext(this);

    }

    /**
     * 蓝色按钮操作
     *
     * @param view
     */
    public void blue(View view) {
        // Two separate checks. Status 1 accepts the order; status 8 opens EvaluateActivity with
        // request code 1, and onActivityResult reloads when it returns.
        if (staus == 1) {
            //接受订单
            acceptOrder();

        }

        if (staus == 8) {
            //评价
            Intent intent = new Intent(this, EvaluateActivity.class);
            intent.putExtra("msg1", id);
            startActivityForResult(intent, 1);

        }


    }

    /**
     * Every status except 1 opens the cancel confirmation.
     */
    public void childblack(View view) {
        if (staus != 1) {
            cancleOrder();
        }

    }

    /**
     * 1 accepts, 2 departs, 4 starts a quote, 11 confirms the quote; other statuses do nothing.
     */
    public void childblue(View view) {
        switch (staus) {
            case 1:
                //接受订单
                acceptOrder();

                break;
            case 2:
                //出发
                depart();
                break;
            case 4://报价
                quoteOrder();
                break;
            case 11:
                //确认报价
                isoffer();

                break;
        }
    }


    /**
     * 获取订单详情信息
     */
    public void getOrderInfo() {
        // bindData installs a new adapter that starts at page 0, so the recorded centred page is
        // reset to match.
        currentposition = 0;
        baseMap.clear();
        baseMap.put("id", id);
        baseMap.put("uid", SunXiuUtils.getUid(this));
        baseMap.put("token", SunXiuUtils.getUserToken(this));

        // The device position is sent with eight decimals; for example 116.4 becomes
        // "116.40000000".
        baseMap.put("lng", String.format("%.8f", getMyApplication().getLongtitude()));
        baseMap.put("lat", String.format("%.8f", getMyApplication().getLatitude()));
        HttpSender sender = new HttpSender(GetDataConfing.method_orderDetail, "订单详情", baseMap, new MyOnHttpResListener(this) {

            @Override
            public void doSuccess(String data, String name, String info, int status) {
                // The first successful reply swaps the progress bar for the content.
                rl_orderdetail.setVisibility(View.VISIBLE);
                pb_orderdetail.setVisibility(View.GONE);
                if (flush_swiperefreshlayout.isRefreshing()) {
                    flush_swiperefreshlayout.setRefreshing(false);
                }
                orderdatail_data = JsonParseHelper.getJsonMap(data);
                // init reruns only when the server's status differs, resetting the layout before
                // bindData fills it; an unchanged status keeps the current layout.
                if (staus != orderdatail_data.getInt("status")) {
                    staus = orderdatail_data.getInt("status");
                    ischangstaus = true;//当进行状态改变时就会将该值变成true，网上传到了然后进行刷新列表;
                    init();
                }
                bindData(orderdatail_data);
            }

            @Override
            public void doFailure(String data, String name, String info, int status) {
                // A failed load shows the server message and closes the screen.
                super.doFailure(data, name, info, status);
                toast.showToast(info);
                finish();
            }
        });

        sender.send();
        sender.setContext(this);

        Log.e("+++++++++++++++++++", "我是状态" + staus);

    }

    /**
     * Installs a new photo adapter, resets the dots to the first photo, fills texts and score
     * bars, requests the map and applies status tweaks that depend on reply fields. It runs after
     * init in getOrderInfo, so those tweaks override init's layout.
     */
    public void bindData(final JsonMap<String, Object> data) {

        // The "pic" string is parsed into a JSONArray; the same raw string goes to BigPicActivity
        // on a tap.
        PicArray = JsonMaporListData.stringJsonArray(data.getStringNoNull("pic"), "pic");
        mRecyclerView.setAdapter(new LayoutAdapter(this, mRecyclerView, PicArray, bitmapUtils, new LayoutAdapter.ItemRecyclerViewOnClickListener() {

            @Override
            public void OnClick(int position) {
                // Tapping a side photo scrolls it to the centre; tapping the centred one opens the
                // full-size viewer at that position.
                mRecyclerView.smoothScrollToPosition(position);
                if (currentposition == position) {
                    Intent intent = new Intent(OrderDatialActivity.this, BigPicActivity.class);
                    intent.putExtra("msg1", data.getStringNoNull("pic"));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }


            }
        }));
        fulshGuangGaoZhiShiQi(0);
        tv_cate.setText(data.getStringNoNull("cname"));
        bitmapUtilsAvatar.display(ivphoto, data.getStringNoNull("uphoto"));

        tv_content.setText(data.getStringNoNull("content"));
        tv_address.setText(data.getStringNoNull("address"));
        mobile = data.getStringNoNull("mobile");
        // A blank "reception" shows "time" with the graborder icon; otherwise the reception time
        // shows with the urgent icon. Both use the month.day hour:minute format.
        if (StringUtil.isBlank(data.getStringNoNull("reception"))) {
            tv_time.setText(SunXiuUtils.timeStamp2Date(data.getStringNoNull("time"), "MM.dd HH:mm"));
            iv_staus.setImageResource(R.drawable.graborder);
        } else {
            tv_time.setText(SunXiuUtils.timeStamp2Date(data.getStringNoNull("reception"), "MM.dd HH:mm"));
            iv_staus.setImageResource(R.drawable.urgent);
        }
        tv_finishtime.setText(SunXiuUtils.timeStamp2Date(data.getStringNoNull("endtime"), "MM.dd HH:mm"));
        tv_name.setText(data.getStringNoNull("kename"));
        // "refuse" is shown as a percentage, falling back to 0, which gives "0%".
        tv_refuse.setText(data.getInt("refuse", 0) + "%");
        tv_complete.setText(data.getStringNoNull("ucomplete"));
        // Each score sets a bar's progress from the integer value, default 0, and its label from
        // the raw text.
        pb_punctuality.setProgress(data.getInt("upunctuality", 0));
        tv_punctuality.setText(data.getStringNoNull("upunctuality"));
        pb_matching.setProgress(data.getInt("umatching", 0));
        tv_matching.setText(data.getStringNoNull("umatching"));
        pb_credit.setProgress(data.getInt("ucredit", 0));
        tv_credit.setText(data.getStringNoNull("ucredit"));
        setMapView();
        tv_artificial.setText("￥" + data.getStringNoNull("artificial"));
        tv_material.setText("￥" + data.getStringNoNull("material"));
        tv_raise.setText("￥" + data.getStringNoNull("raise"));

        // Only a non-zero raise makes the "+N元" label visible; this method does not hide it.
        if (data.getInt("raise") != 0) {
            tv_addprice.setText("+" + data.getStringNoNull("raise") + "元");
            tv_addprice.setVisibility(View.VISIBLE);
        }
        // Kept as text so showPriceDialog can send it back with a quote.
        raise = "" + data.getInt("raise");
        tv_total.setText("￥" + data.getStringNoNull("total"));
        // init makes bt_black INVISIBLE for 61. It is shown as confirm receipt only when
        // "receivables" is non-zero, the same test black() applies.
        if (staus == 61) {
            if (data.getInt("receivables") != 0) {
                bt_black.setText("确认收款");
                bt_black.setVisibility(View.VISIBLE);
            }
        }
        tv_commun_name.setText(data.getStringNoNull("artisanname"));
        if (!StringUtil.isBlank(data.getStringNoNull("acontent"))) {
            tv_commun_content.setText(data.getStringNoNull("acontent"));
        } else {
            tv_commun_content.setText("");
        }

        // A quote already sent ("offer" 1) while the status is still 4 gets the status-11 layout,
        // with the child row hidden; staus itself stays 4.
        if (staus == 4 && data.getInt("offer") == 1) {
            tv_staus.setText("等待确认");
            bargain_layout.setVisibility(View.GONE);
            ll_bargain_layout.setVisibility(View.VISIBLE);

            child_bt_blue.setText("确认报价");
            ll_black_and_blue.setVisibility(View.GONE);
            bt_black.setVisibility(View.VISIBLE);
        }

        // "isping" 0 hides the comment section and any other value shows it, overriding what init
        // chose for 7 and 8.
        if (data.getInt("isping") == 0) {

            communication_layout.setVisibility(View.GONE);
        } else {
            communication_layout.setVisibility(View.VISIBLE);
        }
        lpcsv_commun.setStartNum(data.getInt("aattitude"));
    }

    /**
     * Only opens the confirmation dialog; the cancel request is sent from its positive button.
     */
    public void cancleOrder() {
        showDeleteDialog();

    }

    /**
     * On success it toasts and reloads, so init and bindData show the next step's layout.
     */
    public void acceptOrder() {
        baseMap.clear();
        baseMap.put("id", id);
        baseMap.put("uid", SunXiuUtils.getUid(this));
        baseMap.put("token", SunXiuUtils.getUserToken(this));
        HttpSender sender = new HttpSender(GetDataConfing.method_acceptOrder, "接受订单", baseMap, new MyOnHttpResListener(this) {

            @Override
            public void doSuccess(String data, String name, String info, int status) {
                toast.showToast("接单成功");
                getOrderInfo();

            }
        });
        sender.send();
        sender.setContext(this);

    }

    /**
     * Same pattern: success toasts and reloads the order.
     */
    public void depart() {
        baseMap.clear();
        baseMap.put("id", id);
        baseMap.put("uid", SunXiuUtils.getUid(this));
        baseMap.put("token", SunXiuUtils.getUserToken(this));
        HttpSender sender = new HttpSender(GetDataConfing.method_depart, "出发", baseMap, new MyOnHttpResListener(this) {

            @Override
            public void doSuccess(String data, String name, String info, int status) {
                toast.showToast("已出发");
                getOrderInfo();

            }
        });
        sender.send();
        sender.setContext(this);
    }

    /**
     * 确认报价
     */
    public void isoffer() {
        // Same pattern; after a reload the server status decides the layout.
        baseMap.clear();
        baseMap.put("id", id);
        baseMap.put("uid", SunXiuUtils.getUid(this));
        baseMap.put("token", SunXiuUtils.getUserToken(this));
        HttpSender sender = new HttpSender(GetDataConfing.method_isoffer, "确认报价", baseMap, new MyOnHttpResListener(this) {

            @Override
            public void doSuccess(String data, String name, String info, int status) {
                toast.showToast("确认报价成功");
                getOrderInfo();

            }
        });
        sender.send();
        sender.setContext(this);


    }

    /**
     * 确认收款
     */
    public void receivables() {
        // Same pattern; reached from black() only for status 61 with non-zero receivables.
        baseMap.clear();
        baseMap.put("id", id);
        baseMap.put("uid", SunXiuUtils.getUid(this));
        baseMap.put("token", SunXiuUtils.getUserToken(this));
        HttpSender sender = new HttpSender(GetDataConfing.method_receivables, "确认收款", baseMap, new MyOnHttpResListener(this) {

            @Override
            public void doSuccess(String data, String name, String info, int status) {
                toast.showToast("确认收款成功");
                getOrderInfo();

            }
        });
        sender.send();
        sender.setContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMyApplication().setOrderDetail(null);
    }

    /**
     * Each exit path here passes through this. Result code 100 carries ischangstaus as "msg1".
     * Because it calls setResult itself, an earlier setResult, such as RESULT_OK in the cancel
     * dialog, is replaced.
     */
    @Override
    public void finish() {
        getMyApplication().setOrderDetail(null);
        Intent intent = new Intent();
        intent.putExtra("msg1", ischangstaus);
        setResult(100, intent);
        super.finish();
    }

    /**
     * Reloads each time the screen returns to the foreground, including right after onCreate, so
     * data stays current after the dialer, the map or the image viewer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderInfo();
    }



    /**
     * 取消订单弹框
     */
    public void showDeleteDialog() {

        // Not cancellable: back presses and outside taps do nothing, so only the buttons dismiss
        // it. Confirming sends the cancel request, and success marks the change and closes the
        // screen.
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle("温馨提示")
                .setMessage("确认删除订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseMap.clear();
                        baseMap.put("id", id);
                        baseMap.put("uid", SunXiuUtils.getUid(OrderDatialActivity.this));
                        baseMap.put("token", SunXiuUtils.getUserToken(OrderDatialActivity.this));
                        HttpSender sender = new HttpSender(GetDataConfing.method_cancelOrder, "取消订单", baseMap, new MyOnHttpResListener(OrderDatialActivity.this) {

                            @Override
                            public void doSuccess(String data, String name, String info, int status) {
                                toast.showToast("已取消");
                                ischangstaus = true;
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                        sender.send();
                        sender.setContext(OrderDatialActivity.this);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Reads the entered fees and replaces blank fields with "0", so the dialog and the request
     * always carry both values.
     */
    public void quoteOrder() {
        material = et_material.getText().toString().trim();
        manpower = et_artificial.getText().toString().trim();
        if (StringUtil.isBlank(manpower)) {
            manpower = "0";
        }
        if (StringUtil.isBlank(material)) {
            material = "0";
        }

        showPriceDialog();
    }

    /**
     * 发送报价      弹框
     */
    public void showPriceDialog() {


        // The message shows both fees parsed as floats, so "12" appears as 12.0. The request sends
        // the trimmed text as typed, plus raise from the last reply, and success reloads the
        // order.
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle("温馨提示")
                .setMessage("您确认材料费为" + Float.parseFloat(material) + ",人工费为" + Float.parseFloat(manpower))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseMap.clear();
                        baseMap.put("id", id);
                        baseMap.put("material", material);
                        baseMap.put("manpower", manpower);
                        baseMap.put("raise", raise);
                        baseMap.put("uid", SunXiuUtils.getUid(OrderDatialActivity.this));
                        baseMap.put("token", SunXiuUtils.getUserToken(OrderDatialActivity.this));
                        HttpSender sender = new HttpSender(GetDataConfing.personclient_price, "发布报价", baseMap, new MyOnHttpResListener(OrderDatialActivity.this) {

                            @Override
                            public void doSuccess(String data, String name, String info, int status) {
                                toast.showToast("报价成功,请等待用户确认报价");
                                getOrderInfo();
                            }
                        });
                        sender.send();
                        sender.setContext(OrderDatialActivity.this);


                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Request code 1 comes only from the evaluation screen opened by blue(); the order is reloaded
     * whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                getOrderInfo();
                break;

            default:
                break;
        }
    }
}

/*
 * Shows orders in one list, with month header rows placed between order rows and each kind drawn
 * from its own layout. Rows appear in insertion order, so a header sits above whatever orders are
 * added after it, and a label already used adds no second header. separatorPositions marks which
 * indices of data are headers. getItemViewType reads it so ListView recycles each layout only for
 * its own kind. clearDate empties data, the seen labels and the header indices together so all
 * three stay in step.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.JsonMaporListData;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

import striveen.util.used.json.JsonMap;
import striveen.util.used.log.Log;

/**
 * Order list grouped by month. Separator rows holding a time label sit between order rows in one
 * data list, and separatorPositions records the separators' indices.
 */
public class WaitServiceAdapter extends MyBaseAdapter {

	/**
	 * Thumb URLs of the order row being bound, reassigned on every order row.
	 */
	private JSONArray PicArray;
	private LayoutInflater inflater;
	/**
	 * Indices into data that hold header rows; the TreeSet keeps contains lookups logarithmic.
	 */
	private TreeSet<Integer> separatorPositions = new TreeSet<Integer>();
	private List<JsonMap<String, Object>> data = new ArrayList<JsonMap<String, Object>>();
	/**
	 * Labels already added as headers, checked to drop repeats.
	 */
	private List<String> monthList = new ArrayList<String>();
	/**
	 * orderid and staus hold the values of the order row bound last, not of any fixed position.
	 */
	private String orderid;
	 private int staus;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * Two view types, 0 and 1. Android needs every value getItemViewType returns to be below
	 * getViewTypeCount.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	public WaitServiceAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public WaitServiceAdapter(Context context, List<JsonMap<String, Object>> datas) {
		super(context, datas);
	}

	public List<JsonMap<String, Object>> getData() {
		return data;
	}

	/**
	 * All three are cleared together. Clearing data alone would leave old header indices that mark
	 * later order rows as headers.
	 */
	public void clearDate() {
		data.clear();
		monthList.clear();
		separatorPositions.clear();
	}

	public void addItem(final JsonMap<String, Object> item) {

		// Order rows carry no marker; any index missing from separatorPositions is drawn as an
		// order.
		data.add(item);

	}

	/**
	 * Adds a header once per label. A repeated label is ignored even if other months came in
	 * between. The header's index goes into separatorPositions, so getItemViewType reports it as a separator.
	 */
	public void addSeparatorItem(final String item) {
		if (!monthList.contains(item)) {
			monthList.add(item);
			JsonMap<String, Object> json = new JsonMap<String, Object>();
			json.put("time", item);
			data.add(json);
			// Example: with three rows already in data, the header lands at index 3, and 3 is
			// recorded.
			separatorPositions.add(data.size() - 1);
		}

	}

	@Override
	public int getItemViewType(int position) {
		return separatorPositions.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		Log.i("=====", "data.size=" + data.size());
		return data.size();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The type is read before inflating so a new view gets the matching layout. A recycled
		// convertView already has it, because ListView only passes back views of the same type.
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.item_item_myorder, null);
				holder.iv_isread = (ImageView) convertView.findViewById(R.id.item_it_my_order_isred);
				holder.tv_staus = (TextView) convertView.findViewById(R.id.item_it_my_order_staus);
				holder.iv_staus = (ImageView) convertView.findViewById(R.id.item_iv_my_order_state);
				holder.tv_receivingtime = (TextView) convertView.findViewById(R.id.item_it_my_order_order_receivingtime);
				holder.tv_ordercontent = (TextView) convertView.findViewById(R.id.item_it_my_order_content);
				holder.tv_ordercname = (TextView) convertView.findViewById(R.id.item_it_my_order_cname);
				holder.tv_orderaddress = (TextView) convertView.findViewById(R.id.item_it_my_order_address);
				holder.tv_subscribetime = (TextView) convertView.findViewById(R.id.item_it_my_order_subscribetime);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.item_it_my_order_riv_pic);
				break;
			case TYPE_SEPARATOR:
				convertView = inflater.inflate(R.layout.item_myorder, null);
				holder.tv_yearmonth = (TextView) convertView.findViewById(R.id.item_myorder_tv_yearmonth);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (data.size() == 0 || data == null) {
			return convertView;
		}
		JsonMap<String, Object> map = data.get(position);
		switch (type) {
		case TYPE_ITEM:
			holder.tv_receivingtime.setText(SunXiuUtils.timeStamp2Date(map.getStringNoNull("jietime"), "MM.dd HH:mm"));
			holder.tv_ordercontent.setText(map.getStringNoNull("content"));
			holder.tv_ordercname.setText(map.getStringNoNull("cname"));
			holder.tv_orderaddress.setText(map.getStringNoNull("address"));
			// isred 0 hides the dot and any other value shows it. INVISIBLE keeps the icon's space
			// so the row does not shift.
			if (map.getInt("isred") == 0) {
				holder.iv_isread.setVisibility(ImageView.INVISIBLE);
			} else {
				holder.iv_isread.setVisibility(ImageView.VISIBLE);
			}
			// A blank reception gets the 此订单为紧急订单 text with the graborder image. Otherwise the
			// reception time is shown after 预约 with the image named urgent.
			if (StringUtil.isBlank(map.getStringNoNull("reception")) || "".equals(map.getStringNoNull("reception"))) {
				holder.tv_subscribetime.setText("此订单为紧急订单");
				holder.iv_staus.setImageResource(R.drawable.graborder);
			} else {
				holder.tv_subscribetime.setText("预约" + SunXiuUtils.timeStamp2Date(map.getStringNoNull("reception"), "yyyy年MM月dd日 HH:mm"));
				holder.iv_staus.setImageResource(R.drawable.urgent);
			}
			// Only the first thumb is shown. With an empty array, get(0) throws JSONException,
			// which is caught, and the ImageView shows the default image.
			PicArray = JsonMaporListData.stringJsonArray(map.getStringNoNull("pic"), "thumb");
			try {
				// The default image covers loading, an empty URI and failure. RGB_565 stores two
				// bytes per pixel instead of four, halving bitmap memory but dropping alpha.
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultimage).showImageForEmptyUri(R.drawable.defaultimage)
						.showImageOnFail(R.drawable.defaultimage).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(PicArray.get(0).toString(), holder.iv_pic, options);
			} catch (JSONException e) {
				e.printStackTrace();
				// Cancelling keeps a load started for this view's previous row from landing after
				// the default image is set.
				ImageLoader.getInstance().cancelDisplayTask(holder.iv_pic);
				holder.iv_pic.setImageResource(R.drawable.defaultimage);
			}
			orderid = map.getStringNoNull("id");
			staus = map.getInt("status");
			// Codes 4, 10 and 11 all read as bargaining. Any code not listed shows no label.
			switch (staus) {
			case 1:
				holder.tv_staus.setText("等待接单");
				break;
			case 2:
				holder.tv_staus.setText("待出发");
				break;
			case 3:
				holder.tv_staus.setText("已出发");
				break;
			case 4:
				holder.tv_staus.setText("议价中");
				break;
			case 5:
				holder.tv_staus.setText("维修中");
				break;
			case 6:
				holder.tv_staus.setText("待维修");
				break;
			case 7:
				holder.tv_staus.setText("进保中");
				break;
			case 10:
				holder.tv_staus.setText("议价中");
				break;
			case 11:
				holder.tv_staus.setText("议价中");
				break;
			case 61:
				holder.tv_staus.setText("已修理");
				break;
			default:
				holder.tv_staus.setText("");
				break;
			}
			break;
		case TYPE_SEPARATOR:
			// Header rows hold only the label that addSeparatorItem stored under time.
			holder.tv_yearmonth.setText(map.getStringNoNull("time"));
			break;
		}

		return convertView;
	}

	/**
	 * One holder class serves both layouts. A header's holder has only tv_yearmonth set, and an
	 * order's holder has every other field set.
	 */
	class ViewHolder {
		TextView tv_yearmonth;
		ImageView iv_pic;
		TextView tv_staus;
		ImageView iv_staus;
		TextView tv_receivingtime;
		TextView tv_ordercontent;
		TextView tv_ordercname;
		TextView tv_orderaddress;
		TextView tv_subscribetime;
		ImageView iv_isread;
	}
}

/*
 * Fills order rows from the MyBaseAdapter JsonMap list. Each row shows the content text (with an
 * inline icon when type is 1), address, category, distance in km, an optional surcharge, an image
 * chosen by reception, and a thumbnail. The first thumb from the pic field is loaded with
 * Universal Image Loader; if it cannot be read, loading is cancelled and a default image is shown.
 * Row views are cached in a ViewHolder and reused.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.JsonMaporListData;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import striveen.util.used.json.JsonMap;

public class OrdersCentreAdapter extends MyBaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call and used only within that call to hold the row's thumbnail
	 * list.
	 */
	private JSONArray PicArray = null;

	public OrdersCentreAdapter(Context context) {
		super(context);
	}

	public OrdersCentreAdapter(Context context,
			List<? extends Map<String, ?>> datas) {
		super(context, datas);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.item_item_ordercentre, null);
			vh.tv_content = (TextView) view
					.findViewById(R.id.item_it_ordercentre_tv_content);
			vh.tv_address = (TextView) view
					.findViewById(R.id.item_it_ordercentre_tv_address);
			vh.tv_cate = (TextView) view
					.findViewById(R.id.item_it_ordercentre_tv_cate);
			vh.tv_distance = (TextView) view
					.findViewById(R.id.item_it_ordercentre_tv_distance);
			vh.iv_pic = (ImageView) view
					.findViewById(R.id.item_it_ordercentre_riv_pic);
			vh.iv_isurgency = (ImageView) view
					.findViewById(R.id.item_it_ordercentre_iv_pic);
			vh.tv_addprice = (TextView) view
					.findViewById(R.id.item_it_ordercentre_tv_addprice);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		JsonMap<String, Object> map = (JsonMap<String, Object>) datas.get(i);
		if (map.getInt("type") == 1) {
			// Two spaces are prepended: the icon span replaces the first, and the second leaves a
			// gap before the text.
			SpannableString spanString = new SpannableString("  "
					+ map.getStringNoNull("content"));
			Drawable d = context.getResources().getDrawable(R.drawable.business);
			// ImageSpan draws the drawable within its bounds, so the drawable's own width and
			// height are set here.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			spanString.setSpan(span, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.tv_content.setText(spanString);
		} else {
			vh.tv_content.setText(map.getStringNoNull("content"));
		}
		vh.tv_address.setText(map.getStringNoNull("address"));
		vh.tv_cate.setText(map.getStringNoNull("cate"));
		// The distance is divided by 1000 and shown with two decimals, so 1500 becomes 1.50km.
		vh.tv_distance.setText(String.format("%.2f",
				map.getDouble("distance") / 1000) + "km");
		// Any nonzero addprice is shown with a plus sign, so 5 gives +5元; zero hides the view but
		// keeps its space.
		if (map.getInt("addprice") != 0) {
			vh.tv_addprice.setText("+" + map.getInt("addprice") + "元");
			vh.tv_addprice.setVisibility(TextView.VISIBLE);
		} else {
			vh.tv_addprice.setVisibility(TextView.INVISIBLE);
		}
		String reception = map.getStringNoNull("reception");
		// Only whether reception is blank matters here; its content is not displayed.
		if (StringUtil.isBlank(reception)) {
			vh.iv_isurgency.setImageResource(R.drawable.graborder);
		} else {
			vh.iv_isurgency.setImageResource(R.drawable.urgent);
		}
		PicArray = JsonMaporListData.stringJsonArray(
				map.getStringNoNull("pic"), "thumb");
		try {
			// These options show the default image while loading, for an empty URI and on failure,
			// and cache images in memory and on disk as RGB_565 bitmaps.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.defaultimage)
					// 图片加载过程中显示的图片。
					.showImageForEmptyUri(R.drawable.defaultimage)
					// 图片路径为空时显示的图片。
					.showImageOnFail(R.drawable.defaultimage)
					// 图片加载错误显示的图片。
					.cacheInMemory(true)
					// 是否缓存在内存中
					.cacheOnDisk(true)
					// 是否缓存在磁盘中
					.considerExifParams(true)
					// 是否考虑图片的EXIF参数（旋转，反转）
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// Only the first thumbnail is shown; get(0) throws JSONException when the array has no
			// element at that index, and the catch block handles it.
			ImageLoader.getInstance().displayImage(
					PicArray.get(0).toString(), vh.iv_pic,
					options);
		} catch (JSONException e) {
			e.printStackTrace();
			// Cancelling first stops an earlier load on a recycled view from replacing the default
			// image set on the next line.
			ImageLoader.getInstance().cancelDisplayTask(vh.iv_pic);
			vh.iv_pic.setImageResource(R.drawable.defaultimage);
		}
		return view;
	}

	class ViewHolder {
		TextView tv_content, tv_address, tv_cate, tv_distance, tv_addprice;
		ImageView iv_pic, iv_isurgency;
	}
}

/*
 * Grid of chosen image paths. Each cell is an 80dp square with the image cropped to fill it and a
 * delete label in the top-right corner. Tapping the label passes the cell's position to
 * DeleterPicListener, and the listener decides what to do with paths.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.util.DensityUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 注册时选择的工作证图片，每张带一个删除按钮
 */
public class WorkZhengAdapter extends BaseAdapter {
	private Context context;
	private List<String> paths;
	private BitmapUtils bitmapUtils;
	private DeleterPicListener listener;

	public WorkZhengAdapter(Context context, List<String> paths, BitmapUtils bitmapUtils,
			DeleterPicListener listener) {
		this.context = context;
		this.paths = paths;
		this.bitmapUtils = bitmapUtils;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new cell is built on every call; the recycled view argument is not used.
		int size = DensityUtil.dip2px(context, 80);
		FrameLayout cell = new FrameLayout(context);
		cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		// The 5dp right padding leaves a gap between neighbouring cells; the image fills the rest.
		cell.setPadding(0, 0, DensityUtil.dip2px(context, 5), 0);

		ImageView iv_pic = new ImageView(context);
		iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell.addView(iv_pic, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		bitmapUtils.display(iv_pic, paths.get(position));

		TextView tv_del = new TextView(context);
		tv_del.setText("删除");
		tv_del.setTextSize(12);
		tv_del.setTextColor(Color.WHITE);
		// ARGB colour: alpha 0x99 (about 60%) over black, so the picture shows through behind the
		// label.
		tv_del.setBackgroundColor(0x99000000);
		// These values are raw pixels, not dp.
		tv_del.setPadding(6, 2, 6, 2);
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when this cell is built, so the grid must be redrawn
				// after a deletion for positions to match list indices again.
				listener.deleterpic(position);
			}
		});
		cell.addView(tv_del, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		return cell;
	}

	public interface DeleterPicListener {
		void deleterpic(int position);
	}
}

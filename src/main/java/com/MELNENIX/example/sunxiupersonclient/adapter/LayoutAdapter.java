/*
 * Feeds a horizontal picture strip from a JSONArray of URLs. Each item is a full-size ImageView
 * loaded through BitmapUtils, and a tap reports its adapter position to the listener. The
 * constructor also shapes the RecyclerView itself by setting side padding and turning off
 * clip-to-padding.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import org.json.JSONArray;

/**
 * 订单图片轮播：每页一张图，页宽为列表的 80%，两侧露出相邻的图
 * （RecyclerViewPager 把每页的宽设为列表宽减去左右内边距，所以用内边距收窄页面）
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.PicViewHolder> {
	private Context context;
	private JSONArray urls;
	private BitmapUtils bitmapUtils;
	private ItemRecyclerViewOnClickListener listener;

	public LayoutAdapter(Context context, RecyclerView recyclerView, JSONArray urls,
			BitmapUtils bitmapUtils, ItemRecyclerViewOnClickListener listener) {
		this.context = context;
		this.urls = urls;
		this.bitmapUtils = bitmapUtils;
		this.listener = listener;
		// Before layout the view width is 0, so the screen width is used instead.
		int width = recyclerView.getWidth();
		if (width == 0) {
			width = context.getResources().getDisplayMetrics().widthPixels;
		}
		// One tenth on each side leaves 80% for the page. For example, 1080 px gives 108 px
		// padding per side and an 864 px page.
		int padding = width / 10;
		recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
		// Without this, items would be clipped at the padding and the neighbouring pictures would
		// not show.
		recyclerView.setClipToPadding(false);
	}

	@Override
	public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return new PicViewHolder(iv);
	}

	@Override
	public void onBindViewHolder(final PicViewHolder holder, int position) {
		// optString returns "" for an index out of range instead of throwing.
		bitmapUtils.display(holder.iv, urls.optString(position));
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, so it follows later inserts and removals; it
				// is NO_POSITION (-1) if the item is gone.
				listener.OnClick(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return urls.length();
	}

	static class PicViewHolder extends RecyclerView.ViewHolder {
		ImageView iv;

		PicViewHolder(ImageView iv) {
			super(iv);
			this.iv = iv;
		}
	}

	public interface ItemRecyclerViewOnClickListener {
		void OnClick(int position);
	}
}

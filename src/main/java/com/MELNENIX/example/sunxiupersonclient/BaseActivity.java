/*
 * Sets up what every page shares: onCreate reads the screen size, opens the sp_userinfo
 * preferences, takes the image loaders and HTTP client from MyApplication and registers the page
 * with ActUtil, and onDestroy removes it again. The getBitmap overloads send each image through
 * either the avatar loader or the general loader. Loads into a given view finish in
 * CustomBitmapLoadCallBack, which either shows a scaled copy or fades the bitmap in, while loads
 * with only a callback use a hidden ImageView and hand the bitmap back through
 * GetUrlBitmapCallBack. getScaleBitmap and getRoundedCornerBitmap transform bitmaps already
 * loaded.
 */
package com.MELNENIX.example.sunxiupersonclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.MELNENIX.example.sunxiupersonclient.util.ActUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import net.tsz.afinal.AFinalActivity;

/**
 * 界面基类，每个界面都要继承这个基类
 */
public class BaseActivity extends AFinalActivity {
	/** SharedPreferences 对象*/
	public SharedPreferences sp;
	/**
	 * Read from the display metrics once in onCreate; the width is also the field default of
	 * CustomBitmapLoadCallBack.check.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;
	/**
	 * Both loaders come from MyApplication; each getBitmap call uses bitmapUtilsAvatar when
	 * checkAvatar is true and bitmapUtils otherwise.
	 */
	protected BitmapUtils bitmapUtils;
	protected BitmapUtils bitmapUtilsAvatar;
	protected HttpUtils httpUtils;
	/** 获取到appcation 对象*/
	private MyApplication app;
	/**
	 * Shared first layer of every fade-in transition, so the image appears out of full
	 * transparency.
	 */
	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		loadingToast.setIsCancelable(true);
		
		// Preferences file named sp_userinfo, opened the same way by every page.
		sp = getSharedPreferences("sp_userinfo", Context.MODE_APPEND);
		app=getMyApplication();
		
		bitmapUtils=app.getBitmapUtils();
		bitmapUtilsAvatar=app.getBitmapUtilsAvatar();
		httpUtils=app.getHttpUtils();
		//登记当前界面
		ActUtil.getInstance().addActivity(this);
	}

	
	/***
	 * 判断字符串是否为空
	 * 
	 * @param con
	 * @return 如果字符串为null 或长度=0 返回ture ， 否则返回false
	 */
	protected boolean isTextEmpty(String con) {
		// True for null or an empty string; a string of only spaces counts as not empty.
		try {
			if (con == null || TextUtils.isEmpty(con)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public final MyApplication getMyApplication() {
		// The cast holds only if the manifest names MyApplication as the application class.
		return (MyApplication) getApplicationContext();
	}
	
	/**
	 * 图片获取，返回一个callback
	 * @param url
	 * @param callBack
	 * @param checkAvatar
	 */
	protected void getBitmap(String url, GetUrlBitmapCallBack callBack,Boolean checkAvatar){
		// Loads with no target view; the bitmap arrives only through callBack.
		getBitmap(url, callBack, -1,checkAvatar);
	}
	
	/**
	 * 图片获取，指定ImageView
	 * @param url
	 * @param view 加载到的imageview
	 * @param checkAvatar
	 */
	protected void getBitmap(String url, ImageView view,Boolean checkAvatar){
		// A check of 0 selects the fade-in path of CustomBitmapLoadCallBack, which shows the
		// bitmap unscaled.
		getBitmap(url, view, 0,checkAvatar);
	}
	
	/**
	 * 
	 * @param url
	 * @param view 图片加载的imageview
	 * @param check 加载图片大小
	 * @param callBack 加载图片回调
	 * @param checkAvatar
	 */
	protected void getBitmap(String url, ImageView view, int check, GetUrlBitmapCallBack callBack,Boolean checkAvatar){
		// Each load keeps the callback current when it starts, so a newer call does not change
		// where an earlier pending load reports.
		this.mCallBack = callBack;
		if (checkAvatar) {
			bitmapUtilsAvatar.display(view, url, new CustomBitmapLoadCallBack(check));
		} else {
			bitmapUtils.display(view, url, new CustomBitmapLoadCallBack(check));
		}
	}
	
	/**
	 * mCallBack is left as it is, so when check > 0 the new CustomBitmapLoadCallBack reports to
	 * whichever callback the last callback-taking call stored.
	 */
	protected void getBitmap(String url, ImageView view, int check, Boolean checkAvatar){
		if (checkAvatar) {
			bitmapUtilsAvatar.display(view, url, new CustomBitmapLoadCallBack(check));
		} else {
			bitmapUtils.display(view, url, new CustomBitmapLoadCallBack(check));
		}
	}
	
	
/**
 * 
 * @param url 图片地址
 * @param callBack 返回bitmap
 * @param check 图片大小
 * @param checkAvatar
 */
	protected void getBitmap(final String url, final GetUrlBitmapCallBack callBack, int check,
			final Boolean checkAvatar) {
		BitmapUtils utils = checkAvatar ? bitmapUtilsAvatar : bitmapUtils;
		this.mCallBack = callBack;
		// A throwaway ImageView serves as the load target because the loader displays into a view;
		// the caller only ever sees the bitmap through the callback.
		ImageView iv = new ImageView(this);
		// For a null or empty url nothing is loaded and callBack is never called.
		if (!isTextEmpty(url)) {
			utils.display(iv, url,
					new DefaultBitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							super.onLoadCompleted(container, uri, bitmap,
									config, from);
							// When the load completes with no bitmap, the same request is started
							// again with the same callback and loader.
							if (bitmap == null) {
								BaseActivity.this.getBitmap(url, callBack, -1, checkAvatar);
							} else if (callBack != null) {
								callBack.returnBitmap(bitmap);
							}
						}
					});
		}

	}
	
	private GetUrlBitmapCallBack mCallBack;

	/**
	 * 图片加载回调：check 大于0时按大小缩放显示，否则渐显显示
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {
	
		/**
		 * Always replaced by the constructor argument; a value above 0 is the target size passed
		 * to getScaleBitmap.
		 */
		private int check = mScreenWidth;// 图片大小
		private GetUrlBitmapCallBack callBack = mCallBack;

		/**
		 * 
		 * @param check
		 *            加载图片大小
		 */
		public CustomBitmapLoadCallBack(int check) {
			this.check = check;
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// With check > 0 the view shows the scaled copy but the callback gets the original
			// bitmap; with check <= 0 the bitmap fades in and the callback is not called.
			if (check > 0) {
				container.setImageBitmap(getScaleBitmap(bitmap, check));
				if (callBack != null)
					callBack.returnBitmap(bitmap);
			} else {
				fadeInDisplay(container, bitmap);
			}

		}

		/**
		 * Empty override, so nothing is shown while the load is in progress.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}
	}

	public interface GetUrlBitmapCallBack {
		public void returnBitmap(Bitmap bitmap);
	}

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		// Over 500 ms the transparent layer cross-fades into the bitmap.
		transitionDrawable.startTransition(500);
	}

	protected Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		if (bitmap == null) {
			return null;
		} else {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			// Radius is half the width, divided as integers; a 200x200 bitmap gets radius 100,
			// which turns the square into a circle.
			final float roundPx = bitmap.getWidth() / 2;

			paint.setAntiAlias(true);
			// Starting from a fully transparent canvas keeps pixels outside the rounded shape
			// clear.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps the source bitmap only where the opaque rounded mask was drawn, so the
			// mask colour itself never shows.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

			return output;
		}
	}


	/**
	 * bitmap缩放
	 * @param bm bitmap文件
	 * @param newWidth 缩放后大小
	 * @return
	 */
	protected Bitmap getScaleBitmap(Bitmap bm, int newWidth) {
		if (bm == null) {
			return null;
		} else {
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newWidth) / width; // 按照新的大小缩放
			// Above 20000, newWidth / 100 in integer division becomes the target width whatever
			// the orientation: 30000 on a 600-wide bitmap gives 300 / 600 = 0.5.
			if (newWidth > 20000) {
				scaleWidth = (float) (newWidth / 100) / width;
				scaleHeight = scaleWidth;
			} else if (width < height) {
				// A bitmap whose shorter side is 100 pixels or less is returned as it is, with no
				// copy made.
				if (100 >= width) {
					return bm;
				}else {
					scaleWidth = ((float) newWidth) / height;
					scaleHeight = scaleWidth;
				}
			} else {
				if (100 >= height) {
					return bm;
				}else {
					scaleHeight = scaleWidth;
				}
			}

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			// createBitmap with filtering returns a new scaled bitmap and leaves bm unchanged.
			return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);
		}

	}

	 @Override
	protected void onDestroy() {
	 super.onDestroy( );
	 // Removes the page from ActUtil after the framework teardown, balancing the addActivity in
	 // onCreate.
	 ActUtil.getInstance( ).killActivity(this);
	 }
	
}

/*
 * contress loads the avatar, name, phone and work-permit pictures into the views and the grid.
 * Tapping the avatar row, or the grid cell just past the last picture, opens an action sheet that
 * offers the camera or the gallery. photobiaoshi remembers which of the two started the pick.
 * onActivityResult turns the result into a file path for upload, which shrinks the image and posts
 * it as "photo" or "jobPic". A successful upload sets a result for the caller and reloads the
 * profile. Both requests refill the inherited baseMap, so each one clears it first.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.EditInfoWorkZhengAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.ActionSheetDialog;
import com.MELNENIX.example.sunxiupersonclient.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

/**
 * 编辑资料：修改头像、上传工作证
 */
public class EditUserInfoActivity extends AymActivity {
	@ViewInject(id = R.id.edituserinfo_ll_photo, click = "photo")
	private LinearLayout ll_photo;
	@ViewInject(id = R.id.edituserinfo_civ_photo)
	private CircleImageView civ_photo;
	@ViewInject(id = R.id.edituserinfo_tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.edituserinfo_tv_phone)
	private TextView tv_phone;
	@ViewInject(id = R.id.edituserinfo_gv_workzheng, itemClick = "workzheng")
	private GridView gv_workzheng;

	/**
	 * The adapter holds this same list object; contress swaps its contents in place and then
	 * notifies the adapter.
	 */
	private List<JsonMap> pics = new ArrayList<JsonMap>();
	private EditInfoWorkZhengAdapter adapter;
	/**
	 * Set before the sheet opens and read again in upload for the request name and the file field,
	 * so it must still hold the right value when the result comes back.
	 */
	private int photobiaoshi; // 1 头像 2 工作证
	/**
	 * The capture intent writes to this file, and request code 0 uploads it from here.
	 */
	private String imagePath; // 拍照图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("编辑资料", true);
		setContentView(R.layout.activity_edit_user_info);
		adapter = new EditInfoWorkZhengAdapter(this, pics, bitmapUtils);
		gv_workzheng.setAdapter(adapter);
		contress();
	}

	public void photo(View view) {
		photobiaoshi = 1;
		show("用相机选择头像", "去图库选择头像");
	}

	/**
	 * 最后一格添加工作证
	 */
	public void workzheng(AdapterView<?> parent, View view, int position, long id) {
		// Only a tap at index pics.size(), one past the last picture, opens the picker; taps on
		// existing pictures do nothing. For example, with 2 pictures only position 2 reacts.
		if (position == pics.size()) {
			photobiaoshi = 2;
			show("用相机选择工作证", "去图库选择工作证");
		}
	}

	public void show(String cameraItemText, String galleryItemText) {
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(cameraItemText, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// 打开拍照返回图片
								File file = new File(Environment.getExternalStorageDirectory() + "/MyPhoto");
								if (!file.exists()) {
									file.mkdirs();
								}
								// The current-millis prefix gives each capture its own file name,
								// so an earlier photo is not overwritten.
								File image = new File(file, System.currentTimeMillis() + "myphoto.jpg");
								imagePath = image.getPath();
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
								// Request code 0 sends the result to upload(imagePath).
								startActivityForResult(intent, 0);
							}
						})
				.addSheetItem(galleryItemText, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// 打开图库
								startActivityForResult(RegisterActivity.getImageClipIntent(), 4);
							}
						}).show();
	}

	/**
	 * 拍照或图库选择的结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing and uploads nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 0) {
			upload(imagePath);
		} else if (requestCode == 4) {
			Uri uri = data.getData();
			if ("file".equals(uri.getScheme())) {
				upload(uri.getPath());
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				// A null cursor or an empty result shows the error toast instead of uploading.
				if (cursor != null && cursor.moveToFirst()) {
					upload(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
				} else {
					toast.showToast(R.string.user_updata_pic_error);
				}
				// The cursor is closed on both the success path and the error path.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * 上传头像（photo）或工作证（jobPic）
	 */
	public void upload(String path) {
		File file = SunXiuUtils.scal(path);
		// scal returns null for a blank path, a missing file or an image it cannot decode; in that
		// case the user sees a toast and nothing is sent.
		if (file == null) {
			toast.showToast(R.string.user_updata_pic_error);
			return;
		}
		baseMap.clear();
		baseMap.put("uid", SunXiuUtils.getUid(this));
		baseMap.put("token", SunXiuUtils.getUserToken(this));
		// A value of 1 means avatar; any other value is treated as a work permit.
		HttpSender sender = new HttpSender(GetDataConfing.method_editPhoto,
				photobiaoshi == 1 ? "修改头像" : "上传工作证", baseMap, new MyOnHttpResListener(this) {

					@Override
					public void doSuccess(String data, String name, String info, int status) {
						toast.showToast(info);
						// 返回后个人中心重新加载
						Intent intent = new Intent();
						// "msg1" = true together with RESULT_OK tells the launching screen to
						// reload when this one closes.
						intent.putExtra("msg1", true);
						setResult(RESULT_OK, intent);
						// Reloads the profile so the new avatar or work permit shows up.
						contress();
					}
				});
		sender.addFile(photobiaoshi == 1 ? "photo" : "jobPic", file);
		// The file goes out through sendPost with the field attached above, while contress uses
		// send.
		sender.sendPost();
		sender.setContext(this);
	}

	public void contress() {
		baseMap.clear();
		baseMap.put("uid", SunXiuUtils.getUid(this));
		baseMap.put("token", SunXiuUtils.getUserToken(this));
		HttpSender sender = new HttpSender(GetDataConfing.method_contress, "个人资料", baseMap, new MyOnHttpResListener(this) {

			@Override
			public void doSuccess(String data, String name, String info, int status) {
				JsonMap<String, Object> dataMap = JsonParseHelper.getJsonMap(data);
				bitmapUtilsAvatar.display(civ_photo, dataMap.getStringNoNull("photo"));
				tv_name.setText(dataMap.getStringNoNull("name"));
				tv_phone.setText(dataMap.getStringNoNull("mobile"));
				// clear followed by addAll keeps the list object the adapter holds.
				pics.clear();
				pics.addAll(dataMap.getList_JsonMap("pics"));
				adapter.notifyDataSetChanged();
			}
		});
		sender.send();
		sender.setContext(this);
	}
}

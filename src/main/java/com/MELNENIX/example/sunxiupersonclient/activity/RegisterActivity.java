/*
 * Collects a technician registration form and posts it to the server through HttpSender. The form
 * holds text fields, a craft choice, a province/city/district choice, one shengfenzheng photo and
 * a list of work photos. Photo picking is two-step: show() opens a camera-or-gallery sheet after
 * photobiaoshi has been set, and onActivityResult sends the returned path to the target that
 * photobiaoshi names. ongo requests a verification code and starts a Timer whose ticks reach
 * handler, which counts the button label down from 120. register checks the fields in a fixed
 * order before it uploads the form and the photos.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.WorkZhengAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.ActUtil;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.ActionSheetDialog;
import com.MELNENIX.example.sunxiupersonclient.view.CraftWheelViewDialog;
import com.MELNENIX.example.sunxiupersonclient.view.HorizontalListView;
import com.MELNENIX.example.sunxiupersonclient.view.WheelViewDialog;
import com.cascade.model.CityModel;
import com.cascade.model.DistrictModel;
import com.cascade.model.ProvinceModel;
import com.cascade.service.Areas;
import com.cascade.service.PullAreasParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RegisterActivity extends BaseActivity {

	@ViewInject(id = R.id.register_et_username)
	private EditText et_username;
	@ViewInject(id = R.id.register_et_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.register_et_pw)
	private EditText et_pw;

	@ViewInject(id = R.id.register_et_cmfpw)
	private EditText et_cmfpw;

	@ViewInject(id = R.id.register_et_carid)
	private EditText et_carid;
	@ViewInject(id = R.id.register_et_yanzhengma)
	private EditText et_code;
	@ViewInject(id = R.id.register_ll_craft, click = "select_craft")
	private LinearLayout ll_craft;
	@ViewInject(id = R.id.register_tv_craft)
	private TextView tv_craft;
	@ViewInject(id = R.id.register_ll_address, click = "select_address")
	private LinearLayout ll_address;
	@ViewInject(id = R.id.register_tv_address)
	private TextView tv_address;

	private CraftWheelViewDialog craftWheelViewDialog;
	@ViewInject(click = "back", id = R.id.btn_back)
	private ImageButton ib_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(click = "register", id = R.id.register_bt)
	private Button bt_register;

	@ViewInject(id = R.id.register_ll_username)
	private LinearLayout ll_username;

	@ViewInject(id = R.id.register_iv_username)
	private ImageView iv_username;

	@ViewInject(id = R.id.register_ll_phone)
	private LinearLayout ll_phone;

	@ViewInject(id = R.id.register_iv_phone)
	private ImageView iv_phone;

	@ViewInject(id = R.id.register_ll_pw)
	private LinearLayout ll_pw;

	@ViewInject(id = R.id.register_iv_pw)
	private ImageView iv_pw;

	@ViewInject(id = R.id.register_ll_cmfpw)
	private LinearLayout ll_cmfpw;

	@ViewInject(id = R.id.register_iv_cmfpw)
	private ImageView iv_cmfpw;

	@ViewInject(id = R.id.register_ll_cmfmake)
	private LinearLayout ll_cmfmake;

	@ViewInject(id = R.id.register_ll_carid)
	private LinearLayout ll_carid;

	@ViewInject(id = R.id.register_iv_carid)
	private ImageView iv_carid;

	@ViewInject(id = R.id.register_ll_shengfenzheng, click = "shengfenzheng")
	private LinearLayout ll_shengfenzheng;

	@ViewInject(id = R.id.register_iv_shengfenzheng)
	private ImageView iv_shengfenzheng;
	@ViewInject(id = R.id.register_tv_shengfenzheng_del, click = "delshengfenzheng")
	private TextView tv_del_shengfenzheng;

	@ViewInject(id = R.id.register_ll_work, click = "work")
	private LinearLayout ll_work;

	private File image; // 拍照照片
	private String imagePath; // 拍照照片路径

	/**
	 * 1 means the result goes to the shengfenzheng image, 2 means it goes to the work photo list;
	 * it is set before show() and read in onActivityResult, and it is kept in the saved instance
	 * state.
	 */
	private int photobiaoshi; // 拍照后的选择
	@ViewInject(id = R.id.register_ll_yanzhengma)
	private LinearLayout ll_yanzhengma;
	@ViewInject(id = R.id.register_iv_yanzhengma)
	private ImageView iv_yanzhengma;
	@ViewInject(click = "sendyanzhengma", id = R.id.register_bt_yanzhengma)
	private Button bt_yanzhengma;

	/**
	 * Bound to the same view id as bt_yanzhengma; the countdown in handler changes the text and
	 * enabled state through this reference.
	 */
	@ViewInject(click = "ongo", id = R.id.register_bt_yanzhengma)
	private Button user_bt_code;

	/**
	 * Created lazily in ongo, then cancelled and set to null when the countdown ends, and
	 * cancelled again in onDestroy.
	 */
	private Timer timer;

	/**
	 * Seconds left before a new code can be requested; ongo resets it to 120 and each handler tick
	 * lowers it by one.
	 */
	private int yanzhenmakeyongmiao = 120;

	@ViewInject(click = "shunxiu_protocol", id = R.id.tv_shunxiu_protocol)
	private TextView tv_shunxiu_protocol;
	private WorkZhengAdapter workZhengAdapter;

	@ViewInject(id = R.id.register_hlv_craft)
	private HorizontalListView hlv_craft;
	@ViewInject(id = R.id.register_hlv_workzheng)
	private HorizontalListView hlv_workzheng;

	@ViewInject(id = R.id.register_tv_shengfenzheng_tishi)
	private TextView tv_shengfenzheng_tishi;
	@ViewInject(id = R.id.register_tv_work_tishi)
	private TextView tv_work_tishi;
	/**
	 * workPaths and workFiles stay index-aligned: each pick appends to both, and a delete removes
	 * the same position from both; the adapter shows workPaths while workFiles, the scaled copies,
	 * are uploaded.
	 */
	private List<String> workPaths = new ArrayList<String>();
	private List<File> workFiles = new ArrayList<File>();
	/**
	 * An empty value means no shengfenzheng photo; changphotozheng and register both depend on
	 * this.
	 */
	private String shengfenzhengPath = "";
	private String workPath = "";// 选择图片路径

	@ViewInject(id = R.id.register_cb_xieyi)
	private CheckBox cb_xieyi;
	@ViewInject(id = R.id.register_et_yanzhengma)
	private EditText et_yanzhengma;
	private List<Areas> areas;
	private String yanzhenma;

	/**
	 * Message code that FulshTime posts on each timer tick.
	 */
	private final int what_flushTime = 3;
	/**
	 * The three ids are set by selectlistener; WheelViewDialog receives their values only when it
	 * is first built.
	 */
	private String provinceid; // 省份id
	private String cityid; // 城市id
	private String regionid; // 地区id
	/**
	 * Comma-joined ids from the craft dialog; register refuses to continue while this is blank.
	 */
	protected String cids; // 工种选择id
	private WheelViewDialog wv_Dialog;
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	/**
	 * Filled by selectlistener; register requires all three names to be non-blank.
	 */
	protected String mCurrentDistrictName = "";

	// 计时任务
	private class FulshTime extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(what_flushTime);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case what_flushTime:
				// Example: ongo sets 120 and shows "120s", and the tick one second later shows
				// "119s". After 120 ticks the value reaches 0, the button is restored, and the
				// timer is cancelled and set to null so ongo builds a fresh Timer, since a
				// cancelled Timer cannot schedule again.
				yanzhenmakeyongmiao--;
				if (yanzhenmakeyongmiao <= 0) {
					user_bt_code.setText(R.string.forget_bt_yanzhengma);
					user_bt_code.setEnabled(true);
					timer.cancel();
					timer = null;
				} else {
					user_bt_code.setText(yanzhenmakeyongmiao + "s");
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			window.getDecorView().setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}

		setContentView(R.layout.activity_register);
		ib_back.setVisibility(View.VISIBLE);
		tv_title.setText("技工注册");
		// keyHeight is one third of the screen height; for a 1920 px screen it is 640, and
		// listener treats a bottom-edge shift larger than that as the soft keyboard opening or
		// closing.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 3;
		// init builds the work photo adapter, changphotozheng sets the starting visibility (empty
		// path, so the hint shows), and listener then attaches the keyboard watcher.
		init();
		changphotozheng();
		listener();
	}

	private int screenHeight = 0;
	private int keyHeight = 0;

	public void init() {
		workZhengAdapter = new WorkZhengAdapter(this, workPaths, bitmapUtils,
				new WorkZhengAdapter.DeleterPicListener() {

					@Override
					public void deleterpic(int position) {
						// Removing the same position from both lists keeps them aligned; once the
						// list is empty, the hint comes back and the list is hidden.
						workPaths.remove(position);
						workFiles.remove(position);
						workZhengAdapter.notifyDataSetChanged();
						if (workPaths.size() == 0) {
							tv_work_tishi.setVisibility(View.VISIBLE);
							hlv_workzheng.setVisibility(View.GONE);
						}
					}
				});
		hlv_workzheng.setAdapter(workZhengAdapter);
		hlv_workzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the work photo strip opens the chooser in work-photo mode.
				photobiaoshi = 2;
				show(v, "用相机选择工作证", "去图库选择工作证");
			}
		});

	}

	/**
	 * 拍照或图库选择的结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 is the camera request and code 4 is the gallery request, both started from
		// show().
		if (requestCode == 0 || requestCode == 4) {
			switch (requestCode) {
			case 0:// 拍照结果
				// The camera result is judged by whether a file exists at imagePath, not by
				// resultCode; only an existing file is shown or added.
				if (imagePath != null) {
					image = new File(imagePath);
					if (image.exists()) {
						if (photobiaoshi == 1) {
							bitmapUtils.display(iv_shengfenzheng, imagePath);
							shengfenzhengPath = imagePath;
						} else if (photobiaoshi == 2) {
							workPath = imagePath;
							workPaths.add(workPath);
							workFiles.add(SunXiuUtils.scal(workPath));
							workZhengAdapter.notifyDataSetChanged();
							tv_work_tishi.setVisibility(View.GONE);
							hlv_workzheng.setVisibility(View.VISIBLE);
							
						}
						changphotozheng();
					}
				}
				break;
			case 4:// 选取图片的结果
				if (resultCode != RESULT_OK) {
					break;
				}
				try {
					Uri originalUri = data.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA };
					// Turns the picked content Uri into a file path through the DATA column; a
					// null intent, a null cursor or a missing column all end in the catch, which
					// shows a toast and logs the error.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					if (photobiaoshi == 1) {
						bitmapUtils.display(iv_shengfenzheng, path);
						shengfenzhengPath = path;
					} else if (photobiaoshi == 2) {
						workPath = path;
						workPaths.add(workPath);
						workFiles.add(SunXiuUtils.scal(workPath));
						workZhengAdapter.notifyDataSetChanged();
						tv_work_tishi.setVisibility(View.GONE);
						hlv_workzheng.setVisibility(View.VISIBLE);
					}
					changphotozheng();
				} catch (Exception e) {
					toast.showToast(R.string.user_updata_pic_error);
					Log.e("Exception", e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		}
	}

	public void listener() {
		ll_cmfmake
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {

						// 现在认为只要控件布局发生改变就认为是软键盘弹出与关闭
						if (oldBottom != 0 && bottom != 0
								&& (oldBottom - bottom > keyHeight)) {
							ll_cmfmake.setVisibility(View.INVISIBLE);
						} else if (oldBottom != 0 && bottom != 0
								&& (bottom - oldBottom > keyHeight)) {
							ll_cmfmake.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 选择工种
	 * 
	 * @param v
	 */
	public void select_craft(View v) {
		// The dialog is built once and then reused on every later tap.
		if (craftWheelViewDialog == null) {
			craftWheelViewDialog = new CraftWheelViewDialog(this,
					new CraftWheelViewDialog.SelectCraftListener() {

						@Override
						public void selectcraft(
								List<JsonMap<String, Object>> selectCraftList) {
							StringBuffer sb = new StringBuffer();
							StringBuffer sbcid = new StringBuffer();
							// Example: entries {id 3, name A} and {id 7, name B} give tv_craft
							// "A,B" and cids "3,7"; removing the trailing comma expects at least
							// one selected entry.
							for (JsonMap jsonMap : selectCraftList) {
								sb.append(jsonMap.getStringNoNull("name") + ",");
								sbcid.append(jsonMap.getStringNoNull("id")
										+ ",");
							}
							sb.deleteCharAt(sb.length() - 1);
							sbcid.deleteCharAt(sbcid.length() - 1);
							tv_craft.setText(sb.toString());
							cids = sbcid.toString();
						}
					});
			craftWheelViewDialog.builder(null).setCancelable(true)
					.setCanceledOnTouchOutside(true);
			
		}
		craftWheelViewDialog.show();
	}

	/**
	 * 选择省市区
	 * 
	 * @param v
	 */
	public void select_address(View v) {
		// Built once, with whatever ids are set at that moment, which is null on the first tap;
		// later selections are not passed in again.
		if (wv_Dialog == null) {
			wv_Dialog = new WheelViewDialog(this, selectlistener, provinceid,
					cityid, regionid).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true);
		}
		// The isShow guard stops a second show while the dialog is already open.
		if (!wv_Dialog.isShow()) {
			wv_Dialog.show();
		}

	}

	public void shengfenzheng(View v) {
		// Set before the chooser opens so onActivityResult knows where the picked photo belongs.
		photobiaoshi = 1;
		show(v, "用相机选择身份证", "去图库选择身份证");
	}

	public void delshengfenzheng(View v) {
		// Only the path is cleared; changphotozheng then hides the image and brings the hint back,
		// and register will ask for a new photo.
		shengfenzhengPath = "";
		changphotozheng();
	}

	public void work(View v) {
		photobiaoshi = 2;
		show(v, "用相机选择工作证", "去图库选择工作证");
	}

	public void delworkzheng(View v) {
		workPath = "";
		changphotozheng();
	}

	public void show(View view, String cameraItemText, String galleryItemText) {
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(cameraItemText, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// The camera option makes a MyPhoto folder under external storage
								// and names the file from the current millisecond count, for
								// example "12345myphoto.jpg". It stores the path in imagePath
								// before launching, because onActivityResult finds the photo
								// through that field.
								Intent intent = new Intent();
								// 打开拍照返回图片
								intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
								// 指定路径
								File file = new File(Environment
										.getExternalStorageDirectory()
										+ "/MyPhoto");
								// 判断文件是否存在，不存在则创建
								if (!file.exists()) {
									file.mkdirs();
								}
								// 设置路径
								image = new File(file, System
										.currentTimeMillis() + "myphoto.jpg");
								// 获取拍照照片路径
								imagePath = image.getPath();
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(image));
								startActivityForResult(intent, 0);
							}
						})
				.addSheetItem(galleryItemText, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// 用于打开手机自带的图库程序
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									startActivityForResult(getImageClipIntent(), 4);
								} else {
									Toast.makeText(RegisterActivity.this,
											"内存卡不存在", Toast.LENGTH_LONG)
											.show();
								}
							}
						}).show();
	}

	public static Intent getImageClipIntent() {
		// Asks the system to pick any image from external media; the result comes back as request
		// code 4.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	public void ongo(View v) {
		String mobile = et_phone.getText().toString().trim();
		// The phone number is checked for empty first and then for format; either failure returns
		// before any timer or request starts.
		if (TextUtils.isEmpty(mobile)) {
			toast.showToast("手机号为空");
			return;
		}
		if (!StringUtil.isMobileNO(mobile)) {
			toast.showToast("手机号码格式不正确");
			return;
		}
		if (timer == null) {
			timer = new Timer();
		}
		// The first tick comes after one second and then one arrives every second; the button is
		// disabled so that no second countdown can start while this one runs.
		timer.schedule(new FulshTime(), 1000, 1000);
		yanzhenmakeyongmiao = 120;
		user_bt_code.setText(yanzhenmakeyongmiao + "s");
		user_bt_code.setEnabled(false);
		// baseMap is shared across requests, so it is cleared first to keep earlier fields out of
		// this one.
		baseMap.clear();
		baseMap.put("mobile", et_phone.getText().toString().trim());
		baseMap.put("action", "areguser");
		baseMap.put("check", "YOUR_CHECK_CODE");
		HttpSender sender = new HttpSender(GetDataConfing.method_sendMcode, "发送验证码", baseMap,
				new MyOnHttpResListener(this) {
					@Override
					public void doSuccess(String data, String name, String info,
							int status) {
						// On success the server's info text is shown as is.
						toast.showToast(info);
					}
				});
		sender.sendPost();
		sender.setContext(this);
	}

	public void shunxiu_protocol(View view) {
		// WebViewActivity gets the agreement address as msg1 and the page title as msg2.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("msg1", GetDataConfing.method_sunxiu);
		intent.putExtra("msg2", "用户协议");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks from reaching handler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void register(View v) {
		// All six text fields must be non-blank, or only the "fill everything in" toast appears.
		// After that the checks run in order: password length, password match, craft, address,
		// agreement box, shengfenzheng file. Example: pwd "abc12" has 5 characters and stops at
		// the length check even when both entries match.
		final String name = et_username.getText().toString().trim();
		final String phone = et_phone.getText().toString().trim();
		final String pwd = et_pw.getText().toString().trim();
		String apwd = et_cmfpw.getText().toString().trim();
		String identityCode = et_carid.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// The scaled shengfenzheng file is built before validation, and the same file is later
		// attached to the upload.
		File shengfenzhengFile = SunXiuUtils.scal(shengfenzhengPath);
		new File(workPath);
		if (!(StringUtil.isBlank(name) || StringUtil.isBlank(phone)
				|| StringUtil.isBlank(pwd) || StringUtil.isBlank(apwd)
				|| StringUtil.isBlank(identityCode) || StringUtil
					.isBlank(code))) {
			if (pwd.length() < 6 || apwd.length() < 6) {
				toast.showToast("密码过短");
				return;
			}
			if (!pwd.equals(apwd)) {
				toast.showToast("两次输入密码不一样");
				return;
			}
			if (StringUtil.isBlank(cids)) {
				toast.showToast("请选择工种");
				return;
			}
			if (StringUtil.isBlank(mCurrentProviceName)
					|| StringUtil.isBlank(mCurrentCityName)
					|| StringUtil.isBlank(mCurrentDistrictName)) {
				toast.showToast("请选择地址");
				return;
			}
			if (!cb_xieyi.isChecked()) {
				toast.showToast("请先阅读瞬修用户协议");
				return;
			}
			if (shengfenzhengFile == null || !shengfenzhengFile.exists()) {
				toast.showToast("请上传身份证");
				return;
			}

			baseMap.clear();
			baseMap.put("uname", name);
			baseMap.put("mobile", phone);
			baseMap.put("pwd", pwd);
			baseMap.put("apwd", apwd);
			baseMap.put("province", mCurrentProviceName);
			baseMap.put("city", mCurrentCityName);
			baseMap.put("area", mCurrentDistrictName);
			// areaid is sent only when a district id is known; the names are always sent.
			if (!StringUtil.isBlank(regionid)) {
				baseMap.put("areaid", regionid);
			}
			baseMap.put("cid", cids);
			baseMap.put("identityCode", identityCode);
			baseMap.put("code", code);

			HttpSender sender = new HttpSender(GetDataConfing.method_artisan,
					"技工注册", baseMap, new MyOnHttpResListener(this) {
				@Override
				public void doSuccess(String data, String name, String info,
						int status) {
					// On success the LoginActivity instance is closed, the phone and password are
					// saved as stored credentials, and the application-level login runs.
					toast.showToast("注册成功");
					ActUtil.getInstance().killActivity(LoginActivity.class);
					SunXiuUtils.saveUserName(RegisterActivity.this, phone);
					SunXiuUtils.saveUserPwd(RegisterActivity.this, pwd);
					getMyApplication().login();
				}
			});
			// The shengfenzheng photo is required by the checks above, but work photos are
			// optional and attached as jobPic only when at least one was picked.
			if (shengfenzhengFile.exists()) {
				sender.addFile("identityPic", shengfenzhengFile);
			}
			if (workFiles.size() != 0) {
				sender.addFiles("jobPic", workFiles);
			}
			sender.sendPost();
			sender.setContext(this);
		} else {
			toast.showToast("请输入完整");
		}
	}

	/**
	 * 改变图片
	 */
	public void changphotozheng() {
		// A blank path hides the image and the delete label and shows the hint; a set path does
		// the reverse.
		if (StringUtil.isBlank(shengfenzhengPath)) {
			iv_shengfenzheng.setVisibility(View.INVISIBLE);
			tv_del_shengfenzheng.setVisibility(View.GONE);
			tv_shengfenzheng_tishi.setVisibility(View.VISIBLE);
		} else {
			iv_shengfenzheng.setVisibility(View.VISIBLE);
			tv_del_shengfenzheng.setVisibility(View.VISIBLE);
			tv_shengfenzheng_tishi.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// imagePath and photobiaoshi are saved so that a camera result can still be routed if the
		// activity is recreated while the camera app is in front.
		outState.putString("filePath", imagePath);
		outState.putInt("photobiaoshi", photobiaoshi);
		Log.d(TAG, "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A saved path is restored only when no path is currently set.
		if (TextUtils.isEmpty(imagePath))
			imagePath = savedInstanceState.getString("filePath");
		photobiaoshi = savedInstanceState.getInt("photobiaoshi");
		Log.d(TAG, "onRestoreInstanceState");
	}

	/**
	 * 解析地址
	 */

	public void parseXML() {
		// Builds a three-level tree from the flat area list: parentid "0" marks a province, a
		// city's parentid equals its province's areaid, and a district's parentid equals its
		// city's areaid. Example: province "1", then city "12" with parent "1", then district
		// "120" with parent "12". Each level scans the whole list, and any parse failure is only
		// printed.
		List<ProvinceModel> provinceModels = new ArrayList<ProvinceModel>();
		try (InputStream is = getAssets().open("areas.xml")) {
			PullAreasParser parser = new PullAreasParser();
			areas = parser.parse(is);

			for (Areas provinceArea : areas) {
				if (provinceArea.getParentid().equals("0")) {
					ProvinceModel provinceModel = new ProvinceModel();
					provinceModel.setName(provinceArea.getName());
					provinceModel.setId(provinceArea.getAreaid());
					List<CityModel> cityModels = new ArrayList<CityModel>();
					for (Areas cityArea : areas) {
						if (cityArea.getParentid().equals(provinceArea.getAreaid())) {
							CityModel cityModel = new CityModel();
							cityModel.setName(cityArea.getName());
							cityModel.setId(cityArea.getAreaid());
							List<DistrictModel> districtModels = new ArrayList<DistrictModel>();
							for (Areas districtArea : areas) {
								if (districtArea.getParentid().equals(
										cityArea.getAreaid())) {
									DistrictModel districtModel = new DistrictModel();
									districtModel.setName(districtArea.getName());
									districtModel.setId(districtArea.getAreaid());
									districtModels.add(districtModel);
								}
							}
							cityModel.setDistrictList(districtModels);
							cityModels.add(cityModel);
						}
					}
					provinceModel.setCityList(cityModels);
					provinceModels.add(provinceModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 滚轮点击完成回掉
	 */
	WheelViewDialog.SelectaddressListener selectlistener = new WheelViewDialog.SelectaddressListener() {

		@Override
		public void selectaddress(ProvinceModel province,
				CityModel city, DistrictModel district) {
			// The label joins the three names with no separator; the names feed register, and the
			// district id becomes areaid.
			tv_address.setText(province.getName()
					+ city.getName() + district.getName());
			provinceid = province.getId();
			cityid = city.getId();
			regionid = district.getId();
			mCurrentProviceName = province.getName();
			mCurrentCityName = city.getName();
			mCurrentDistrictName = district.getName();
		}
	};
}

/*
 * Shows and edits the signed-in user's profile: initdata fetches the user record, setdata fills
 * the text fields, the three images (head portrait, identity card, bank card) and the bind button.
 * Text fields are edited on UpdateUserInfoActivity and come back through onActivityResult. Photos
 * are taken with the camera or picked from the gallery, scaled to 400x400, saved as PNG, uploaded
 * by pushImg, and then saveimagesuccess and postimageid store the returned image id under the
 * matching profile field and redisplay it. Between these asynchronous steps the fields code,
 * imgId, imgpath and saveimgid carry the state, so starting a second upload before the first
 * returns overwrites them. The bind button's label stands for the binding state, and onClick reads
 * that label to choose between applying for a binding and removing one.
 */
package com.lanrevo.assistant.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.karics.library.zxing.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.event.ConnetTechnicianEvent;
import com.lanrevo.assistant.event.ExitEvent;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.login.model.ImagePush;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.net.httputils.HttpUtil;
import com.lanrevo.assistant.person.model.MyInfoModel;
import com.lanrevo.assistant.person.view.CustomChooseDialog;
import com.lanrevo.assistant.tool.ImageFactory;
import com.lanrevo.assistant.tool.ImageLoaderUtils;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.utils.PreferencesUtil;
import com.lanrevo.assistant.view.CustomDialog;
import com.lanrevo.assistant.view.LoadCustomImage;
import com.lanrevo.assistant.view.PasswordDialog;
import com.lanrevo.assistant.view.TopBarView;
import com.ypy.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 *  信息设置类
 */
@SuppressWarnings("deprecation")
public class UserInfoActivity extends BaseFragmentActivity implements
		OnClickListener {
	/**
	 * Used both as the log tag and as the bundle key that passes the field name to
	 * UpdateUserInfoActivity and the "exit" marker to LoginActivity.
	 */
	private final String TAG = "UserInfoActivity";
	/**
	 * onClick相机/相册选择弹窗.
	 */
	private CustomChooseDialog dialog;
	/**
	 * topbar.
	 */
	private TopBarView topBarView;
	/**
	 * 个人头像.
	 */
	private ImageView userinfo_head_portrait;
	/**
	 * 拍照的结果.
	 */
	private static final int REQUEST_HEAD_PORTRAIT_PICTURE = 2016;
	// 裁剪图片
	private static final int REQUEST_CODE_PICTURE_CUT = 2015;
	/**
	 * 本地图片路径.
	 */
	private String picPath;
	/**
	 * Gallery picks for the identity card (this code) and the bank card (the next one); pushImg
	 * and saveimagesuccess use the same codes to choose which view and which server field receive
	 * the upload.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 2019;
	private static final int REQUEST_BACKCAR_PICK_IMAGE = 2349;
	// 拍照（身份证）
	private static final int REQUEST_IDENTITY_CARD_PICTURE = 104;
	// 拍照（银行卡）
	private static final int REQUEST_BANK_CARD_PICTURE = 305;
	// 手动选择门店
	private final int OPERATIONINSTALLCODE = 1656;
	// 照片文件
	private File mPictureFile;
	/**
	 * Set by startgetpicture; after a crop result it is deleted, which for a directory only
	 * succeeds when it is empty.
	 */
	private File PHOTO_DIR;
	// 图像
	private Bitmap photo;
	/**
	 * Last text returned by the editing screen; each edit result overwrites it.
	 */
	private String result;
	// 修改对应结果
	private int SETUSERNAME = 9527;
	/**
	 * onActivityResult matches the literals 9527 to 9630 and not these fields, because non-final
	 * fields cannot be case labels; a value changed here must also be changed there.
	 */
	private int IDENTITY_CARD = 9528;
	private int BANK_CARD = 9529;
	private int OPENING_BANK = 9629;
	private int BANK_USERNAME = 9630;
	/** 身份证照片. */
	private LoadCustomImage identity_card_picture;
	/**
	 * 裁剪后头像保存路径.
	 */
	private String mHeadPicPath = "";
	/**
	 * Set by saveFile to the absolute path of the file it last wrote.
	 */
	private String headIMG64;
	// 获取银行卡照片2349
	private LoadCustomImage userinfo_getpicture;
	/**
	 * Server field name of the image id being posted; postimageid's success callback reads it to
	 * choose which view to refresh.
	 */
	private String saveimgid;
	// 当前上传图片的请求码
	private int code;
	protected boolean applies;
	/**
	 * model.
	 */
	private Model model;
	/**
	 * 用户信息.
	 */
	private MyInfoModel myInfoModel;
	/**
	 * showGetPictureDialog requires all five of the displayed values to be non-empty before
	 * binding can be requested.
	 */
	private TextView userinfo_name, userinfo_identity_card, userinfo_et_bank_card, userinfo_et_opening_bank;
	private TextView phone_number, userinfo_bank_username;
	private Button userinfo_apply_relieve;
	/**
	 * Server-relative path of the last uploaded image, set by pushImg and appended to
	 * BASE_PASSPORT_URL for display.
	 */
	protected String imgpath;

	/**
	 * 扫描二维码/条码回传.
	 */
	private static final int REQUEST_CODE_SCAN = 0x0010;
	/**
	 * 二维码/条码decode.
	 */
	private static final String DECODED_CONTENT_KEY = "codedContent";
	/**
	 * Extra keys that CaptureActivity uses to return the decoded text and image.
	 */
	private static final String DECODED_BITMAP_KEY = "codedBitmap";
	/**
	 * Server id of the last uploaded image, set by pushImg and sent by postimageid.
	 */
	protected String imgId;

	/**
	 * Restores the camera target file before the views are built, so a result that arrives after
	 * the activity was recreated still finds the photo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Recreated while the camera was open: the camera's file comes from the saved state.
		if (savedInstanceState != null) {
			mPictureFile = (File) savedInstanceState.getSerializable("mPictureFile");
		}
		// Registration lets the onEventMainThread handlers receive LoginEvent and
		// ConnetTechnicianEvent; onDestroy unregisters.
		EventBus.getDefault().register(mContext);
		// Builds the views first, because the data load that initview starts writes into them.
		initview();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a camera result delivered to a recreated activity would reach doGetPhoto
		// with a null file.
		outState.putSerializable("mPictureFile", mPictureFile);
	}

	/**
	 * 顶部导航栏设置
	 */
	private void initTopBarView() {
		// The "退出" action opens the logout confirmation in exit(); the back button just finishes
		// this screen.
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("信息设置");
		topBarView.setActionButton("退出", new OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 退出.
	 */
	protected void exit() {
		// On confirm it posts ExitEvent, clears the stored user and the saved password, opens
		// LoginActivity with the TAG key set to "exit", and finishes; cancel only closes the
		// dialog.
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.showDialog();
		String content = "您确定要退出当前账号?";
		dialog.getTxt().setText(content);
		dialog.getBtnLeft().setVisibility(View.VISIBLE);
		dialog.getBtnLeft().setText("确定");
		dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				EventBus.getDefault().post(new ExitEvent(true, "200"));
				AppConfig.userClear();
				PreferencesUtil.setUserPsdToPreferences(null);
				Intent exIntent = new Intent(UserInfoActivity.this,
						LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(TAG, "exit");
				exIntent.putExtras(bundle);
				startActivity(exIntent);
				finish();
			}
		});
		dialog.getBtnRight().setVisibility(View.VISIBLE);
		dialog.getBtnRight().setText("取消");
		dialog.getBtnRight().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

	}

	/**
	 * Every editable view gets this activity as its click listener; phone_number gets none, so the
	 * phone number cannot be edited here.
	 */
	private void initview() {
		initTopBarView();
		userinfo_head_portrait = (ImageView) findViewById(R.id.userinfo_head_portrait);
		userinfo_head_portrait.setOnClickListener(this);
		identity_card_picture = (LoadCustomImage) findViewById(R.id.identity_card_picture);
		identity_card_picture.setOnClickListener(this);
		userinfo_getpicture = (LoadCustomImage) findViewById(R.id.userinfo_getpicture);
		userinfo_getpicture.setOnClickListener(this);
		userinfo_name = (TextView) findViewById(R.id.userinfo_name);
		userinfo_name.setOnClickListener(this);
		phone_number = (TextView) findViewById(R.id.phone_number);
		userinfo_identity_card = (TextView) findViewById(R.id.userinfo_identity_card);
		userinfo_identity_card.setOnClickListener(this);
		userinfo_et_bank_card = (TextView) findViewById(R.id.userinfo_et_bank_card);
		userinfo_et_bank_card.setOnClickListener(this);
		userinfo_et_opening_bank = (TextView) findViewById(R.id.userinfo_et_opening_bank);
		userinfo_et_opening_bank.setOnClickListener(this);
		userinfo_bank_username = (TextView) findViewById(R.id.userinfo_bank_username);
		userinfo_bank_username.setOnClickListener(this);
		userinfo_apply_relieve = (Button) findViewById(R.id.userinfo_apply_relieve);
		userinfo_apply_relieve.setOnClickListener(this);
		// The progress dialog opened here is closed in initdata's network callbacks.
		showProgressDialog("正在加载个人信息");
		initdata();
	}

	// 刷新用户信息页面
	public void onEventMainThread(LoginEvent loginEvent) {
		// Only a successful login reloads; saveNotConnetWhich posts LoginEvent with false as its
		// first argument.
		if (loginEvent.isLoginSuccess()) {
			initdata();
		}
	}

	// 设备连接成功修改页面
	public void onEventMainThread(ConnetTechnicianEvent connetTechnician) {
		// A successful device connection reloads the profile so the bind button shows the new
		// state.
		if (connetTechnician.isConnetTech()) {
			initdata();
		}
	}

	/**
	 * 获取个人信息数据.
	 */
	private void initdata() {
		// Without a stored user it goes back to login; otherwise it requests GETUSERINFO with
		// userId and token appended to the URL. A reply code of 0 fills the screen, 300 sends the
		// user back to login, and any other code shows the server message.
		if (AppConfig.getUser() == null) {
			loginBack();
		} else {
			FunCarApiService
					.getInstance(mContext)
					.getList(
							getBaseContext(),
							HttpURL.GETUSERINFO
									+ AppConfig.getUser().getUserId() + "&token="
									+ AppConfig.getUser().getToken(),
							new UIHanderInterface() {
								@Override
								public void onSuccess(Object obj) {
									String json = (String) obj;
									closeProgressDialog();
									LogUtils.i(TAG, TAG + "--" + json);
									myInfoModel = new Gson().fromJson(json,
											MyInfoModel.class);
									// Only code 0 carries a usable user object for setdata.
									if (myInfoModel.getCode() == 0) {
										setdata();
									} else if (myInfoModel.getCode() == 300) {
										loginBack();
									} else {
										showToast(myInfoModel.getMsg());
									}
								}

								@Override
								public void onFaile(Object obj) {
									// On failure the callback's object is shown directly as the
									// toast text.
									String json = (String) obj;
									closeProgressDialog();
									showToast(json);
									LogUtils.i(TAG,
											"MyInfoSettingActivity-onFaile-"
													+ json);
								}
							});
		}
	}

	// 设置数据
	private void setdata() {
		// 手机号码
		phone_number.setText(myInfoModel.getUser().getUserPhone());
		// 昵称
		userinfo_name.setText(myInfoModel.getUser().getUserName());
		// 身份证
		userinfo_identity_card.setText(myInfoModel.getUser().getIdCard());
		// 银行卡
		userinfo_et_bank_card.setText(myInfoModel.getUser().getBankCard());
		// 开户行名称
		userinfo_et_opening_bank.setText(myInfoModel.getUser()
				.getAccountBank());
		// 开户名
		userinfo_bank_username.setText(myInfoModel.getUser()
				.getBankUserName());
		// 用户头像
		ImageLoaderUtils imageLoaderUtils = new ImageLoaderUtils(
				userinfo_head_portrait, HttpURL.BASE_PASSPORT_URL
						+ myInfoModel.getUser().getHeadImg());
		// The head portrait URL is BASE_PASSPORT_URL plus the stored path; the placeholder
		// background is cleared once loading has started, and the same is done for the two card
		// images below.
		imageLoaderUtils.SetHeadImageView();
		userinfo_head_portrait.setBackgroundResource(R.color.transparent);

		ImageLoader.getInstance().displayImage(
				HttpURL.BASE_PASSPORT_URL + myInfoModel.getUser().getBankCardUrl(),
				userinfo_getpicture, AppConfig.getDisplayImageExifParams(),
				null);
		userinfo_getpicture.setBackgroundResource(R.color.transparent);

		ImageLoader.getInstance().displayImage(
				HttpURL.BASE_PASSPORT_URL + myInfoModel.getUser().getCardUrl(),
				identity_card_picture, AppConfig.getDisplayImageExifParams(),
				null);
		identity_card_picture.setBackgroundResource(R.color.transparent);
		// 绑定
		if (TextUtils.isEmpty(myInfoModel.getUser().getConnetWhich())
				|| myInfoModel.getUser().getConnetWhich().equals("-1")) {
			// An empty connetWhich or "-1" means not bound, washTechnician "0" means a request is
			// waiting, anything else means bound. For example, connetWhich "12" with
			// washTechnician "1" gives "解除绑定(已与…合作)", and onClick then opens the password dialog.
			// These labels must match the checks in onClick.
			userinfo_apply_relieve.setText("申请绑定");
		} else if (myInfoModel.getUser().getWashTechnician().equals("0")) {
			userinfo_apply_relieve.setText("正在等待"
					+ myInfoModel.getUser().getConnetWhichName()
					+ "同意合作");
		} else {
			userinfo_apply_relieve.setText("解除绑定(已与"
					+ myInfoModel.getUser().getConnetWhichName()
					+ "合作)");
		}
	}

	/**
	 * Each text case passes the cached value, or "" when the profile has not loaded yet, to
	 * startupdatainfo with its own request code, so the result comes back to the matching case in
	 * onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identity_card_picture:
			identity_card_picture();

			break;
		// The head portrait can only be replaced with a camera shot; it offers no gallery choice.
		case R.id.userinfo_head_portrait:
			// 头像
			showCustomDialog("", "请拍一张您的照片\n(头像)", "确定", "",
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							startgetpicture(REQUEST_HEAD_PORTRAIT_PICTURE);
							closeCustomDialog();
						}
					}, null);
			break;
		case R.id.userinfo_name:
			// 编辑昵称
			String userName = "";
			if(myInfoModel != null && myInfoModel.getUser() != null && !TextUtils.isEmpty(myInfoModel.getUser().getUserName())){
				userName=myInfoModel.getUser().getUserName();
			}
			startupdatainfo("userName", userName, SETUSERNAME);
			break;
		case R.id.userinfo_identity_card:
			// 编辑身份证号码
			String IdCard="";
			if(myInfoModel != null && myInfoModel.getUser() != null && !TextUtils.isEmpty(myInfoModel.getUser().getIdCard())){
				IdCard=myInfoModel.getUser().getIdCard();
			}
			startupdatainfo("idCard",IdCard , IDENTITY_CARD);
			break;
		case R.id.userinfo_et_bank_card:
			// 编辑银行卡号
			String BankCard="";
			if(myInfoModel != null && myInfoModel.getUser() != null && !TextUtils.isEmpty(myInfoModel.getUser().getBankCard())){
				BankCard=myInfoModel.getUser().getBankCard();
			}
			startupdatainfo("bankCard", BankCard, BANK_CARD);
			break;
		case R.id.userinfo_et_opening_bank:
			// 编辑开户行名称
			String AccountBank="";
			if(myInfoModel != null && myInfoModel.getUser() != null && !TextUtils.isEmpty(myInfoModel.getUser().getAccountBank())){
				AccountBank=myInfoModel.getUser().getAccountBank();
			}
			startupdatainfo("accountBank", AccountBank, OPENING_BANK);
			break;
		case R.id.userinfo_bank_username:
			// 编辑开户名
			String BankUserName="";
			if(myInfoModel != null && myInfoModel.getUser() != null && !TextUtils.isEmpty(myInfoModel.getUser().getBankUserName())){
				BankUserName=myInfoModel.getUser().getBankUserName();
			}
			startupdatainfo("bankUserName", BankUserName, BANK_USERNAME);
			break;
		case R.id.userinfo_getpicture:
			// 获取银行卡
			userinfo_getpicture();
			break;
		case R.id.userinfo_apply_relieve:
			// 解除绑定 申请绑定
			if (userinfo_apply_relieve.getText().equals("申请绑定")) {
				// 进入确定申请绑定弹框
				showGetPictureDialog();
			} else if (userinfo_apply_relieve.getText().toString()
					.contains("解除绑定")) {
				showpassdialog();
			}
			break;

		default:
			break;
		}
	}

	// 获取银行卡照片选择相机还是相册
	private void userinfo_getpicture() {
		// Camera uses REQUEST_BANK_CARD_PICTURE and the gallery uses REQUEST_BACKCAR_PICK_IMAGE;
		// when external storage is not mounted, the gallery choice closes the dialog and does
		// nothing else.
		CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(this);
		db.setTitle("选择相片");
		db.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startgetpicture(REQUEST_BANK_CARD_PICTURE);
			}
		});
		db.setNegativeButton("从相册选择",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent.setType("image/*");
							/* 使用Intent.ACTION_GET_CONTENT这个Action */
							intent.setAction(Intent.ACTION_GET_CONTENT);
							/* 取得相片后返回本画面 */
							startActivityForResult(intent,
									REQUEST_BACKCAR_PICK_IMAGE);
						}
					}
				});
		// The dialog field keeps only the most recently created chooser.
		dialog = db.create();
		dialog.show();
	}

	// 身份证照片onClick选择相机还是相册
	private void identity_card_picture() {
		// Same chooser as for the bank card, but with the identity-card request codes, so the
		// upload lands in the cardImgId field.
		CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(this);
		db.setTitle("选择相片");
		db.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startgetpicture(REQUEST_IDENTITY_CARD_PICTURE);
			}
		});
		db.setNegativeButton("从相册选择",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent.setType("image/*");
							/* 使用Intent.ACTION_GET_CONTENT这个Action */
							intent.setAction(Intent.ACTION_GET_CONTENT);
							/* 取得相片后返回本画面 */
							startActivityForResult(intent,
									REQUEST_CODE_PICK_IMAGE);
						}
					}
				});
		dialog = db.create();
		dialog.show();
	}

	/**
	 * 从系统相册图片中取图片
	 */
	public Intent getPhotoPickIntent() {
		// Asks the gallery for a 1:1 crop at 400x400, returned as a bitmap in the result extras
		// and not as a file path.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", true); // true:返回bitmap false不返回 picPath
		return intent;
	}

	// 解除绑定密码确认弹窗
	private void showpassdialog() {
		// An empty password shows a toast and keeps the dialog open; otherwise the dialog closes
		// before the unbind request is sent.
		final PasswordDialog dialog = new PasswordDialog(mContext);
		dialog.showDialog();
		String content = "您确定要解除绑定吗 ?\n(慎重操作,一旦解除绑定,相关权益也将随之解除)";
		dialog.getTxt().setText(content);
		dialog.getBtnLeft().setVisibility(View.VISIBLE);
		dialog.getBtnLeft().setText("确定");
		dialog.setPassword_hint("请输入您的登录密码");
		dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(dialog.getPassword_edittext())) {
					showToast("请您输入密码");
				} else {
					dialog.cancel();
					saveNotConnetWhich(dialog.getPassword_edittext());
				}
			}

		});
		dialog.getBtnRight().setVisibility(View.VISIBLE);
		dialog.getBtnRight().setText("取消");
		dialog.getBtnRight().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

	}

	// 解除绑定
	private void saveNotConnetWhich(String password) {
		// Posts userId, token and the login password to SAVENOTCONNETWHICH. On code 0 it sets
		// connetWhich to "-1" (the value setdata treats as unbound), notifies other listeners with
		// LoginEvent, and resets the label so the next click offers binding again.
		RequestParams params = new RequestParams();
		params.add("userId", AppConfig.getUser().getUserId());
		params.add("token", AppConfig.getUser().getToken());
		params.add("password", password);
		showProgressDialog("正在解除绑定");
		FunCarApiService.getInstance(mContext).post(getBaseContext(), params,
				HttpURL.SAVENOTCONNETWHICH, new UIHanderInterface() {
					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						Model model = new Gson().fromJson(json, Model.class);
						if (model.getCode() == 0) {
							AppConfig.getUser().setConnetWhich("-1");
							EventBus.getDefault().post(
									new LoginEvent(false, "解除绑定"));
							userinfo_apply_relieve.setText("申请绑定");
						} else {
							showToast(model.getMsg());
						}
					}

					@Override
					public void onFaile(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						showToast(json);
					}
				});

	}

	/**
	 * 开始编辑用户信息 .
	 * 
	 * @param fieldName
	 *            要编辑的字段名
	 * @param currentValue
	 *            当前的值
	 * @param requestCode
	 *            请求码
	 */
	private void startupdatainfo(String fieldName, String currentValue, int requestCode) {
		// The editing screen receives the field name under the TAG key and the current value under
		// "text", and must return the new value under "result" together with this request code.
		Intent updateUserInfoIntent = new Intent(this,
				UpdateUserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(TAG, fieldName);
		bundle.putString("text", currentValue);
		updateUserInfoIntent.putExtras(bundle);
		startActivityForResult(updateUserInfoIntent, requestCode);
	}

	/**
	 * 拍照获取照片 .
	 * 
	 * @param requestCode
	 *            请求码
	 */
	private void startgetpicture(int requestCode) {
		// 拍照
		// 指定调用相机拍照后照片的储存路径
		PHOTO_DIR = new File(
				Environment.getExternalStorageDirectory()
						+ "/DCIM/Camera/head/");
		// The directory is created on demand under external storage; the camera writes the full
		// photo to mPictureFile through EXTRA_OUTPUT.
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		// A fresh UUID name means each shot goes to a new file, and this field is what
		// onActivityResult reads back.
		mPictureFile = new File(PHOTO_DIR, getPhotoFileName());
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(mPictureFile));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Random UUID plus ".jpg", so repeated shots never overwrite each other.
	 */
	private String getPhotoFileName() {
		String uuid = UUID.randomUUID().toString();
		return uuid + ".jpg";
	}

	/**
	 * 从系统取图片,或者拍好照后返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled camera, gallery, edit or scan leaves the
		// screen as it was.
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_HEAD_PORTRAIT_PICTURE:
				// 更换头像
				code = requestCode;
				// The camera result is read from mPictureFile and not from data, because
				// EXTRA_OUTPUT was used.
				doGetPhoto(mPictureFile, data, requestCode);
				break;
				// 裁剪图片返回
			case REQUEST_CODE_PICTURE_CUT:
				// The crop result's bitmap arrives in the "data" extra. mHeadPicPath is created
				// once and then reused, so later crops overwrite the same cache file. After saving
				// and uploading, the camera photo and its directory are removed.
				LogUtils.e("mHeadPicPath", "" + data);
				if (data != null) {
					Bitmap bitmapHead = (Bitmap) data.getParcelableExtra("data");
					// 保存新的Bitmap到本地
					if (mHeadPicPath.equals("")) {
						mHeadPicPath = getHeadImgURI();
					}
					LogUtils.e("mHeadPicPath", "" + mHeadPicPath);
					saveFile(bitmapHead, mHeadPicPath);
					pushImg(mHeadPicPath);
					// 删除照片
					if (mPictureFile != null && mPictureFile.exists()) {
						mPictureFile.delete();
					}
					if (PHOTO_DIR != null && PHOTO_DIR.exists()) {
						PHOTO_DIR.delete();
					}

				}
				break;
			// ----------选择图片--------
			case REQUEST_CODE_PICK_IMAGE:
				// code is set before the upload starts, because pushImg's progress and success
				// callbacks read it to find the target view and field.
				code = requestCode;
				dopick_image(data, requestCode);
				break;
			// ----------选择图片--------
			case REQUEST_BACKCAR_PICK_IMAGE:
				code = requestCode;
				dopick_image(data, requestCode);
				break;
			// 拍照（身份证）
			case REQUEST_IDENTITY_CARD_PICTURE:
				code = requestCode;
				doGetPhoto(mPictureFile, data, requestCode);
				break;
			case REQUEST_BANK_CARD_PICTURE:
				// 拍照（银行卡）
				code = requestCode;
				doGetPhoto(mPictureFile, data, requestCode);
				break;
			// 编辑昵称返回
			case 9527:
				// The label and the cached model are both updated, so the next edit of this field
				// opens with the new value.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					result = bundle.getString("result");
					userinfo_name.setText(result);
					if (myInfoModel != null && myInfoModel.getUser() != null) {
						myInfoModel.getUser().setUserName(result);
					}
				}
				break;
			// 编辑身份证返回
			case 9528:
				bundle = data.getExtras();
				if (bundle != null) {
					result = bundle.getString("result");
					Log.i("Result", result);
					userinfo_identity_card.setText(result);
					if (myInfoModel != null && myInfoModel.getUser() != null) {
						myInfoModel.getUser().setIdCard(result);
					}
				}
				break;
			// 编辑银行卡返回
			case 9529:
				bundle = data.getExtras();
				if (bundle != null) {
					result = bundle.getString("result");
					userinfo_et_bank_card.setText(result);
					if (myInfoModel != null && myInfoModel.getUser() != null) {
						myInfoModel.getUser().setBankCard(result);
					}
				}
				break;
			// 编辑开户行名称返回
			case 9629:
				bundle = data.getExtras();
				if (bundle != null) {
					result = bundle.getString("result");
					userinfo_et_opening_bank.setText(result);
					if (myInfoModel != null && myInfoModel.getUser() != null) {
						myInfoModel.getUser().setAccountBank(result);
					}
				}
				break;
			// 编辑开户名返回
			case 9630:
				bundle = data.getExtras();
				if (bundle != null) {
					result = bundle.getString("result");
					userinfo_bank_username.setText(result);
					if (myInfoModel != null && myInfoModel.getUser() != null) {
						myInfoModel.getUser().setBankUserName(result);
					}
				}
				break;
			// 申请绑定返回	
			case OPERATIONINSTALLCODE:
				// The label set here matches neither onClick branch, so the button stays inactive
				// until a reload shows the real state.
				String storeName = data.getStringExtra("storeName");
				userinfo_apply_relieve.setText("正在等待"+storeName+"同意合作");				
				break;
			case REQUEST_CODE_SCAN:
				// The decoded text is split on "=", and at least three parts are needed; the third
				// becomes connetWhich. For example, "a=b=42" gives ["a","b","42"] and sends "42".
				// A shorter text shows a toast, and break leaves the request-code switch without
				// posting.
				Bundle extras = data.getExtras();
				if (data != null) {
					String content = data.getStringExtra(DECODED_CONTENT_KEY);
					Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
					String[] sourceStrArray = content.split("=");
					if (sourceStrArray.length < 3) {
						showToast("二维码不正确");
						break;
					}
					LogUtils.i("scan", "解码结果： \n" + content);
					// 扫描结果提交
					RequestParams requestParams = new RequestParams();
					requestParams.add("userId", AppConfig.getUser().getUserId());
					requestParams.add("userType", AppConfig.getUser()
							.getUserType());
					requestParams.add("token", AppConfig.getUser().getToken());
					requestParams.add("connetWhich", sourceStrArray[2]);
					LogUtils.i("scan", requestParams.toString());
					showProgressDialog("正在申请绑定");
					FunCarApiService
							.getInstance(mContext)
							.post(mContext, requestParams,
									HttpURL.SAVECONNETWHICH,
									new UIHanderInterface() {
										@Override
										public void onSuccess(Object obj) {
											closeProgressDialog();
											String json = (String) obj;
											Model model = new Gson().fromJson(
													json, Model.class);
											if (model.getCode() == 0) {
												// On success the profile is reloaded so setdata
												// recomputes the bind label from the server.
												initdata();
											} else {
												showToast(model.getMsg());
											}
										}

										@Override
										public void onFaile(Object obj) {
											closeProgressDialog();
											String json = (String) obj;
											showToast(json);
										}
									});
				}
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Turns the gallery Uri into a file path through the MediaStore DATA column, accepts only
	 * names ending in .png, .PNG, .jpg or .JPG, scales the image to 400x400, saves it as PNG in a
	 * new cache file and uploads it. A null Intent or Uri shows an error toast.
	 */
	private void dopick_image(Intent data, int requestCode) {
		if (data == null) {
			showToast("选择图片文件出错");
		} else {
			Uri photoUri = data.getData();
			if (photoUri == null) {
				showToast("选择图片文件出错");
			} else {
				String[] pojo = { MediaStore.Images.Media.DATA };

				// This queries the DATA column to turn the content Uri into a file path. If the
				// cursor is null, picPath stays null.
				picPath = null;
				// If the query returns no cursor, picPath stays null and the extension check below
				// rejects the pick.
				Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					picPath = cursor.getString(columnIndex);
					// Below API level 14 the cursor is closed here; on later levels it is left to
					// the activity, which manages cursors returned by managedQuery.
					if (Build.VERSION.SDK_INT < 14) {
						cursor.close();
					}
				}
				Log.i(TAG, "imagePath = " + picPath);
				// The suffix test is exact, so for example "x.jpeg" or "x.Jpg" is rejected with
				// the "选择图片文件不正确" toast.
				if (picPath != null
						&& (picPath.endsWith(".png")
								|| picPath.endsWith(".PNG")
								|| picPath.endsWith(".jpg") || picPath
									.endsWith(".JPG"))) {

					// 优化所选照片.
					ImageFactory myImageFactory = new ImageFactory();
					// The picked file is scaled towards 400x400 and written to a file of the app's
					// own before upload, so the original stays as it was.
					Bitmap photo = myImageFactory.ratio(picPath, 400, 400);
					// 保存为指定大小Bitmap
					String scaledPath = getHeadImgURI();
					saveFile(photo, scaledPath);
					pushImg(scaledPath);
				} else {
					showToast("选择图片文件不正确");
				}
			}
		}
	}

	/**
	 * 裁剪照片.
	 * 
	 * @param file
	 */
	private void doCropPhoto(File file) {
		// Starts the system crop at 1:1, 350x350; if no activity handles the crop action, starting
		// it throws and only a toast is shown.
		try {
			Intent intent = getCropImageIntent(Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CODE_PICTURE_CUT);
		} catch (Exception e) {
			showToast("未找到裁剪程序");
		}
	}

	/**
	 * Constructs an intent for image cropping. 调用系统的裁剪功能
	 */
	public Intent getCropImageIntent(Uri photoUri) {
		// The cropped image comes back as a bitmap in the "data" extra, which the
		// REQUEST_CODE_PICTURE_CUT case reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true); // true:返回bitmap false不返回
		// picPath
		return intent;
	}

	/**
	 * 拍照后压缩并上传.
	 * 
	 * @param data
	 *            拍照返回的数据
	 * @param requestCode
	 *            请求码
	 */
	private void doGetPhoto(File mPictureFile, Intent data, int requestCode) {
		// The camera file is scaled to 400x400 and written back over the same path as PNG data,
		// even though the name ends in .jpg; that file is then uploaded.
		LogUtils.i("doGetPhoto",
				"拍照之后返回的数据=" + data + "---相片路劲="
						+ mPictureFile.getPath() + "--文件=" + mPictureFile);
		// code is set again here, so progress and result routing also hold when doGetPhoto is
		// reached by another path.
		code = requestCode;
		ImageFactory myImageFactory = new ImageFactory();
		Bitmap photo = myImageFactory.ratio(mPictureFile.getPath(), 400, 400);
		// 保存为指定大小Bitmap
		saveFile(photo, mPictureFile.getPath());
		pushImg(mPictureFile.getPath());
	}

	/**
	 * 保存照片.
	 * 
	 * @param bm
	 * @param fileUrl
	 */
	public File saveFile(Bitmap bm, String fileUrl) {
		// Creates missing parent directories from the part of the path before the last separator,
		// then writes the bitmap as PNG (the quality value has no effect for PNG). Exceptions are
		// printed and swallowed, so the returned File can exist empty when writing failed.
		File file = null;
		BufferedOutputStream bos = null;
		try {
			file = new File(fileUrl);
			int end = fileUrl.lastIndexOf(File.separator);
			String _filePath = fileUrl.substring(0, end);
			File filePath = new File(_filePath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				Log.e("", e.getMessage(), e);
			}
		}
		// Records the written path in headIMG64 before returning it.
		headIMG64 = file.getAbsolutePath();
		return file;
	}

	/**
	 * 在缓存目录下生成头像图片的保存路径.
	 * 
	 * @return String
	 */
	private String getHeadImgURI() {
		// Paths sit in the app cache under Img_TMP with a random UUID name, so each call yields a
		// new file; mkdir creates only this one level inside the existing cache directory.
		File IMG_DIR = new File(getCacheDir() + "/Img_TMP/");
		if (!IMG_DIR.exists()) {
			IMG_DIR.mkdir();
		}
		String uuid = UUID.randomUUID().toString();
		return IMG_DIR + File.separator + uuid + ".png";
	}

	/**
	 * 裁剪照片
	 * 
	 * @param f
	 * @param data
	 */
	protected void doCropPhoto(File f, Intent data, int aspectX, int aspectY) {
		// Crops f in place at 1:1, 200x200, writing JPEG output back to the same file through
		// EXTRA_OUTPUT while also asking for the bitmap in the result.
		try {
			LogUtils.i("doCropPhoto", "拍照之后" + Uri.fromFile(f));
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(f), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			intent.putExtra("return-data", true);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);

			startActivityForResult(intent, REQUEST_CODE_PICTURE_CUT);
		} catch (Exception e) {
			showToast("未找到裁剪程序");
		}
	}

	/**
	 * Equal aspects give a 1:1 crop at 240x240; different ones set no aspect extras and request
	 * 240x480. For example, aspectX 3 and aspectY 4 give 240x480.
	 */
	public static Intent getCropImageIntent(Uri photoUri, int aspectX,
			int aspectY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");

		if (aspectY == aspectX) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 240);
			intent.putExtra("outputY", 240);
		} else {
			intent.putExtra("outputX", 240);
			intent.putExtra("outputY", 480);
		}

		intent.putExtra("return-data", true); // true:返回bitmap false不返回
												// picPath
		return intent;
	}

	/**
	 * 上传文件到服务器指定路径.
	 */
	private void pushImg(String imgPath) {
		// Uploads the file through HttpUtil.uploadFile. On HTTP 200 with reply code 0 it stores
		// the returned id and path and calls saveimagesuccess with the shared code; any other
		// reply code, or a parse error, shows "上传失败".
		try {
			LogUtils.e(imgPath + "");
			HttpUtil.uploadFile(imgPath, null, 5,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							closeProgressDialog();
							// Other success status codes are ignored after the progress dialog is
							// closed.
							if (statusCode == 200) {
								try {
									String json = new String(responseBody,
											"UTF-8");
									LogUtils.e("pushImg", "response=" + json);
									ImagePush model = new Gson().fromJson(json, ImagePush.class);	
									if ( model.getCode()==0){
										imgId = model.getImage().getId();
										imgpath=model.getImage().getPath();
										saveimagesuccess(code);
									}else{
										showToast("上传失败");
									}

								} catch (Exception e) {
									e.printStackTrace();
									showToast("上传失败");
								}
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							try {
								
								closeProgressDialog();
								// Status 0 means no HTTP response arrived, so a network toast is
								// shown; other failure bodies are only logged.
								if (statusCode == 0) {
									LogUtils.e("pushImg", "网络异常,请检查网络状况");
									showToast("网络异常,请检查网络状况");
								} else {
									String json = new String(responseBody,
											"UTF-8");
									LogUtils.e("pushImg", "response=" + json);																	
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onProgress(long bytesWritten, long totalSize) {
							super.onProgress(bytesWritten, totalSize);
							// Percentage of bytes sent: for example, 51200 of 204800 gives 0.25,
							// times 100, cast to 25.
							int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
							Log.i("onProgress", "--" + count);
							// Progress goes to the card view that the shared code points to; head
							// portrait uploads show no progress.
							switch (code) {
							case REQUEST_CODE_PICK_IMAGE:// 本地照片(身份证)
								identity_card_picture.setProgress(count);
								break;
							case REQUEST_BACKCAR_PICK_IMAGE:// 本地照片（银行卡）
								userinfo_getpicture.setProgress(count);
								break;
							case REQUEST_HEAD_PORTRAIT_PICTURE:// 拍照（头像）

								break;
							case REQUEST_IDENTITY_CARD_PICTURE:// 拍照（身份证）
								identity_card_picture.setProgress(count);
								
								break;
							case REQUEST_BANK_CARD_PICTURE:// 拍照（银行卡）
								userinfo_getpicture.setProgress(count);
							
								break;
							
							default:
								break;
							}

						}

						@Override
						public void onRetry(int retryNo) {
							super.onRetry(retryNo);
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 展示选择窗口.
	public void showGetPictureDialog() {
		// Checks name, ID number, bank card, bank name and account holder in that order, and
		// toasts for the first empty one. Only when all are filled does it offer manual store
		// selection (result OPERATIONINSTALLCODE) or QR scanning (result REQUEST_CODE_SCAN).
		if (TextUtils.isEmpty(userinfo_name.getText())) {
			showToast("请输入您的姓名");
		} else if (TextUtils
				.isEmpty(userinfo_identity_card.getText())) {
			showToast("请输入您的身份证号码");
		} else if (TextUtils.isEmpty(userinfo_et_bank_card.getText())) {
			showToast("请输入您的银行卡账号");
		} else if (TextUtils
				.isEmpty(userinfo_et_opening_bank.getText())) {
			showToast("请输入您的开户行名称");
		} else if (TextUtils.isEmpty(userinfo_bank_username.getText())) {
			showToast("请输入您的开户名");
		} else {
			CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(this);
			db.setTitle("请选择绑定方式");
			db.setPositiveButton("手动选择", new DialogInterface.OnClickListener() {
				// 手动选择门店
				public void onClick(DialogInterface dialog, int which) {
					Intent intent =new Intent(UserInfoActivity.this,OperationInstallActivity.class);
					startActivityForResult(intent, OPERATIONINSTALLCODE);
					dialog.dismiss();
				}
			});
			db.setNegativeButton("扫码",
					new DialogInterface.OnClickListener() {
						// 扫码申请绑定
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							applies = false;
							// The scanner opens only while a user is stored, since the scan result
							// handler posts that user's id and token.
							if (AppConfig.getUser() != null) {
								Intent openCameraIntent = new Intent(
										UserInfoActivity.this,
										CaptureActivity.class);
								startActivityForResult(openCameraIntent,
										REQUEST_CODE_SCAN);
							}
						}
					});
			dialog = db.create();
			dialog.show();
		}

	}
	
	/**
	 * Maps the request code to the server field: both identity-card codes give cardImgId, both
	 * bank-card codes give bankCardImgId, and the head photo gives headImgId; any other code posts
	 * nothing.
	 */
	protected void saveimagesuccess(int requestCode) {
		Log.i("saveimagesuccess", "requestCode="+requestCode);
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE:// 本地照片(身份证)
			saveimgid = "cardImgId";
			postimageid("cardImgId");
			break;
		case REQUEST_BACKCAR_PICK_IMAGE:// 本地照片（银行卡）
			saveimgid = "bankCardImgId";
			postimageid("bankCardImgId");
			break;
		case REQUEST_HEAD_PORTRAIT_PICTURE:// 拍照（头像）
			saveimgid = "headImgId";
			postimageid("headImgId");
			break;
		case REQUEST_IDENTITY_CARD_PICTURE:// 拍照（身份证）
			saveimgid = "cardImgId";
			postimageid("cardImgId");
			break;
		case REQUEST_BANK_CARD_PICTURE:// 拍照（银行卡）
			saveimgid = "bankCardImgId";
			postimageid("bankCardImgId");
			break;
		
		default:
			break;
		}
	}

	/**
	 * Posts the last uploaded imgId under the given field to UPDATEUSERINFO. On code 0 it reloads
	 * the matching view from imgpath, on 300 it returns to login, and otherwise it shows the
	 * server message.
	 */
	private void postimageid(String fieldName) {
		RequestParams requestParams = new RequestParams();
		requestParams.add(fieldName, imgId);
		requestParams.add("token", AppConfig.getUser().getToken());
		requestParams.add("userId", AppConfig.getUser().getUserId());
		FunCarApiService.getInstance(mContext).post(getBaseContext(),
				requestParams, HttpURL.UPDATEUSERINFO,
				new UIHanderInterface() {
					@Override
					public void onSuccess(Object obj) {
						String json = (String) obj;
						model = new Gson().fromJson(json, Model.class);
						if (model.getCode() == 0) {
							if (saveimgid.equals("headImgId")) {
								ImageLoader.getInstance().displayImage(
										HttpURL.BASE_PASSPORT_URL + imgpath,
										userinfo_head_portrait, AppConfig
												.getDisplayImageOptionsMainVideoOwnerLogo());
							} else if (saveimgid.equals("cardImgId")) {
								ImageLoader.getInstance().displayImage(
										HttpURL.BASE_PASSPORT_URL + imgpath,
										identity_card_picture, AppConfig.getDisplayImageExifParams());
							} else if (saveimgid.equals("bankCardImgId")) {
								ImageLoader.getInstance().displayImage(
										HttpURL.BASE_PASSPORT_URL + imgpath,
										userinfo_getpicture, AppConfig.getDisplayImageExifParams());
							}
						} else if (model.getCode() == 300) {
							loginBack();
						} else {
							showToast(model.getMsg());
						}
					}

					@Override
					public void onFaile(Object obj) {
						String json = (String) obj;
						showToast(json);
					}
				});
	}
	
	/**
	 * Paired with onPause so the push SDK sees this screen's resume and pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Unregisters from the event bus so a destroyed activity no longer receives login or
		// connection events.
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Lets the user fill in name, ID card, bank account and account-holder fields, attach a head
 * portrait, an ID card photo and a bank card photo, and submit them. Each photo comes from the
 * camera or the gallery, is scaled by ImageFactory.ratio, written as PNG and uploaded by pushImg.
 * When the upload answers, saveimagesuccess stores the returned image id in settingRequest,
 * choosing the field from the shared field code. saveinfo checks the fields, with stricter checks
 * when the Intent carries RegisterPhoneActivity=true, then posts settingRequest. After a
 * successful save in that flow, a dialog starts binding, either by manual choice or by QR scan.
 */
package com.lanrevo.assistant.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.karics.library.zxing.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.login.model.ImagePush;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.net.httputils.HttpUtil;
import com.lanrevo.assistant.person.model.MyInfoModel;
import com.lanrevo.assistant.person.request.SettingRequest;
import com.lanrevo.assistant.person.view.CustomChooseDialog;
import com.lanrevo.assistant.tool.ImageFactory;
import com.lanrevo.assistant.tool.ImageLoaderUtils;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.TopBarView;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Implements OnClickListener so that one switch in onClick handles the portrait, both card images
 * and the save button.
 */
public class MyInfoSettingActivity extends BaseFragmentActivity implements OnClickListener {

	private final String TAG = MyInfoSettingActivity.class.getSimpleName();
	private TopBarView topBarView;
	private ImageView info_head_portrait;
	private ImageView identity_card_picture;
	private ImageView bank_card_getpicture;
	private CustomChooseDialog dialog;
	/**
	 * Holds the absolute path of the file most recently written by saveFile, even when that write
	 * failed.
	 */
	private String headIMG64;
	private ImageLoaderUtils iLoaderUtils;

	/**
	 * Both are set by startgetpicture; mPictureFile is the camera's output file and survives
	 * recreation through onSaveInstanceState.
	 */
	private File PHOTO_DIR, mPictureFile;
	/**
	 * These codes, together with Info_CODE_SCAN, REQUEST_CODE_PICK_IMAGE and
	 * REQUEST_BACKCAR_PICK_IMAGE, select the branch in onActivityResult and saveimagesuccess, so
	 * every value must stay distinct.
	 */
	private static final int REQUEST_HEAD_PORTRAIT_PICTURE = 1001,
			REQUEST_BANK_CARD_PICTURE = 1002,
			REQUEST_IDENTITY_CARD_PICTURE = 1003,
			REQUEST_CODE_PICTURE_CUT = 1004,
			OPERATIONINSTALLCODE = 2312;
	/**
	 * Extra keys read from the scanner's result Intent in the Info_CODE_SCAN branch.
	 */
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";
	private EditText per_infor_name;
	private EditText per_infor_identity_card;
	private EditText per_infor_et_bank_card;
	private EditText per_infor_et_opening_bank;
	private EditText per_infor_et_username;
	private Button apply_relieve;
	private Button btn_saveinfo;
	private String infor_et_bank_card;
	private String infor_et_opening_bank;
	private String bankUserName;
	private String infor_name;
	private String infor_identity_card;
	/**
	 * Request code of the latest photo result; the upload callback reads it when the response
	 * arrives, not when the upload starts, to choose which request field gets the image id.
	 */
	private int code;
	private Bundle bundle;
	/**
	 * Created once in initview; it gathers the text fields and uploaded image ids until saveinfo
	 * sends it.
	 */
	private SettingRequest settingRequest;
	protected boolean applies;
	private MyInfoModel myInfoModel;
	private String picPath;
	/**
	 * True only when the extras hold RegisterPhoneActivity=true; it makes the ID number, both
	 * photos, bank card and opening bank mandatory, and it opens the binding dialog after a save.
	 */
	private boolean isRegister = false;
	/**
	 * Empty until the first crop result; after that, every later crop overwrites this same cache
	 * file.
	 */
	private String mHeadPicPath = "";// 头像的绝对路径

	private final int Info_CODE_SCAN = 980;
	private String userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting_infor);
		// Recreated while the camera was open: the camera's file comes from the saved state.
		if (savedInstanceState != null) {
			mPictureFile = (File) savedInstanceState.getSerializable("mPictureFile");
		}

		initview();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// File is Serializable, so the camera's output path survives a process or configuration
		// restart while the camera app is in front.
		outState.putSerializable("mPictureFile", mPictureFile);
	}

	private void initview() {

		settingRequest = new SettingRequest();// 对象信息类,注意参数的准确性
		// Extras are null when the activity starts without any, and then isRegister stays false.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			isRegister = bundle.getBoolean("RegisterPhoneActivity");
		}

		initTopBarView();

		apply_relieve = (Button) findViewById(R.id.apply_relieve);
		apply_relieve.setOnClickListener(this);

		info_head_portrait = (ImageView) findViewById(R.id.info_head_portrait);// 个人头像
		info_head_portrait.setOnClickListener(this);

		identity_card_picture = (ImageView) findViewById(R.id.identity_card_picture);// 身份证照片
		identity_card_picture.setOnClickListener(this);

		bank_card_getpicture = (ImageView) findViewById(R.id.bank_card_getpicture);// 银行卡照片
		bank_card_getpicture.setOnClickListener(this);
		per_infor_name = (EditText) findViewById(R.id.per_infor_name);
		per_infor_identity_card = (EditText) findViewById(R.id.per_infor_identity_card);
		per_infor_et_bank_card = (EditText) findViewById(R.id.per_infor_et_bank_card);
		per_infor_et_opening_bank = (EditText) findViewById(R.id.per_infor_et_opening_bank);
		per_infor_et_username = (EditText) findViewById(R.id.per_infor_et_username);

		btn_saveinfo = (Button) findViewById(R.id.btn_saveinfo);
		btn_saveinfo.setOnClickListener(this);
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("信息设置");

		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 调用图片
	 * 
	 * @param requestCode
	 */

	private void startgetpicture(int requestCode) {

		// Camera photos go under external storage; the result of mkdirs is not checked.
		PHOTO_DIR = new File(
				Environment.getExternalStorageDirectory() + "/DCIM/Camera/head/");
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}

		// A new UUID name is made on each call, so each capture writes a fresh file and replaces
		// mPictureFile.
		mPictureFile = new File(PHOTO_DIR, getPhotoFileName());
		// 调用系统拍照程序
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
		intent.putExtra("return-data", true);

		startActivityForResult(intent, requestCode);
	}

	/**
	 * Gives a random UUID, 36 characters, followed by ".jpg".
	 */
	private String getPhotoFileName() {
		return new StringBuilder(UUID.randomUUID().toString()).append(".jpg")
				.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed result is ignored, so the fields and images stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Info_CODE_SCAN:// 扫描结果
				if (data != null) {

					String content = data.getStringExtra(DECODED_CONTENT_KEY);
					Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);

					// The scanned text must contain at least two '=' characters; the third piece
					// (index 2) is sent as connetWhich; with fewer pieces the code is refused
					// with a toast.
					String sourceStrArray[] = content.split("="); // 拆
					// Worked case: "a=b=c=d" splits into four pieces and sends "c"; "a=b" gives
					// two pieces and is refused.
					if (sourceStrArray.length < 3) {
						showToast("二维码不正确");
						break;
					}

					LogUtils.i("scan", "解码结果：" + " \n" + content);

					String generateUrl = HttpURL.SAVECONNETWHICH;

					RequestParams info = new RequestParams();

					// AppConfig.getUser() must not be null here; the scan button only launches the
					// scanner when it is not.
					info.add("userId", AppConfig.getUser().getUserId());
					info.add("userType", AppConfig.getUser().getUserType());
					info.add("token", AppConfig.getUser().getToken());
					info.add("connetWhich", sourceStrArray[2]);

					LogUtils.i("scan", info.toString());
					showProgressDialog("正在申请绑定");
					FunCarApiService.getInstance(mContext).post(mContext, info,
							generateUrl, new UIHanderInterface() {

						@Override
						public void onSuccess(Object obj) {
							closeProgressDialog();
							String result = (String) obj;
							Gson gson = new Gson();
							Model model = gson.fromJson(result,
									Model.class);

							// A code of 0 means the bind was accepted, and the activity closes;
							// any other code shows the server's message.
							if (model.getCode() == 0) {
								finish();
							} else {

								showToast(model.getMsg());
							}

						}

						@Override
						public void onFaile(Object obj) {
							closeProgressDialog();
							String result = (String) obj;
							showToast(result);

						}
					});
				}
				break;

			// Each camera case stores its request code before doGetPhoto, which stores the same
			// value again.
			case REQUEST_HEAD_PORTRAIT_PICTURE:
				// 拍照之后
				code = requestCode;
				// mPictureFile is the file handed to the camera in startgetpicture; if the
				// activity was recreated while the camera was open, onCreate restored it from
				// the saved state.
				doGetPhoto(mPictureFile, data, requestCode);
				break;
			case REQUEST_BANK_CARD_PICTURE:// 银行卡拍照
				// 拍照之后
				code = requestCode;
				doGetPhoto(mPictureFile, data, requestCode);
				break;

			case REQUEST_IDENTITY_CARD_PICTURE:// 身份证拍照
				// 拍照之后
				code = requestCode;
				doGetPhoto(mPictureFile, data, requestCode);
				break;
			case REQUEST_CODE_PICTURE_CUT:// 个人头像 裁剪照片
				// 裁剪之后

				Bitmap head_bitmap = data.getParcelableExtra("data");
				// The path is created only once, so repeated crops reuse one file.
				if (mHeadPicPath.equals("")) {
					mHeadPicPath = getHeadImgURI();
				}
				saveFile(head_bitmap, mHeadPicPath);
				pushImg(mHeadPicPath);

				// File.delete on PHOTO_DIR succeeds only if the folder is empty, so it stays when
				// other photos remain in it.
				if (mPictureFile != null && mPictureFile.exists()) {
					mPictureFile.delete();
				}
				if (PHOTO_DIR != null && PHOTO_DIR.exists()) {
					PHOTO_DIR.delete();
				}

				break;
			case OPERATIONINSTALLCODE:
				LogUtils.i("返回", "自动运行OPERATIONINSTALLCODE");

				// OperationInstallActivity returns the chosen store's name; the save button is
				// then disabled and shows the waiting text.
				String returnresult = data.getStringExtra("storeName");

				btn_saveinfo.setEnabled(false);

				btn_saveinfo.setText("正在等待" + returnresult + "同意合作");

				break;
			// Gallery result for the ID card; the next case is the one for the bank card, and both
			// share dopick_image.
			case REQUEST_CODE_PICK_IMAGE:
				code = requestCode;
				dopick_image(data, requestCode);
				break;

			case REQUEST_BACKCAR_PICK_IMAGE:// 本地相册
				code = requestCode;
				dopick_image(data, requestCode);
				break;

			}
		}
	}

	// 从相册选取图片后缩放、保存并上传
	private void dopick_image(Intent data, int requestCode) {

		// Resolves the picked Uri to a file path through the MediaStore DATA column, checks the
		// extension, then scales, saves and uploads a copy.
		if (data == null) {
			showToast("选择图片文件出错");
		} else {
			Uri muri = data.getData();
			if (muri == null) {
				showToast("选择图片文件出错");
			} else {

				String[] proj = { MediaStore.Images.Media.DATA };
				// Only the first row is read; a content Uri with no DATA column makes
				// getColumnIndexOrThrow throw, and picPath stays null if the cursor is null.
				picPath = null;
				// managedQuery ties the cursor to the activity; it is closed here only below API
				// 14 and is otherwise left to the activity.
				Cursor cursor = managedQuery(muri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(proj[0]);
					cursor.moveToFirst();
					picPath = cursor.getString(column_index);
					if (Build.VERSION.SDK_INT < 14) {
						cursor.close();
					}
				}

				Log.i(TAG, "imagePath = " + picPath);
				// Only the endings .png, .PNG, .jpg and .JPG pass; for example ".jpeg" or ".Jpg"
				// shows the wrong-file toast.
				if (picPath != null
						&& (picPath.endsWith(".png")
								|| picPath.endsWith(".PNG")
								|| picPath.endsWith(".jpg") || picPath
								.endsWith(".JPG"))) {
					ImageFactory myImageFactory = new ImageFactory();
					// Scaled with the bounds 400 and 400, the same values the camera path uses.
					Bitmap photo = myImageFactory.ratio(picPath, 400, 400);

					// The scaled bitmap goes, as PNG data, to a file of the app's own, so the
					// picked original stays as it was.
					String scaledPath = getHeadImgURI();
					saveFile(photo, scaledPath);

					pushImg(scaledPath);
				} else {
					showToast("选择图片文件不正确");
				}
			}
		}

	}

	// 在缓存目录下生成头像临时文件路径
	private String getHeadImgURI() {

		// Lives in the app cache; mkdir makes only the last folder, which is enough because
		// getCacheDir already exists.
		File IMG_DIR = new File(getCacheDir() + "/Img_TMP/");

		if (!IMG_DIR.exists()) {
			IMG_DIR.mkdir();
		}

		// The result has the form <cacheDir>/Img_TMP/<uuid>.png, a new name on each call.
		return IMG_DIR + File.separator + UUID.randomUUID().toString() + ".png";

	}

	/**
	 * 调用拍照程序回来的数据
	 * 
	 * @param f
	 * @param data
	 * @param requestcode
	 */
	private void doGetPhoto(File f, Intent data, int requestcode) {

		// f must not be null; it is mPictureFile, which is set before the camera starts or
		// restored in onCreate.
		LogUtils.i("doGetPhoto", "拍照之后返回的数据=" + data + "---相片路劲=" + f.getPath()
				+ "--文件=" + f);

		code = requestcode;
		ImageFactory myImageFactory = new ImageFactory();
		// The scaled PNG data is written over the camera's .jpg file at the same path, and that
		// file is what gets uploaded.
		Bitmap photo = myImageFactory.ratio(f.getPath(), 400, 400);

		saveFile(photo, f.getPath());

		pushImg(f.getPath());

	}

	/**
	 * Uploads one file through HttpUtil.uploadFile; the progress callbacks show a percent dialog,
	 * and success hands the server's image id and path to saveimagesuccess.
	 */
	private void pushImg(String picFilePath) {
		try {
			LogUtils.e("" + picFilePath);

			HttpUtil.uploadFile(picFilePath, null, 5, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					closeProgressDialog();
					// Only status 200 is parsed; another success status just closes the dialog
					// without a message.
					if (statusCode == 200) {
						try {
							String response = new String(responseBody, "UTF-8");
							LogUtils.e("pushImg", "response=" + response);
							Gson gson = new Gson();
							ImagePush upResponse = gson.fromJson(response, ImagePush.class);
							// ImagePush code 0 means the image was stored; its id goes into
							// settingRequest and its path is shown from BASE_PASSPORT_URL.
							if (upResponse.getCode() == 0) {

								String imgId = upResponse.getImage().getId();
								String imgpath = upResponse.getImage().getPath();// 图片地址

								saveimagesuccess(imgId, imgpath, code);

							} else {

								showToast("上传失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("上传失败");

						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					try {
						closeProgressDialog();
						// Status 0 means no HTTP response was received, so there is no body to
						// decode.
						if (statusCode == 0) {
							LogUtils.e("pushImg", "网络异常,请检查网络状况");
							return;
						}
						String response = new String(responseBody, "UTF-8");
						LogUtils.e("pushImg", "response=" + response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);

					// Worked case: 51200 of 204800 bytes gives 0.25 × 100, shown as "上传中25%"; with
					// totalSize 0 the double result is NaN or Infinity, which the cast turns into
					// 0 or Integer.MAX_VALUE.
					int i = (int) (bytesWritten * 1.0 / totalSize * 100);
					showProgressDialog("上传中" + i + "%");
					LogUtils.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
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

	/**
	 * Maps the request code to a target: camera and gallery codes for the same card write the same
	 * setter and view; the portrait uses SetHeadImageView, and the cards clear the placeholder
	 * background.
	 */
	protected void saveimagesuccess(String imgId, String imgpath, int code) {// 上传图片成功

		LogUtils.i(TAG, "231imgId=" + imgId + "--imgpath=" + imgpath
				+ "--code=" + code);
		switch (code) {
		case REQUEST_HEAD_PORTRAIT_PICTURE: // 个人头像

			iLoaderUtils = new ImageLoaderUtils(info_head_portrait,
					HttpURL.BASE_PASSPORT_URL + imgpath);
			iLoaderUtils.SetHeadImageView();

			settingRequest.setHeadImgId(imgId);
			break;

		case REQUEST_BANK_CARD_PICTURE:// 银行卡

			settingRequest.setBankCardImgId(imgId);
			iLoaderUtils = new ImageLoaderUtils(bank_card_getpicture,
					HttpURL.BASE_PASSPORT_URL + imgpath);
			iLoaderUtils.SetImageView();
			bank_card_getpicture.setBackgroundDrawable(null);
			LogUtils.i(TAG, settingRequest.toString());
			break;
		case REQUEST_IDENTITY_CARD_PICTURE:// 身份证
			settingRequest.setCardImgId(imgId);
			iLoaderUtils = new ImageLoaderUtils(identity_card_picture,
					HttpURL.BASE_PASSPORT_URL + imgpath);
			iLoaderUtils.SetImageView();
			identity_card_picture.setBackgroundDrawable(null);
			break;
		case REQUEST_BACKCAR_PICK_IMAGE:// 上传银行卡
			settingRequest.setBankCardImgId(imgId);
			iLoaderUtils = new ImageLoaderUtils(bank_card_getpicture,
					HttpURL.BASE_PASSPORT_URL + imgpath);
			iLoaderUtils.SetImageView();
			bank_card_getpicture.setBackgroundDrawable(null);
			LogUtils.i(TAG, settingRequest.toString());
			break;
		case REQUEST_CODE_PICK_IMAGE:// 上传身份证
			settingRequest.setCardImgId(imgId);
			iLoaderUtils = new ImageLoaderUtils(identity_card_picture,
					HttpURL.BASE_PASSPORT_URL + imgpath);
			iLoaderUtils.SetImageView();
			identity_card_picture.setBackgroundDrawable(null);
			break;

		}
	}

	/**
	 * They are final ints set to constants, so they count as constant expressions and may serve as
	 * case labels in the switches above.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 2019;
	private final int REQUEST_BACKCAR_PICK_IMAGE = 2349;

	/**
	 * Makes parent folders and the file if needed, then writes bm as PNG; for PNG the quality 100
	 * has no effect because the format is lossless.
	 */
	public File saveFile(Bitmap bm, String filePath) {
		File file = null;
		BufferedOutputStream bos = null;
		try {
			file = new File(filePath);
			// A path with no separator gives -1 here, substring throws, and the catch swallows it;
			// file is already set, so it is still returned.
			int end = filePath.lastIndexOf(File.separator);
			String _filePath = filePath.substring(0, end);
			File filePath1 = new File(_filePath);
			if (!filePath1.exists()) {
				filePath1.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}

			bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(CompressFormat.PNG, 100, bos);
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
		headIMG64 = file.getAbsolutePath();
		return file;
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.info_head_portrait:
			// The portrait offers only the camera, through a confirm dialog; each card offers
			// camera or gallery.
			showCustomDialog("", "请拍一张您的照片\n(头像)", "确定", "",
					new OnClickListener() {
				@Override
				public void onClick(View v) {
					startgetpicture(REQUEST_HEAD_PORTRAIT_PICTURE);
					closeCustomDialog();
				}
			}, null);
			break;

		case R.id.identity_card_picture:

			identity_card_picture();

			break;
		case R.id.bank_card_getpicture:// 银行卡照片

			userinfo_getpicture();
			break;

		case R.id.btn_saveinfo:
			saveinfo();
			break;
		}

	}

	/**
	 * Bank card chooser: the camera uses REQUEST_BANK_CARD_PICTURE and the gallery uses
	 * REQUEST_BACKCAR_PICK_IMAGE; the gallery opens only when external storage is mounted, and
	 * otherwise the tap does nothing.
	 */
	private void userinfo_getpicture() {

		CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(this);
		db.setTitle("选择相片");
		db.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startgetpicture(REQUEST_BANK_CARD_PICTURE);
			}
		});
		db.setNegativeButton("从相册选择", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent,
							REQUEST_BACKCAR_PICK_IMAGE);
				}

			}
		});

		dialog = db.create();
		dialog.show();

	}

	/**
	 * Same chooser for the ID card, with REQUEST_IDENTITY_CARD_PICTURE for the camera and
	 * REQUEST_CODE_PICK_IMAGE for the gallery.
	 */
	private void identity_card_picture() {

		CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(this);
		db.setTitle("选择相片");
		db.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startgetpicture(REQUEST_IDENTITY_CARD_PICTURE);
			}
		});
		db.setNegativeButton("从相册选择", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
				}

			}
		});
		dialog = db.create();
		dialog.show();

	}

	private void savemodification() {
	}

	/**
	 * Posts to the same URL as the scan bind, but sends only userId and token, with no userType or
	 * connetWhich; a code of 0 resets the button text.
	 */
	private void saveNotConnetWhich() {
		showProgressDialog("正在解除绑定");
		String generateUrl = HttpURL.SAVECONNETWHICH;

		RequestParams info = new RequestParams();

		info.add("userId", AppConfig.getUser().getUserId());
		info.add("token", AppConfig.getUser().getToken());

		FunCarApiService.getInstance(mContext).post(getBaseContext(), info, generateUrl, new UIHanderInterface() {

			@Override
			public void onSuccess(Object obj) {

				closeProgressDialog();
				String result = (String) obj;
				LogUtils.e("LoginTokenRequest ", "onSuccess json ： " + result);
				Gson gson = new Gson();
				Model model = gson.fromJson(result, Model.class);

				if (model.getCode() == 0) {
					apply_relieve.setText("申请绑定");

				}

			}

			@Override
			public void onFaile(Object obj) {
				String result = (String) obj;
				closeProgressDialog();
				showToast(result);

			}
		});

	}

	/**
	 * Any exception from startActivityForResult, such as no app handling the crop action, ends in
	 * the toast.
	 */
	protected void doCropPhoto(File f, int aspectX, int aspectY) {
		try {
			Intent intent = getCropImageIntent(Uri.fromFile(f), aspectX,
					aspectY);
			startActivityForResult(intent, REQUEST_CODE_PICTURE_CUT);
		} catch (Exception e) {
			showToast("未找到裁剪程序");
		}
	}



	/**
	 * Equal aspects give a 1:1 crop of 240×240, so doCropPhoto(f, 1, 1) and doCropPhoto(f, 3, 3)
	 * act the same; unequal ones ask for 240×480 without aspect extras. return-data puts the
	 * bitmap in the "data" extra, which the crop branch reads.
	 */
	public static Intent getCropImageIntent(Uri photoUri, int aspectX, int aspectY) {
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
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Manual choice opens OperationInstallActivity for OPERATIONINSTALLCODE; scanning opens
	 * CaptureActivity for Info_CODE_SCAN, but only when a user is logged in.
	 */
	public void showGetPictureDialog() {
		CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(this);
		db.setTitle("请选择绑定方式");
		db.setPositiveButton("手动选择",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(MyInfoSettingActivity.this, OperationInstallActivity.class);

				startActivityForResult(intent, OPERATIONINSTALLCODE);
				dialog.dismiss();

			}
		});
		db.setNegativeButton("扫码",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				applies = false;
				if (AppConfig.getUser() != null) {
					Intent openCameraIntent = new Intent(MyInfoSettingActivity.this, CaptureActivity.class);
					startActivityForResult(openCameraIntent, Info_CODE_SCAN);
				}

			}
		});

		dialog = db.create();
		dialog.show();
	}

	/**
	 * 
	 * 个人信息的修改和上传
	 */
	private void saveinfo() {
		infor_name = per_infor_name.getText().toString();
		if (TextUtils.isEmpty(per_infor_name.getText().toString())) {
			showToast("请输入您的真实姓名");
			return;
		} else {
			// Each accepted value is written to settingRequest before the later checks, so a
			// failed check leaves earlier fields set until the next tap overwrites them.
			settingRequest.setUserName(infor_name);
		}

		infor_identity_card = per_infor_identity_card.getText()
				.toString();

		// Outside registration, an empty ID number still passes and is stored as an empty string.
		if (TextUtils.isEmpty(per_infor_identity_card.getText().toString()) && isRegister) {
			showToast("请输入您的真实身份证号码");
			return;

		} else {
			settingRequest.setIdCard(infor_identity_card);
		}

		// The image ids are set only by saveimagesuccess, so this requires a finished upload, not
		// just a taken photo.
		if (TextUtils.isEmpty(settingRequest.getCardImgId()) && isRegister) {
			showToast("请您对身份证进行拍照上传");
			return;
		}

		infor_et_bank_card = per_infor_et_bank_card.getText()
				.toString();

		if (TextUtils.isEmpty(per_infor_et_bank_card.getText().toString()) && isRegister) {
			showToast("请输入您的银行卡账号");
			return;
		} else {
			settingRequest.setBankCard(infor_et_bank_card);
		}

		infor_et_opening_bank = per_infor_et_opening_bank.getText()
				.toString();

		if (TextUtils.isEmpty(per_infor_et_opening_bank.getText().toString()) && isRegister) {
			showToast("请输入您的银行卡的开户行");
			return;
		} else {
			settingRequest.setAccountBank(infor_et_opening_bank);
		}

		bankUserName = per_infor_et_username.getText().toString();
		if (TextUtils.isEmpty(bankUserName)) {
			showToast("请输入您的开户名");
			return;

		} else {
			settingRequest.setBankUserName(bankUserName);
		}

		if (TextUtils.isEmpty(settingRequest.getBankCardImgId()) && isRegister) {
			showToast("请您对银行卡进行拍照上传");
			return;
		}

		// AppConfig.getUser() must not be null at this point.
		settingRequest.setUserId(AppConfig.getUser().getUserId());
		settingRequest.setToken(AppConfig.getUser().getToken());
		settingRequest.setUrl(HttpURL.SAVEUSERINFO);

		uploadinformation();
	}

	private void uploadinformation() {

		showProgressDialog("正在上传信息");
		FunCarApiService.getInstance(mContext).settingInfo(getBaseContext(),
				settingRequest, new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String result = (String) obj;
						LogUtils.e("LoginTokenRequest ",
								"onSuccess json ： " + result);
						Gson gson = new Gson();
						Model model = gson.fromJson(result, Model.class);

						// On code 0 outside registration, the only visible effect is the closed
						// progress dialog.
						if (model.getCode() == 0) {

							if (isRegister) {
								showGetPictureDialog();

							}
						} else {

							showToast(model.getMsg());
						}

					}

					@Override
					public void onFaile(Object obj) {

						closeProgressDialog();
						String result = (String) obj;
						showToast(result);

					}
				});
	}

}

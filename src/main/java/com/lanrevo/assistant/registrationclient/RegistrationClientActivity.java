/*
 * Screen where the current user enters a customer's phone, car brand and series, licence plate
 * and, unless the account is a 4S user, a car photo, then submits them as one registration
 * request. Each input flow writes its piece into the shared sNewUserRequest: the phone watcher,
 * the brand screen result, the plate grid dialog and the camera-then-upload path. sure_info
 * validates that object in a fixed order and posts it. The static Phone field keeps a complete
 * 11-digit number across instances of this screen until a successful submit clears it.
 */
package com.lanrevo.assistant.registrationclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.callback.UploadFileInterface;
import com.lanrevo.assistant.location.service.StartLocationUtils;
import com.lanrevo.assistant.login.model.ImagePush;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpUtil;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.person.adapter.GridViewAdapter;
import com.lanrevo.assistant.person.request.CheckUserPhoneModel;
import com.lanrevo.assistant.registerlogin.SelectCarBrandActivity;
import com.lanrevo.assistant.registerlogin.model.CarStyle.CarStyleItem;
import com.lanrevo.assistant.registerlogin.request.SaveNewUserRequest;
import com.lanrevo.assistant.tool.ImageFactory;
import com.lanrevo.assistant.tool.ImageLoaderUtils;
import com.lanrevo.assistant.tool.Installation;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.upload.UploadFileUtils;
import com.lanrevo.assistant.view.GridViewDialog;
import com.lanrevo.assistant.view.LoadCustomImage;
import com.lanrevo.assistant.view.TopBarView;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Serves as its own TextWatcher for the phone field and its own click listener for the brand,
 * plate, photo and submit buttons, dispatching clicks by view id.
 */
public class RegistrationClientActivity extends BaseFragmentActivity
		implements TextWatcher,OnClickListener {
	/** topBar **/
	private TopBarView topBarView;
	/** 主布局 **/
	private EditText activity_registration_client_phone;//电话
	
	private Button activity_registration_client_brand;//品牌车型
	private Button activity_registration_client_cartype;//车牌类型
	
	private Button activity_registration_client_photograph;//拍照
	private Button sure_info;
	/**
	 * The plate dialog's onItemClick indexes this array by the tapped grid position, so cell order
	 * and array order must agree; the last entry 临牌 is handled as a temporary plate that carries
	 * no number.
	 */
	private final String[] province={"粤","京","津","冀","晋","蒙","辽","吉","黑","沪","苏","浙","皖",
			"闽","赣","鲁","豫","鄂","湘","桂","琼","渝","川","贵","云","藏","陕","甘","青","宁","新","港","澳","台","临牌"};
	/** 已输入的手机号 **/
	private static String Phone="";
	
	/**
	 * Set only from the brand screen's result and shown together with the series name from
	 * mCarStyleItem.
	 */
	private String brandName;
	private CarStyleItem mCarStyleItem;
	/** 选车牌的弹窗 **/
	private GridViewDialog gridViewDialog;
	/**
	 * Recreated on every dialog open with the last confirmed position so that position is shown as
	 * selected.
	 */
	private GridViewAdapter gAdapter;
	
	/** 是否是4S店用户 **/
	private boolean fourS = false;
	
	/**
	 * Filled by pushImg after a successful upload; imgpath is appended to the base URL when the
	 * image is reloaded.
	 */
	protected String imgId;
	protected String imgpath;
	/**
	 * Single request object that every input step writes into and that sure_info validates and
	 * posts; it lives as long as this screen.
	 */
	private SaveNewUserRequest sNewUserRequest = new SaveNewUserRequest();
	private InputMethodManager imm;
	private CheckUserPhoneModel cPhoneModel;
	/**
	 * Request code the photo dialog starts the camera with; onActivityResult matches it to process
	 * the picture.
	 */
	private static final int REQUEST_IDENTITY_CARD_PICTURE = 10010;
	/**
	 * Request code onClick starts the brand screen with; onActivityResult matches it to read the
	 * brand result.
	 */
	private static final int CHANNELREQUEST  = 10086;// 品牌选择
	/**
	 * mPosition is the selection inside the open plate dialog; adapterPosition changes only when
	 * the dialog is confirmed, so a dismissed dialog leaves the next opening at the last confirmed
	 * cell, and -1 means nothing has been confirmed yet.
	 */
	private int mPosition = -1;
	private int adapterPosition = -1;
	/**
	 * Target file handed to the camera; it is kept in the saved state so it is still known when
	 * the result arrives after this screen was recreated.
	 */
	private File mPictureFile;
	/**
	 * Records the request code of the last camera result; pushImg passes it on to
	 * saveimagesuccess.
	 */
	private int code;
	/**
	 * Set by saveFile to the absolute path of the file it wrote.
	 */
	private String headIMG64;
	private LoadCustomImage photograph;
	private File PHOTO_DIR;
	private final String TAG = "RegistrationClientActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_client);
		initview();
		// The camera may outlive this screen; its photo file comes back with the saved state.
		if (savedInstanceState != null)
			mPictureFile = (File) savedInstanceState.getSerializable("mPictureFile");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mPictureFile", mPictureFile);
	}
	/** 普通控件初始化 **/
	private void initview() {
		initTopBarView();
		
		activity_registration_client_phone = (EditText) findViewById(R.id.activity_registration_client_phone);
		activity_registration_client_phone.addTextChangedListener(this);
		
		activity_registration_client_brand = (Button) findViewById(R.id.activity_registration_client_brand);
		activity_registration_client_brand.setOnClickListener(this);
		activity_registration_client_cartype = (Button) findViewById(R.id.activity_registration_client_cartype);
		activity_registration_client_cartype.setOnClickListener(this);
		activity_registration_client_photograph = (Button) findViewById(R.id.activity_registration_client_photograph);
		activity_registration_client_photograph.setOnClickListener(this);
		photograph = (LoadCustomImage) findViewById(R.id.photograph);
		sure_info = (Button) findViewById(R.id.sure_info);
		sure_info.setOnClickListener(this);
		
		// The first character of the user type decides the 4S case: "1" hides the photo button and
		// lets sure_info skip the photo check.
		if(AppConfig.getUser().getUserType().substring(0, 1).equals("1"))
			fourS = true;
		if(fourS){
			activity_registration_client_photograph.setVisibility(View.GONE);
		}else{
			activity_registration_client_photograph.setVisibility(View.VISIBLE);
		}
		// The watcher is already attached, so restoring an 11-digit number here runs
		// afterTextChanged again, re-enabling submit and repeating the server check.
		if (!TextUtils.isEmpty(Phone)) {
			activity_registration_client_phone.setText(Phone);
		}
	}
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("为客户录入信息");
		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		/** 输入满11位手机号后允许提交并校验该号码 **/
		if (s.length() == 11) {
			sNewUserRequest.setUserPhone(activity_registration_client_phone.getText().toString());
			Phone = s.toString();
			sure_info.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
			sure_info.setEnabled(true);
			/** 重新验证用户输入的手机号是否存在 **/
			RequestParams rParams = new RequestParams();
			rParams.add("user.userPhone", s.toString());
			showProgressDialog("验证手机号");
			FunCarApiService.getInstance(mContext).post(mContext, rParams, HttpURL.CHECKUSERPHONE, new UIHanderInterface() {

				@Override
				public void onSuccess(Object obj) {
					closeProgressDialog();
					String json = (String) obj;
					LogUtils.i(TAG, "json--推荐安装" + json);
					cPhoneModel = new Gson().fromJson(json, CheckUserPhoneModel.class);
					if(cPhoneModel.getCode() == 0){
						if(cPhoneModel.isCheckUserPhone()){
							sure_info.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
							activity_registration_client_phone.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
						}else{
							activity_registration_client_phone.setBackgroundResource(R.drawable.button_style_yellow_transparent_content_all_coner);
							showToast("手机号码已注册");
						}
					}
				}

				@Override
				public void onFaile(Object obj) {
					closeProgressDialog();
				}
			});
		} else {
			Phone = "";
			sure_info.setEnabled(false);
			activity_registration_client_phone.setBackgroundResource(R.drawable.button_style_yellow_transparent_content_all_coner);
		}
	}
	
	@Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the fields keep whatever was chosen before.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CHANNELREQUEST:// 品牌
					// The brand screen returns the brand name and a CarStyleItem whose brand and
					// series ids initBrandName copies into the request.
					Bundle bundle = data.getExtras();
					if(bundle != null){
						brandName = bundle.getString("brandName");
						mCarStyleItem = (CarStyleItem) bundle.get("mCarStyleItem");
						Log.i(TAG, "brandName="+brandName+"---mCarStyleItem="+mCarStyleItem.toString());
						initBrandName();
					}
					break;
				// A result with code 88 carries a province under the key "privince", which becomes
				// both the plate button's text and carPro.
				case 88: {// 省份
					String pri = data.getStringExtra("privince");
					activity_registration_client_cartype.setText(pri);
					activity_registration_client_cartype.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
					sNewUserRequest.setCarPro(pri);
				}
					break;
				// mPictureFile is the field set in startgetpicture or restored in onCreate; the
				// camera wrote the image there, so the intent data is not read.
				case REQUEST_IDENTITY_CARD_PICTURE:// 车辆照片
					code = requestCode;
					doGetPhoto(mPictureFile, data, requestCode);
				break;
			}
		}
	}
	/** 设置品牌车型 **/
	private void initBrandName() {
		LogUtils.i(TAG, mCarStyleItem.getSerieId()+"---"+mCarStyleItem.getBandId());
		// Shows brand and series on the button, while the request keeps only their ids, converted
		// to strings.
		activity_registration_client_brand.setText("品牌："+brandName+"   车型："+mCarStyleItem.getSerieNam());
		activity_registration_client_brand.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
		
		sNewUserRequest.setBandId(mCarStyleItem.getBandId()+"");
		sNewUserRequest.setSerieId(mCarStyleItem.getSerieId()+"");
	}
	private void doGetPhoto(File pictureFile, Intent data, int requestCode) {
		ImageFactory myImageFactory = new ImageFactory();
		// Decodes the camera file through ImageFactory.ratio with 400 by 400 bounds, and saveFile
		// writes the result back over the same path, so the upload sends the re-encoded image.
		Bitmap photo = myImageFactory.ratio(mPictureFile.getPath(), 400f, 400f);
		saveFile(photo, mPictureFile.getPath());
		// Only the success callback stores the image id, which sure_info requires from non-4S
		// users; a failed upload leaves it empty and shows a toast.
		new UploadFileUtils(mPictureFile.getPath(), photograph, 6, new UploadFileInterface() {
			
			@Override
			public void onSuccessCallback(String id, String accountIDCard) {
				sNewUserRequest.setCarImgId(id);
			}
			
			@Override
			public void onProgressCallback(int progress) {
				
			}
			
			@Override
			public void onFailureCallback(int code) {
				showToast("上传失败");
			}
		});
	}
	@SuppressWarnings("unused")
	private void pushImg(String url) {
		try {
			LogUtils.e("" + url);
			showProgressDialog("上传相片");
			HttpUtil.uploadFile(url, null, 6, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					closeProgressDialog();
					if (statusCode == 200) {
						try {
							// Parsing runs only for HTTP 200; the body is decoded as UTF-8 before
							// Gson reads it into ImagePush.
							String response = new String(responseBody, "UTF-8");
							LogUtils.e("pushImg", "response=" + response);
							ImagePush imagePush = new Gson().fromJson(response, ImagePush.class);
							if(imagePush.getCode() == 0){
								activity_registration_client_photograph.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
								imgId=imagePush.getImage().getId();
								imgpath=imagePush.getImage().getPath();							
								saveimagesuccess(imgId, imgpath, code);
							}else{
								activity_registration_client_photograph.setBackgroundResource(R.drawable.button_style_yellow_transparent_content_all_coner);
								showToast("上传失败");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					activity_registration_client_photograph.setBackgroundResource(R.drawable.button_style_yellow_transparent_content_all_coner);
					try {
						closeProgressDialog();
						// A status of 0 means no HTTP response arrived, so there is no body to
						// decode and only a network message is logged.
						if (statusCode == 0) {
							LogUtils.e("pushImg", "网络异常,请检查网络状况");
						} else {
							String json = new String(responseBody, "UTF-8");
							LogUtils.e("pushImg", "response=" + json);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					int mProgress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
					String progress = bytesWritten + " / " + totalSize;
					LogUtils.e("上传 Progress>>>>>", progress);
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
	 * Stores the uploaded id in the request and loads the image back from the server path into the
	 * photo view.
	 */
	protected void saveimagesuccess(String imageId, String imagePath, int requestCode) {
		sNewUserRequest.setCarImgId(imageId);
		ImageLoaderUtils iLoaderUtils = new ImageLoaderUtils(photograph, HttpURL.BASE_PASSPORT_URL + imagePath);
		iLoaderUtils.SetnormalImageView();
	}
	/**
	 * Writes the bitmap as PNG to the given path, first creating the parent directory taken from
	 * everything before the last separator, for example "/x/head/a.jpg" gives "/x/head". Errors
	 * are only printed, and the File is returned even when writing failed.
	 */
	public File saveFile(Bitmap myBitmap, String bitName) {
		File file = null;
		BufferedOutputStream out = null;
		try {
			file = new File(bitName);
			int end = bitName.lastIndexOf(File.separator);
			String _filePath = bitName.substring(0, end);
			File filePath = new File(_filePath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file.createNewFile();
			out = new BufferedOutputStream(new FileOutputStream( file));
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("", e.getMessage(), e);
				}
			}

		}
		// file is assigned before anything that can throw, so this line can still read its path
		// after a failed write.
		headIMG64 = file.getAbsolutePath();
		return file;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_registration_client_brand://品牌车型
			// 进入车辆列表
			Intent intent = SelectCarBrandActivity.createIntent(getBaseContext());
			startActivityForResult(intent, CHANNELREQUEST);
			break;
		case R.id.activity_registration_client_cartype://车牌号码
			gridviewdialog();
			break;
		case R.id.activity_registration_client_photograph://拍照
			// Confirming this hint dialog opens the camera under REQUEST_IDENTITY_CARD_PICTURE and
			// closes the dialog.
			showCustomDialog(
					"",
					"请拍一张车辆的照片\n(能清晰分辨车牌号码)",
					"确定",
					"",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							//拍照
							startgetpicture(REQUEST_IDENTITY_CARD_PICTURE);
							closeCustomDialog();
						}
					}, null);
			break;
		case R.id.sure_info://确定
			sure_info();
			break;
		}
	}
	/**
	 * 选车牌
	 */
	private void gridviewdialog() {
		// A new dialog is built on each click and prefilled from the request, so it always
		// reflects the last confirmed plate.
		gridViewDialog = new GridViewDialog(mContext);
		gridViewDialog.show();
		gAdapter = new GridViewAdapter(adapterPosition);
		mPosition = adapterPosition;
		if (!TextUtils.isEmpty(sNewUserRequest.getCarPro()))
			gridViewDialog.getText_dili().setText(sNewUserRequest.getCarPro());
		if (!TextUtils.isEmpty(sNewUserRequest.getCarNo())) {
			// A temporary plate is stored as carNo "临牌" with an empty carPro, so on reopening it
			// goes back into the province label and not the number field.
			if(!sNewUserRequest.getCarNo().equals("临牌")){
				gridViewDialog.getChepai_edittext().setText(sNewUserRequest.getCarNo());
			}else{
				gridViewDialog.getText_dili().setText(sNewUserRequest.getCarNo());
			}
		}
		gridViewDialog.getGridview_city().setAdapter(gAdapter);
		gridViewDialog.getCancel_btn().setText("确定");
		gridViewDialog.getCancel_btn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//非临牌：需要归属地和车牌号码
				if(!gridViewDialog.getText_dili().getText().equals("临牌")){
					if (TextUtils.isEmpty(gridViewDialog.getText_dili().getText())) {
						showToast("请输入车牌归属地");
						return;
					}
					if (TextUtils.isEmpty(gridViewDialog.getChepai_edittext().getText())) {
						showToast("请输入车牌号码");
						return;
					}else{
						activity_registration_client_cartype.setText(gridViewDialog.getText_dili().getText().toString()
								+ gridViewDialog.getChepai_edittext().getText()
										.toString().toUpperCase());
						sNewUserRequest.setCarPro(gridViewDialog.getText_dili().getText().toString());
						sNewUserRequest.setCarNo(gridViewDialog.getChepai_edittext().getText().toString().toUpperCase());
					}
				}else{
					activity_registration_client_cartype.setText(gridViewDialog.getText_dili().getText().toString());
					// Temporary plate: carPro is cleared and carNo holds the label itself, which
					// sure_info's province check lets through.
					sNewUserRequest.setCarPro("");
					sNewUserRequest.setCarNo(gridViewDialog.getText_dili().getText().toString());
				}
				gridViewDialog.cancel();
				activity_registration_client_cartype.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
				// Commits the dialog's selection so the next opening starts from it.
				adapterPosition = mPosition;
			}
		});
		gridViewDialog.getGridview_city().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mPosition = position;
				gAdapter.setposition(mPosition);
				gAdapter.notifyDataSetChanged();
				String pri = province[position];
				gridViewDialog.getText_dili().setText(pri);
				// Choosing 临牌 empties and disables the number field, because a temporary plate has
				// no number.
				if(pri.equals("临牌")){
					gridViewDialog.getChepai_edittext().setEnabled(false);
					gridViewDialog.getChepai_edittext().setHint("");
					gridViewDialog.getChepai_edittext().setText("");
				}else{
					gridViewDialog.getChepai_edittext().setEnabled(true);
					gridViewDialog.getChepai_edittext().setHint("请输入车牌号码");
				}
			}
		});
	}
	protected void startgetpicture(int code) {
		// Photos go into a fixed folder on external storage, created on first use.
		PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/head/");
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
		}
		mPictureFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to mPictureFile, which is why
		// onActivityResult reads that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, code);
	}

	private String getPhotoFileName() {
		// A random UUID keeps each new photo from overwriting an earlier one in the shared folder.
		return UUID.randomUUID().toString() + ".jpg";
	}
	/** 确定提交客户信息 **/
	private void sure_info() {
		/** 设备唯一标识 **/
		Installation installation = new Installation();
		// Device id fallback chain: the IMEI-based code first, then the installation id, and "-1"
		// if both are empty.
		String techPhoneUuid = Installation.getimeicode(mContext);
		if(TextUtils.isEmpty(techPhoneUuid))
			techPhoneUuid = installation.id(mContext);
		if(TextUtils.isEmpty(techPhoneUuid))
			techPhoneUuid = "-1";
		LogUtils.i("techPhoneUuid", "设备的唯一标识"+techPhoneUuid);
		// Token, technician id, device id and URL are set before validation, so they are already
		// in place on every attempt.
		sNewUserRequest.setToken(AppConfig.getUser().getToken());
		
		/** 技师ID **/
		sNewUserRequest.setTechnicianId(AppConfig.getUser().getUserId());
		sNewUserRequest.setTechPhoneUuid(techPhoneUuid);
		sNewUserRequest.setUrl(HttpURL.SAVENEWUSER);
		/** 发送请求推荐 **/
		/** 判断是否输入品牌车型 **/
		if (TextUtils.isEmpty(sNewUserRequest.getBandId())) {
			showToast("请您输入品牌");
			return;
		}
		if (TextUtils.isEmpty(sNewUserRequest.getCarNo())) {
			showToast("请输入车辆号码");
			return;
		}
		//临牌判断
		if(TextUtils.isEmpty(sNewUserRequest.getCarPro()) && !sNewUserRequest.getCarNo().equals("临牌")){
			showToast("请输入车牌省份简称");
			return;
		}
		if(!fourS && TextUtils.isEmpty(sNewUserRequest.getCarImgId())){
			showToast("车辆照片未上传");
			return;
		}
		// Location comes from static fields of StartLocationUtils as they stand at submit time.
		sNewUserRequest.setTechMapX(StartLocationUtils.techMapX);
		sNewUserRequest.setTechMapY(StartLocationUtils.techMapY);
		
		LogUtils.i(TAG, sNewUserRequest.toString());
		
		showProgressDialog("数据上传中");
		FunCarApiService.getInstance(mContext).savenewuser(getBaseContext(),
				sNewUserRequest, new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						Model userModel = new Gson().fromJson(json, Model.class);
						// Code 0 clears the static Phone so the next visit starts empty and closes
						// the screen; code 300 goes to loginBack; any other code shows the
						// server's message.
						if (userModel.getCode() == 0) {
							Phone = "";
							showToast("推荐信息已发送");
							finish();
						} else if (userModel.getCode() == 300) {
							loginBack();
						}else {
							showToast(userModel.getMsg());
						}
					}

					@Override
					public void onFaile(Object obj) {
						// On failure the returned object is shown directly as the toast text.
						closeProgressDialog();
						String json = (String) obj;
						showToast(json);
					}
				});
	}
}

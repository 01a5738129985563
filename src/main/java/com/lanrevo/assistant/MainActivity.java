/*
 * Drives the home screen of a logged-in user. LoginEvent, InformationEvent, ConnetTechnicianEvent
 * and ExitEvent arrive through EventBus on the main thread and update the title bar, the
 * management buttons, a settlement badge and a QR code built from the current AppConfig user. A
 * successful login also registers a JPush alias and tags through mHandler. The registration button
 * first checks GPS, then starts location tracking and opens RegistrationClientActivity, whose
 * result stops tracking again. Most handlers read AppConfig.getUser() directly, so they need a
 * User to have been stored before they run.
 */
package com.lanrevo.assistant;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.broadreceiver.RegisterBroadReceiver;
import com.lanrevo.assistant.event.ConnetTechnicianEvent;
import com.lanrevo.assistant.event.ExitEvent;
import com.lanrevo.assistant.event.InformationEvent;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.location.service.SetGPS;
import com.lanrevo.assistant.location.service.StartLocationUtils;
import com.lanrevo.assistant.management.SettlementManagActivity;
import com.lanrevo.assistant.member.activity.MemberActivity;
import com.lanrevo.assistant.person.MyInfoSettingActivity;
import com.lanrevo.assistant.person.PersonInfoHomeActivity;
import com.lanrevo.assistant.registrationclient.RegistrationClientActivity;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.CustomDialog;
import com.ypy.eventbus.EventBus;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener  {
	private Bundle bundle;
	private  TextView textView1;
	private  RelativeLayout relayPerson;
	private ImageView imgQRCode;
	private Button mainactivity_registration_client;
	private LinearLayout ll_imgQRCode;
	private StartLocationUtils sLocationUtils;
	private boolean isRegister=false;
	private LinearLayout Scan_broken_network;
	private ProgressBar Main_progressBar;
	private RegisterBroadReceiver rBroadReceiver;
	private LinearLayout main_ll_member_management;
	private LinearLayout main_ll_settlement_management;
	private Button main_member_management;
	private Button main_settlement_management;
	private TextView main_settlement_point;
	
	  /**
	   * Request code for RegistrationClientActivity; onActivityResult matches it to stop location
	   * updates.
	   */
	  private static final int LOCATION=53453;
	  /**
	   * The what value of the message that initpush posts to mHandler to set the JPush alias and
	   * tags.
	   */
	  private static final int MSG_SET_ALIAS = 1001;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_main);
		 sLocationUtils=new StartLocationUtils(getApplication());
		 // EventBus and the broadcast receiver are registered before initview, whose last step is
		 // loginBack, so the event handlers are in place before that call; onDestroy undoes both.
		 EventBus.getDefault().register(mContext);
		rBroadReceiver=new RegisterBroadReceiver(mContext);
		rBroadReceiver.registerReceiver();
		
		initview();
		new VersionUpdating(mContext);
	}
	
	  /**
	   * Called only after a successful LoginEvent. It resumes JPush if it was stopped, then hands
	   * the user id to mHandler as msg.obj, so AppConfig.getUser() must be non-null here.
	   */
	  private void initpush(){
		  if (JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.resumePush(getApplicationContext());
			}
	        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, AppConfig.getUser().getUserId()));
	  }
	/**
	 * An event with isConnetTech true runs loginBack again; false is ignored.
	 */
	public void onEventMainThread(final ConnetTechnicianEvent connetTechnician){
			if(connetTechnician.isConnetTech()){
				loginBack();
			}
			
	}  
	/**
	 * Updates the title bar first. On success it sets up push and, if this screen was reached from
	 * phone registration, opens MyInfoSettingActivity once with the launching extras; clearing
	 * isRegister makes later logins skip this. It then refreshes the buttons, QR code and badge.
	 * On failure the badge is hidden, and the buttons and QR code are refreshed only for the
	 * unbind message.
	 */
	public void onEventMainThread(final LoginEvent loginEvent){
		inittopbar(loginEvent);	
		  if(loginEvent.isLoginSuccess()){
			  initpush();
			  
				if(isRegister){
					 Intent setinfoIntent=new Intent(this,MyInfoSettingActivity.class);
					 setinfoIntent.putExtras(bundle);
					 startActivity(setinfoIntent);
					 isRegister=false;
				}
				 initimgcode() ;
				  initpoint();
			}else{
				if(loginEvent.getMsg().equals("解除绑定")){
					initimgcode() ;
				}
				main_settlement_point.setVisibility(View.GONE);
			}
	}
	/**
	 * Shows the badge only for user type "22". It sums getWashNoClean and getWashShareNoClean,
	 * e.g. "3" and "2" show 5, and hides the badge when the sum is 0 or less. Both values must
	 * parse as integers, since Integer.valueOf throws otherwise.
	 */
	private void initpoint() {
		if(!TextUtils.isEmpty(AppConfig.getUser().getUserType())&&AppConfig.getUser().getUserType().equals("22")){
			
			int point=Integer.valueOf(AppConfig.getUser().getWashNoClean())+Integer.valueOf(AppConfig.getUser().getWashShareNoClean());
			if(point>0){
				main_settlement_point.setVisibility(View.VISIBLE);
				main_settlement_point.setText(""+point);
			}else{
				main_settlement_point.setVisibility(View.GONE);
			}
		}else{
			main_settlement_point.setVisibility(View.GONE);
		}
	}
	

	/**
	 * A bound account is one whose getConnetWhich() is neither empty nor "-1". If it is null,
	 * it counts as empty.
	 */
	private void initimgcode() {
		//是主账号显示功能区
		if(!TextUtils.isEmpty(AppConfig.getUser().getUserType())&&AppConfig.getUser().getUserType().equals("22")){
			// User type "22" shows both management rows and their buttons; any other type, empty
			// included, hides them.
			main_ll_settlement_management.setVisibility(View.VISIBLE);
			main_ll_member_management.setVisibility(View.VISIBLE);
			main_settlement_management.setVisibility(View.VISIBLE);
			main_member_management.setVisibility(View.VISIBLE);
		}else{
			main_ll_settlement_management.setVisibility(View.GONE);
			main_ll_member_management.setVisibility(View.GONE);
			main_settlement_management.setVisibility(View.GONE);
			main_member_management.setVisibility(View.GONE);
		}
		// Unbound accounts get all three buttons greyed and disabled, and bound ones get them
		// enabled and yellow. Visibility was set above, so a bound user whose type is not "22" has
		// enabled but hidden management buttons.
		if("-1".equals(AppConfig.getUser().getConnetWhich())||TextUtils.isEmpty(AppConfig.getUser().getConnetWhich())){
			mainactivity_registration_client.setBackgroundResource(R.drawable.button_style_gray_content_all_coner);
			mainactivity_registration_client.setEnabled(false);
			main_settlement_management.setBackgroundResource(R.drawable.button_style_gray_content_all_coner);
			main_settlement_management.setEnabled(false);
			main_member_management.setBackgroundResource(R.drawable.button_style_gray_content_all_coner);
			main_member_management.setEnabled(false);
		}else{
			mainactivity_registration_client.setEnabled(true);
			mainactivity_registration_client.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
			main_settlement_management.setEnabled(true);
			main_settlement_management.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
			main_member_management.setEnabled(true);
			main_member_management.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
		}
			// substring(0, 1) throws on an empty user type. This line and the condition below
			// first check that getUserType() has at least one character.
		if(!TextUtils.isEmpty(AppConfig.getUser().getUserType()))
			LogUtils.i("type="+AppConfig.getUser().getUserType().substring(0, 1));
		//已绑定且用户类型不以2开头时显示二维码
		if (!TextUtils.isEmpty(AppConfig.getUser().getConnetWhich())&&!"-1".equals(AppConfig.getUser().getConnetWhich())&&!TextUtils.isEmpty(AppConfig.getUser().getUserType())&&!"2".equals(AppConfig.getUser().getUserType().substring(0, 1))){
			// The QR code appears only for a bound account whose user type does not start with
			// "2".
			ll_imgQRCode.setVisibility(View.VISIBLE);
				// The query carries the first character of the user type, the user id and the
				// binding value. For type "31", id "7" and binding "5" it ends in
				// initType=3&technicianId=7&initId=5.
				String URL="https://api.example/funcar/install?initType="+AppConfig.getUser().getUserType().substring(
							0, 1)+"&technicianId="+AppConfig.getUser().getUserId()+"&initId="+AppConfig.getUser().getConnetWhich();
				
					createImage(URL);
			}else{
				// Unbound accounts and user types starting with "2" get no QR code.
				ll_imgQRCode.setVisibility(View.GONE);
			}
	}

	/**
	 * Success restores the app name, hides the spinner and enables the profile row. Failure shows
	 * the disconnected title and the spinner, disables the row and calls loginBack again.
	 */
	private void inittopbar(LoginEvent loginEvent) {
		if(loginEvent.isLoginSuccess()){
			  textView1.setText(R.string.app_name);
			  Main_progressBar.setVisibility(View.GONE);
			  relayPerson.setEnabled(true);
				
			}else{
				textView1.setText(R.string.disconnected);
				Main_progressBar.setVisibility(View.VISIBLE);
				relayPerson.setEnabled(false);
				loginBack();		
			}

		
	}
	/**
	 * Closes this screen only when the exit succeeded.
	 */
	public void onEventMainThread(final ExitEvent event){
		if(event.isExitSuccess()){
			finish();
		}
		
	}
	private void initview(){
		textView1=(TextView) findViewById(R.id.textView1);	
		Main_progressBar=(ProgressBar) findViewById(R.id.Main_progressBar);
		ll_imgQRCode=(LinearLayout) findViewById(R.id.ll_imgQRCode);
		// The launching extras are kept in bundle so a later successful LoginEvent can pass them
		// on to MyInfoSettingActivity.
		bundle=getIntent().getExtras();
		if(bundle!=null){
		isRegister=bundle.getBoolean("RegisterPhoneActivity");
		}
		Scan_broken_network=(LinearLayout) findViewById(R.id.Scan_broken_network);
		Scan_broken_network.setOnClickListener(this);
		mainactivity_registration_client=(Button) findViewById(R.id.mainactivity_registration_client);
		mainactivity_registration_client.setOnClickListener(this);
		//功能区LINEARLAYOUT
		main_ll_settlement_management=(LinearLayout) findViewById(R.id.main_ll_settlement_management);
		main_ll_member_management=(LinearLayout) findViewById(R.id.main_ll_member_management);
		//按钮
		main_settlement_management=(Button) findViewById(R.id.main_settlement_management);
		main_settlement_management.setOnClickListener(this);
		main_member_management=(Button) findViewById(R.id.main_member_management);
		main_member_management.setOnClickListener(this);
		main_settlement_point=(TextView) findViewById(R.id.main_settlement_point);
		
		
		// The QR code is a square two thirds of the display width. The integer division runs
		// first, so a 1080-pixel width gives 360 * 2 = 720 and a 1000-pixel width gives 333 * 2 =
		// 666.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
	    QR_WIDTH=width/3*2;
	    QR_HEIGHT=QR_WIDTH;
		imgQRCode=(ImageView) findViewById(R.id.imgQRCode);
		relayPerson=(RelativeLayout) findViewById(R.id.relayPerson);
		// The profile row stays disabled until inittopbar sees a successful login.
		relayPerson.setEnabled(false);
		relayPerson.setOnClickListener(this);
		
		loginBack();
	   }
	private int QR_WIDTH; // 这几个值用于需要设置二维码图片大小的情况
	  private int QR_HEIGHT;
	  /**
	   * Renders txt as a black-on-white QR_WIDTH by QR_HEIGHT bitmap in imgQRCode. Null or empty
	   * text returns early and leaves the previous image in place. Encoding failures are only
	   * printed.
	   */
	  private void createImage(String txt) {
		  try {
			  QRCodeWriter writer = new QRCodeWriter();
			  LogUtils.e("imgQRCode", "txt: "+txt);
			  if (txt == null || "".equals(txt) || txt.length() < 1) {
				  return;
			  }
			  // 把输入的文本转为二维码
			  BitMatrix martix = writer.encode(txt, BarcodeFormat.QR_CODE,
					  QR_WIDTH, QR_HEIGHT);

			  System.out.println("w:" + martix.getWidth() + "h:"
					  + martix.getHeight());
			 
		      // The matrix that fills the pixels is encoded with a UTF-8 character set hint; the
		      // one above only feeds the size log.
		      Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		      BitMatrix bitMatrix = new QRCodeWriter().encode(txt,
		              BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
		      // Pixels are stored row by row, with (x, y) at y * QR_WIDTH + x, so at width 720 the
		      // pixel (3, 2) is index 1443. Set bits become opaque black and clear bits opaque
		      // white.
		      int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
		      for (int y = 0; y < QR_HEIGHT; y++) {
		          for (int x = 0; x < QR_WIDTH; x++) {
		              if (bitMatrix.get(x, y)) {
		                  pixels[y * QR_WIDTH + x] = 0xff000000;
		              } else {
		                  pixels[y * QR_WIDTH + x] = 0xffffffff;
		              }
		          }
		      }
		      Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
		              Bitmap.Config.ARGB_8888);
		      // The stride is QR_WIDTH because each row in pixels is exactly that long.
		      bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		     
		      imgQRCode.setImageBitmap(bitmap);
		     
		  } catch (WriterException e) {
			  e.printStackTrace();
		  }
	  }
	@Override
	public void onClick(View v) {
		// The profile row opens the profile screen, the registration button goes through the GPS
		// check, and the two management buttons open their own screens. Other views do nothing.
		switch (v.getId()) {
		case R.id.relayPerson:
			Intent PerInforIntent=new Intent(this,PersonInfoHomeActivity.class);
			startActivity(PerInforIntent);
			break;
			case R.id.mainactivity_registration_client:
			// 登记上传信息
				setgps();
			break;
			case R.id.main_settlement_management:
			Intent settlementManagActivity=new Intent(this,SettlementManagActivity.class);	//结算管理
			startActivity(settlementManagActivity);
			break;
			case R.id.main_member_management:
			Intent MemberActivityIntent=new Intent(this,MemberActivity.class);	//会员管理
			startActivity(MemberActivityIntent);
			break;
		default:
			break;
		}
	}
	
	private boolean gps;
	private void setgps() {
		 LocationManager locationManager=(LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		 // gps starts from the provider state at click time, and the branch below uses that value.
		 // The listener only changes gps for later reads, and each click adds another listener.
		 gps=locationManager .isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		//注册状态监听
		 locationManager.addGpsStatusListener(new GpsStatus.Listener(){			
			 public void onGpsStatusChanged(int event) {
					switch (event) {
					case GpsStatus.GPS_EVENT_STARTED:
						gps=true;
						break;
					case GpsStatus.GPS_EVENT_STOPPED:
						gps=false;	
						break;
						default:
							break;
					}
					}
				});
		 LogUtils.i("GPS", "打开"+gps);
		// With GPS on, registration starts at once; otherwise a dialog offers to turn it on.
		if(gps){			
			registration_client();
		}else{
		  final CustomDialog dialog=new CustomDialog(mContext);
       	dialog.showDialog();
      
       	String content="请您打开GPS!";
       	
       	dialog.getTxt().setText(content);
       	
       	dialog.getBtnLeft().setVisibility(View.VISIBLE);
       	dialog.getBtnLeft().setText("确定");
       	
       	dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
				
       		@Override
       		public void onClick(View v) {
       			dialog.cancel();
				// Tries the location settings screen first and falls back to the general settings
				// screen when no activity handles that action. A failure there too is ignored.
				Intent intent = new Intent();

                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                    return;
                } catch (ActivityNotFoundException ex) {

                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
				
			}
		});
       	dialog.getBtnRight().setVisibility(View.VISIBLE);
       	dialog.getBtnRight().setText("取消");
       	dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
			 // The right button dismisses the dialog and calls SetGPS.openGPS instead of opening a
			 // settings screen.
			 dialog.cancel();	       		
	              
				SetGPS.openGPS(mContext);	
			}
		});
		}
}

	private void registration_client() {
		// Location updates start before the binding check, so they are already running when
		// RegistrationClientActivity opens.
		sLocationUtils.startLocation();
		 // Unbound accounts, with a binding that is empty or "-1", only get a toast.
		 if("-1".equals(AppConfig.getUser().getConnetWhich())||TextUtils.isEmpty(AppConfig.getUser().getConnetWhich())){
				showToast("您的绑定没有通过");
			}else{
				Intent registrationClientIntent=new Intent(this,RegistrationClientActivity.class);
				startActivityForResult(registrationClientIntent, LOCATION);
			}
			
			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  boolean isKeyDown=false;
		  //按下返回键时回到桌面而不是退出
		    if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
		    	 Intent setIntent = new Intent(Intent.ACTION_MAIN);  
		         setIntent.addCategory(Intent.CATEGORY_HOME);  
		         setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		         startActivity(setIntent); 
		         isKeyDown=true;
		    }
		   
		    return  isKeyDown;
	}
	   /**
	    * Reacts only to the "brokennetwork" message. Code 200 hides the network banner and calls
	    * loginBack. Code 400 shows the banner and puts the title bar into the same disconnected
	    * state inittopbar uses on failure. Other codes change nothing.
	    */
	   public void onEventMainThread(final InformationEvent informationEvent){
			Log.i("onEventMainThread", "200");
		   if("brokennetwork".equals(informationEvent.getMessage())){
			   if(informationEvent.getCode()==200){
				   loginBack();
				   Scan_broken_network.setVisibility(View.GONE);
			   }else if(informationEvent.getCode()==400){
					Log.i("onEventMainThread", "400");

				   Scan_broken_network.setVisibility(View.VISIBLE);
				   textView1.setText(R.string.disconnected);
				   Main_progressBar.setVisibility(View.VISIBLE);
				   relayPerson.setEnabled(false);
			   }
		   }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {	
		case LOCATION:
			// Stops the location updates that registration_client started, whatever resultCode the
			// registration screen returned.
			sLocationUtils.stoptLocation();
			break;

		default:
			break;
		}
		
	}
	@Override
	 protected void onDestroy() {
	        super.onDestroy();
	        // Undoes the receiver and EventBus registration made in onCreate.
	        rBroadReceiver.unregisterReceiver();
	        EventBus.getDefault().unregister(this);
	    }
	  @Override
	    protected void onResume() {
	        super.onResume();
	        // JPush lifecycle hook, paired with the onPause call below.
	        JPushInterface.onResume(this);
	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        JPushInterface.onPause(this);
	    }
	    private final String TAG = "MainActivity";    
	    /**
	     * For MSG_SET_ALIAS it sets msg.obj, the user id, as the JPush alias. The tags are the
	     * user type, plus the binding value when that is neither empty nor "-1", so type "22" with
	     * binding "5" gives {22, 5}. Because the tags are a HashSet, a binding equal to the type
	     * collapses into one tag. The result code is only logged.
	     */
	    private final Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	                case MSG_SET_ALIAS:
	                    Log.d(TAG, "Set alias in handler.");
	                    Set<String> set = new HashSet<String>();
	                    set.add(AppConfig.getUser().getUserType());
	                    if(!TextUtils.isEmpty(AppConfig.getUser().getConnetWhich())&&!AppConfig.getUser().getConnetWhich().equals("-1")){
	                    	set.add(AppConfig.getUser().getConnetWhich());
	                    }
	                   JPushInterface.setAliasAndTags(mContext,(String)msg.obj, set, 
	                	new TagAliasCallback() {
							
							@Override
							public void gotResult(int code, String alias, Set<String> tags) {
								
								LogUtils.i(TAG,"返回码="+code);
							}
						}); 
	                    
	                    break;

	                default:
	                    Log.i(TAG, "Unhandled msg - " + msg.what);
	            }
	        }

			
	    };

	    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
	        @Override
	        public void gotResult(int code, String alias, Set<String> tags) {
	            String logs ;
	            switch (code) {
	            case 0:
	                logs = "Set tag and alias success";
	                Log.i(TAG, logs);
	                break;
	                
	            case 6002:
	                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
	                Log.i(TAG, logs);
	                break;
	            
	            default:
	                logs = "Failed with errorCode = " + code;
	                Log.e(TAG, logs);
	            }
	            
	        }
	        
	    };
	    
	
	
}

/*
 * Checks the server for a newer app version and, if the user agrees, downloads the APK in the
 * background with progress shown in a notification, then opens the installer. Building the object
 * starts the check at once: the server reply is parsed in a callback, and its version code is
 * compared with the installed one. If the server is newer, a dialog asks whether to update, with a
 * second confirmation when the device is not on Wi‑Fi. The download runs on a worker thread and
 * reports sizes to a Handler, which updates the shared notification builder and launches the
 * install when the size reaches the stored total.
 */
package com.lanrevo.assistant;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.NetworkConnectionState;
import com.lanrevo.assistant.version.AppVersionModel;
import com.lanrevo.assistant.version.DownloadProgressListener;
import com.lanrevo.assistant.version.FileDownloader;
import com.lanrevo.assistant.view.CustomDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VersionUpdating {
	private Context context;

	public NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;

	private PendingIntent pendingIntent;

	/**
	 * Total file size read from the downloader before the transfer starts; the Handler uses it
	 * both as the progress maximum and as the completion test.
	 */
	private int lenght;

	private final String TAG = "VersionUpdating";

	private ProgressDialog m_progressDlg;

	/**
	 * Notification id used by every notify call here, so each update replaces the same
	 * notification instead of adding a new one.
	 */
	private static final int VersionUpdaCode = 153;
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;

	private AppVersionModel appVersionModel;

	private DownloadTask task;

	private String verName = null;

	// 下载APK的路径
	private final String URL = HttpURL.BASE_PASSPORT_URL + "app/assistant.apk";
	/**
	 * Last path segment of the download URL after URL encoding, set by downFile; both install
	 * intents look for this name in the external storage root.
	 */
	private String filename;
	private File file;

	Handler m_mainHandler;

	/**
	 * The no-argument Handler constructor binds it to the constructing thread's Looper, so that
	 * thread must have one; messages from the download thread are then handled there.
	 */
	private Handler handler = new UIHandler();

	/**
	 * The version check starts immediately, so constructing this object may later show dialogs on
	 * the given context.
	 */
	public VersionUpdating(Context context) {
		this.context = context;
		serverversion(context);// 检测版本号，判断是否更新
	}

	public int getVerCode() {
		// Stays -1 if the package lookup fails, so any server version code of 0 or more then
		// counts as newer.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	public String getVerName() {
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}

	/**
	 * 获取目前服务器端的版本信息
	 */
	public String serverversion(Context context1) {
		// The request is asynchronous; this method always returns null and the reply is only used
		// inside the callback.
		String url = HttpURL.GETAPPVERSION;
		FunCarApiService.getInstance(context1).getList(context1, url,
				new UIHanderInterface() {

					@Override
					public void onSuccess(Object data) {
						String sdata = (String) data;
						Log.i(TAG, "获取更新信息" + sdata);
						appVersionModel = new Gson().fromJson(sdata,
								AppVersionModel.class);
						// Only a code of 0 leads on to the version comparison; any other code, or
						// the failure callback, ends the check silently.
						if (appVersionModel.getCode() == 0)
							judgeversion();// 判断版本是否最新
					}

					@Override
					public void onFaile(Object data) {

					}
				});
		return null;
	}

	/**
	 * 通过版本信息判断是否存在新版本
	 */
	public boolean judgeversion() {
		// Example: server code 5 against installed 4 shows the update dialog and returns true,
		// while equal codes return false with no dialog.
		int Version = Integer.valueOf(appVersionModel.getAppVersion()
				.getVersionCode());
		if (Version > getVerCode()) {// 若服务器版本号高
			doNewVersionUpdate();
			return true;
		}
		return false;

	}

	/**
	 * 提示发现新版本，询问是否更新
	 */
	public void doNewVersionUpdate() {
		String verName = appVersionModel.getAppVersion().getVersionName();
		// getVerName() reads the installed name into the field, while the local verName holds the
		// server's name.
		String message = "当前版本：" + getVerName() + " ," + "发现新版本：" + verName
				+ ",是否更新？";
		Log.i(TAG, "" + message);
		final CustomDialog dialog = new CustomDialog(context);
		dialog.showDialog();
		TextView txtView = dialog.getTxt();
		txtView.setText(message);

		Button btnLeft = dialog.getBtnLeft();

		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setText("确定");
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// On Wi‑Fi the dialog closes and the download starts at once; otherwise this
				// dialog stays open and a second one asks to confirm downloading over another
				// network.
				boolean isWiFi = NetworkConnectionState.isWifi(context);

				if (isWiFi) {

					dialog.cancel();
					downFile(URL);
				} else {
					confirmdownload();

				}
			}
		});

		Button btnRight = dialog.getBtnRight();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("取消");
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

	}

	/*
	 * 再次提示确定下载
	 */
	protected void confirmdownload() {
		final CustomDialog dialog = new CustomDialog(context);
		dialog.showDialog();
		String message = "非wifi网络下,您确定要下载吗?";
		TextView txtView = dialog.getTxt();
		txtView.setText(message);

		Button btnLeft = dialog.getBtnLeft();

		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setText("确定");
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				// Only adjusted when a progress dialog already exists; the download progress
				// itself is shown in the notification.
				if (m_progressDlg != null) {
					m_progressDlg.setTitle("正在下载");
					m_progressDlg.setMessage("请稍候...");
				}
				// 开启一个新线程下载
				downFile(URL);
			}
		});

		Button btnRight = dialog.getBtnRight();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("取消");
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

	}

	/*
	 * 提示是否重新下载
	 */
	protected void downloaddownload() {

		final CustomDialog dialog = new CustomDialog(context);
		dialog.showDialog();
		String message = "已下载好文件,您确定要删除重新下载吗";
		TextView txtView = dialog.getTxt();
		txtView.setText(message);

		Button btnLeft = dialog.getBtnLeft();

		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setText("确定");
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirming starts the same download as the other dialogs; cancelling only closes
				// the dialog.
				dialog.cancel();

				downFile(URL);
			}
		});

		Button btnRight = dialog.getBtnRight();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("取消");
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	private void downFile(final String url) {
		// Example: a URL ending in "/app/assistant.apk" gives "assistant.apk", which encoding
		// leaves unchanged because it contains only letters and a dot.
		filename = url.substring(url.lastIndexOf('/') + 1);
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Rebuilds the request URL with the encoded name in place of the original last segment.
		final String filePath = url.substring(0, url.lastIndexOf("/") + 1)
				+ filename;
		// Downloads only when external storage is mounted, since the save directory and the
		// install intents both use its root; otherwise a toast says no download path was found.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savDir = Environment.getExternalStorageDirectory();
			download(filePath, savDir);
		} else {
			Toast.makeText(context, "找不到下载路径", Toast.LENGTH_LONG).show();
		}

	}

	private void download(String path, File savDir) {
		// Each call creates a new task and thread; the task field keeps only the latest one.
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}

	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			// loader is created only inside run, so calling exit before the worker reaches that
			// point does nothing.
			if (loader != null)
				loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				// Runs on the download thread; the size travels in a message so the Handler
				// updates the notification on its own thread.
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		public void run() {
			try {
				// 实例化一个文件下载器
				loader = new FileDownloader(context, path, saveDir, 3);
				// Creates mNotificationManager and mBuilder, which the progress calls below and
				// every later PROCESSING message rely on.
				initNotify();
				mBuilder.setProgress(loader.getFileSize(), 0, false);
				// Stored before the transfer starts so the Handler's completion check compares
				// against the full size.
				lenght = loader.getFileSize();

				mNotificationManager.notify(VersionUpdaCode, mBuilder.build());

				// 开始下载
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception while creating the downloader, setting up the notification or
				// downloading ends in one failure toast via the Handler.
				handler.sendMessage(handler.obtainMessage(FAILURE));// 下载失败
			}
		}
	}

	private final class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度
				// Each progress message redraws the same notification with the downloaded size
				// against lenght.
				mBuilder.setProgress(lenght, msg.getData().getInt("size"),
						false);
				mNotificationManager
						.notify(VersionUpdaCode, mBuilder.build());

				// Completion is detected only when a reported size equals lenght exactly; the
				// notification then becomes a tappable install link, and update() also opens the
				// installer at once.
				if (msg.getData().getInt("size") == lenght) {// 下载完成时，更新通知栏并安装Apk

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), filename)),
							"application/vnd.android.package-archive");
					// Tapping the finished notification opens the same APK view intent that
					// update() starts directly.
					PendingIntent p_intent = PendingIntent.getActivity(context,
							0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(p_intent);

					mBuilder.setContentTitle("下载完成").setContentText("点击安装")
							.setTicker("下载完成").setAutoCancel(true);
					mNotificationManager.notify(VersionUpdaCode,
							mBuilder.build());

					update();

				}
				break;
			// A failure only shows a toast; the notification keeps its last state.
			case FAILURE: // 下载失败
				Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Points the package installer at the file with the encoded name in the external storage root.
	 */
	protected void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), filename)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void initNotify() {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The intent names no component, so it is a placeholder while the download runs until
		// completion sets a real content intent.
		pendingIntent = PendingIntent.getActivity(context, 1, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder = new NotificationCompat.Builder(context);
		// The later setOngoing(true) and PRIORITY_HIGH calls override the earlier ones, so the
		// notification is ongoing and high priority during the download.
		mBuilder.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
				.setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT)// 设置该通知优先级
				.setOngoing(false).setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH)
				.setSmallIcon(R.drawable.ic_launcher);

		mBuilder.setContentTitle("等待下载").setContentText("进度:")
				.setTicker("开始下载");

		// Shows indeterminate progress until run sets the real maximum from the file size.
		mBuilder.setProgress(0, 0, true);

		mNotificationManager.notify(VersionUpdaCode, mBuilder.build());

	}



}

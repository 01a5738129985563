/*
 * Holds the signed-in User in a static field for the whole process, and builds Universal Image
 * Loader display options lazily. Each options object is built on first request and kept in a
 * static field, so later calls return the same instance. getUser and userClear work on the same
 * mUser that setmUser stores.
 */
package com.lanrevo.assistant;

import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanrevo.assistant.login.model.User;

public class AppConfig {
	private static User mUser = null;
	private static User.UserItem user = null;
	/**
	 * 界面Logo的级别所需要的配置
	 */
	private static DisplayImageOptions sDisplayImageLogo;
	private static DisplayImageOptions sDisplayImageOptionsMainVideoOwnerLogo;
	private static DisplayImageOptions sDisplayImageRoundPicture;
	public static User getmUser() {
		return mUser;
	}

	public static void setmUser(User mUser) {
		AppConfig.mUser = mUser;
	}
	/**
	 * Returns the inner UserItem of the stored User, or null while no User is set, so callers that
	 * chain getters on the result need a User to have been stored first.
	 */
	public static User.UserItem getUser(){
		if(mUser!=null){
			return mUser.getUser();
		}
		return null;
	}
	/**
	 * Only mUser is reset; the cached display options stay built.
	 */
	public static void userClear(){
		Log.i("退出", "1");
		mUser = null;
		Log.i("退出", "2");
	}

	



	
	/**
	 * logo图片配置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageLogo() {
		// On first call the loading placeholder is also used for empty URIs and for failures.
		// Images are kept in memory only, and the view is cleared before each load.
		if (sDisplayImageLogo == null) {
			sDisplayImageLogo = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jiazai)
					// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.jiazai)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.jiazai)
					// 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(false)
					// 设置下载的图片是否缓存在SD卡中
					.resetViewBeforeLoading(true).considerExifParams(true)
					.build();
			// 构建完成
		}
		return sDisplayImageLogo;
	}
	public static DisplayImageOptions getDisplayImageExifParams() {
		// Reads and fills the same sDisplayImageLogo field as getDisplayImageLogo, so whichever of
		// the two runs first builds the instance both return.
		if (sDisplayImageLogo == null) {
			sDisplayImageLogo = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jiazai)
					// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.jiazai)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.jiazai)
					// 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					
					.cacheOnDisk(false)
					// 设置下载的图片是否缓存在SD卡中
					.resetViewBeforeLoading(true).considerExifParams(true)
					.considerExifParams(true)
					.build();
			// 构建完成
		}
		return sDisplayImageLogo;
	}
	
	/**
	 * 界面logo的级别所需要的配置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptionsMainVideoOwnerLogo() {
		if (sDisplayImageOptionsMainVideoOwnerLogo == null) {
			// The avatar drawable replaces empty or failed images, results are cached in memory
			// and on disk, and CircleBitmapDisplayer crops the bitmap to a circle.
			sDisplayImageOptionsMainVideoOwnerLogo = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.jiazai)
					.showImageForEmptyUri(R.drawable.gerenzhongxin_touxiang)
					.showImageOnFail(R.drawable.gerenzhongxin_touxiang).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();
		}
		return sDisplayImageOptionsMainVideoOwnerLogo;
	}

	public static DisplayImageOptions getDisplayImageOptionsRound() {
		if (sDisplayImageRoundPicture == null) {
			// Uses the same avatar fallbacks as above, but RoundedBitmapDisplayer(20) rounds the
			// corners with a radius of 20 instead of cropping to a circle.
			sDisplayImageRoundPicture = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.gerenzhongxin_touxiang) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.gerenzhongxin_touxiang) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.gerenzhongxin_touxiang) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
					.displayer(new RoundedBitmapDisplayer(20)).build(); // 设置成圆角图片
		}
		return sDisplayImageRoundPicture;
	}
}

/*
 * Binds one ImageView to one URL, can resize that view in dp, and loads the URL into it through
 * the shared Universal Image Loader instance, using one of three display-option sets from
 * AppConfig.
 */
package com.lanrevo.assistant.tool;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.assistant.AppConfig;

public class ImageLoaderUtils {
    private String  url;
    private ImageView mImageView;
    private int with=0;
    private int hight=0;
    private Context mContext;
    public ImageLoaderUtils(ImageView mImageView, String url) {
        this.mImageView=mImageView;
        this.url=url;
        }
    public void  SetImageSize(int with,int hight,Context contex){
        this.mContext=contex;
        // The cast needs the view's parent to be a LinearLayout, or a ClassCastException follows;
        // both sizes are converted from dp to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.width= DensityUtils.dp2px(mContext, with);
        layoutParams.height=DensityUtils.dp2px(mContext,hight);
        mImageView.setLayoutParams(layoutParams);
        // getWidth and getHeight still show the previous layout pass, not the sizes just set.
        LogUtils.i("imageloadUtils","mImageView--"+mImageView.getWidth()+"=="+"mImageView-"+mImageView.getHeight());
    }
  public void SetImageView(){
      ImageLoader.getInstance().displayImage(url, mImageView, AppConfig.getDisplayImageExifParams(),null);
  }

    public void SetnormalImageView(){
        ImageLoader.getInstance().displayImage(url, mImageView, AppConfig.getDisplayImageLogo(),null);
    }
    public void SetHeadImageView(){
        ImageLoader.getInstance().displayImage(url, mImageView, AppConfig.getDisplayImageOptionsMainVideoOwnerLogo(),null);
    }

}

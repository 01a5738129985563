/*
 * A LinearLayout row that displays one CarBrandItem. onFinishInflate finds the icon, name and
 * letter-header views. bind then stores the item, position and first-of-letter flag and calls
 * displayData to fill those views. The icon is loaded through ImageLoader. The letter header is
 * shown only on rows marked as the first of their group.
 */
package com.lanrevo.assistant.registerlogin.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.registerlogin.model.CarBrand.CarBrandItem;
import com.lanrevo.assistant.net.httputils.HttpURL;

import java.io.IOException;
import java.io.InputStream;

public class CarBrandView extends LinearLayout {
	private static final String TAG = "GamesItem";
	private CarBrandItem mBeanType;
	private int mPosition;
	private ImageView brandIcon;
	private TextView brandName;
	private TextView brandStyle;
	/**
	 * Set by bind; true makes displayData show sortLetters above this row.
	 */
	private boolean isFirst = false;

	public CarBrandView(Context context) {
		super(context);
	}

	public CarBrandView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarBrandItem getBean() {
		return mBeanType;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after inflation, so bind must not run before this call, or
		// the view fields are still null.
		initView();
	}

	private void initView() {
		// 品牌图标
		brandIcon = (ImageView) findViewById(R.id.brandIcon);
		// 汽车名称
		brandName = (TextView) findViewById(R.id.brandName);
		// 汽车名称首字母显示
		brandStyle = (TextView) findViewById(R.id.brandStyle);
	}

	/**
	 * firstOfLetter says this row is the first of its letter group, so the header letter is shown.
	 */
	public void bind(CarBrandItem obj, int i,boolean firstOfLetter) {
		// All three fields are assigned before displayData, which reads them, so a reused row is
		// fully redrawn on each bind.
		mBeanType = obj;
		mPosition = i;
		isFirst = firstOfLetter;
		displayData();
	}

	/**
	 * Opens fileName from the app assets and decodes it. Returns null if opening fails, and the
	 * IOException is printed rather than rethrown.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		L.e(fileName);
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	private void displayData() {
		brandName.setText(mBeanType.getBandNam());
		// The image URL is BASE_PASSPORT_URL joined directly to bandImg.
		// AppConfig.getDisplayImageLogo supplies the display options, and no loading listener is
		// passed.
		ImageLoader.getInstance().displayImage(HttpURL.BASE_PASSPORT_URL + mBeanType.getBandImg(),
				brandIcon, AppConfig.getDisplayImageLogo(), null);
		if (isFirst) {
			brandStyle.setVisibility(View.VISIBLE);
			brandStyle.setText(mBeanType.getSortLetters());
		} else {
			// INVISIBLE keeps the header's space in the layout, unlike GONE, so rows keep the same
			// height whether or not they start a letter group.
			brandStyle.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * A LinearLayout row that displays the serieNam of one CarStyleItem. onFinishInflate finds the
 * styleName text view, and bind stores the item and position and then sets the text.
 */
package com.lanrevo.assistant.registerlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.registerlogin.model.CarStyle.CarStyleItem;

public class CarStyleView extends LinearLayout {
	private static final String TAG = "GamesItem";
	private CarStyleItem mBeanType;
	private int mPosition;
	private TextView styleName;

	public CarStyleView(Context context) {
		super(context);
	}

	public CarStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the item from the last bind, or null if bind has not been called.
	 */
	public CarStyleItem getBean() {
		return mBeanType;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// styleName is found only after inflation, so bind must come after this call.
		initView();
	}

	private void initView() {
		// 汽车名称
		styleName = (TextView) findViewById(R.id.styleName);
	}

	public void bind(CarStyleItem obj, int i) {
		mBeanType = obj;
		mPosition = i;
		displayData();
	}

	private void displayData() {
		// mBeanType is dereferenced here, so bind must be given a non-null item.
		styleName.setText(mBeanType.getSerieNam());
	}
}

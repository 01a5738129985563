/*
 * Title-bar view that inflates its own layout and then keeps references to a back button, a text
 * action button, a second image button, a title, a logo image and an extra container. It exposes
 * setters that change their images, text, visibility, enabled and selected state and click
 * listeners. Inflating the layout must come before initView, which looks the children up. A bar
 * built in code does both in its constructor, while one inflated from XML finds its children in
 * onFinishInflate.
 */
package com.lanrevo.assistant.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrevo.assistant.R;

/**
 * 顶部标题栏通用组件
 */
public class TopBarView extends LinearLayout {

	private final String TAG = TopBarView.class.getSimpleName();
	private Context mContext;
	// 左边返回按钮
	private ImageButton mBackButton;
	// 右边按钮
	private Button mActionButton;
	private LinearLayout linearAdd;
	private ImageButton mActionSecondButton;

	private RelativeLayout topbar_view;
	// 标题
	private TextView mTitleText;
	private ImageView imgLogo;
	public final static int MODE_DEFAULT = 1;

	/**
	 * 指定模式，目前总是使用默认模式
	 * 
	 * @param mode
	 *            模式值
	 */
	public void setMode(int mode) {
		initDefault();
	}

	/**
	 * 初始化默认模式
	 */
	private void initDefault() {
		setTitle(null);
		// A resource id of 0 clears the button's background and the back button's image, and the
		// null listeners drop both click handlers. The bar is left with an empty title and bare
		// buttons.
		setActionButton(0, (OnClickListener) null);
		setBackButton(0, (OnClickListener) null);
	}

	/**
	 * 返回的事件
	 */
	public ImageButton getBackButton() {
		return mBackButton;
	}

	/**
	 * 设置<返回>按钮资源
	 * 
	 * @param res
	 *            资源ID号
	 * @param listener
	 *            事件监听
	 */
	public void setBackButton(int res, OnClickListener listener) {
		mBackButton.setImageResource(res);
		mBackButton.setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮的背景资源和事件监听
	 */
	public void setActionButton(int res, OnClickListener listener) {
		mActionButton.setBackgroundResource(res);
		mActionButton.setOnClickListener(listener);
	}
	public void setActionTxt(String res){
		mActionButton.setText(res);
	};
	/**
	 * 设置按钮文字
	 * 
	 * @param res
	 * @param listener
	 */
	public void setActionButton(String res, OnClickListener listener) {
		// Null or empty text hides the button and leaves its old text and listener in place. Any
		// other text shows it, so this call also undoes an earlier hide.
		if (TextUtils.isEmpty(res)) {
			mActionButton.setVisibility(View.GONE);
		} else {
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setText(res);
			mActionButton.setOnClickListener(listener);
		}
	}

	/**
	 * 顶部右边第二个按钮
	 * 
	 * @param res
	 * @param listener
	 */
	public void setActionSecondButton(int res, OnClickListener listener) {
		mActionSecondButton.setImageResource(res);
		mActionSecondButton.setOnClickListener(listener);
	}

	public void setImageLogin(int res) {
		// Hides the title and the extra container and shows the logo. setTitle swaps back to the
		// title but leaves the container hidden, and only makes the logo INVISIBLE, so it still
		// takes its space.
		mTitleText.setVisibility(View.GONE);
		linearAdd.setVisibility(View.GONE);
		imgLogo.setVisibility(View.VISIBLE);
		imgLogo.setImageResource(res);
	}

	/**
	 * 获取标题对象
	 * 
	 * @return
	 */
	public TextView getTitleView() {
		return mTitleText;
	}

	/**
	 * 设置按钮是否显示
	 * 
	 * @param isDispaly
	 */
	public void setActionButtonVisibility(boolean isDispaly) {
		if (isDispaly) {
			mActionButton.setVisibility(View.VISIBLE);
		} else {
			mActionButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置第二个按钮是否显示
	 * 
	 * @param isDispaly
	 */
	public void setActionSecondButtonVisibility(boolean isDispaly) {
		if (isDispaly) {
			mActionSecondButton.setVisibility(View.VISIBLE);
		} else {
			mActionSecondButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置第二个按钮选中状态
	 * 
	 * @param select
	 */
	public void setActionSecondButtonSelect(boolean select) {
		mActionSecondButton.setSelected(select);
	}

	/**
	 * 设置确认按钮是否可用
	 * 
	 * @param isEnabled
	 */
	public void setActionButtonEnabled(boolean isEnabled) {
		mActionButton.setEnabled(isEnabled);
	}

	/**
	 * 设置标题栏上的显示名称
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		mTitleText.setVisibility(View.VISIBLE);
		imgLogo.setVisibility(View.INVISIBLE);
		mTitleText.setText(text);
	}

	public TopBarView(Context context) {
		super(context);
		mContext = context;
		initialize();
		// A bar built in code gets no onFinishInflate call from XML inflation, so its children are
		// looked up here. The attribute constructor leaves that step to onFinishInflate.
		initView();
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child fills the bar; l, t, r, b are in the parent's coordinates, so only the size is
		// taken from them.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, r - l, b - t);
		}
	}

	private void initialize() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.top_bar_view, this);
	}

	public LinearLayout getAdd() {
		return linearAdd;
	}

	protected void initView() {
		mBackButton = (ImageButton) findViewById(R.id.left_btn);

		mActionButton = (Button) findViewById(R.id.right_btn);
		mActionSecondButton = (ImageButton) findViewById(R.id.right_second_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		topbar_view = (RelativeLayout) findViewById(R.id.topbar_view);
		linearAdd = (LinearLayout) findViewById(R.id.linearAdd);

	}

	public void startAnimation(int enterAnim, int exitAnim) {
		// getContext must be an Activity or these casts throw. When the activity is embedded in a
		// parent activity, the transition is also set on the parent, and in every case it is set
		// on the activity itself. overridePendingTransition only takes effect when called right
		// after startActivity or finish.
		Activity parent = ((Activity) getContext()).getParent();
		if (parent != null) {
			parent.overridePendingTransition(enterAnim, exitAnim);
		}
		((Activity) getContext()).overridePendingTransition(enterAnim, exitAnim);
	}

}

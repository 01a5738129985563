package com.lanrevo.assistant.base;

import android.support.v4.app.Fragment;

import com.lanrevo.assistant.view.BaseToast;
import com.lanrevo.assistant.view.CustomProgressDialog;

/**
 * Base of the settlement tabs: toast and one progress dialog on the fragment's activity, as in
 * BaseFragmentActivity.
 */
public class BaseFragment extends Fragment {
	private CustomProgressDialog mProgressDialog;

	public void showToast(String text) {
		BaseToast.showToast(getActivity(), text);
	}

	/**
	 * Shows the progress dialog with the message; while it shows, another call only changes the
	 * text.
	 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = CustomProgressDialog.createDialog(getActivity());
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Closes the progress dialog; nothing happens when none shows.
	 */
	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}

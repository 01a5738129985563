package com.lanrevo.assistant.base;

import android.support.v4.app.Fragment;

/**
 * Base of the settlement tabs: toast and the one progress dialog of the BaseFragmentActivity that
 * holds the fragment.
 */
public class BaseFragment extends Fragment {

	public void showToast(String text) {
		hostActivity().showToast(text);
	}

	public void showProgressDialog(String message) {
		hostActivity().showProgressDialog(message);
	}

	public void closeProgressDialog() {
		hostActivity().closeProgressDialog();
	}

	private BaseFragmentActivity hostActivity() {
		return (BaseFragmentActivity) getActivity();
	}
}

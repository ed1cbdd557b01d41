/*
 * Base class for the app's fragments, providing a reusable loading dialog, a spinner progress
 * dialog and a view lookup shortcut. Each dialog is created on first show and reused afterwards,
 * with its message reset on every show call. Subclasses must supply their own view, since
 * onCreateView here returns null.
 */
package com.sv.travel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.view.CustomDialog;

public class BaseFragment extends Fragment {
	
	public interface OnNotifyListener {
		void onClickView(View v);
	}
	
	/**
	 *  shared handler for posting UI updates
	 */
	public static Handler updateViewHandle = new Handler();
	
    public interface OnMenuToggleListener {
        void onMenuBack(View v);

        void onMenuToggle(View v);

        void onMenuSlideEnable(boolean enable);
    }
    
    private CustomDialog loadingDialog;
    ProgressDialog pDialog;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No view here; subclasses override this, and findViewById below needs that view.
		return null;
	}

	public void showLoadingDialog(String text) {
    	if(loadingDialog == null) {
			loadingDialog = new CustomDialog(getActivity(),
					R.style.custom_dialog_dim_enabled,
					R.layout.dialog_loading);
    	}
    	loadingDialog.show();
    	// The label is refreshed on each call, so a reused dialog shows the latest text.
    	TextView tv = (TextView) loadingDialog.findViewById(R.id.loading_dialog_tv);
    	tv.setText(text);
    	
    	// Back can dismiss the dialog but a touch outside cannot.
    	loadingDialog.setCanceledOnTouchOutside(false);
    	loadingDialog.setCancelable(true);
    }

    public void dismissLoadingDialog() {
    	if (loadingDialog != null) {
			loadingDialog.dismiss();
    	}
    }
    
    public void showLoadingProgressDialog(String msg) {
    	showProgressDialog(msg);
    }
    
	private ProgressDialog progressDialog;

	public void showProgressDialog(CharSequence message) {
		
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
		}
		// Style and message are set on every call so the reused dialog reflects the latest
		// message.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.show();

	}

	public void dismissProgressDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}
    
	protected View findViewById(int id) {
		// Valid only after onCreateView has returned a view; before that, getView() is null.
		return getView().findViewById(id);
	}
}

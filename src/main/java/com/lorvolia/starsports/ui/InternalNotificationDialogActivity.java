/*
 * Shows a single alert built from the title and message passed in the launch intent, then closes.
 * The activity finishes when extras are absent, when either string is missing, or when the alert
 * is confirmed, cancelled or backed out of.
 */
package com.lorvolia.starsports.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

public class InternalNotificationDialogActivity extends StarSportsBaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isFinishing()) {
			return;
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			String internalNotiTitle = bundle.getString(Constant.INTERNAL_NOTIFICATION_TITLE, null);
			String internalNotiMsg = bundle.getString(Constant.INTERNAL_NOTIFICATION_MESSAGE, null);
			createInternalNotificationDialog(internalNotiTitle, internalNotiMsg);
		} else {
			finish();
		}
	}

	private void createInternalNotificationDialog(String title, String msg) {
		// Both strings are required; a title with no message finishes at once and shows nothing.
		if(title != null && msg != null) {
			UIUtils.showAlert(this, title, msg, 0, Res.string(R.string.ok_txt), mPositiveBtnListener, mOnDialogCancelListener);
		} else {
			finish();
		}
	}

	/**
	 * Both listeners close the activity, so it never outlives its alert.
	 */
	private DialogInterface.OnClickListener mPositiveBtnListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	private DialogInterface.OnCancelListener mOnDialogCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}

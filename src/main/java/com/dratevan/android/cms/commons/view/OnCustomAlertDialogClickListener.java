/*
 * Callback pair the custom alert dialog calls from its positive and negative buttons, passing its
 * context.
 */
package com.dratevan.android.cms.commons.view;

import android.content.Context;

public interface OnCustomAlertDialogClickListener {

	 void positiveButtonOnClick(Context context);
	 void negativeButtonOnClick(Context context);
}

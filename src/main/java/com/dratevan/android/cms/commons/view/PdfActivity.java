/*
 * Opens a PDF in the MuPDF viewer activity it extends, and on back sets a cancelled result or also
 * starts BaseActivity, depending on the "from" extra.
 */
package com.dratevan.android.cms.commons.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.component.logging.DratevanLogger;

public class PdfActivity extends MuPDFActivity{
	String frm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		 // Read after the viewer has set itself up in super.onCreate; the value is used only when
		 // back is pressed.
		 frm=intent.getStringExtra("from");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{ 
			// Any other "from" value changes nothing here, and super.onKeyDown runs after every
			// branch.
			if(frm.equalsIgnoreCase("ContentListFragment")){
				DratevanLogger.info("frm value ContentListFragment ");
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				new ContentListFragment();
			} 
			else if(frm.equalsIgnoreCase("BaseActivity")){

				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				Intent intent1 = new Intent(this,BaseActivity.class);

				startActivity(intent1);	
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

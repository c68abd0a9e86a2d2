/* Stand-in for MuPDF's viewer activity (native renderer, served by no registry): opens the intent's file and shows its name. */
package com.artifex.mupdfdemo;

import java.io.File;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows only the file's name, where MuPDF renders the document.
		TextView view = new TextView(this);
		Uri uri = getIntent().getData();
		if (uri != null) {
			File file = new File(uri.getPath());
			view.setText(file.canRead() ? file.getName() : "Cannot open " + uri);
		}
		setContentView(view);
	}
}

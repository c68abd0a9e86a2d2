/*
 * Shows one extracted book page: the URL passed in the "path" extra of the launching intent is
 * loaded into the layout's WebView.
 */
package com.android.epubfilereader;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ContentViewActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_view_activity);
		String filePathToOpen = getIntent().getStringExtra("path");	
		WebView webView = (WebView)findViewById(R.id.contentWebView);		
		webView.loadUrl(filePathToOpen);
	}

}

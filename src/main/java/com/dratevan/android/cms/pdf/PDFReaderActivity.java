/*
 * Starts the PDF viewer as soon as this activity is created, passing on the file path from the
 * launching intent's "Path" extra. Because onRestart finishes the activity, returning from the
 * viewer closes this screen instead of leaving its own layout showing. The action bar's home item
 * navigates up to the parent with NavUtils.
 */
package com.dratevan.android.cms.pdf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.component.logging.DratevanLogger;

public class PDFReaderActivity extends Activity 
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfreader);

		// If the extra is missing, path is null; the empty-string concatenation logs it as "null"
		// instead of failing.
		String path=getIntent().getStringExtra("Path");
		DratevanLogger.info("PDFReaderActivity", path+"");
		openPDFViewer(path);
	}
	
	public void openPDFViewer(String path)
	{
		try 
		{
			Intent intent = new Intent(this, PDFViewerCustomActivity.class);
			// The viewer reads the file to open from this extra key.
			intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", path);
			startActivity(intent);
		} 
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// Reached when the user comes back from the viewer, so the reader closes itself.
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{	
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.dratevan.android.broadcast.inscape.R.menu.pdfreader, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}

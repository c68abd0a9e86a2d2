/*
 * Shows an EPUB book one page at a time in a WebView. onCreate splits the "Path" extra into a
 * directory and a file name. A background task then has EpubFileReaderUtility parse the book, and
 * on the UI thread the activity takes its list of page paths and loads the first one. The Previous
 * and Next buttons move currentPage through that list and hide at either end, while loadWebView
 * loads the entry at currentPage. Back deletes the temp folder under the book's directory and,
 * depending on the "from" extra, sets a canceled result or starts BaseActivity.
 */
package com.dratevan.android.broadcast.epub_file_reader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.android.epubfilereader.EpubFileReaderUtility;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.File;
import java.util.ArrayList;

public class EpubFileReaderActivity extends Activity {

	private WebView webView;
	/**
	 * Page URLs from the utility; null until onPostExecute assigns it, and every page load indexes
	 * it with currentPage.
	 */
	private ArrayList<String> filePathList;

	private Button previousButton;
	private Button nextButton;

	/**
	 * Zero-based index into filePathList; starting at 0 is why Previous is hidden right after
	 * setup.
	 */
	private int currentPage = 0;

	private EpubFileReaderUtility epubFileReaderUtility;
	
	private ProgressDialog ringProgressDialog;
	private String path;

	private ISyncPersistenceService defaultSyncPersistenceService;
	
	private String fileName;
	private String frm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.content);

			webView = (WebView) findViewById(R.id.webview1);
			previousButton = (Button) findViewById(R.id.previousButton);
			nextButton = (Button) findViewById(R.id.nextButton);

			 path = getIntent().getStringExtra("Path");
			 frm =  getIntent().getStringExtra("from");
			// Splits at the last slash, keeping the slash on the directory: "/sdcard/books/a.epub"
			// gives position 13, fileName "a.epub" and path "/sdcard/books/". With no slash,
			// position is -1, fileName is the whole string and path is "".
			int position = path.lastIndexOf("/");
			fileName = path.substring(position+1,path.length());
			
			path = path.substring(0,position+1);
			
			if (currentPage == 0) {
				previousButton.setVisibility(View.INVISIBLE);
			}
			webView.getSettings().setJavaScriptEnabled(true);
			
			// Parsing runs off the UI thread; the dialog is shown in onPreExecute and dismissed in
			// onPostExecute, which runs only after doInBackground returns.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					ringProgressDialog = ProgressDialog.show(EpubFileReaderActivity.this, "Please wait ...", "Loading Data ...", true);
					ringProgressDialog.setCancelable(false);
					// The listener swallows the Menu key while loading and passes every other key
					// on; with setCancelable(false), Back does not dismiss the dialog either.
					ringProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								android.view.KeyEvent event) {

							if (keyCode == KeyEvent.KEYCODE_MENU) {
								return true;
							} else {
								return false;
							}
						}
					});

				}

				@Override
				protected Void doInBackground(Void... params) {
					
					// Created on the background thread and read in onPostExecute, so the page list
					// is only touched once parsing has finished.
					epubFileReaderUtility = new EpubFileReaderUtility();
					System.out.println("----- "+path+"--"+fileName);
					epubFileReaderUtility.setEpubFile(path,
							fileName);
					
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					filePathList = epubFileReaderUtility.getEpubFilePathList();
					ringProgressDialog.dismiss();
					// The utility leaves the list empty when the book cannot be read, so there is
					// no first page to load.
					if (filePathList.isEmpty()) {
						Toast.makeText(EpubFileReaderActivity.this, "This is not valid EPUB file", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					loadWebView();
				}
			}.execute();

			previousButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					System.out.println("previous currentPage " + currentPage);
					// Stepping back means the last page is no longer shown, so Next is made
					// visible again; Previous hides itself on reaching page 0.
					currentPage--;
					nextButton.setVisibility(View.VISIBLE);

					if (currentPage == 0) {
						previousButton.setVisibility(View.INVISIBLE);
					}
					loadWebView();
				}
			});
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					System.out.println("next currentPage " + currentPage);

					// Next is hidden again by loadWebView once currentPage reaches the last index.
					currentPage++;
					previousButton.setVisibility(View.VISIBLE);
					loadWebView();

				}
			});

		} catch (Exception e) {
			// Any failure during setup is only printed, and the activity stays open with whatever
			// views were already wired.
			e.printStackTrace();
		}

	}

	/**
	 * For 3 pages, reaching currentPage 2 equals size - 1, so Next hides and page index 2 is
	 * loaded as a URL.
	 */
	public void loadWebView() {

		System.out.println("currentPage " + currentPage);
		// Next hides on the last page, so with one page it is hidden from the start.
		if (currentPage == filePathList.size() - 1) {
			nextButton.setVisibility(View.INVISIBLE);
		}
		String filePath = filePathList.get(currentPage);
		webView.loadUrl(filePath);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			File dir = new File(path + "/temp");
			deleteFolder(dir);
			// Any other "from" value only deletes the folder; in every case the key then goes to
			// super.onKeyDown, which handles Back as usual.
			if(frm.equalsIgnoreCase("ContentListFragment")){
				DratevanLogger.info("frm value ContentListFragment ");
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				ContentListFragment contentListFragment = new ContentListFragment();
			}else if(frm.equalsIgnoreCase("BaseActivity")){
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				Intent intent1 = new Intent(this, BaseActivity.class);
				startActivity(intent1);
			}
		  }

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory; listFiles returns
	 * null for a missing path or a plain file, and then only the folder itself is deleted. Results
	 * of delete are ignored.
	 */
	public static void deleteFolder(File folder) {
	    File[] files = folder.listFiles();
	    if(files!=null) {
	        for(File f: files) {
	            if(f.isDirectory()) {
	                deleteFolder(f);
	            } else {
	                f.delete();
	            }
	        }
	    }
	    folder.delete();
	}
}

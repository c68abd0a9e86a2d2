/*
 * Unpacks an HTML5 zip package and shows its index.html in a WebView. onCreate splits the "Path"
 * extra into the directory filePath and the archive name, and derives folderName by stripping
 * ".zip". It extracts the archive into filePath + "temp/" through unzipContent, which uses
 * isInsideFolder to skip entries whose canonical path falls outside temp/. If
 * temp/folderName/index.html is missing, it shows a toast and calls finish; the WebView is then
 * set up with JavaScript and DOM storage and pointed at that file. Back deletes temp/ and,
 * depending on the "from" extra, sets a canceled result or starts BaseActivity.
 */
package com.dratevan.android.broadcast.epub_file_reader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HtmlFileReaderActivtity extends Activity{
	String filePath ;
	private ISyncPersistenceService defaultSyncPersistenceService;
	String html5FileName;
	String frm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.html_content_view_activity);
		
		filePath = getIntent().getStringExtra("Path");
		frm =  getIntent().getStringExtra("from");
		
		// "/sdcard/pkg/site.zip" gives position 11, html5FileName "site.zip" and filePath
		// "/sdcard/pkg/" with the trailing slash kept, so later paths append directly.
		int position = filePath.lastIndexOf("/");
		html5FileName = filePath.substring(position+1,filePath.length());
		
		filePath = filePath.substring(0,position+1);
		
		// A name with no ".zip" is taken whole, so its missing index.html gets the toast below.
		String folderName = html5FileName.contains(".zip") ? html5FileName.substring(0,html5FileName.lastIndexOf(".zip")) : html5FileName;
		
		// Extraction must finish before the index.html check below, since that file exists only
		// after unzipping.
		unzipContent();
		
		WebView webView = (WebView) findViewById(R.id.htmlContentWebView);
		// This client is replaced below before any page loads, so these overrides never run.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean shouldUrlLoading = false;
				try {
					
					System.out.println("URL "+url);
					if(!url.contains("203.0.113.10:8081")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivityForResult(intent, 0); 
					webView.loadUrl("file:///" + filePath + "temp/index.html");
					}

					shouldUrlLoading = super.shouldOverrideUrlLoading(view ,url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return shouldUrlLoading;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			
				try {
	
					System.out.println("URl "+url);
					Intent i = new Intent("android.intent.action.VIEW");
					i.setData(Uri.parse(url));
					startActivity(i);

				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}
			
			
		}); 
		
		// For "site.zip" this checks "/sdcard/pkg/temp/site/index.html", so the archive must hold
		// a top-level folder named after itself.
		if(!new File(filePath+"temp/"+folderName+"/index.html").exists()){
			Toast.makeText(this, "This is not valid HTML file", Toast.LENGTH_SHORT).show();
			finish();
		}

		// Passing true also clears the disk cache, so files from an earlier extraction are not
		// served from cache.
		webView.clearCache(true);
		webView.clearHistory();
		// A plain WebViewClient makes links load inside this WebView instead of being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.loadUrl("file:///" + filePath + "temp/"+folderName+"/index.html");
	}
	
	/**
	 * Reads filePath + html5FileName as a zip and writes each entry under filePath/temp/ with its
	 * relative path kept. Any IOException, including a missing archive, is printed and ends
	 * extraction, leaving the entries written so far in place.
	 */
	public void unzipContent() {

		InputStream is;
		ZipInputStream zis;
		try {
			String filename;
			is = new FileInputStream(filePath + html5FileName);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			// Each entry is copied in 1 KB chunks; read returns -1 at the end of the current
			// entry, not the whole archive.
			byte[] buffer = new byte[1024];
			int count;

			while ((ze = zis.getNextEntry()) != null) {
				filename = ze.getName();

				// Need to create directories if not exists, or
				// it will generate an Exception...
				File tempDir = new File(filePath + "temp/");
				if (ze.isDirectory()) {
					File fmd = new File(tempDir, filename);
					// An entry such as "../x" resolves outside temp/ and is skipped instead of
					// created.
					if (!isInsideFolder(tempDir, fmd)) {
						continue;
					}
					fmd.mkdirs();
					continue;
				}

				File fmd = new File(tempDir, filename);
				if (!isInsideFolder(tempDir, fmd)) {
					continue;
				}
				Log.d("Unzipping", fmd.getParentFile().getPath());
				String parent = fmd.getParentFile().getPath();

				File parentDir = new File(parent);
				parentDir.mkdirs();

				FileOutputStream fout = new FileOutputStream(fmd);

				while ((count = zis.read(buffer)) != -1) {
					fout.write(buffer, 0, count);
				}

				fout.close();

				// Closing the entry moves the stream to the next entry for getNextEntry.
				zis.closeEntry();
			}

			zis.close();
		} catch (final IOException e) {
			e.printStackTrace();
			return;
		}

	}

	/**
	 * Canonical paths resolve ".." and symlinks before comparing. Adding the separator stops
	 * prefix matches: with folder "/a/temp", "/a/temp2/x" fails, while "/a/temp/x" passes.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(folderPath)
				|| targetPath.startsWith(folderPath + File.separator);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			File dir = new File(filePath + "/temp");
			deleteFolder(dir);
			// Any other "from" value only deletes the folder; the key then goes to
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
	 * Deletes depth-first, because File.delete fails on a non-empty directory; a null listFiles
	 * result means only the folder itself is deleted.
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

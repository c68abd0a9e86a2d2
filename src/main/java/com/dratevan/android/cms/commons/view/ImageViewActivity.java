/*
 * Shows a still image from the file path in the "Path" extra inside a zoomable TouchImageView. On
 * back it acts on the "from" extra: it finishes, sets a cancelled result, or sets the result and
 * also starts BaseActivity.
 */
package com.dratevan.android.cms.commons.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.component.logging.DratevanLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageViewActivity extends Activity {

	private Bitmap btmImg;
	private String contentPath;

	private String frm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview_fragment);

		Intent imageIntent=getIntent();		
		contentPath = imageIntent.getStringExtra("Path");		
		frm = imageIntent.getStringExtra("from");
		DratevanLogger.debug("FROm--"+frm);
		TouchImageView imageView = (TouchImageView) findViewById(R.id.image);
		// Decoded once before the stream check below; null if the file cannot be decoded, which
		// leaves the view empty.
		btmImg=ShrinkBitmap(contentPath,300,300);
		DratevanLogger.info("bitmap printing-->> " + btmImg);



		File imagePath=new File(contentPath);
		System.out.println("FILENAME DCR>>>>>>>"+imagePath.getAbsolutePath());
		// The bitmap is set only inside this try, so if the file cannot be opened the IOException
		// is printed and the view keeps whatever the layout gave it.
		try (FileInputStream imageStream = new FileInputStream(imagePath)) {
			// This extra decode only checks the file opens; its result is discarded.
			BitmapFactory.decodeStream(imageStream);
			imageView.setImageBitmap(btmImg);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes the file with default BitmapFactory.Options and returns the bitmap, or null when the
	 * file cannot be decoded.
	 */
	Bitmap ShrinkBitmap(String file, int width, int height){
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		return BitmapFactory.decodeFile(file, bmpFactoryOptions);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// "from" is compared case-insensitively; the ContentListFragment and BaseActivity cases
		// set RESULT_CANCELED with an empty intent, and the BaseActivity case also starts that
		// activity. The superclass handler runs afterward in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			DratevanLogger.debug("from"+frm);
			if(frm.equalsIgnoreCase("channelchatgroupfragmentactivity")){
				this.finish();
			}else if(frm.equalsIgnoreCase("ContentListFragment")){
				DratevanLogger.info("frm value ContentListFragment ");
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				new ContentListFragment();
			} 
			else if(frm.equalsIgnoreCase("BaseActivity")){

				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				Intent intent1 = new Intent(ImageViewActivity.this,BaseActivity.class);

				startActivity(intent1);	
			}

		}

		return super.onKeyDown(keyCode, event);
	}
}

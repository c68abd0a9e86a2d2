package com.dratevan.android.cms.customadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.component.logging.DratevanLogger;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists content items, each a JSON string parsed by ContentDetails. A non-null categoryID turns on
 * read/unread styling.
 */
public class ChannelContentListAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> arrayContent;
	private ContentDetails contentDetails;
	private final String TAG = "ChannelContentListAdapter";
	private String categoryID;

	public ChannelContentListAdapter(Context context,ArrayList<String> arrayContent,String categoryID) {
		this.context = context;
		this.arrayContent = arrayContent;
		this.categoryID=categoryID;
		DratevanLogger.info("ChannelContentListAdapterChannelContentListAdapter() ");
	}

	@Override
	public int getCount() {
		return arrayContent.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View vi, ViewGroup parent) {

		DratevanLogger.info("ChannelContentListAdaptergetView() ");
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = new ViewHolder();

		// This branch never calls setTag, so a recycled row comes back with a null tag and takes
		// the reinit path. The null checks below then find each view again.
		if (null == vi) {

			vi = inflater.inflate(R.layout.content_listview_item, parent, false);

			holder.contentIcon = (ImageView) vi.findViewById(R.id.imageView_Content_Icon_1);
			holder.txtView_Title = (TextView) vi.findViewById(R.id.txtView_Content_Title_1);
			holder.txtView_desc = (TextView) vi.findViewById(R.id.txtView_Content_Desc_1);
			holder.content_Layout=vi.findViewById(R.id.content_List_Layout_1);

		}

		else {

			holder = (ViewHolder) vi.getTag();
			if (holder == null) {
				DratevanLogger.error("ContentAdapter : getView() : holder is null . reinit");
				holder = new ViewHolder();
			}
		}

		try {

			String content = arrayContent.get(position);
			// This is a shared field that getContentPath reads, so it must be set before the image
			// branch runs.
			contentDetails = new ContentDetails(content);

			String contentType = contentDetails.getType();

			DratevanLogger.info("ContentAdapter : getView() : content - "
					+ contentDetails.toJson().toString());

			if (null == holder.txtView_Title) {

				holder.txtView_Title = (TextView) vi.findViewById(R.id.txtView_Content_Title_1);

			}

			if (null == holder.txtView_desc) {

				holder.txtView_desc = (TextView) vi.findViewById(R.id.txtView_Content_Desc_1);

			}

			if (null == holder.contentIcon) {

				holder.contentIcon = (ImageView) vi.findViewById(R.id.imageView_Content_Icon_1);

			}
			if (null == holder.content_Layout) {

				holder.content_Layout = vi.findViewById(R.id.content_List_Layout_1);

			}

			// Bold marks unread content; read content is set back to normal weight. Both branches
			// end on the content_panel background.
			if(categoryID!=null){
				holder.txtView_Title.setText(contentDetails.getContentTitle());
				holder.txtView_Title.setTypeface(null,Typeface.BOLD);
				holder.content_Layout.setBackgroundResource(R.color.channel_content_list);
				ContentReadUnreadStatus contentReadStatus=ContentReadUnreadStatus.getInstance(context);
				boolean unreadstatus=contentReadStatus.checkUnreadContent(contentDetails.getID(),categoryID);
				DratevanLogger.debug(" unreadstatus"+unreadstatus);
				if(unreadstatus==false)
				{
					// content is read
					DratevanLogger.debug("inside unreadstatus if true");
					holder.txtView_Title.setText(contentDetails.getContentTitle());
					holder.txtView_Title.setTypeface(null, Typeface.NORMAL);
					holder.content_Layout.setBackgroundResource(R.drawable.content_panel);		
				}
				else{
					holder.content_Layout.setBackgroundResource(R.drawable.content_panel);
				}}
			else{
				holder.txtView_Title.setText(contentDetails.getContentTitle());
			}
			holder.txtView_desc.setText(contentDetails.getdesc());

			// Matched without regard to case. For a type not listed here, the icon keeps whatever
			// a recycled row last showed.
			if (contentType.equalsIgnoreCase("powerpoint")) {
				holder.contentIcon.setImageResource(R.drawable.ppt);
				} 
			else if (contentType.equalsIgnoreCase("word"))
				{
				holder.contentIcon.setImageResource(R.drawable.word);
				}
			else if (contentType.equalsIgnoreCase("text"))
				{
				holder.contentIcon.setImageResource(R.drawable.text);
				}
			else if (contentType.equalsIgnoreCase("excel"))
				{
				holder.contentIcon.setImageResource(R.drawable.excel);
				}
			else if (contentType.equalsIgnoreCase("quiz"))
			{
			holder.contentIcon.setImageResource(R.drawable.quiz);
			}
			
			else if (contentType.equalsIgnoreCase("pdf"))
			{
			holder.contentIcon.setImageResource(R.drawable.pdf);
			}
			else if (contentType.equalsIgnoreCase("image"))
				{
				contentType = contentDetails.getType();
				// getContentPath compares with case, so "Image" passes this check but resolves to
				// the external cache path.
				String contentPath = getContentPath(contentType);

				File imageFile = new File(contentPath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of each side, for example 1600x1200 becomes 400x300.
				options.inSampleSize = 4;

				if (imageFile.exists()) {

					Bitmap btmImg = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
					holder.contentIcon.setImageBitmap(btmImg);

					} 
				else {
					holder.contentIcon.setImageResource(R.drawable.image);
					}
			} 
			else if (contentType.equalsIgnoreCase("gif"))
				{
				holder.contentIcon.setImageResource(R.drawable.gif);
				} 
			else if (contentType.equalsIgnoreCase("video"))
				{
				holder.contentIcon.setImageResource(R.drawable.video);
				} 
			else if (contentType.equalsIgnoreCase("audio"))
				{
				holder.contentIcon.setImageResource(R.drawable.audio);
				}
			else if (contentType.equalsIgnoreCase("ebook"))
			{
			holder.contentIcon.setImageResource(R.drawable.ebook);
			} 
			else if (contentType.equalsIgnoreCase("html5"))
			{
			holder.contentIcon.setImageResource(R.drawable.html);
			}
			else if (contentType.equalsIgnoreCase("survey"))
			{
			holder.contentIcon.setImageResource(R.drawable.survey);
			}

		} catch (Exception e) {

			DratevanLogger.error("ContentAdapter : getView() :" + e.toString());
			e.printStackTrace();

		}

		return vi;
	}

	/**
	 * Listed media types resolve to <app "CMS" dir>/<id>/<item title>; all others resolve to
	 * <external cache>/CMS/<id>/<item title>. getExternalCacheDir returns null when external
	 * storage is unavailable, which yields "null/CMS/...".
	 */
	private String getContentPath(String contentType) {

		String path = null;

		if (contentType.equals("image") || contentType.equals("gif")
				|| contentType.equals("video")
				|| contentType.equals("audio") || contentType.equals("pdf")
				|| contentType.equals("ebook")
				|| contentType.equals("html5")
				|| contentType.equals("quiz")
				) 
		{
			path = context.getApplicationContext().getDir("CMS", Context.MODE_PRIVATE) + "/"
					+ contentDetails.getID() + "/"
					+ contentDetails.getContentItemTitle();
		} 
		else 
		{
			path = context.getApplicationContext().getExternalCacheDir()
					+ "/CMS/" + contentDetails.getID() + "/"
					+ contentDetails.getContentItemTitle();
		}

		return path;
	}

	
	public static  class ViewHolder {
		public ImageView contentIcon, DateIcon, TimeIcon;
		public TextView txtView_Title, txtView_desc, Created_on,Created_Time;
		public View content_Layout;
	}
	}

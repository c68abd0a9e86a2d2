/*
 * Renders content items, each a JSON string, as list rows with title, description, date, relative
 * time and a type icon. getView inflates the row for a new view, or takes the holder from a
 * recycled view's tag. Any holder field that is still null is then looked up from the view, so
 * both paths end with a fully bound holder. Each row's string is parsed into the shared
 * contentDetails field, which getContentPath also reads, so the path for a row can only be built
 * after that row has been parsed. When a category id is set, the title style depends on
 * ContentReadUnreadStatus.
 */
package com.dratevan.android.cms.customadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.format.DateUtils;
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

public class HomeChannelContentListAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> arrayContent;
	private ContentDetails contentDetails;
	private String categoryID;
	private final String TAG = "ChannelContentListAdapter";

	public HomeChannelContentListAdapter(Context context, ArrayList<String> arrayStrings, String categoryId) {
		this.context = context;
		this.arrayContent = arrayStrings;
		this.categoryID = categoryId;
		DratevanLogger.info("ChannelContentListAdapter"+ "ChannelContentListAdapter() ");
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
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DratevanLogger.info("ChannelContentListAdapter"+ "getView() ");
		LayoutInflater Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = new ViewHolder();
		if (view == null) {

			view = Inflater.inflate(R.layout.channel_content_list_row, parent, false);
			holder.contentIcon = (ImageView) view.findViewById(R.id.imageView_Content_Icon);
			holder.txtView_Title = (TextView) view.findViewById(R.id.txtView_Content_Title);
			holder.txtView_desc = (TextView) view.findViewById(R.id.txtView_Content_Desc);
			holder.DateIcon = (ImageView) view.findViewById(R.id.Date_Icon);
			holder.Created_on = (TextView) view.findViewById(R.id.txtView_Created_on);
			holder.TimeIcon = (ImageView) view.findViewById(R.id.Time_Icon);
			holder.Created_Time = (TextView) view.findViewById(R.id.txtView_Created_Time);
			holder.content_Layout = view.findViewById(R.id.content_List_Layout);

		} else {

			holder = (ViewHolder) view.getTag();
			// A recycled view whose tag holds no holder gets a blank one, and the null checks
			// below fill in every field.
			if (holder == null) {
				DratevanLogger.error("ContentAdapter : getView() : holder is null . reinit");
				holder = new ViewHolder();
			}

		}
		try {
			String content = arrayContent.get(position);
			contentDetails = new ContentDetails(content);
			String contentType = contentDetails.getType();

			DratevanLogger.info("ContentAdapter : getView() : content - " + contentDetails.toJson().toString());
			// Each lookup runs only for a field that is still null, so holders that are already
			// bound cost nothing here.
			if (holder.txtView_Title == null) {
				holder.txtView_Title = (TextView) view.findViewById(R.id.txtView_Content_Title);
			}
			if (holder.txtView_desc == null) {
				holder.txtView_desc = (TextView) view.findViewById(R.id.txtView_Content_Desc);
			}
			if (holder.DateIcon == null) {
				holder.DateIcon = (ImageView) view.findViewById(R.id.Date_Icon);
			}
			if (holder.Created_on == null) {
				holder.Created_on = (TextView) view.findViewById(R.id.txtView_Created_on);
			}
			if (holder.TimeIcon == null) {
				holder.TimeIcon = (ImageView) view.findViewById(R.id.Time_Icon);
			}
			if (holder.Created_Time == null) {
				holder.Created_Time = (TextView) view.findViewById(R.id.txtView_Created_Time);
			}
			if (holder.contentIcon == null) {
				holder.contentIcon = (ImageView) view.findViewById(R.id.imageView_Content_Icon);
			}
			if (holder.contentIcon == null) {
				holder.contentIcon = (ImageView) view.findViewById(R.id.imageView_Content_Icon);
			}
			if (holder.content_Layout == null) {
				holder.content_Layout = view.findViewById(R.id.content_List_Layout);
			}

			// The title starts bold, and a false result from checkUnreadContent switches it to
			// normal. Either result ends with the content_panel background, which replaces the
			// color set first.
			if (categoryID != null) {
				holder.txtView_Title.setText(contentDetails.getContentTitle());
				holder.txtView_Title.setTypeface(null, Typeface.BOLD);
				holder.content_Layout.setBackgroundResource(R.color.channel_content_list);
				ContentReadUnreadStatus contentReadStatus = ContentReadUnreadStatus.getInstance(context);
				boolean unreadStatus = contentReadStatus.checkUnreadContent(contentDetails.getID(), categoryID);
				DratevanLogger.debug(" unreadstatus" + unreadStatus);
				if (unreadStatus == false) {
					DratevanLogger.debug("inside unreadstatus if true");

					holder.txtView_Title.setText(contentDetails.getContentTitle());
					holder.txtView_Title.setTypeface(null, Typeface.NORMAL);
					holder.content_Layout.setBackgroundResource(R.drawable.content_panel);
				} else {
					holder.content_Layout.setBackgroundResource(R.drawable.content_panel);
				}
			} else {
				// Without a category id, only the title text is set, and the typeface and
				// background keep whatever the recycled view had.
				holder.txtView_Title.setText(contentDetails.getContentTitle());
			}

			holder.txtView_desc.setText(contentDetails.getdesc());
			holder.Created_on.setText(contentDetails.getDate());

			// Timestamp based convertion

			long get_Time = Long.parseLong(contentDetails.getTimeStam());

			long currentTime = System.currentTimeMillis();

			// A minimum resolution of 0 allows any unit. For example, a timestamp 300000 ms before
			// now gives a string such as "5 minutes ago".
			CharSequence elapsedTime = DateUtils.getRelativeTimeSpanString(get_Time,
					currentTime, 0L);

			String elepsed_time_get = elapsedTime.toString();

			DratevanLogger.error("elepsed**time**get :" + elepsed_time_get);
			holder.Created_Time.setText(elepsed_time_get);

			// Types are compared case-insensitively. A type not listed leaves the icon untouched,
			// which on a recycled view still shows the previous row's icon.
			if (contentType.equalsIgnoreCase("powerpoint")) {
				holder.contentIcon.setImageResource(R.drawable.ppt);
			} else if (contentType.equalsIgnoreCase("word")) {
				holder.contentIcon.setImageResource(R.drawable.word);
			} else if (contentType.equalsIgnoreCase("text")) {
				holder.contentIcon.setImageResource(R.drawable.text);
			} else if (contentType.equalsIgnoreCase("excel")) {
				holder.contentIcon.setImageResource(R.drawable.excel);
			} else if (contentType.equalsIgnoreCase("quiz")) {
				holder.contentIcon.setImageResource(R.drawable.quiz);
			} else if (contentType.equalsIgnoreCase("pdf")) {
				holder.contentIcon.setImageResource(R.drawable.pdf);
			} else if (contentType.equalsIgnoreCase("image")) {

				contentType = contentDetails.getType();
				String contentStorePath = getContentPath(contentType);
				File image = new File(contentStorePath);

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height, one sixteenth of
				// the pixels; a 1600x1200 file loads as 400x300.
				options.inSampleSize = 4;

				if (image.exists()) {
					Bitmap btmImg = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
					holder.contentIcon.setImageBitmap(btmImg);

				} else {
					// The stock image drawable stands in when the downloaded file is not on disk.
					holder.contentIcon.setImageResource(R.drawable.image);
				}
			} else if (contentType.equalsIgnoreCase("gif")) {
				holder.contentIcon.setImageResource(R.drawable.gif);
			} else if (contentType.equalsIgnoreCase("video")) {
				holder.contentIcon.setImageResource(R.drawable.video);
			} else if (contentType.equalsIgnoreCase("audio")) {
				holder.contentIcon.setImageResource(R.drawable.audio);
			} else if (contentType.equalsIgnoreCase("ebook")) {
				holder.contentIcon.setImageResource(R.drawable.ebook);
			} else if (contentType.equalsIgnoreCase("html5")) {
				holder.contentIcon.setImageResource(R.drawable.html);
			} else if (contentType.equalsIgnoreCase("survey")) {
				holder.contentIcon.setImageResource(R.drawable.survey);
			}

		} catch (Exception e) {
			// Any failure while binding is logged, and the partly filled view is still returned so
			// the list keeps its row count.
			DratevanLogger.error("ContentAdapter : getView() :" + e.toString());
			e.printStackTrace();
		}

		
		return view;
	}

	/**
	 * Builds the path of the downloaded file for a content type. The listed types resolve under
	 * the app-private "CMS" directory, and all others resolve under "CMS" in the external cache
	 * directory. Both forms end in id/itemTitle; for id "7" and title "a.png" the path ends
	 * "/7/a.png". Matching here is case-sensitive.
	 */
	private String getContentPath(String contentType) {

		String contentStorePath;

		if (contentType.equals("image") || contentType.equals("gif")
				|| contentType.equals("video") || contentType.equals("audio")
				|| contentType.equals("pdf") || contentType.equals("ebook")
				|| contentType.equals("html5") || contentType.equals("quiz")) {

			contentStorePath = context.getApplicationContext().getDir("CMS",
					Context.MODE_PRIVATE)
					+ "/"
					+ contentDetails.getID()
					+ "/"
					+ contentDetails.getContentItemTitle();
		} else {
			contentStorePath = context.getApplicationContext().getExternalCacheDir()
					+ "/CMS/" + contentDetails.getID() + "/"
					+ contentDetails.getContentItemTitle();
		}
		return contentStorePath;

	}

	/**
	 * Caches one row's subviews. It is public static, so it holds no reference to the adapter.
	 */
	public static class ViewHolder {

		public TextView txtView_Title;
		public TextView txtView_desc;
		public ImageView contentIcon;
		public ImageView DateIcon;
		public TextView Created_on;
		public ImageView TimeIcon;
		public TextView Created_Time;
		public View content_Layout;

	}

}

/*
 * Adapts a list of channel JSON strings to list rows that show the channel's name and a thumbnail
 * icon. getView inflates the row layout only when no recycled view is given, caches its subviews
 * in a ViewHolder kept as the view's tag, and reuses that holder for recycled views. For each row
 * it parses the string into ChannelDetails and asks ContentReadUnreadStatus for the unread count
 * of the adapter's own channel id. The channelDetails and unreadCount fields are overwritten on
 * every getView call rather than kept per row.
 */
package com.dratevan.android.cms.customadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ChannelDetails;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.component.logging.DratevanLogger;

import java.io.File;
import java.util.ArrayList;

import org.json.me.JSONException;

public class ChannelNamesListViewAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> arrayType;
	private ChannelDetails channelDetails;
	private String channelId;
	String unreadCount;

	public ChannelNamesListViewAdapter(Context context,
			ArrayList<String> arrayStrings, String channelID) {
		this.context = context;
		this.arrayType = arrayStrings;
		this.channelId = channelID;
	}

	@Override
	public int getCount() {
		DratevanLogger.info("size is---->>" + arrayType.size());
		return arrayType.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view,
			ViewGroup parent) {
		LayoutInflater Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        ViewHolder holder = new ViewHolder();
		if (view == null) {
			holder = new ViewHolder();
            view = Inflater.inflate(R.layout.channel_name_list_view_adapter, parent, false);
			
			holder.textView_channel_name = (TextView) view.findViewById(R.id.textView_channel_name);
			holder.textView_channel_type = (TextView) view.findViewById(R.id.textView_channel_type);
			holder.textView_date_time = (TextView) view.findViewById(R.id.textView_date_time);
			holder.textView_channel_count = (TextView) view.findViewById(R.id.textView_channel_count);
			holder.textView_channel_count.setVisibility(View.GONE);
			holder.linear_channel_count = (LinearLayout) view.findViewById(R.id.linear_channel_count);
			holder.imageView_channel_icon = (ImageView) view.findViewById(R.id.imageView_channel_icon);
			

            // Storing the holder as the tag is what lets the recycled-view branch below skip the
            // findViewById lookups.
            view.setTag(holder);
		} else {
            holder = (ViewHolder) view.getTag();
        }

		try {
			String channel = arrayType.get(position);

			try {
				// A JSONException is only printed, so channelDetails keeps whatever the previous
				// getView call left in the field.
				channelDetails = new ChannelDetails(channel);
				ContentReadUnreadStatus contentReadStatus = ContentReadUnreadStatus.getInstance(context);
				unreadCount = contentReadStatus.checkUnreadMessageCount(channelId);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both branches make the count container and its text INVISIBLE, so the badge stays
			// hidden but keeps its space whatever count comes back.
			if (unreadCount.length() < 1) {
				holder.linear_channel_count.setVisibility(View.INVISIBLE);
				holder.textView_channel_count.setVisibility(View.INVISIBLE);

			} else {
				holder.linear_channel_count.setVisibility(View.INVISIBLE);
				holder.textView_channel_count.setVisibility(View.INVISIBLE);

			}
			String type = channelDetails.getType();
			
			String channelName = "";
			channelName = channelDetails.getName();
			holder.textView_channel_name.setText(channelName);
			// A TextView must be in the selected state to scroll when its layout uses marquee
			// ellipsizing.
			holder.textView_channel_name.setSelected(true);
			
			Bitmap btmImg = null;
			try {
				// The thumbnail is looked up by channel ID under the app-private "CMS" directory;
				// for ID "42" the path is that directory plus "/thambnails/42".
				String thumbnailImagePath = this.context.getDir("CMS", Context.MODE_PRIVATE) + "/thambnails/" + channelDetails.getID();
				File image = new File(thumbnailImagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				if (image.exists()) {
					btmImg = BitmapFactory.decodeFile(image.getAbsolutePath(),options);
					// The decoded image is forced to 100 by 100 pixels with filtering, so its
					// aspect ratio is not kept.
					btmImg = Bitmap.createScaledBitmap(btmImg, 100, 100, true);
					holder.imageView_channel_icon.setImageBitmap(btmImg);
				} else {
					holder.imageView_channel_icon.setImageResource(R.drawable.channel_grid_icon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private static class ViewHolder {
		public TextView textView_channel_name;
		public TextView textView_channel_type;
		public TextView textView_date_time;
		public TextView textView_channel_count;
		public LinearLayout linear_channel_count;
		public ImageView imageView_channel_icon;
		
	}
}

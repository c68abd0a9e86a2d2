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

import java.io.File;
import java.util.ArrayList;

import org.json.me.JSONException;

/**
 * Channel grid. Each item is a ChannelDetails JSON string, and the unread badge comes from
 * ContentReadUnreadStatus.
 */
public class ChannelListAdapter extends BaseAdapter {
	
	Context context ;
	ArrayList<String > arrayType;
    private ChannelDetails channelDetails;
	String unreadCount;
	public ChannelListAdapter(Context context,ArrayList<String> arrayType) {
		this.context = context;
		this.arrayType= arrayType;
	}
	
	@Override
	public int getCount() {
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

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View vi, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = new ViewHolder();

		if (null == vi) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.channel_thumbnail_layout, parent, false);

			holder.txtView_Channel = (TextView) vi.findViewById(R.id.channelName_TxtView);
			holder.txtView_Channel_count = (TextView) vi.findViewById(R.id.channelCount_TxtView);
			holder.circle_Layout=(LinearLayout) vi.findViewById(R.id.LinearLayout_channel_count);
			holder.channel_Image = (ImageView) vi.findViewById(R.id.channel_imageView);
			// The holder is stored on new rows, so recycled rows reuse their looked-up views.
			vi.setTag(holder);
		
		}

		else {

			holder = (ViewHolder) vi.getTag();
		}

		try {

			String channel = arrayType.get(position);
			// On JSONException, channelDetails and unreadCount keep the previous row's values. On
			// the first row they are null, and the outer catch takes over.
			try {
				channelDetails = new ChannelDetails(channel);
				ContentReadUnreadStatus contentReadstatus=ContentReadUnreadStatus.getInstance(context);
				unreadCount=contentReadstatus.getUnreadContentCount(channelDetails.getID());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String channelName = channelDetails.getName();
			
			// An empty count hides the badge; otherwise it shows in brackets, for example "3"
			// shows as "(3)".
			if (unreadCount.length() < 1) {
				holder.circle_Layout.setVisibility(View.INVISIBLE);
				holder.txtView_Channel_count.setVisibility(TextView.INVISIBLE);

			} else {
				holder.circle_Layout.setVisibility(View.VISIBLE);
				holder.txtView_Channel_count.setVisibility(TextView.VISIBLE);
				holder.txtView_Channel_count.setText("(" + unreadCount + ")");
			}

			holder.txtView_Channel.setText(channelName);
			holder.txtView_Channel.setSelected(true);

			try {
				// The thumbnail is read from <app "CMS" dir>/thambnails/<channel id>.
				File imageFile = new File(context.getDir("CMS",Context.MODE_PRIVATE)+"/thambnails/"+channelDetails.getID());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;

				// "Messages" and "My profile" are matched by exact name. Their badge is always
				// hidden and a built-in icon is scaled to 100x100 px.
				if ("Messages".equals(channelName)) {
					holder.circle_Layout.setVisibility(View.INVISIBLE);
					holder.txtView_Channel_count.setVisibility(TextView.INVISIBLE);
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.messages);
					holder.channel_Image.setImageBitmap(Bitmap.createScaledBitmap(
					bitmap, 100, 100, true));

				}
				else if ("My profile".equals(channelName)) {
					holder.circle_Layout.setVisibility(View.INVISIBLE);
					holder.txtView_Channel_count.setVisibility(TextView.INVISIBLE);
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.profile);
					holder.channel_Image.setImageBitmap(Bitmap.createScaledBitmap(
					bitmap, 100, 100, true));

				} else {
					if (imageFile.exists()) {
						// decodeFile returns null for an undecodable file, so the scaling throws
						// and the catch leaves the recycled row's previous image in place.
						Bitmap btmImg = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),
								options);
						holder.channel_Image.setImageBitmap(Bitmap.createScaledBitmap(
								btmImg, 100, 100, true));
					} else {
						holder.channel_Image.setImageResource(R.drawable.channel_grid_icon);
					}

				}
			}

			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
	private static class ViewHolder {
		
		public LinearLayout circle_Layout;
		public ImageView channel_Image;
		public TextView txtView_Channel, txtView_Channel_count;
	}

}

package com.dratevan.android.cms.customadapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.AudioViewActivity;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.cms.commons.view.VideoActivity;
import com.dratevan.android.cms.fragments.ChatGroupMessageFragment;
import com.dratevan.android.component.logging.DratevanLogger;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.me.JSONObject;

@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
public class ChannelChatGroupMessagesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> messageList, messageTypeList;
	private RelativeLayout mainLayout;
	private TextView channelNameTextView, dateTextView, timeTextView,
			messageTextView, channelNameTxt, message, date;
	private ImageView messageImageView;
	private ImageButton deleteImageButton;
	private ArrayList<String> dateList, channelNameList, messageReadStatusList;
	private String contentType;
	public String channelName;
	private boolean isDeleteButtonVisible;
	private ArrayList<Boolean> deleteMessages;
	public ChatGroupMessageFragment chatGroupMessageFragment;

	// The fragment is stored as the Context, so it must be a Context subclass. Only messageList is
	// filled here; the other list fields stay null.
	public ChannelChatGroupMessagesAdapter(
			ChatGroupMessageFragment chatGroupMessageFragment,
			ArrayList<String> arrayList, String channelName) {

		this.context = chatGroupMessageFragment;
		// The caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		this.messageList = arrayList;
		this.channelName = channelName;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		try {

			DratevanLogger
					.info("in getView of ChannelChatGroupMessagesAdapter");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call and the passed-in row is not reused. The view
			// fields always point at the most recently built row.
			row = inflater
					.inflate(
							R.layout.channel_messages_chat_grp_adapter_layout,
							parent, false);
			channelNameTxt = (TextView) row
					.findViewById(R.id.channelNameTextView);
			messageImageView = (ImageView) row.findViewById(R.id.messageImageView);
			deleteImageButton = (ImageButton) row.findViewById(R.id.deleteImageButton);
			date = (TextView) row.findViewById(R.id.dateTextView);
			message = (TextView) row.findViewById(R.id.messageTextView);
			messageImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					try
					{
						// The message is read again at click time using the captured position, so
						// the click reflects the list as it is then.
						String data = messageList.get(position);
						DratevanLogger.info("ChannelChatGroupMessagesAdapter messageList" + messageList);
						JSONObject dataJsonObject = new JSONObject(data);
					// Content lives in <app "message_content" dir>/<id>/<nm>. For example, id "42"
					// and nm "a.jpg" give .../app_message_content/42/a.jpg.
					String contentPath = context.getDir("message_content", Context.MODE_PRIVATE)
							.getAbsolutePath()
							+ "/"
							+ dataJsonObject.getString("id")
							+ "/"
							+ dataJsonObject.getString("nm");
					    System.out.println("1111111111 "+contentPath);
					// A viewer opens only once the file has been downloaded; otherwise a toast is
					// shown.
					if (new File(contentPath).exists()) {

						// mt is matched without regard to case: "i" for image, "v" for video, "a"
						// for audio. Any other type does nothing on click.
						if (dataJsonObject.getString("mt").equalsIgnoreCase("i")) {
							// show image
							Intent intent = new Intent(context,
									ImageViewActivity.class);
							intent.putExtra("Path",
									contentPath);
							intent.putExtra("from", "channelchatgroupfragmentactivity");
							context.startActivity(intent);

						} else if (dataJsonObject.getString("mt").equalsIgnoreCase("v")) {
							// show video
							Intent intent = new Intent(context,
									VideoActivity.class);
							intent.putExtra("Path",
									contentPath);
							intent.putExtra("from", "channelchatgroupfragmentactivity");
							context.startActivity(intent);
						} else if (dataJsonObject.getString("mt").equalsIgnoreCase("a")) {
							// show audio
							Intent intent = new Intent(context,
									AudioViewActivity.class);
							intent.putExtra("Path",
									contentPath);
							intent.putExtra("from", "channelchatgroupfragmentactivity");
							context.startActivity(intent);
						}
					} else {
						Toast.makeText(context, "Content Not Downloaded",
								Toast.LENGTH_SHORT).show();
					}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			
			String data = messageList.get(position);
			JSONObject dataJsonObject = new JSONObject(data);

			// message display
			String messageData = dataJsonObject.getString("me");
			DratevanLogger.info("Data JASON  "+dataJsonObject.toString());

			SharedPreferences pref = context.getSharedPreferences(
					"com.dratevan.cms", Context.MODE_PRIVATE);
			String userID = dataJsonObject.getString("userId");
			String loggedInUserId = pref.getString("userId", "");
			
			// Compared without regard to case against the userId saved in the "com.dratevan.cms"
			// preferences.
			if (userID.equalsIgnoreCase(loggedInUserId)) // for me
			{
				channelNameTxt.setText("me");
			} 
			else
			{
				String userDisplayName = dataJsonObject.getString("userDisplayName");
				channelNameTxt.setText(userDisplayName);
			}

			message.setText(messageData);

			// date display
			Date postedDate = new Date(Long.parseLong(dataJsonObject.getString("co")));
			Format format = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			date.setText("Posted:" + format.format(postedDate).toString());

			// "t" is compared with case here, unlike the media types below.
			if (dataJsonObject.getString("mt").equals("t")) // type is text
			{
				message.setText(dataJsonObject.getString("me"));
			} 
			else // other than text images,audio video
			{
				String contentPath = context.getDir("message_content", Context.MODE_PRIVATE)
						.getAbsolutePath()
						+ "/"
						+ dataJsonObject.getString("id")
						+ "/"
						+ dataJsonObject.getString("nm");
				
				// INVISIBLE keeps the text's space in the layout while the image takes over.
				message.setVisibility(TextView.INVISIBLE);
				messageImageView.setVisibility(ImageView.VISIBLE);

				if (dataJsonObject.getString("mt").equalsIgnoreCase("i")) {
					if (new File(contentPath).exists()) {

						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Decodes at half width and half height, for example 2000x1000 becomes
							// 1000x500, which uses a quarter of the memory.
							options.inSampleSize = 2;
							Bitmap btmImg = BitmapFactory.decodeFile(contentPath,
									options);
							messageImageView.setImageBitmap(btmImg);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						messageImageView.setBackgroundResource(R.drawable.image_large);
						}
				} else if (dataJsonObject.getString("mt").equalsIgnoreCase("v")) {

					if (new File(contentPath).exists()) {
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 20;
							// If no frame can be extracted this returns null, and the getWidth
							// call below throws into the catch, leaving the image view empty.
							Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
									contentPath, 2);

							Matrix matrix = new Matrix();
							// The matrix is the identity, so the thumbnail is copied unscaled.
							Bitmap bitmap = Bitmap.createBitmap(thumb, 0, 0,
									thumb.getWidth(), thumb.getHeight(), matrix,
									true);
							messageImageView.setImageBitmap(bitmap);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					else {
						messageImageView.setBackgroundResource(R.drawable.video_lrage);
					}
				} else if (dataJsonObject.getString("mt").equalsIgnoreCase("a")) {
					// Audio always shows the placeholder, whether or not the file exists.
					messageImageView.setBackgroundResource(R.drawable.audio_lrage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	

	// Opens a viewer by type name without a "Path" extra. Image and video add
	// FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs; audio does not add it. Unknown
	// types are ignored.
	public void showContent(String contentType) {

		if (contentType.equalsIgnoreCase("image")) {
			Intent intent = new Intent(context, ImageViewActivity.class);
			intent.putExtra("isFromNotification", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (contentType.equalsIgnoreCase("video")) {
			Intent intent = new Intent(context, VideoActivity.class);
			intent.putExtra("isFromNotification", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} else if (contentType.equalsIgnoreCase("audio")) {
			Intent intent = new Intent(context, AudioViewActivity.class);
			intent.putExtra("isFromNotification", false);
			context.startActivity(intent);
			
		}

	}

}

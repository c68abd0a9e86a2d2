/*
 * Displays a profile as key/value rows taken from two parallel lists that are matched by index.
 * The row count follows the key list, so the value list must be at least as long. getView reuses
 * the holder tagged on recycled views, and it passes both strings through toTitleCase before
 * display.
 */
package com.dratevan.android.cms.customadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.component.logging.DratevanLogger;

import java.util.ArrayList;

public class UserProfileListAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> arrayKeyType;
	ArrayList<String> arrayValueType;

	public UserProfileListAdapter(Context context, ArrayList<String> arrayKeyStrings, ArrayList<String> arrayValueStrings) {
		this.context = context;
		this.arrayKeyType = arrayKeyStrings;
		this.arrayValueType = arrayValueStrings;
	}

	@Override
	public int getCount() {
		DratevanLogger.info("size is---->>" + arrayKeyType.size());
		return arrayKeyType.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayKeyType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = new ViewHolder();
		if (view == null) {
			holder = new ViewHolder();
			view = Inflater.inflate(R.layout.userprofile_listitem_view_adapter, parent, false);

			holder.textView_user_key = (TextView) view.findViewById(R.id.userProfileKey);
			holder.textView_user_value = (TextView) view.findViewById(R.id.userProfileValue);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String key = arrayKeyType.get(position);
		// A value list shorter than the key list throws IndexOutOfBoundsException here.
		String value = arrayValueType.get(position);
		holder.textView_user_key.setText(toTitleCase(key));
		holder.textView_user_value.setText(toTitleCase(value));

		return view;
	}

	private static class ViewHolder {
		public TextView textView_user_key;
		public TextView textView_user_value;

	}

	/**
	 * Capitalises the first character of the string and each character that follows a space or a
	 * digit, and leaves every other character as given, without lowercasing it. "first name"
	 * becomes "First Name", and "2nd floor" becomes "2Nd Floor". A null input throws at
	 * toCharArray.
	 */
	public static String toTitleCase(String input) {
		StringBuilder titleCase = new StringBuilder();
		boolean nextTitleCase = true;

		for (char c : input.toCharArray()) {
			if (Character.isSpaceChar(c)) {
				nextTitleCase = true;
			} else if (Character.isDigit(c)) {
				// Digits start a new word just as spaces do, which is why "2nd" gets a capital N.
				nextTitleCase = true;
			} else if (nextTitleCase) {
				c = Character.toTitleCase(c);
				nextTitleCase = false;
			}

			titleCase.append(c);
		}

		return titleCase.toString();
	}
}

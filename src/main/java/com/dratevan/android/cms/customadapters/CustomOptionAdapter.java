/*
 * Shows each entry of a JSONArray as a row with a checkbox and the entry's text. getView inflates
 * a fresh row on every call and does not reuse the recycled view. The public checkBox field and
 * optionTextView are reassigned on each call, so they refer to the row built most recently. The
 * selection array is sized to the option count once, at construction.
 */
package com.dratevan.android.cms.customadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;

import org.json.me.JSONArray;

public class CustomOptionAdapter extends BaseAdapter {

	private Context context;
	private JSONArray options;
	public CheckBox checkBox;
	private boolean[] selection;
	private TextView optionTextView;

	public CustomOptionAdapter(Context context, JSONArray options, int layOutID) {
		this.context = context;
		this.options = options;
		selection = new boolean[options.length()];
	}

	@Override
	public int getCount() {
		return options.length();
	}

	@Override
	public Object getItem(int position) {

		Object optionObject = null;
		try {
			optionObject = this.options.get(position);

		} catch (Exception e) {
			e.printStackTrace();
			// When the array lookup fails, the boxed position is returned instead of the option.
			optionObject = position;
		}
		return optionObject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater optionInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = optionInflater.inflate(R.layout.options_layout, parent, false);
		checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
		optionTextView = (TextView) layout.findViewById(R.id.optionTextView);
		try {
			optionTextView.setText(options.getString(position));
			// Every row is built with its checkbox already checked.
			checkBox.setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return layout;
	}

}

/*
 * Fills a list with one row per entry across three parallel string lists: a name, a sync count and
 * a last-sync date. The name list sets the row count, so the other two lists need at least as many
 * entries, or getView throws at that position.
 */
package com.dratevan.android.cms.commons.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> nameList, lastSyncDateList, syncCountList;

	public ListItemAdapter(Context context, ArrayList<String> nameList, ArrayList<String> syncCountList, ArrayList<String> lastSyncDateList) {
		this.context = context;
		this.nameList = nameList;
		this.syncCountList = syncCountList;
		this.lastSyncDateList = lastSyncDateList;
	}

	@Override
	public int getCount() {
		// A null name list gives an empty list instead of an error.
		return nameList != null ? nameList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the row root's own layout parameters are not applied; each
		// call builds a new row.
		View listItem = inflater.inflate(R.layout.list_item, null);

		TextView nameTextView = (TextView) listItem.findViewById(R.id.textView1);
		TextView syncCountTextView = (TextView) listItem.findViewById(R.id.textView2);
		TextView lastSyncDateTextView = (TextView) listItem.findViewById(R.id.textView3);

		nameTextView.setText(nameList.get(position));
		// Leading spaces push the count to the right inside its text view.
		syncCountTextView.setText("         " + syncCountList.get(position));
		lastSyncDateTextView.setText(lastSyncDateList.get(position));

		return listItem;
	}

}

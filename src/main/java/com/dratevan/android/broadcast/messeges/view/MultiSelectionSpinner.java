/*
 * The adapter always holds a single entry, the text of the chosen items, so the spinner shows the
 * whole selection instead of one pick. performClick replaces the usual dropdown with a
 * multi-choice dialog over items and the selection array. Each tick in that dialog updates the
 * array and rebuilds the text. setItems clears every choice, and the dialog is empty until it has
 * been called.
 */
package com.dratevan.android.broadcast.messeges.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner choosing several items: a click opens a multi-choice dialog, and the chosen items show
 * joined by ", ".
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

	private String[] items = new String[0];
	private boolean[] selection = new boolean[0];
	private final ArrayAdapter<String> adapter;

	public MultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		super.setAdapter(adapter);
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// The dialog writes into the array it was given, so which is an index into items.
		selection[which] = isChecked;
		showSelection();
	}

	@Override
	public boolean performClick() {
		new AlertDialog.Builder(getContext())
				.setMultiChoiceItems(items, selection, this)
				.setPositiveButton(android.R.string.ok, null)
				.show();
		return true;
	}

	public void setItems(String[] items) {
		this.items = items;
		// A fresh array of the same length keeps items and selection aligned, which onClick and
		// showSelection rely on.
		selection = new boolean[items.length];
		showSelection();
	}

	public List<Integer> getSelectedIndicies() {
		ArrayList<Integer> selected = new ArrayList<Integer>();
		for (int i = 0; i < selection.length; i++) {
			if (selection[i]) {
				selected.add(i);
			}
		}
		return selected;
	}

	private void showSelection() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (selection[i]) {
				if (text.length() > 0) {
					text.append(", ");
				}
				text.append(items[i]);
			}
		}
		// Replacing the single entry and selecting position 0 makes the spinner show the joined
		// text. For example, items A, B, C with A and C ticked show "A, C"; with nothing ticked
		// the entry is empty.
		adapter.clear();
		adapter.add(text.toString());
		setSelection(0);
	}
}

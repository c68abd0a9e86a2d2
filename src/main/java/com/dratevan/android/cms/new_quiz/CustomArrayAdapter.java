/*
 * Renders quiz options as CheckedTextView rows. Options with a positive weightage are coloured
 * green, and options the user selected that are not correct are coloured red. The option strings,
 * the weightages in answerJsonArray and the Boolean selections in list are matched by index.
 */
package com.dratevan.android.cms.new_quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import org.json.me.JSONArray;

public class CustomArrayAdapter  extends ArrayAdapter{

	private String[] array;
	private int id;
	private Context context;
	private JSONArray answerJsonArray;
	private ArrayList list;
	
	/**
	 * The superclass gets no items, so getCount supplies the row count from array; answerJsonArray
	 * must have at least as many entries as array.
	 */
	public CustomArrayAdapter(Context context, int textViewResourceId,String[] array,JSONArray answerJsonArray,ArrayList list) { 
	  super(context, textViewResourceId);
	  this.array=array;
	  this.id=textViewResourceId;
	  this.context = context;
	  this.answerJsonArray = answerJsonArray;
	  this.list = list;
	}
 
	 @Override
	 public int getCount() {
	  return array.length;
	 }
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  CheckedTextView vText = null;
	  try {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(id, parent, false);
		// The row layout must contain a CheckedTextView with the id android.R.id.text1.
		vText = (CheckedTextView) row.findViewById(android.R.id.text1);  
		vText.setText(array[position]);

		boolean flag = false;
		// a positive weightage marks the correct option
		if(Integer.parseInt(answerJsonArray.get(position).toString()) > 0){
			vText.setBackgroundColor(this.context.getResources().getColor(android.R.color.holo_green_light));
		}else{
			// A null or short list leaves the extra rows uncoloured rather than failing.
			if (list != null && position < list.size()){
			   flag = (Boolean) list.get(position);
			   if(flag)
				   vText.setBackgroundColor(this.context.getResources().getColor(android.R.color.holo_red_light));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	  
	  return vText;
	 }
}

package com.dratevan.android.cms.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView of the video screens (layout id video).
 */
public class CustomVideoView extends VideoView {

	/**
	 * The two-argument constructor is the one layout inflation calls.
	 */
	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Shows a quiz result from intent extras. A survey gets a thank-you line; otherwise the score
 * appears as "totalMarks / outOfMarks", e.g. "7 / 10". The view-answers button is shown only when
 * attemptType is "single", ignoring case, and tapping it just closes this screen.
 */
package com.dratevan.android.cms.new_quiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;

public class QuizReportFragment extends Activity{


	private TextView marksTextView;
	private Button viewAnsButton;
	private TextView textView1;
	int totalMarks;
	int outOfMarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Missing marks default to 0, so the display reads "0 / 0".
			totalMarks = getIntent().getIntExtra("totalMarks", 0);
			outOfMarks = getIntent().getIntExtra("outOfMarks", 0);
			setContentView(R.layout.quiz_report_fragment);

			marksTextView = (TextView) findViewById(R.id.marksTextView);
			textView1= (TextView) findViewById(R.id.textView1);
			viewAnsButton = (Button) findViewById(R.id.viewAnsButton);
			viewAnsButton.setVisibility(View.INVISIBLE);
			if (getIntent().getBooleanExtra("isSurvey",false)){
				marksTextView.setText("Thank you for your response.");
				textView1.setVisibility(View.INVISIBLE);
			}else{
				marksTextView.setText(totalMarks+" / "+ outOfMarks);
				// For a non-survey, a missing attemptType causes an exception that is caught,
				// skipping the listener set-up below.
				if (getIntent().getStringExtra("attemptType").equalsIgnoreCase("single")){
					viewAnsButton.setVisibility(View.VISIBLE);
				}
			}
				// finish returns to the previous screen; the button is visible only in the
				// single-attempt case.
				viewAnsButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



}

/*
 * Runs a quiz or survey stored in the local database, showing one question at a time and recording
 * an answer for each zero-based question index. prerequisite loads the quiz JSON into a QuizPOJO
 * and reads its settings, initView wires the buttons and shows the first question, and an optional
 * CountDownTimer opens the time-up dialog when it expires. quizPOJO acts as a cursor:
 * setContentItem switches it to one question, after which its question, options, answer and type
 * getters all read that item. On finish, calculateAndFinish scores the stored answers and saves a
 * submission record. For single-attempt content the screen then reopens in read-only viewing mode.
 */
package com.dratevan.android.cms.new_quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.image_download.ImageLoader;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.account_sync.SyncUtils;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class QuizSurveyFragment extends Activity {

	private TextView questionTextView;
	private Button previousButton;
	private Button nextButton;
	private TextView questionNumberTextView;
	private ListView optionsListView;

	/**
	 * Starts at -1 in initView so that the increment in onNextButtonClick lands on question 0.
	 */
	private int currentQuestion = 0;
	/**
	 * Keyed by question index. Choice questions store one Boolean per option row, and text
	 * questions store a one-element list holding the typed String, so the map uses the raw
	 * ArrayList type.
	 */
	private HashMap<Integer, ArrayList> answersHashMap = new HashMap<Integer, ArrayList>();
	/**
	 * Holds only text answers. calculateAndFinish treats a question as text exactly when its index
	 * is a key here.
	 */
	private HashMap<Integer, ArrayList> editTextHashMap = new HashMap<Integer, ArrayList>();

	/**
	 * Adapter of the most recent choice question; it stays null until a choice question has been
	 * shown, and the navigation code checks it before storing answers.
	 */
	private BaseAdapter arrayAdapter;

	/**
	 * Reparsed from quizData in calculateAndFinish; between navigations it points at whichever
	 * question getCurrentQuizData last selected.
	 */
	private QuizPOJO quizPOJO;
	private Vector<String> contentItemsVector;
	private int totalQuestions;
	private boolean isSurvey = false;
	private int totalMarks = 0;
	private int outOfMarks = 0;
	/**
	 * Set after a single-attempt submission; adapters become read-only and navigation stops
	 * storing answers.
	 */
	private boolean isViewing = false;
	private String contentId;
	private String contentType;
	private ISyncPersistenceService persistenceService;
	private String quizData;
	private ISyncPersistenceService defaultSyncPersistenceService;
	private TextView remainingTimeTextView;
	/**
	 * Seconds as text; "0" (also used when the quiz gives an empty value) means no timer.
	 */
	private String totalTime;
	private CountDownTimer myCountDown;
	private TextView totalTimeTextView;
	private String attemptType;
	/**
	 * Seconds as text, compared against the whole seconds left on each tick.
	 */
	private String warningTime;
	private EditText surveyEditText;
	private String frm;
	private ImageView imageView_new_image;
	private ImageLoader imageLoader;
	boolean isImageFitToScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.quiz_survey_fragment);
			frm = getIntent().getStringExtra("from");

			imageLoader = new ImageLoader(QuizSurveyFragment.this);
			DratevanLogger.info("in QuizSurveyFragment");
			prerequisite();
			initView();

			defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(QuizSurveyFragment.this);

			remainingTimeTextView = (TextView) findViewById(R.id.remainingTimeTextView);
			remainingTimeTextView.setVisibility(View.GONE);
			// Example: totalTime "90" starts a 90000 ms timer that ticks every 1000 ms.
			if (!totalTime.equals("0")) {
				remainingTimeTextView.setVisibility(View.VISIBLE);
				myCountDown = new CountDownTimer(Integer.parseInt(totalTime) * 1000, 1000) {

					public void onTick(long millisUntilFinished) {

						System.out.println("onTick " + millisUntilFinished);
						// Splits the remaining time by subtracting larger units: 3725000 ms gives
						// 1 hour, 62 - 60 = 2 minutes, 3725 - 3720 = 5 seconds, shown as "
						// 01:02:05".
						totalTimeTextView.setText(" " + String.format("%02d:%02d:%02d",

						// converting milliseconds to hours

						TimeUnit.MILLISECONDS.toHours(millisUntilFinished)

						,

						// converting milliseconds to minutes

						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -

						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),

						// converting milliseconds to seconds

						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -

						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)

						)));

						// Integer division floors, so a tick at 29999 ms counts as 29 seconds. The
						// colour change and toast happen only on a tick whose floored value equals
						// warningTime exactly.
						if (Integer.parseInt(warningTime) == (millisUntilFinished / 1000)) {
							totalTimeTextView.setTextColor(getResources().getColor(R.color.red));
							Toast.makeText(QuizSurveyFragment.this,
									"Only " + Integer.parseInt(warningTime) + " secs remaining", Toast.LENGTH_LONG)
									.show();
						}

					}

					public void onFinish() {
						try {
							// Saves what is on screen first, since scoring reads only
							// answersHashMap.
							storeCurrentSelectedOptions();
							timesUp();
							myCountDown.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				};
				myCountDown.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		try {
			getAllViews();
			contentItemsVector = quizPOJO.getContentItems();
			// onNextButtonClick increments before displaying, so -1 makes it show question 0.
			// Calling initView again after submission restarts from the first question.
			currentQuestion = -1;
			onNextButtonClick();

			previousButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.next_button));
					// On the first question, Previous only hides itself and does not navigate.
					if (currentQuestion == 0) {
						previousButton.setVisibility(View.INVISIBLE);
					} else {
						try {

							// Stores only when a list or text box is showing something to save and
							// the screen is not in viewing mode.
							if ((arrayAdapter != null || surveyEditText.getVisibility() == View.VISIBLE)
									&& !isViewing) {
								storeCurrentSelectedOptions();
							}
							currentQuestion--;
							String[] arr = getCurrentQuizData();

							// The type is read after getCurrentQuizData, because that call moves
							// quizPOJO to the question now shown.
							if (quizPOJO.getQuestionType().equals("SINGLE")) {
								setSingleOptionAdapter(arr);
							} else if (quizPOJO.getQuestionType().equals("MULTIPLE")) {
								setMultipleOptionAdapter(arr);
							} else if (quizPOJO.getQuestionType().equals("TEXT")) {
								setEditTextAdapter();
							}
							// Example: with answers stored for indexes 0, 1 and 2 (size 3),
							// returning to index 1 passes 3 >= 2 and restores that question's
							// answer.
							if (answersHashMap.size() != 0 && answersHashMap.size() >= currentQuestion + 1) {
								setSelectedOptions();
								arrayAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});

			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onNextButtonClick();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getAllViews() {
		questionTextView = (TextView) findViewById(R.id.questionTextView);
		questionNumberTextView = (TextView) findViewById(R.id.questionNumberTextView);
		optionsListView = (ListView) findViewById(R.id.optionsListView);
		previousButton = (Button) findViewById(R.id.previousButton);
		nextButton = (Button) findViewById(R.id.nextButton);
		surveyEditText = (EditText) findViewById(R.id.surveyEditText);
		totalTimeTextView = (TextView) findViewById(R.id.totalTimeTextView);
		surveyEditText.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		previousButton.setVisibility(View.INVISIBLE);
		imageView_new_image= (ImageView) findViewById(R.id.imageView_new_image);
	}

	private void onNextButtonClick() {
		DratevanLogger.info("totalQuestions--> "+ totalQuestions);
		DratevanLogger.info("currentQuestion--> "+ currentQuestion);

		// The button shows the finish image one question early, because the next press reaches the
		// last question. With 5 questions this happens at index 3.
		if(currentQuestion == totalQuestions-2){
			nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.finish_button));
			}

		// On the last index, Next acts as finish: while answering it stores the last answer and
		// asks for confirmation, and in viewing mode it closes the screen.
		if (currentQuestion == totalQuestions - 1) {
			
			

			try {
				nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.finish_button));
				if (!isViewing) {
					storeCurrentSelectedOptions();
					clickedOnFinish();
				} else {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				// Same store-then-move order as Previous, so the answer is saved under the index
				// being left.
				if ((arrayAdapter != null || surveyEditText.getVisibility() == View.VISIBLE) && !isViewing) {
					storeCurrentSelectedOptions();
				}
				currentQuestion++;
				// getAllViews hides both buttons, and they appear once the first question is
				// shown.
				previousButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
				String[] arr = getCurrentQuizData();

				if (quizPOJO.getQuestionType().equals("SINGLE")) {
					setSingleOptionAdapter(arr);
				} else if (quizPOJO.getQuestionType().equals("MULTIPLE")) {
					setMultipleOptionAdapter(arr);
				} else if (quizPOJO.getQuestionType().equals("TEXT")) {
					setEditTextAdapter();
				}
				// Restores a stored answer when the map is large enough to hold one for the new
				// index.
				if (answersHashMap.size() != 0 && answersHashMap.size() >= currentQuestion + 1) {
					setSelectedOptions();
					arrayAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Passes the score, survey flag and attempt type to QuizReportFragment. Content with attempt
	 * types other than "single" closes this screen. Single-attempt content reruns initView in
	 * viewing mode and hides the timer, so the user can review the answers after the report.
	 */
	private void sendToQuizReportActivity(int totalMarks, int outOfMarks) {
		SyncUtils.triggerRefresh();
		Intent intent = new Intent(QuizSurveyFragment.this, QuizReportFragment.class);
		intent.putExtra("totalMarks", totalMarks);
		intent.putExtra("outOfMarks", outOfMarks);
		intent.putExtra("isSurvey", isSurvey);
		intent.putExtra("attemptType", attemptType);

		if (!attemptType.equals("single")) {
			finish();
		} else {
			isViewing = true;
			// Reruns initView with isViewing set, which resets to the first question and builds
			// read-only adapters.
			initView();
			nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.next_button));
			remainingTimeTextView.setVisibility(View.INVISIBLE);
			totalTimeTextView.setVisibility(View.INVISIBLE);
		}
		startActivity(intent);
	}

	/**
	 * While answering, a plain ArrayAdapter lets the user check any rows. In viewing mode,
	 * CustomArrayAdapter gets the question's answer array and the stored selections, and the list
	 * is disabled so they cannot change.
	 */
	private void setMultipleOptionAdapter(String arr[]) {
		surveyEditText.setVisibility(View.INVISIBLE);
		optionsListView.setVisibility(View.VISIBLE);
		optionsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		if (!isViewing) {
			arrayAdapter = new ArrayAdapter<String>(QuizSurveyFragment.this, R.layout.multiple_choice, arr);
		} else {
			arrayAdapter = new CustomArrayAdapter(QuizSurveyFragment.this, R.layout.multiple_choice, arr,
					quizPOJO.getAnswer(), answersHashMap.get(currentQuestion));
			optionsListView.setClickable(false);
			optionsListView.setEnabled(false);
		}
		optionsListView.setAdapter(arrayAdapter);
	}

	/**
	 * Same as the multiple-choice version, but the list allows only one checked row.
	 */
	private void setSingleOptionAdapter(String arr[]) {
		surveyEditText.setVisibility(View.INVISIBLE);
		optionsListView.setVisibility(View.VISIBLE);
		optionsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (!isViewing) {
			arrayAdapter = new ArrayAdapter<String>(QuizSurveyFragment.this, R.layout.single_choice, arr);
		} else {
			arrayAdapter = new CustomArrayAdapter(this, R.layout.single_choice, arr, quizPOJO.getAnswer(),
					answersHashMap.get(currentQuestion));
			optionsListView.setClickable(false);
			optionsListView.setEnabled(false);
		}

		optionsListView.setAdapter(arrayAdapter);
	}

	/**
	 * Text questions keep the previous arrayAdapter value, which the navigation checks still see
	 * as non-null.
	 */
	private void setEditTextAdapter() {
		optionsListView.setVisibility(View.INVISIBLE);
		surveyEditText.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves quizPOJO to currentQuestion, fills the one-based number and the question text, shows
	 * or hides the image, and returns the option strings for the adapters. getString can throw
	 * JSONException to the caller.
	 */
	private String[] getCurrentQuizData() throws JSONException {
		quizPOJO.setContentItem(contentItemsVector.get(currentQuestion));

		questionNumberTextView.setText((currentQuestion + 1) + ". ");

		questionTextView.setText(quizPOJO.getQuestion());
		
		String url = quizPOJO.getImageUrl();
		// The image shows only for a non-empty URL, which is appended to
		// Constants.IMAGE_DOWNLOAD_URL; otherwise the view is removed from layout with GONE.
		if(!"".equals(url) && url!=null){
		if (url != null) {
			imageView_new_image.setVisibility(View.VISIBLE);
			String download_url = Constants.IMAGE_DOWNLOAD_URL.concat(url);
			DratevanLogger.info("url is--->> "+download_url);
			imageLoader.DisplayImage(download_url, imageView_new_image);
		}
		}else{
			DratevanLogger.info("url is empty");
			imageView_new_image.setVisibility(View.GONE);
		}

		String arr[] = new String[quizPOJO.getOptions().length()];

		for (int i = 0; i < quizPOJO.getOptions().length(); i++) {
			arr[i] = quizPOJO.getOptions().getString(i);
		}

		return arr;
	}

	/**
	 * Reads the content id and type from the intent and loads the quiz JSON for "quiz" or "survey"
	 * types. An exception here is printed and swallowed, so later fields such as totalTime or
	 * totalQuestions may be left unset.
	 */
	private void prerequisite() {

		try {
			contentId = getIntent().getStringExtra("contentid");
			contentType = getIntent().getStringExtra("contenttype");

			if (contentType.equals("survey")) {
				isSurvey = true;
			}

			persistenceService = DefaultSyncPersistenceService.getPersistenceService(QuizSurveyFragment.this);

			if (contentType.equals("quiz") || contentType.equals("survey")) {

				quizData = persistenceService.getQuizContentsFromDB(contentId);
				DratevanLogger.info("quizData in QuizSurveyFragment printing-->> "+ quizData);

			}

			quizPOJO = new QuizPOJO(quizData);

			totalTime = quizPOJO.getTotalTime();
			if (totalTime.equals("")) {
        
				totalTime = "0";

			}
			DratevanLogger.error("QuizSurveyFragment","totalTime-"+totalTime);
			attemptType = quizPOJO.getAttemptType();
			warningTime = quizPOJO.getWarningTime();

			System.out.println("attemptType " + totalTime + "--" + warningTime);
			// finish only asks the activity to close, so the rest of this method and onCreate
			// still run after the refusal toast.
			if (attemptType.equals("single")) {
				if (!persistenceService.checkUnreadStatusOfContent(contentId, null)) {
					finish();
					if (isSurvey) {
						Toast.makeText(QuizSurveyFragment.this, "You can not attempt this survey again.",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(QuizSurveyFragment.this, "You can not attempt this quiz again.",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			ContentReadUnreadStatus contentReadStatus = ContentReadUnreadStatus.getInstance(QuizSurveyFragment.this);
			// The content is recorded as read as soon as the quiz opens, before any answer is
			// given.
			contentReadStatus.addToReadstatusTable(contentId, null);
			// The question count drives the finish checks in onNextButtonClick.
			totalQuestions = quizPOJO.getContentItems().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the storage format by which view is visible, so it must run while the current
	 * question is still displayed.
	 */
	private void storeCurrentSelectedOptions() {

		if (optionsListView.getVisibility() == View.VISIBLE) {
			int choiceCount = optionsListView.getCount();
			ArrayList<Boolean> tempList = new ArrayList<Boolean>();

			// SparseBooleanArray.get returns false for rows never touched. Example: 4 options with
			// row 2 checked store [false, false, true, false].
			SparseBooleanArray sparseBooleanArray = optionsListView.getCheckedItemPositions();

			for (int i = 0; i < choiceCount; i++) {
				tempList.add(sparseBooleanArray.get(i));
			}
			answersHashMap.put(currentQuestion, tempList);
		} else {
			System.out.println("in getting test " + surveyEditText.getText().toString());
			ArrayList<String> editTextAnswers = new ArrayList<String>();
			editTextAnswers.add(surveyEditText.getText().toString());
			System.out.println("asd " + answersHashMap);
			answersHashMap.put(currentQuestion, editTextAnswers);
			editTextHashMap.put(currentQuestion, editTextAnswers);
			// Clears the box so the next text question starts empty; the answer is restored from
			// the map when navigating back.
			surveyEditText.setText("");
		}

		System.out.println("storeCurrentSelectedOptions " + answersHashMap);
	}

	// set selected options on previous next button
	private void setSelectedOptions() {

		// Reverses storeCurrentSelectedOptions, using the same visibility test. The stored list
		// must therefore be Booleans for a visible list or a String for the text box.
		ArrayList storedAnswers = answersHashMap.get(currentQuestion);
		if (optionsListView.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < storedAnswers.size(); i++) {
				boolean b = (Boolean) storedAnswers.get(i);
				optionsListView.setItemChecked(i, b);

			}
		} else {
			surveyEditText.setText(storedAnswers.get(0).toString());
		}

	}

	/**
	 * Walks every question by index. The answer array gives each option's mark as a number in
	 * text. A selected option adds its mark to totalMarks and its text to the result, and every
	 * positive mark adds to outOfMarks whether selected or not. Example: marks ["0","2","0","3"]
	 * with selection [false,true,false,false] add 2 to totalMarks and 5 to outOfMarks.
	 */
	private void calculateAndFinish() {

		totalMarks = 0;
		outOfMarks = 0;

		try {

			// Rebuilds the POJO from the saved JSON so the loop starts from a fresh object rather
			// than the one navigation moved around.
			quizPOJO = new QuizPOJO(quizData);
			contentItemsVector = quizPOJO.getContentItems();

			JSONObject submitObj = new JSONObject();

			JSONObject resultJson = new JSONObject();
			for (int i = 0; i < contentItemsVector.size(); i++) {

				quizPOJO.setContentItem(contentItemsVector.get(i));

				JSONArray answerJsonArray = quizPOJO.getAnswer();
				System.out.println("answerJsonArray " + answerJsonArray);
				JSONArray optionsJsonArray = quizPOJO.getOptions();

				ArrayList<Boolean> selectedOptionsList = answersHashMap.get(i);
				System.out.println("calculateAndFinish " + selectedOptionsList);

				JSONArray ansJsonArray = new JSONArray();
				for (int j = 0; j < optionsJsonArray.length(); j++) {
					// A question with no stored entry adds nothing to totalMarks but still counts
					// toward outOfMarks, and its result array stays empty.
					if (selectedOptionsList != null && !editTextHashMap.containsKey(i)) {
						if (selectedOptionsList.get(j)) {
							totalMarks = totalMarks + Integer.parseInt(answerJsonArray.get(j).toString());
							ansJsonArray.put(optionsJsonArray.get(j).toString());
						}
					}
					if (Integer.parseInt(answerJsonArray.get(j).toString()) > 0) {
						outOfMarks = outOfMarks + Integer.parseInt(answerJsonArray.get(j).toString());
					}

				}
				// Text answers are added as strings and carry no marks.
				if (editTextHashMap.containsKey(i)) {
					ArrayList<String> selectedOptionsEditTextList = editTextHashMap.get(i);

					for (String string : selectedOptionsEditTextList) {
						ansJsonArray.put(string);
					}
				}
				// Each question's chosen option texts or typed text go under its question id.
				resultJson.put("" + quizPOJO.getQuestionID(), ansJsonArray);

			}

			submitObj.put("quizId", quizPOJO.getQuizId());
			submitObj.put("result", resultJson);
			submitObj.put("marks_obtained", "" + totalMarks);
			// Saved under "quiz_report", with the marks stored as text.
			defaultSyncPersistenceService.addSubmitDataToDB("quiz_report", submitObj.toString());
			DratevanLogger.debug("********quiz****** " + submitObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirms submission. Yes scores, stops the timer and moves to the report, while No only
	 * closes the dialog and leaves the user on the last question. Because the dialog is not
	 * cancelable, one of the buttons must be pressed.
	 */
	private void clickedOnFinish() {
		CustomAlertDialog alertDialog = new CustomAlertDialog(this, new OnCustomAlertDialogClickListener() {

			@Override
			public void positiveButtonOnClick(Context context) {
				calculateAndFinish();
				if (myCountDown != null) {
					myCountDown.cancel();
				}
				sendToQuizReportActivity(totalMarks, outOfMarks);
			}

			@Override
			public void negativeButtonOnClick(Context context) {

			}
		});
		alertDialog.setTitle("Alert !!!");
		alertDialog.changeIcon(R.drawable.warning);
		alertDialog.setMessage("Are you sure you want to submit your response?");
		alertDialog.setCancelable(false);
		alertDialog.displayDialog(true, "Yes", true, "No");

	}

	/**
	 * Shown from the timer's onFinish with only an Ok button, so the stored answers are always
	 * scored and submitted.
	 */
	private void timesUp() {
		CustomAlertDialog alertDialog = new CustomAlertDialog(this, new OnCustomAlertDialogClickListener() {

			@Override
			public void positiveButtonOnClick(Context context) {
				calculateAndFinish();
				sendToQuizReportActivity(totalMarks, outOfMarks);
			}

			@Override
			public void negativeButtonOnClick(Context context) {

			}
		});
		alertDialog.setTitle("Alert !!!");
		alertDialog.changeIcon(R.drawable.warning);
		alertDialog.setMessage("Times Up !!!");
		alertDialog.setCancelable(false);
		alertDialog.displayDialog(true, "Ok", false, null);

	}

	/**
	 * Stops the timer so that onTick and onFinish do not run against a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (myCountDown != null) {
			myCountDown.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Only the back key is examined. When frm is "BaseActivity", it sets a cancelled result and
	 * starts BaseActivity before the default handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// frm comes from the "from" extra, which the details screen does not send. Back always
			// falls through to the default handling, which closes this screen.
			if ("ContentListFragment".equalsIgnoreCase(frm)) {
				DratevanLogger.info("frm value ContentListFragment ");
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				new ContentListFragment();

			}

			else if ("BaseActivity".equalsIgnoreCase(frm)) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				Intent intent1 = new Intent(QuizSurveyFragment.this, BaseActivity.class);
				startActivity(intent1);
			}
		}

		return super.onKeyDown(keyCode, event);

	}
}

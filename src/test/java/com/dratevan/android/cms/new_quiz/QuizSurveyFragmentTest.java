/*
 * setUp logs in, syncs, opens BaseActivity and picks the Training channel from the drawer so its
 * items fill channelContentList. open() taps an item by name and builds the quiz activity from the
 * intent it starts. choose(), submit() and report() pick options, confirm the final dialog and
 * open the result screen, and flatten a server report into one comparable string. The tests check
 * scoring, the timer warning and timeout, refusal of a second single attempt, the survey's thanks,
 * and the quiz_report records sent at the next sync.
 */
package com.dratevan.android.cms.new_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class QuizSurveyFragmentTest extends StandInTestCase {

	private BaseActivity base;

	@Before
	public void setUp() throws Exception {
		StandIn.loginAndSync(RuntimeEnvironment.getApplication());
		base = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ExpandableListView drawer = (ExpandableListView) base.findViewById(R.id.left_drawer);
		// The group is expanded first so its child rows exist. Position 3 is a flat index that
		// counts group header rows too.
		drawer.expandGroup(1);
		ShadowLooper.idleMainLooper();
		drawer.performItemClick(null, 3, 0);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the Training channel's item of that name and starts the screen it opens. */
	private QuizSurveyFragment open(String name) throws Exception {
		ListView list = (ListView) base.findViewById(R.id.channelContentList);
		// Every item whose JSON name matches is clicked. If none matches, no activity is started
		// and the build receives a null intent.
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(new JSONObject((String) list.getItemAtPosition(i)).getString("name"))) {
				list.performItemClick(null, i, 0);
			}
		}
		Intent intent = shadowOf(base).getNextStartedActivity();
		return Robolectric.buildActivity(QuizSurveyFragment.class, intent).setup().get();
	}

	private static void choose(QuizSurveyFragment quiz, int... options) {
		ListView list = (ListView) quiz.findViewById(R.id.optionsListView);
		for (int option : options) {
			// The real row view is passed so the click behaves as a tap on that row would. Giving
			// several options selects each one in turn.
			list.performItemClick(list.getAdapter().getView(option, null, list), option, 0);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Next on the last question, Yes (or Ok when time is up) in the dialog, and the report screen it starts. */
	private static QuizReportFragment submit(QuizSurveyFragment quiz, int button) {
		// With Yes, Next on the last question raises the confirmation dialog. With the time-up Ok,
		// that dialog is already showing, so only its button is clicked.
		if (button == R.id.yesButton) {
			quiz.findViewById(R.id.nextButton).performClick();
		}
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return Robolectric.buildActivity(QuizReportFragment.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
	}

	private static String report(JSONObject report) throws Exception {
		JSONObject result = report.getJSONObject("result");
		// Produces "quizId marks" followed by the answer arrays of questions 101, 102 and 103, for
		// example 1 1 ["Teal"]["Sofa","Car"]["Comfort"].
		return report.getString("quizId") + " " + report.getString("marks_obtained") + " " + result.get("101")
				+ result.get("102") + result.get("103");
	}

	@Test
	public void quizScoresAndItsReportReachesTheServerAtTheNextSync() throws Exception {
		QuizSurveyFragment quiz = open("Product Quiz");
		ImageView image = (ImageView) quiz.findViewById(R.id.imageView_new_image);
		// Waits up to 100 rounds for the question image to load.
		StandIn.waitFor(100, () -> image.getDrawable() != null);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		// Advancing 90 s brings the 30-second warning toast. The second attempt shows the timer
		// expiring by 120 s.
		ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
		assertEquals("Only 30 secs remaining", ShadowToast.getTextOfLatestToast());
		choose(quiz, 0);
		quiz.findViewById(R.id.nextButton).performClick();
		// The number view and the question view are concatenated, so the number includes its ". "
		// separator.
		assertEquals("2. Which products are in the spring range?", text(quiz, R.id.questionNumberTextView) + text(quiz, R.id.questionTextView));
		choose(quiz, 0, 2);
		quiz.findViewById(R.id.nextButton).performClick();
		((EditText) quiz.findViewById(R.id.surveyEditText)).setText("Comfort");
		// Teal, Sofa and Car, and Comfort earn one mark out of three.
		assertEquals("1 / 3", text(submit(quiz, R.id.yesButton), R.id.marksTextView));

		// a second attempt left to the timer: "Times Up !!!" submits it with no answer
		quiz = open("Product Quiz");
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		assertEquals("Times Up !!!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.displayedText)).getText().toString());
		// A timed-out attempt with no answers scores 0 out of 3.
		assertEquals("0 / 3", text(submit(quiz, R.id.yesButtonOk), R.id.marksTextView));

		StandIn.sync(base);
		List<JSONObject> reports = server.received("quiz_report");
		assertEquals(2, reports.size());
		// Reports arrive in attempt order: the first holds the chosen and typed answers, and the
		// second holds empty arrays for every question.
		assertEquals("1 1 [\"Teal\"][\"Sofa\",\"Car\"][\"Comfort\"]", report(reports.get(0)));
		assertEquals("1 0 [][][]", report(reports.get(1)));
	}

	@Test
	public void singleAttemptQuizIsRefusedTheSecondTimeAndASurveyThanks() throws Exception {
		// a mark that is no whole number, and a text question that carries an option
		server.putRecord("quiz", new JSONObject("{'id':'3','content_id':'24','name':'Safety Check','totalTime':'','attemptType':'single',"
				+ "'warningTime':'0','content_items':[{'questionId':'301','question':'Where?','question_type':'SINGLE','imageUrl':'',"
				+ "'options':[{'option':'At reception','weightage':'1'},{'option':'In the car park','weightage':'0.5'}]}]}"));
		server.putRecord("quiz", new JSONObject("{'id':'2','content_id':'23','name':'Customer Survey','totalTime':'','attemptType':'single',"
				+ "'warningTime':'0','content_items':[{'questionId':'201','question':'How?','question_type':'SINGLE','imageUrl':'',"
				+ "'options':[{'option':'Walk in','weightage':'0'},{'option':'Online','weightage':'0'}]},{'questionId':'202',"
				+ "'question':'What?','question_type':'TEXT','imageUrl':'','options':[{'option':'Other','weightage':'0'}]}]}"));
		StandIn.sync(base);
		QuizSurveyFragment quiz = open("Safety Check");
		choose(quiz, 0);
		QuizReportFragment report = submit(quiz, R.id.yesButton);
		assertEquals("1 / 1", text(report, R.id.marksTextView));
		assertEquals(View.VISIBLE, report.findViewById(R.id.viewAnsButton).getVisibility());
		ListView review = (ListView) quiz.findViewById(R.id.optionsListView);
		// After submitting, the quiz screen stays open in review mode: the options list is swapped
		// for a CustomArrayAdapter and disabled.
		assertTrue(review.getAdapter() instanceof CustomArrayAdapter && !review.isEnabled() && !quiz.isFinishing());
		assertEquals("In the car park", ((TextView) review.getAdapter().getView(1, null, review)).getText().toString());
		// Reopening a single-attempt quiz finishes it at once and shows the refusal toast.
		assertTrue(open("Safety Check").isFinishing());
		assertEquals("You can not attempt this quiz again.", ShadowToast.getTextOfLatestToast());

		QuizSurveyFragment survey = open("Customer Survey");
		choose(survey, 1);
		survey.findViewById(R.id.nextButton).performClick();
		((EditText) survey.findViewById(R.id.surveyEditText)).setText("Delivery");
		// A survey shows thanks instead of marks, and its text question is reported as the typed
		// text alone, ["Delivery"], not its option.
		assertEquals("Thank you for your response.", text(submit(survey, R.id.yesButton), R.id.marksTextView));
		StandIn.sync(base);
		List<JSONObject> reports = server.received("quiz_report");
		assertEquals("[\"Delivery\"]", reports.get(reports.size() - 1).getJSONObject("result").get("202").toString());
		assertTrue(open("Customer Survey").isFinishing());
		assertEquals("You can not attempt this survey again.", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Wraps one quiz's JSON. Quiz-level fields are read through the shared JSONParser instance set in
 * the constructor. Per-question fields come from contentItemJson, which setContentItem fills. The
 * question getters read whichever item was last passed to setContentItem. Because the parser is
 * shared, any later setJson elsewhere changes what the quiz-level getters return.
 */
package com.dratevan.android.cms.new_quiz;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.component.json.parser.JSONParser;

import java.util.Vector;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class QuizPOJO {

	private JSONParser jsonParser = null;
	private String quizData = null;
	private JSONObject contentItemJson = null;

	public QuizPOJO(String quizData) {
		this.quizData = quizData;
		this.jsonParser = JSONParser.getInstance();
		this.jsonParser.setJson(quizData);
		DratevanLogger.info("quizData is printing-->> "+quizData);

	}

	public String getImageUrl() {
		String image_url = null;
		try {
		 // Reads from the current content item; a JSON error is printed and null is returned.
		 image_url = this.contentItemJson.getString("imageUrl");
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return image_url;
	}
	
	
	

	public String getQuizId() {
		return this.jsonParser.getValue("id");
	}

	public String getQuizCode() {
		return this.jsonParser.getValue("code");
	}

	public String getQuizContentId() {
		return this.jsonParser.getValue("content_id");
	}

	public String getQuizDescription() {
		return this.jsonParser.getValue("description");
	}

	public String getQuizName() {
		return this.jsonParser.getValue("name");
	}
	
	public String getTotalTime() {
		return this.jsonParser.getValue("totalTime");
	}
	
	public String getAttemptType() {
		return this.jsonParser.getValue("attemptType");
	}
	
	public String getWarningTime() {
		return this.jsonParser.getValue("warningTime");
	}

	/**
	 * Returns the items as strings, the same form that setContentItem accepts.
	 */
	public Vector<String> getContentItems() {

		return this.jsonParser.getArray("content_items");
	}

	/**
	 * A parse failure is printed and the previously set item is kept.
	 */
	public void setContentItem(String contentItemJson) {
		try {
			this.contentItemJson = new JSONObject(contentItemJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getQuestion() {
		String question = null;
		try {
			question = this.contentItemJson.getString("question");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return question;
	}

	/**
	 * Collects the "option" value of each entry in order; any failure makes the method return null
	 * instead of a partial list.
	 */
	public JSONArray getOptions() {

		try {
			JSONArray optionsArray = new JSONArray();
			JSONArray optionsList = this.contentItemJson.getJSONArray("options");
			Object option;
			for (int i = 0; i < optionsList.length(); i++) {
				option = optionsList.getJSONObject(i).get("option");
				optionsArray.add(option);
			}
			return optionsArray;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Builds the "weightage" values in the same order as getOptions, so index i matches option i,
	 * as CustomArrayAdapter expects.
	 */
	public JSONArray getAnswer() {
		try {
			JSONArray answerArray = new JSONArray();
			JSONArray optionsList = this.contentItemJson.getJSONArray("options");
			for (int i = 0; i < optionsList.length(); i++) {
				Object answer = optionsList.getJSONObject(i).get("weightage");
				answerArray.add(answer);
			}
			return answerArray;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;

	}
	
	public String getQuestionType() {
		String questionType = null;
		try {

			questionType = this.contentItemJson.getString("question_type");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionType;
	}
	
	public String getQuestionID(){
		String questionID = null;
		try {

			questionID = this.contentItemJson.getString("questionId");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionID;
	}

}

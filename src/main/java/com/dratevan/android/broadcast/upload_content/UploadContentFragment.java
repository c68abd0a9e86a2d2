/*
 * Shows a form for uploading one media file with a name, tag, description, type, expiry, target
 * channels and an optional scheduled play date and time, then sends it as a multipart request.
 * onCreateView wires the widgets and fills the assign spinner from user_channel_rights rows
 * matched against "general" category rows, keeping names and ids in two parallel lists. A picked
 * or captured file reaches filePath through onActivityResult and setButtonText, while the date and
 * time dialogs write the play and expiry fields. Upload runs only after validateFields passes;
 * SendHttpRequestTask then reads those fields and, on a success reply, stores the returned content
 * row, copies the file into app storage and pops the fragment.
 */
package com.dratevan.android.broadcast.upload_content;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.broadcast.messeges.view.MultiSelectionSpinner;
import com.dratevan.android.cms.commons.view.AttachmentSend;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.fragments.ChatGroupMessageFragment;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.cms.utils.HttpClient;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.Clause;
import com.dratevan.android.db.component.QueryItem;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.android.db.component.SearchCondition;
import com.dratevan.cms.client.IParser;
import com.dratevan.cms.client.Parser;
import com.dratevan.cms.client.Response;
import com.dratevan.component.json.parser.JSONParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.me.JSONObject;

/**
 * Upload Content Fragment will be used to uload media content. Upload Content
 * Fragment has an interface to choose file and upload.
 */
public class UploadContentFragment extends Fragment implements View.OnClickListener, AttachmentSend {
	
	/**
	 * Parsed form of the server reply, set at the end of doInBackground.
	 */
	private Response response;
	/**
	 * Raw, trimmed server reply text; nulled before each picker or camera launch and returned from
	 * doInBackground as the task result.
	 */
	private String data;
	/**
	 * Path of the file the camera app is told to write to; read back when request code 1 returns.
	 */
	private String capturePath;
	private Spinner typeSpinner;
	private Button uploadButton;
	private Button openCameraButton;
	private Button chooseFileButton;
	private Button cancelButton;
	private SQLiteDatabaseManager databaseManager;
	private EditText nameEditText;
	private EditText tagEditText;
	private EditText descriptionEditText;
	private EditText expiryEditText;
	private EditText playDateEditText;
	private EditText playTimeEditText;
	private MultiSelectionSpinner assignSpinner;
	private RadioButton automaticRadioButton;
	private RadioButton manualRadioButton;
	private RadioGroup contentTimeRadioGroup;
	/**
	 * Milliseconds of the picked play day; the time of day inside it is the clock time when the
	 * day was picked, since the chosen play time is sent separately as text.
	 */
	private long playDate;
	private ImageButton img_Btn_Back;
	private LinearLayout playTimeRelativeLayout;
	private LinearLayout playDateRelativeLayout;
	private Button playDateSelectButton;
	private Button playTimeSelectButton;
	private Button expiryDateSelectButton;
	/**
	 * Full path of the chosen file; validated, uploaded and later copied into app storage.
	 */
	private String filePath;
	/**
	 * Expiry in milliseconds; 0 means unset, and validateFields then replaces it with now plus
	 * seven days.
	 */
	private long expiryDate;
	JSONObject attachmentMsgObject;
	public JSONObject dataJsonObject;
	private ArrayList<String> channelList;
	/**
	 * Kept index-aligned with idList: entry i in the assign spinner shows nameList[i] and uploads
	 * as idList[i].
	 */
	private ArrayList<String> nameList;
	private ArrayList<String> idList;
	/**
	 * Starts as a no-op listener; chooseAttachment and captureImageAttachament replace it with
	 * their argument, which onClick passes as this fragment.
	 */
	public AttachmentSend attachamentSend = new AttachmentSend() {
		@Override
		public void doAction(String name) {

		}
	};

	/**
	 * Play picker state: seeded with today in onCreateView and updated by each play-date pick, so
	 * the dialog reopens on the last pick.
	 */
	private int playYear;
	private int playMonth;
	private int playDay;
	/**
	 * Seed for the time picker; starts at creation time and keeps the last picked hour and minute.
	 */
	private int hourOfDay;
	private int minute;
	/**
	 * Snapshot of the creation day, used to reset year, month and day before a date dialog opens.
	 */
	private int currentDate;
	private int currentMonth;
	private int year;
	private int month;
	private int day;

	private int currentYear;

	/**
	 * <p>
	 * Creates the Upload Content Window view and define runtime layout
	 * behaviour or binding attributes
	 * </p>
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stays null, and null is returned, if an exception happens before the layout is inflated.
		View parentView = null;
		try {
			
			// Keeps this fragment instance, and so filePath and capturePath, across configuration
			// changes while a picker or camera activity is open.
			setRetainInstance(true);
			databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
			parentView = inflater.inflate(R.layout.upload_content_fragment, container, false);
			nameEditText = (EditText) parentView.findViewById(R.id.nameEditText);
			tagEditText = (EditText) parentView.findViewById(R.id.tagEditText);
			descriptionEditText = (EditText) parentView.findViewById(R.id.descriptionEditText);
			expiryEditText = (EditText) parentView.findViewById(R.id.expiryEditText);

			typeSpinner = (Spinner) parentView.findViewById(R.id.typeSpinner);
			assignSpinner = (MultiSelectionSpinner) parentView.findViewById(R.id.assignSpinner);
			chooseFileButton = (Button) parentView.findViewById(R.id.chooseFileButton);
			cancelButton = (Button) parentView.findViewById(R.id.cancelButton);
			uploadButton = (Button) parentView.findViewById(R.id.uploadButton);
			openCameraButton = (Button) parentView.findViewById(R.id.openCameraButton);
			img_Btn_Back = (ImageButton) parentView.findViewById(R.id.img_Btn_Back);
			// Hidden until the type spinner reports position 0.
			openCameraButton.setVisibility(View.INVISIBLE);
			contentTimeRadioGroup = (RadioGroup) parentView.findViewById(R.id.contentTimeRadioGroup);
			automaticRadioButton = (RadioButton) parentView.findViewById(R.id.automaticRadioButton);
			manualRadioButton = (RadioButton) parentView.findViewById(R.id.manualRadioButton);
			playDateEditText = (EditText) parentView.findViewById(R.id.playDateEditText);
			playTimeEditText = (EditText) parentView.findViewById(R.id.playTimeEditText);
			playDateRelativeLayout = (LinearLayout) parentView.findViewById(R.id.playDateRelativeLayout);
			playTimeRelativeLayout = (LinearLayout) parentView.findViewById(R.id.playTimeRelativeLayout);
			// Manual is the default mode, so the play date and time rows start hidden.
			playDateRelativeLayout.setVisibility(View.GONE);
			playTimeRelativeLayout.setVisibility(View.GONE);
			playDateSelectButton = (Button) parentView.findViewById(R.id.playDateSelectButton);
			playTimeSelectButton = (Button) parentView.findViewById(R.id.playTimeSelectButton);
			expiryDateSelectButton = (Button) parentView.findViewById(R.id.expiryDateSelectButton);
			// This runs before the radio listener is attached, so it fires no visibility change;
			// the rows are already hidden above.
			manualRadioButton.setChecked(true);

			cancelButton.setOnClickListener(this);
			uploadButton.setOnClickListener(this);
			chooseFileButton.setOnClickListener(this);
			playDateSelectButton.setOnClickListener(this);
			playTimeSelectButton.setOnClickListener(this);
			expiryDateSelectButton.setOnClickListener(this);
			openCameraButton.setOnClickListener(this);

			/**
			 * <p>
			 * Set the CheckButton as per user option.
			 * </p>
			 */
			automaticRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The listener fires on both checking and unchecking, so it reads the current
					// state to show or hide both play rows together.
					if (automaticRadioButton.isChecked()) {
						playDateRelativeLayout.setVisibility(View.VISIBLE);
						playTimeRelativeLayout.setVisibility(View.VISIBLE);
					} else {
						playDateRelativeLayout.setVisibility(View.GONE);
						playTimeRelativeLayout.setVisibility(View.GONE);
					}
				}
			});

			// Set Type Spinner and allow to choose type of content.
			typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Only the first entry of the type list allows camera capture; every other
					// entry hides the button again.
					if (position == 0) {
						openCameraButton.setVisibility(View.VISIBLE);
					} else {
						openCameraButton.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			/**
			 * <p>
			 * It will return all chapters for user.
			 * </p>
			 */
			Cursor cc = SQLiteDatabaseManager.getInstance(getActivity()).newRawQuery(
					"select * from user_channel_rights where data like '%CONTENT_UPLOAD%';", null);
			// Rows whose data JSON contains CONTENT_UPLOAD each carry a channel id; that id is
			// looked up in the category table, and only categories whose type is "general" (any
			// case) become choices.
			DratevanLogger.error("select * from user_channel_rights where data like '%CONTENT_UPLOAD%';" + cc);
			if (cc != null) {
				nameList = new ArrayList<String>();
				idList = new ArrayList<String>();

				while (cc.moveToNext()) {
					JSONParser parsor = JSONParser.getInstance();
					parsor.setJson(cc.getString(cc.getColumnIndex("data")));

					// A non-numeric id throws here and the outer catch skips the rest of setup,
					// including the date seeding below.
					int channelId = Integer.parseInt(parsor.getValue("id"));

					Cursor c = SQLiteDatabaseManager.getInstance(getActivity()).search("category",
							new Clause(new QueryItem("id", channelId + "", SearchCondition.EQUALS), null, null));
					if (c != null) {
						while (c.moveToNext()) {

							org.json.JSONObject jsonObject = new org.json.JSONObject(c.getString(c
									.getColumnIndex("data")));
							if (jsonObject.get("type") != null) {
								if ("general".equalsIgnoreCase((String) jsonObject.get("type"))) {

									// Name and id are appended in the same step so their positions
									// stay aligned for the id lookup at upload.
									nameList.add(jsonObject.getString("name"));
									idList.add(jsonObject.getString("id"));
								}
							}
						}
						c.close();
					}

				}
				cc.close();

			}
			// Copies the names in list order, so spinner index i still maps to idList index i.
			String[] array = new String[nameList.size()];
			for (int i = 0; i < nameList.size(); i++) {
				array[i] = nameList.get(i);
			}
			// Set Assign Spinner and allow to choose channel.
			assignSpinner.setItems(array);

			/**
			 * <p>
			 * Below lines of code is to set date textEdit to current date and
			 * time. Later on it will be change by user from Date and Time
			 * pickup
			 * </p>
			 */

			final Calendar c = Calendar.getInstance();
			// Chained assignments seed both the play picker and the expiry picker with today.
			playYear = year = c.get(Calendar.YEAR);
			playMonth = month = c.get(Calendar.MONTH);
			playDay = day = c.get(Calendar.DAY_OF_MONTH);
			hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			// Kept apart from year, month and day, which the expiry dialog overwrites with each
			// pick.
			currentYear = year;
			currentMonth = month;
			currentDate = day;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parentView;

	}

	/**
	 * <p>
	 * Responsible to handle all button click event.
	 * </p>
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.img_Btn_Back:
				getFragmentManager().popBackStack();
				break;
			case R.id.chooseFileButton:
				// Passes this fragment as the callback and the selected type's text, which
				// chooseAttachment uses to pick the MIME filter.
				chooseAttachment(UploadContentFragment.this, typeSpinner.getSelectedItem().toString());
				break;
			case R.id.openCameraButton:
				captureImageAttachament(UploadContentFragment.this);
				break;
			case R.id.expiryDateSelectButton:
				// Clearing first means a rejected pick leaves the field empty instead of showing
				// an older accepted date.
				expiryEditText.setText("");
				// Reopens the expiry picker on today rather than on the last picked day.
				year = currentYear;
				month = currentMonth;
				day = currentDate;
				onExpiryDateCreateDialog().show();
				break;
			case R.id.playDateSelectButton:
				playDateEditText.setText("");

				year = currentYear;
				month = currentMonth;
				day = currentDate;

				onPlayDateCreateDialog().show();
				break;
			case R.id.playTimeSelectButton:
				// The text must be filled again by a pick, since validateFields rejects an empty
				// time in automatic mode.
				playTimeEditText.setText("");
				playTimeCreateDialog().show();
				break;
			case R.id.cancelButton:
				getFragmentManager().popBackStack();
				break;
			case R.id.uploadButton:
				// validateFields also fills a default expiryDate when none was picked, so it has
				// to run before the task reads that field.
				if (validateFields()) {
					DratevanLogger.info("uploadButton filePath " + filePath);
					SendHttpRequestTask uploadFileTask = new SendHttpRequestTask();
					String uploadUrl = Constants.CONTENT_UPLOAD;
					String uploadFilePath = filePath;
					// Order matters: doInBackground reads params[0] as the URL and params[1] as
					// the file path.
					String[] params = { uploadUrl, uploadFilePath };
					uploadFileTask.execute(params);

				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set file name to chooseFileButton
	 * 
	 * @param text
	 */
	public void setButtonText(String text) {
		try {
			DratevanLogger.info("setButtonText text printing-->> " + text);
			// The full path is kept, and the button shows only the last path segment; for example
			// "/sdcard/DCIM/a.jpg" shows "a.jpg". That shown name is later checked by
			// validateFields and used as the copy's file name.
			filePath = text;
			String[] str = text.split("/");
			chooseFileButton.setText(str[str.length - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * <p>
	 * Used to selecting date for expiry date. Based on day of current day it
	 * have perform date picker operation. Please select proper date is for
	 * future date is selected.
	 * </p>
	 * 
	 * @return
	 */
	private Dialog onExpiryDateCreateDialog() {

		// The dialog opens on the year, month and day fields; the callback's parameters hide those
		// fields, hence the qualified this.
		return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					UploadContentFragment.this.year = year;
					UploadContentFragment.this.month = monthOfYear;
					UploadContentFragment.this.day = dayOfMonth;
					Calendar c = Calendar.getInstance();
					c.set(year, monthOfYear, dayOfMonth);
					// expiryDate is stored before the future check; a rejected date sets it back to 0,
					// so the upload takes the seven day default.
					expiryDate = c.getTimeInMillis();

					// A Calendar made from the picked day keeps the current time of day, and the
					// later getInstance is a few milliseconds ahead. So picking today is rejected,
					// and only tomorrow or later is accepted.
					if (c.after(Calendar.getInstance())) {
						// Shown as year-month-day with no zero padding and a trailing space; the
						// text is only displayed, while expiryDate carries the value.
						expiryEditText.setText(new StringBuilder()
					            // Month is 0 based so add 1
					        .append(UploadContentFragment.this.year).append("-").append(UploadContentFragment.this.month + 1).append("-").append(UploadContentFragment.this.day).append(" "));

					} else {
						expiryDate = 0;
						Toast.makeText(UploadContentFragment.this.getActivity(), "Please select proper date ", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, year, month, day);

	}

	/**
	 * <p>
	 * Used to validate all filed which user enter.
	 * </p>
	 * 
	 * @return
	 */
	public boolean validateFields() {
		// Returns true only when every check passes; each failed check shows one toast and stops,
		// in the order name, tag, type, file, channels, play fields, size, extension.
		boolean bl = false;
		try {

			if (nameEditText.getText().toString().length() == 0) {
				Toast.makeText(getActivity(), "Please enter Content Name.", Toast.LENGTH_SHORT).show();
			} else if (tagEditText.getText().toString().length() == 0) {
				Toast.makeText(getActivity(), "Please enter Content Tag.", Toast.LENGTH_SHORT).show();
			} else if (typeSpinner.getSelectedItem() == null) {
				Toast.makeText(getActivity(), "Please Select Content type.", Toast.LENGTH_SHORT).show();
			} else if (chooseFileButton.getText().toString().equals("Choose file")) {
				Toast.makeText(getActivity(), "Please select Content.", Toast.LENGTH_SHORT).show();
			} else if (assignSpinner.getSelectedIndicies().size() == 0) {
				Toast.makeText(getActivity(), "Please select chapter to assign. ", Toast.LENGTH_SHORT).show();
			} else {

				// Play date and time are required only in automatic mode, and only their text is
				// checked for emptiness.
				if (automaticRadioButton.isChecked()) {
					if (playDateEditText.getText().toString().length() == 0) {
						Toast.makeText(getActivity(), "Please select play date.", Toast.LENGTH_SHORT).show();
						return false;
					}
					if (playTimeEditText.getText().toString().length() == 0) {
						Toast.makeText(getActivity(), "Please select play time.", Toast.LENGTH_SHORT).show();
						return false;
					}
				}

				DratevanLogger.debug("file path on upload untend .java : " + filePath);
				File sourceFile = new File(filePath);
				// 5 * 1024 * 1024 = 5,242,880 bytes. File.length() returns 0 for a missing file,
				// so a missing file passes this size check.
				if (sourceFile.length() > (5 * 1024 * 1024)) {
					Toast.makeText(getActivity(), "Content size can not be greater than 5MB.", Toast.LENGTH_SHORT).show();
				} else {
					// Extensions are matched by substring on the file name, in the listed letter
					// cases only; a type other than Image, Audio or Video skips this check.
					if (typeSpinner.getSelectedItem().toString().equals("Image")) {
						if (!(sourceFile.getName().contains(".jpg") || sourceFile.getName().contains(".jpeg")
								|| sourceFile.getName().contains(".png") || sourceFile.getName().contains(".gif")
								|| sourceFile.getName().contains(".JPG") || sourceFile.getName().contains(".JPEG")
								|| sourceFile.getName().contains(".PNG") || sourceFile.getName().contains(".GIF"))) {
							Toast.makeText(getActivity(), "Not valid Image File.", Toast.LENGTH_SHORT).show();
							return false;

						}
					} else if (typeSpinner.getSelectedItem().toString().equals("Audio")) {
						if (!(sourceFile.getName().contains(".mp3"))) {
							Toast.makeText(getActivity(), "Not valid Audio File.", Toast.LENGTH_SHORT).show();
							return false;
						}

					} else if (typeSpinner.getSelectedItem().toString().equals("Video")) {
						if (!(sourceFile.getName().contains(".3gp") || sourceFile.getName().contains(".avi") || sourceFile
								.getName().contains(".mp4"))) {
							Toast.makeText(getActivity(), "Not valid Video File.", Toast.LENGTH_SHORT).show();
							return false;
						}
					}

					// Default expiry is seven days from now, for example 7 * 86,400,000 ms ahead.
					// It is written back to the field, so later uploads keep it unless a new
					// expiry is picked.
					if (expiryDate == 0) {
						Date nowdate = new Date();
						Calendar curCal = Calendar.getInstance();
						curCal.setTime(nowdate);
						curCal.add(Calendar.DAY_OF_MONTH, 7);
						expiryDate = curCal.getTimeInMillis(); // Default
																// expiry date
					}
					bl = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;

	}

	/**
	 * <p>
	 * Used to selecting date and time for upload content. Based on day of
	 * current day it have perform date picker operation. Please select proper
	 * date is for future date is selected.
	 * </p>
	 * 
	 * @return
	 */
	private Dialog onPlayDateCreateDialog() {

		// Opens on playYear, playMonth and playDay, which the click handler does not reset, so it
		// shows the last picked play day.
		return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					UploadContentFragment.this.playYear = year;
					UploadContentFragment.this.playMonth = monthOfYear;
					UploadContentFragment.this.playDay = dayOfMonth;

					Calendar c1 = Calendar.getInstance();
					Calendar c = Calendar.getInstance();
					c.set(year, monthOfYear, dayOfMonth);

					// Unlike expiry, playDate is kept even when the date is rejected;
					// validateFields checks only that the text is not empty.
					playDate = c.getTimeInMillis();

					// c1 is taken before c, and both hold the current time of day, so picking
					// today makes c equal to or just after c1 and it is accepted; only past days
					// are rejected.
					if (c.equals(c1) || c.after(c1)) {

						playDateEditText.setText(new StringBuilder()
					            // Month is 0 based so add 1
					        .append(UploadContentFragment.this.playYear).append("-").append(UploadContentFragment.this.playMonth + 1).append("-").append(UploadContentFragment.this.playDay).append(" "));
					} else {
						Toast.makeText(UploadContentFragment.this.getActivity(), "Please select proper date ", Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, playYear, playMonth, playDay);

	}

	/**
	 * <p>
	 * Used to selecting time for play date.Based on day of current time it have
	 * perform time picker operation. Please select proper time is for
	 * particular time is selected.
	 * </p>
	 * 
	 * @return
	 */
	public Dialog playTimeCreateDialog() {
		// A 24-hour picker, opened at the last picked time or at the creation time.
		TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				try {
					UploadContentFragment.this.hourOfDay = hourOfDay;
					UploadContentFragment.this.minute = minute;
					// No zero padding: 9 hours and 5 minutes gives "9:5:00". This text is what the
					// upload sends as play_time.
					playTimeEditText.setText(new StringBuilder().append(hourOfDay).append(":").append(minute).append(":00"));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, hourOfDay, minute, true);

		return dialog;
	}

	/**
	 * Open File Manager given type.
	 * 
	 * @param AttachmentSend
	 * @param contentType
	 */
	public void chooseAttachment(AttachmentSend AttachmentSend, String contentType) {
		try {
			// Clears the previous reply before a new pick.
			data = null;
			attachamentSend = AttachmentSend;

			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Set the type of file you are looking for
			if (contentType.equals("Image")) {
				intent.setType("image/jpeg");
			} else if (contentType.equals("Audio")) {
				intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("audio/*");
			} else if (contentType.equals("Video")) {
				intent.setType("video/mp4");
			}
			try {
				// Request code 0 routes the result to the picker branch of onActivityResult; a
				// failure to start is ignored by the empty catch.
				startActivityForResult(intent, 0);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * This method is used to create a Capture an image from camera for
	 * attachments
	 * </p>
	 * 
	 * @return void
	 */

	public void captureImageAttachament(AttachmentSend AttachmentSend) {
		data = null;
		attachamentSend = AttachmentSend;
		try {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Without an output file the camera returns only a thumbnail and no uri, so the photo
			// goes to this file, which onActivityResult takes.
			capturePath = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
			// Uri.fromFile passes a plain file: uri for the camera app to write to.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
			// The camera is launched only if some app handles the intent; otherwise nothing
			// happens, although capturePath is already set.
			if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				// Request code 1 routes the result to the camera branch of onActivityResult.
				startActivityForResult(takePictureIntent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Retrieve all of the parameters that the user selected. This is the
	 * results of the Chooser intent.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			String path = "";
			Log.d("TAG", "---------------------------" + requestCode);
			// The codes match the launches: 0 for the file picker, 1 for the camera.
			switch (requestCode) {
			case (0):
				// On a cancelled result the branch does nothing, so the previous filePath and
				// button text remain.
				if (resultCode == Activity.RESULT_OK) {

					Log.d("TAG", "data Uri: " + intent.toString());
					Uri uri = intent.getData();
					Log.d("TAG", "File Uri: " + uri.toString());

					// Get the Path; the chat's getPath also copies content that has no "_data" path.
					path = ChatGroupMessageFragment.getPath(UploadContentFragment.this.getActivity(), uri);
					filePath = path;
					Log.d("TAG", "File Path: " + path);
					DratevanLogger.info("in else of case 0 onActivityResult");
					setButtonText(path);
				}
				break;
			case (1):
				if (resultCode == Activity.RESULT_OK) {

					// The camera wrote the photo to the output file captureImageAttachament gave it.
					path = capturePath;
					Log.d("TAG", "File Path: " + path);
					DratevanLogger.info("in else of case 1 onActivityResult");
					setButtonText(path);
				}
				break;
			}
			// Called after handling so the base Fragment still sees the result.
			super.onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Resolves a content or file uri to a file system path, or null.
	 */
	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		// Content uris are resolved through the "_data" column of the first row, and file uris
		// return their path; any other scheme, an empty cursor or an exception gives null.
		try {
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				String[] projection = { "_data" };
				Cursor cursor = null;

				try {
					cursor = context.getContentResolver().query(uri, projection, null, null, null);
					// Throws IllegalArgumentException when the provider has no "_data" column; the
					// inner catch then falls through to null.
					int column_index = cursor.getColumnIndexOrThrow("_data");
					if (cursor.moveToFirst()) {
						return cursor.getString(column_index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("file".equalsIgnoreCase(uri.getScheme())) {
				return uri.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void doAction(final String path) {
		DratevanLogger.info("in doAction method");
		// Split only so the dialog message can show the last path segment.
		String[] str = path.split("/");
		DratevanLogger.info("in doAction method path printing-->>> " + str);
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), new OnCustomAlertDialogClickListener() {

			@Override
			public void positiveButtonOnClick(Context context) {
				try {
					File sourceFile = new File(path);
					// Same 5,242,880-byte limit as validateFields; the form fields are sent as
					// they currently stand.
					if (sourceFile.length() > (5 * 1024 * 1024)) {
						Toast.makeText(getActivity(), "Content size can not be greater than 5MB.", Toast.LENGTH_SHORT).show();
					} else {
						SendHttpRequestTask uploadFileTask = new SendHttpRequestTask();
						String uploadUrl = Constants.CONTENT_UPLOAD;
						String uploadFilePath = path;
						String[] params = { uploadUrl, uploadFilePath };
						uploadFileTask.execute(params);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void negativeButtonOnClick(Context context) {

			}

		});

		customAlertDialog.setTitle("Alert !!!");
		customAlertDialog.changeIcon(R.drawable.warning);
		customAlertDialog.setMessage("You want to send" + str[str.length - 1] + " file?");
		customAlertDialog.setCancelable(false);
		// Shows both a Yes and a No button; only Yes starts the upload.
		customAlertDialog.displayDialog(true, "Yes", true, "No");

	}

	/**
	 * <p>
	 * This class will be use to upload file in background service.
	 * 
	 */
	private class SendHttpRequestTask extends AsyncTask<String, Void, String> {

		/**
		 * Created on the UI thread in onPreExecute and dismissed in onPostExecute's finally block.
		 */
		CustomProgressDialog customProgressDialog;

		@Override
		protected void onPreExecute() {
			DratevanLogger.info("SendHttpRequestTask onPreExecute.....");

			customProgressDialog = new CustomProgressDialog(UploadContentFragment.this.getActivity(), "Uploading attachment...",
					"Please Wait...", 0);
			customProgressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				DratevanLogger.info("SendHttpRequestTask doInBackground.....");

				String url = params[0];
				String uploadFilePath = params[1];
				DratevanLogger.info("Uploading", "SendHttpRequestTask::Upload File Path = " + uploadFilePath);
				File sourceFile = new File(uploadFilePath);
				DratevanLogger.info("Uploading", "SendHttpRequestTask::File Path from file object = " + sourceFile.getAbsolutePath());
				FileInputStream fileInputStream = new FileInputStream(sourceFile);
				// Reads the whole file into memory in one array before connecting; the size limit
				// checked earlier bounds this array.
				byte[] imageData = new byte[fileInputStream.available()];
				fileInputStream.read(imageData);
				fileInputStream.close();
				HttpClient hc = new HttpClient(url);
				DratevanLogger.info("doInBackground url " + url);
				// The multipart calls run in a fixed order: connect, form parts, file part,
				// finishMultipart, then getResponse.
				hc.connectForMultipart();
				
				hc.addFormPart("description", descriptionEditText.getText().toString());
				hc.addFormPart("name", nameEditText.getText().toString());
				DratevanLogger.info("expiry_date is :"+expiryDate);
				// Sent as decimal milliseconds.
				hc.addFormPart("expiry_date", expiryDate + "");
				// Lower-cased type text, for example "Image" becomes "image".
				hc.addFormPart("content_type", typeSpinner.getSelectedItem().toString().toLowerCase());
				hc.addFormPart("tag", tagEditText.getText().toString());
				// The extension is whatever follows the last dot, so "a.b.mp4" gives "mp4"; with
				// no dot, pos is -1 and the whole path is sent.
				int pos = uploadFilePath.lastIndexOf(".");
				String extension = uploadFilePath.substring(pos + 1, uploadFilePath.length());
				hc.addFormPart("file_extension", extension);
				if (automaticRadioButton.isChecked()) {
					hc.addFormPart("play_type", "Automatic");
					hc.addFormPart("play_time", playTimeEditText.getText().toString());
					// play_date is the picked day in milliseconds, and play_time is the separate
					// "H:M:00" text.
					hc.addFormPart("play_date", playDate + "");
				} else {
					hc.addFormPart("play_type", "manual");
				}
				// Login name comes from the app's shared preferences, or an empty string if none
				// is stored.
				hc.addFormPart("loginName", getActivity().getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).getString("USER_NAME", ""));
				ArrayList<Integer> selectedIndices = (ArrayList<Integer>) assignSpinner.getSelectedIndicies();
				String chanel_id_list = "";
				// Builds a comma-separated list of the selected category ids; selected indices [0,
				// 2] with idList ["4","7","9"] give "4,9".
				for (Integer index : selectedIndices) {
					if (chanel_id_list.equals("")) {
						chanel_id_list = chanel_id_list + idList.get(index);
					} else {
						chanel_id_list = chanel_id_list + "," + idList.get(index);
					}
				}
				hc.addFormPart("category_id_list", chanel_id_list);
				hc.addFilePart("fileUploaded", sourceFile.getName(), imageData);
				Log.d("Uploading", "Image Data =" + (imageData.length / 1024) + "KB");
				hc.finishMultipart();
				// Trimmed before parsing and returned as the result that onPostExecute parses on
				// its own.
				data = hc.getResponse();
				data = data.trim();
				Log.d("Uploading", "Data = " + data);
				IParser parser = Parser.getNewInstance();
				response = parser.parseResponse(data);
			} catch (Exception t) {
				t.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// result is null when doInBackground threw before the response was read; the
				// JSONObject constructor then throws, and the finally below still dismisses the
				// progress dialog.
				org.json.JSONObject jsonObject = new org.json.JSONObject(result);
				// The reply must be a JSON object with a "status" member; "success" is matched in
				// any case, and anything else shows the failure toast.
				String status = jsonObject.getString("status");
				DratevanLogger.info("SendHttpRequestTask onPostExecute.....");
				if ("success".equalsIgnoreCase(status)) {
					Toast.makeText(UploadContentFragment.this.getActivity(), "File Uploaded Successfully.", Toast.LENGTH_LONG).show();
					// The "data" member is itself read as a string and parsed again to get the new
					// content's id.
					org.json.JSONObject jsonO = new org.json.JSONObject(new org.json.JSONObject(result).getString("data"));
					String contentId = jsonO.getString("id");
					// The table config is set before the add that writes the returned content row.
					DefaultSyncPersistenceService.getPersistenceService(UploadContentFragment.this.getActivity()).setTableConfig(
							"content");
					DefaultSyncPersistenceService.getPersistenceService(UploadContentFragment.this.getActivity()).add("content",
							jsonO.toString());

					// Registers a download record for the new content id.
					DefaultSyncPersistenceService.getPersistenceService(UploadContentFragment.this.getActivity())
							.createAndInsertContentDownload("contentDownload", contentId);

					// Copy the uploaded file into a sub folder named by the
					// content id.
					DratevanLogger.info("onPostExecute filePath " + filePath);
					File file = new File(filePath);
					String outFileName = "";
					InputStream myInput = new FileInputStream(file);
					// Destination is the app-private "CMS" directory, a subfolder named by the
					// content id, and the button's shown name; id "42" with button "a.jpg" gives
					// .../42/a.jpg.
					outFileName = UploadContentFragment.this.getActivity().getDir("CMS", Context.MODE_PRIVATE).getAbsolutePath() + "/" + contentId + "/";
					DratevanLogger.info("outFileName " + outFileName);
					DratevanLogger.info("chooseFileButton.getText() " + chooseFileButton.getText());
					File file2 = new File(outFileName);
					DratevanLogger.info("file printing-->> " + file2);
					// Creates the id folder and any missing parents so the FileOutputStream below
					// can open its file.
					file2.mkdirs();
					OutputStream myOutput = new FileOutputStream(file2 + "/" + chooseFileButton.getText());

					byte[] buffer = new byte[1024];
					int length;
					// Copies in 1 KB chunks until read returns -1 at end of file.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}

					myOutput.flush();
					myOutput.close();
					myInput.close();

					// Passes the content JSON on after the local copy exists, then leaves the
					// form.
					BackgroundDownloadSyncTask.getInstance(UploadContentFragment.this.getActivity()).notifyManualContent(
							jsonO.toString());
					getFragmentManager().popBackStack();
				} else {
					Toast.makeText(UploadContentFragment.this.getActivity(), "Failure in Uploading.", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The dismiss runs whatever the branch, an exception included.
				customProgressDialog.dismiss();
			}
		}
	}
}

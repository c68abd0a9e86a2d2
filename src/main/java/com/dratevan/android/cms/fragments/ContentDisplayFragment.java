/*
 * Shows one content item passed in as JSON in the fragment arguments, and lets the user open it,
 * rate it or schedule it to watch later. onCreateView parses the JSON into ContentDetails, works
 * out the local file path from the content type, fills in the text views, picks a preview image
 * and, for non-quiz items the persistence service reports as not downloaded, starts a background
 * download. A tap on the preview marks the item read, removes any watch-later entry, logs
 * analytics and routes by type to a viewer with startActivityForResult. onActivityResult then
 * records a CONTENT_VIEWED event from the start time taken at the tap and shows the review
 * controls if no review is stored yet. The watch-later button opens a time picker whose listener
 * schedules an alarm and closes the hosting activity.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dratevan.android.broadcast.epub_file_reader.EpubFileReaderActivity;
import com.dratevan.android.broadcast.epub_file_reader.HtmlFileReaderActivtity;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.commons.view.AudioViewActivity;
import com.dratevan.android.cms.commons.view.GifViewActivity;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.cms.commons.view.PdfActivity;
import com.dratevan.android.cms.commons.view.VideoActivity;
import com.dratevan.android.cms.new_quiz.QuizSurveyFragment;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ContentDisplayFragment extends Fragment implements
        View.OnClickListener {
    private ContentDetails contentDetails;
    private TextView txtViewContentTitle;
    private TextView txtViewChannelname;
    private TextView txtViewDesc;
    private TextView txtViewTitle;
    private ImageButton btn_back;
    private ImageView contentImageView;
    private ImageView fileTypeImage;
    private ImageView videoPlayMode;
    private Button btnwatchLater;
    private TimePickerDialog timePickerDialog;
    /**
     * Read from the "isWatchLater" argument; together with isAutomaticContent it decides whether
     * opening the item deletes its watch-later entry.
     */
    private boolean isWatchLater;
    /**
     * Set from the "isAutoMaticContent" argument key as spelled; it enables the watch-later button
     * and makes the back button finish the activity instead of popping the back stack.
     */
    private boolean isAutomaticContent;
    private boolean isManualContent;
    /**
     * Passed to the read-status table, the review store and the watch-later scheduler, so all
     * three key the item by content ID plus this category.
     */
    String categoryID;
    String channelName;
    private boolean isFromSearch;

    /**
     * Milliseconds since the epoch as a string, set when the preview is tapped and reported as
     * START_TIME; it is empty until that tap.
     */
    String startTime = "";
    /**
     * Filled in by onActivityResult from the viewer's result; "N/A" when the viewer returns no
     * intent.
     */
    String contentViewStatus;
    private RatingBar ratingBar;
    private Button btn_Sumbit_Review;
    private Spinner rating_Spinner;
    private ISyncPersistenceService defaultSyncPersistenceService;

    String contentTitle;

    private ProgressBar progressBar;
    
    /**
     * Computed once in onCreateView by getContentPath; every viewer launch and the size check in
     * setContentImage read this same path.
     */
    String contentPath;
    String contentType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Obtained first because the download check below, the review submission and
        // onActivityResult all use it.
        defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(getActivity());

        DratevanLogger.debug("inside oncreateview of ContentDisplayFragment");

        ActionBar ab = getActivity().getActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        View rootView = inflater.inflate(R.layout.content_dispay_fragment,
                container, false);
        init(rootView);
        // Every viewer is started with this code, and onActivityResult does not check it, so any
        // returning viewer records a view event.
        requestCode = 0;
        isAutomaticContent = getArguments().getBoolean("isAutoMaticContent");
        isManualContent = getArguments().getBoolean("isManualContent");
        categoryID = getArguments().getString("category_id");
        isFromSearch = getArguments().getBoolean("isFromSearch", false);
        // Only automatic content keeps the raw JSON in content and shows the watch-later button;
        // the listener later hands that JSON to the scheduler.
        if (isAutomaticContent) {
            DratevanLogger
                    .debug("ContentDisplayFragment category_id##:" + categoryID);
            content = getArguments().getString("channelcontent");
            btnwatchLater.setVisibility(View.VISIBLE);
            btnwatchLater.setOnClickListener(this);
        }
        try {
            // The type decides the storage directory, so getContentPath must run after
            // contentDetails is built.
            contentDetails = new ContentDetails(getArguments().getString(
                    "channelcontent"));
            isWatchLater = getArguments().getBoolean("isWatchLater", false);
            watchLaterContentPosition = getArguments().getString(
                    "watchLaterContentPosition");


            contentType = contentDetails.getType();
            contentPath = getContentPath(contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        contentTitle = contentDetails.getContentTitle();

        // The trailing comma lets the title read as a prefix to the channel name shown next to it.
        txtViewContentTitle.setText(contentTitle + ",");

        txtViewChannelname.setText(getArguments().getString("channelName"));

        if (getArguments().getString("channelName") == null) {
            txtViewContentTitle.setText(contentTitle + ",");
        } else {
            txtViewChannelname.setText(getArguments().getString("channelName"));
        }
        txtViewDesc.setText(contentDetails.getdesc());

        // Runs after contentPath is set because the image and video branches compare the file's
        // on-disk length with the size the server reported.
        setContentImage(contentType);

        // This test is case-sensitive, unlike the routing in onClick; the task gets rootView, and
        // the progress bar is set to indeterminate here until that task changes it.
        if(!contentDetails.getType().equals("quiz"))
        {
            if (!defaultSyncPersistenceService.checkContentDownloadstatus(contentDetails.getID())) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);

                BackgroundDownloadSyncTask.setAll(getActivity(), contentDetails.getID(), rootView);
            }
        }

        contentImageView.setOnClickListener(this);

        return rootView;
    }

    private void init(View rootView) {
        btn_back = (ImageButton) rootView.findViewById(R.id.img_Btn_Back);
        contentImageView = (ImageView) rootView
                .findViewById(R.id.contentImageView);
        fileTypeImage = (ImageView) rootView.findViewById(R.id.file_type_image);
        videoPlayMode = (ImageView) rootView
                .findViewById(R.id.Video_play_mode);
        txtViewContentTitle = (TextView) rootView
                .findViewById(R.id.txtViewContentTitle);
        txtViewChannelname = (TextView) rootView
                .findViewById(R.id.txtViewChannelTitle);
        txtViewTitle = (TextView) rootView.findViewById(R.id.title_TxtView);
        txtViewDesc = (TextView) rootView.findViewById(R.id.txtView_Desc);
        btnwatchLater = (Button) rootView.findViewById(R.id.btn_watchLater);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
        rating_Spinner = (Spinner) rootView.findViewById(R.id.rating_spinner);
        // The chosen label is stored as the "comment" field of the review JSON in onClick.
        String[] ratings_Array = {"Excellent", "Good", "OK", "Not good"};

        // Application of the Array to the Spinner
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(
                getActivity(),
                android.R.layout.simple_spinner_item,
                ratings_Array);
        // Separate layouts for the closed spinner and its drop-down list.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the ArrayAdapter to the spinner
        rating_Spinner.setAdapter(spinnerArrayAdapter);

        btn_Sumbit_Review = (Button) rootView.findViewById(R.id.btn_content_submit_Review);
        btn_Sumbit_Review.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Logs the same two sizes setContentImage compares to decide whether the file is complete.
        DratevanLogger.info("size from server " + contentDetails.getFileSize());
        DratevanLogger.info("actual size " +new File(contentPath).length());

        // Automatic and manual content finish the whole activity; otherwise the previous fragment
        // is restored from the back stack.
        if (v.equals(btn_back)) {
            if (isAutomaticContent || isManualContent) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        } else if(v.equals(btn_Sumbit_Review)){
            // Controls are hidden as soon as a review is submitted; onActivityResult shows them
            // again only while checkContentReviewStatus returns false.
            ratingBar.setVisibility(View.GONE);
            btn_Sumbit_Review.setVisibility(View.GONE);
            rating_Spinner.setVisibility(View.GONE);

            // Rating is the float rendered as a string, e.g. four stars gives "4.0"; categoryId in
            // the JSON is always "0" while the store call below uses the real categoryID.
            JSONObject reviewDataJson = new JSONObject();
            try {
                reviewDataJson.put("contentId", contentDetails.getID());
                reviewDataJson.put("categoryId", "0");
                reviewDataJson.put("rating", ""+ratingBar.getRating());
                reviewDataJson.put("comment", rating_Spinner.getSelectedItem());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            defaultSyncPersistenceService.addEntryToContentReviewStatus(contentDetails.getID(), categoryID, reviewDataJson.toString());
        } else if (v.equals(contentImageView)) {

            // Taken before the viewer starts, so END_TIME minus START_TIME in the event map
            // measures how long the viewer was open.
            startTime = "" + new Date().getTime();

            // Quizzes and surveys are not marked read here.
            if (!contentDetails.getType().equalsIgnoreCase("quiz")
                    && !contentDetails.getType().equalsIgnoreCase("survey")) {
                ContentReadUnreadStatus contentReadStatus = ContentReadUnreadStatus
                        .getInstance(getActivity());
                contentReadStatus.addToReadstatusTable(contentDetails.getID(),
                        categoryID);
            }
            // Opening a watch-later or automatic item consumes its schedule: the button is hidden,
            // the list position is published to WatchLaterFragment.index and the stored entry is
            // deleted.
            if ((isWatchLater) || (isAutomaticContent)) {
                btnwatchLater.setVisibility(View.INVISIBLE);
                WatchLaterFragment.index = watchLaterContentPosition;
                AutoScheduleContent autoScheduleContent = AutoScheduleContent
                        .getInstance(getActivity());

                autoScheduleContent.DeleteWatchLaterContent(
                        contentDetails.getID(), contentDetails.getCategoryList());

            }

            DratevanLogger.debug("contentDisplay " + contentPath);

            if (Constants.flurryEnabled) {
                registerEventsInFlurry("CONTENT_VIEWED", contentTitle, contentType);
            }

            // Types are matched case-insensitively; a type that matches no branch opens nothing,
            // though read status and analytics have already been recorded.
            if (contentType.equalsIgnoreCase("powerpoint")
                    || contentType.equalsIgnoreCase("word")
                    || contentType.equalsIgnoreCase("excel")
                    || contentType.equalsIgnoreCase("text")) {
                // Powerpoint, word, excel and text all open through an outside viewer, each under
                // its own MIME type.
                goToDocFragment();
            } else if (contentType.equalsIgnoreCase("pdf")) {
                goToPDFActivity();
            } else if (contentType.equalsIgnoreCase("quiz")) {
                goToQuizFragment();
            } else if (contentType.equalsIgnoreCase("survey")) {
                goToQuizFragment();
            } else if (contentType.equalsIgnoreCase("image")) {
                // The viewers receive the file path as "Path" and the caller name as "from".
                Intent intent = new Intent(getActivity(),
                        ImageViewActivity.class);
                intent.putExtra("Path", contentPath);
                intent.putExtra("from", "ContentListFragment");
                startActivityForResult(intent, requestCode);
            } else if (contentType.equalsIgnoreCase("gif")) {
                Intent intent = new Intent(getActivity(), GifViewActivity.class);
                intent.putExtra("Path", contentPath);
                // The GIF viewer gets an "isFromNotification" flag instead of a "from" extra.
                intent.putExtra("isFromNotification", false);
                startActivityForResult(intent, requestCode);
            } else if (contentType.equalsIgnoreCase("video")) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("Path", contentPath);
                intent.putExtra("from", "ContentListFragment");
                startActivityForResult(intent, requestCode);
            } else if (contentType.equalsIgnoreCase("audio")) {
                Intent intent = new Intent(getActivity(),
                        AudioViewActivity.class);
                intent.putExtra("Path", contentPath);
                intent.putExtra("from", "ContentListFragment");
                startActivityForResult(intent, requestCode);
            } else if (contentType.equalsIgnoreCase("ebook")) {
                Intent intent = new Intent(getActivity(),
                        EpubFileReaderActivity.class);
                intent.putExtra("Path", contentPath);
                intent.putExtra("from", "ContentListFragment");
                startActivityForResult(intent, requestCode);
            } else if (contentType.equalsIgnoreCase("html5")) {
                Intent intent = new Intent(getActivity(),
                        HtmlFileReaderActivtity.class);
                intent.putExtra("Path", contentPath);
                intent.putExtra("from", "ContentListFragment");
                startActivityForResult(intent, requestCode);
            } else if (contentType.equalsIgnoreCase("survey")) {
                goToQuizFragment();
            }

        } else if (v.equals(btnwatchLater)) {
            openTimePickerDialog();

        }
    }

    private void openTimePickerDialog() {
        // Starts the picker ten minutes ahead, e.g. 14:55 gives minute 65, which carries to 15:05.
        Calendar currentTime = Calendar.getInstance();
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);
        minute = minute + 10;
        if (minute >= 60) {
            hour = hour + 1;
            minute = minute - 60;
        }
        // The last argument false selects the 12-hour picker.
        timePickerDialog = new TimePickerDialog(getActivity(), onTimeSetListener, hour, minute, false);

        timePickerDialog.setTitle("Set Alarm Time");
        timePickerDialog.show();
    }

    private void goToPDFActivity() {

        Uri path = Uri.parse("file://" + contentPath);
        Intent intent = new Intent(getActivity().getApplicationContext(),
                PdfActivity.class);
        intent.setDataAndType(path, "application/pdf");
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("from", "ContentListFragment");
        startActivityForResult(intent, requestCode);


    }

    /**
     * Uses an implicit ACTION_VIEW intent, so an installed app registered for the item's MIME type
     * opens the file; if none exists the thrown ActivityNotFoundException becomes a toast.
     */
    private void goToDocFragment() {
        File file = new File(contentPath);
        Uri path = Uri.fromFile(file);

        Intent pptIntent = new Intent(Intent.ACTION_VIEW);
        pptIntent.setDataAndType(path, contentDetails.getDocumentMimeType());
        pptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivityForResult(pptIntent, requestCode);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No Application available to view ppt",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both quiz and survey items go here, with the content type telling QuizSurveyFragment which
     * one to load.
     */
    public void goToQuizFragment() {
        Intent intent = new Intent(getActivity(), QuizSurveyFragment.class);
        intent.putExtra("contentid", contentDetails.getID());
        intent.putExtra("contenttype", contentDetails.getType());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Icon types show fileTypeImage with a fixed drawable; image and video show a real preview
     * only when the file looks fully downloaded.
     */
    private void setContentImage(String contentType) {
        if (contentType.equalsIgnoreCase("powerpoint")) {
            System.out.println("content display fragment ppt ");
            imageId = R.drawable.ppt;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);

        } else if (contentType.equalsIgnoreCase("word")) {
            imageId = R.drawable.word;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("quiz")) {
            imageId = R.drawable.quiz;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("survey")) {
            imageId = R.drawable.survey;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("excel")) {
            imageId = R.drawable.excel;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("text")) {
            imageId = R.drawable.text;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("pdf")) {
            imageId = R.drawable.pdf;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("ebook")) {
            imageId = R.drawable.ebook_icon_large;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("html5")) {
            imageId = R.drawable.html;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("image")) {

            // The server size is a string, so the on-disk length is turned into its decimal
            // string, e.g. "204800" matches a 204800-byte file; any mismatch, including a missing
            // file of length 0, keeps the generic icon.
            if(!contentDetails.getFileSize().equals(""+new File(contentPath).length())) {
                imageId = R.drawable.image;
            } else {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension, so the decoded bitmap has a quarter of
                // the pixels.
                options.inSampleSize = 2;
                try {
                    videoPlayMode.setVisibility(View.VISIBLE);
                    DratevanLogger.info(" url ", "" + contentPath);
                    Bitmap btmImg = BitmapFactory.decodeFile(contentPath, options);
                    videoPlayMode.setImageBitmap(btmImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (contentType.equalsIgnoreCase("gif")) {
            imageId = R.drawable.gif;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        } else if (contentType.equalsIgnoreCase("video")) {
            if(!contentDetails.getFileSize().equals(""+new File(contentPath).length())) {
                imageId = R.drawable.video;
            } else {
                videoPlayMode.setVisibility(View.VISIBLE);
                videoPlayMode.getResources().getDrawable(R.drawable.play_icon);
                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inSampleSize = 20;
                try {
                    // The full-screen thumbnail is copied through an identity Matrix at its own
                    // size; any exception leaves the preview without a bitmap.
                    Bitmap b = ThumbnailUtils.createVideoThumbnail(contentPath,
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    Matrix matrix = new Matrix();

                    Bitmap resizedBitmap = Bitmap.createBitmap(
                            b, 0, 0, b.getWidth(), b.getHeight(),
                            matrix, true);

                    videoPlayMode.setImageBitmap(resizedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (contentType.equalsIgnoreCase("audio")) {
            imageId = R.drawable.audio;
            fileTypeImage.setVisibility(View.VISIBLE);
            fileTypeImage.setBackgroundResource(imageId);
        }

        // Applied for every type; in the image and video preview branches imageId is not
        // reassigned, so the value from an earlier call, or 0 on the first, is used.
        videoPlayMode.setBackgroundResource(imageId);

    }

    /**
     * Paths have the form directory/ID/item title. The listed types, matched case-sensitively,
     * live under the app-private "CMS" directory from getDir; all others, such as office and text
     * files, live under the external cache's CMS folder.
     */
    private String getContentPath(String contentType) {
        String contentPath;
        if (contentType.equals("image") || contentType.equals("gif") || contentType.equals("video") || contentType.equals("audio") || contentType.equals("pdf") || contentType.equals("ebook") || contentType.equals("html5") || contentType.equals("quiz")) {
            contentPath = getActivity().getApplicationContext().getDir("CMS", Context.MODE_PRIVATE) + "/" + contentDetails.getID() + "/" + contentDetails.getContentItemTitle();
        } else {
            contentPath = getActivity().getApplicationContext().getExternalCacheDir() + "/CMS/" + contentDetails.getID() + "/" + contentDetails.getContentItemTitle();
        }
        return contentPath;
    }

    int imageId;
    String content;
    String ContentDate;
    String watchLaterContentPosition = "";
    int requestCode;

    /**
     * Runs when any viewer returns. getStringExtra gives null when a returned intent lacks
     * CONTENT_VIEW_STATUS, so the status is "N/A" only when no intent comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RegisterEvents registerEvents = RegisterEvents
                .getInstance(getActivity());
        // Used as the event trigger time, while getContentViewedEvent takes its own END_TIME.
        String triggerTime = "" + new Date().getTime();

        contentViewStatus = "N/A";
        if (data != null) {
            contentViewStatus = data.getStringExtra("CONTENT_VIEW_STATUS");
        }

        try {
            registerEvents.registerEvent(triggerTime, "CONTENT_VIEWED",
                    getContentViewedEvent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Review controls appear after each viewing until a review is recorded for this content
        // ID.
        if (!defaultSyncPersistenceService.checkContentReviewStatus(contentDetails.getID())) {
            ratingBar.setVisibility(View.VISIBLE);
            btn_Sumbit_Review.setVisibility(View.VISIBLE);
            rating_Spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * END_TIME is taken when the map is built, e.g. START_TIME 1000 and END_TIME 61000 mean sixty
     * seconds in the viewer; IDs and times are stored as strings.
     */
    public HashMap<String, String> getContentViewedEvent() {
        HashMap<String, String> eventHashMap = new HashMap<String, String>();

        eventHashMap
                .put("CONTENT_NAME", contentDetails.getContentTitle());
        eventHashMap.put("CONTENT_TYPE", contentDetails.getType());
        eventHashMap.put("START_TIME", startTime);
        eventHashMap.put("CONTENT_ID", "" + contentDetails.getID());
        eventHashMap.put("END_TIME", "" + new Date().getTime());
        eventHashMap.put("CONTENT_VIEW_STATUS", contentViewStatus);

        return eventHashMap;
    }


    /**
     * Sends two events: one named by flurryEvent with title and type, and one named by the content
     * title itself with the user name and type, so counts can be read per item as well as per
     * action.
     */
    private void registerEventsInFlurry(String flurryEvent, String contentTitle, String contentType) {
        Map<String, String> contentParameters = new HashMap<String, String>();
        contentParameters.put("CONTENT_NAME", contentTitle);
        contentParameters.put("CONTENT_TYPE", contentType);

        FlurryAgent.logEvent(flurryEvent, contentParameters);
        DratevanLogger.debug("Event Name" + flurryEvent);
        DratevanLogger.debug("Parameter" + contentParameters);

        Map<String, String> contentViewParameters = new HashMap<String, String>();
        contentViewParameters.put("USER_NAME", Constants.userName);
        contentViewParameters.put("CONTENT_TYPE", contentType);

        FlurryAgent.logEvent(contentTitle, contentViewParameters);
        DratevanLogger.debug("User Name" + Constants.userName);
        DratevanLogger.debug("content Parameter" + contentViewParameters);
    }

    /**
     * Accepts a time only if it is at least ten minutes ahead by hour and minute, then schedules
     * the item and closes the activity; otherwise it shows a toast and leaves the dialog's choice
     * unused.
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfTheDay, int minutOfHour) {

            boolean flag = false;

            // The chosen time must be at least ten minutes from now
            Calendar currentTime = Calendar.getInstance();
            int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
            int currentMinute = currentTime.get(Calendar.MINUTE);
            // Same ten-minute threshold and minute carry as openTimePickerDialog.
            currentMinute = currentMinute + 10;
            if (currentMinute >= 60) {
                currentHour = currentHour + 1;
                currentMinute = currentMinute - 60;
            }

            // With now at 14:50 the threshold is 15:00: picking 15:30 or 16:00 passes the first
            // test, and picking 14:59 fails both and shows the toast.
            if ((hourOfTheDay >= currentHour) && (minutOfHour >= currentMinute)) {
                flag = true;
            } else if (hourOfTheDay > currentHour) {
                flag = true;
            }

            if (flag == true) {

                // The clone keeps the current instant for comparison while c takes the chosen hour
                // and minute on today's date, with current seconds kept.
                Calendar c = Calendar.getInstance();
                Calendar cNow = (Calendar) c.clone();

                c.set(Calendar.HOUR_OF_DAY, hourOfTheDay);
                c.set(Calendar.MINUTE, minutOfHour);

                // A chosen time that is not after now is moved to the same time tomorrow.
                if (c.compareTo(cNow) <= 0) {
                    c.add(Calendar.DATE, 1);
                }

                long alarm_time = c.getTimeInMillis();
                DratevanLogger.debug("time#######" + " : " + alarm_time);


                AutoScheduleContent autoScheduleContent = AutoScheduleContent
                        .getInstance(getActivity());
                // The raw JSON saved in onCreateView, the ID, category and alarm millis are handed
                // to the scheduler; the alarm ID is the content ID followed directly by the
                // category ID, e.g. "42" and "7" give "427".
                autoScheduleContent.scheduleWatchLaterContents(content, contentDetails.getID(), categoryID, Long.toString(alarm_time));
                autoScheduleContent.addAlarmIDtoDB(String.valueOf(contentDetails.getID()) + categoryID);

                if (Constants.flurryEnabled) {
                    registerEventsInFlurry("CONTENT_RESCHEDULED", contentTitle, contentType);
                }

                // Closes the hosting activity once the item is scheduled.
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "invalid time", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };
}

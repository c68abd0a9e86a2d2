/*
 * Shows broadcast messages as list rows built from six parallel lists owned by the caller, and
 * deletes a message when its row's delete button is confirmed. Each row shows channel names, a
 * date and a time formatted from an epoch-millisecond string, and the message text, with the
 * delete button shown only when that row's flag is true. On confirmation the listener looks the
 * message up in broadcast_message, removes the row from all six lists and refreshes. It then hands
 * an ApplicationService to ApplicationAsk: execute posts a delete request, and postExecute deletes
 * the local row and queues the request for sync if the server did not report success.
 */
package com.dratevan.android.broadcast.messeges.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.cms.utils.HttpConnection;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.cms.client.BroadcastMessageSendRequestBuilder;
import com.dratevan.cms.client.IParser;
import com.dratevan.cms.client.Parser;
import com.dratevan.cms.client.Response;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.json.me.JSONObject;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * These view fields are reassigned on every getView call, so between calls they hold only the
     * views of the most recently built row; the click listeners work from the captured position
     * and the lists, not from these fields.
     */
    private TextView channelNameTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView messageTextView;
    private ImageButton deleteImageButton;
    private RelativeLayout mainLayout;
    /**
     * Entry i of each list describes the same message, and getCount uses only channelNameList, so
     * all six must hold the same number of entries for getView to index them.
     */
    private ArrayList<String> channelNameList;
    private ArrayList<String> dateList;
    private ArrayList<String> messageList;
    private ArrayList<String> messageTypeList;
    private ArrayList<String> messageReadStatusList;
    /**
     * Per-row flag for the delete button; it is unboxed directly, so a null entry sends getView
     * into its catch.
     */
    private ArrayList<Boolean> deleteMessages;
    private boolean isDeleteButtonVisible;

    public MessageListAdapter(Context context, ArrayList<String> channelNameList, ArrayList<String> dateList, ArrayList<String> messageList, ArrayList<String> messageTypeList, ArrayList<String> messageReadStatusList, ArrayList<Boolean> deleteMessages) {
        this.context = context;
        this.channelNameList = channelNameList;
        this.dateList = dateList;
        this.messageList = messageList;
        this.messageTypeList = messageTypeList;
        this.messageReadStatusList = messageReadStatusList;
        this.deleteMessages = deleteMessages;
    }

    @Override
    public int getCount() {
        return channelNameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's channel-name text, not a message object.
        return channelNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the current position, so it changes for later rows whenever an earlier
        // row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on every call and convertView is overwritten, so no recycled
            // row's listener or visibility state carries over.
            convertView = inflater.inflate(R.layout.message_list_adapter, parent, false);

            channelNameTextView = (TextView) convertView.findViewById(R.id.channelNameTextView);
            dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
            timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
            mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            deleteImageButton = (ImageButton) convertView.findViewById(R.id.deleteImageButton);
            DratevanLogger.debug("deleteMessage:" + String.valueOf(deleteMessages.get(position)));
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            if (deleteMessages.get(position)) {
                deleteImageButton.setVisibility(View.VISIBLE);
            } else {
                deleteImageButton.setVisibility(View.INVISIBLE);
            }
            // messageId and _id live on the listener so the dialog callback can set them and the
            // ApplicationService's execute and postExecute can read them later.
            deleteImageButton.setOnClickListener(new View.OnClickListener() {
                String messageId;
                int _id;

                @Override
                public void onClick(View view) {
                    // Nothing is removed until the user confirms; the dialog's Yes button runs
                    // positiveButtonOnClick.
                    final CustomAlertDialog alertDialog = new CustomAlertDialog(context, new OnCustomAlertDialogClickListener() {
                        @Override
                        public void positiveButtonOnClick(final Context context) {
                            // The row is found by matching column co against this position's
                            // dateList entry, and the first match is taken; this lookup must come
                            // before the removals below, which would shift dateList.get(position)
                            // onto the next message.
                            Cursor c = SQLiteDatabaseManager.getInstance(context).newRawQuery("select * from broadcast_message where co = " + dateList.get(position), null);
                            c.moveToFirst();

                            // messageId, from the id column, is what the server request names,
                            // while _id, from column 0, is the key for the local delete in
                            // postExecute.
                            messageId = c.getString(c.getColumnIndex("id"));
                            _id = c.getInt(0);
                            c.close();

                            // Removing the same index from all six lists keeps them aligned; since
                            // they are the caller's lists, the caller sees the removal too.
                            channelNameList.remove(position);
                            dateList.remove(position);
                            messageList.remove(position);
                            messageTypeList.remove(position);
                            messageReadStatusList.remove(position);
                            deleteMessages.remove(position);

                            // Rebuilding the rows gives every remaining row a listener bound to
                            // its new position.
                            MessageListAdapter.this.notifyDataSetChanged();
                            // The list entry is already gone here whatever the server answers; the
                            // work below only settles the database row and the server copy.
                            ApplicationAsk applicationAsk = new ApplicationAsk(context, new ApplicationService() {
                                String postdata;
                                Response response;

                                @Override
                                public void postExecute() {
                                    // response is only set when execute reaches parseResponse; any
                                    // exception before that leaves it null, which counts as a failure.
                                    if (response != null && response.isSuccess()) {
                                        SQLiteDatabaseManager.getInstance(context).delete("broadcast_message", _id);
                                        Toast.makeText(context, "Message deleted successfully", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Failure path, for example when submit throws because the
                                        // server cannot be reached: response stays null but
                                        // postdata was already built, so the local row is still
                                        // deleted and postdata is stored under analytics through
                                        // DefaultSyncPersistenceService for later submission.
                                        Toast.makeText(context, "Message deleted,but with some problems", Toast.LENGTH_SHORT).show();

                                        // messageId is null only if the id column held null; then
                                        // the local row is kept and nothing is queued.
                                        if (messageId != null) {
                                            SQLiteDatabaseManager.getInstance(context).delete("broadcast_message", _id);
                                            DefaultSyncPersistenceService.getPersistenceService(context).addSubmitDataToDB("analytics", postdata);
                                        }
                                    }
                                }

                                @Override
                                public void execute() {
                                    try {
                                        String posturl = Constants.LOGIN_URL;
                                        IParser parser = Parser.getNewInstance();
                                        JSONObject userJsonObject = new JSONObject();

                                        // User name and password come from the com.dratevan.cms
                                        // preferences and fall back to empty strings when they
                                        // were never saved.
                                        SharedPreferences prefs = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
                                        String userName = prefs.getString("USER_NAME", "");
                                        String password = prefs.getString("PASSWORD", "");
                                        try {
                                            userJsonObject.put("login", userName);
                                            userJsonObject.put("password", password);
                                            // getPackageInfo can throw NameNotFoundException,
                                            // which the inner catch absorbs, leaving response null
                                            // for postExecute.
                                            userJsonObject.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                                            userJsonObject.put("client", "android");
                                            userJsonObject.put("checkVersion", Constants.versionCheck);
                                            // Builds a transaction request for the
                                            // broadcast_message table with the delete action and
                                            // the user object.
                                            BroadcastMessageSendRequestBuilder broadcastMessageSendRequestBuilder = new BroadcastMessageSendRequestBuilder("transaction", "broadcast_message", "delete", userJsonObject);
                                            // The id is wrapped in a one-element Vector, so the
                                            // data object's id field holds a list rather than a
                                            // bare string.
                                            Vector<String> v = new Vector<>();
                                            System.out.println("messageId " + messageId);
                                            v.add(messageId);
                                            JSONObject dataJsonObject = new JSONObject();
                                            dataJsonObject.put("id", v);
                                            broadcastMessageSendRequestBuilder.setRequestData(dataJsonObject);
                                            // postdata is stored in the field before submitting,
                                            // so a failed submit still leaves the built request
                                            // for postExecute to queue.
                                            postdata = broadcastMessageSendRequestBuilder.build().toString();
                                            System.out.println("postUrl " + posturl);
                                            HttpConnection httpConnection = new HttpConnection();
                                            String result = httpConnection.submit(postdata, posturl);
                                            System.out.println("response from server " + result);
                                            response = parser.parseResponse(result);
                                            System.out.println("response after parsing " + response.toString());

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            applicationAsk.execute();
                        }

                        @Override
                        public void negativeButtonOnClick(Context context) {
                        }
                    });
                    alertDialog.setTitle("Warning !!!");
                    alertDialog.changeIcon(R.drawable.warning);
                    alertDialog.setMessage("Do you want to delete this message?");
                    // Not cancelable, so the dialog closes only through Yes or No, and No does
                    // nothing.
                    alertDialog.setCancelable(false);
                    alertDialog.displayDialog(true, "Yes", true, "No");
                }
            });

            channelNameTextView.setText(channelNameList.get(position));
            // The dateList entry is parsed as milliseconds since the epoch; a non-numeric entry
            // throws NumberFormatException into the catch below, leaving the rest of the row's
            // text unset.
            Date date = new Date(Long.parseLong(dateList.get(position)));
            // The date pattern gives day, full month name, a comma and year; the time pattern uses
            // the 24-hour hour field followed by an am/pm marker. Both use the default locale and
            // time zone.
            Format dateformat = new SimpleDateFormat("dd MMMM,yyyy");
            Format timeformat = new SimpleDateFormat("HH:mm:ss aa");
            dateTextView.setText(dateformat.format(date).toString());
            timeTextView.setText(timeformat.format(date).toString());
            messageTextView.setText(messageList.get(position));
            if (messageReadStatusList.get(position).equalsIgnoreCase("un")) {
                mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel));
            } else {
                mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}

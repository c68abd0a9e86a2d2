/*
 * Loads broadcast messages from the local database into the lists that feed MessageListAdapter,
 * and opens the compose screen from a button. onCreateView builds the view and empty lists, then
 * hands an ApplicationService to ApplicationAsk. Its execute reads every message newest first,
 * turns each message's category ids into a comma-joined name string, and decides per message
 * whether any category grants delete rights. Its postExecute attaches the adapter, or shows a
 * toast when nothing was found, and then marks every stored message as read. The adapter holds
 * these same list objects, so deletions made in the list shrink this fragment's lists as well.
 */
package com.dratevan.android.broadcast.messeges.view;

import android.app.ActionBar;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.Clause;
import com.dratevan.android.db.component.QueryItem;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.android.db.component.SearchCondition;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageViewFragment extends Fragment implements View.OnClickListener {

    private ListView msgListView;
    private View messageFragmentView;
    private ImageButton composeImageButton;
    private boolean isDeleteButton = false;
    /**
     * These lists go to MessageListAdapter as they are; execute fills them in step, one entry per
     * shown message.
     */
    private ArrayList<String> messageList;
    private ArrayList<String> dateList;
    private ArrayList<Boolean> deleteMessage;
    private ArrayList<String> messageReadStatusList;
    private MessageListAdapter adapter;
    private ArrayList<String> channelNameArrayList;
    private SQLiteDatabaseManager databaseManager;
    private ISyncPersistenceService persistenceService;
    private ArrayList<String> messageTypeList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Standard navigation mode drops any tab or list navigation the action bar had before.
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            persistenceService = DefaultSyncPersistenceService.getPersistenceService(getActivity());
            initialiseUI(inflater, container);//initialise the UI components
            // initialiseUI must run first, because execute adds into the lists it creates and
            // queries through the databaseManager it assigns.
            ApplicationAsk applicationAsk = new ApplicationAsk(getActivity(), new ApplicationService() {


                @Override
                public void postExecute() {
                    try {
                        // The adapter is built only when at least one message survived the
                        // filtering in execute; otherwise the list gets no adapter and a toast is
                        // shown.
                        if (channelNameArrayList.size() != 0) {
                            adapter = new MessageListAdapter(getActivity(), channelNameArrayList, dateList, messageList, messageTypeList, messageReadStatusList, deleteMessage);
                            msgListView.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), "No messages found.", Toast.LENGTH_LONG).show();
                        }
                        // Afterwards every broadcast_message row, including rows skipped in
                        // execute, has rs set to r; the adapter already holds the values read in
                        // execute, so rows shown this time keep their earlier status.
                        Cursor c = databaseManager.search("broadcast_message", null);
                        while (c.moveToNext()) {
                            int id = c.getInt(0);

                            JSONObject data = new JSONObject();
                            data.put("rs", "r");
                            String[] columnNames = new String[]{"rs"};
                            String[] columnDataTypes = new String[]{"TEXT"};

                            // Column 0 supplies the row id, and only the rs column, typed TEXT, is
                            // named in the update.
                            databaseManager.update("broadcast_message", data.toString(), id, columnNames, columnDataTypes);
                        }
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void execute() {
                    try {

                        // Rights come from column 1 of the first user_rights row; with no rows the
                        // string stays empty and neither contains check matches.
                        Cursor userRightsCursor = databaseManager.search("user_rights", null);
                        userRightsCursor.moveToNext();
                        String rights = "";
                        if (userRightsCursor.getCount() != 0) {
                            rights = userRightsCursor.getString(1);
                        }
                        userRightsCursor.close();
                        if (rights.contains("MESSAGE_ADD")) {
                        }
                        if (rights.contains("MESSAGE_DELETE")) {
                            isDeleteButton = true;
                        }
                        // Messages are read in descending co order, which sets the display order.
                        Cursor cursor = databaseManager.newRawQuery("select * from broadcast_message order by co desc;", null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // Column cl holds a JSON array of category ids; each element is
                                // turned into an int through its string form.
                                JSONArray idJsonarray = new JSONArray(cursor.getString(cursor.getColumnIndex("cl")));

                                String channelNames = "";
                                boolean deleteIdPresent = false;
                                // Example: a cl of [3,7] where both categories exist gives the
                                // names of 3 and 7 joined by a comma. A comma goes before every
                                // name except the one at index 0, and an id with no category row
                                // adds nothing.
                                if (idJsonarray.length() != 0) {
                                    for (int index = 0; index < idJsonarray.length(); index++) {
                                        int id = Integer.parseInt(idJsonarray.get(index).toString());
                                        Cursor channelCursor = SQLiteDatabaseManager.getInstance(getActivity()).search("category", new Clause(new QueryItem("id", id + "", SearchCondition.EQUALS), null, null));
                                        if (channelCursor.moveToFirst()) {
                                            if (index == 0) {
                                                channelNames += (new JSONObject(channelCursor.getString(channelCursor.getColumnIndex("data"))).get("name"));
                                            } else {
                                                channelNames += "," + (new JSONObject(channelCursor.getString(channelCursor.getColumnIndex("data"))).get("name"));
                                            }
                                        }
                                        channelCursor.close();
                                    }

                                    // Delete is allowed if any of the message's categories has a
                                    // user_channel_rights row whose data text contains both
                                    // "id":"<id>" and MESSAGE_DELETE, and the loop stops at the
                                    // first match. For [3,7] with only 7 matching, 3 is checked
                                    // first, then 7 sets the flag.
                                    for (int index = 0; index < idJsonarray.length(); index++) {
                                        int id = Integer.parseInt(idJsonarray.get(index).toString());
                                        Cursor rightsCursor = SQLiteDatabaseManager.getInstance(getActivity()).newRawQuery("select * from user_channel_rights where data like '%\"id\":\"" + id + "\"%' and data like '%MESSAGE_DELETE%';", null);
                                        DratevanLogger.debug("select * from user_channel_rights where data like '%\"id\":\"" + id + "\"%' and data like '%MESSAGE_DELETE%';");
                                        boolean deleteRight = rightsCursor.moveToFirst();
                                        rightsCursor.close();
                                        if (deleteRight) {
                                            deleteIdPresent = true;
                                            break;
                                        }
                                    }

                                    // A message whose ids resolve to no names, including one with
                                    // an empty cl array, is left out, so list positions need not
                                    // match cursor positions; the six adds happen together to keep
                                    // the lists aligned.
                                    if (!channelNames.trim().equalsIgnoreCase("")) {
                                        dateList.add(cursor.getString(cursor.getColumnIndex("co")));
                                        messageList.add(cursor.getString(cursor.getColumnIndex("me")));
                                        messageTypeList.add(cursor.getString(cursor.getColumnIndex("mt")));
                                        messageReadStatusList.add(cursor.getString(cursor.getColumnIndex("rs")));
                                        channelNameArrayList.add(channelNames);
                                        deleteMessage.add(deleteIdPresent);
                                    }

                                }
                            }
                        }
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            applicationAsk.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view returned here gets its adapter only in postExecute.
        return messageFragmentView;
    }

    /**
     * Needs a BaseActivity host because of the cast below; every call replaces the six lists with
     * new empty ones, so a reload starts from nothing.
     */
    private void initialiseUI(LayoutInflater inflater, ViewGroup container) {
        ((BaseActivity) getActivity()).setActionBarTitle("MESSAGE BROADCAST");
        databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
        messageFragmentView = inflater.inflate(R.layout.fragment_message_view, container, false);
        msgListView = (ListView) messageFragmentView.findViewById(R.id.msgListView);
        composeImageButton = (ImageButton) messageFragmentView.findViewById(R.id.composeImageButton);
        composeImageButton.setOnClickListener(this);
        composeImageButton.setVisibility(View.VISIBLE);
        dateList = new ArrayList<String>();
        messageList = new ArrayList<String>();
        messageTypeList = new ArrayList<String>();
        messageReadStatusList = new ArrayList<String>();
        channelNameArrayList = new ArrayList<String>();
        deleteMessage = new ArrayList<Boolean>();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(composeImageButton)) {

            // The compose screen replaces whatever is in content_home and is added to the back
            // stack under the name channel, so Back returns to this fragment, whose onCreateView
            // then rebuilds the list.
            Fragment composeMessageFragment = new ComposeMessage();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();    //the fragment transaction object used to replace the current fragment
            transaction.replace(R.id.content_home, composeMessageFragment);
            transaction.addToBackStack("channel");
            transaction.commit();
        }
    }
}

/*
 * The app's main screen. It hosts a slide-out menu whose expandable list shows Home, a Contents
 * group of channels, Sync and Diagnostic, and it swaps screens into the content_home container,
 * each added to the back stack under the name "channel". A content item passed in the launch
 * intent is opened in a viewer activity or an external app, according to its type. Camera captures
 * and file picks are routed back to whichever callback started them. The two drawer lists are
 * shared state, rebuilt by setDrawerLayout on create, on resume and whenever the menu finishes
 * opening.
 */
package com.dratevan.android.cms.commons.view;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dratevan.android.broadcast.epub_file_reader.EpubFileReaderActivity;
import com.dratevan.android.broadcast.epub_file_reader.HtmlFileReaderActivtity;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.broadcast.messeges.view.MessageViewFragment;
import com.dratevan.android.bussiness_objects.ChannelDetails;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.controller.FetchHomeViewAsyncTask;
import com.dratevan.android.cms.diagnostic.DiagnosticDialog;
import com.dratevan.android.cms.fragments.ChannelListFragment;
import com.dratevan.android.cms.fragments.ChatGroupMessageFragment;
import com.dratevan.android.cms.fragments.ChannelListViewFragmentActivity;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.cms.fragments.SearchFragmentAsianPaints;
import com.dratevan.android.cms.fragments.SyncFragment;
import com.dratevan.android.cms.fragments.WatchLaterFragment;
import com.dratevan.android.cms.login.view.LoginActivity;
import com.dratevan.android.cms.new_quiz.QuizSurveyFragment;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.userProfile.view.UserProfileActivity;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.component.json.parser.JSONParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONObject;
import org.json.me.JSONException;

/**
 * Implements AttachmentSend itself with an empty doAction, so callers can pass this activity where
 * a callback is required without any effect.
 */
public class BaseActivity extends FragmentActivity implements ActionBar.TabListener, AttachmentSend {


    private TextView txtViewTitle;

    View actionBarView;

    ActionBar actionbar;
    AlertDialog.Builder alertDialog;
    private JSONParser jsonParser;
    private DrawerLayout mDrawerLayout;
    private MenuDrawer menuDrawer;

    private ImageView logo_Image;
    private ListView drawerList;
    GridView channelList;
    /**
     * File location of the launch intent's content item, computed once in onCreate by
     * getContentPath. Every viewer launch in showContent, goToDocFragment and goToPDFActivity
     * reads it.
     */
    private String contentPath;
    private TextView userName;
    private TextView userMail;
    private String firstName;
    private String middleName;
    private String lastName;
    private String email;
    private boolean isAutoMaticContent;
    private boolean isManualContent;
    private boolean isMessage;
    private ImageButton menuToggle;
    private ImageButton searchIcon;
    /**
     * Parsed from the "content" intent extra in onCreate. showContent, goToDocFragment and
     * goToQuizFragment read its type, id and MIME type, so it must be set before any of them run.
     */
    private ContentDetails contentDetails;
    private String content;
    private String category_id;
    private CustomAlertDialog customAlertDialog;
    /**
     * Kept parallel to channelNameList: the entry at each index belongs to the channel JSON at the
     * same index in that list. Both are replaced together in setDrawerLayout.
     */
    private ArrayList<String> channelReadCountList;
    private ArrayList<String> channelNameList;
    private LinearLayout linearLayout;
    private String frm;
    private String frmwhere;
    private ISyncPersistenceService persistenceService;
    private TextView actionBarTitle;
    private ListView messageList;
    ArrayList<String> channels;
    private ExpandableListView mDrawerListExpandable;
    int i = 0;
    /**
     * The fragment most recently placed in content_home by this class. Each navigation method
     * overwrites it before committing.
     */
    Fragment fragment = null;
    private FragmentTransaction ft;

    /**
     * When non-null, onActivityResult hands the picked or captured path to this callback instead
     * of attachamentSend. chooseFile and captureImage set it; the attachment variants set it to
     * null.
     */
    DoActivity data;
    /**
     * Fallback receiver of a picked or captured path, used only when data is null.
     */
    AttachmentSend attachamentSend;
    /** The file a camera capture is written to; its path goes to the callback. */
    File capturedImage;

    /**
     * Callback that receives the resolved file path of a picked or captured file through
     * setButtonText.
     */
    public interface DoActivity {
        public void setButtonText(String buttonText);
    }

    /**
     * TAG is a final field declared at the end of the class, so it is assigned here rather than
     * where it is declared.
     */
    public BaseActivity()
    {
        TAG = "Main Activity";
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Opens the analytics session for every start; onStop closes it, so each start is paired
        // with one end.
        FlurryAgent.onStartSession(BaseActivity.this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(BaseActivity.this);
    }

    /**
     * Order matters here. The persistence service must exist before setDrawerLayout reads
     * channels. init must run before the drawer views are looked up, because it installs the
     * content and menu layouts. The launch extras then pick the first screen: a content item, the
     * message view, or a SyncFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        persistenceService = DefaultSyncPersistenceService.getPersistenceService(getApplicationContext());

        // Attaches the menu drawer and sets the content and menu layouts. Without this, the
        // findViewById calls below would find no views.
        init();

        isAutoMaticContent = getIntent().getBooleanExtra("isAutoMaticContent", false);
        isManualContent = getIntent().getBooleanExtra("isManualContent", false);
        isMessage = getIntent().getBooleanExtra("isMessage", false);
        frm = getIntent().getStringExtra("from");

        DratevanLogger.debug("isMessage : " + isMessage);
        DratevanLogger.debug("isAutoMaticContent : " + isAutoMaticContent);

        content = getIntent().getStringExtra("content");

        try {

            // contentDetails and contentPath are set only when a "content" extra is present. The
            // automatic and manual branches below rely on them being set.
            if (content != null) {

                contentDetails = new ContentDetails(content);
                contentPath = getContentPath(contentDetails.getType());

            } else {

                DratevanLogger.debug("Content Null : ");

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        category_id = getIntent().getStringExtra("category_id");

        String response = getIntent().getStringExtra("response");

        DratevanLogger.error("log in response from login :" + response);

        ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);

        actionbar.setDisplayShowCustomEnabled(true);
        // Inflated with no parent because it becomes the action bar's custom view; it is attached
        // by setCustomView further down.
        actionBarView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_action_bar, null);

        menuToggle = (ImageButton) actionBarView.findViewById(R.id.menuToggle);
        searchIcon = (ImageButton) actionBarView.findViewById(R.id.searchButton);

        // Starts hidden. No code shown here makes it visible again, so only its click listener
        // from onCreateOptionsMenu relies on it.
        searchIcon.setVisibility(View.INVISIBLE);

        logo_Image = (ImageView) actionBarView.findViewById(R.id.logo_image);
        actionBarTitle = (TextView) actionBarView.findViewById(R.id.title_name);

        actionBarTitle.setVisibility(View.GONE);
        logo_Image.setVisibility(View.VISIBLE);

        // Lives in the menu layout installed by init, not in the activity's own layout.
        mDrawerListExpandable = (ExpandableListView) findViewById(R.id.left_drawer);

        menuToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                menuDrawer.toggleMenu();

            }
        });

        actionbar.setCustomView(actionBarView);

        // Tags the analytics session with the logged-in user's name only when analytics is
        // switched on in Constants.
        if (Constants.flurryEnabled) {

            FlurryAgent.setUserId(Constants.userName);

            DratevanLogger.debug("Flurry Start Session *******", "userID : " + Constants.userName);
        }

        setDrawerLayout();

        setGroupClickListner();

        setChildClickListener();

        // An automatic item from a notification opens in its viewer straight away, with
        // isFromNotification set to true.
        if (isAutoMaticContent) {

            if (new File(contentPath).exists()) {

                showContent(contentDetails.getType(), true);

            } else {

                showContent(contentDetails.getType(), true);
            }

        }

        // The manual flag takes priority over isMessage. Only when neither flag is set does the
        // default SyncFragment screen load. A launch with isAutoMaticContent alone still reaches
        // the final else and also adds a SyncFragment.
        if (isManualContent) {

            if (new File(contentPath).exists()) {

                showContent(contentDetails.getType(), true);

            } else {

                showContent(contentDetails.getType(), true);

            }
        } else if (isMessage) {
            DratevanLogger.debug("isMessage in if: " + isMessage);
            fragment = new MessageViewFragment();
            ft = getSupportFragmentManager().beginTransaction();

            ft.replace(R.id.content_home, fragment);
            ft.addToBackStack("channel");
            ft.commit();
        } else {
            DratevanLogger.debug("inside else for channel");
            // Default start screen. The "login" argument tells SyncFragment whether the launch
            // came from login, and falls back to the string "false" when the extra is absent.
            fragment = new SyncFragment();

            Bundle b = new Bundle();

            String isFromLogin = getIntent().getStringExtra("isFromLogin");

            if (isFromLogin != null) {

                b.putString("login", isFromLogin);

            } else {

                b.putString("login", "false");
            }

            fragment.setArguments(b);

            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_home, fragment);
            ft.addToBackStack("channel");
            ft.commit();

            menuDrawer.closeMenu();

        }

    }



    private RelativeLayout relativeLayout;

    /**
     * Must run before any drawer or menu view lookup. MenuDrawer.attach wraps the window, and
     * setContentView and setMenuView inflate the layouts that contain content_home and
     * left_drawer.
     */
    private void init() {
        relativeLayout = (RelativeLayout) findViewById(R.id.relative_Drawer_Layout);
        // drag mode 1 of the menu drawer library
        menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
        menuDrawer.setContentView(R.layout.activity_main);
        menuDrawer.setMenuView(R.layout.menu_drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        userName = (TextView) findViewById(R.id.user_name);
        userMail = (TextView) findViewById(R.id.user_mail);

        // Rebuilds the drawer each time it reaches the fully open state, so unread counts and
        // profile text are current whenever the user sees the menu.
        menuDrawer.setOnDrawerStateChangeListener((new MenuDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                if (newState == MenuDrawer.STATE_OPEN) {
                   setDrawerLayout();
                }
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
            }
        }));
    }


    /**
     * Rebuilds the expandable drawer model from storage. It reads profile fields from preferences
     * into the header, and builds the channel list with Messages and My profile inserted. It fills
     * a map from group index to child list and installs a new adapter. Both drawer lists are
     * replaced, not appended to, so calling it repeatedly is safe.
     */
    private void setDrawerLayout() {
        channelNameList = new ArrayList<String>();
        channelReadCountList = new ArrayList<String>();

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setHomeButtonEnabled(true);

        getActionBar().setIcon(android.R.color.transparent);
        getActionBar().setTitle("");
        ExpandableDrawerListAdapter adapter = null;

        // Keys 0 through 9 are all filled so that the adapter's map.get(groupPosition) never
        // returns null. Only key 1, the Contents group, gets children.
        HashMap<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
        int defaultLength = 9;

        // Profile fields come from the "com.dratevan.cms" preferences. They default to "", so the
        // null checks below pass even when nothing is stored.
        SharedPreferences pref = getApplicationContext()
                .getSharedPreferences(
                        "com.dratevan.cms", Context.MODE_PRIVATE);
        firstName = pref.getString("firstName", "");
        middleName = pref.getString("middleName", "");

        lastName = pref.getString("lastName", "");
        email = pref.getString("email", "");

        getPsersonDetail(firstName, middleName, lastName);

        if (firstName != null) {

            userName.setText(firstName);
        }

        if (email != null) {

            userMail.setText(email);
        }

        for (int i = 0; i <= defaultLength; i++) {
            if (i == 1) {
                // Each element is a channel JSON string. A string that fails to parse, or whose
                // unread lookup throws, is skipped, so both lists stay the same length.
                ArrayList<String> tempChannelList = persistenceService.getGeneralChannelList();
                String messageJsonString = "{\"id\":\"1000\",\"thumbnail_url\":\"\",\"tag\":\" \",\"description\":\" \",\"name\":\"Messages\",\"parent\":\"\",\"code\":\"c00178\",\"type\":\"general\"}";
                String myProfileString = "{\"id\":\"2000\",\"thumbnail_url\":\"\",\"tag\":\" \",\"description\":\" \",\"name\":\"My profile\",\"parent\":\"\",\"code\":\"c00179\",\"type\":\"general\"}";
                for (String s : tempChannelList) {
                    try {
                        ContentReadUnreadStatus contentReadStatus = ContentReadUnreadStatus.getInstance(this);
                        JSONObject jsonObject = new JSONObject(s);
                        String unreadCount = contentReadStatus.getUnreadContentCount(jsonObject.getString("id"));
                        channelNameList.add(s);
                        channelReadCountList.add(unreadCount);
                    } catch (Exception e) {
                    }
                }

                int size = channelNameList.size();
                DratevanLogger.info("setDrawerLayout size " + size);
                // With more than five channels, Messages goes to index 5 and My profile to index
                // 6. With 7 channels the list becomes c0..c4, Messages, My profile, c5, c6. With
                // five or fewer, both are appended at the end: with 3 channels they land at
                // indexes 3 and 4. Their count entries go at the same positions as the names.
                if (channelNameList.size() > 5) {
                    channelNameList.add(5, messageJsonString);
                    channelNameList.add(6, myProfileString);
                    channelReadCountList.add(5, "1");
                    channelReadCountList.add(6, "1");
                } else {
                    channelNameList.add(messageJsonString);
                    channelNameList.add(myProfileString);
                    channelReadCountList.add("1");
                    channelReadCountList.add("1");
                }
                // Group 1 matches the position of "Contents" in drawerContents below. Moving that
                // group would leave its children under a different header.
                map.put(i, channelNameList);
            } else {
                map.put(i, new ArrayList<String>());
            }
        }

        ArrayList<String> drawerContents = new ArrayList<String>();
        drawerContents.add("Home");
        // The 2 counts the Messages and My profile entries. Four general channels give the label
        // "Contents (6)".
        int count = persistenceService.getGeneralChannelList().size() + 2;
        drawerContents.add("Contents (" + count + ")");
        drawerContents.add("Sync");
        drawerContents.add("Diagnostic");

        // A fresh adapter on every rebuild. The group-click and child-click listeners read
        // channelNameList directly rather than through the adapter.
        adapter = new ExpandableDrawerListAdapter(this, drawerContents, map);

        adapter.notifyDataSetChanged();

        mDrawerListExpandable.setAdapter(adapter);

    }

    /**
     * Joins the name parts. When all three are non-null, they are joined with single spaces, so
     * "Ann", "" and "Lee" give "Ann  Lee". When only the middle name is null, first and last are
     * joined with no space. When the first or last name is null but the middle name is not, the
     * result is empty.
     */
    private String getPsersonDetail(String firstName, String middleName, String lastName) {

        StringBuilder sb = new StringBuilder();

        if ((firstName != null) && (middleName != null) && (lastName != null)) {

            sb.append(firstName);
            sb.append(" ");
            sb.append(middleName);
            sb.append(" ");
            sb.append(lastName);

        } else if (middleName == null) {

            sb.append(firstName);
            sb.append("");
            sb.append(lastName);

        }

        return sb.toString();

    }




    /**
     * Logout entry point, taking a View so it can be bound from a layout click. Yes starts
     * LoginActivity with CLEAR_TOP, so an existing login screen in the task is brought forward and
     * activities above it are finished. No only cancels the dialog.
     */
    public void finish(View v) {

        CustomAlertDialogCMS dialog;

        dialog = new CustomAlertDialogCMS(this, "Log out", "", true);
        dialog.showDialog();

        customAlertDialog = new CustomAlertDialog(this, new OnCustomAlertDialogClickListener() {

            @Override
            public void positiveButtonOnClick(Context context) {

                Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(loginIntent);

            }

            @Override
            public void negativeButtonOnClick(Context context) {

                customAlertDialog.cancel();

            }
        });

        customAlertDialog.setTitle("Logout");
        customAlertDialog.setMessage("Do you really want to logout?");
        customAlertDialog.changeIcon(R.drawable.logout);
        customAlertDialog.displayDialog(true, "Yes", true, "No");
        customAlertDialog.show();
    }

    /**
     * Runs after onCreate as well. A SyncFragment is placed here only while the container is
     * empty, so a return to this screen keeps what it showed. The drawer is rebuilt every time.
     */
    @Override
    protected void onResume() {

        super.onResume();
        setDrawerLayout();
        // A non-empty container means onCreate or an earlier navigation already placed a screen,
        // so the current view is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.content_home) != null) {
            return;
        }
        clearStacks();

        fragment = new SyncFragment();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_home, fragment);
        ft.addToBackStack("channel");
        ft.commit();

        menuDrawer.closeMenu();
    }

    /**
     * Switches the action bar from the logo to a text title. setActionBarView switches it back.
     */
    public void setActionBarTitle(String Title) {

        logo_Image.setVisibility(View.GONE);

        actionBarTitle.setVisibility(View.VISIBLE);
        actionBarTitle.setText(Title);

    }

    public void setActionBarView() {

        logo_Image.setVisibility(View.VISIBLE);

        actionBarTitle.setVisibility(View.GONE);

    }

    public void setLogoImage() {

        logo_Image.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the options menu whose SearchView starts hidden. The custom search icon's click
     * reveals it, and a submitted query opens the search screen over every stored content item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_screen_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setVisibility(View.GONE);
        searchView.setBackgroundResource(R.color.header_color);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // These ids belong to the platform's own SearchView layout and are looked up by name. If a
        // platform build lacks them, findViewById returns null and the following calls throw.
        int id = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);

        int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);

        ImageView v = (ImageView) searchView.findViewById(searchImgId);

        v.setImageResource(R.drawable.search_icon);

        // Swaps the custom search icon for the real SearchView, which stays visible afterwards.
        searchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                searchIcon.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                clearStacks();
                ISyncPersistenceService persistenceService = DefaultSyncPersistenceService.getPersistenceService(BaseActivity.this);
                // A null channel id is passed to fetch contents across all channels. The query
                // itself is handed to the search fragment for filtering.
                ArrayList<String> contentlArrayList = persistenceService.getContentsFromDB(null);
                String qr = searchView.getQuery().toString();
                getAllContents(qr, contentlArrayList);
                searchView.clearFocus();

                // Returning false leaves the default submit handling to the SearchView as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;

            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TextView title_name =

                        (TextView) findViewById(R.id.title_name);

                title_name.setVisibility(View.GONE);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {

                TextView title_name =
                        (TextView) findViewById(R.id.title_name);

                title_name.setVisibility(View.VISIBLE);

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void onDrawerItemClick() {

        mDrawerListExpandable.setOnItemClickListener(

                new ListView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                        menuClickAction(position);

                    }
                });
    }


    /**
     * Position mapping for a flat drawer list: 1 loads Sync, 2 opens Diagnostic, and 0 does
     * nothing.
     */
    void menuClickAction(int pos) {

        if (pos == 0) {

        } else if (pos == 1) {

            clearStacks();

            fragment = new SyncFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_home, fragment);
            ft.addToBackStack("channel");
            ft.commit();

            menuDrawer.closeMenu();

        } else if (pos == 2) {

            showDiagnosticDialog();

            menuDrawer.closeMenu();

        }

    }

    /**
     * Same pattern as the other navigation methods: clear the back stack, replace content_home,
     * add under "channel" and close the drawer.
     */
    private void showMessageBroadcastView() {

        clearStacks();
        fragment = new MessageViewFragment();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_home, fragment);
        ft.addToBackStack("channel");
        ft.commit();

        menuDrawer.closeMenu();

    }

    /**
     * Back with one back-stack entry does nothing and returns false. With more entries, the top
     * entry is popped and the fragment now in content_home is removed in a separate transaction.
     * Every other key goes to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

            } else {

                getSupportFragmentManager().popBackStack();
                removeCurrentFragment();

            }

        } else {

            ret = super.onKeyDown(keyCode, event);

        }

        return ret;
    }

    /**
     * Shows the diagnostic dialog. It cannot be dismissed by back or an outside touch, so it
     * closes only through its own controls.
     */
    public void showDiagnosticDialog() {

        i = 1;

        DiagnosticDialog dialog = new DiagnosticDialog(this);

        // Returning true consumes the MENU key while the dialog is open; every other key passes
        // through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean ret = true;
                if (keyCode == KeyEvent.KEYCODE_MENU) {

                    DratevanLogger.info("SyncTask", "** MENU Pressed progressDialog ");
                } else {
                    ret = false;

                }
                return ret;

            }
        });

        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Commits an empty transaction when the container holds no fragment.
     */
    public void removeCurrentFragment() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.content_home);

        if (currentFrag != null) {

            transaction.remove(currentFrag);

        }

        transaction.commit();

    }

    public void clearStacks() {

        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop. The entry count therefore stays the same during this
        // loop, and one pop is queued per entry, which clears the whole stack.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {

            fm.popBackStack();

        }
    }


    /**
     * Expects the bundle to hold "channel" and "content" string lists, and both must be non-null.
     * An empty channel list only shows a toast. An empty content list shows a toast but still
     * opens the channel list screen.
     */
    public void getHomeView(Bundle b) throws InterruptedException, ExecutionException {

        ArrayList<String> channelArrayList = b.getStringArrayList("channel");
        ArrayList<String> contentArrayList = b.getStringArrayList("content");

        if (channelArrayList.size() == 0) {

            Toast.makeText(getApplicationContext(), "No Channels to display", Toast.LENGTH_LONG).show();

        } else {

            if (contentArrayList.size() == 0) {

                Toast.makeText(getApplicationContext(), "No Content to display", Toast.LENGTH_LONG).show();

            }

            clearStacks();
            menuDrawer.closeMenu();

            fragment = new com.dratevan.android.cms.fragments.ChannelListFragment();
            ft = getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("channellist", channelArrayList);
            bundle.putStringArrayList("contentlist", contentArrayList);

            fragment.setArguments(bundle);
            ft.replace(R.id.content_home, fragment);
            ft.addToBackStack("channel");
            ft.commit();

        }

    }


    /**
     * Replaces the whole back stack with a channel list screen. An empty list only shows a toast
     * and leaves the current screen in place.
     */
    public void getChannelList(String title, ArrayList<String> channelArrayList) throws InterruptedException, ExecutionException {

        if (channelArrayList.size() == 0) {

            Toast.makeText(getApplicationContext(), "No Channels to display", Toast.LENGTH_LONG).show();

        } else {

            clearStacks();
            menuDrawer.closeMenu();

            fragment = new ChannelListFragment();
            ft = getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("channellist", channelArrayList);

            fragment.setArguments(bundle);
            ft.replace(R.id.content_home, fragment);
            ft.addToBackStack("channel");
            ft.commit();

        }

    }


    /**
     * Opens the search screen with every content item, the query and the title "Contents". An
     * empty list shows a toast and leaves navigation unchanged.
     */
    public void getAllContents(String query, ArrayList<String> contentlArrayList) {

        if (contentlArrayList.size() == 0) {

            Toast.makeText(getApplicationContext(), "No Contents to display", Toast.LENGTH_LONG).show();

        } else {

            clearStacks();
            menuDrawer.closeMenu();

            fragment = new SearchFragmentAsianPaints();
            ft = getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();

            fragment.setArguments(bundle);
            bundle.putStringArrayList("contentlArrayList", contentlArrayList);
            bundle.putString("title", "Contents");
            bundle.putString("query", query);
            ft.replace(R.id.content_home, fragment);
            ft.addToBackStack("channel");
            ft.commit();

        }

    }


    /**
     * Same flow as getAllContents, but for watch-later items, with the title "All".
     */
    public void getWatchLaterContents(String title, ArrayList<String> WatchLatercontentlArrayList) {

        if (WatchLatercontentlArrayList.size() == 0) {

            Toast.makeText(getApplicationContext(), "No Contents to display", Toast.LENGTH_LONG).show();

        } else {

            clearStacks();
            menuDrawer.closeMenu();

            fragment = new WatchLaterFragment();
            ft = getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();

            fragment.setArguments(bundle);
            bundle.putStringArrayList("contentlArrayList", WatchLatercontentlArrayList);
            bundle.putString("title", "All");

            ft.replace(R.id.content_home, fragment);
            ft.addToBackStack("channel");
            ft.commit();

        }

    }


    public void setTitleName(String title) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {

    }



    /**
     * Starts a picker for an attachment and routes the result to attachamentSend by clearing data.
     * Request code 0 sends the result through the pick branch of onActivityResult.
     */
    public void chooseAttachment(AttachmentSend attachamentSend, String contentType) {
        try {
            data = null;
            this.attachamentSend = attachamentSend;

            // Image and Video narrow this image-gallery pick intent by MIME type. Any other
            // contentType keeps the intent as built here.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            if (contentType.equals("Image")) {
                intent.setType("image/jpeg");
            } else if (contentType.equals("Audio")) {
                // Audio replaces the intent with ACTION_GET_CONTENT for any audio type.
                intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("audio/*");
            } else if (contentType.equals("Video")) {
                intent.setType("video/mp4");
            }

            try {
                // A missing picker app shows the File Manager toast instead of throwing out of the
                // method.
                startActivityForResult(intent, 0);
            } catch (Exception ex) {
                Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera variant for attachments. data is cleared so the path reaches attachamentSend, and
     * request code 1 selects the capture branch.
     */
    public void captureImageAttachament(AttachmentSend attachamentSend) {
        data = null;
        this.attachamentSend = attachamentSend;
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The millisecond timestamp names the file, so consecutive captures get different
            // names. onActivityResult reads this field, so a second capture started before the
            // first returns replaces the target.
            capturedImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), new Date().getTime() + ".jpg");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedImage));
            // Without an installed camera app, nothing is started and no result ever arrives.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same picker flow as chooseAttachment, but the result goes to the given DoActivity through
     * setButtonText.
     */
    public void chooseFile(DoActivity data, String contentType) {
        try {
            this.data = data;
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            if (contentType.equals("Image")) {
                intent.setType("image/jpeg");
            } else if (contentType.equals("Audio")) {
                intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("audio/*");
            } else if (contentType.equals("Video")) {
                intent.setType("video/mp4");
            }

            try {

                startActivityForResult(intent, 0);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera capture whose path is delivered to the given DoActivity.
     */
    public void captureImage(DoActivity data) {
        try {
            this.data = data;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capturedImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), new Date().getTime() + ".jpg");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedImage));
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes: 0 is file pick, 1 is camera capture, 2 is return from the Messages or My
     * profile screen, which reloads the home view and the drawer. Codes 0 and 1 act only on
     * RESULT_OK. A picked path may be null when getPath cannot resolve the URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Log.d("TAG", "---------------------------" + requestCode);
            // Any exception in these branches, such as a null intent, is caught below. That also
            // skips the super call.
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        Log.d("TAG", "data Uri: " + data.toString());

                        Uri uri = data.getData();
                        Log.d("TAG", "File Uri: " + uri.toString());

                        // The chat's getPath also copies content that has no "_data" path.
                        String path = ChatGroupMessageFragment.getPath(this, uri);
                        Log.d("TAG", "File Path: " + path);
                        // The callback choice mirrors the method that started the request: a
                        // non-null data field wins, otherwise attachamentSend receives the path.
                        if (this.data != null) {
                            this.data.setButtonText(path);
                        } else {
                            attachamentSend.doAction(path);
                        }
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK) {
                        Log.d("TAG", "data Uri: " + data);
                        // The camera writes the photo to the EXTRA_OUTPUT file and returns no data URI.
                        String path = capturedImage.getPath();
                        Log.d("TAG", "File Path: " + path);

                        if (this.data != null)
                            this.data.setButtonText(path);
                        else
                            attachamentSend.doAction(path);

                    }
                    break;
                case 2:

                    clearStacks();
                    // Returning from Messages or My profile reloads the home view in the
                    // background and rebuilds the drawer, so counts and names reflect changes made
                    // there.
                    new FetchHomeViewAsyncTask(this).execute();
                    menuDrawer.closeMenu();

                    setDrawerLayout();
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a URI to a file path. For a content URI it reads the first row's "_data" column.
     * For a file URI it returns the path. In every other case, including a failed query or an
     * empty cursor, it returns null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        try {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {"_data"};
                Cursor cursor = null;

                try {
                    cursor = context.getContentResolver().query(uri, projection, null, null, null);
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
    public void doAction(String path) {
    }

    /**
     * Copies the app database DRATEVAN.db to ACME_CLIENT/CMS.db on external storage, but only when
     * that storage is writable. All failures are swallowed.
     */
    private void checkOutDBFile() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            File mLocationDir = new File(sd, "/" + "ACME_CLIENT" + "/");
            mLocationDir.mkdirs();
            // The folder is created before the writability check, and the copy happens only when
            // the storage root is writable and the database file exists.
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + getPackageName() + "//databases//" + "DRATEVAN.db";
                String backupDBPath = "CMS" + ".db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(mLocationDir, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Copies the whole file in one channel transfer starting at offset 0.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Groups are matched by their label text, not their position. Because returning false lets the
     * list expand or collapse a group, Contents (group 1) keeps the drawer open so its channels
     * can be shown.
     */
    private void setGroupClickListner() {
        mDrawerListExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                System.out.println("************** " + parent.getAdapter().getItem(groupPosition));
                try {
                    if (groupPosition != 1) {
                        menuDrawer.closeMenu();
                    }

                    // Home clears the stack and loads the home view in the background; the drawer
                    // is also rebuilt. The check stands apart from the chain below, so a label
                    // containing two keywords would run both actions.
                    if (parent.getExpandableListAdapter().getGroup(groupPosition).toString().contains("Home")) {
                        clearStacks();
                        new FetchHomeViewAsyncTask(BaseActivity.this).execute();
                        menuDrawer.closeMenu();
                        setDrawerLayout();
                    }
                    if (parent.getExpandableListAdapter().getGroup(groupPosition).toString().contains("Contents")) {
                        DratevanLogger.info("Channel clicked-->> ");

                    } else if (parent.getExpandableListAdapter().getGroup(groupPosition).toString().contains("Sync")) {
                        clearStacks();
                        menuDrawer.closeMenu();
                        fragment = new SyncFragment();
                        ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_home, fragment);
                        ft.addToBackStack("channel");
                        ft.commit();
                    } else if (parent.getExpandableListAdapter().getGroup(groupPosition).toString().contains("Diagnostic")) {
                        menuDrawer.closeMenu();
                        showDiagnosticDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always false, so default expand and collapse behaviour applies to every group.
                return false;
            }
        });
    }




    /**
     * Handles taps on channel rows. Messages and My profile open their own activities with request
     * code 2. Any other channel opens its content list, first logging a channel-view event and, if
     * analytics is enabled, an analytics event.
     */
    public void setChildClickListener() {

        mDrawerListExpandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Set on each child click and read by getChannelViewedEvent, which must run after it
            // is assigned.
            ChannelDetails details;

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                try {

                    menuDrawer.closeMenu();

                    clearStacks();

                    persistenceService = DefaultSyncPersistenceService.getPersistenceService(BaseActivity.this);

                    // childPosition indexes channelNameList directly. That works because only the
                    // Contents group has children and its list is that same object.
                    details = new ChannelDetails(channelNameList.get(childPosition));
                    if (details.getName().equalsIgnoreCase("Messages")) {
                        Intent intent = new Intent(BaseActivity.this, ChannelListViewFragmentActivity.class);
                        // Request code 2 makes onActivityResult reload the home view and the
                        // drawer when this screen returns.
                        startActivityForResult(intent, 2);
                    } else if (details.getName().equalsIgnoreCase("My profile")) {
                        Intent intent = new Intent(BaseActivity.this, UserProfileActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        System.out.println("details are printing------>>>" + details);
                        registerEvents();
                        Bundle bundle = new Bundle();

                        bundle.putString("channelName", details.getName());
                        ArrayList<String> arrayContents = persistenceService.getContentsFromDB(details.getID());
                        DratevanLogger.info("array contents printing------>>>" + arrayContents);


                        if (Constants.flurryEnabled) {

                            System.out.println("flurry enabled");
                            String channelName = details.getName();

                            Map<String, String> channelParameters = new HashMap<String, String>();
                            channelParameters.put("CHANNEL_NAME", channelName);

                            FlurryAgent.logEvent("CHANNEL_VIEWED", channelParameters);

                            DratevanLogger.debug("EventName : CHANNEL_VIEWED");
                            DratevanLogger.debug("channelParameters : " + channelParameters);
                        }
                        Fragment fragment = new ContentListFragment();
                        bundle.putStringArrayList("contents", arrayContents);
                        bundle.putString("category_id", details.getID());
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        fragment.setArguments(bundle);
                        // Slide animations for both entering and popping back, with a
                        // right-to-left entry.
                        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                R.anim.slide_in_left, R.anim.slide_out_right);
                        ft.replace(R.id.content_home, fragment);
                        ft.addToBackStack("channel");
                        ft.commit();
                    }
                } catch (Exception e) {
                }
                // An exception anywhere above is swallowed, so a bad channel entry leaves the
                // drawer closed and the back stack cleared.
                return false;
            }

            public void goToContentListFragment() {

            }

            public void registerEvents() {
                try {
                    RegisterEvents registerEvents = RegisterEvents.getInstance(BaseActivity.this);
                    // The trigger time is the current epoch time in milliseconds, written as a
                    // string.
                    String triggerTime = "" + new Date().getTime();
                    registerEvents.registerEvent(triggerTime, "CHANNEL_VIEWED", getChannelViewedEvent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Builds the event payload from the channel name and id of the tapped channel.
            public HashMap<String, String> getChannelViewedEvent() {

                HashMap<String, String> eventHashMap = null;
                try {
                    eventHashMap = new HashMap<String, String>();
                    eventHashMap.put("CHANNEL_NAME", details.getName());
                    eventHashMap.put("CHANNEL_ID", details.getID());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return eventHashMap;
            }
        });

    }


    /**
     * Marks the item as read unless it is a quiz or survey. It then dispatches on contentType:
     * office and text types go to an external viewer, pdf, image, video, gif, audio, ebook and
     * html5 go to in-app activities with the item's file path, and quiz and survey go to the quiz
     * screen.
     */
    public void showContent(String contentType, boolean isFromNotification) {


        if (!contentDetails.getType().equalsIgnoreCase("quiz"))
            if (!contentDetails.getType().equalsIgnoreCase("survey")) {
                ContentReadUnreadStatus contentReadStatus = ContentReadUnreadStatus.getInstance(this);
                contentReadStatus.addToReadstatusTable(contentDetails.getID(), null);
            }

        if (contentType.equalsIgnoreCase("powerpoint")) {
            goToDocFragment(isFromNotification);
        } else if (contentType.equalsIgnoreCase("word")) {
            goToDocFragment(isFromNotification);
        } else if (contentType.equalsIgnoreCase("excel")) {
            goToDocFragment(isFromNotification);
        } else if (contentType.equalsIgnoreCase("text")) {
            goToDocFragment(isFromNotification);
        } else if (contentType.equalsIgnoreCase("pdf")) {
            goToPDFActivity(isFromNotification);
        } else if (contentType.equalsIgnoreCase("quiz")) {
            goToQuizFragment(isFromNotification);
        } else if (contentType.equalsIgnoreCase("survey")) {
            goToQuizFragment(isFromNotification);
        } else if (contentType.equalsIgnoreCase("image")) {
            // Image and video viewers get FLAG_ACTIVITY_NEW_TASK; the other in-app viewers start
            // without it.
            Intent intent = new Intent(BaseActivity.this, ImageViewActivity.class);
            intent.putExtra("Path", contentPath);
            intent.putExtra("isFromNotification", isFromNotification);
            intent.putExtra("from", "BaseActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } else if (contentType.equalsIgnoreCase("video")) {
            Intent intent = new Intent(BaseActivity.this, VideoActivity.class);
            intent.putExtra("Path", contentPath);
            intent.putExtra("isFromNotification", isFromNotification);
            intent.putExtra("from", "BaseActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } else if (contentType.equalsIgnoreCase("gif")) {
            Intent intent = new Intent(BaseActivity.this, GifViewActivity.class);
            intent.putExtra("Path", contentPath);
            intent.putExtra("isFromNotification", isFromNotification);
            intent.putExtra("from", "BaseActivity");
            this.startActivity(intent);
        } else if (contentType.equalsIgnoreCase("video")) {
            Intent intent = new Intent(BaseActivity.this, VideoActivity.class);
            intent.putExtra("Path", contentPath);
            intent.putExtra("from", "BaseActivity");
            intent.putExtra("isFromNotification", isFromNotification);
            this.startActivity(intent);
        } else if (contentType.equalsIgnoreCase("audio")) {
            Intent intent = new Intent(BaseActivity.this, AudioViewActivity.class);
            intent.putExtra("Path", contentPath);
            intent.putExtra("from", "BaseActivity");
            intent.putExtra("isFromNotification", isFromNotification);
            this.startActivity(intent);
        } else if (contentType.equalsIgnoreCase("ebook")) {
            // An external epub viewer is tried first; without one, the failure is ignored and the
            // built-in EpubFileReaderActivity is started instead.
            File file = new File(contentPath);
            Uri path = Uri.fromFile(file);
            Intent pptIntent = new Intent(Intent.ACTION_VIEW);
            pptIntent.setDataAndType(path, "application/epub");
            pptIntent.putExtra("isFromNotification", isFromNotification);
            pptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(pptIntent);
                return;
            } catch (ActivityNotFoundException e) {
            }
            Intent eboot = new Intent(BaseActivity.this, EpubFileReaderActivity.class);
            eboot.putExtra("Path", contentPath);
            eboot.putExtra("from", "BaseActivity");
            this.startActivity(eboot);
        } else if (contentType.equalsIgnoreCase("html5")) {
            Intent intent = new Intent(BaseActivity.this, HtmlFileReaderActivtity.class);
            intent.putExtra("Path", contentPath);
            intent.putExtra("from", "BaseActivity");
            intent.setFlags(0);
            intent.putExtra("isFromNotification", isFromNotification);
            this.startActivity(intent);
        } else if (contentType.equalsIgnoreCase("survey")) {
            goToQuizFragment(isFromNotification);
        }

    }

    private void goToPDFActivity(boolean isFromNotification) {
        Uri uri = Uri.parse("file://" + contentPath);
        Intent intent = new Intent(BaseActivity.this, PdfActivity.class);
        intent.setDataAndType(uri, "application/pdf");
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("from", "BaseActivity");
        intent.putExtra("isFromNotification", isFromNotification);
        intent.setFlags(0);
        this.startActivity(intent);
    }

    /**
     * Each office type (Word, PowerPoint, Excel, text) is sent with its own MIME type. The toast
     * appears when no installed app handles it.
     */
    private void goToDocFragment(boolean isFromNotification) {
        File file = new File(contentPath);
        Uri path = Uri.fromFile(file);
        Intent pptIntent = new Intent(Intent.ACTION_VIEW);
        pptIntent.setDataAndType(path, contentDetails.getDocumentMimeType());
        pptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(pptIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(BaseActivity.this, "No Application available to view ppt", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the quiz or survey screen as an activity, identified by content id and type. The
     * target reads these extras to decide what to load.
     */
    public void goToQuizFragment(boolean isFromNotification) {

        Intent intent = new Intent(BaseActivity.this, QuizSurveyFragment.class);
        intent.putExtra("contentid", contentDetails.getID());
        intent.putExtra("contenttype", contentDetails.getType());
        intent.putExtra("from", "BaseActivity");
        intent.putExtra("isFromNotification", isFromNotification);
        intent.setFlags(0);
        this.startActivity(intent);
    }


    /**
     * Image, gif, video, audio, pdf, ebook, html5 and quiz files are resolved under the app's
     * private "CMS" directory. Other types, such as the office types, are resolved under CMS in
     * the external cache directory. An image with id 42 and title a.jpg maps to <private CMS
     * dir>/42/a.jpg.
     */
    private String getContentPath(String contentType) {

        String path;

        if (contentType.equals("image") || contentType.equals("gif") || contentType.equals("video") || contentType.equals("audio") ||
                contentType.equals("pdf") || contentType.equals("ebook") || contentType.equals("html5") || contentType.equals("quiz")) {

            path = getApplicationContext().getDir("CMS", MODE_PRIVATE) + "/" + contentDetails.getID() + "/" + contentDetails.getContentItemTitle();

        } else {

            path = getApplicationContext().getExternalCacheDir() + "/CMS" + "/" + contentDetails.getID() + "/" + contentDetails.getContentItemTitle();
        }

        return path;

    }

    /**
     * Drawer adapter. The groups are the labels in parentArrayList, and the children of group n
     * are the channel JSON strings in map.get(n). The map must hold a list for every group index,
     * or getChildrenCount throws.
     */
    public class ExpandableDrawerListAdapter extends BaseExpandableListAdapter {

        Context context;
        public ArrayList<String> parentArrayList;
        HashMap<Integer, ArrayList<String>> map;

        public ExpandableDrawerListAdapter(Context context, ArrayList<String> parentArrayList,
                                           HashMap<Integer, ArrayList<String>> map) {

            this.context = context;
            this.parentArrayList = parentArrayList;
            this.map = map;
            DratevanLogger.info("ExpandableDrawerListAdapter map " + map);
        }

        /**
         * Returns the raw channel JSON string at that position.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return map.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return map.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return parentArrayList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return parentArrayList.size();
        }

        /**
         * Ids equal positions, which is what hasStableIds promises while the lists do not change.
         */
        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            try {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A new row is inflated for every call and the recycled convertView is not reused.
                convertView = inflater.inflate(R.layout.drawer_list, parent, false);

                ImageView Icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
                TextView txtView_Fragment = (TextView) convertView.findViewById(R.id.txt_fragment);
                ImageView downArrowImageView = (ImageView) convertView.findViewById(R.id.downArrowImageView);



                String text = parentArrayList.get(groupPosition);

                txtView_Fragment.setText(text);

                if (text.contains("Home")) {

                    Icon.setBackgroundResource(R.drawable.home_icon);

                } else if (text.contains("Contents")) {

                    Icon.setBackgroundResource(R.drawable.channels_icon);

                    // Only the Contents group shows the arrow, pointing up while expanded and down
                    // while collapsed.
                    if (isExpanded) {
                        downArrowImageView.setBackgroundResource(R.drawable.up_arrow);
                        downArrowImageView.setVisibility(View.VISIBLE);
                    } else {
                        downArrowImageView.setBackgroundResource(R.drawable.down_arrow);
                        downArrowImageView.setVisibility(View.VISIBLE);
                    }

                } else if (text.contains("Sync")) {

                    Icon.setBackgroundResource(R.drawable.sync);

                } else if (text.contains("Diagnostic")) {

                    Icon.setBackgroundResource(R.drawable.diagnostics_icon);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        /**
         * Builds a channel row from its JSON. Messages and My profile show their name and a fixed
         * icon. Other channels show "name (count)" and their stored thumbnail, falling back to a
         * default grid icon. If anything throws before the view is built, the recycled convertView
         * is returned.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            try {

                ArrayList<String> str = map.get(groupPosition);
                DratevanLogger.info("getChildView str " + str);
                // Every child entry must carry "name" and "id" fields; otherwise the outer catch
                // returns convertView.
                String channel_name = new JSONObject(str.get(childPosition)).getString("name");
                String channel_id = new JSONObject(str.get(childPosition)).getString("id");
                DratevanLogger.info("getChildView channel_id " + channel_id);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view = inflater.inflate(R.layout.channel_name_layout, parent, false);

                TextView txtView_Channel = (TextView) view.findViewById(R.id.channelName_TxtView);
                ImageView channel_Image = (ImageView) view.findViewById(R.id.channel_imageView);
                String channelUnreadCount = ContentReadUnreadStatus.getInstance(context).getUnreadContentCount(channel_id);
                DratevanLogger.info("size of channelReadCountList " + channelReadCountList.size());
                DratevanLogger.info("childPosition " + childPosition);
                // The entry at childPosition in channelReadCountList only decides between the two
                // formats. The number shown comes from channelUnreadCount, which is read fresh for the
                // channel id. An empty entry shows "(0)".
                String unreadCount = channelReadCountList.get(childPosition);
                if (unreadCount.length() < 1) {

                    if (("Messages").equals(channel_name) || "My profile".equalsIgnoreCase(channel_name)) {
                        txtView_Channel.setText(channel_name);

                    } else {

                        txtView_Channel.setText(channel_name + " (" + "0" + ")");
                    }

                } else {
                    if (("Messages").equals(channel_name) || "My profile".equalsIgnoreCase(channel_name)) {

                        txtView_Channel.setText(channel_name);

                    } else {
                        txtView_Channel.setText(channel_name + " (" + channelUnreadCount + ")");
                    }
                }
                txtView_Channel.setSelected(true);
                // Thumbnails are stored under the private CMS directory in the "thambnails"
                // folder, named by channel id.
                File imageFile = new File(context.getDir("CMS", MODE_PRIVATE) + "/thambnails/" + channel_id);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = true;
                DratevanLogger.info("getChildView imageFile " + imageFile);
                DratevanLogger.info("getChildView imageFile path " + imageFile.getAbsolutePath());
                try {

                    if (("Messages").equals(channel_name)) {
                        channel_Image.setBackgroundResource(R.drawable.messages);

                    } else if ("My profile".equalsIgnoreCase(channel_name)) {
                        channel_Image.setBackgroundResource(R.drawable.profile);

                    } else if (imageFile.exists()) {
                        Bitmap btmImg = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                        // Scaled to a fixed 100 by 100 pixels whatever the source size. A file
                        // that fails to decode gives null here, which throws and falls back to the
                        // default icon.
                        channel_Image.setImageBitmap(Bitmap.createScaledBitmap(btmImg, 100, 100, true));

                    } else {

                        if (("Messages").equals(channel_name) || "My profile".equalsIgnoreCase(channel_name)) {

                        } else {
                            channel_Image.setImageResource(R.drawable.channel_grid_icon);
                        }
                    }
                } catch (Exception e) {

                    channel_Image.setImageResource(R.drawable.channel_grid_icon);

                    e.printStackTrace();

                }

                return view;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;

        }

    }

    /**
     * Assigned once, in the constructor.
     */
    private final String TAG;

}

/*
 * Shows the TV guide schedule for one sports sub-genre. It fetches a per-date JSON of channel
 * listings, keeps entries that have not ended yet, sorts them by start time, and lists them under
 * time and status headers next to an eight-day horizontal calendar. Control runs from
 * setChannelsCalendarData, which formats the selected date and issues an HTTP get, to
 * onRequestComplete, which stores the result in DataModel. That callback then builds the whole
 * screen the first time, or only refreshes the list once an adapter exists. Channel filters live
 * in a shared list in Utils, set from a tablet drawer or a phone filter activity. Every filter
 * path ends in applyFiltersToChannelList, which re-filters the full list and rebuilds the header
 * arrays.
 */
package com.lorvolia.starsports.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.lorvolia.starsports.adapters.TVGuideChannelsStickyListAdapter;
import com.lorvolia.starsports.adapters.TVGuideFilterListAdapter;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.TVGuideChannelsObject;
import com.lorvolia.starsports.model.TVGuideChannelsObject.Channels;
import com.lorvolia.starsports.model.TVGuideMenuObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.TVGuideFilterActivity;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;
import com.lorvolia.starsports.views.calender.HorizontalCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Receives three kinds of callback: HTTP responses (onRequestComplete), calendar date taps
 * (onDateSelect) and pull-to-refresh gestures (onRefreshStarted).
 */
public class TVGuideDetailFragment extends Fragment implements HttpResponseProvider, HorizontalCalendar.IHZAgendaEvent, OnRefreshListener {

    public static final String TAG = "TVGuideDetailFragment";

    private TVGuideMenuObject mTVGuideMenuObject = null;
    /**
     * Holds the selected date formatted with DATE_WITH_MMDDYY_FORMAT; getTVGuideSportsJsonUrl
     * substitutes it into the request URL, so it must be set before each request.
     */
    private String mSelectedDate = "";
    /**
     * Taken once when the instance is built; the first load and the retry button both request this
     * date, not the date last tapped in the calendar.
     */
    private Date mTodayDate = Utils.getISTCalendarInstance().getTime();

    private HorizontalCalendar mCalendar;
    /**
     * Eight day-start dates beginning today, handed to the horizontal calendar.
     */
    private ArrayList<Date> mChannelsDatesList;
    /**
     * The full, unfiltered, sorted list for the selected date; mChannelsListTemp holds the
     * filtered list built from it.
     */
    private ArrayList<Channels> mChannelsList;
    private StickyListHeadersListView mChannelsListView;
    private ArrayList<Channels> mChannelsListTemp;
    /**
     * Both arrays are keyed by the list position of the first item in each start-time group;
     * status text is only present for items dated today.
     */
    private SparseArray<String> mEventStatusSectionHeader;
    private SparseArray<String> mEventTimeSectionHeader;
    private ProgressBar mProgressBar;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private TVGuideChannelsStickyListAdapter mChannelsStickyListAdapter;
    private TextView mNoContentErrorMsg;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * One entry per list item, giving the position of that item's group head, so the adapter can
     * look up the shared header.
     */
    private ArrayList<Integer> mHeaderIndices;

    private TextView mTVGuideTitle;
    private DrawerLayout mDrawerLayout;
    private Menu mMenu;
    private TextView mTVChooseChannelHeader;
    private TextView mTVGuideFilterQuote;
    private ListView mFilterListView;
    private Button mFilterApplyBtn;
    private TVGuideFilterListAdapter mTVGuideFilterListAdapter;
    private MenuItem mMenuItemFilter;

    // for phones only
    public static final int FILTER_REQUEST_CODE = 100;

    /**
     * Pull-to-refresh is off while the filter drawer is open and turns back on when it closes.
     */
    DrawerListener onDrawerOpenCloseListener = new DrawerListener() {

        @Override
        public void onDrawerStateChanged(final int newState) {
        }

        @Override
        public void onDrawerSlide(final View drawerView, final float slideOffset) {
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
            mPullToRefreshLayout.setEnabled(false);
        }

        @Override
        public void onDrawerClosed(final View drawerView) {
            mPullToRefreshLayout.setEnabled(true);
        }
    };
    
    /**
     * Saves the drawer adapter's selection into the shared filter, or resets the shared filter if
     * the filter list was never built. It then re-filters the list and closes the drawer.
     */
    OnClickListener onApplyBtnClickListener = new OnClickListener() {
        
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_apply:
                    if (mTVGuideFilterListAdapter != null) {
                        Utils.setTVGuideChannelsFilterList(mTVGuideFilterListAdapter
                                .getTVGuideChannelsFilterObject());
                    } else {
                        Utils.resetTVGuideChannelsFilterList();
                    }
                    applyFiltersToChannelList();
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawer(Gravity.END);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * The filter menu item uses a custom action view, so clicks on its image are routed here into
     * the same handler as a normal menu selection.
     */
    OnSingleClickListener mMenuClickItem = new OnSingleClickListener() {

        @Override
        public void onSingleClick(final View v) {
            onOptionsItemSelected(mMenuItemFilter);
        }
    };

    /**
     * Hides the retry view and reloads the date captured in mTodayDate.
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

        @Override
        public void onSingleClick(final View v) {
            hideRetryView();
            setChannelsCalendarData(mTodayDate);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here. The menu object read from it supplies the URL's
        // file key and the tablet title.
        if(getArguments().containsKey("TV GUIDE MENU OBJ")) {
            mTVGuideMenuObject = (TVGuideMenuObject) getArguments().getSerializable("TV GUIDE MENU OBJ");
        }
        setHasOptionsMenu(true);
        // Resets the shared filter each time the fragment is created, so a selection from an
        // earlier guide does not carry over.
        clearExistingFilters();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_guide_detail, container, false);
        // initializeViews must run before setChannelsCalendarData, which shows mProgressBar.
        initializeViews(view);
        if (UIUtils.isTablet) {
            initializeViewsForTablet(view);
        }
        setChannelsCalendarData(mTodayDate);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pull-to-refresh layout is wired into the root view only after the view hierarchy
        // exists.
        setPullToRefreshLayout(view);
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops the live-coverage item that the host menu may already hold, before adding the
        // filter item.
        if (menu != null) {
            // Remove the coverage menu option item.
            menu.removeItem(R.id.menu_item_live_coverage);
        }
        inflater.inflate(R.menu.actionbar_filter_menu, menu);
        mMenu = menu;
        // mMenu must be set first; showFilterMenuItem does nothing while it is null.
        showFilterMenuItem(true);
        getActivity().setProgressBarIndeterminateVisibility(false);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the filter item is handled here; every other item goes to the superclass, whose
        // answer is returned.
        boolean isAppBarItemSelected = true;
        switch (item.getItemId()) {
        case R.id.menu_item_filter:
            if (UIUtils.isTablet) {
                showFilterForTablet();
            } else {
                showFilterForPhone();
            }
            break;
        default:
            isAppBarItemSelected = super.onOptionsItemSelected(item);
            break;
        }
        return isAppBarItemSelected;
    }

    
        
        public void initializeViews(final View view) {
                mNoContentErrorMsg = (TextView) view.findViewById(R.id.tv_guide_no_content);
                mChannelsListView = (StickyListHeadersListView) view.findViewById(R.id.sticky_list_tv_guide_channels);
                mChannelsListView.setAreHeadersSticky(false);
                // Passing this as the agenda listener is how calendar taps reach onDateSelect.
                mCalendar = new HorizontalCalendar(getActivity(),this,view);
                // Only created here; setPullToRefreshLayout configures it and inserts it into the
                // view later.
                mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
                mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_tv_guide_detail);
                mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
                mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
                mRetryBtn.setOnClickListener(mRetryBtnClick); 
        } 
        
        private void initializeViewsForTablet(View view) {
            mTVGuideTitle = (TextViewLight) view.findViewById(R.id.tv_guide_detail_title);
            // Needs mTVGuideMenuObject from the arguments; the title uses its sub_genre.
            mTVGuideTitle.setText(UIUtils.getCustomFontStyleTitle(mTVGuideMenuObject.sub_genre));
            mDrawerLayout = (DrawerLayout) view.findViewById(R.id.filter_drawer_layout);
            mDrawerLayout.setDrawerListener(onDrawerOpenCloseListener);
            mDrawerLayout.setDrawerShadow(R.drawable.bg_drawer_shadow, Gravity.END);
            // Locked closed, so swipe gestures cannot open the drawer; showFilterForTablet opens
            // and closes it in code.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mTVChooseChannelHeader = (TextView) view.findViewById(R.id.tv_choose_channel_header);
            mTVChooseChannelHeader.setVisibility(View.VISIBLE);
            mTVGuideFilterQuote = (TextView) view.findViewById(R.id.tv_guide_filter_quote);
            mFilterListView = (ListView) view.findViewById(R.id.lv_tv_guide_channels);
            mFilterApplyBtn = (Button) view.findViewById(R.id.btn_apply);
            mFilterApplyBtn.setOnClickListener(onApplyBtnClickListener);
            setFilterChannelHeader();
        }
        
        private void setPullToRefreshLayout(View view) {
            UIUtils.StickyListViewDelegate delegate = new UIUtils.StickyListViewDelegate();
            ViewGroup vg = (ViewGroup) view;

            // Makes only the sticky list pullable, with a delegate that tells the library when
            // that list is scrolled to the top; refreshes call onRefreshStarted.
            ActionBarPullToRefresh.from(getActivity())
                    // Insert the pull-to-refresh layout into the view group
                    .insertLayoutInto(vg)
                    // Set the Refreshable View
                    .theseChildrenArePullable(mChannelsListView)
                    // Set the OnRefreshListener
                    .useViewDelegate(StickyListHeadersListView.class, delegate).listener(this)
                    .options(UIUtils.getPullToRefreshOptions(getActivity())).setup(mPullToRefreshLayout);
        }
        
        private void showFilterMenuItem(boolean isShow) {
            if (mMenu != null) {
                // The menu must contain menu_item_filter, and its action view must hold
                // ic_tv_guide_filter; visibility is set to true, then to isShow.
                mMenuItemFilter = mMenu.findItem(R.id.menu_item_filter).setVisible(true);
                View actionView = mMenuItemFilter.setVisible(isShow).getActionView();
                ImageView imageView = (ImageView) actionView.findViewById(R.id.ic_tv_guide_filter);
                imageView.setOnClickListener(mMenuClickItem);
            }
        }
        
        private void clearExistingFilters() {
            Utils.resetTVGuideChannelsFilterList();
        }

    /**
     * Records the date before the request, because the URL is built from mSelectedDate. When
     * offline, only a dialog is shown and no request is sent.
     */
    private void setChannelsCalendarData(final Date currentDate) {
        setSelectedDate(currentDate);
        if (Network.isConnected(getActivity())) {
            mProgressBar.setVisibility(View.VISIBLE);
            HttpHandler.get(getTVGuideSportsJsonUrl(), Constant.TV_GUIDE_SPORTS_JSON, this);
        } else {
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * First full build, in order: calendar dates, the day's list, headers for that list, calendar,
     * adapter, empty check, then the tablet filter list. The headers must exist before
     * setChannelsAdapter, which takes the arrays.
     */
    private void setChannelsCalendarView() {
        setCalendarDateList();
        setChannelsListForSelectedDate();
        setChannelHeaderAndIndices(mChannelsList);
        mCalendar.loadHZCalendar(mChannelsDatesList, 0, "TVGuide");
        setChannelsAdapter(mChannelsList);
        checkForNoContent();
        if (UIUtils.isTablet) {
            setChannelsFilterAdapter();
        }
    }

    /**
     * Later responses reuse the adapter: the list is rebuilt, and the filter step recomputes
     * headers and pushes them to it.
     */
    private void updateChannelsCalendarView() {
        setChannelsListForSelectedDate();
        applyFiltersToChannelList();
    }

    /**
     * Formatting then parsing each date drops any fields the format lacks. With a date-only
     * format, today at 14:35 becomes today's start. A ParseException stops the loop and leaves a
     * shorter list.
     */
    private void setCalendarDateList() {
        try {
            mChannelsDatesList = new ArrayList<Date>();
            final SimpleDateFormat channelsDateFormat = new SimpleDateFormat(Constant.DATE_WITHOUT_TIME_FORMAT);
            Calendar currentDate = Utils.getISTCalendarInstance();

            for(int i = 0; i < 8; i++) {
                mChannelsDatesList.add(channelsDateFormat.parse(channelsDateFormat.format(currentDate.getTime())));
                currentDate.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Format is DATE_WITH_MMDDYY_FORMAT, the form the URL placeholder is replaced with.
     */
    private void setSelectedDate(final Date selectedDate) {
        final SimpleDateFormat channelsDateFormat = new SimpleDateFormat(Constant.DATE_WITH_MMDDYY_FORMAT);
        mSelectedDate = channelsDateFormat.format(selectedDate);
    }

    private void setFilterChannelHeader() {
        // Config text replaces the layout's text only when it is neither empty nor NA.
        if (!Utils.isEmptyOrNA(getTvGuideInfoObject().filterText)) {
            mTVChooseChannelHeader.setText(getTvGuideInfoObject().filterText);
        }
        if (!Utils.isEmptyOrNA(getTvGuideInfoObject().filterDescription)) {
            mTVGuideFilterQuote.setText(getTvGuideInfoObject().filterDescription);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every calendar tap sends a new request for that date.
     */
    @Override
    public void onDateSelect(final Date selectedDate) {
        setChannelsCalendarData(selectedDate);
    }

    @Override
    public void onListScroll(final Date currentDate) {
    }

    private void setChannelsFilterAdapter() {
        // Skipped when detached, because the inflater comes from the activity.
        if (this.getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTVGuideFilterListAdapter = new TVGuideFilterListAdapter(getChannelsNameFilterList());
            mTVGuideFilterListAdapter.setInflater(inflater, getActivity());
            mFilterListView.setAdapter(mTVGuideFilterListAdapter);
        }
    }
        
    /**
     * Keeps an item if now is before its end or at or before its start. For example, a start of
     * 10:00 with duration 1:30 gives an end of 11:30, so the item is kept at 09:00 and at 11:00
     * but dropped at 11:30. Any exception, including a null channels object, ends the loop and
     * leaves the items already added.
     */
    private void setChannelsListForSelectedDate() {
        mChannelsList = new ArrayList<Channels>();
        try {
            for (TVGuideChannelsObject channelObj : getTvGuideChannelsObject()) {
                for (Channels channelItem : channelObj.channels) {
                    SimpleDateFormat sdf = new SimpleDateFormat(Constant.DATE_MM_DD_YY_WITH_TIME_FORMAT, Locale.US);
                    // The date and start_time joined by one space must match
                    // DATE_MM_DD_YY_WITH_TIME_FORMAT in the US locale.
                    Date startTime = sdf.parse(channelItem.date + " " + channelItem.start_time);
                    Date endTime = getEndTime(startTime, channelItem.duration);
                    // end_time is only used when the duration cannot be parsed.
                    if (endTime == null) {
                        endTime = sdf.parse(channelItem.date + " " + channelItem.end_time);
                    }
                    // Current time is round-tripped through the same format, so it has the same
                    // precision as the parsed listing times.
                    Date currentTime = sdf.parse(sdf.format(Utils.getISTCalendarInstance().getTime()));
                    if (((currentTime.after(startTime) && (currentTime.before(endTime))) || currentTime.equals(startTime))
                            || currentTime.before(startTime)) {
                        mChannelsList.add(channelItem);
                    }
                }
            }
            // Collections.sort is stable. Sorting by network first and then by start time gives
            // start-time order, with ties ordered by network name.
            Collections.sort(mChannelsList, new NetworkNameComparator());
            Collections.sort(mChannelsList, new ChannelDateComparator());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
        
        private void setChannelsAdapter(ArrayList<Channels> channelsList) {
                mChannelsStickyListAdapter = new TVGuideChannelsStickyListAdapter(getActivity(),channelsList, mEventStatusSectionHeader, mEventTimeSectionHeader, mHeaderIndices);
                mChannelsListView.setAdapter(mChannelsStickyListAdapter);

        }
        
        /**
         * Groups consecutive items whose start_time strings match, ignoring case. For example,
         * start times 10:00, 10:00, 11:00 give header indices [0, 0, 2], and time headers at
         * positions 0 and 2. An exception stops the loop and leaves the arrays partly filled.
         */
        private void setChannelHeaderAndIndices(ArrayList<Channels> channelsList) {
            mEventStatusSectionHeader = new SparseArray<String>();
            mEventTimeSectionHeader = new SparseArray<String>();
            mHeaderIndices = new ArrayList<Integer>();
            String previousChannelTime = "";
            int channelTempPosition = 0;
            try {
                for (int i = 0; i < channelsList.size(); i++) {
                        if(!channelsList.get(i).start_time.equalsIgnoreCase(previousChannelTime)) {
                            Channels channelObj = channelsList.get(i);
                            SimpleDateFormat dateFormat = new SimpleDateFormat(Constant.DATE_MM_DD_YY_FORMAT, Locale.US);
                            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(Constant.DATE_MM_DD_YY_WITH_TIME_FORMAT, Locale.US);
                            SimpleDateFormat timeFormat = new SimpleDateFormat(Constant.TIME_WITH_24_FORMAT, Locale.US);
        
                            Date startTime = dateTimeFormat.parse(channelObj.date + " " + channelObj.start_time);
                            Date endTime = getEndTime(startTime, channelObj.duration);
                            if (endTime == null) {
                                endTime = dateTimeFormat.parse(channelObj.date + " " + channelObj.end_time);
                            }
                            Date currentTime = dateTimeFormat.parse(dateTimeFormat.format(Utils.getISTCalendarInstance().getTime()));
                            Date currentDate = dateFormat.parse(dateFormat.format(Utils.getISTCalendarInstance().getTime()));
        
                            // Status headers are only added for items dated today: "on air" if now
                            // is in [start, end), otherwise "upcoming".
                            if (currentDate.equals(dateFormat.parse(channelObj.date))) {
                                if (((currentTime.after(startTime) && (currentTime.before(endTime))) || currentTime.equals(startTime))) {
                                    mEventStatusSectionHeader.put(i, getTvGuideInfoObject().onAir);
                                } else {
                                    mEventStatusSectionHeader.put(i, getTvGuideInfoObject().upcoming);
                                }
                            }
                            mEventTimeSectionHeader.put(i, timeFormat.format(startTime));
                            mHeaderIndices.add(i);
                             // A new group begins only when the start time changes, so later items
                             // reuse this position.
                             previousChannelTime = channelObj.start_time;
                             channelTempPosition = i;
                        }
                        else{
                            mHeaderIndices.add(channelTempPosition);
                        }
                    }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        
        // Adds an "h[:m[:s]]" duration to the start time; returns null if the duration can't be parsed.
        private Date getEndTime(Date startTime, String duration) {
            Date endDateTime = null;
            try {
                // Missing parts default to "00". For example, "2:15" becomes 2, 15 and 00, so a
                // start of 18:00 gives 20:15, and "3" adds three hours. A null, empty or
                // non-numeric duration throws, and the method returns null.
                String[] values = duration.split(":");
                ArrayList<String> stringList = new ArrayList<String>(Arrays.asList(values));
                if(stringList.size() != 0) {
                    if (stringList.size() == 1) {
                        stringList.add("00");
                        stringList.add("00");
                    } else if (stringList.size() == 2) {
                        stringList.add("00");
                    }
                    Calendar cal = Utils.getISTCalendarInstance();
                    cal.setTime(startTime);
                    cal.add(Calendar.HOUR, Integer.parseInt(stringList.get(0)));
                    cal.add(Calendar.MINUTE, Integer.parseInt(stringList.get(1)));
                    cal.add(Calendar.SECOND, Integer.parseInt(stringList.get(2)));
                    endDateTime = cal.getTime();
                }
                else {
                    endDateTime = null;
                }
            } catch (Exception ex) {
            }
            return endDateTime;
        }
        
        private ConfigObject.TVGuideInfo getTvGuideInfoObject() {
            // Assumes the config object is already loaded; every config text and URL on this
            // screen comes from here.
            return Utils.getConfigObject().Config.data.tvGuideInfo;
        }
        
        private List<TVGuideChannelsObject> getTvGuideChannelsObject() {
            return DataModel.getInstance().getTvGuideChannelsObject();
        }
        
        /*
         * Builds the channels url for the selected date and the menu object's file key
         */
        
        private String getTVGuideSportsJsonUrl() {

            // Replaces the TYPE_MMDDYYYY_SPORTS placeholder with the selected date, an underscore
            // and the menu object's file key.
            return getTvGuideInfoObject().channelsUrl.replace(Constant.TYPE_MMDDYYYY_SPORTS, mSelectedDate + "_" + mTVGuideMenuObject.file_key);

        }

    /**
     * Toggles the end drawer and moves focus between it and the list. On each toggle the filter
     * list reloads from the shared filter state.
     */
    public void showFilterForTablet() {
        if (mDrawerLayout != null) {
            if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.openDrawer(Gravity.END);
                mDrawerLayout.requestFocus();
                mChannelsListView.setFocusable(false);
            } else {
                mDrawerLayout.closeDrawer(Gravity.END);
                mDrawerLayout.clearFocus();
                mChannelsListView.setFocusable(true);
            }

            if (mTVGuideFilterListAdapter != null) {
                mTVGuideFilterListAdapter.updateFilterList();
            }
        }
    }

    /**
     * Sends the config's channel names to the filter activity. The result is requested through the
     * host activity with FILTER_REQUEST_CODE.
     */
    public void showFilterForPhone() {
        final Intent intent = new Intent(getActivity(), TVGuideFilterActivity.class);
        intent.putStringArrayListExtra("TV GUIDE FILTER CHANNELS NAME LIST", getChannelsNameFilterList());
        getActivity().startActivityForResult(intent, FILTER_REQUEST_CODE);       
    }

    /**
     * Always filters from the full mChannelsList, so filters never stack. Filtering shifts
     * positions, so the header arrays must be rebuilt for the filtered list before the adapter
     * gets them.
     */
    private void applyFiltersToChannelList() {
        mChannelsListTemp = mChannelsList;
        mChannelsListTemp = Lists.newArrayList(Collections2.filter(mChannelsListTemp,
                new ChannelsNameFilter(Utils.TV_GUIDE_CHANNELS_FILTER)));
        
        // Updates the index to fetch channel names header from seperate arraylist after applying filters
        setChannelHeaderAndIndices(mChannelsListTemp);
        
        if (mChannelsStickyListAdapter != null) {
            mChannelsStickyListAdapter.updateChannelList(mChannelsListTemp, mEventStatusSectionHeader,
                    mEventTimeSectionHeader, mHeaderIndices);
            if (mChannelsListView != null) {
                // Scrolls back to the top, since the old position may not exist in the filtered
                // list.
                mChannelsListView.setSelection(0);
            }
        } else {
            setChannelsAdapter(mChannelsListTemp);
        }
        checkForNoContent();
    }
    
    /**
     * Cases: if both lists are empty, or neither list exists, the no-data message shows. If the
     * full list has items but the filter leaves none, the filter message shows. For example, 5
     * items with a filter that keeps 0 gives the filter message. Otherwise the list is shown.
     */
    private void checkForNoContent() {
        if((mChannelsList != null && mChannelsList.size() != 0) || mChannelsListTemp != null) {
            // if both list are empty, show no content message
            if (mChannelsList.size() == 0 && mChannelsListTemp != null && mChannelsListTemp.size() == 0) {
                showNoContentView(Res.string(R.string.tv_guide_no_data));
            } else if (mChannelsList.size() > 0 && mChannelsListTemp != null && mChannelsListTemp.size() == 0) {
                showNoContentView(Res.string(R.string.tv_guide_no_data_filter));
            } else {
                hideNoContentView();
            }
        } else {
            showNoContentView(Res.string(R.string.tv_guide_no_data));
        }
    }
    
    /**
     * Empties the lists and header arrays in place when a response after the first build carries
     * no channels object.
     */
    private void cleanPreviousData() {
        if(mChannelsList != null) {
            mChannelsList.clear();
        }
        if(mChannelsListTemp != null) {
            mChannelsListTemp.clear();
        }
        if(mEventStatusSectionHeader != null) {
            mEventStatusSectionHeader.clear();
        }
        if(mEventTimeSectionHeader != null) {
            mEventTimeSectionHeader.clear();
        }
        if(mHeaderIndices != null) {
            mHeaderIndices.clear();
        }
    }
    
    private ArrayList<String> getChannelsNameFilterList() {
        // Copies the config's channel names into an ArrayList, the type the Intent extra and the
        // filter adapter take.
        return new ArrayList<String>(Arrays.asList(getTvGuideInfoObject().channelFilters));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter request code triggers re-filtering from the shared filter state.
        if (requestCode == TVGuideDetailFragment.FILTER_REQUEST_CODE) {
            applyFiltersToChannelList();
        }
    }
    
    @Override
    public void onRefreshStarted(View view) {
        // Re-requests the currently selected date. When offline, the spinner is stopped at once,
        // since no response will arrive to stop it.
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(getTVGuideSportsJsonUrl(), Constant.TV_GUIDE_SPORTS_JSON, this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }
    
    private void showNoContentView(String message) {
        mChannelsListView.setVisibility(View.GONE);
        mNoContentErrorMsg.setText(message);
        mNoContentErrorMsg.setVisibility(View.VISIBLE);
    }
    
    private void hideNoContentView() {
        mChannelsListView.setVisibility(View.VISIBLE);
        mNoContentErrorMsg.setVisibility(View.GONE);
    }

    private void showRetryView() {
        mChannelsListView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mChannelsListView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }
               
        
        @Override
        public void onRequestComplete(final String result, final String requestedJson) {
            // Both loading indicators are stopped on every response, whatever its tag.
            mProgressBar.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();  // pull to refresh off the scroll list
            if(requestedJson.equals(Constant.TV_GUIDE_SPORTS_JSON)) {
                // A null channels object afterwards means the result held nothing usable.
                DataModel.getInstance().setTvGuideChannelsObject(result);
                if (getTvGuideChannelsObject() != null) {
                    hideNoContentView();
                    // An existing adapter marks that the first full build has run.
                    if (mChannelsStickyListAdapter != null) {
                        updateChannelsCalendarView();
                    } else {
                        setChannelsCalendarView();
                    }
                } else {
                    if (mChannelsStickyListAdapter != null) {
                        cleanPreviousData();
                        checkForNoContent();
                    } else {
                        // With no channels object, the full build still runs: its list loop
                        // throws, the exception is caught, the list stays empty, and the no-data
                        // message shows.
                        setChannelsCalendarView();
                    }
                }
            }
            else{
                // Any tag other than the sports JSON tag shows the retry view.
                showRetryView();
            }
        }


        /**
         * Keeps an item when its network is in the list, or when the list holds the "all" entry.
         * The list passed in is stored by reference.
         */
        public final class ChannelsNameFilter implements Predicate<Channels> {
            private final List<String> channelsNameList;

            public ChannelsNameFilter(final ArrayList<String> channelsNames) {
                channelsNameList = channelsNames;
            }

            @Override
            public boolean apply(final Channels input) {
                return channelsNameList.contains(input.network)
                        || channelsNameList.contains(Res.string(R.string.tv_guide_filter_all));
            }
        }

        /**
         * Compares start times as time of day only; the date field plays no part. If either time
         * fails to parse, the two items count as equal.
         */
        private class ChannelDateComparator implements Comparator<Channels> {
            @Override
            public int compare(Channels Channels1, Channels Channels2) {
                SimpleDateFormat sdf = new SimpleDateFormat(Constant.TIME_WITH_24_FORMAT);
                int channelDifference = 0;
                try {
                   Date startTime1 = sdf.parse(Channels1.start_time);
                   Date startTime2 = sdf.parse(Channels2.start_time);
                   channelDifference = startTime1.compareTo(startTime2);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                return channelDifference;
            }

        }
        
        private class NetworkNameComparator implements Comparator<Channels> {
            @Override
            public int compare(Channels Channels1, Channels Channels2) {
                // Plain String.compareTo, so upper-case names sort before lower-case ones. A null
                // network throws, which is caught in setChannelsListForSelectedDate.
                return Channels1.network.compareTo(Channels2.network);
            }

        }
}

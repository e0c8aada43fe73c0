/*
 * Shows a cricket match's commentary for one innings at a time, in a sticky-header list below a
 * match-info header, with four radio tabs to pick the innings. Commentary comes from one of two
 * sources, chosen by the host activity's mIsPushSDKEnabled flag: HTTP requests, or the push
 * handler read through LiveCardDataMapper. Either way the result is stored in the DataModel
 * singleton. HTTP responses all return through onRequestComplete, which tells them apart by their
 * request-type tag and can chain the next request: watch-now, then scorecard, then commentary. Two
 * broadcast receivers, registered in onResume and removed in onPause, refresh the list from
 * DataModel while the fragment is visible.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvolia.starsports.adapters.CricketCommentaryStickyListAdapter;
import com.lorvolia.starsports.model.CricketCommentaryObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.LiveCardDataMapper;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.autorefresh.CricketMCAutoRefreshService;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CricketCommentaryFragment extends Fragment implements OnRefreshListener, HttpResponseProvider {
    private static String TAG = "CricketCommentaryFragment";
    private PullToRefreshLayout mPullToRefreshLayout;
    private StickyListHeadersListView mCommentaryListView;
    private RadioGroup mInningBtnGroup;
    private ProgressBar mProgressBar;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private int[] mInningButtonIds;
    /**
     * True while a pull-to-refresh chain of requests is running. While it is set,
     * setSelectedInningCommentaryData only toggles auto-refresh and does not fetch.
     * onRequestComplete clears it when the chain ends or fails.
     */
    private Boolean mIsPTRRequest = false;
    /**
     * Created on the first commentary load. Later push updates reuse it through updateCommentary
     * rather than building a new list.
     */
    private CricketCommentaryStickyListAdapter mCommentaryAdapter;
    private View mRootView;
    private CricketMCActivity mCricketMCActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later step, including the analytics event sent from onCreateView, reads the host
        // through this field, so it must be set here first.
        if (activity != null && activity instanceof CricketMCActivity) {
            mCricketMCActivity = (CricketMCActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cricket_commentary, container, false);
        mRootView = rootView;
        initializeViews(rootView, inflater);
        // Runs after initializeViews and needs mCricketMCActivity, which onAttach has already set.
        setGTMScreenOpenEvent();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPullToRefreshLayout(view);
        // Runs after the pull-to-refresh wrapper exists. Checking the current innings tab fires
        // the tab listener, and that listener does the first fetch.
        setCurrentInningCommentaryData();
    }

    @Override
    public void onResume() {
        // Both receivers are registered on every resume, and onPause unregisters them; the filter
        // strings must match the action names the refresh service and push handler broadcast.
        getActivity().registerReceiver(mAutoBroadcastReceiver, new IntentFilter("Refresh Cricket MatchCenter"));
        getActivity().registerReceiver(mPushSdkBroadcastReceiver, new IntentFilter("Refresh Push Commentary Data"));
        super.onResume();
    }

    private void initializeViews(View view, LayoutInflater inflater) {
        // Only created here. setPullToRefreshLayout attaches it to the view tree.
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mCommentaryListView = (StickyListHeadersListView) view.findViewById(R.id.sticky_list_cricket_commentary);
        // This header is the view that setMatchInfo fills when it is passed mRootView or
        // getView().
        mCommentaryListView.addHeaderView(inflater.inflate(R.layout.include_cricket_mc_match_info, null));
        mCommentaryListView.setAreHeadersSticky(false);
        mInningBtnGroup = (RadioGroup) view.findViewById(R.id.rg_cricket_mc_innings_tab);
        // Array index n is innings n, from 0 to 3. The tab listener maps a checked id back to its
        // index, and setBtnSelection maps an index to its id.
        mInningButtonIds = new int[]{R.id.btn_cricket_mc_first_innings, R.id.btn_cricket_mc_second_innings,
                R.id.btn_cricket_mc_third_innings, R.id.btn_cricket_mc_fourth_innings};
        mInningBtnGroup.setOnCheckedChangeListener(mOnInningBtnChangeListener);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_cricket_commentary);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
    }

    private void setPullToRefreshLayout(View view) {
        UIUtils.StickyListViewDelegate viewDelegate = new UIUtils.StickyListViewDelegate();
        ViewGroup viewGroup = (ViewGroup) view;
        // Wraps the root view group. The StickyListViewDelegate lets the library decide when the
        // sticky list counts as scrolled to the top, so a pull starts a refresh.
        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
                .theseChildrenArePullable(mCommentaryListView)
                .useViewDelegate(StickyListHeadersListView.class, viewDelegate).listener(this)
                .options(UIUtils.getPullToRefreshOptions(getActivity())).setup(mPullToRefreshLayout);
    }

    private void setCurrentInningCommentaryData() {
        // Skipped when the activity is gone or finishing. RadioGroup.check does not notify the
        // listener when the id is already checked, so this path alone does not refetch for an
        // unchanged tab.
        if (!(getActivity() == null || getActivity().isFinishing())) {
            if (mCricketMCActivity != null) {
                mCricketMCActivity.setMatchInfo(mRootView);
            }
            setBtnSelection(mCricketMCActivity.getMatchCurrentInning());
        }
    }

    /**
     * Second step of the refresh chain for a match that has not concluded, run after the watch-now
     * response. Without push, it asks for the scorecard, whose response then asks for commentary.
     * With push, the chain ends here.
     */
    private void updateMatchStatus() {
        mCricketMCActivity.setMatchType();
        if (!mCricketMCActivity.mIsPushSDKEnabled) {
            HttpHandler.get(mCricketMCActivity.getMatchScoreCardUrl(), Constant.CRICKET_SCORECARD_JSON, this);
        } else {
            mIsPTRRequest = false;
        }
    }

    private void setSelectedInningCommentaryData(int selectedInning) {
        // Only the match's current innings keeps commentary auto-refresh on. For example, if the
        // current innings is 1 and the user taps tab 0, refresh is unregistered and innings 0 is
        // fetched.
        if (selectedInning == mCricketMCActivity.getMatchCurrentInning()) {
            CricketMCAutoRefreshService.registerCommentaryRefresh();
        } else {
            CricketMCAutoRefreshService.unregisterCommentaryRefresh();
        }
        if (!mIsPTRRequest) {
            // Uses the full-screen spinner when nothing is loaded yet. When older commentary is
            // already on screen, it uses the action-bar spinner instead.
            if (DataModel.getInstance().getCricketCommentaryObject() == null) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mCricketMCActivity.getActionBar();
                mCricketMCActivity.setProgressBarIndeterminateVisibility(true);
            }
            if (mCricketMCActivity.mIsPushSDKEnabled) {
                fetchCommentaryDataFromPushSDK(selectedInning);
            } else {
                fetchCommentaryData(selectedInning);
            }
        }
    }

    private void fetchCommentaryData(int inningId) {
        HttpHandler.get(mCricketMCActivity.getMatchCommentaryUrl(inningId), Constant.CRICKET_COMMENTARY_JSON,
                this);
    }

    private void fetchCommentaryDataFromPushSDK(int selectedInning) {
        // The push path sends no request, so the spinner is hidden right away. The handler is told
        // which innings to serve before the data is read.
        mProgressBar.setVisibility(View.GONE);
        mCricketMCActivity.mPushSDKHandler.setSelectedInning(selectedInning);
        setCommentaryDataWithPushSDK();
    }

    private void setCommentaryDataWithPushSDK() {
        // The mapper's list for this match id replaces DataModel's commentary. The list view is
        // then either updated in place or built for the first time.
        setCricketCommentaryObjectWithPushData(new LiveCardDataMapper().getCommentaryWithPushSDK(mCricketMCActivity.mCricketMCLauncherObject.matchId));
        if (DataModel.getInstance().getCricketCommentaryObject() != null) {
            if (mCommentaryAdapter != null) {
                mCommentaryAdapter.updateCommentary(DataModel.getInstance().getCricketCommentaryObject().Commentary);
            } else {
                setCommentaryView();
            }
        }
    }

    private void setCommentaryView() {
        // Builds a new adapter on every HTTP commentary response, replacing any earlier one. It
        // expects DataModel to hold non-null commentary.
        mCommentaryAdapter = new CricketCommentaryStickyListAdapter(getActivity(), DataModel.getInstance()
                .getCricketCommentaryObject().Commentary);
        mCommentaryListView.setAdapter(mCommentaryAdapter);
    }

    public void setBtnSelection(int matchCurrentInning) {
        // The range 0 to 3 matches the four button ids. Any other value leaves the current check
        // as it is.
        if (matchCurrentInning >= 0 && matchCurrentInning <= 3) {
            mInningBtnGroup.check(mInningButtonIds[matchCurrentInning]);
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Each branch that sends no request completes the refresh indicator at once. The branches
        // that do send one leave it to onRequestComplete.
        if (Network.isConnected(getActivity())) {
            if (!mCricketMCActivity.mIsMatchConcluded) { // refresh data and show latest state of particular match type ( live or upcoming ) ;
                // For a match that has not concluded, the chain starts with the watch-now request
                // so the match state is current first.
                mIsPTRRequest = true;
                HttpHandler.get(mCricketMCActivity.getWatchNowRelativeUrl(),
                        Constant.WATCH_NOW_VIDEO_JSON, this);
            } else {
                if (!mCricketMCActivity.mIsPushSDKEnabled) { // don't make backend request if new push data is coming ;
                    mIsPTRRequest = true;
                    HttpHandler.get(mCricketMCActivity.getMatchScoreCardUrl(), Constant.CRICKET_SCORECARD_JSON, this);
                } else {
                    mPullToRefreshLayout.setRefreshComplete();
                }
            }
        } else { //When no network
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    private BroadcastReceiver mAutoBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mCricketMCActivity.mIsPushSDKEnabled) {
                if (mCricketMCActivity != null) {
                    mCricketMCActivity.setMatchInfo(getView());
                }
                // Sends no request itself. It only redraws from the commentary DataModel already
                // holds, and only while commentary auto-refresh is on and a list exists.
                if (CricketMCAutoRefreshService.isCommentaryRefreshEnable && mCommentaryAdapter != null && (DataModel.getInstance().getCricketCommentaryObject() != null)) {
                    mCommentaryAdapter.updateCommentary(DataModel.getInstance().getCricketCommentaryObject().Commentary);
                }
            }
        }
    };

    private BroadcastReceiver mPushSdkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Missing extras keep this default, so equalsIgnoreCase is never called on null.
            String matchID = "";
            if (bundle != null) {
                matchID = bundle.getString(Constant.TYPE_MATCH_ID, "");
            }
            // Broadcasts carrying another match's id are ignored.
            if (matchID.equalsIgnoreCase(mCricketMCActivity.mCricketMCLauncherObject.matchId)) {
                if (mCricketMCActivity != null) {
                    mCricketMCActivity.setMatchInfo(mRootView);
                }
                mCricketMCActivity.setProgressBarIndeterminateVisibility(false);
                setCommentaryDataWithPushSDK();
            }
        }
    };

    public void setCricketCommentaryObjectWithPushData(ArrayList<CricketCommentaryObject.Commentary> cricketCommentaryObjectArrayList) {
        DataModel.getInstance().setCricketCommentaryObjectWithPushData(cricketCommentaryObjectArrayList);
    }

    private RadioGroup.OnCheckedChangeListener mOnInningBtnChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Returns -1 for an id not in the array. clearCheck, used by the retry button, also
            // reports -1, so that event is ignored and the following check does the fetch.
            int selectedInning = Utils.indexOfValueInArray(mInningButtonIds, checkedId);
            if (selectedInning != -1) {
                if (Network.isConnected(getActivity())) {
                    setSelectedInningCommentaryData(selectedInning);
                } else {
                    UIUtils.showNoNetworkDialog(getActivity());
                }
            }
        }
    };

    private void showRetryView() {
        mCommentaryListView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mCommentaryListView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Retry hides the error view and checks the current innings tab again; the check is
            // cleared first so that the tab listener fires, and fetches, even if it was checked.
            hideRetryView();
            mInningBtnGroup.clearCheck();
            setCurrentInningCommentaryData();
        }
    };

    // Implementation of HttpResponseProvider interface
    @Override
    public void onRequestComplete(String responseResult, String requestType) {
        // A response can arrive after the fragment has left its activity; then nothing is touched.
        if (getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mCricketMCActivity.setProgressBarIndeterminateVisibility(false);
        mInningBtnGroup.setEnabled(true);
        // The tag given to HttpHandler.get decides which branch handles the response.
        if (requestType.equalsIgnoreCase(Constant.CRICKET_COMMENTARY_JSON)) {
            DataModel.getInstance().setCricketCommentaryObject(responseResult);
            if (DataModel.getInstance().getCricketCommentaryObject() != null) {
                if (mIsPTRRequest) {
                    // Moves the tabs back to the current innings after a refresh. Because the flag
                    // is still true during this call, the listener only toggles auto-refresh and
                    // does not fetch a second time.
                    setBtnSelection(mCricketMCActivity.getMatchCurrentInning());
                    mIsPTRRequest = false;
                }
                setCommentaryView();
            } else {
                Toast.makeText(getActivity(), Res.string(R.string.commentary_unavailable), Toast.LENGTH_SHORT).show();
                mIsPTRRequest = false;
            }
        } else if (requestType.equalsIgnoreCase(Constant.WATCH_NOW_VIDEO_JSON)) {
            DataModel.getInstance().setWatchNowVideoObject(responseResult);
            updateMatchStatus();
        } else if (requestType.equalsIgnoreCase(Constant.CRICKET_SCORECARD_JSON)) {
            DataModel.getInstance().setCricketScoreCardObject(responseResult);
            if (DataModel.getInstance().getCricketScoreCardObject() != null) {
                mCricketMCActivity.setMatchInfo(mRootView);
                // The scorecard has updated the match-info header by this point. This is the final
                // request of the chain.
                HttpHandler.get(mCricketMCActivity.getMatchCommentaryUrl(), Constant.CRICKET_COMMENTARY_JSON, this);
            } else {
                showRetryView();
                mIsPTRRequest = false;
            }
        } else {
            // Any request type not handled above shows the retry view and ends a refresh chain.
            showRetryView();
            mIsPTRRequest = false;
        }
        // Reached on every path after the activity check, so the pull indicator always stops, even
        // for responses that were not pull-to-refresh.
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onPause() {
        // Unregistering a receiver that is not registered throws. The exception is logged so that
        // super.onPause still runs.
        try {
            getActivity().unregisterReceiver(mAutoBroadcastReceiver);
            getActivity().unregisterReceiver(mPushSdkBroadcastReceiver);
        } catch (Exception exp) {
            Log.d(TAG, exp.getMessage());
        }
        super.onPause();
    }

    private void setGTMScreenOpenEvent() {
        // Live matches and all other matches send different screen labels to the analytics event.
        if (mCricketMCActivity.mIsMatchLive) {
            GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_cricket), Res.string(R.string.gtm_screen_cricket_commentary_live), mCricketMCActivity.getTournamentName(),
                    mCricketMCActivity.getMatchName(), Res.string(R.string.gtm_screen_cricket_commentary_live));
        } else {
            GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_cricket), Res.string(R.string.gtm_screen_cricket_commentary_concluded), mCricketMCActivity.getTournamentName(),
                    mCricketMCActivity.getMatchName(), Res.string(R.string.gtm_screen_cricket_commentary_concluded));
        }
    }
}

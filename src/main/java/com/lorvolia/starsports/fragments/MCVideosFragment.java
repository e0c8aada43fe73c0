/*
 * Shows a grid of match videos inside whichever match-centre activity hosts it: cricket, football
 * or kabaddi. onAttach stores the host in one of three typed fields, and the URL, tour id and
 * analytics event are then read from the first non-null field, checked in the order cricket,
 * football, kabaddi. Video data is kept in the DataModel singleton. setVideosData reuses what is
 * already there, otherwise it fetches the JSON through HttpHandler, and onRequestComplete stores
 * the response before the grid adapter is built. Pull-to-refresh always re-fetches, and a response
 * under any key other than VIDEOS_JSON shows the retry panel.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.adapters.VideosAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.VideosObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.FootballMCActivity;
import com.lorvolia.starsports.ui.KabaddiMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.views.TextViewLight;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Fragment to implement Videos Tab for Cricket, Football and Kabaddi Match Centre
 *  
 */
public class MCVideosFragment extends Fragment implements HttpResponseProvider,OnRefreshListener {

    public static final String TAG = "MCVideosFragment";

    /**
     * Set in onAttach only when the host is a CricketMCActivity, otherwise null; every
     * sport-specific lookup below tests this field first.
     */
    private CricketMCActivity mCricketMCActivity;

    /**
     * Set only when the host is a FootballMCActivity; it is consulted only when the cricket field
     * is null.
     */
    private FootballMCActivity mFootballMCActivity;

    /**
     * Set only when the host is a KabaddiMCActivity; it is the last field checked in each lookup
     * chain.
     */
    private KabaddiMCActivity mKabaddiMCActivity;

    // views
    private GridView mVideosGridView;

    /**
     * Visible only while the first fetch from setVideosData is running; onRequestComplete hides it
     * for every response.
     */
    private ProgressBar mProgressBar;

    private Button mRetryBtn;

    /**
     * Retry panel; showRetryView shows it and hides the grid, and the retry button hides it again.
     */
    private RelativeLayout mRetryView;

    private TextViewLight mtvNoContent;

    // Pull To Refresh Layout
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Retry Btn OnClick Event Handler
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        // Restores the grid before reloading. setVideosData reuses a DataModel object if one now
        // exists, so a retry does not always hit the network.
        @Override
        public void onSingleClick(View arg0) {
            hideRetryView();
            setVideosData();
        }
    };

    // ------------------------------
    // Fragment life Cycle Callbacks
    // -------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Instance of CricketMCActivity or FootballMCActivity Class
        if (activity != null && activity instanceof FootballMCActivity) {
            mFootballMCActivity = (FootballMCActivity) activity;
        }

        // These checks are independent ifs rather than an else chain, so a host class matching
        // more than one type sets more than one field.
        if (activity != null && activity instanceof CricketMCActivity) {
            mCricketMCActivity = (CricketMCActivity) activity;
        }

        // Checking Instance of Kabaddi Activity
        if (activity != null && activity instanceof KabaddiMCActivity) {
            // The else belongs to the kabaddi check, so the warning is logged only when the host
            // matches none of the three types. For a plain Activity, all three fields stay null
            // and every lookup below returns null.
            mKabaddiMCActivity = (KabaddiMCActivity) activity;
        } else if (mCricketMCActivity == null && mFootballMCActivity == null) {
            Log.w(TAG,
                    "onAttach: parent Activity is not the instance of CricketMCActivity or FootballMCActivity Activity, ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_videos, container,
                false);

        // Views must be bound first, because setVideosData uses mProgressBar and the grid. The GTM
        // screen event is pushed each time the view is created, not only on the first creation.
        initializeViews(view);
        setVideosData();
        setGTMScreenOpenEvent();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set-up Pull To Refresh
        setPullToRefreshLayout(view);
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

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Assigning Fragment Level Views and UI Containers
     * 
     * @param view
     */
    public void initializeViews(View view) {
        // Get PullToRefreshLayout Instance
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());

        // The PullToRefreshLayout created above stays unconfigured until setPullToRefreshLayout
        // runs. onRefreshStarted and onRequestComplete call setRefreshComplete on it.
        mVideosGridView = (GridView) view.findViewById(R.id.gv_videos);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        // Retry clicks go through OnSingleClickListener.
        mRetryBtn.setOnClickListener(mRetryBtnClick);

        mProgressBar = (ProgressBar) view
                .findViewById(R.id.progress_bar_videos);
        mtvNoContent = (TextViewLight) view
                .findViewById(R.id.tv_videos_no_content);

        // Tablet screens get a three-column grid; everything else gets one column.
        if (UIUtils.isTablet) {
            // 3 columns in Tablet displays
            mVideosGridView.setNumColumns(3);
        } else {
            mVideosGridView.setNumColumns(1);
        }
    }

    private void setPullToRefreshLayout(View root) {
        // The cast assumes the root of fragment_videos is a ViewGroup, because the refresh layout
        // is inserted into it.
        ViewGroup viewGroup = (ViewGroup) root;

        // Only the grid is registered as pullable, and this fragment is the listener, so a pull
        // calls onRefreshStarted.
        ActionBarPullToRefresh.from(getActivity())

                // We need to insert the PullToRefreshLayout into the Fragment's
                // ViewGroup
                .insertLayoutInto(viewGroup)

                // Here we mark just the grid view as
                // pullable
                .theseChildrenArePullable(mVideosGridView)

                // We need to set the OnRefreshListener
                .listener(this).options(UIUtils
                        .getPullToRefreshOptions(getActivity()))
                // Finally commit the setup to our
                // PullToRefreshLayout
                .setup(mPullToRefreshLayout);
    }

    /**
     * A cached videos object in the shared DataModel skips the network. For example, reopening the
     * tab after a successful load goes straight to setVideosView, with no spinner and no request.
     */
    private void setVideosData() {
        if (getMatchVideosObject() != null) {
            setVideosView();
        } else {
            // Initially show progress dialog
            mProgressBar.setVisibility(View.VISIBLE);

            // Initiate http get request, to fetch Videos json
            HttpHandler.get(getVideosJsonUrl(), Constant.VIDEOS_JSON, this);
        }
    }

    /**
     * This can be reached from the asynchronous response, so it does nothing once the activity is
     * gone or finishing. The item count check reads Videos.Data.Items from the cached object; zero
     * items shows the no-content text instead of an adapter.
     */
    private void setVideosView() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getMatchVideosObject().Videos.Data.Items.length > 0) {
                setVideosAdapter();
            } else {
                // Display NO Content when Objects List is empty
                mtvNoContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No item list is passed in; the adapter receives only the context, the MC videos type
     * constant, an empty string, the tour id and 0.
     */
    private void setVideosAdapter() {
        VideosAdapter videosAdapter = new VideosAdapter(getActivity(),
                Constant.TYPE_MC_VIDEOS, "", getVideosTourId(), 0);
        mVideosGridView.setAdapter(videosAdapter);
    }

    /**
     * Takes the URL from the first attached host in the order cricket, football, kabaddi, and
     * returns null when none of the three is set.
     */
    private String getVideosJsonUrl() {
        String jsonUrl = null;

        if (mCricketMCActivity != null) {
            jsonUrl = mCricketMCActivity.getMatchVideosUrl();
        } else if (mFootballMCActivity != null) {
            jsonUrl = mFootballMCActivity.getMatchVideosUrl();
        } else if (mKabaddiMCActivity != null) {
            jsonUrl = mKabaddiMCActivity.getMatchVideosUrl();
        }
        return jsonUrl;
    }

    /**
     * Cricket supplies its tourId, while football and kabaddi supply leagueId in its place. The
     * result is null when no host field is set.
     */
    private String getVideosTourId() {
        String tourId = null;

        if (mCricketMCActivity != null) {
            tourId = mCricketMCActivity.mCricketMCLauncherObject.tourId;
        } else if (mFootballMCActivity != null) {
            tourId = mFootballMCActivity.mFootballMCLauncherObject.leagueId;
        } else if (mKabaddiMCActivity != null) {
            tourId = mKabaddiMCActivity.mKabaddiMCLauncherObject.leagueId;
        }
        return tourId;
    }

    /**
     * DataModel is a singleton, so a videos object stored by one fragment instance is reused by
     * later ones until it is replaced.
     */
    private VideosObject getMatchVideosObject() {
        return DataModel.getInstance().getVideosObject();
    }

    /**
     * A refresh bypasses the DataModel cache and always requests again. When offline, the refresh
     * indicator is ended here at once; otherwise it keeps running until onRequestComplete.
     */
    @Override
    public void onRefreshStarted(View view) {
        // Check for Internet Connection
        if (Network.isConnected(getActivity())) {
            // Initiate http get request, to fetch Videos json
            HttpHandler.get(getVideosJsonUrl(), Constant.VIDEOS_JSON, this);
        } else {
            // Show No Network Message Dialog,when Internet Connection is not
            // available even after Refreshing.
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    private void showRetryView() {
        // INVISIBLE keeps the grid's layout space, so the retry panel appears without the grid
        // area collapsing.
        mVideosGridView.setVisibility(View.INVISIBLE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mVideosGridView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    // -----------------------------
    // HttpResponse Interface Callback
    // -----------------------------

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // Remove Progress Dialog
        mProgressBar.setVisibility(View.GONE);
        // Both the initial spinner and the pull indicator are cleared whatever the outcome, since
        // one callback serves both the first load and refreshes.
        mPullToRefreshLayout.setRefreshComplete();

        // requestedJson is the key handed to HttpHandler.get; any key other than VIDEOS_JSON leads
        // to the retry view.
        if (requestedJson.equals(Constant.VIDEOS_JSON)) {
            // Set Video Object to DataModel
            DataModel.getInstance().setVideosObject(result);

            // The raw string is handed to DataModel, and reading the object back tells whether one
            // was produced. Null shows the no-content text instead.
            if (DataModel.getInstance().getVideosObject() != null) {
                setVideosView();
            } else {
                // Display NO Content when no Videos Object could be set
                mtvNoContent.setVisibility(View.VISIBLE);
            }
        } else {
            showRetryView();
        }
    }

    /**
     * Cricket sends the tournament name and the match name. Football and kabaddi send the match
     * name in both of those positions. The live or concluded screen label is passed as both the
     * second and the last argument, chosen by the host's mIsMatchLive flag.
     */
    private void setGTMScreenOpenEvent() {
        //Cricket Videos
        if (mCricketMCActivity != null) {
            if (mCricketMCActivity.mIsMatchLive) {
                GTM.pushScreenLoadEvent(getActivity(),Res.string(R.string.gtm_sport_cricket),
                        Res.string(R.string.gtm_screen_live_videos),
                        mCricketMCActivity.getTournamentName(),
                        mCricketMCActivity.getMatchName(),
                        Res.string(R.string.gtm_screen_live_videos));
            } else {
                GTM.pushScreenLoadEvent(getActivity(),Res.string(R.string.gtm_sport_cricket),
                        Res.string(R.string.gtm_screen_concluded_videos),
                        mCricketMCActivity.getTournamentName(),
                        mCricketMCActivity.getMatchName(),
                        Res.string(R.string.gtm_screen_concluded_videos));
            }
                       
        }else if (mFootballMCActivity != null) {
            //Football Videos  
            if (mFootballMCActivity.mIsMatchLive) {
                GTM.pushScreenLoadEvent(getActivity(),Res.string(R.string.gtm_sport_football),
                        Res.string(R.string.gtm_screen_live_videos),
                        mFootballMCActivity.getMatchName(),
                        mFootballMCActivity.getMatchName(),
                        Res.string(R.string.gtm_screen_live_videos));
                
            } else {
                GTM.pushScreenLoadEvent(getActivity(),Res.string(R.string. gtm_sport_football),
                        Res.string(R.string.gtm_screen_concluded_videos),
                        mFootballMCActivity.getMatchName(),
                        mFootballMCActivity.getMatchName(),
                        Res.string(R.string.gtm_screen_concluded_videos));
            }
                                              
        }else if (mKabaddiMCActivity != null) {
            //Kabaddi Videos  
            if (mKabaddiMCActivity.mIsMatchLive) {
                GTM.pushScreenLoadEvent(getActivity(),Res.string(R.string. gtm_sport_kabaddi),
                        Res.string(R.string.gtm_screen_live_videos),
                        mKabaddiMCActivity.getMatchName(),
                        mKabaddiMCActivity.getMatchName(),
                        Res.string(R.string.gtm_screen_live_videos));
                
            } else {
                GTM.pushScreenLoadEvent(getActivity(),Res.string(R.string. gtm_sport_kabaddi),
                        Res.string(R.string.gtm_screen_concluded_videos),
                        mKabaddiMCActivity.getMatchName(),
                        mKabaddiMCActivity.getMatchName(),
                        Res.string(R.string.gtm_screen_concluded_videos));
            }
                                              
        }
    }
}

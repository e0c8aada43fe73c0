/*
 * Shows a grid of video items in one of two modes, chosen in onCreateView: a home-videos category
 * identified by its arguments, or one tab of an OtherSportsVideosFragment parent picked by index.
 * Each load first checks the DataModel cache. On a miss it shows the progress bar and fetches JSON
 * through HttpHandler, and the reply arrives in onRequestComplete, which stores it in DataModel
 * and redraws the grid or shows the retry view. Pull-to-refresh and the retry button restart the
 * same fetch, so onRequestComplete serves the first load, refreshes and retries alike.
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
import com.lorvolia.starsports.model.HomeVideosObject;
import com.lorvolia.starsports.model.OtherSportsVideosObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.views.TextViewLight;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class VideosFragment extends Fragment implements HttpResponseProvider, OnRefreshListener {

    public static final String TAG = "VideosFragment";
    /**
     * Tab index within the parent's Videos.Data array; only read in other-sports mode and passed
     * to VideosAdapter in both modes.
     */
    private int mPosition;
    /**
     * Set only in onCreateView when arguments exist; the retry click and refresh branch on it, so
     * both rely on that assignment having happened.
     */
    private Boolean isHomeVideos;
    private String mTitle;
    private String mVideoCategoryType;
    private String mVideoCategoryUrl;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RelativeLayout mRetryView;
    private TextViewLight mtvNoContent;
    private Button mRetryBtn;
    private GridView mVideosGridView;
    private ProgressBar mProgressBar;
    /**
     * Set in onAttach only when the parent fragment is an OtherSportsVideosFragment; its presence
     * is what selects other-sports mode.
     */
    private OtherSportsVideosFragment mOtherSportsVideosFragment;
    /**
     * Repeats the initial load for whichever mode is active; a cache miss triggers a new request
     * and shows the progress bar again.
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View aView) {
            hideRetryView();
            if (isHomeVideos) {
                setHomeVideosData();
            } else {
                setOtherSportsVideosData();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.w(TAG, "onAttach");
        Fragment f = getParentFragment();
        // A later attach without a matching parent keeps any earlier reference instead of clearing
        // it.
        if (f != null && f instanceof OtherSportsVideosFragment) {
            mOtherSportsVideosFragment = (OtherSportsVideosFragment) f;
        } else if (mOtherSportsVideosFragment == null) {
            Log.w(TAG, "onAttach: parent fragment is not the instance of OtherSportsVideosFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        initializeViews(rootView);
        // No other-sports parent means home mode, where the category type keys the cached data and
        // the URL is fetched on a miss.
        if (mOtherSportsVideosFragment == null && getArguments() != null) {
            mVideoCategoryType = getArguments().getString("TYPE VIDEOS CATEGORY", "");
            mVideoCategoryUrl = getArguments().getString(Constant.VIDEOS_CATEGORY_JSON, "");
            isHomeVideos = true;
            setHomeVideosData();
        } else if (getArguments() != null) {
            mPosition = getArguments().getInt(Constant.FRAGMENT_INDEX);
            isHomeVideos = false;
            setOtherSportsVideosData();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mVideosGridView already exists when it is marked as the
        // pullable child.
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

    public void initializeViews(View aView) {
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mVideosGridView = (GridView) aView.findViewById(R.id.gv_videos);
        mRetryView = (RelativeLayout) aView.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) aView.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) aView.findViewById(R.id.progress_bar_videos);
        mtvNoContent = (TextViewLight) aView.findViewById(R.id.tv_videos_no_content);

        // Tablets lay the videos out three per row, phones one per row.
        if (UIUtils.isTablet) {
            mVideosGridView.setNumColumns(3);
        } else {
            mVideosGridView.setNumColumns(1);
        }
    }

    // Set Entire view to Pull To Refresh
    private void setPullToRefreshLayout(View rootView) {

        // The root view must be a ViewGroup because the pull-to-refresh layout is inserted into
        // it.
        ViewGroup viewGroup = (ViewGroup) rootView;

        // We can now setup the PullToRefreshLayout
        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
                .theseChildrenArePullable(mVideosGridView).listener(this)
                .options(UIUtils.getPullToRefreshOptions(getActivity()))
                .setup(mPullToRefreshLayout);
    }

    /**
     * A cached category draws at once; otherwise the fetched reply reaches onRequestComplete under
     * the VIDEOS_JSON key.
     */
    private void setHomeVideosData() {
        if (getHomeVideosObject(mVideoCategoryType) != null) {
            setHomeVideosView();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            HttpHandler.get(getHomeVideosJsonUrl(), Constant.VIDEOS_JSON, this);
        }
    }

    private void setHomeVideosView() {
        // The reply can arrive after the activity has started finishing, in which case nothing is
        // drawn.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // An empty Data array shows the no-content text instead of an adapter.
            if (getHomeVideosObject(mVideoCategoryType).FeedContainer.Data.length > 0) {
                setHomeVideosAdapter();
            } else {
                mtvNoContent.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHomeVideosAdapter() {
        VideosAdapter videosAdapter = new VideosAdapter(getActivity(), Constant.TYPE_HOME_VIDEOS, mVideoCategoryType, "", mPosition);
        mVideosGridView.setAdapter(videosAdapter);
    }

    private String getHomeVideosJsonUrl() {
        return mVideoCategoryUrl;
    }

    private HomeVideosObject getHomeVideosObject(String aVideoCategoryType) {
        return DataModel.getInstance().getHomeVideosObject(aVideoCategoryType);
    }

    /**
     * The other-sports data is one object shared by every tab, so a cache hit needs no request.
     */
    private void setOtherSportsVideosData() {
        if (getOtherSportsVideosObject() != null) {
            // Remembers the title at this index so a later reload can tell whether the tab at this
            // index changed.
            if (mPosition < getOtherSportsVideosObject().Videos.Data.length) {
                mTitle = getOtherSportsVideosObject().Videos.Data[mPosition].Title;
            }
            setOtherSportsVideosView();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            HttpHandler.get(getOtherSportsVideosJsonUrl(), Constant.VIDEOS_JSON, this);
        }
    }

    private void setOtherSportsVideosView() {
        // If the reloaded data has fewer tabs, or a different title at this index, the parent
        // rebuilds its view pager instead of this grid being filled.
        if (mPosition >= getOtherSportsVideosObject().Videos.Data.length
                || !isOtherSportsCurrentTabExist()) {
            // Called without a null check, so other-sports mode depends on the parent reference
            // set in onAttach.
            mOtherSportsVideosFragment.setVideosViewPager();
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (getOtherSportsVideosObject().Videos.Data[mPosition].Items.length > 0) {
                    setOtherSportsVideosAdapter();
                } else {
                    mtvNoContent.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    private boolean isOtherSportsCurrentTabExist() {
        // With no title remembered yet, the current one is adopted, so the first check always
        // matches.
        if (mTitle == null) {
            mTitle = getOtherSportsVideosObject().Videos.Data[mPosition].Title;
        }
        // Example: title "Tennis" remembered at index 2 but the refreshed data holds "Golf" there,
        // so this returns false and the pager is rebuilt.
        return mTitle.equals(getOtherSportsVideosObject().Videos.Data[mPosition].Title);
    }

    private void setOtherSportsVideosAdapter() {
        VideosAdapter videosAdapter = new VideosAdapter(getActivity(), Constant.TYPE_OTHER_SPORTS_VIDEOS, "", "", mPosition);
        mVideosGridView.setAdapter(videosAdapter);
    }

    private String getOtherSportsVideosJsonUrl() {
        // Without a parent the URL stays empty.
        String otherSportsVideoJsonUrl = "";
        if (mOtherSportsVideosFragment != null) {
            otherSportsVideoJsonUrl = mOtherSportsVideosFragment.getOtherSportsVideosJsonUrl();
        }

        return otherSportsVideoJsonUrl;
    }

    private OtherSportsVideosObject getOtherSportsVideosObject() {
        return DataModel.getInstance().getOtherSportsVideosObject();
    }

    @Override
    public void onRefreshStarted(View view) {
        // A refresh fetches without the progress bar, since the pull-to-refresh header shows
        // progress.
        if (Network.isConnected(getActivity())) {
            if (isHomeVideos) {
                HttpHandler.get(getHomeVideosJsonUrl(), Constant.VIDEOS_JSON, this);
            } else {
                HttpHandler.get(getOtherSportsVideosJsonUrl(), Constant.VIDEOS_JSON, this);
            }
        } else {
            // Ends the refresh animation, because no reply will arrive to end it in
            // onRequestComplete.
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    private void showRetryView() {
        // INVISIBLE keeps the grid's space in the layout while the retry view is shown.
        mVideosGridView.setVisibility(View.INVISIBLE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mVideosGridView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // Both indicators are cleared first, whatever the reply, so a failed first load or refresh
        // does not leave either spinning.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (requestedJson.equals(Constant.VIDEOS_JSON)) {
            if (isHomeVideos) {
                // The raw reply is stored and then read back; a null read means it could not be
                // used, which leads to the retry view.
                DataModel.getInstance().setHomeVideosObject(mVideoCategoryType, result);
                if (DataModel.getInstance().getHomeVideosObject(mVideoCategoryType) != null) {
                    setHomeVideosView();
                } else {
                    showRetryView();
                }
            } else {
                DataModel.getInstance().setOtherSportsVideosObject(result);
                // Both the stored data and the parent must be present, since the next two calls go
                // through the parent.
                if (DataModel.getInstance().getOtherSportsVideosObject() != null && mOtherSportsVideosFragment != null) {
                    // The parent updates from the new data first, then this tab checks whether its
                    // own index and title still hold.
                    mOtherSportsVideosFragment.setOtherSportsVideosData();
                    setOtherSportsVideosView();
                } else {
                    showRetryView();
                }
            }
        } else {
            showRetryView();
        }
    }
}

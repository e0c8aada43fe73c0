package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvolia.starsports.adapters.TVGuideMenuListAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.model.TVGuideMenuObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.ui.HomeTVGuideFragment;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.List;

/**
 * A list fragment representing a list of tvGuideMenu. On tablets list items
 * are given an 'activated' state upon selection.
 * <p>
 * The parent fragment containing this fragment must implement the {@link Callbacks}
 * interface.
 */
public class TVGuideListFragment extends ListFragment implements HttpResponseProvider {

    /**
     * Tag for use in logging.
     */
    public static final String TAG = "TVGuideListFragment";

    /**
     * The serialization (saved instance state) Bundle key representing the activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private FrameLayout mTVGuideMainView;
    private ProgressBar mProgressBar;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private int mLastSelectedPosition = -1;

    /**
     * A callback interface that the parent fragment containing this fragment must
     * implement. This mechanism allows it to be notified of tvGuideMenu
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(TVGuideMenuObject tvGuideMenu);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does nothing. Used when no parent callback is attached.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(TVGuideMenuObject tvGuideMenu) {
        }
    };

    private HomeTVGuideFragment mHomeTVGuideFragment;

    /**
     * The fragment's current callback object, which is notified of list item clicks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TVGuideListFragment() {
    }

    /**
     * Only a HomeTVGuideFragment parent supplies callbacks. With any other parent, an earlier
     * HomeTVGuideFragment reference is kept and mCallbacks is left unchanged.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment f = getParentFragment();
        if (f != null && f instanceof HomeTVGuideFragment) {
            mHomeTVGuideFragment = (HomeTVGuideFragment) f;
            mCallbacks = (Callbacks) f;
        } else if (mHomeTVGuideFragment == null) {
            Log.w(TAG, "onAttach: parent fragment is not the instance of HomeTVGuideFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv_guide_list, container, false);
        InitializeView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header inflates with a null parent because addHeaderView supplies its own layout
        // params. The header then takes adapter position 0, so every data item sits one position
        // higher than its list index.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_tvguide_home_logo, null);

        TextView mTvGuideQuote = (TextView) headerView.findViewById(R.id.tv_tv_guide_quote);
        // The default quote from the header layout stays unless the config description has real
        // text.
        if (!Utils.isEmptyOrNA(Utils.getConfigObject().Config.data.tvGuideInfo.description)) {
            mTvGuideQuote.setText(Utils.getConfigObject().Config.data.tvGuideInfo.description);
        }
        // The header is added before setTVGuideHomeData sets the adapter. Older ListView versions
        // reject addHeaderView once an adapter is set. Passing false makes the header
        // unselectable.
        getListView().addHeaderView(headerView, null, false);

        // This shows the cached menu at once, or starts a fetch and shows the progress bar.
        setTVGuideHomeData();
        // Restore the previously serialized activated item position.
        if (savedInstanceState != null && savedInstanceState
                .containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        } else {
            // By default, select the first item in the list when it is loaded.
            setActivatedPosition(1);
        }
    }

    private void InitializeView(View aView) {
        mTVGuideMainView = (FrameLayout) aView.findViewById(R.id.rl_tv_guide_list);

        mRetryView = (RelativeLayout) aView.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) aView.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);

        mProgressBar = (ProgressBar) aView.findViewById(R.id.progress_bar_tv_guide_list);

    }

    /*RETRY BUTTON CLICK METHOD*/
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            hideRetryView();
            setTVGuideHomeData();
        }
    };

    /**
     * The cached menu in DataModel decides the path. A non-null list builds the adapter, and null
     * triggers a network request that answers in onRequestComplete.
     */
    private void setTVGuideHomeData() {
        if (getTvGuideMenuList() != null) {
            setTVGuideMenuAdapter();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            HttpHandler.get(getTVGuideSportsMenuUrl(), Constant.TV_GUIDE_HOME_JSON, this);
        }
    }

    private void setTVGuideMenuAdapter() {
        TVGuideMenuListAdapter mTVGuideMenuListAdapter =
                new TVGuideMenuListAdapter(getActivity(), getTvGuideMenuList());
        setListAdapter(mTVGuideMenuListAdapter);
        // Only tablets auto-open the first item, so the side-by-side detail pane is never empty.
        // Phones wait for a real tap.
        if (UIUtils.isTablet) {
            performClick();
        }
    }

    /**
     * Single choice mode is needed for setItemChecked to show the activated state. Position 1
     * targets the first data item, past the header.
     */
    private void performClick() {
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().performItemClick(getListView().getSelectedView(), 1, 0);
    }

    /**
     * This returns null until the menu JSON has been stored in DataModel. Otherwise it returns the
     * items in the order given by Utils.getSportsInOrder.
     */
    private List<TVGuideMenuObject> getTvGuideMenuList() {
        return DataModel.getInstance().getTvGuideMenuObject() != null ?
                Utils.getSportsInOrder(DataModel.getInstance().getTvGuideMenuObject()) : null;
    }

    /**
     * The menu URL comes from the drawer item keyed "TVGuide". That drawer item must exist,
     * because its jsonUrl is read without a null check.
     */
    private String getTVGuideSportsMenuUrl() {
        MenuObject.DrawerMenuItem drawerMenuItem =
                Utils.getDrawerMenuItem("TVGuide");
        return drawerMenuItem.jsonUrl;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // On tablets, tapping the already selected row does nothing, which avoids reloading the
        // detail pane. On phones every tap goes through, because each one opens a new screen.
        if (!UIUtils.isTablet || (position != mLastSelectedPosition)) {
            // Set the activated position of the list view and notify the
            // active callbacks interface that an item has been selected.
            setActivatedPosition(position);
            mLastSelectedPosition = position;
            // Position is shifted by one for the header, so position 1 maps to list index 0. The
            // menu must already be loaded for this lookup.
            mCallbacks.onItemSelected(getTvGuideMenuList().get(position - 1));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mLastSelectedPosition starts at -1, which is ListView.INVALID_POSITION. Nothing is saved
        // until an item has been selected, so a restore falls back to position 1.
        if (mLastSelectedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mLastSelectedPosition);
        }
    }

    /**
     * Sets the activated item in the list view.
     */
    private void setActivatedPosition(int position) {
        // INVALID_POSITION clears the check on the last selected row instead of checking an index.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mLastSelectedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }
    }

    private void showRetryView() {
        mTVGuideMainView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mTVGuideMainView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // An answer that comes after the user left the screen (view destroyed or detached) is dropped.
        if (getView() == null) {
            return;
        }
        // The progress bar is hidden for every response handled, including ones that lead to the
        // retry view.
        mProgressBar.setVisibility(View.GONE);
        // A failed request (null result) goes to the retry view; storing it would fetch again.
        if (requestedJson.equals(Constant.TV_GUIDE_HOME_JSON) && result != null) {
            // The raw result is stored first. setTVGuideHomeData then reads it back through
            // DataModel to choose between the adapter and another fetch.
            DataModel.getInstance().setTvGuideMenuObject(result);
            setTVGuideHomeData();
        } else {
            // A failure, or any other request key, swaps the list for the retry view.
            showRetryView();
        }
    }

}

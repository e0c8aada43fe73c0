/*
 * Shows the news stories as a list grouped under date headers, for use inside a HomeNewsFragment
 * parent that supplies the feed URL and receives item selections. When the view is created, the
 * fragment uses the news object already cached in DataModel, or shows a spinner and requests the
 * feed, with itself as the response handler. Each successful response is stored in DataModel and
 * the list is rebuilt from it in three steps: flatten the stories, compute the date headers, then
 * bind the adapter. Pull-to-refresh and the retry button both send the same request again. On
 * tablets the first item is selected automatically so the parent has something to show.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.adapters.NewsStickyListAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.NewsObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class NewsListFragment extends Fragment implements HttpResponseProvider,
		OnRefreshListener {

	public static final String TAG = "NewsListFragment";

	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	private StickyListHeadersListView mNewsListView;
	private RelativeLayout mRetryView;
	private Button mRetryBtn;
	private ProgressBar mProgressBar;
	private FrameLayout mNewsMainView;

	private PullToRefreshLayout mPullToRefreshLayout;

	private ArrayList<NewsObject.NewsItem> mNewsList;

	private int mLastSelectedPosition = AdapterView.INVALID_POSITION;

	private SparseArray<String> mNewsTimeSectionHeader;
	private ArrayList<Integer> mHeaderIndices;
	private NewsStickyListAdapter mNewsStickyListAdapter;

	/**
	 * Set only when the parent is a HomeNewsFragment; the news URL for every request comes from
	 * it.
	 */
	private HomeNewsFragment mHomeNewsFragment;

	/**
	 * A callback interface that the parent fragment containing this fragment
	 * implements. This mechanism allows it to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(NewsObject.NewsItem newsItem,
				int selectedPosition);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {

		@Override
		public void onItemSelected(NewsObject.NewsItem newsItem,
				int selectedPosition) {

		}
	};

	/**
	 * Starts as the no-op implementation so that selection calls never need a null check before
	 * attach or after detach.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Fragment parentFragment = getParentFragment();
		// The parent is cast to Callbacks as well, so HomeNewsFragment must implement that
		// interface; with any other parent the no-op callbacks stay in place.
		if (parentFragment != null && parentFragment instanceof HomeNewsFragment) {
			mHomeNewsFragment = (HomeNewsFragment) parentFragment;
			mCallbacks = (Callbacks) parentFragment;
		} else if (mHomeNewsFragment == null) {
			Log.w(TAG, "onAttach: parent fragment is not the instance of HomeNewsFragment");
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_list, container, false);
		InitializeView(v);
		// Data is loaded here, before onViewCreated, so the list and its adapter exist before
		// pull-to-refresh wraps them.
		setNewsData();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setPullToRefreshLayout(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restores the checked row after recreation; otherwise row 0 is checked.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		} else {
			setActivatedPosition(0);
		}
	}

	private void InitializeView(View parentView) {
		mNewsMainView = (FrameLayout) parentView
				.findViewById(R.id.rl_news_list);
		mNewsListView = (StickyListHeadersListView) parentView
				.findViewById(R.id.sticky_list_news);

		// Headers scroll away with their rows instead of pinning to the top.
		mNewsListView.setAreHeadersSticky(false);
		// Created here but set up only in onViewCreated; onRefreshStarted and onRequestComplete
		// both reach the indicator through this same instance.
		mPullToRefreshLayout = new PullToRefreshLayout(getActivity());

		// Retry view shown when loading the news fails
		mRetryView = (RelativeLayout) parentView.findViewById(R.id.rr_retry);
		mRetryBtn = (Button) parentView.findViewById(R.id.btn_network_retry);
		mRetryBtn.setOnClickListener(mRetryBtnClick);

		mProgressBar = (ProgressBar) parentView
				.findViewById(R.id.progress_bar_news_list);

		mNewsListView.setOnItemClickListener(mOnItemClickListener);

	}

	private void setPullToRefreshLayout(View parentView) {
		UIUtils.StickyListViewDelegate stickyListViewDelegate = new UIUtils.StickyListViewDelegate();
		ViewGroup vg = (ViewGroup) parentView;
		// Wraps the fragment's root view in the pull layout and makes only the news list pullable.
		// The custom delegate is needed because StickyListHeadersListView is not a plain ListView.
		ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(vg)
				.theseChildrenArePullable(mNewsListView)
				.useViewDelegate(StickyListHeadersListView.class, stickyListViewDelegate)
				.listener(this)
				.options(UIUtils.getPullToRefreshOptions(getActivity()))
				.setup(mPullToRefreshLayout);
	}

	private void setNewsData() {
		// A cached feed is reused without a network call. onRequestComplete also calls back into
		// this method after storing the response, and that call takes this branch.
		if (getNewsObject() != null) {// check whether News Data Object
										// available, else trigger API
			setNewsView();
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			HttpHandler.get(mHomeNewsFragment.getNewsUrl(),
					Constant.NEWS_HOME_JSON, NewsListFragment.this);
		}
	}

	private NewsObject getNewsObject() {
		return DataModel.getInstance().getNewsObject();
	}

	private void setNewsView() {
		setNewsList();
		setNewsHeaderAndIndices();
		setNewsAdapter();
	}

	/**
	 * Flattens the items of all story groups into a single list
	 */
	private void setNewsList() {
		mNewsList = new ArrayList<NewsObject.NewsItem>();
		try {
			// Groups and their items are added in order, so list positions follow the feed order.
			// If an exception occurs, the list keeps whatever was added before it.
			for (int i = 0; i < getNewsObject().Stories.Data.length; i++) {
				for (int j = 0; j < getNewsObject().Stories.Data[i].Items.length; j++) {
					mNewsList.add(getNewsObject().Stories.Data[i].Items[j]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds two parallel structures for the adapter: a map from list position to header label,
	 * and for each position the position of its section's first item. For example, dates A, A, B
	 * give headers {0, 2} and indices [0, 0, 2].
	 */
	private void setNewsHeaderAndIndices() {
		mNewsTimeSectionHeader = new SparseArray<String>();
		mHeaderIndices = new ArrayList<Integer>();
		String lastPublishedOn = "";
		int j = 0;
		try {
			for (int i = 0; i < mNewsList.size(); i++) {
				// The raw date strings are compared, ignoring case, against the previous item
				// only, so a new section starts each time the date changes from one item to the
				// next.
				if (!(mNewsList.get(i).PublishedOn
						.equalsIgnoreCase(lastPublishedOn))) {
					NewsObject.NewsItem newsItem = mNewsList.get(i);
					SimpleDateFormat formatter = new SimpleDateFormat(
							Constant.DATE_WITH_MONTH_NAME_FORMAT, Locale.US);
					SimpleDateFormat formatter1 = new SimpleDateFormat(Constant.DATE_MONTH_DD_MMM_FORMAT, Locale.US);
					Date startDateTime = formatter.parse(newsItem.PublishedOn);
					// Today's date in the IST calendar is formatted and parsed back with the same
					// pattern, so both dates carry only what that pattern keeps before equals is
					// called.
					Date curDate = formatter.parse(formatter
							.format(Utils.getISTCalendarInstance().getTime()));
					// Today's section gets the TODAY_DATE label; every other section gets its date
					// in the second format.
					if (curDate.equals(startDateTime)) {
						mNewsTimeSectionHeader.put(i, Constant.TODAY_DATE);
					} else {
						mNewsTimeSectionHeader.put(i,
								formatter1.format(startDateTime));
					}
					mHeaderIndices.add(i);
					lastPublishedOn = newsItem.PublishedOn;
					j = i;
				} else {
					// Rows after the first in a section point back to the row that opened it.
					mHeaderIndices.add(j);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setNewsAdapter() {
		mNewsStickyListAdapter = new NewsStickyListAdapter(getActivity(),
				mNewsList, mNewsTimeSectionHeader, mHeaderIndices);
		mNewsListView.setAdapter(mNewsStickyListAdapter);
		// On tablets the first story is selected at once. The empty check keeps mNewsList.get(0)
		// from failing.
		if (UIUtils.isTablet && !mNewsList.isEmpty()) {
			performClick();
		}
	}

	private void performClick() {
		// Single choice mode is turned on only on tablets, so only there does setItemChecked show
		// a lasting highlight.
		this.mNewsListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mLastSelectedPosition = 0;
		setActivatedPosition(mLastSelectedPosition);
		mNewsStickyListAdapter.selectItem(0);
		mCallbacks.onItemSelected(mNewsList.get(mLastSelectedPosition),
				mLastSelectedPosition);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved until some row has been selected, and onActivityCreated then falls back
		// to row 0.
		if (mLastSelectedPosition != AdapterView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, mLastSelectedPosition);
		}
	}

	private void setActivatedPosition(int position) {
		// INVALID_POSITION means clear the current selection, so the last selected row is
		// unchecked.
		if (position == AdapterView.INVALID_POSITION) {
			mNewsListView.setItemChecked(mLastSelectedPosition, false);
		} else {
			mNewsListView.setItemChecked(position, true);
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// When offline the refresh indicator is stopped at once; otherwise onRequestComplete stops
		// it when the response arrives.
		if (Network.isConnected(getActivity())) {
			HttpHandler.get(mHomeNewsFragment.getNewsUrl(),
					Constant.NEWS_HOME_JSON, this);
		} else {
			mPullToRefreshLayout.setRefreshComplete();
			UIUtils.showNoNetworkDialog(getActivity());
		}
	}

	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			// Shows the list again before retrying; setNewsData then either uses the cache or
			// sends a new request.
			hideRetryView();
			setNewsData();
		}
	};

	private void showRetryView() {
		mNewsMainView.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}

	private void hideRetryView() {
		mNewsMainView.setVisibility(View.VISIBLE);
		mRetryView.setVisibility(View.GONE);
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView,
				int position, long id) {
			if (Network.isConnected(getActivity())) {
				// On tablets, tapping the row that is already selected does nothing. On phones
				// every tap is passed to the parent, even on the same row.
				if (!UIUtils.isTablet || position != mLastSelectedPosition) {
					setActivatedPosition(position);
					mNewsStickyListAdapter.selectItem(position);
					mLastSelectedPosition = position;
					mCallbacks.onItemSelected(mNewsList.get(position), position);
				}
			} else {
				UIUtils.showNoNetworkDialog(getActivity());
			}

		}
	};

	@Override
	public void onRequestComplete(String responseJson, String requestedJson) {
		// Both the first-load spinner and the pull indicator are cleared, because either one may
		// have started this request.
		mProgressBar.setVisibility(View.GONE);
		mPullToRefreshLayout.setRefreshComplete();
		if (requestedJson.equals(Constant.NEWS_HOME_JSON)) {
			// The response is parsed and cached before it is checked, so a non-null object is
			// always the new one. A null result, or a reply for another request key, shows the
			// retry view.
			DataModel.getInstance().setNewsObject(responseJson);
			if (getNewsObject() != null) {
				setNewsData();
			} else {
				showRetryView();
			}
		} else {
			showRetryView();
		}
	}

}

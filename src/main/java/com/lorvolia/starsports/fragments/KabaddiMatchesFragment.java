/*
 * Lists the kabaddi matches of the tour selected by the FRAGMENT_INDEX argument in a sticky-header
 * list with pull-to-refresh. The list opens scrolled to the match just before the first one dated
 * today or later. HttpHandler responses are stored in DataModel under that index and read back.
 * setMatchesList then copies each match through getCloneObject, reformats its date and time
 * strings, and sorts by date before setMatchesAdapter updates or creates the adapter. The
 * startDateFormat field formats dates in setMatchesList and parses them in the comparator and
 * getNearestDateIndex, so all three depend on the same pattern.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.adapters.KabaddiMatchesStickyListAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.KabaddiMatchesObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class KabaddiMatchesFragment extends Fragment implements
HttpResponseProvider, OnRefreshListener {
	public static String TAG = KabaddiMatchesFragment.class.getSimpleName();
	private ArrayList<KabaddiMatchesObject.Match> mMatchesList;
	private StickyListHeadersListView mMatchesListView;
	private ProgressBar mProgressBar;
	private KabaddiMatchesStickyListAdapter mMatchesStickyListAdapter;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * This one instance writes matchdate_local and is the only parser used when sorting and when
	 * finding today's position, so changing its pattern affects all three.
	 */
	private SimpleDateFormat startDateFormat = new SimpleDateFormat(
			Constant.DATE_WITH_TIME_FORMAT, Locale.US);
	private RelativeLayout mRetryView;
	private Button mRetryBtn;
	/**
	 * Tour index used both as the DataModel key and as the index into the configured toursInfo
	 * array; it is 0 when no arguments are given.
	 */
	private int mPosition;
	private HomeToursFragment mHomeToursFragment;

	private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View arg0) {
			hideRetryView();
			setMatchesData();
		}
	};

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(TAG, "onAttach");
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null
				&& parentFragment instanceof HomeToursFragment) {
			mHomeToursFragment = (HomeToursFragment) parentFragment;
		} else if (mHomeToursFragment == null) {
			Log.w(TAG,
					"onAttach: parent fragment is not the instance of CricketMatchesFragment");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			mPosition = getArguments().getInt(Constant.FRAGMENT_INDEX);
		}
		// setMatchesData runs before onViewCreated sets up pull-to-refresh. A cached object is
		// therefore rendered at once, while a fetch starts with only the progress bar showing.
		View view = inflater.inflate(R.layout.fragment_cricket_matches,
				container, false);
		initializeViews(view);
		setMatchesData();
		return view;
	}

	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The pull-to-refresh layout is inserted into the fragment's root view here, which must be
		// a ViewGroup because of the cast in setPullToRefreshLayout.
		setPullToRefreshLayout(v);
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();
	}

	public void initializeViews(View view) {
		mMatchesListView = (StickyListHeadersListView) view
				.findViewById(R.id.sticky_list_cricket_matches);
		mMatchesListView.setAreHeadersSticky(false);
		// The layout is constructed here, before any request is made, so onRequestComplete and
		// onRefreshStarted can call setRefreshComplete on it even before setup has run.
		mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
		mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
		mRetryBtn.setOnClickListener(mRetryBtnClick);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.progress_bar_cricket_matches);
	}

	private void setPullToRefreshLayout(View view) {
		UIUtils.StickyListViewDelegate viewDelegate = new UIUtils.StickyListViewDelegate();
		ViewGroup viewGroup = (ViewGroup) view;
		ActionBarPullToRefresh.from(getActivity())
				.insertLayoutInto(viewGroup)
				.theseChildrenArePullable(mMatchesListView)
				.useViewDelegate(StickyListHeadersListView.class, viewDelegate)
				.listener(this)
				.options(UIUtils.getPullToRefreshOptions(getActivity()))
				.setup(mPullToRefreshLayout);
	}

	/**
	 * Uses the object DataModel already holds for mPosition if there is one. Otherwise it shows
	 * the progress bar and requests the tour's JSON, with onRequestComplete finishing the job.
	 */
	private void setMatchesData() {
		if (getKabaddiMatchesObject() != null) {
			setMatchesView();
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			HttpHandler.get(getKabaddiMatchesJsonUrl(),
					Constant.KABADDI_MATCHES_JSON, this);
		}
	}

	private KabaddiMatchesObject getKabaddiMatchesObject() {
		return DataModel.getInstance().getKabaddiMatchesObject(mPosition);
	}

	private String getKabaddiMatchesJsonUrl() {
		// toursInfo is indexed by mPosition without a bounds check; the series placeholder in the
		// URL takes this tour's id.
		String url = Utils.getConfigObject().Config.data.kabaddi.toursInfo[mPosition].url;
		return url.replace(Constant.TYPE_SERIES_ID_KABADDI,
				String.valueOf(Utils.getConfigObject().Config.data.kabaddi.toursInfo[mPosition].tourId));
	}

	private void setMatchesView() {
		setMatchesList();
		setMatchesAdapter();
	}

	/**
	 * On refresh the existing adapter gets the new list instead of being replaced. Either way the
	 * selection is then moved to the match before today's.
	 */
	private void setMatchesAdapter() {
		if (mMatchesStickyListAdapter != null) {
			mMatchesStickyListAdapter.updateMatchList(mMatchesList);
		} else {
			mMatchesStickyListAdapter = new KabaddiMatchesStickyListAdapter(
					getActivity(), mMatchesList);
			mMatchesListView.setAdapter(mMatchesStickyListAdapter);
		}
		mMatchesListView.setSelection(getNearestDateIndex());
	}

	/**
	 * Each match's local date and time are joined with ":00" seconds, for example a time of
	 * "19:30" becomes "19:30:00" after the date. That string is parsed with the MM-DD-YY pattern,
	 * and the date and time fields are rewritten with startDateFormat and the 24-hour format. On
	 * ParseException the item keeps its original strings and is still added.
	 */
	private void setMatchesList() {
		mMatchesList = new ArrayList<KabaddiMatchesObject.Match>();
		SimpleDateFormat jsonDateFormat = new SimpleDateFormat(
				Constant.DATE_MM_DD_YY_WITH_TIME_FORMAT, Locale.US);
		SimpleDateFormat parsedTimeFormat = new SimpleDateFormat(
				Constant.TIME_WITH_24_FORMAT, Locale.US);
		for (KabaddiMatchesObject.Match match : getKabaddiMatchesObject().calendar.matches) {
			KabaddiMatchesObject.Match item = match.getCloneObject();
			try {
				Date d = jsonDateFormat.parse(item.matchdate_local + " "
						+ item.matchtime_local + ":00");
				item.matchdate_local = startDateFormat.format(d);
				item.matchtime_local = parsedTimeFormat.format(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mMatchesList.add(item);
		}
		Collections.sort(mMatchesList, new StartDateComparator());
	}

	/**
	 * The current time is formatted and reparsed through startDateFormat, dropping whatever that
	 * pattern omits. The search finds the first match dated on or after it and returns the index
	 * before it. For dates [Mar 1, Mar 5, Mar 9] and today Mar 6, i is 2 and 1 is returned. With
	 * no upcoming match it returns size minus 1, and an empty list gives -1.
	 */
	private int getNearestDateIndex() {
		Calendar calendar = Utils.getISTCalendarInstance();
		Date currentDate = calendar.getTime();
		int index = mMatchesList.size();
		try {
			String dateObj = startDateFormat.format(currentDate);
			currentDate = startDateFormat.parse(dateObj);
			for (int i = (0); i < mMatchesList.size(); i++) {
				Date d = startDateFormat.parse(mMatchesList.get(i).matchdate_local);
				if (d.compareTo(currentDate) == 0
						|| 1 == d.compareTo(currentDate)) {
					index = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index - 1;
	}

	/**
	 * Offline, the refresh indicator is stopped at once and a dialog is shown. Online, the
	 * request's onRequestComplete stops the indicator.
	 */
	@Override
	public void onRefreshStarted(View view) {
		if (Network.isConnected(getActivity())) {
			HttpHandler.get(getKabaddiMatchesJsonUrl(),
					Constant.KABADDI_MATCHES_JSON, this);
		} else {
			mPullToRefreshLayout.setRefreshComplete();
			UIUtils.showNoNetworkDialog(getActivity());
		}
	}

	private void showRetryView() {
		mMatchesListView.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}

	private void hideRetryView() {
		mMatchesListView.setVisibility(View.VISIBLE);
		mRetryView.setVisibility(View.GONE);
	}

	/**
	 * Either the progress bar or the refresh indicator may have started this request, so both are
	 * cleared. The response is stored under mPosition before being read back.
	 */
	@Override
	public void onRequestComplete(String response, String requestedJson) {
		mProgressBar.setVisibility(View.GONE);
		mPullToRefreshLayout.setRefreshComplete();
		if (requestedJson.equals(Constant.KABADDI_MATCHES_JSON)) {
			DataModel.getInstance().setKabaddiMatchesObject(response, mPosition);
			if (getKabaddiMatchesObject() != null) {
				setMatchesView();
			} else {
				showRetryView();
			}
		} else {
			showRetryView();
		}
	}

	/**
	 * Orders matches by matchdate_local parsed with startDateFormat, earliest first. If either
	 * date fails to parse, compare returns 0 for that pair.
	 */
	private class StartDateComparator implements
	Comparator<KabaddiMatchesObject.Match> {
		@Override
		public int compare(KabaddiMatchesObject.Match obj1, KabaddiMatchesObject.Match obj2) {
			int result = 0;
			Date d1 = null, d2 = null;
			try {
				d1 = startDateFormat.parse(obj1.matchdate_local);
				d2 = startDateFormat.parse(obj2.matchdate_local);
				result = d1.compareTo(d2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

}

/*
 * Feeds a sticky-header list of TV guide channel entries, with one row per entry showing a channel
 * logo, programme and matchup. Rows are grouped under headers by a parallel list of header ids.
 * Each header shows a start time, or a status badge at the first position of its status group.
 * Those first positions are computed from the status map at construction and on each update.
 * Tapping a row opens a details dialog, and the notify icon in the dialog, or on a tablet row,
 * opens or creates a calendar event for the programme.
 */
package com.lorvolia.starsports.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.TVGuideChannelsObject;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TVGuideChannelsStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	public static final String TAG = "TVGuideChannelsStickyListAdapter";
	private Context mContext;
	private ArrayList<TVGuideChannelsObject.Channels> mChannelsList;
	/**
	 * Keyed by list position; values are status labels compared against the configured onAir and
	 * upcoming strings, and positions without a key have no status.
	 */
	private SparseArray<String> mEventStatusSectionHeader;
	/**
	 * Keyed by list position; the value is the time text shown in that position's header.
	 */
	private SparseArray<String> mEventTimeSectionHeader;
	/**
	 * One header id per list position, read directly by position, so it must be at least as long
	 * as mChannelsList; consecutive positions sharing an id sit under one sticky header.
	 */
	private ArrayList<Integer> mHeaderIndices;
	/**
	 * Keys of the first on-air and first upcoming headers; when a status is absent the field keeps
	 * its earlier value, which is 0 on a new adapter.
	 */
	private int mFirstIndexOfOnAir, mFirstIndexOfUpcoming;

	public TVGuideChannelsStickyListAdapter(Context context, ArrayList<TVGuideChannelsObject.Channels> channelsList, SparseArray<String> eventsSectionHeader,
	                                        SparseArray<String> channelSectionHeader, ArrayList<Integer> headerIndices) {
		mContext = context;
		mChannelsList = channelsList;
		mEventStatusSectionHeader = eventsSectionHeader;
		mEventTimeSectionHeader = channelSectionHeader;
		mHeaderIndices = headerIndices;
		// Must run after the status map is assigned, because it reads that map.
		setInitialIndexOfEvent();
	}

	@Override
	public int getCount() {
		return mChannelsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannelsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getHeaderId(int position) {
		return mHeaderIndices.get(position);
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		final HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_tv_guide_header, null);
			holder.eventsBadge = (Button) convertView.findViewById(R.id.btn_guide_header_top);
			holder.startTime = (TextView) convertView.findViewById(R.id.tv_guide_header_left);
			holder.dummySpace = (Space) convertView.findViewById(R.id.space_tv_guide_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Header views are recycled, so visibility, text and background from a previously bound
		// position are cleared before this position's state is applied.
		resetHeaderView(holder);
		holder.startTime.setText(mEventTimeSectionHeader.get(position));
		holder.startTime.setVisibility(View.VISIBLE);
		// A null status leaves the badge hidden and the start time shown.
		String eventStatus = mEventStatusSectionHeader.get(position);
		if (eventStatus != null) {
			holder.eventsBadge.setText(eventStatus);
			// On-air headers hide the start time and show the spacer instead; only the first
			// on-air position gets the red badge, so the label appears once per group. For
			// example, with on-air statuses at keys 2 and 3, key 2 shows the badge and key 3 shows
			// only the spacer.
			if (eventStatus.equalsIgnoreCase(getTvGuideInfoObject().onAir)) {
				if (position == mFirstIndexOfOnAir) {
					holder.eventsBadge.setVisibility(View.VISIBLE);
					holder.eventsBadge.setBackgroundResource(R.drawable.red_corner_btn);
				} else {
					holder.eventsBadge.setVisibility(View.GONE);
				}
				holder.startTime.setVisibility(View.GONE);
				holder.dummySpace.setVisibility(View.VISIBLE);
			} else {
				if (position == mFirstIndexOfUpcoming) {
					holder.eventsBadge.setVisibility(View.VISIBLE);
					holder.eventsBadge.setBackgroundResource(R.drawable.green_corner_btn);
				} else {
					holder.eventsBadge.setVisibility(View.GONE);
				}
				holder.startTime.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChannelViewHolder holder;
		if (convertView == null) {
			holder = new ChannelViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_tv_guide_channel, null);
			holder.tvGuideGenre = (TextView) convertView.findViewById(R.id.tv_guide_genre);
			holder.tvGuideMatchUp = (TextView) convertView.findViewById(R.id.tv_guide_matchup);
			holder.channelLogo = (ImageView) convertView.findViewById(R.id.ic_tv_guide_channel);
			holder.notifyIcon = (ImageView) convertView.findViewById(R.id.ic_tv_guide_notify);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		// Clears recycled row state, which also hides the notify icon until the tablet branch
		// decides otherwise.
		resetChildView(holder);
		// Final copy of the position for the click listeners created below, which are replaced on
		// every bind so they always target the row's current position.
		final int currentIndex = position;
		// Unknown channel codes yield a null drawable, leaving the logo empty.
		holder.channelLogo.setImageDrawable(setChannelLogoResource(mChannelsList.get(position).channel_code));
		holder.tvGuideGenre.setText(mChannelsList.get(currentIndex).programme);
		holder.tvGuideMatchUp.setText(mChannelsList.get(currentIndex).matchup);
		// The per-row reminder icon is offered only on tablets; phones reach the calendar only
		// through the dialog.
		if (UIUtils.isTablet) {
			setNotifyIconVisibility(currentIndex, holder.notifyIcon, null, null);
			holder.notifyIcon.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View view) {
					setCalendarView(currentIndex);
				}
			});
		}else{
			holder.notifyIcon.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				showAlertBox(currentIndex);
			}
		});
		return convertView;
	}

	/**
	 * Matches the code case-insensitively against eight configured channel strings, in order, and
	 * returns the first matching logo, or null when none match.
	 */
	private Drawable setChannelLogoResource(String channel_code) {
		if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_sin1))) {
			return mContext.getResources().getDrawable(R.drawable.ss1);
		} else if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_sin2))) {
			return mContext.getResources().getDrawable(R.drawable.ss2);
		} else if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_sin3))) {
			return mContext.getResources().getDrawable(R.drawable.ss3);
		} else if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_sin4))) {
			return mContext.getResources().getDrawable(R.drawable.ss4);
		} else if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_si1a))) {
			return mContext.getResources().getDrawable(R.drawable.sshd1);
		} else if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_si2a))) {
			return mContext.getResources().getDrawable(R.drawable.sshd2);
		} else if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_si3a))) {
			return mContext.getResources().getDrawable(R.drawable.sshd3);
		} else if (channel_code.equalsIgnoreCase(Res.string(R.string.channel_si4a))) {
			return mContext.getResources().getDrawable(R.drawable.sshd4);
		}
		return null;
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap; only the OK button closes it, and
	 * its background is made transparent so the custom layout supplies the visuals.
	 */
	private void showAlertBox(final int currentIndex) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.item_custom_alert);

		final TextView tvStartTime = (TextView) dialog.findViewById(R.id.tv_startTime);
		final TextView tvStartDate = (TextView) dialog.findViewById(R.id.tv_startDate);

		final TextView tvGuideProgramme = (TextView) dialog.findViewById(R.id.tv_guide_programme);
		final TextView tvGuideMatchUp = (TextView) dialog.findViewById(R.id.tv_guide_matchUp);
		final TextView tvGuideVenue = (TextView) dialog.findViewById(R.id.tv_guide_venue);
		final ImageView icNotifyMe = (ImageView) dialog.findViewById(R.id.ic_notify_me);
		final ImageView icChannelLogo = (ImageView) dialog.findViewById(R.id.ic_channel_logo);
		// Passing the time views makes this call also fill the dialog's time range and date, and
		// hide the notify icon while the programme is airing.
		setNotifyIconVisibility(currentIndex, icNotifyMe, tvStartTime, tvStartDate);
		tvGuideProgramme.setText(mChannelsList.get(currentIndex).programme);
		tvGuideMatchUp.setText(mChannelsList.get(currentIndex).matchup);
		tvGuideVenue.setText(mChannelsList.get(currentIndex).venue);
		icChannelLogo.setImageDrawable(setChannelLogoResource(mChannelsList.get(currentIndex).channel_code));
		Button mOkBtn = (Button) dialog.findViewById(R.id.btn_tv_guide_ok);
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		icNotifyMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCalendarView(currentIndex);
			}
		});

		dialog.show();
	}

	/**
	 * Builds the title "programme (network)" and the reformatted start; an existing event found
	 * for that pair is opened, and an event id of 0 causes a new one to be added, so a second tap
	 * opens the event instead of duplicating it.
	 */
	private void setCalendarView(int currentIndex) {
		TVGuideChannelsObject.Channels channel = mChannelsList.get(currentIndex);
		String title = channel.programme + " (" + channel.network + ")";
		String startDate = getSupportedDateFormat(channel.date + " " + channel.start_time);
		// The title is never null here because it comes from concatenation; only a start that
		// failed to parse skips the calendar step.
		if (title != null && startDate != null) {
			int eventId = Utils.getCalendarEventId(mContext, title, startDate);
			if (eventId != 0) {
				Utils.openCalendarView(mContext, eventId, startDate);
			} else {
				Utils.addCalendarEvent(mContext, title, startDate);
			}
		}
	}

	/**
	 * Parses the entry's date with its start and end times and compares them against the current
	 * time from the IST calendar. The icon is hidden only when the date is today and now equals
	 * the start or lies strictly between start and end; at exactly the end time it shows again. A
	 * parse failure is only logged, leaving visibility and the time views unchanged.
	 */
	private void setNotifyIconVisibility(int currentIndex, ImageView icNotifyMe, TextView tvStartTime, TextView tvStartDate) {
		try {
			SimpleDateFormat simpleDateMonthFormat = new SimpleDateFormat(Constant.DATE_MM_DD_YY_FORMAT, Locale.US);
			SimpleDateFormat jsonDateTimeFormat = new SimpleDateFormat(Constant.DATE_MM_DD_YY_WITH_TIME_FORMAT, Locale.US);
			SimpleDateFormat displayDateFormat = new SimpleDateFormat(Constant.TIME_WITH_24_FORMAT, Locale.US);
			SimpleDateFormat displayDateMonthFormat = new SimpleDateFormat(Constant.DATE_WITH_MONTH_NAME_FORMAT, Locale.US);
			Date startDateTime = jsonDateTimeFormat.parse(mChannelsList.get(currentIndex).date + " " + mChannelsList.get(currentIndex).start_time);
			Date endDateTime = jsonDateTimeFormat.parse(mChannelsList.get(currentIndex).date + " " + mChannelsList.get(currentIndex).end_time);
			// Formatting then reparsing truncates the current time to the same precision as the
			// parsed start and end, so the equality check against the start time can match.
			Date todayDateTime = jsonDateTimeFormat.parse(jsonDateTimeFormat.format(Utils.getISTCalendarInstance().getTime()));
			// The same round trip with the date-only pattern drops the time, so it can be compared
			// with the entry's date.
			Date todayDate = simpleDateMonthFormat.parse(simpleDateMonthFormat.format(Utils.getISTCalendarInstance().getTime()));

			// Hide the reminder icon while the programme is currently airing
			if (todayDate.equals(simpleDateMonthFormat.parse(mChannelsList.get(currentIndex).date))) {
				if ((todayDateTime.after(startDateTime) && todayDateTime.before(endDateTime))
						|| todayDateTime.equals(startDateTime)) {
					icNotifyMe.setVisibility(View.GONE);
				} else {
					icNotifyMe.setVisibility(View.VISIBLE);
				}
			} else {
				icNotifyMe.setVisibility(View.VISIBLE);
			}
			// Only the dialog passes these views; row binding passes null and skips the text.
			if (tvStartTime != null && tvStartDate != null) {
				tvStartTime.setText(displayDateFormat.format(startDateTime) + " - " + displayDateFormat.format(endDateTime));
				tvStartDate.setText(displayDateMonthFormat.format(simpleDateMonthFormat.parse(mChannelsList.get(currentIndex).date)));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts "date start_time" from the feed pattern to the pattern used by the calendar
	 * helpers, returning null on any exception.
	 */
	private String getSupportedDateFormat(String date) {
		String supportedFormat = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(Constant.DATE_MM_DD_YY_WITH_TIME_FORMAT,
					Locale.US);
			Date channelDate = sdf.parse(date);
			SimpleDateFormat formatter = new SimpleDateFormat(Constant.DATE_WITH_TIME_FORMAT, Locale.US);
			supportedFormat = formatter.format(channelDate);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return supportedFormat;
	}

	/**
	 * Looks up each configured status in the map and stores its key, which is a list position, as
	 * that group's first position; lookups that find nothing leave the field untouched.
	 */
	private void setInitialIndexOfEvent() {
		int _onAirIndex = mEventStatusSectionHeader.indexOfValue(getTvGuideInfoObject().onAir);
		int _upComing = mEventStatusSectionHeader.indexOfValue(getTvGuideInfoObject().upcoming);

		if (_onAirIndex >= 0) {
			mFirstIndexOfOnAir = mEventStatusSectionHeader.keyAt(_onAirIndex);
		}
		if (_upComing >= 0) {
			mFirstIndexOfUpcoming = mEventStatusSectionHeader.keyAt(_upComing);
		}
	}

	private ConfigObject.TVGuideInfo getTvGuideInfoObject() {
		return Utils.getConfigObject().Config.data.tvGuideInfo;
	}

	/**
	 * Returns every header part to hidden and empty, with background resource 0 removing any
	 * earlier badge drawable.
	 */
	private void resetHeaderView(HeaderViewHolder holder) {
		holder.startTime.setText("");
		holder.startTime.setVisibility(View.GONE);
		holder.eventsBadge.setVisibility(View.GONE);
		holder.dummySpace.setVisibility(View.GONE);
		holder.eventsBadge.setBackgroundResource(0);
	}

	/**
	 * Logo is made visible again and the notify icon hidden as the default for a recycled row.
	 */
	private void resetChildView(ChannelViewHolder holder) {
		holder.tvGuideGenre.setText("");
		holder.tvGuideMatchUp.setText("");
		holder.channelLogo.setImageDrawable(null);
		holder.channelLogo.setVisibility(View.VISIBLE);
		holder.notifyIcon.setVisibility(View.GONE);
	}

	/**
	 * Replaces all four data sets together, since they are indexed by the same positions. It
	 * recomputes the first-status positions before notifying the list, so the redraw uses the new
	 * data.
	 */
	public void updateChannelList(ArrayList<TVGuideChannelsObject.Channels> channelsList, SparseArray<String> eventsSectionHeader, SparseArray<String> channelSectionHeader, ArrayList<Integer> headerIndices) {
		mChannelsList = channelsList;
		mEventStatusSectionHeader = eventsSectionHeader;
		mEventTimeSectionHeader = channelSectionHeader;
		mHeaderIndices = headerIndices;
		setInitialIndexOfEvent();
		notifyDataSetChanged();
	}

	/**
	 * Cached child views of a header, stored in the view's tag to avoid repeated lookups.
	 */
	class HeaderViewHolder {
		Button eventsBadge;
		TextView startTime;
		Space dummySpace;
	}

	/**
	 * Cached child views of a channel row, stored in the view's tag.
	 */
	class ChannelViewHolder {
		TextView tvGuideGenre;
		TextView tvGuideMatchUp;
		ImageView channelLogo;
		ImageView notifyIcon;
	}
}

/*
 * Builds and drives a day-picker row inside an existing layout. The constructor finds the month
 * label, scroll view and cell container under rootView and listens for scrolling. loadHZCalendar
 * makes one two-line cell per date, and selectDay recolours the cells, sets the month label and
 * scrolls the chosen cell into view. Cells are rebuilt from mDates on every load, so a cell's
 * index always matches its date's index in the click, scroll and selection paths.
 */
package com.lorvolia.starsports.views.calender;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TypefaceSingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A one-row calendar of days (layout include_horizontal_calendar, included in the host layout):
 * the month of the selected day above a scrolling row with one cell per date. Tapping another
 * day selects it and tells the listener through onDateSelect; scrolling the row tells it the
 * first day in view through onListScroll.
 */
public class HorizontalCalendar {

    private static final String TAG = "HorizontalCalendar";

    public interface IHZAgendaEvent {
        void onDateSelect(Date date);

        void onListScroll(Date date);
    }

    private final Activity mActivity;
    private final IHZAgendaEvent mAgendaEvent;
    private final TextView mMonthTextView;
    private final HorizontalScrollView mDaysScrollView;
    private final LinearLayout mDaysContainer;

    private ArrayList<Date> mDates = new ArrayList<Date>();
    /**
     * -1 means no day is selected.
     */
    private int mSelectedIndex = -1;
    /**
     * Index of the cell last reported through onListScroll; it is reset on each load so scrolling
     * is judged against the new dates.
     */
    private int mFirstVisibleIndex = -1;
    /** The screen the calendar serves, e.g. "TVGuide". */
    private String mCalendarType;

    public HorizontalCalendar(Activity activity, IHZAgendaEvent agendaEvent, View rootView) {
        mActivity = activity;
        mAgendaEvent = agendaEvent;
        mMonthTextView = (TextView) rootView.findViewById(R.id.tv_hz_calendar_month);
        mDaysScrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv_hz_calendar);
        mDaysContainer = (LinearLayout) rootView.findViewById(R.id.ll_hz_calendar_days);
        mDaysScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This fires on every scroll step, but onDaysScrolled reports only when the first
                // visible cell changes.
                onDaysScrolled(scrollX);
            }
        });
    }

    /**
     * Shows one cell per date, with the cell at selectedIndex selected. Does not call
     * onDateSelect.
     */
    public void loadHZCalendar(ArrayList<Date> dates, int selectedIndex, String calendarType) {
        // A null list is treated as empty, which leaves no cells and lets selectDay clear the
        // month label.
        mDates = dates != null ? dates : new ArrayList<Date>();
        mCalendarType = calendarType;
        mDaysContainer.removeAllViews();
        for (int i = 0; i < mDates.size(); i++) {
            mDaysContainer.addView(createDayCell(i));
        }
        // Starting at 0 means a scroll that keeps the first cell in view reports nothing.
        mFirstVisibleIndex = mDates.isEmpty() ? -1 : 0;
        selectDay(selectedIndex);
    }

    private View createDayCell(final int index) {
        Date date = mDates.get(index);
        LinearLayout cell = new LinearLayout(mActivity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = dp(8);
        cell.setPadding(dp(14), padding, dp(14), padding);

        TextView dayName = new TextView(mActivity);
        // "Today" for the current day, else the short day name.
        dayName.setText(Utils.getDayName(date, "EEE"));
        dayName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dayName.setTypeface(TypefaceSingleton.getInstance().getProximaNovalLightFont());
        dayName.setGravity(Gravity.CENTER);

        TextView dayNumber = new TextView(mActivity);
        dayNumber.setText(Utils.getDayNumber(date));
        dayNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dayNumber.setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
        dayNumber.setGravity(Gravity.CENTER);

        cell.addView(dayName);
        cell.addView(dayNumber);
        cell.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the day that is already selected does nothing; selectDay runs before the
                // callback, so the listener sees the new selection.
                if (index != mSelectedIndex) {
                    selectDay(index);
                    mAgendaEvent.onDateSelect(mDates.get(index));
                }
            }
        });
        return cell;
    }

    private void selectDay(int index) {
        // An out-of-range index, including -1 or any index into an empty list, clears the
        // selection and the month label and leaves the cells' colours unchanged.
        if (index < 0 || index >= mDates.size()) {
            mSelectedIndex = -1;
            mMonthTextView.setText("");
            return;
        }
        mSelectedIndex = index;
        for (int i = 0; i < mDaysContainer.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) mDaysContainer.getChildAt(i);
            boolean selected = i == index;
            cell.setBackgroundColor(selected ? Res.color(R.color.tory_blue) : Res.color(R.color.transparent));
            int textColor = selected ? Res.color(R.color.white) : Res.color(R.color.white_50_alpha);
            ((TextView) cell.getChildAt(0)).setTextColor(textColor);
            ((TextView) cell.getChildAt(1)).setTextColor(textColor);
        }
        // Month names are formatted in US English whatever the device locale.
        mMonthTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(mDates.get(index)));
        final View selectedCell = mDaysContainer.getChildAt(index);
        // The scroll is posted to run after layout, because right after loadHZCalendar the new
        // cells have not been positioned yet.
        mDaysScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Leaves 14dp, the cell's side padding, to the left of the selected cell; this is
                // clamped at 0 for the first cells.
                mDaysScrollView.smoothScrollTo(Math.max(0, selectedCell.getLeft() - dp(14)), 0);
            }
        });
    }

    private void onDaysScrolled(int scrollX) {
        for (int i = 0; i < mDaysContainer.getChildCount(); i++) {
            // The first cell whose right edge lies past scrollX is at least partly in view.
            // Example: with 80 px cells and scrollX 100, cell 0 (right edge 80) is skipped and
            // cell 1 (right edge 160) is reported.
            if (mDaysContainer.getChildAt(i).getRight() > scrollX) {
                if (i != mFirstVisibleIndex) {
                    mFirstVisibleIndex = i;
                    mAgendaEvent.onListScroll(mDates.get(i));
                }
                return;
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }
}

/*
 * Shows one row per sport name, each with an on/off switch for push notifications, and keeps the
 * switches in step with stored preferences. Rows 0 and 1 read their checked state from the cricket
 * and football settings in Prefs. A tap on a switch, when the network is up, shows a progress
 * dialog, starts a GCM registration for that sport with "ADD" or "DEL", and logs an analytics
 * event. The adapter is also the GCM callback, so the switch and request type saved at click time
 * tell onGetGCMResponse which setting to store or which switch to flip back.
 */
package com.lorvolia.starsports.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.pushnotification.GCM;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.squareup.okhttp.Response;

/**
 * Implementing GCM.GCMResponseProvider lets each GCM created in the click handler report its
 * result straight back to this adapter.
 */
public class NotificationAdapter extends BaseAdapter implements GCM.GCMResponseProvider {
    private final String TAG = "NotificationAdapter";
    private final Context mContext;
    private String[] mSportsNotifications;
    /**
     * Set on every connected click, before the request starts, and read later in onGetGCMResponse:
     * true means the switch was turned on and the request was "ADD".
     */
    private boolean isRequestTypeAdd;
    /**
     * Holds the switch from the most recent connected click, so the response handler reads
     * whichever switch was stored last.
     */
    private CompoundButton mCurrentClickedSwitch;

    public NotificationAdapter(final Context context, final String[] sportNames) {
        this.mContext = context;
        this.mSportsNotifications = sportNames;
    }

    @Override
    public int getCount() {
        return mSportsNotifications.length;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder;
        // A new row is inflated only when no recycled view is offered; its TextView and Switch are
        // cached in a ViewHolder kept in the row's tag, so reused rows skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_notification_sport, parent, false);
            mViewHolder.sportsName = (TextView) convertView.findViewById(R.id.tv_notification_sport_name);
            mViewHolder.sportSwitch = (Switch) convertView.findViewById(R.id.switch_sportsName);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.sportsName.setText(mSportsNotifications[position]);

        // Only the first two rows are bound to stored settings: position 0 to cricket and position
        // 1 to football.
        if (position == 0) {
            mViewHolder.sportSwitch.setChecked(Prefs.getInstance().isCricketPushNotificationOn());
        } else if (position == 1) {
            mViewHolder.sportSwitch.setChecked(Prefs.getInstance().isFootballPushNotificationOn());

        }
        // The listeners are set again on each bind, and the switch tag is set to the current
        // position, because a recycled switch may last have shown a different row.
        mViewHolder.sportSwitch.setOnClickListener(mOnSwitchOnClickListener);
        mViewHolder.sportSwitch.setOnTouchListener(mOnSwitchOnTouchListener);
        mViewHolder.sportSwitch.setTag(position);
        return convertView;
    }

    /**
     * Consuming ACTION_MOVE keeps drag gestures away from the switch, so its thumb can't be slid.
     * Down and up events still pass through, so a plain tap toggles it and fires the click
     * listener.
     */
    View.OnTouchListener mOnSwitchOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE)
                return true;

            return false;
        }
    };

    View.OnClickListener mOnSwitchOnClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // CompoundButton toggles itself before click listeners run, so isChecked() here is the
            // state the user just asked for.
            CompoundButton compoundButton = (CompoundButton) v;
            int index = getSwitchIndex(compoundButton);
            if (Network.isConnected(mContext)) {
                // Saved before the request starts, so the GCM callback can resolve it.
                mCurrentClickedSwitch = compoundButton;
                if (index > -1) {
                    if (compoundButton.isChecked()) {
                        isRequestTypeAdd = true;

                        // Example: turning on the row at index 1 sends ("Football", "ADD") and
                        // logs the "on" action with the name at mSportsNotifications[1].
                        if (index == 0) {
                            // The context is cast to Activity here, so the adapter must be built
                            // with an Activity or this throws ClassCastException.
                            UIUtils.showProgressDialog((Activity) mContext);
                            final GCM mGCM = new GCM(NotificationAdapter.this, (Activity) mContext);
                            mGCM.registerInBackground("Cricket", "ADD");
                            setOnOffClick(0, Res.string(R.string.gtm_action_notification_on));

                        } else if (index == 1) {

                            UIUtils.showProgressDialog((Activity) mContext);
                            final GCM mGCM = new GCM(NotificationAdapter.this, (Activity) mContext);
                            mGCM.registerInBackground("Football", "ADD");
                            setOnOffClick(1, Res.string(R.string.gtm_action_notification_on));

                        }
                    } else {
                        isRequestTypeAdd = false;
                        if (index == 0) {
                            UIUtils.showProgressDialog((Activity) mContext);
                            final GCM mGCM = new GCM(NotificationAdapter.this, (Activity) mContext);
                            mGCM.registerInBackground("Cricket", "DEL");
                            setOnOffClick(0, Res.string(R.string.gtm_action_notification_off));

                        } else if (index == 1) {
                            UIUtils.showProgressDialog((Activity) mContext);
                            final GCM mGCM = new GCM(NotificationAdapter.this, (Activity) mContext);
                            mGCM.registerInBackground("Football", "DEL");
                            setOnOffClick(1, Res.string(R.string.gtm_action_notification_off));
                        }
                    }
                }
            } else {
                UIUtils.showNoNetworkDialog(mContext);
            }
        }

    };

    /**
     * Turns the switch tag back into its row position. Any tag that is not an Integer, null
     * included, gives -1, which matches no sport.
     */
    private int getSwitchIndex(final CompoundButton compoundButton) {
        int index = -1;
        Object temp = compoundButton.getTag();
        if (temp instanceof Integer) {
            index = (Integer) temp;
        }
        return index;
    }

    static class ViewHolder {
        TextView sportsName;
        Switch sportSwitch;
    }

    /**
     * Dismisses the progress dialog first and then handles three outcomes. A successful response
     * stores the new on/off value for the clicked switch's sport. An unsuccessful one flips the
     * switch back to its state before the click. A null response leaves the stored setting as it
     * was and shows an error alert.
     */
    @Override
    public void onGetGCMResponse(String subscribeRequest, Response httpResponse) {
        UIUtils.dismissProgressDialog();
        if (httpResponse != null) {
            if (httpResponse.isSuccessful()) {
                // Example: a successful "ADD" from the cricket switch (tag 0) stores cricket as
                // on.
                if (isRequestTypeAdd) {
                    if (getSwitchIndex(mCurrentClickedSwitch) == 0)
                        Prefs.getInstance().setCricketPushNotification(true);
                    else if (getSwitchIndex(mCurrentClickedSwitch) == 1)
                        Prefs.getInstance().setFootballPushNotification(true);

                } else {
                    if (getSwitchIndex(mCurrentClickedSwitch) == 0)
                        Prefs.getInstance().setCricketPushNotification(false);
                    else if (getSwitchIndex(mCurrentClickedSwitch) == 1)
                        Prefs.getInstance().setFootballPushNotification(false);

                }
            } else {
                // Example: a failed "ADD" unchecks the switch again, and a failed "DEL" re-checks
                // it.
                if (isRequestTypeAdd) {
                    mCurrentClickedSwitch.setChecked(false);
                } else {
                    mCurrentClickedSwitch.setChecked(true);
                }
            }
        } else {
            if (getSwitchIndex(mCurrentClickedSwitch) == 0)
                Prefs.getInstance().setCricketPushNotification(Prefs.getInstance().isCricketPushNotificationOn());
            else if (getSwitchIndex(mCurrentClickedSwitch) == 1)
                Prefs.getInstance().setFootballPushNotification(Prefs.getInstance().isFootballPushNotificationOn());

            UIUtils.showAlert(mContext, Res.string(R.string.error_txt), Res.string(R.string.error_notification));
        }
    }

    /**
     * Pushes a GTM click event for turning the notification at the given position on or off.
     */
    private void setOnOffClick(int position, String on_off) {
        // The sport name comes from the same array that labels the rows. The four empty strings
        // fill the event's unused fields.
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_notification), mSportsNotifications[position], Res
                .string(R.string.gtm_category_notification), on_off, "", "", "", "", Res
                .string(R.string.gtm_screen_notifications));
    }
}

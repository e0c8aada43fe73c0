package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvolia.starsports.adapters.SettingsListAdapter;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.ui.HomeSettingsFragment;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

/**
 * Lists the children of the "Setting" drawer item and forwards selections to the parent
 * HomeSettingsFragment. On tablets, the chosen row stays activated.
 */
public class SettingsListFragment extends ListFragment {

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(MenuObject.DrawerMenuItem settingsItem, int position) {
        }
    };

    public static final String TAG = "SettingsListFragment";
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    // Settings fragment reference
    private HomeSettingsFragment mHomeSettingsFragment;

    /**
     * This is never null: it holds the dummy until attached under a HomeSettingsFragment, and
     * again after detach.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    /**
     * On tablets, once set, a tap on the already activated row is ignored.
     */
    private boolean mFirstClickCalled = false;

    private TextView tvVersion;

    /**
     * A callback interface that the parent fragment of this fragment
     * implements to be notified of item selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(MenuObject.DrawerMenuItem settingsItem, int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the view exists; ListFragment applies the adapter when its list is created.
        SettingsListAdapter adapter = new SettingsListAdapter(getActivity(), getAllSettingsItems());
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_list, container, false);

        initializeViews(view);

        setupViews();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enable single choice mode on tablets
        if (UIUtils.isTablet) {
            // This runs here rather than in onCreate because getListView needs the created view.
            setActivateOnItemClick(true);
        }

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        } else {
            // Otherwise select the first settings item by default
            setActivatedPosition(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only on first creation on tablets: simulates a click on item 0 so the parent receives an
        // initial selection. onViewCreated already activated 0, so the flag is cleared to stop the
        // click being swallowed.
        if (savedInstanceState == null && UIUtils.isTablet) {
            // reset the first click called flag back to false, 
            // so that the onlistClickItem() doesn't skip the first item itself.
            mFirstClickCalled = false;
            getListView().performItemClick(getListView().getSelectedView(), 0, 0);
        }
    }

    private void initializeViews(View view) {
        tvVersion = (TextView) view.findViewById(R.id.tv_version);
    }

    private void setupViews() {
        tvVersion.setText("4.8");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Retrieve the settings fragment reference here and log a warning if it is not the parent
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof HomeSettingsFragment) {
            mHomeSettingsFragment = (HomeSettingsFragment) parentFragment;

            // The parent fragment receives the item selections
            mCallbacks = (Callbacks) parentFragment;
        } else {
            if (mHomeSettingsFragment == null) {
                Log.w(TAG, "onAttach: parent fragment is not the instance of HomeSettingsFragment");
            }
        }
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

        // The below conditional statement for avoiding the
        // repeated activate of clicked list item twice in tablet
        if ((UIUtils.isTablet && mFirstClickCalled) && position == mActivatedPosition) {
            // Do nothing
        } else {
            mFirstClickCalled = true;
            // Notify the settings fragment parent of clicked position. 
            MenuObject.DrawerMenuItem settingsItem = getAllSettingsItems()[position];

            // The Feedback item never becomes activated: the previous row is re-checked instead,
            // but the callback still fires. Each item's type must be non-null.
            if (settingsItem.type.equalsIgnoreCase("Feedback")) {
                getListView().setItemChecked(mActivatedPosition, true);
            } else {
                setActivatedPosition(position);
            }

            mCallbacks.onItemSelected(settingsItem, position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // INVALID_POSITION is not saved, so a restore falls back to position 0.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Requires the drawer menu to contain a "Setting" item.
     */
    public static MenuObject.DrawerMenuItem[] getAllSettingsItems() {
        MenuObject.DrawerMenuItem item = Utils.getDrawerMenuItem("Setting");
        return item.items;
    }

    public static MenuObject.DrawerMenuItem getSettingsItem(String type) {
        MenuObject.DrawerMenuItem[] items = getAllSettingsItems();

        for (MenuObject.DrawerMenuItem item : items) {
            // The match ignores case and returns null when nothing matches. type must be non-null.
            if (type.equalsIgnoreCase(item.type)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int position) {
        // Clearing unchecks the previously activated row and stores INVALID_POSITION.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }
}

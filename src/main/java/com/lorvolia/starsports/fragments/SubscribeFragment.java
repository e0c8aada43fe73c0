/*
 * Lists the subscription packages the user has not yet bought and starts an in-app purchase when
 * one is tapped. Loading is a chain of callbacks. setSubscribeView asks AVS for package IDs, and
 * onGetSubsPkgListFromAVS sends them to the Play Store query. onGetAllAvailablePackagesInPlayStore
 * then asks which of them are purchased, and onGetPurchasedPackagesFromPlayStore calls
 * showPackagesToBuy. That method shows descriptions from the cached SubsPkgDetailObject, first
 * fetching the package JSON if the cache is empty, and onRequestComplete calls it again
 * afterwards. After a purchase the fragment either plays the pending video or reloads itself.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvolia.starsports.adapters.SubscribePackagesListAdapter;
import com.lorvolia.starsports.avs.AVSCallback;
import com.lorvolia.starsports.avs.AVSCallsHandler;
import com.lorvolia.starsports.inappbilling.InAppPurchaseCallback;
import com.lorvolia.starsports.inappbilling.InAppPurchaseHandler;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.model.SubsPkgDetailObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.AppNavigationActivity;
import com.lorvolia.starsports.ui.OnDrawerMenuItemSelectedListener;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.SeeFAQActivity;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class SubscribeFragment extends Fragment implements AVSCallback, InAppPurchaseCallback,
        HttpResponseProvider {

    public static final String TAG = "SubscribeFragment";

    private ListView mListView;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mSeeFAQ;
    private ProgressBar mProgressBar;
    private RelativeLayout mRetryView;
    private TextView mRetryText;
    private Button mRetryBtn;
    private RelativeLayout mRootView;

    private AVSCallsHandler mAVSCallsHandler;
    private InAppPurchaseHandler mInAppPurchaseHandler;

    /**
     * This flag changes four things: the layout and title in setSubscribeView, which AVS query
     * runs, what onPurchaseSuccess does, and whether Home closes the activity.
     */
    private Boolean mIsInAppHandlerCaller = false; // True when opened from the
    // in-app flow handler instead
    // of the drawer menu
    private String mChannelId;
    /**
     * mChannelId limits the AVS query in the in-app flow. The video, content type, tour and sport
     * values are only passed to DivaPlayer after a successful purchase.
     */
    private String mVideoId;
    private String mContentType;
    private String mTourId;
    private String mSportsName;

    // Variables related to In-App
    private HashSet<String> mAllAvailablePackagesInPlayStore = new HashSet<String>();
    /**
     * Both sets are only added to with addAll and are not cleared in this class, so each reload
     * merges new results into earlier ones.
     */
    private HashSet<String> mPurchasedPackagesListFromGPlay = new HashSet<String>();
    /**
     * These are the IDs in the same order as the adapter rows. The value stays null until
     * showPackagesToBuy has built a list.
     */
    private ArrayList<String> mPackageListToBuy;
    private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;

    /**
     * A parent fragment that implements the listener takes priority over the activity.
     * getSelectedMenuItem depends on whichever one is found here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");
        Fragment parentFragment = getParentFragment();

        if (parentFragment != null && (parentFragment instanceof OnDrawerMenuItemSelectedListener)) {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) parentFragment;
        } else if (activity != null && (activity instanceof OnDrawerMenuItemSelectedListener)) {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
        } else {
            if (mOnDrawerMenuItemSelectedListener == null) {
                Log.w(
                        TAG,
                        "onAttach: niether the parent fragment or parent activity implement OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other components");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onAttach runs before onCreate, so the listener is already set when the title is read
        // from the current drawer selection.
        if (getActivity() instanceof AppNavigationActivity) {
            UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header, new ColorDrawable(
                    Color.TRANSPARENT), true, true, true, true);
            getActivity().getActionBar().setTitle(
                    UIUtils.getCustomFontStyleTitle(getSelectedMenuItem().displayName));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Hide the Action Bar Live Coverage related menu items which is showing by
        // default
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            menu.removeItem(R.id.menu_item_live_coverage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);

        // Without arguments the fragment keeps the drawer-menu behaviour, and all content IDs stay
        // null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mIsInAppHandlerCaller = bundle.getBoolean(Constant.IS_CALLER_IN_APP_FLOW_HANDLER, false);
            mChannelId = bundle.getString(Constant.CHANNEL_ID, null);
            mVideoId = bundle.getString(Constant.VIDEO_ID, null);
            mTourId = bundle.getString(Constant.TOUR_ID, null);
            mSportsName = bundle.getString(Constant.SPORT_NAME, null);
            mContentType = bundle.getString(Constant.CONTENT_TYPE, null);
        }

        initializeViews(rootView);
        setSubscribeView();

        return rootView;
    }

    private void initializeViews(View view) {

        mRootView = (RelativeLayout) view.findViewById(R.id.rl_subscribe_root);
        mTitle = (TextView) view.findViewById(R.id.tv_subscribe_title);
        mSubTitle = (TextView) view.findViewById(R.id.tv_subscribe_subtitle);
        mSeeFAQ = (TextView) view.findViewById(R.id.tv_subscribe_see_faq);
        mListView = (ListView) view.findViewById(R.id.lv_subscribe_packages);
        // A tap on a row starts the purchase through mBuyNowClickListener.
        mListView.setOnItemClickListener(mBuyNowClickListener);

        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryText = (TextView) view.findViewById(R.id.tv_network_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_subscribe_now);

        // AVS Manager
        mAVSCallsHandler = new AVSCallsHandler(this, getActivity(),
                getAVSInfo().aVSBaseUrlProd, getAVSInfo().aVSChannelPlatForm,
                getAVSInfo().aVSContentType);

        // Play Store results come back to this fragment through the InAppPurchaseCallback methods.
        mInAppPurchaseHandler = new InAppPurchaseHandler(this, getActivity());

    }

    private void setSubscribeView() {
        // In the in-app flow the root fills the screen with no margins, and the title comes from
        // the drawer item named "Subscribe" when one exists.
        if (mIsInAppHandlerCaller) // Subscribe screen is setting from elsewhere
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mRootView.setLayoutParams(layoutParams);

            MenuObject.DrawerMenuItem subscribeMenu = Utils.getDrawerMenuItem("Subscribe");
            if (subscribeMenu != null) {
                getActivity().getActionBar().setTitle(
                        UIUtils.getCustomFontStyleTitle(subscribeMenu.displayName));
            }
        }

        mTitle.setText(getSubscribeInfo().title);
        mSubTitle.setText(getSubscribeInfo().subTitle);
        // This starts the callback chain that ends in showPackagesToBuy.
        requestAllSubsPackagesFromAVS();

        // The screen-open event is sent every time this runs, including the reload after a
        // purchase.
        setGTMScreenOpenEvent();
    }

    private void requestAllSubsPackagesFromAVS() {
        // When offline, only the retry view is shown, and its button calls this method again.
        if (Network.isConnected(getActivity())) {
            // The spinner stays visible across the AVS and Play Store steps and is hidden by
            // onGetPurchasedPackagesFromPlayStore or by an error callback.
            mProgressBar.setVisibility(View.VISIBLE);
            if (mIsInAppHandlerCaller) {
                mAVSCallsHandler.getSubsPkgIdsListForParticularAsset(mChannelId);
            } else {
                mAVSCallsHandler.getSubsPkgIdsListFromAVS();
            }
        } else {
            mRetryText.setText(Res.string(R.string.networkErrorMsg));
            showRetryView();
        }
    }

    private void showPackagesToBuy() {
        // Rows follow the order of Package.Data, not set order. For example, if Play Store has
        // {A,B,C} and {B} is purchased, the list to buy is [A,C]; if Data holds A, B and D, only A
        // is shown.
        if (getSubsPkgDetailObject() != null) {
            ArrayList<String> pkgListToBuy = getSubsPackageList();
            ArrayList<String> packageIdList = new ArrayList<String>();
            ArrayList<String> packageHtmlList = new ArrayList<String>();
            for (int i = 0; i < getSubsPkgDetailObject().Package.Data.length; i++) {
                // If the package cordename exists in packageID list, then the
                // particulat subscription package has to be bought by user.
                // So save those
                if (pkgListToBuy.contains(getSubsPkgDetailObject().Package.Data[i].Id)) {
                    packageIdList.add(getSubsPkgDetailObject().Package.Data[i].Id);
                    packageHtmlList.add(getSubsPkgDetailObject().Package.Data[i].Description);
                }
            }

            mPackageListToBuy = packageIdList;
            mListView.setAdapter(new SubscribePackagesListAdapter(getActivity(),
                    packageIdList.toArray(new String[packageIdList.size()]),
                    packageHtmlList.toArray(new String[packageHtmlList.size()])));

        } else {
            // The cache is empty, so the package JSON is fetched; onRequestComplete stores it and
            // calls this method again.
            mProgressBar.setVisibility(View.VISIBLE);
            HttpHandler.get(getSubscribeInfo().packageUrl, Constant.SUBS_PACKAGES_JSON, this);
        }

        // The FAQ link is armed on every pass, whichever branch ran.
        mSeeFAQ.setOnClickListener(mSeeFAQClickListener);
    }

    private AdapterView.OnItemClickListener mBuyNowClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps directly to a package ID because mPackageListToBuy was filled in
            // the same loop as the adapter arrays.
            mInAppPurchaseHandler.initiatePurchaseFlow(mPackageListToBuy.get(position));
            setGTMClickEvent();
        }
    };

    /**
     * ArrayList.remove(Object) drops the first match. The sets hold no duplicates, so each
     * purchased ID is removed once, and purchased IDs not on offer are ignored.
     */
    private ArrayList<String> getSubsPackageList() {
        ArrayList<String> subscriptionPkgListToBuy = new ArrayList<String>(
                mAllAvailablePackagesInPlayStore); // First add all packages from
        // Play store
        ArrayList<String> purchasedPackagesListFromGPlay = new ArrayList<String>(
                mPurchasedPackagesListFromGPlay);
        for (int i = 0; i < purchasedPackagesListFromGPlay.size(); i++) {
            // Remove purchased packages from available package to show which one
            // we have to buy and subscribe to.
            subscriptionPkgListToBuy.remove(purchasedPackagesListFromGPlay.get(i));
        }
        return subscriptionPkgListToBuy;
    }

    private OnSingleClickListener mSeeFAQClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            setSeeFAQView();

        }
    };

    private void setSeeFAQView() {
        Intent seeFaqIntent = new Intent(getActivity(), SeeFAQActivity.class);
        getActivity().startActivity(seeFaqIntent);
    }

    /**
     * The value comes from whichever listener onAttach stored.
     */
    public MenuObject.DrawerMenuItem getSelectedMenuItem() {
        MenuObject.DrawerMenuItem selectedDrawerMenuItem = mOnDrawerMenuItemSelectedListener
                .getCurrentSelectedDrawerMenuItem();
        return selectedDrawerMenuItem;
    }

    private ConfigObject.AVSInfo getAVSInfo() {
        return Utils.getConfigObject().Config.data.avsInfo;
    }

    private ConfigObject.SubscribeInfo getSubscribeInfo() {
        return Utils.getConfigObject().Config.data.subscribeInfo;

    }

    /**
     * The object comes from a shared DataModel instance, so package details fetched once are
     * reused by later instances, which then skip the HTTP request.
     */
    private SubsPkgDetailObject getSubsPkgDetailObject() {
        return DataModel.getInstance().getSubsPkgDetailObject();
    }

    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View arg0) {

            // The list is shown again before the retry, so a later failure can hide it once more.
            hideRetryView();
            requestAllSubsPackagesFromAVS();

        }

    };

    private void showRetryView() {
        mListView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mListView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    // AVS calls
    @Override
    public void onLoginSuccess(String avsUserName, String emailId, String loginType,
            boolean isSilentLogin) {
        // Do nothing
    }

    @Override
    public void onSilentLoginFailure() {
        // Do nothing
    }

    @Override
    public void onGetFacebookDummyLoginResponse() {
        // Do nothing
    }

    @Override
    public void onGetCheckContentRightsResponse(boolean isAuthorized) {
        // Do nothing
    }

    /**
     * The AVS IDs go unchanged to the Play Store query, which is the second step of the chain.
     */
    @Override
    public void onGetSubsPkgListFromAVS(HashSet<String> subscriptionPackageIdsList) {
        mInAppPurchaseHandler.requestAllAvailableSubsPkgFromPlayStore(subscriptionPackageIdsList);

    }

    @Override
    public void onGetPurchasedPkgListFromAVS(HashSet<String> subscriptionPackageIdsList) {
        // Do nothing
    }

    @Override
    public void onGetLogoutResponse() {
        // Do nothing
    }

    /**
     * An AVS error stops the chain with an alert; the retry view is not shown here.
     */
    @Override
    public void onGetError(String title, String errorText) {
        mProgressBar.setVisibility(View.GONE);
        UIUtils.showAlert(getActivity(), title, errorText);
    }

    // In-App Calls
    @Override
    public void isPackageAlreadyPurchased(boolean isPurchased) {
        // Do nothing
    }

    /**
     * Only the keys of the map are used, and they feed the purchased-package query.
     */
    @Override
    public void onGetAllAvailablePackagesInPlayStore(
            HashMap<String, String> allAvailablePackageListInPlayStore) {
        mAllAvailablePackagesInPlayStore.addAll(allAvailablePackageListInPlayStore.keySet());
        mInAppPurchaseHandler.requestAllPurchasedSubsPkgFromPlayStore(mAllAvailablePackagesInPlayStore);
    }

    @Override
    public void onGetPurchasedPackagesFromPlayStore(HashMap<String, String> purchasedPackageListFromPlayStore) {
        mProgressBar.setVisibility(View.GONE);
        // This is the last step of the chain: purchased IDs are recorded before the list is built.
        mPurchasedPackagesListFromGPlay.addAll(purchasedPackageListFromPlayStore.keySet());
        showPackagesToBuy();
    }

    @Override
    public void errorWhileSetupAndQuerying() {
        mProgressBar.setVisibility(View.GONE);
        UIUtils.showAlert(getActivity(), Res.string(R.string.alert_title),
                Res.string(R.string.error_gplay_connection));
    }

    @Override
    public void onPurchaseSuccess() {
        // In the in-app flow the activity is closed and the pending video starts. From the drawer
        // menu the whole load chain runs again, so the bought package drops off the list.
        if (mIsInAppHandlerCaller) {
            getActivity().finish();
            DivaPlayer.playVideo(getActivity(), mVideoId, mContentType, mTourId,
                    mSportsName);
        } else {
            setSubscribeView();
        }
    }

    @Override
    public void onPurchaseFailure() {
        Toast.makeText(getActivity(),
                getResources().getString(R.string.error_purchase),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void errorWithGoogleAccount() {
        mProgressBar.setVisibility(View.GONE);
        UIUtils.showAlert(getActivity(), Res.string(R.string.alert_title),
                Res.string(R.string.configure_gplay_accout));
    }

    /**
     * Only responses tagged SUBS_PACKAGES_JSON are used. If no package object is available after
     * storing the result, the retry view is shown.
     */
    @Override
    public void onRequestComplete(String result, String requestedJson) {
        mProgressBar.setVisibility(View.GONE);
        if (requestedJson.equals(Constant.SUBS_PACKAGES_JSON)) {
            DataModel.getInstance().setSubsPkgDetailObject(result);

            if (getSubsPkgDetailObject() != null) {
                showPackagesToBuy();
            } else {
                showRetryView();
            }

        } else {
            showRetryView();
        }

    }

    @Override
    public void onGetCDNResponse(boolean isAuthorized) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only when opened from the in-app flow handler, handle the
        // android.R.id.home option selection.
        int id = item.getItemId();
        // Home closes the activity only in the in-app flow; otherwise the default handling
        // applies.
        if (id == android.R.id.home && mIsInAppHandlerCaller) {
            getActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Results of the purchase activity arrive here, and the handler receives every request code to
     * judge whether the result is its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInAppPurchaseHandler != null) {
            mInAppPurchaseHandler.handleActivityResultForPurchase(requestCode, resultCode, data);
        }
    }

    /**
     * This is sent on each row tap, after the purchase flow has been started.
     */
    private void setGTMClickEvent() {
        GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_subscribe), "",
                Res.string(R.string.gtm_category_subscribe), Res.string(R.string.gtm_action_subscribe), Res.string(R.string.gtm_screen_subscription),
                Res.string(R.string.gtm_screen_subscription), "", "", Res.string(R.string.gtm_screen_subscription));
    }

    /**
     * The screen-load event uses the subscription screen name in both of its name positions.
     */
    private void setGTMScreenOpenEvent() {
        GTM.pushScreenLoadEvent(getActivity(), "", Res.string(R.string.gtm_screen_subscription), "", "", Res.string(R.string.gtm_screen_subscription));
    }
}

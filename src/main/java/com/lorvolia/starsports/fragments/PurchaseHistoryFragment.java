package com.lorvolia.starsports.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvolia.starsports.avs.AVSCallback;
import com.lorvolia.starsports.avs.AVSCallsHandler;
import com.lorvolia.starsports.inappbilling.InAppPurchaseCallback;
import com.lorvolia.starsports.inappbilling.InAppPurchaseHandler;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This fragment is used to display the user purchase history. It collects the
 * packages purchased by the user from the AVS server and from the play store.
 */
public class PurchaseHistoryFragment extends Fragment implements AVSCallback, InAppPurchaseCallback {

    public static final String TAG = "PurchaseHistoryFragment";

    private ProgressBar mProgressBar;
    private TextView mRetryText;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private ListView mPurchaseHistoryList;

    private AVSCallsHandler mAVSCallsHandler;
    private InAppPurchaseHandler mInAppPurchaseHandler;

    // This will hold all the purchased Package List from AVS and play store 
    // response for the current logged in user
    private HashSet<String> mAllPurchasedPackagesList = new HashSet<String>();

    // Retry btn click
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            hideRetryView();
            // Retry repeats only the login step, not the subscription list request.
            checkPurchaseHistoryWithAVS();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_history, container, false);
        initializeViews(view);
        setPurchaseHistoryView();
        return view;
    }

    private void initializeViews(View view) {
        // Retry View
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryText = (TextView) view.findViewById(R.id.tv_network_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_login);
        mPurchaseHistoryList = (ListView) view.findViewById(R.id.lv_purchase_history);
        // The handler is built from the config's AVS production URL, platform and content type,
        // with this fragment as the callback target.
        mAVSCallsHandler =
                new AVSCallsHandler(this, getActivity(), getAVSInfo().aVSBaseUrlProd,
                        getAVSInfo().aVSChannelPlatForm, getAVSInfo().aVSContentType);
        mInAppPurchaseHandler = new InAppPurchaseHandler(this, getActivity());
    }

    private void setPurchaseHistoryView() {

        // Request all subscription packages from the AVS
        requestAllSubsPackagesFromAVS();

        // Push the screen open event to GTM
        setGTMScreenOpenEvent();
    }

    private void requestAllSubsPackagesFromAVS() {
        // When offline, an alert is shown instead of the retry view, and the progress bar stays
        // hidden.
        if (Network.isConnected(getActivity())) {
            mProgressBar.setVisibility(View.VISIBLE);
            mAVSCallsHandler.getSubsPkgIdsListFromAVS();
        } else {
            UIUtils.showAlert(getActivity(), Res.string(R.string.network_txt),
                            Res.string(R.string.networkErrorMsg), R.drawable.ic_no_network);
        }
    }

    /**
     * Stored credentials take precedence over a Facebook token. If neither is stored, no request
     * is made and no retry view appears.
     */
    private void checkPurchaseHistoryWithAVS() {
        String userName = Prefs.getInstance().getUserLoginId();
        String password = Prefs.getInstance().getUserLoginPassword();
        String facebookToken = Prefs.getInstance().getUserFacebookToken();
        if (userName != null && password != null) {
            doStarSportsLogin(userName, password);
        } else if (facebookToken != null) {
            if (Prefs.getInstance().isFacebookDummyLogin()) {
                doFBDummyLogin();
            } else {
                doFBLogin(facebookToken);
            }
        } else {
            showPurchasedPackages();
        }
    }

    private void doStarSportsLogin(String userId, String password) {
        if (Network.isConnected(getActivity())) {
            mProgressBar.setVisibility(View.VISIBLE);
            mAVSCallsHandler.doStarSportsLogin(userId, password, false);
        } else {
            // When offline, the retry view carries the network message; retrying runs this login
            // check again.
            mRetryText.setText(Res.string(R.string.networkErrorMsg));
            showRetryView();
        }
    }

    private void doFBLogin(String fbToken) {
        if (Network.isConnected(getActivity())) {
            mProgressBar.setVisibility(View.VISIBLE);
            mAVSCallsHandler.doFacebookLogin(fbToken, false);
        } else {
            mRetryText.setText(Res.string(R.string.networkErrorMsg));
            showRetryView();
        }
    }

    private void doFBDummyLogin() {
        // AVS keeps no purchases for a Facebook user it does not know: only the Play Store's are shown.
        showPurchasedPackages();
    }

    /**
     * Lists the packages collected from the Play Store and AVS, or the no-subscription text.
     */
    private void showPurchasedPackages() {
        mPurchaseHistoryList.setEmptyView(getView().findViewById(R.id.tv_purchase_history_empty));
        mPurchaseHistoryList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_settings,
                R.id.tv_setting_item, new ArrayList<String>(mAllPurchasedPackagesList)));
    }

    private ConfigObject.AVSInfo getAVSInfo() {
        // Every level of this config chain must be non-null.
        return Utils.getConfigObject().Config.data.avsInfo;
    }

    /**
     * Only the retry view is toggled; the progress bar is left as it is.
     */
    private void showRetryView() {
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mRetryView.setVisibility(View.GONE);
    }

    // AVS CallBacks
    @Override
    public void onGetSubsPkgListFromAVS(HashSet<String> subsPkgAvailabeList) {
        // Once the package list is received from the AVS, request the purchased packages from the play store
        mInAppPurchaseHandler.requestAllPurchasedSubsPkgFromPlayStore(subsPkgAvailabeList);

    }

    @Override
    public void onGetPurchasedPkgListFromAVS(HashSet<String> purchasedSubsPkgList) {
        // This is the last step of the chain: AVS package list, then play store purchases, then
        // login, then AVS purchases. The set collapses ids that appear in both sources.
        mProgressBar.setVisibility(View.GONE);

        // Set the purchased subscription package details from the AVS
        mAllPurchasedPackagesList.addAll(purchasedSubsPkgList);
        showPurchasedPackages();
    }

    @Override
    public void onGetCheckContentRightsResponse(boolean hasRights) {
    }

    @Override
    public void onGetCDNResponse(boolean success) {
    }

    @Override
    public void onLoginSuccess(String userName, String userEmail, String loginType, boolean isSilentLogin) {
        // Once the login success, get all the purchase so far
        mAVSCallsHandler.getPurchasedSubsPkgListFromAVS();
    }

    @Override
    public void onSilentLoginFailure() {
    }

    @Override
    public void onGetFacebookDummyLoginResponse() {
    }

    @Override
    public void onGetLogoutResponse() {
    }

    @Override
    public void onGetError(String title, String message) {
        mProgressBar.setVisibility(View.GONE);
        // An error from any AVS step ends in an alert, not the retry view.
        UIUtils.showAlert(getActivity(), title, message);
    }

    // Play Store Call back interface methods
    @Override
    public void isPackageAlreadyPurchased(boolean isPackageAlreadyPurchased) {
    }

    @Override
    public void onGetAllAvailablePackagesInPlayStore(HashMap<String, String> allAvailableSubsPkgIdsHashMap) {
    }

    @Override
    public void onGetPurchasedPackagesFromPlayStore(HashMap<String, String> purchasedSubsPkgIdsHashMap) {
        // The login started below shows the progress bar again.
        mProgressBar.setVisibility(View.GONE);

        // Set the purchased subscription package details from google play store
        final Set<String> purchasedSubIdSet = purchasedSubsPkgIdsHashMap.keySet();

        // Iterate the keys and collect all the purchased package details
        for (String purchasedKey : purchasedSubIdSet) {
            // Values are collected, not keys. For example, {"a" -> "x"} adds "x".
            mAllPurchasedPackagesList.add(purchasedSubsPkgIdsHashMap.get(purchasedKey));
        }

        // Once all the purchased package details from play store are added, perform the login
        checkPurchaseHistoryWithAVS();
    }

    @Override
    public void onPurchaseSuccess() {
    }

    @Override
    public void onPurchaseFailure() {
        // getResources requires the fragment to be attached.
        Toast.makeText(getActivity(), getResources().getString(R.string.error_purchase), Toast.LENGTH_LONG).show();
    }

    @Override
    public void errorWhileSetupAndQuerying() {
        mProgressBar.setVisibility(View.GONE);

        // Display the play store connection error dialog
        UIUtils.showAlert(getActivity(), Res.string(R.string.alert_title), Res.string(R.string.error_gplay_connection));
    }

    @Override
    public void errorWithGoogleAccount() {
        mProgressBar.setVisibility(View.GONE);

        // Display the google account error dialog
        UIUtils.showAlert(getActivity(), Res.string(R.string.alert_title), Res.string(R.string.configure_gplay_accout));
    }

    private void setGTMScreenOpenEvent() {
        // The screen name depends on the set's size at the moment this runs.
        if (mAllPurchasedPackagesList.size() > 0) {
            GTM.pushScreenLoadEvent(getActivity(), "", Res.string(R.string.gtm_screen_purchase_history), "", "",
                    Res.string(R.string.gtm_screen_purchase_history));
        } else {
            GTM.pushScreenLoadEvent(getActivity(), "", Res.string(R.string.gtm_screen_purchase_history_no_subscription),
                    "", "", Res.string(R.string.gtm_screen_purchase_history_no_subscription));
        }
    }
}

/*
 * Shows one settings entry as a web page inside a WebView. The entry is chosen by the "Setting
 * Item Index" argument, or by the entry named "FAQ" when the host is SeeFAQActivity. onCreate
 * stores the index, and onCreateView finds the WebView before setupViews picks the entry, sets any
 * title and calls loadUrl. loadUrl configures the WebView before each load, and the inner client
 * shows a progress dialog while a page loads and clears cache and history when it finishes.
 */
package com.lorvolia.starsports.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.SeeFAQActivity;
import com.lorvolia.starsports.utils.UIUtils;

public class SettingsWebViewFragment extends Fragment {

    private WebView mSettingsWebView;
    private TextView mSettingsTitle;
    private LinearLayout mSettingsMainView;

    /**
     * Position in SettingsListFragment.getAllSettingsItems(); getSettingItem reads it on the
     * non-FAQ path.
     */
    private int mSettingIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; if the key is absent, getInt
        // gives 0, which selects the first settings entry.
        mSettingIndex = getArguments().getInt("Setting Item Index");
        setHasOptionsMenu(true);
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

        View rootView = inflater.inflate(R.layout.fragment_settings_webview, container, false);

        initializeViews(rootView);
        setupViews(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initializeViews(View view) {
        // This must run before setupViews, because loadUrl uses mSettingsWebView.
        mSettingsWebView = (WebView) view.findViewById(R.id.wv_settings);
    }

    private void setupViews(View view) {

        // The FAQ screen ignores mSettingIndex and looks its entry up by name instead.
        if (getActivity() instanceof SeeFAQActivity) {
            MenuObject.DrawerMenuItem settingItem = SettingsListFragment.getSettingsItem("FAQ");
            getActivity().getActionBar().setTitle(settingItem.displayName);
            mSettingsMainView = (LinearLayout) view.findViewById(R.id.ll_settings_root);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Zero margins let the root layout fill the FAQ activity.
            layoutParams.setMargins(0, 0, 0, 0);
            mSettingsMainView.setLayoutParams(layoutParams);
            loadUrl(settingItem.jsonUrl);
        } else {
            // Only tablets look up the title view, so on phones mSettingsTitle stays null and no
            // title is shown.
            if (UIUtils.isTablet) {
                mSettingsTitle = (TextView) view.findViewById(R.id.tv_settings_title);
                if (getArguments() != null) {
                    mSettingsTitle.setVisibility(View.VISIBLE);
                    int settingItemIndex = getArguments().getInt(
                            "Setting Item Index", 0);
                    // This reads the same key with the same default of 0, so the title matches the
                    // entry that getSettingItem loads below.
                    MenuObject.DrawerMenuItem menuItem = SettingsListFragment.getAllSettingsItems()[settingItemIndex];
                    mSettingsTitle.setText(menuItem.displayName);
                } else {

                    mSettingsTitle.setVisibility(View.GONE);
                }
            }
            loadUrl(getSettingItem().jsonUrl);
        }
    }

    private MenuObject.DrawerMenuItem getSettingItem() {
        return SettingsListFragment.getAllSettingsItems()[mSettingIndex];
    }

    /*
     * Load url
     */
    private void loadUrl(String url) {
        // Settings and the client are applied before loading, so JavaScript and the progress
        // handling cover the first page.
        setWebViewSettings(mSettingsWebView);

        mSettingsWebView.loadUrl(url);

    }

    private void setWebViewSettings(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        webview.setBackgroundColor(getResources().getColor(R.color.mirage));
        webSettings.setJavaScriptEnabled(true);
        // This replaces the whole default user agent string with the fixed value "Mozilla".
        webview.getSettings().setUserAgentString("Mozilla");

        SettingsWebViewClientHandler webViewClient = new SettingsWebViewClientHandler();
        webview.setWebViewClient(webViewClient);

        // Clear cache and history
        webview.clearCache(true);
        webview.clearHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only in case of see faq screen handle the android.R.id.home option
        // selection

        int id = item.getItemId();
        // In any other host activity, Home is passed up to the default handling.
        if (id == android.R.id.home && getActivity() instanceof SeeFAQActivity) {
            getActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private class SettingsWebViewClientHandler extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A page can start loading after the fragment is detached, and then no activity is
            // available for the dialog.
            if (getActivity() != null) {
                UIUtils.showProgressDialog(getActivity());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UIUtils.dismissProgressDialog();

            // Clear cache and history
            view.clearCache(true);
            view.clearHistory();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This keeps the default decision, letting the WebView itself load links clicked in
            // the page.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}

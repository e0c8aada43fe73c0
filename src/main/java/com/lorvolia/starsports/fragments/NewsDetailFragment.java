/*
 * Loads one news article from the URL passed in the fragment arguments and shows its image,
 * headline, date and HTML body. setNewsContent checks connectivity, shows the spinner and requests
 * the JSON. onRequestComplete stores the response in the DataModel singleton and, when an object
 * results, sets mContentLoaded and fills the views. The share item is added in
 * onCreateOptionsMenu, and its custom action view routes taps back through onOptionsItemSelected,
 * which shares the headline and web URL only after the content has loaded.
 */
package com.lorvolia.starsports.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.NewsContentObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.UIUtils;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Fragment to display News Information
 * 
 * 
 */
public class NewsDetailFragment extends Fragment implements
        HttpResponseProvider, OnRefreshListener {

    public static final String TAG = "NewsDetailFragment";

    /**
     * Read from the "NEWS CONTENT URL" argument. It is an empty string when that key is absent,
     * and stays null when the fragment has no arguments at all.
     */
    private String mNewsContentUrl;

    private FrameLayout mFrameLayout;

    private ProgressBar mProgressBar;

    private Button mRetryBtn;

    private RelativeLayout mRetryView;

    private Menu mMenu;

    private MenuItem mMenuItemShare;

    private ImageView mNewsImage;

    private TextView mNewsTitle;

    private TextView mNewsContent;

    private TextView mNewsPublishedOn;

    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Becomes true only after a parsed article has been displayed. Until then showShareOptions
     * returns early, so sharing never reads the DataModel article before it exists.
     */
    private boolean mContentLoaded;

    OnSingleClickListener mMenuClickItem = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The share item uses a custom action view with its own click listener, so the tap is
            // forwarded here to reach the same switch as a normal menu selection.
            onOptionsItemSelected(mMenuItemShare);
        }
    };

    /**
     * Retry Btn OnClick Event Handler
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View arg0) {
            // Unlike the first load, a retry requests again only if setNewsContent finds a
            // connection; otherwise it shows the no-network dialog.
            hideRetryView();
            setNewsContent();
        }
    };

    // ------------------------------
    // Fragment life Cycle Callbacks
    // -------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Get news stored in bundle
            mNewsContentUrl = getArguments().getString("NEWS CONTENT URL", "");
        }
        
        // Without this call, onCreateOptionsMenu is not invoked and the share item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container,
                false);

        // Views must be bound before setNewsContent, which uses mProgressBar.
        initializeViews(view);

        // Check for Internet Connection
        setNewsContent();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Remove Live Coverage and Filter Menu Items
        if (menu != null) {
            // These items may come from the host activity's menu. Android's removeItem does
            // nothing when the id is absent.
            menu.removeItem(R.id.menu_item_live_coverage);
            menu.removeItem(R.id.menu_item_filter);

        }

        inflater.inflate(R.menu.actionbar_share_menu, menu);
        mMenu = menu;
        // The menu is stored so showShareMenuItem can find the share item, which is shown at once
        // even before the article loads. The activity's indeterminate progress indicator is then
        // turned off.
        showShareMenuItem(true);

        // Remove Progress Dialog
        getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other item falls through to the default
        // handling.
        switch (item.getItemId()) {
        case R.id.menu_item_share:
            showShareOptions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    // Initialize Fragment Level Views
    public void initializeViews(View root) {

        mFrameLayout = (FrameLayout) root.findViewById(R.id.fl_main_view);

        mNewsTitle = (TextView) root.findViewById(R.id.tv_news_title);
        mNewsPublishedOn = (TextView) root
                .findViewById(R.id.tv_author_published_on);
        mNewsImage = (ImageView) root.findViewById(R.id.iv_news_image);
        mNewsContent = (TextView) root.findViewById(R.id.tv_news_content);
        mProgressBar = (ProgressBar) root
                .findViewById(R.id.progress_bar_news_detail);
        mRetryView = (RelativeLayout) root.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) root.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);

       

        // EXACTLY scales the image to the view size. RGB_565 stores two bytes per pixel instead of
        // four, and downloaded images are cached on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
    }

    // Show or hide Share Menu Item and attach its click handler
    private void showShareMenuItem(boolean enable) {

        // mMenu is null until onCreateOptionsMenu has run, so calls made before then do nothing.
        if (mMenu != null) {

            // The item is made visible first, and setVisible(enable) then applies the requested
            // state; enable false leaves it hidden. The action view must contain ic_news_share, or
            // the listener call below has no view to attach to.
            mMenuItemShare = mMenu.findItem(R.id.menu_item_share).setVisible(
                    true);

            ImageView ivNewsShare = (ImageView) mMenuItemShare.setVisible(
                    enable).getActionView()
                    .findViewById(R.id.ic_news_share);
            ivNewsShare.setOnClickListener(mMenuClickItem);
        }

    }

    /**
     * Connectivity is checked before any request. When offline, only the dialog is shown; the
     * retry view is not shown and the spinner stays hidden.
     */
    private void setNewsContent() {
        // Check for internet Connection
        if (Network.isConnected(getActivity())) {
            // Progress Dialog
            mProgressBar.setVisibility(View.VISIBLE);

            // Http Get request set
            HttpHandler.get(mNewsContentUrl, Constant.NEWS_CONTENT_JSON, this);
        } else {
            // Show No Network Message Dialog,when Internet Connection is not
            // available.
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * All four values are read from the same cached article. Content is HTML, converted by
     * Html.fromHtml into styled text.
     */
    private void setNewsContentView() {
        ImageLoader.getInstance().displayImage(
                getNewsContentObject().Article.ImageUrl, mNewsImage,
                mDisplayImageOptions);
        mNewsTitle.setText(getNewsContentObject().Article.HeadLine);
        mNewsPublishedOn.setText(getNewsContentObject().Article.Date);
        mNewsContent.setText(Html.fromHtml(getNewsContentObject().Article.Content));
    }

    /**
     * This is the shared DataModel singleton, so the article is whatever the latest
     * setNewsContentObject stored.
     */
    private NewsContentObject getNewsContentObject() {
        return DataModel.getInstance().getNewsContentObject();
    }

    private void showShareOptions() {
        // Stops the share until an article has been shown; the menu item is visible earlier than
        // that.
        if (!mContentLoaded) {
            return;
        }
        if (Network.isConnected(getActivity())) {
            // Sends plain text: the app name as title, the headline as subject and the article's
            // web URL as the body, offered through a chooser.
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TITLE,
                    getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_SUBJECT, getNewsContentObject().Article.HeadLine);
            share.putExtra(Intent.EXTRA_TEXT, getNewsContentObject().Article.WebURL);
            startActivity(Intent.createChooser(share, "Share with"));
        } else {
            // Show No Network Message Dialog,when Internet Connection is not
            // available.

            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    // -------------------------
    // Pull-To-RefreshListener
    // -------------------------

    @Override
    public void onRefreshStarted(View view) {
        // Check for Internet Connection
        if (!Network.isConnected(getActivity())) {
            // Show No Network Message Dialog,when Internet Connection is not
            // available even after Refreshing.

            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    private void showRetryView() {
        // GONE removes the whole content frame from the layout while the retry panel is shown.
        mFrameLayout.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mFrameLayout.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    // -----------------------------
    // HttpResponse Interface Callback
    // -----------------------------

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // Remove Progress Dialog
        mProgressBar.setVisibility(View.GONE);

        // Only the NEWS_CONTENT_JSON key fills the views; any other key shows the retry panel.
        if (requestedJson.equals(Constant.NEWS_CONTENT_JSON)) {

            // Parsing News Content Json Object
            DataModel.getInstance().setNewsContentObject(result);

            // A null object leaves the views empty and mContentLoaded false, so sharing stays
            // disabled.
            if (getNewsContentObject() != null) {
                mContentLoaded = true;
                setNewsContentView();
            }
        } else {
            showRetryView();
        }
    }
}

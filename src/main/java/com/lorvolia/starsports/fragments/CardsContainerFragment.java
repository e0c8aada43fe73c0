/*
 * Shows the sports cards as a swipeable carousel, in a ViewPager kept in step with a line page
 * indicator. The card feed is read from the shared DataModel cache; when nothing is cached, it is
 * fetched over HTTP from the URL of the current drawer item, and onRequestComplete stores the
 * response and runs setupCardsData again. Each rebuild gathers the cards of every sport, sorts
 * them by orderId and puts the last card at the end, then returns to the card whose video id was
 * last scrolled to. Broadcast receivers, registered only between onResume and onPause, rebuild the
 * pager on auto refresh and push updates, and a page listener reports each selected card to GTM.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.adapters.CardsPagerAdapter;
import com.lorvolia.starsports.handlers.PushSDKHandler;
import com.lorvolia.starsports.model.CardsObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.LiveCardDataMapper;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.autorefresh.CardsAutoRefreshService;
import com.lorvolia.starsports.ui.OnDrawerMenuItemSelectedListener;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * CardsContainerFragment is placed in the main screen to contain and load all the different cards
 * in a carousel view.
 */
public class CardsContainerFragment extends Fragment implements HttpResponseProvider {

    /**
     * Tag used for every log line this fragment writes.
     */
    public static String TAG = "CardsContainerFragment";
    /**
     * Set in onAttach, preferring the parent fragment over the activity. getCardsJsonUrl reads the
     * current drawer item through it, so every path that builds or fetches the feed needs it to be
     * non-null.
     */
    private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener;

    private ViewPager mViewPager;
    private CardsPagerAdapter mCardsPagerAdapter;
    private LinePageIndicator mLinePageIndicator;

    private RelativeLayout mRetryView;
    private Button mRetryBtn;

    /**
     * Starts empty and is only read and written through its accessor pair, for the card that
     * callers record as playing audio.
     */
    private String mCurrentAudioPlayingCardId = "";
    /**
     * Updated by onPageScrolled with the video id of the card being scrolled to, and read by
     * getSelectedCardIndex so a rebuilt pager reopens that card. While it is still empty, any card
     * whose video id is also empty matches it.
     */
    private String mCurrentCardVideoId = "";
    //This variable tells us whether the cardsViewPager is in Scroll State Idle or not.
    private Boolean isScrollStateIdle = true;

    //Holds the list of active cards.
    private ArrayList<CardsObject.Card> mUserCardsList;

    //Holds the indexes of all the live cricket cards
    private ArrayList<Integer> mCricketLiveCardIndexes;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public CardsContainerFragment() {
    }

    /**
     * No arguments bundle is set; the feed URL is read later from the drawer listener.
     */
    public static CardsContainerFragment newInstance() {
        CardsContainerFragment cardsContainerFragment = new CardsContainerFragment();
        return cardsContainerFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.v(TAG, "onAttach");

        // A parent fragment that implements the listener takes precedence over the host activity.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof OnDrawerMenuItemSelectedListener) {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) parentFragment;
        } else if (activity != null && activity instanceof OnDrawerMenuItemSelectedListener) {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
        } else if (mOnDrawerMenuItemSelectedListener == null) {
            Log.w(TAG,
                    "onAttach: niether the parent fragment or parent activity implement "
                            + "OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other "
                            + "components");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is never invoked, and the live coverage item would
        // stay in the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_cards_container, container, false);

        initializeViews(rootView);

        // Builds the pager at once from cached data, or starts the feed request and builds it
        // later in onRequestComplete.
        setupCardsData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered on every resume, and unregistered on pause, under the action names
        // the auto refresh service and the Push SDK handler broadcast.
        getActivity().registerReceiver(mAutoRefreshBroadcastReceiver, new IntentFilter("Refresh Cards"));
        getActivity().registerReceiver(mPushSDKBroadcastReceiver, new IntentFilter("Refresh Push Scorecard Data"));

        // Reapplied on each resume, after initializeViews first set it, so the transparent logo
        // header and blank title come back when the user returns to this screen.
        UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header, new ColorDrawable(Color.TRANSPARENT), true, true, true, true);
        getActivity().getActionBar().setTitle("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            // The live coverage item is removed on this screen; the null check avoids calling into
            // a missing menu.
            menu.removeItem(R.id.menu_item_live_coverage);
        }
        // Turns off the activity's indeterminate progress spinner whenever the menu is built.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here, so every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void initializeViews(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_cards);
        mLinePageIndicator = (LinePageIndicator) view.findViewById(R.id.line_indicator_cards);
        mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
        // The retry button hides the retry view and runs the whole data setup again.
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        UIUtils.setActionBarProperties(getActivity(), R.drawable.logo_header, new ColorDrawable(Color.TRANSPARENT), true, true, true, true);
        getActivity().getActionBar().setTitle("");
    }

    private String getCardsJsonUrl() {
        // Needs both a listener and a selected drawer item; the feed URL is that item's jsonUrl.
        MenuObject.DrawerMenuItem currentDrawerItem = mOnDrawerMenuItemSelectedListener.getCurrentSelectedDrawerMenuItem();
        return currentDrawerItem.jsonUrl;
    }

    private void setupCardsData() {
        // Order matters here: setupCardsDisplay fills mUserCardsList, and both the push setup and
        // the first GTM event read that list.
        if (getCardsObject() != null) {
            setupCardsDisplay();
            startPushSDKForLiveMatches();
            // Starts the auto refresh service with the same feed URL; its later broadcasts reach
            // mAutoRefreshBroadcastReceiver.
            refreshCards();
            // Reports the card at position 0 as viewed, because onPageSelected does not fire for
            // the page shown first; a feed with no cards reports nothing.
            if (!mUserCardsList.isEmpty()) {
                setGTMClickEvents(Res.string(R.string.gtm_action_custom_card), 0);
            }
        } else {
            UIUtils.showProgressDialog(getActivity());
            // The request is tagged with Constant.CARDS_JSON, and onRequestComplete accepts only
            // responses carrying that tag; this fragment receives the callback.
            HttpHandler.get(getCardsJsonUrl(), Constant.CARDS_JSON, this);
        }
    }

    private void setupCardsDisplay() {
        // The rebuild is skipped while the user is dragging or the pager is settling, so the list
        // and adapter never change under a moving page. A skipped refresh waits for the next
        // broadcast.
        if (isScrollStateIdle) {
            setUserCardsList();
            mViewPager.setVisibility(View.VISIBLE);
            mLinePageIndicator.setVisibility(View.VISIBLE);
            // Each rebuild replaces the old adapter with a fresh one over the newly filtered list,
            // backed by the child fragment manager.
            mCardsPagerAdapter = new CardsPagerAdapter(getChildFragmentManager(), mUserCardsList);
            mViewPager.setAdapter(mCardsPagerAdapter);
            mLinePageIndicator.setViewPager(mViewPager);
            // The indicator took over the pager's page events in setViewPager, so the listener is
            // attached to the indicator and receives the events from it.
            mLinePageIndicator.setOnPageChangeListener(mPageChangeListener);
            int index = getSelectedCardIndex();
            // Restores the card that was on screen before the rebuild, or the first card if no
            // match is found.
            setCardsCurrentIndex(index);
        }
    }


    /**
     * Moves the pager and the indicator together so the line marker matches the visible card.
     */
    public void setCardsCurrentIndex(int index) {
        mViewPager.setCurrentItem(index);
        mLinePageIndicator.setCurrentItem(index);
    }

    /**
     * Linear search for the first sport card whose video id matches mCurrentCardVideoId, ignoring
     * case. For example, with video ids [a, b, c] and a current id of "B", it returns 1. With no
     * match, or for the last card, which has no video id here, it returns 0.
     */
    private int getSelectedCardIndex() {
        int selectedIndex = 0;
        for (int index = 0; index < mUserCardsList.size(); index++) {
            CardsObject.Card card = mUserCardsList.get(index);
            if (card instanceof CardsObject.CricketCard) {
                if (((CardsObject.CricketCard) card).cardDetails.videoId.equalsIgnoreCase(mCurrentCardVideoId)) {
                    selectedIndex = index;
                    break;
                }
            } else if (card instanceof CardsObject.FootballCard) {
                if (((CardsObject.FootballCard) card).cardDetails.videoId.equalsIgnoreCase(mCurrentCardVideoId)) {
                    selectedIndex = index;
                    break;
                }
            } else if (card instanceof CardsObject.KabaddiCard) {
                if (((CardsObject.KabaddiCard) card).cardDetails.videoId.equalsIgnoreCase(mCurrentCardVideoId)) {
                    selectedIndex = index;
                    break;
                }
            } else if (card instanceof CardsObject.OtherSportsCard) {
                if (((CardsObject.OtherSportsCard) card).cardDetails.videoId.equalsIgnoreCase(mCurrentCardVideoId)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * INVISIBLE keeps the pager's layout space while the retry view covers it.
     */
    private void showRetryView() {
        mViewPager.setVisibility(View.INVISIBLE);
        mLinePageIndicator.setVisibility(View.INVISIBLE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the retry view from layout entirely once the user retries.
     */
    private void hideRetryView() {
        mRetryView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mLinePageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the list the pager uses, not a copy; it is null until the first rebuild.
     */
    public ArrayList<CardsObject.Card> getUserCardsList() {
        return mUserCardsList;
    }

    /**
     * Sets the list of active cards from the List of cards sent by the API.
     */
    public void setUserCardsList() {
        // Replaces the list reference; mCricketLiveCardIndexes refer to the old list until
        // startPushSDKForLiveMatches runs again.
        mUserCardsList = getFilteredUserCardsList();
    }

    /**
     * Return the list of cards sorted by the orderId sent from the API.
     * Also adds the last card at the end of the list if it's status is active.
     *
     * @return ArrayList<CardsObject.Card> - Sorted list of cards.
     */
    private ArrayList<CardsObject.Card> getFilteredUserCardsList() {
        // Cards are collected in the order cricket, football, kabaddi, then other sports.
        // Collections.sort is stable, so cards with equal orderIds keep that sport order.
        ArrayList<CardsObject.Card> cards = new ArrayList<CardsObject.Card>();

        CardsObject.CricketCard[] cricketCards = getCricketCards();
        if (cricketCards != null) {
            cards.addAll(Arrays.asList(cricketCards));
        }

        CardsObject.FootballCard[] footballCards = getFootballCards();
        if (footballCards != null) {
            cards.addAll(Arrays.asList(footballCards));
        }

        CardsObject.KabaddiCard[] kabaddiCards = getKabaddiCards();
        if (kabaddiCards != null) {
            cards.addAll(Arrays.asList(kabaddiCards));
        }

        ArrayList<CardsObject.OtherSportsCard> otherSportsCards = getOtherSportsCards();
        if (otherSportsCards != null) {
            cards.addAll(otherSportsCards);
        }

        // Sorts ascending by orderId. For example, a cricket card with orderId 2 and a football
        // card with orderId 1 end up as football first, then cricket.
        Collections.sort(cards, new OrderIdComparator());


        // The last card is added after sorting, so it stays at the end whatever its orderId, and
        // only when the feed sets showLastCard.
        if (getLastCard() != null && getLastCard().showLastCard) {
            cards.add(getLastCard());
        }

        return cards;
    }

    /**
     * Ascending order using the natural compareTo of the orderId field.
     */
    class OrderIdComparator implements Comparator<CardsObject.Card> {
        @Override
        public int compare(CardsObject.Card card1, CardsObject.Card card2) {
            return card1.orderId.compareTo(card2.orderId);
        }
    }

    /**
     * Initializes the Push SDK connections for all live matches.
     */
    public void startPushSDKForLiveMatches() {
        // When push is disabled, the index list is not created or reset at all.
        if (Utils.isPushSDKEnabled()) {
            // Rebuilt on each call, so the indexes match the current mUserCardsList positions.
            mCricketLiveCardIndexes = new ArrayList<Integer>();
            for (int i = 0; i < mUserCardsList.size(); i++) {
                // Only cricket cards whose cardType equals "LIVE", ignoring case, get a push
                // connection.
                if (mUserCardsList.get(i) instanceof CardsObject.CricketCard && mUserCardsList.get(i).cardType.equalsIgnoreCase("LIVE")) {
                    PushSDKHandler pushSDKHandler = new PushSDKHandler(((CardsObject.CricketCard) mUserCardsList.get(i)).cardDetails.matchId, getActivity());
                    // The handler is stored in DataModel under the match id, where other code can
                    // look it up.
                    DataModel.getInstance().setPushSDKHandlerInstace(((CardsObject.CricketCard) mUserCardsList.get(i)).cardDetails.matchId, pushSDKHandler);
                    // The list position is recorded so the push receiver can replace this card in
                    // place.
                    mCricketLiveCardIndexes.add(i);
                }
            }
        }
    }

    public void setCurrentAudioPlayingCardId(String mCurrentCardId) {
        this.mCurrentAudioPlayingCardId = mCurrentCardId;
    }

    public String getCurrentAudioPlayingCardId() {
        return mCurrentAudioPlayingCardId;
    }

    private CardsObject.CricketCard[] getCricketCards() {
        // Each lookup casts the first sport entry with a matching type name to its concrete
        // subtype; a null result means the feed has no such sport.
        CardsObject.Sports sports = getSportsBySportType("Cricket");
        return sports != null ? ((CardsObject.Cricket) sports).items : null;
    }

    private CardsObject.FootballCard[] getFootballCards() {
        CardsObject.Sports sports = getSportsBySportType("Football");
        return sports != null ? ((CardsObject.Football) sports).items : null;
    }

    private CardsObject.KabaddiCard[] getKabaddiCards() {
        CardsObject.Sports sports = getSportsBySportType("Kabaddi");
        return sports != null ? ((CardsObject.Kabaddi) sports).items : null;
    }

    private ArrayList<CardsObject.OtherSportsCard> getOtherSportsCards() {
        ArrayList<CardsObject.OtherSportsCard> otherSportsCards = new ArrayList<CardsObject.OtherSportsCard>();
        // Gathers the items of every non-null sport entry whose type is not cricket, football or
        // kabaddi, in array order, so several unknown sports are all merged. An empty list, not
        // null, means there are none.
        CardsObject.Sports[] sports = getCardsObject().cards.data.sports;
        for (CardsObject.Sports sportsObject : sports) {
            if (sportsObject != null) {
                if (!sportsObject.type.equalsIgnoreCase("Cricket") && !sportsObject.type.equalsIgnoreCase("Football") && !sportsObject.type.equalsIgnoreCase("Kabaddi")) {
                    CardsObject.OtherSportsCard[] otherSportsObjects = ((CardsObject.OtherSports) sportsObject).items;
                    otherSportsCards.addAll(Arrays.asList(otherSportsObjects));
                }
            }
        }
        return otherSportsCards;
    }

    private CardsObject.LastCard getLastCard() {
        // May be null; the caller checks it before adding the card.
        return getCardsObject().cards.data.LastCard;
    }

    /**
     * Matching ignores case and skips null entries; the first match wins.
     */
    private CardsObject.Sports getSportsBySportType(String sportTypeName) {
        CardsObject.Sports[] sports = getCardsObject().cards.data.sports;
        for (CardsObject.Sports sportsObject : sports) {
            if (sportsObject != null && sportsObject.type.equalsIgnoreCase(sportTypeName)) {
                return sportsObject;
            }
        }
        return null;
    }

    /**
     * Returns 0 both for a match in the first slot and for no match, so the two cases cannot be
     * told apart from the result.
     */
    private int getSportIndexBySportType(String sportTypeName) {
        CardsObject.Sports[] sports = getCardsObject().cards.data.sports;
        for (int index = 0; index < sports.length; index++) {
            if (sports[index] != null && sports[index].type.equalsIgnoreCase(sportTypeName)) {
                return index;
            }
        }
        return 0;
    }

    private CardsObject getCardsObject() {
        // The cards object is shared through the DataModel singleton; it is null until a feed has
        // been parsed.
        return DataModel.getInstance().getCardsObject();
    }

    /**
     * starts the AutoRefresh service of the Cards Containers fragment.
     */
    private void refreshCards() {
        Intent intent = new Intent(getActivity(), CardsAutoRefreshService.class);
        // The feed URL is passed under the key Constant.CARDS_JSON, the same constant used to tag
        // the HTTP request.
        intent.putExtra(Constant.CARDS_JSON, getCardsJsonUrl());
        getActivity().startService(intent);
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // The dialog is dismissed before the detach check, so it never stays on screen after the
        // user leaves.
        UIUtils.dismissProgressDialog();
        // The user may have left the screen before the response came.
        if (getActivity() == null) {
            return;
        }
        // A failed request (null result) or a response not tagged as the cards request shows the
        // retry view. A cards response that fails to parse leaves the screen as it was.
        if (result != null && requestedJson.equals(Constant.CARDS_JSON)) {
            // Stores the raw response; a null getCardsObject afterwards means it could not be
            // used.
            DataModel.getInstance().setCardsObject(result);
            if (DataModel.getInstance().getCardsObject() != null) {
                // The cache is now filled, so setupCardsData takes the display branch instead of
                // requesting again.
                setupCardsData();
            }
        } else {
            showRetryView();
        }
        // Clears the activity's progress spinner on both the success and the retry paths.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    //If we receive a refresh cards intent from the Auto Refresh Service, we need to setup the cards again for the new list of cards.
    private BroadcastReceiver mAutoRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds from whatever DataModel now holds, then recreates the push handlers so the
            // live card indexes match the new list.
            setupCardsDisplay();
            startPushSDKForLiveMatches();
        }
    };

    //If we receive a Push SDK update intent, the live cricket cards are replaced with their updated push data.
    private BroadcastReceiver mPushSDKBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each recorded position has its cricket card replaced by the mapper's result; the
            // positions come from the last startPushSDKForLiveMatches call.
            for (int i = 0; i < mCricketLiveCardIndexes.size(); i++) {
                mUserCardsList.set(mCricketLiveCardIndexes.get(i), (new LiveCardDataMapper()).getCardWithPushSDKData((CardsObject.CricketCard) mUserCardsList.get(mCricketLiveCardIndexes.get(i))));
            }

            // Rebuilds the pager when it is idle; during a scroll nothing is redrawn until a later
            // broadcast.
            setupCardsDisplay();
        }
    };

    /**
     * Unregisters the auto refresh and Push SDK receivers that onResume registered; failures are
     * only logged.
     */
    @Override
    public void onPause() {
        // Unregistering a receiver that is not registered throws; because both calls share one
        // try, a failure on the first skips the second.
        try {
            getActivity().unregisterReceiver(mAutoRefreshBroadcastReceiver);
            getActivity().unregisterReceiver(mPushSDKBroadcastReceiver);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
        // The parent's pause handling runs only after both receivers are released.
        super.onPause();
    }

    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The retry view is hidden first; a repeated failure shows it again from
            // onRequestComplete.
            hideRetryView();
            setupCardsData();
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Every newly selected page is reported with the custom card action, using its
            // position in mUserCardsList.
            setGTMClickEvents(Res.string(R.string.gtm_action_custom_card), position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Runs many times during a drag, with position as the leftmost visible page, so
            // mCurrentCardVideoId follows the scroll. The last card matches no branch and leaves
            // the previous id unchanged.
            CardsObject.Card selectedCard = mUserCardsList.get(position);
            if (selectedCard instanceof CardsObject.CricketCard) {
                mCurrentCardVideoId = ((CardsObject.CricketCard) selectedCard).cardDetails.videoId;
            } else if (selectedCard instanceof CardsObject.FootballCard) {
                mCurrentCardVideoId = ((CardsObject.FootballCard) selectedCard).cardDetails.videoId;
            } else if (selectedCard instanceof CardsObject.KabaddiCard) {
                mCurrentCardVideoId = ((CardsObject.KabaddiCard) selectedCard).cardDetails.videoId;
            } else if (selectedCard instanceof CardsObject.OtherSportsCard) {
                mCurrentCardVideoId = ((CardsObject.OtherSportsCard) selectedCard).cardDetails.videoId;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state other than idle, dragging or settling, marks the pager busy and blocks
            // rebuilds in setupCardsDisplay.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isScrollStateIdle = true;
            } else {
                isScrollStateIdle = false;
            }
        }
    };

    /**
     * Builds one GTM click event for the card at pos, which must be a valid index; the last card
     * matches no branch and sends nothing. For a cricket card with teams A and B and header H, the
     * label is "A  " plus the vs string plus " B | H". The screen value is the custom card screen
     * string followed by "card:" and the card's orderId.
     */
    private void setGTMClickEvents(String mActionName, int pos) {
        if (mUserCardsList.get(pos) instanceof CardsObject.CricketCard) {
            GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card),
                    Res.string(R.string.gtm_sport_cricket),
                    Res.string(R.string.gtm_category_custom_card),
                    mActionName,
                    (((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.teamAFullName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.teamBFullName + " | " + ((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.matchHeader),
                    Res.string(R.string.gtm_screen_custom_card) + "card:" + mUserCardsList.get(pos).orderId,
                    (((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.teamAFullName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.teamBFullName + ((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.matchHeader),
                    (((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.teamAFullName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.CricketCard) mUserCardsList.get(pos)).cardDetails.teamBFullName),
                    Res.string(R.string.gtm_sport_cricket) + " | " + Res.string(R.string.gtm_screen_custom_card));
        } else if (mUserCardsList.get(pos) instanceof CardsObject.FootballCard) {
            // Football, kabaddi and other-sports labels start with the tour name, for example "T |
            // A  " plus the vs string plus " B", and use short team names.
            GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card),
                    Res.string(R.string.gtm_sport_football),
                    Res.string(R.string.gtm_category_custom_card),
                    mActionName,
                    (((CardsObject.FootballCard) mUserCardsList.get(pos)).cardDetails.tourName + " | " + ((CardsObject.FootballCard) mUserCardsList.get(pos)).cardDetails.teamAName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.FootballCard) mUserCardsList.get(pos)).cardDetails.teamBName),
                    Res.string(R.string.gtm_screen_custom_card) + "card:" + mUserCardsList.get(pos).orderId,
                    (((CardsObject.FootballCard) mUserCardsList.get(pos)).cardDetails.teamAName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.FootballCard) mUserCardsList.get(pos)).cardDetails.teamBName),
                    (((CardsObject.FootballCard) mUserCardsList.get(pos)).cardDetails.tourName),
                    Res.string(R.string.gtm_sport_football) + " | " + Res.string(R.string.gtm_screen_custom_card));
        } else if (mUserCardsList.get(pos) instanceof CardsObject.KabaddiCard) {
            GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card),
                    Res.string(R.string.gtm_sport_kabaddi),
                    Res.string(R.string.gtm_category_custom_card),
                    mActionName,
                    (((CardsObject.KabaddiCard) mUserCardsList.get(pos)).cardDetails.tourName + " | " + ((CardsObject.KabaddiCard) mUserCardsList.get(pos)).cardDetails.teamAName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.KabaddiCard) mUserCardsList.get(pos)).cardDetails.teamBName),
                    Res.string(R.string.gtm_screen_custom_card) + "card:" + mUserCardsList.get(pos).orderId,
                    (((CardsObject.KabaddiCard) mUserCardsList.get(pos)).cardDetails.teamAName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.KabaddiCard) mUserCardsList.get(pos)).cardDetails.teamBName),
                    (((CardsObject.KabaddiCard) mUserCardsList.get(pos)).cardDetails.tourName),
                    Res.string(R.string.gtm_sport_kabaddi) + " | " + Res.string(R.string.gtm_screen_custom_card));
        } else if (mUserCardsList.get(pos) instanceof CardsObject.OtherSportsCard) {
            GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card),
                    Res.string(R.string.gtm_sport_other),
                    Res.string(R.string.gtm_category_custom_card),
                    mActionName,
                    (((CardsObject.OtherSportsCard) mUserCardsList.get(pos)).cardDetails.tourName + " | " + ((CardsObject.OtherSportsCard) mUserCardsList.get(pos)).cardDetails.teamAName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.OtherSportsCard) mUserCardsList.get(pos)).cardDetails.teamBName),
                    Res.string(R.string.gtm_screen_custom_card) + "card:" + mUserCardsList.get(pos).orderId,
                    (((CardsObject.OtherSportsCard) mUserCardsList.get(pos)).cardDetails.teamAName + "  " + Res.string(R.string.vs) + " " + ((CardsObject.OtherSportsCard) mUserCardsList.get(pos)).cardDetails.teamBName),
                    (((CardsObject.OtherSportsCard) mUserCardsList.get(pos)).cardDetails.tourName),
                    Res.string(R.string.gtm_sport_other) + " | " + Res.string(R.string.gtm_screen_custom_card));
        }
    }
}

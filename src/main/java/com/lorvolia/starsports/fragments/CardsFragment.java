/*
 * Shows one entry of a swipeable card deck as a page, choosing its layout and content by card
 * class (cricket, football, kabaddi, other sports or the closing card) and by its cardType string
 * (LIVE, REPLAY or anything else). The page reads its card from the parent
 * CardsContainerFragment's shared list, using the index stored in its arguments. The order is
 * fixed: onCreateView picks a layout, binds views, then fills them. One click listener sends taps
 * to video playback, match-centre launches, live audio or the trending-videos screen. Football and
 * kabaddi match-centre checks, and the live-audio JSON fetch, answer later through the
 * MCResponseCallback and HttpResponseProvider callbacks.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvolia.starsports.adapters.CardsCricketOverBallsGridAdapter;
import com.lorvolia.starsports.adapters.CardsPagerAdapter;
import com.lorvolia.starsports.handlers.FootballMCHandler;
import com.lorvolia.starsports.handlers.KabaddiMCHandler;
import com.lorvolia.starsports.handlers.MCResponseCallback;
import com.lorvolia.starsports.model.CardsObject;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCLauncherObject;
import com.lorvolia.starsports.model.KabaddiMCLauncherObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.audioplayer.MusicService;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.FootballMCActivity;
import com.lorvolia.starsports.ui.KabaddiMCActivity;
import com.lorvolia.starsports.ui.MultiLangDialogActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.TrendingVideosActivity;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TypefaceSingleton;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class CardsFragment extends Fragment implements MCResponseCallback, HttpResponseProvider {

    private static final String TAG = "CardsFragment";
    /**
     * Read once, when the class is first loaded, from a boolean resource. Every card then uses it
     * to choose between the phone and tablet image URL.
     */
    public static final boolean isTablet = Res.bool(R.bool.is_tablet);
    public static final boolean isPhone = !isTablet;

    /**
     * Set only in onAttach, and only when the parent fragment is a CardsContainerFragment. It
     * supplies the card list, takes the id of the card now playing audio, and moves the deck back
     * to the first card.
     */
    private CardsContainerFragment mCardsContainerFragment;
    public CardsPagerAdapter mCardsPagerAdapter;

    private ImageView ivCardImage;
    /**
     * Built once in onCreate. It is used only when the card image is missing from the disk cache
     * and must be fetched by ImageLoader.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Index into mUserCardsList taken from the Constant.FRAGMENT_INDEX argument. It stays 0 when
     * the fragment has no arguments.
     */
    private int mCardPosition;

    //is used to determine which data to take
    private ArrayList<CardsObject.Card> mUserCardsList;

    //common views
    private TextView tvCardType;
    private TextView tvLeagueName;
    private TextView tvVideoDuration;
    private ImageView ivPlayButton;
    /**
     * Bound only for LIVE cricket cards. For every other card it stays null, and the audio methods
     * guard on that.
     */
    private CheckedTextView btnLiveAudio;

    //cricket views
    private TextView tvTeamAName,
            tvTeamAScore,
            tvTeamAOvers,
            tvTeamAPlayer1,
            tvTeamAPlayer1Score,
            tvTeamAPlayer2,
            tvTeamAPlayer2Score,
            tvTeamBName,
            tvTeamBScore,
            tvTeamBOvers,
            tvTeamBPlayer1,
            tvTeamBPlayer1Score,
            tvTeamBPlayer2,
            tvTeamBPlayer2Score,
            tvCricketOver,
            tvCricketCommentary,
            tvCricketSpecialsDate;

    private Button btnLiveVideo, btnScores;

    //football views

    private TextView tvTeamGoal,
            tvFootballMatchStatus,
            tvFootballSpecialsTitle,
            tvFootballSpecialsDate;

    private Button btnScoreCentre;

    //kabaddi views

    private TextView tvTitle;

    /**
     * Filled just before a match-centre request is sent. OnGetMatchCentreResponse later adds it to
     * the launch intent, so it must be set before the handler replies.
     */
    private Bundle mFootballMCLauncherBundle;
    private Bundle mKabaddiMCLauncherBundle;

    //other views

    private TextView tvOtherSportsTitle,
            tvOtherSportsDate;

    //last cards
    private LinearLayout mLoadTrendingVideosView;
    private TextView tvCardsViewMorePopularVideos;
    private Button btnLastCardContinue;
    private TextView tvCardsTapToStartAgain;
    private ImageView ivCardReload;

    private GridView gridOverBalls;

    /**
     * Present only in the LIVE cricket layout. setScore hides both when neither team has score
     * data.
     */
    View divider1,divider2;

    /**
     * Each page of the deck is made through this factory, so that mCardPosition survives fragment
     * re-creation through the argument bundle.
     */
    public static CardsFragment newInstance(int sectionNumber) {
        CardsFragment fragment = new CardsFragment();
        Bundle args = new Bundle();
        args.putInt(Constant.FRAGMENT_INDEX, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps a reference to the parent only when it is a CardsContainerFragment. onCreateView then
     * calls into that reference without a null check, so hosting the page anywhere else fails as
     * soon as the view is created.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof CardsContainerFragment) {
            mCardsContainerFragment = (CardsContainerFragment) getParentFragment();
        } else if (mCardsContainerFragment == null) {
            Log.w(TAG, "onAttach: parent fragment is not the instance of CardsContainer Fragment. ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCardPosition = getArguments().getInt(Constant.FRAGMENT_INDEX);
        }

        // All three placeholder states share one drawable. EXACTLY scaling plus RGB_565 (2 bytes
        // per pixel instead of 4) keeps large card images light in memory. cacheOnDisk lets the
        // next display of the same URL take the disk-cache path in setImage.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_card)
                .showImageOnFail(R.drawable.placeholder_card)
                .showImageForEmptyUri(R.drawable.placeholder_card)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list has to be read before getCardLayout and initializeViews, because both call
        // getCard, which indexes this list.
        mUserCardsList = mCardsContainerFragment.getUserCardsList();
        View rootView = inflater.inflate(getCardLayout(), container, false);
        initializeViews(rootView);
        showCard();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAudioButton();
        // The receiver is registered on every resume and unregistered in onPause; the call above
        // catches up on state changes broadcast while the page was paused.
        getActivity().registerReceiver(mAudioPlayerBroadcastReceiver, new IntentFilter("com.lorvolia.starsports.services.audioplayer.action.BROADCAST_STATE"));
    }

    /**
     * initialize all the views with id according to the card type configured in the config
     */
    private void initializeViews(View view) {

        // The branches here must match getCardLayout exactly. Each findViewById looks inside the
        // layout inflated for the same card class and cardType, and a view that isn't in that
        // layout comes back null.
        CardsObject.Card card = getCard();
        // common views
        ivCardImage = (ImageView) view.findViewById(R.id.img_card);
        ivPlayButton = (ImageView) view.findViewById(R.id.img_play);
        tvCardType = (TextView) view.findViewById(R.id.tv_cards_card_type);
        tvVideoDuration = (TextView) view.findViewById(R.id.tv_video_duration);
        // LIVE and REPLAY are compared without regard to case. Any other cardType counts as
        // specials or highlights here, as it does in getCardLayout and showCricketCard.
        if (card instanceof CardsObject.CricketCard) {
            //common views
            tvLeagueName = (TextView) view.findViewById(R.id.tv_cards_cricket_league_name);
            if ((card).cardType.equalsIgnoreCase("LIVE")) {
                //views
                tvTeamAName = (TextView) view.findViewById(R.id.tv_cards_cricket_team_a_name);
                tvTeamBName = (TextView) view.findViewById(R.id.tv_cards_cricket_team_b_name);
                tvTeamAScore = (TextView) view.findViewById(R.id.tv_cards_cricket_team_a_score);
                tvTeamAOvers = (TextView) view.findViewById(R.id.tv_cards_cricket_team_a_overs);
                tvTeamAPlayer1 = (TextView) view.findViewById(R.id.tv_cards_cricket_team_a_player1);
                tvTeamAPlayer2 = (TextView) view.findViewById(R.id.tv_cards_cricket_team_a_player2);
                tvTeamAPlayer1Score = (TextView) view.findViewById(R.id.tv_cards_cricket_team_a_score1);
                tvTeamAPlayer2Score = (TextView) view.findViewById(R.id.tv_cards_cricket_team_a_score2);
                tvTeamBScore = (TextView) view.findViewById(R.id.tv_cards_cricket_team_b_score);
                tvTeamBOvers = (TextView) view.findViewById(R.id.tv_cards_cricket_team_b_overs);
                tvTeamBPlayer1 = (TextView) view.findViewById(R.id.tv_cards_cricket_team_b_player1);
                tvTeamBPlayer2 = (TextView) view.findViewById(R.id.tv_cards_cricket_team_b_player2);
                tvTeamBPlayer1Score = (TextView) view.findViewById(R.id.tv_cards_cricket_team_b_score1);
                tvTeamBPlayer2Score = (TextView) view.findViewById(R.id.tv_cards_cricket_team_b_score2);
                tvCricketOver = (TextView) view.findViewById(R.id.tv_cards_cricket_over);
                tvCricketCommentary = (TextView) view.findViewById(R.id.tv_cards_cricket_commentary);
                gridOverBalls = (GridView) view.findViewById(R.id.grid_cards_cricket_over_balls);
                btnLiveVideo = (Button) view.findViewById(R.id.btn_overlay_1);
                btnLiveAudio = (CheckedTextView) view.findViewById(R.id.btn_overlay_2);
                btnScores = (Button) view.findViewById(R.id.btn_match_centre);
                divider1 = view.findViewById(R.id.view_cards_divider);
                divider2 = view.findViewById(R.id.view_cards_cricket_live_divider2);
                // Live cricket plays through the overlay buttons, so the play icon is hidden but
                // still takes up its space in the layout.
                ivPlayButton.setVisibility(View.INVISIBLE);
            } else if ((card).cardType.equalsIgnoreCase("REPLAY")) {

                ivPlayButton.setVisibility(View.VISIBLE);
                btnScores = (Button) view.findViewById(R.id.btn_match_centre);
                tvTitle = (TextView) view.findViewById(R.id.tv_cards_cricket_title);
            } else {
                ivPlayButton.setVisibility(View.VISIBLE);
                //views
                tvTitle = (TextView) view.findViewById(R.id.tv_cards_cricket_title);
                tvCricketSpecialsDate = (TextView) view.findViewById(R.id.tv_cards_cricket_date);
            }

        } else if (card instanceof CardsObject.FootballCard) {
            tvLeagueName = (TextView) view.findViewById(R.id.tv_cards_football_league_name);
            if ((card).cardType.equalsIgnoreCase("LIVE") || (card).cardType.equalsIgnoreCase("REPLAY")) {
                tvTeamAName = (TextView) view.findViewById(R.id.tv_cards_football_team_a_name);
                tvTeamBName = (TextView) view.findViewById(R.id.tv_cards_football_team_b_name);
                tvTeamGoal = (TextView) view.findViewById(R.id.tv_cards_football_goal);
                tvFootballMatchStatus = (TextView) view.findViewById(R.id.tv_cards_football_match_status);
                btnScoreCentre = (Button) view.findViewById(R.id.btn_cards_football_score_centre);
            } else {
                tvFootballSpecialsTitle = (TextView) view.findViewById(R.id.tv_cards_football_title);
                tvFootballSpecialsDate = (TextView) view.findViewById(R.id.tv_cards_football_date);
            }
        } else if (card instanceof CardsObject.KabaddiCard) {
            // Kabaddi cards are inflated from the cricket replay and specials layouts (see
            // getCardLayout), so their views are found by cricket ids.
            tvLeagueName = (TextView) view.findViewById(R.id.tv_cards_cricket_league_name);
            ivPlayButton.setVisibility(View.VISIBLE);
            tvTitle = (TextView) view.findViewById(R.id.tv_cards_cricket_title);

            if ((card).cardType.equalsIgnoreCase("LIVE") || (card).cardType.equalsIgnoreCase("REPLAY")) {
                btnScores = (Button) view.findViewById(R.id.btn_match_centre);
            } else {
                tvCricketSpecialsDate = (TextView) view.findViewById(R.id.tv_cards_cricket_date);
            }
        } else if (card instanceof CardsObject.OtherSportsCard) {
            tvOtherSportsTitle = (TextView) view.findViewById(R.id.tv_cards_os_title);
            tvLeagueName = (TextView) view.findViewById(R.id.tv_cards_os_league_name);
            tvOtherSportsDate = (TextView) view.findViewById(R.id.tv_cards_os_date);
        } else if (card instanceof CardsObject.LastCard) {
            mLoadTrendingVideosView = (LinearLayout) view.findViewById(R.id.ll_load_trending_videos);
            tvCardsViewMorePopularVideos = (TextView) view.findViewById(R.id.tv_cards_view_more_popular_videos);
            btnLastCardContinue = (Button) view.findViewById(R.id.btn_last_card_continue);
            tvCardsTapToStartAgain = (TextView) view.findViewById(R.id.tv_cards_tap_to_start_again);
            ivCardReload = (ImageView) view.findViewById(R.id.iv_card_arrow);
        }

    }

    /**
     * method to set the data of each cards according to the objects found
     */
    private void showCard() {
        // Sends the card to its sport-specific filler. A card of an unknown class leaves the views
        // unfilled.
        if (getCard() instanceof CardsObject.CricketCard) {
            showCricketCard((CardsObject.CricketCard) getCard());
        } else if (getCard() instanceof CardsObject.FootballCard) {
            showFootballCard((CardsObject.FootballCard) getCard());
        }else if (getCard() instanceof CardsObject.KabaddiCard) {
            showKabaddiSportCard((CardsObject.KabaddiCard) getCard());
        }else if (getCard() instanceof CardsObject.OtherSportsCard) {
            showOtherSportsCard((CardsObject.OtherSportsCard) getCard());
        }else if (getCard() instanceof CardsObject.LastCard) {
            showLastCard((CardsObject.LastCard) getCard());
        }

    }


    /***
     * this function shows all the views and its data which are needed for cricket cards
     * @param card
     */
    private void showCricketCard(CardsObject.CricketCard card) {
        // LIVE cards get the full scoreboard: team names, score, batsmen, bowlers, current over,
        // and three action buttons with per-tour labels. REPLAY and specials cards get a title and
        // a play icon. A title that is empty or "NA" is replaced by "teamA vs teamB".
        String imageURL;
        if(isPhone)
            imageURL = card.cardDetails.imageURL;
        else
            imageURL = card.cardDetails.imageURLTab;
        setImage(imageURL);
        tvCardType.setText(card.buttonText);
        setCardTypeBtnColor(card.buttonColor, tvCardType);
        setVideoDuration(card.cardDetails.duration,card.cardType);
        if ((card).cardType.equalsIgnoreCase("LIVE")) {
            tvLeagueName.setText(card.cardDetails.matchHeader);
            tvTeamAName.setText(getFirstBattingTeam((card)));
            // Team A's row always shows the first batting team. Team B's row gets whichever full
            // name is not that team, so the two rows never repeat a name.
            if(!card.cardDetails.teamBFullName.equalsIgnoreCase(getFirstBattingTeam((card))))
                tvTeamBName.setText(card.cardDetails.teamBFullName);
            else
                tvTeamBName.setText(card.cardDetails.teamAFullName);

            //hide over text and grid
            try {
                // When UIUtils.getScreenSize reports 4 or less, the over label and ball grid are
                // hidden to save room. Any exception here is swallowed, so the score and buttons
                // below are still filled.
                if (UIUtils.getScreenSize(getActivity()) <= 4) {
                    tvCricketOver.setVisibility(View.GONE);
                    gridOverBalls.setVisibility(View.GONE);
                } else {
                    tvCricketOver.setVisibility(View.VISIBLE);
                    gridOverBalls.setVisibility(View.VISIBLE);
                    setCurrentOverInfo(card);
                }}catch (Exception ex){}
            // setScore has to run before setScoreColor (which it calls). Both depend on the
            // team-name rows just set above.
            setScore(card);
            setPlayerInfo(card);
            tvCricketCommentary.setText(card.cardDetails.matchResult);
            btnLiveVideo.setVisibility(View.VISIBLE);
            btnLiveAudio.setVisibility(View.VISIBLE);
            btnScores.setVisibility(View.VISIBLE);
            // Button labels come from the per-tour label config looked up by tourId, so two live
            // cards from different tours can read differently.
            btnLiveVideo.setText(Utils.getTourWiseLabelConfigCricket(card.cardDetails.tourId).cardLiveVideoBtnTitle);
            btnLiveAudio.setText(Utils.getTourWiseLabelConfigCricket(card.cardDetails.tourId).cardLiveAudioBtnTitle);
            btnScores.setText(Utils.getTourWiseLabelConfigCricket(card.cardDetails.tourId).cardCricketScoresBtnTitle);

            // A disabled button gets no click listener and a faded background colour. The same
            // pattern is used for the audio and scores buttons below.
            if (card.cardDetails.isWatchNowAvailable) {
                btnLiveVideo.setEnabled(true);
                btnLiveVideo.setOnClickListener(mBtnSingleClickListener);
            } else {
                btnLiveVideo.setEnabled(false);
                btnLiveVideo.setBackgroundColor(Res.color(R.color.red_orange_20_alpha));
            }
            if (card.cardDetails.isAudioAvailable) {
                btnLiveAudio.setEnabled(true);
                btnLiveAudio.setOnClickListener(mBtnSingleClickListener);
            } else {
                btnLiveAudio.setEnabled(false);
                btnLiveAudio.setBackgroundColor(Res.color(R.color.tory_blue_20_alpha));
            }
            if ((card.cardDetails.isMCAvailable)) {
                btnScores.setEnabled(true);
                btnScores.setOnClickListener(mBtnSingleClickListener);
            } else {
                btnScores.setEnabled(false);
                btnScores.setBackgroundColor(Res.color(R.color.tory_blue_20_alpha));
            }
        } else if ((card).cardType.equalsIgnoreCase("REPLAY")) {

            ivPlayButton.setOnClickListener(mBtnSingleClickListener);
            tvLeagueName.setText(card.cardDetails.matchHeader);
            if (card.cardDetails.isMCAvailable) {
                btnScores.setVisibility(View.VISIBLE);
                btnScores.setText(Utils.getTourWiseLabelConfigCricket(card.cardDetails.tourId).cardCricketScoresBtnTitle);
                btnScores.setOnClickListener(mBtnSingleClickListener);
            }
            else
                btnScores.setVisibility(View.INVISIBLE);

            if(!Utils.isEmptyOrNA(card.cardDetails.title))
                tvTitle.setText(card.cardDetails.title);
            else
                tvTitle.setText(card.cardDetails.teamAFullName+" "+Res.string(R.string.vs)+" "
                        +card.cardDetails.teamBFullName);
        } else {
            //Specials and highlights
            ivPlayButton.setOnClickListener(mBtnSingleClickListener);
            tvLeagueName.setText(card.cardDetails.matchHeader);
            tvCricketSpecialsDate.setText(card.cardDetails.vDateTime);
            if(!Utils.isEmptyOrNA(card.cardDetails.title))
                tvTitle.setText(card.cardDetails.title);
            else
                tvTitle.setText(card.cardDetails.teamAFullName+" "+Res.string(R.string.vs)+" "
                        +card.cardDetails.teamBFullName);
        }

        // This acts only on LIVE cards, because btnLiveAudio is bound for no other layout. For
        // those it applies again the enabled state and listener set above.
        if (btnLiveAudio != null && card.cardDetails.isAudioAvailable) {
            btnLiveAudio.setEnabled(true);
            btnLiveAudio.setOnClickListener(mBtnSingleClickListener);
        }
    }

    /***
     * this function shows all the views and its data which are needed for football cards
     * @param card
     */
    private void showFootballCard(CardsObject.FootballCard card) {
        // LIVE and REPLAY football cards share one layout. The play icon is wired for every
        // football card type, and the score-centre button is shown for LIVE and REPLAY.
        String imageURL;
        if(isPhone)
            imageURL = card.cardDetails.imageURL;
        else
            imageURL = card.cardDetails.imageURLTab;
        setImage(imageURL);
        setVideoDuration(card.cardDetails.duration,card.cardType);
        tvCardType.setText(card.buttonText);
        setCardTypeBtnColor(card.buttonColor, tvCardType);
        tvLeagueName.setText(card.cardDetails.tourName);
        ivPlayButton.setOnClickListener(mBtnSingleClickListener);
        if ((card).cardType.equalsIgnoreCase("LIVE")) {
            tvTeamAName.setText(card.cardDetails.teamAName);
            tvTeamBName.setText(card.cardDetails.teamBName);
            // A matchStatus that is null, empty or "NA" removes the status line entirely (GONE),
            // so the layout closes the gap.
            if (card.cardDetails.matchStatus != null && !Utils.isEmptyOrNA(card.cardDetails.matchStatus)) {
                tvFootballMatchStatus.setVisibility(View.VISIBLE);
                tvFootballMatchStatus.setText(card.cardDetails.matchStatus);
            } else {
                tvFootballMatchStatus.setVisibility(View.GONE);
            }

            // With no goals yet, the goal slot becomes a styled "vs" badge: new text, colour,
            // background and a regular-weight font.
            if (!Utils.isEmptyOrNA(card.cardDetails.teamGoals)) {
                tvTeamGoal.setText(card.cardDetails.teamGoals);
            }
            else {
                tvTeamGoal.setText(Res.string(R.string.vs));
                tvTeamGoal.setTextColor(Res.color(R.color.mine_shaft));
                tvTeamGoal.setBackgroundDrawable(Res.drawable(R.drawable.bg_vs));
                UIUtils.setFont(tvTeamGoal, TypefaceSingleton.Font.PROXIMA_NOVA_REGULAR);
            }
            btnScoreCentre.setVisibility(View.VISIBLE);
            btnScoreCentre.setText(Utils.getConfigObject().Config.data.appLabelConfig.cardFootballScoresBtnTitle);
            btnScoreCentre.setOnClickListener(mBtnSingleClickListener);

        } else if ((card).cardType.equalsIgnoreCase("REPLAY")) {
            tvTeamAName.setText(card.cardDetails.teamAName);
            tvTeamBName.setText(card.cardDetails.teamBName);
            // REPLAY writes teamGoals without the empty check used for LIVE, so an empty or "NA"
            // value is shown as it is.
            tvTeamGoal.setText(card.cardDetails.teamGoals);
            if (card.cardDetails.matchStatus != null && !Utils.isEmptyOrNA(card.cardDetails.matchStatus)) {
                tvFootballMatchStatus.setVisibility(View.VISIBLE);
                tvFootballMatchStatus.setText(card.cardDetails.matchStatus);
            } else {
                tvFootballMatchStatus.setVisibility(View.GONE);
            }
            btnScoreCentre.setVisibility(View.VISIBLE);
            btnScoreCentre.setText(Utils.getConfigObject().Config.data.appLabelConfig.cardFootballScoresBtnTitle);
            btnScoreCentre.setOnClickListener(mBtnSingleClickListener);
        } else {
            //Specials and highlights
            tvFootballSpecialsDate.setText(card.cardDetails.vDateTime);
            if(!Utils.isEmptyOrNA(card.cardDetails.title))
                tvFootballSpecialsTitle.setText(card.cardDetails.title);
            else
                tvFootballSpecialsTitle.setText(card.cardDetails.teamAName+" "+Res.string(R.string.vs)+" "
                        +card.cardDetails.teamBName);
        }

    }

    /**
     * Kabaddi cards reuse the cricket layouts. The scores button appears for LIVE and REPLAY. The
     * title is set only when present; otherwise the layout's own text stays.
     */
    private void showKabaddiSportCard(CardsObject.KabaddiCard kabaddiCard) {
        String imageURL;
        if(isPhone)
            imageURL = kabaddiCard.cardDetails.imageURL;
        else
            imageURL = kabaddiCard.cardDetails.imageURLTab;
        setImage(imageURL);
        tvCardType.setText(kabaddiCard.buttonText);
        setCardTypeBtnColor(kabaddiCard.buttonColor, tvCardType);
        setVideoDuration(kabaddiCard.cardDetails.duration,kabaddiCard.cardType);
        ivPlayButton.setOnClickListener(mBtnSingleClickListener);
        tvLeagueName.setText(kabaddiCard.cardDetails.tourName);
        if ((kabaddiCard).cardType.equalsIgnoreCase("LIVE") || (kabaddiCard).cardType.equalsIgnoreCase("REPLAY")) {
            btnScores.setVisibility(View.VISIBLE);
            btnScores.setText(Utils.getConfigObject().Config.data.appLabelConfig.cardKabaddiScoresBtnTitle);
            btnScores.setOnClickListener(mBtnSingleClickListener);
        }
        // No "teamA vs teamB" fallback is built here, unlike the cricket and football fillers.
        if (!Utils.isEmptyOrNA(kabaddiCard.cardDetails.title)) {
            tvTitle.setText(kabaddiCard.cardDetails.title);
        }
    }

    /**
     * Other-sports cards always use one layout: image, duration, badge, league, title and date,
     * plus the play icon.
     */
    private void showOtherSportsCard(CardsObject.OtherSportsCard card) {
        String imageURL;

        if(isPhone)
           imageURL = card.cardDetails.imageURL;
        else
            imageURL = card.cardDetails.imageURLTab;
        setImage(imageURL);
        setVideoDuration(card.cardDetails.duration,card.cardType);
        tvCardType.setText(card.buttonText);
        setCardTypeBtnColor(card.buttonColor, tvCardType);
        tvLeagueName.setText(card.cardDetails.tourName);
        tvOtherSportsTitle.setText(card.cardDetails.title);
        tvOtherSportsDate.setText(card.cardDetails.vDateTime);
        ivPlayButton.setOnClickListener(mBtnSingleClickListener);
    }

    /**
     * The three texts come from the card's lcText fields. Continue opens trending videos, and the
     * arrow image sends the deck back to its first card; both go through the shared click
     * listener.
     */
    private void showLastCard(CardsObject.LastCard card) {
        tvCardsViewMorePopularVideos.setText(card.lcText1);
        btnLastCardContinue.setText(card.lcText2);
        tvCardsTapToStartAgain.setText(card.lcText3);
        btnLastCardContinue.setOnClickListener(mBtnSingleClickListener);
        ivCardReload.setOnClickListener(mBtnSingleClickListener);
    }

    /***
     * @return returns the resource id of layout which will be used for a particular user card
     */
    private int getCardLayout() {
        // Starts from the cricket replay layout and is overwritten by every branch. An unknown
        // card class ends with 0, which is not a layout resource.
        int layoutId = R.layout.fragment_cards_cricket_replay;
        CardsObject.Card card = getCard();
        if (card instanceof CardsObject.CricketCard) {
            if ((card).cardType.equalsIgnoreCase("LIVE")) {
                layoutId = R.layout.fragment_cards_cricket_live;
            } else if ((card).cardType.equalsIgnoreCase("REPLAY")) {
                layoutId = R.layout.fragment_cards_cricket_replay;
            } else {
                layoutId = R.layout.fragment_cards_cricket_specials_or_highlights;
            }
        } else if (card instanceof CardsObject.FootballCard) {
            if ((card).cardType.equalsIgnoreCase("LIVE") || (card).cardType.equalsIgnoreCase("REPLAY")) {
                layoutId = R.layout.fragment_cards_football_live_or_replay;
            } else {
                layoutId = R.layout.fragment_cards_football_specials_or_highlights;
            }
        } else if (card instanceof CardsObject.KabaddiCard) {
            if ((card).cardType.equalsIgnoreCase("LIVE") || (card).cardType.equalsIgnoreCase("REPLAY")) {
                layoutId = R.layout.fragment_cards_cricket_replay;
            } else {
                layoutId = R.layout.fragment_cards_cricket_specials_or_highlights;
            }
        } else if (card instanceof CardsObject.OtherSportsCard) {
            layoutId = R.layout.fragment_cards_other_sport_specials_or_highlights;
        } else if (card instanceof CardsObject.LastCard) {
            layoutId = R.layout.fragment_cards_last_card;
        } else {
            layoutId = 0;
        }
        return layoutId;
    }

    /***
     * @return when a position is found it returns the appropriate versions of the card object as its class
     */
    private CardsObject.Card getCard() {
        // Each call indexes the shared list again rather than caching the card. A list that
        // changed or shrank after creation gives a different card or an IndexOutOfBoundsException.
        return mUserCardsList.get(mCardPosition);
    }

    /**
     * method to handle/trigger the trending videos.
     * onclick on the last card continue button
     */
    public void startTrendingVideosActivity(CardsObject.LastCard lastCard) {
        // Extras keys are plain strings. TrendingVideosActivity must read "TITLE" and "TRENDING
        // VIDEOS URL" exactly as written here.
        Intent trendingVideosIntent = new Intent(getActivity(), TrendingVideosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", lastCard.displayTitle);
        bundle.putString("TRENDING VIDEOS URL", lastCard.jsonURL);
        trendingVideosIntent.putExtras(bundle);
        startActivity(trendingVideosIntent);
    }


    public void setImage(String imageurl) {
        // On a disk-cache hit, the cached file is decoded right here on the calling thread through
        // decodeFile, which downsamples large images. On a miss, ImageLoader loads the image
        // asynchronously with mDisplayImageOptions, and the listener below sets the bitmap or the
        // placeholder.
        File file = ImageLoader.getInstance().getDiskCache().get(imageurl);
        if (file != null && file.exists()) {
            Bitmap bitmap = decodeFile(file);
            ivCardImage.setImageBitmap(bitmap);
        } else {
            // The listener sets the image itself on completion and falls back to the placeholder
            // on a null bitmap or a failure. Start and cancel are ignored.
            ImageLoader.getInstance().displayImage(imageurl, ivCardImage, mDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ivCardImage.setImageResource(R.drawable.placeholder_card);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        ivCardImage.setImageBitmap(loadedImage);
                    } else {
                        ivCardImage.setImageResource(R.drawable.placeholder_card);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

    }

    /**
     * LIVE cards never show a duration. Other types show it only when it is not empty or "NA";
     * otherwise the view is GONE, so it takes no space.
     */
    private void setVideoDuration(String videoDuration,String videoType)
    {
        if(videoType.equalsIgnoreCase("LIVE") || Utils.isEmptyOrNA(videoDuration))
        {
            tvVideoDuration.setVisibility(View.GONE);
        }else {
            tvVideoDuration.setVisibility(View.VISIBLE);
            tvVideoDuration.setText(videoDuration);
        }
    }

// downsampling of the image file cached on disk

    private Bitmap decodeFile(File f) {
        // Decodes in two passes so the full-size bitmap is never held in memory. Any exception is
        // printed and the method returns null, which setImageBitmap accepts and shows as no image.
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 1024;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This pass reads only the dimensions into o.outWidth and o.outHeight; no pixel memory
            // is allocated.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // The scale is the power of two, rounded up, that brings the longer side to 1024
                // or below. For 3000x2000: 1024/3000 ≈ 0.341, log base 0.5 ≈ 1.55, ceil gives 2,
                // so scale 4 and about 750x500. For 1500x1200: log base 0.5 of 0.683 ≈ 0.55, ceil
                // gives 1, so scale 2. A side of exactly 1024 is not scaled.
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            // The stream is opened again because the first pass has consumed it. inSampleSize
            // decodes only every scale-th pixel in each direction.
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }


    /**
     * @return String containing batting team name
     */
    public String getFirstBattingTeam(CardsObject.CricketCard cricketCard) {
        // Team B is returned only when fisrtBattingTeamId matches teamBId, ignoring case. Any
        // other value, including an empty id, gives team A's full name.
        if (cricketCard.cardDetails.fisrtBattingTeamId.equalsIgnoreCase(cricketCard.cardDetails.teamBId))
            return cricketCard.cardDetails.teamBFullName;
        else
            return cricketCard.cardDetails.teamAFullName;
    }

    /**
     * Method to set score of cricket corresponding to team
     */
    public void setScore(CardsObject.CricketCard cricketCard) {
        // The first batting team always fills the left rows (tvTeamA*) and the other team the
        // right rows (tvTeamB*). The ids of the two sides are recorded so setScoreColor can
        // highlight the right one.
        String leftSideTeamId = "";
        String rightSideTeamId = "";

        // The first batting team is matched by full name. If team A batted first its data stays on
        // the left; otherwise the else branch swaps team B's data onto the left views.
        if (cricketCard.cardDetails.teamAFullName.equalsIgnoreCase(getFirstBattingTeam(cricketCard))) {
            leftSideTeamId = cricketCard.cardDetails.teamAId;
            rightSideTeamId = cricketCard.cardDetails.teamBId;

            if (cricketCard.cardDetails.teamAScore.size() > 0) {
                // Two or more entries: index 0 fills the overs view and index 1 the score view. A
                // single entry is treated as a score, and teamAOver supplies the overs followed by
                // the localized over label.
                if (cricketCard.cardDetails.teamAScore.size() > 1) {
                    tvTeamAOvers.setText(cricketCard.cardDetails.teamAScore.get(0));
                    tvTeamAScore.setText(cricketCard.cardDetails.teamAScore.get(1));
                } else {
                    // In a test match the score is shown even when the over list is empty, and the
                    // overs text is set only when an over entry exists.
                    if (cricketCard.cardDetails.isTestMatch) {
                        tvTeamAScore.setText(cricketCard.cardDetails.teamAScore.get(0));
                        if (cricketCard.cardDetails.teamAOver.size() > 0)
                            tvTeamAOvers.setText(cricketCard.cardDetails.teamAOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                    } else {
                        // Check to avoid Crash in case the card data is empty.
                        if (cricketCard.cardDetails.teamAOver.size() > 0) {
                            tvTeamAScore.setText(cricketCard.cardDetails.teamAScore.get(0));
                            tvTeamAOvers.setText(cricketCard.cardDetails.teamAOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                        }
                    }
                }
            }
            if (cricketCard.cardDetails.teamBScore.size() > 0) {
                if (cricketCard.cardDetails.teamBScore.size() > 1) {
                    tvTeamBOvers.setText(cricketCard.cardDetails.teamBScore.get(0));
                    tvTeamBScore.setText(cricketCard.cardDetails.teamBScore.get(1));
                } else {
                    if (cricketCard.cardDetails.isTestMatch) {
                        tvTeamBScore.setText(cricketCard.cardDetails.teamBScore.get(0));
                        if (cricketCard.cardDetails.teamBOver.size() > 0)
                            tvTeamBOvers.setText(cricketCard.cardDetails.teamBOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                    } else {
                        // Check to avoid Crash in case the card data is empty.
                        if (cricketCard.cardDetails.teamBOver.size() > 0) {
                            tvTeamBScore.setText(cricketCard.cardDetails.teamBScore.get(0));
                            tvTeamBOvers.setText(cricketCard.cardDetails.teamBOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                        }
                    }
                }
            }
        } else {
            // The mirror of the branch above. Team B's lists fill the left views and team A's the
            // right, with the same one-entry and test-match rules.
            leftSideTeamId = cricketCard.cardDetails.teamBId;
            rightSideTeamId = cricketCard.cardDetails.teamAId;

            if (cricketCard.cardDetails.teamBScore.size() > 0) {
                if (cricketCard.cardDetails.teamBScore.size() > 1) {
                    tvTeamAOvers.setText(cricketCard.cardDetails.teamBScore.get(0));
                    tvTeamAScore.setText(cricketCard.cardDetails.teamBScore.get(1));
                } else {
                    if (cricketCard.cardDetails.isTestMatch) {
                        tvTeamAScore.setText(cricketCard.cardDetails.teamBScore.get(0));
                        if (cricketCard.cardDetails.teamBOver.size() > 0)
                            tvTeamAOvers.setText(cricketCard.cardDetails.teamBOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                    } else {
                        // Check to avoid Crash in case the card data is empty.
                        if (cricketCard.cardDetails.teamBOver.size() > 0) {
                            tvTeamAScore.setText(cricketCard.cardDetails.teamBScore.get(0));
                            tvTeamAOvers.setText(cricketCard.cardDetails.teamBOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                        }
                    }
                }
            }
            if (cricketCard.cardDetails.teamAScore.size() > 0) {
                if (cricketCard.cardDetails.teamAScore.size() > 1) {
                    tvTeamBOvers.setText(cricketCard.cardDetails.teamAScore.get(0));
                    tvTeamBScore.setText(cricketCard.cardDetails.teamAScore.get(1));
                } else {
                    if (cricketCard.cardDetails.isTestMatch) {
                        tvTeamBScore.setText(cricketCard.cardDetails.teamAScore.get(0));
                        if (cricketCard.cardDetails.teamAOver.size() > 0)
                            tvTeamBOvers.setText(cricketCard.cardDetails.teamAOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                    } else {
                        // Check to avoid Crash in case the card data is empty.
                        if (cricketCard.cardDetails.teamAOver.size() > 0) {
                            tvTeamBScore.setText(cricketCard.cardDetails.teamAScore.get(0));
                            tvTeamBOvers.setText(cricketCard.cardDetails.teamAOver.get(0) + " " + Res.string(R.string.cards_cricket_live_over));
                        }
                    }
                }
            }
        }

        /*
            If the team score and overs are absent in JSON then hide this view
         */

        if(cricketCard.cardDetails.teamAScore.size() == 0 && cricketCard.cardDetails.teamBScore.size() == 0) {
            // Dividers are hidden only when both score lists are empty. If one team has scored
            // they stay, even while the other side is blank.
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        // Colouring needs the side ids worked out above, because after the swap the left views may
        // hold either team.
        setScoreColor(cricketCard, leftSideTeamId, rightSideTeamId);
    }

    /**
     * This method highlights the scores of particular teams depending on service response variables
     *
     * @param cricketCard
     * @param leftSideTeamId
     * @param rightSideTeamId
     */
    public void setScoreColor(CardsObject.CricketCard cricketCard, String leftSideTeamId, String rightSideTeamId) {
        // The highlighted team is chosen in priority order: winningTeamId if it is not empty or
        // "NA", else battingTeamId, else teamAId. So a finished match highlights the winner over
        // whoever batted last.
        String highLightedTeamId = cricketCard.cardDetails.teamAId;
        if (!Utils.isEmptyOrNA(cricketCard.cardDetails.winningTeamId)) {
            highLightedTeamId = cricketCard.cardDetails.winningTeamId;
        } else if (!Utils.isEmptyOrNA(cricketCard.cardDetails.battingTeamId)) {
            highLightedTeamId = cricketCard.cardDetails.battingTeamId;
        }

        // The highlighted side gets white score, overs and name. The other side is dimmed, with
        // score and overs at 30% and name at 50%. If the chosen id matches neither side, no
        // colours are changed.
        if (leftSideTeamId.equalsIgnoreCase(highLightedTeamId)) {
            tvTeamAScore.setTextColor(Res.color(R.color.white));
            tvTeamAOvers.setTextColor(Res.color(R.color.white));

            tvTeamBScore.setTextColor(Res.color(R.color.white_30_alpha));
            tvTeamBOvers.setTextColor(Res.color(R.color.white_30_alpha));

            tvTeamAName.setTextColor(Res.color(R.color.white));
            tvTeamBName.setTextColor(Res.color(R.color.white_50_alpha));
        } else if (rightSideTeamId.equalsIgnoreCase(highLightedTeamId)) {
            tvTeamBScore.setTextColor(Res.color(R.color.white));
            tvTeamBOvers.setTextColor(Res.color(R.color.white));

            tvTeamAScore.setTextColor(Res.color(R.color.white_30_alpha));
            tvTeamAOvers.setTextColor(Res.color(R.color.white_30_alpha));

            tvTeamBName.setTextColor(Res.color(R.color.white));
            tvTeamAName.setTextColor(Res.color(R.color.white_50_alpha));
        }
    }

    /**
     * Fills the scoring for player in 2*2 grid according to vaiable values
     *
     * @param cricketCard
     */
    public void setPlayerInfo(CardsObject.CricketCard cricketCard) {
        // Left rows take the first two batsmen and right rows the first two bowlers. Missing
        // entries leave those views with their layout text, so one batsman fills only the first
        // left row.
        if (cricketCard.cardDetails.batsmenInfo.size() > 0) {
            tvTeamAPlayer1.setText(cricketCard.cardDetails.batsmenInfo.get(0).playerName);
            tvTeamAPlayer1Score.setText(cricketCard.cardDetails.batsmenInfo.get(0).playerStats);
        }
        if (cricketCard.cardDetails.batsmenInfo.size() > 1) {
            tvTeamAPlayer2.setText(cricketCard.cardDetails.batsmenInfo.get(1).playerName);
            tvTeamAPlayer2Score.setText(cricketCard.cardDetails.batsmenInfo.get(1).playerStats);
        }
        if (cricketCard.cardDetails.bowlersInfo.size() > 0) {
            tvTeamBPlayer1.setText(cricketCard.cardDetails.bowlersInfo.get(0).playerName);
            tvTeamBPlayer1Score.setText(cricketCard.cardDetails.bowlersInfo.get(0).playerStats);
        }
        if (cricketCard.cardDetails.bowlersInfo.size() > 1) {
            tvTeamBPlayer2.setText(cricketCard.cardDetails.bowlersInfo.get(1).playerName);
            tvTeamBPlayer2Score.setText(cricketCard.cardDetails.bowlersInfo.get(1).playerStats);
        }

    }

    // setting current over info text
    public void setCurrentOverInfo(CardsObject.CricketCard cricketCard) {

        // Nothing is set when currentOverInfo is empty or "NA", so the grid keeps no adapter. A
        // blank currentOver clears the label but still builds the grid.
        if (!Utils.isEmptyOrNA(cricketCard.cardDetails.currentOverInfo)) {
            if (!Utils.isEmptyOrNA(cricketCard.cardDetails.currentOver)) {
                tvCricketOver.setText(getResources().getString(R.string.over) + " " + cricketCard.cardDetails.currentOver);
            } else {
                tvCricketOver.setText(Res.string(R.string.empty));
            }

            SetEventsAndRuns(cricketCard);
        }
    }

    /**
     * show cricket over events and its corresponding runs in cricket live cards , over balls grid
     */
    private void SetEventsAndRuns(CardsObject.CricketCard cricketCard) {
        try {
            // Each comma-separated item becomes one grid cell. The events and runs arrays line up
            // by index with the items.
            String[] arrOverInfo = cricketCard.cardDetails.currentOverInfo.split(",");
            String[] events = new String[arrOverInfo.length];
            String[] runs = new String[arrOverInfo.length];

            for (int i = 0; i < arrOverInfo.length; i++) {
                // a bracketed part holds the event of the ball, the rest its runs

                if (arrOverInfo[i].contains("(")) {
                    // Every character of the delimiter string, brackets and backslash included,
                    // splits the item. "1(1wd)" gives the tokens "1" and "1wd". Tokens are taken
                    // in pairs (runs, then event); an odd count makes nextToken throw, and the
                    // catch below drops the whole grid.
                    StringTokenizer st = new StringTokenizer(arrOverInfo[i], "[\\(\\)]");
                    while (st.hasMoreTokens()) {
                        runs[i] = st.nextToken();
                        events[i] = st.nextToken();
                        // Digits are stripped from the event, so "1wd" becomes "wd", and it is
                        // trimmed. The runs token is kept as it is, leading spaces included.
                        events[i] = events[i].replaceAll("[0-9]", Res.string(R.string.empty)).trim();
                    }

                } else {
                    // An item without a bracket is taken wholly as runs, with the empty resource
                    // string as its event.
                    events[i] = Res.string(R.string.empty);
                    runs[i] = arrOverInfo[i];
                }

            }
            // The adapter receives both arrays at the same length. A failure anywhere above means
            // this line is skipped and the grid shows nothing new.
            CardsCricketOverBallsGridAdapter cricketOverBallsGridAdapter = new CardsCricketOverBallsGridAdapter(getActivity(), events, runs);
            gridOverBalls.setAdapter(cricketOverBallsGridAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void setCardTypeBtnColor(String buttonColor, TextView tvCardType) {
        // The badge's background colour comes from the card's buttonColor string, applied through
        // UIUtils.
        UIUtils.setBackgroundDrawableColor(buttonColor, tvCardType);
    }

    /**
     * handles different button actions for different buttons
     */
    public OnSingleClickListener mBtnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Connectivity is checked before any action, the reload arrow included. Without a
            // network the no-network dialog is shown and the tap does nothing else.
            if (Network.isConnected(getActivity())) {
                switch (view.getId()) {
                    case R.id.btn_last_card_continue:
                        // This cast holds because the continue button exists only in the last-card
                        // layout.
                        startTrendingVideosActivity((CardsObject.LastCard) getCard());
                        break;
                    case R.id.img_play:
                        if (getCard() instanceof CardsObject.FootballCard) {
                            playFootballVideo((CardsObject.FootballCard) getCard());
                        } else if (getCard() instanceof CardsObject.CricketCard) {
                            playCricketVideo((CardsObject.CricketCard) getCard());
                        } else if (getCard() instanceof CardsObject.KabaddiCard) {
                            playKabaddiVideo((CardsObject.KabaddiCard) getCard());
                        } else if (getCard() instanceof CardsObject.OtherSportsCard) {
                            playOtherSportsVideo((CardsObject.OtherSportsCard) getCard());
                        }

                        // The play-click analytics event goes out after playback starts, for every
                        // card class, with the card's badge text as the label.
                        setGTMClickEvents(Res.string(R.string.gtm_action_play_btn_click), getCard().buttonText);
                        break;
                    case R.id.btn_overlay_1:
                        // The overlay buttons exist only in the LIVE cricket layout, so the cast
                        // to CricketCard holds for these two cases.
                        playCricketLiveVideo((CardsObject.CricketCard) getCard());
                        setGTMClickEvents(Res.string(R.string.gtm_action_cards_live_video),"");
                        break;
                    case R.id.btn_overlay_2:
                        playLiveAudio();
                        setGTMClickEvents(Res.string(R.string.gtm_action_cards_live_audio),"");
                        break;
                    // The match-centre button id is shared by the cricket and kabaddi layouts, so
                    // the card class decides which launcher runs.
                    case R.id.btn_match_centre:
                        if (getCard() instanceof CardsObject.CricketCard) {
                            launchCricketMatchCenter((CardsObject.CricketCard) getCard());
                        } else if (getCard() instanceof CardsObject.KabaddiCard) {
                            launchKabaddiMatchCenter((CardsObject.KabaddiCard) getCard());
                        }
                        setGTMClickEvents(Res.string(R.string.gtm_action_cricket_match_centre_click),"");
                        break;
                    case R.id.btn_cards_football_score_centre:
                        launchFootballMatchCenter((CardsObject.FootballCard) getCard());
                        setGTMClickEvents(Res.string(R.string.gtm_action_football_match_centre_click),"");
                        break;
                    // After resetting the deck index this case falls into default, which only
                    // breaks, so no analytics event is sent for it.
                    case R.id.iv_card_arrow:
                        if (mCardsContainerFragment != null) {
                            mCardsContainerFragment.setCardsCurrentIndex(0);
                        }
                    default:
                        break;

                }
            }else {
                UIUtils.showNoNetworkDialog(getActivity());
            }
        }
    };

    /**
     * plays the cricket card video
     */
    private void playCricketVideo(CardsObject.CricketCard cricketCard) {
        // When the tour's subscription ids include the video's content type, playback goes through
        // the in-app flow handler, which also takes the channel id. Otherwise the player is
        // started directly. The football, kabaddi and other-sports methods below follow the same
        // choice.
        if (Utils.getSubscriptionIdsForCricketTour(cricketCard.cardDetails.tourId).contains(cricketCard.cardDetails.videoContentType)) {
            DivaPlayer.playVideoThroughInAppFlowHandler(getActivity(), cricketCard.cardDetails.videoId,
                    cricketCard.cardDetails.channelId, cricketCard.cardDetails.tourId, cricketCard.cardDetails.sportName, cricketCard.cardDetails.videoContentType);
        } else {
            DivaPlayer.playVideo(getActivity(), cricketCard.cardDetails.videoId, cricketCard.cardDetails.videoContentType, cricketCard.cardDetails.tourId, cricketCard.cardDetails.sportName);
        }
    }

    /**
     * opens the multi language dialog or plays the video, depending on the stream type
     *
     * @param cricketCard
     */
    private void playCricketLiveVideo(CardsObject.CricketCard cricketCard) {
        // streamType 1 opens the language picker with a multi-language JSON path. 2 plays the
        // single stream as a normal cricket video. Any other value does nothing.
        if (cricketCard.cardDetails.streamType.intValue() == 1) {
            Intent mIntent = new Intent(getActivity(), MultiLangDialogActivity.class);
            mIntent.putExtra(Constant.MULTILINGUAL_URL, getMultiLangRelativeUrl(cricketCard));
            mIntent.putExtra(Constant.TOUR_ID, cricketCard.cardDetails.tourId);
            getActivity().startActivity(mIntent);
        } else if (cricketCard.cardDetails.streamType.intValue() == 2) {
            playCricketVideo(cricketCard);
        }
    }

    /**
     * Subscription ids here are looked up by football league (tourId).
     */
    private void playFootballVideo(CardsObject.FootballCard footballCard) {

        if (Utils.getSubscriptionIdsForFootballLeague(footballCard.cardDetails.tourId).contains(footballCard.cardDetails.videoContentType)) {
            DivaPlayer.playVideoThroughInAppFlowHandler(getActivity(), footballCard.cardDetails.videoId,
                    footballCard.cardDetails.channelId, footballCard.cardDetails.tourId, footballCard.cardDetails.sportName, footballCard.cardDetails.videoContentType);
        } else {
            DivaPlayer.playVideo(getActivity(), footballCard.cardDetails.videoId, footballCard.cardDetails.videoContentType, footballCard.cardDetails.tourId, footballCard.cardDetails.sportName);
        }
    }

    /**
     * Subscription ids here are looked up by kabaddi league (tourId).
     */
    private void playKabaddiVideo(CardsObject.KabaddiCard kabaddiCard) {

        if (Utils.getSubscriptionIdsForKabaddiLeague(kabaddiCard.cardDetails.tourId).contains(kabaddiCard.cardDetails.videoContentType)) {
            DivaPlayer.playVideoThroughInAppFlowHandler(getActivity(), kabaddiCard.cardDetails.videoId,
                    kabaddiCard.cardDetails.channelId, kabaddiCard.cardDetails.tourId, kabaddiCard.cardDetails.sportName, kabaddiCard.cardDetails.videoContentType);
        } else {
            DivaPlayer.playVideo(getActivity(), kabaddiCard.cardDetails.videoId, kabaddiCard.cardDetails.videoContentType, kabaddiCard.cardDetails.tourId, kabaddiCard.cardDetails.sportName);
        }
    }

    /**
     * Subscription ids for other sports are keyed by sportName, not by tourId.
     */
    private void playOtherSportsVideo(CardsObject.OtherSportsCard otherSportsCard) {

        if (Utils.getSubscriptionIdsForOtherSport(otherSportsCard.cardDetails.sportName).contains(otherSportsCard.cardDetails.videoContentType)) {
            DivaPlayer.playVideoThroughInAppFlowHandler(getActivity(), otherSportsCard.cardDetails.videoId,
                    otherSportsCard.cardDetails.channelId, otherSportsCard.cardDetails.tourId, otherSportsCard.cardDetails.sportName, otherSportsCard.cardDetails.videoContentType);
        } else {
            DivaPlayer.playVideo(getActivity(), otherSportsCard.cardDetails.videoId, otherSportsCard.cardDetails.videoContentType, otherSportsCard.cardDetails.tourId, otherSportsCard.cardDetails.sportName);
        }
    }

    /**
     * launches match center activity
     *
     * @param cricketCard
     */
    private void launchCricketMatchCenter(CardsObject.CricketCard cricketCard) {
        // Cached cricket match-centre data is cleared even when the centre turns out to be
        // unavailable. An unavailable centre shows a centred toast and returns without starting
        // the activity.
        DataModel.getInstance().cleanCricketMatchMCData();
        if (!cricketCard.cardDetails.isMCAvailable) {
            Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mc_unavailable), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        Intent intent = new Intent(getActivity(), CricketMCActivity.class);
        intent.putExtras(getCricketMCLauncherBundle(cricketCard));
        getActivity().startActivity(intent);
    }

    /**
     * sets the bundle instance which will be passed on to cricket MC activity
     *
     * @param cricketCard
     */
    private Bundle getCricketMCLauncherBundle(CardsObject.CricketCard cricketCard) {
        // The launcher object is passed as one Serializable extra. Ads are turned off and the
        // first tab is chosen per tour by Utils.getHighlightedTab.
        CricketMCLauncherObject mcLauncherObject = new CricketMCLauncherObject();
        mcLauncherObject.seriesId = cricketCard.cardDetails.seriesId;
        mcLauncherObject.seriesInstanceId = cricketCard.cardDetails.seriesInstanceId;
        mcLauncherObject.tourId = cricketCard.cardDetails.tourId;
        mcLauncherObject.matchId = cricketCard.cardDetails.matchId;
        mcLauncherObject.streamType = cricketCard.cardDetails.streamType;
        mcLauncherObject.highlightedTab = Utils.getHighlightedTab(cricketCard.cardDetails.tourId);
        mcLauncherObject.showAd = false;

        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.CRICKET_MC_LAUNCHER_OBJ, mcLauncherObject);

        return bundle;
    }

    private void launchFootballMatchCenter(CardsObject.FootballCard footballCard) {
        // The request is sent only when every required id is present. It runs in the background
        // behind a progress dialog, and OnGetMatchCentreResponse closes the dialog and opens the
        // activity. If the check fails, nothing at all is shown.
        DataModel.getInstance().cleanFootballMatchMCData();
        if (setFootballMCLauncherBundle(footballCard)) {
            UIUtils.showProgressDialog(getActivity());
            FootballMCHandler footballMCHandler = new FootballMCHandler(this, footballCard.cardDetails.sportName);
            footballMCHandler.requestForMatchCentreStatus(footballCard.cardDetails.tourId,
                    footballCard.cardDetails.matchId,
                    getFootballMatchStatus(footballCard),
                    getFootballMCJsonUrl(footballCard),
                    footballCard.cardDetails.isVideosAvailable);
        }
    }

    /**
     * The bundle field is rebuilt on every call, even when validation fails. True is returned only
     * if league, series instance, match, both team ids and league code are all not empty and not
     * "NA".
     */
    private boolean setFootballMCLauncherBundle(CardsObject.FootballCard footballCard) {
        boolean isAllInitializationPass = false;
        FootballMCLauncherObject mcLauncherObject = new FootballMCLauncherObject();
        mcLauncherObject.teamAName = footballCard.cardDetails.teamAShortName;
        mcLauncherObject.teamBName = footballCard.cardDetails.teamBShortName;
        mcLauncherObject.leagueId = footballCard.cardDetails.tourId;
        mcLauncherObject.seriesInstanceId = footballCard.cardDetails.tourInstanceId;
        mcLauncherObject.matchId = footballCard.cardDetails.matchId;
        mcLauncherObject.teamAId = footballCard.cardDetails.teamAId;
        mcLauncherObject.teamBId = footballCard.cardDetails.teamBId;
        mcLauncherObject.leagueCode = footballCard.cardDetails.leagueCode;
        mcLauncherObject.streamType = footballCard.cardDetails.streamType;
        mcLauncherObject.showAd = false;

        mFootballMCLauncherBundle = new Bundle();
        mFootballMCLauncherBundle.putSerializable(Constant.FOOTBALL_MC_LAUNCHER_OBJ, mcLauncherObject);
        if (!Utils.isEmptyOrNA(mcLauncherObject.leagueId) &&
                !Utils.isEmptyOrNA(mcLauncherObject.seriesInstanceId) &&
                !Utils.isEmptyOrNA(mcLauncherObject.matchId) &&
                !Utils.isEmptyOrNA(mcLauncherObject.teamAId) &&
                !Utils.isEmptyOrNA(mcLauncherObject.teamBId) &&
                !Utils.isEmptyOrNA(mcLauncherObject.leagueCode)) {
            isAllInitializationPass = true;
        }
        return isAllInitializationPass;
    }

    private void launchKabaddiMatchCenter(CardsObject.KabaddiCard kabaddiCard) {
        // Unlike football, kabaddi sends the request without validating ids. The videos URL and
        // the match-centre condition are both built from tourId and the live/concluded status.
        DataModel.getInstance().cleanKabaddiMatchMCData();
        setKabaddiMCLauncherBundle(kabaddiCard);
        UIUtils.showProgressDialog(getActivity());
        KabaddiMCHandler kabaddiMCHandler = new KabaddiMCHandler(this, kabaddiCard.cardDetails.sportName);
        kabaddiMCHandler.requestForMatchCentreStatus(Utils.getKabaddiMatchVideosUrl(kabaddiCard.cardDetails.tourId, kabaddiCard.cardDetails.matchId),
                Utils.getKabaddiMCCondition(kabaddiCard.cardDetails.tourId, getKabaddiMatchStatus(kabaddiCard)));
    }

    private void setKabaddiMCLauncherBundle(CardsObject.KabaddiCard kabaddiCard) {
        KabaddiMCLauncherObject mcLauncherObject = new KabaddiMCLauncherObject();
        mcLauncherObject.leagueId = kabaddiCard.cardDetails.tourId;
        mcLauncherObject.matchId = kabaddiCard.cardDetails.matchId;
        mcLauncherObject.showAd = false;

        mKabaddiMCLauncherBundle = new Bundle();
        mKabaddiMCLauncherBundle.putSerializable(Constant.KABADDI_MC_LAUNCHER_OBJ, mcLauncherObject);
    }

    /**
     * returns relative URL for Multi Audio
     *
     * @param cricketCard
     * @return Path for getting multi audio json
     */
    public String getMultiLangRelativeUrl(CardsObject.CricketCard cricketCard) {
        // Fills the series, series instance and match placeholders of the configured template with
        // this card's ids. The result is relative; the language picker resolves it.
        String jsonUrl = Utils.getConfigObject().Config.data.cricket.matchCentreInfo.multiLangVideo;
        jsonUrl = jsonUrl.replace(Constant.TYPE_SERIES_ID, cricketCard.cardDetails.seriesId);
        jsonUrl = jsonUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, cricketCard.cardDetails.seriesInstanceId);
        return jsonUrl.replace(Constant.TYPE_MATCH_ID, cricketCard.cardDetails.matchId);
    }

    /**
     * returns relative URL for single audio
     *
     * @param cricketCard
     * @return Path for getting single audio json
     */
    public String getAudioRelativeUrl(CardsObject.CricketCard cricketCard) {
        // Uses the same placeholder filling as the multi-language path, but with the audio
        // template. playLiveAudio fetches the result.
        String jsonUrl = Utils.getConfigObject().Config.data.cricket.matchCentreInfo.audioUrl;
        jsonUrl = jsonUrl.replace(Constant.TYPE_SERIES_ID, cricketCard.cardDetails.seriesId);
        jsonUrl = jsonUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, cricketCard.cardDetails.seriesInstanceId);
        return jsonUrl.replace(Constant.TYPE_MATCH_ID, cricketCard.cardDetails.matchId);
    }

    /**
     * Returns MC Json URL
     *
     * @return mcJsonUrl for Football
     */
    public String getFootballMCJsonUrl(CardsObject.FootballCard footballCard) {
        // Only league code and match id are put into the football feed template.
        String mcJsonUrl = Utils.getConfigObject().Config.data.footBall.matchCentreInfo.mcFeedurl;
        mcJsonUrl = mcJsonUrl.replace(Constant.TYPE_LEAGUE_CODE, footballCard.cardDetails.leagueCode);
        return mcJsonUrl.replace(Constant.TYPE_MATCH_ID, footballCard.cardDetails.matchId);
    }

    /**
     * Provides current status of match to mcHandler.
     *
     * @return ConcludedMatch/LiveMatch
     */
    private String getFootballMatchStatus(CardsObject.FootballCard footballCard) {
        // LIVE maps to the live-match constant. REPLAY and every other type count as concluded.
        String cardType;
        if (footballCard.cardType.equalsIgnoreCase("LIVE")) {
            cardType = Constant.TYPE_LIVE_MATCH;
        } else {
            cardType = Constant.TYPE_CONCLUDED_MATCH;
        }
        return cardType;
    }

    private String getKabaddiMatchStatus(CardsObject.KabaddiCard kabaddiCard) {
        String cardType;
        if (kabaddiCard.cardType.equalsIgnoreCase("LIVE")) {
            cardType = Constant.TYPE_LIVE_MATCH;
        } else {
            cardType = Constant.TYPE_CONCLUDED_MATCH;
        }
        return cardType;
    }

    /***
     * interface callback method used by different sports MCHandler
     * @param isMatchCentreEnabled whether the match centre can be opened
     * @param isVideoTabEnabled whether the videos tab is shown in the match centre
     * @param sport name of the sport whose match centre is requested
     */
    @Override
    public void OnGetMatchCentreResponse(Boolean isMatchCentreEnabled, Boolean isVideoTabEnabled, String sport) {
        // The progress dialog opened by the launcher is always dismissed first. The sport string
        // passed to the handler at creation picks the activity, matched without regard to case;
        // any sport other than football or kabaddi launches nothing. The matching launcher bundle
        // must already be set.
        UIUtils.dismissProgressDialog();
        android.util.Log.v(TAG, "Match Centre Handler Response : MatchCentreEnabled - " + isMatchCentreEnabled + " VideoCheckByPassed - " + isVideoTabEnabled);
        if (isMatchCentreEnabled) {
            if (sport.equalsIgnoreCase("Football")) {
                Intent intentMc = new Intent(getActivity(), FootballMCActivity.class);
                intentMc.putExtra(Constant.IS_VIDEO_TAB_ENABLED, isVideoTabEnabled);
                intentMc.putExtras(mFootballMCLauncherBundle);
                getActivity().startActivity(intentMc);
            } else if (sport.equalsIgnoreCase("Kabaddi")) {
                Intent intentMc = new Intent(getActivity(), KabaddiMCActivity.class);
                intentMc.putExtra(Constant.IS_VIDEO_TAB_ENABLED, isVideoTabEnabled);
                intentMc.putExtras(mKabaddiMCLauncherBundle);
                getActivity().startActivity(intentMc);
            }
        } else {
            Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mc_unavailable), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void playLiveAudio() {

        // The checked state of the button stands for "this card's audio is playing". Tapping while
        // checked stops the service and restores the tour's label.
        if (btnLiveAudio.isChecked()) {
            MusicService.doAction(getActivity(), "com.lorvolia.starsports.services.audioplayer.action.STOP");
            btnLiveAudio.setChecked(false);
            btnLiveAudio.setText(Utils.getTourWiseLabelConfigCricket(((CardsObject.CricketCard) getCard()).cardDetails.tourId).cardLiveAudioBtnTitle);
        } else {
            // When the service is already on this card's audio and the audio object is cached,
            // playback restarts without a new fetch. Otherwise the JSON is requested and
            // onRequestComplete starts playback.
            if (isCardIdSame()) {
                startAudioIntent();
            } else {
                UIUtils.showProgressDialog(getActivity());
                // The request tag AUDIO_RELATIVE_JSON is how onRequestComplete recognises this
                // response.
                HttpHandler.get(getAudioRelativeUrl(((CardsObject.CricketCard) getCard())), Constant.AUDIO_RELATIVE_JSON, this);
            }
        }
    }

    private boolean isCardIdSame() {
        String currentCricketCardId = "";
        if (getCard() instanceof CardsObject.CricketCard) {
            currentCricketCardId = ((CardsObject.CricketCard) getCard()).cardDetails.videoId;
        }
        // Matches only when an audio object is cached and the service's current audio id equals
        // this card's videoId. For non-cricket cards the id is empty.
        return DataModel.getInstance().getAudioObject() != null && MusicService.sAudioId != null && MusicService.sAudioId.equals(currentCricketCardId);

    }

    private void startAudioIntent() {

        String url;
        try {
            // A missing object or empty Section or Items array throws here. The cached object is
            // then cleared so the next tap fetches again, and an alert is shown instead of
            // playback.
            url = DataModel.getInstance().getAudioObject().Section[0].Items[0].Url;
        } catch (Exception ex) {
            ex.printStackTrace();
            DataModel.getInstance().setAudioObject(null);
            UIUtils.showAlert(getActivity(), Res.string(R.string.alert_title), Res.string(R.string.audio_unavailable));
            return;
        }

        String currentCricketCardId = null;
        String audioTitle = "";
        if (getCard() instanceof CardsObject.CricketCard) {
            currentCricketCardId = ((CardsObject.CricketCard) getCard()).cardDetails.videoId;
            audioTitle = ((CardsObject.CricketCard) getCard()).cardDetails.teamAName + " " + Res.string(R.string.vs) + " " + ((CardsObject.CricketCard) getCard()).cardDetails.teamBName;
        }
        setPlayCricketAudioGTMEvent((CardsObject.CricketCard) getCard());
        // The container is told which card owns the audio before the service starts.
        mCardsContainerFragment.setCurrentAudioPlayingCardId(currentCricketCardId);

        // The stream URL is carried as the intent data, and the card id and title as extras.
        // MusicService later reports this id as sAudioId, which updateAudioButton and isCardIdSame
        // compare against.
        Intent audioIntent = new Intent(getActivity(), MusicService.class);
        Uri audioUri = Uri.parse(url);
        audioIntent.setData(audioUri);
        audioIntent.setAction("com.lorvolia.starsports.services.audioplayer.action.URL");
        audioIntent.putExtra("com.lorvolia.starsports.services.audioplayer.extra.AUDIO_ID", currentCricketCardId);
        audioIntent.putExtra("com.lorvolia.starsports.services.audioplayer.extra.AUDIO_TITLE", audioTitle);
        getActivity().startService(audioIntent);

        // The button is marked playing straight away, without waiting for a state broadcast from
        // the service.
        btnLiveAudio.setChecked(true);
        btnLiveAudio.setText(Res.string(R.string.audio_player_stop));
    }

    /**
     * This is a metod to update audio button when its state changes from other cards
     */
    private void updateAudioButton() {

        // Runs on resume and on each service broadcast, so every visible live card shows whether
        // its own audio is playing. Cricket and football videoIds are compared with the service's
        // sAudioId.
        String currentCardId = null;

        if (getCard() instanceof CardsObject.CricketCard) {
            currentCardId = ((CardsObject.CricketCard) getCard()).cardDetails.videoId;
        } else if (getCard() instanceof CardsObject.FootballCard) {
            currentCardId = ((CardsObject.FootballCard) getCard()).cardDetails.videoId;
        }

        // When another card, or none, owns the audio, this button is reset to its idle label and
        // the service state is not read. The cast to CricketCard holds because btnLiveAudio is
        // bound only for LIVE cricket cards.
        if (btnLiveAudio != null && (MusicService.sAudioId == null || !MusicService.sAudioId.equals(currentCardId))) {
            btnLiveAudio.setChecked(false);
            btnLiveAudio.setText(Utils.getTourWiseLabelConfigCricket(((CardsObject.CricketCard) getCard()).cardDetails.tourId).cardLiveAudioBtnTitle);
            return;
        }

        // Playing, Retrieving and Paused all show the stop label, so a paused stream still counts
        // as active. Stopped restores the idle label.
        switch (MusicService.sState) {
            case Playing:
            case Retrieving:
            case Paused:
                if (btnLiveAudio != null) {
                    btnLiveAudio.setChecked(true);
                    btnLiveAudio.setText(Res.string(R.string.audio_player_stop));
                }
                break;
            case Stopped:
                if (btnLiveAudio != null) {
                    btnLiveAudio.setChecked(false);
                    btnLiveAudio.setText(Utils.getTourWiseLabelConfigCricket(((CardsObject.CricketCard) getCard()).cardDetails.tourId).cardLiveAudioBtnTitle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broadcast receiver for receiving status updates from the AudioPlayer Service.
     */
    private BroadcastReceiver mAudioPlayerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every state broadcast rebuilds the button from the service's static state; the
            // intent contents are not read.
            updateAudioButton();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering mirrors the registration in onResume. An exception (for example, a
            // receiver that was never registered) is only logged.
            getActivity().unregisterReceiver(mAudioPlayerBroadcastReceiver);
        } catch (Exception ignore) {
            Log.d(TAG, ignore.getMessage());
        }

    }


    /**
     * handles response that comes from HTTP server
     */
    @Override
    public void onRequestComplete(String output, String requestedJson) {
        UIUtils.dismissProgressDialog();
        // Only the audio JSON response is handled. It is stored in DataModel first, because
        // startAudioIntent reads the URL from that stored object.
        if (requestedJson.equals(Constant.AUDIO_RELATIVE_JSON)) {
            DataModel.getInstance().setAudioObject(output);
            startAudioIntent();
        }

    }

    /***
     * GTM event for cards and live audio cricket , to count the number of play touches.
     */
    private void setPlayCricketAudioGTMEvent(CardsObject.CricketCard cricketCard) {
        // Sent only when live audio actually starts, after the URL has been read without error.
        // The label is built from the two team full names and the vs string.
        GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_live_coverage), cricketCard.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage),
                Res.string(R.string.gtm_action_audio),
                cricketCard.cardDetails.teamAFullName + Res.string(R.string.vs) + cricketCard.cardDetails.teamBFullName,
                Res.string(R.string.gtm_screen_live_coverage),
                "",
                "",
                Res.string(R.string.gtm_screen_live_coverage));
    }

    /***
     * sending GTM events when user clicks on Cards
     */
    private void setGTMClickEvents(String actionName,String buttonText) {
        // Cricket, football and kabaddi cards each send their own sport label and team names, and
        // the card position is appended to the last field. Every other card is taken as an
        // other-sports card.
        if (getCard() instanceof CardsObject.CricketCard) {
            GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card), Res.string(R.string.gtm_sport_cricket),
                    Res.string(R.string.gtm_category_custom_card),
                    actionName,
                    ((CardsObject.CricketCard) getCard()).cardDetails.teamAFullName + " Vs " + ((CardsObject.CricketCard) getCard()).cardDetails.teamBFullName + " | " + ((CardsObject.CricketCard) getCard()).cardDetails.matchHeader,
                    Res.string(R.string.gtm_screen_custom_card)+" "+buttonText+" | card:"+((CardsObject.CricketCard) getCard()).orderId,
                    ((CardsObject.CricketCard) getCard()).cardDetails.teamAFullName + " Vs " + ((CardsObject.CricketCard) getCard()).cardDetails.teamBFullName + ((CardsObject.CricketCard) getCard()).cardDetails.matchHeader,
                    ((CardsObject.CricketCard) getCard()).cardDetails.teamAFullName + " Vs " + ((CardsObject.CricketCard) getCard()).cardDetails.teamBFullName,
                    Res.string(R.string.gtm_sport_cricket) + " | " + Res.string(R.string.gtm_screen_custom_card)+ " :" +mCardPosition);

        } else if (getCard() instanceof CardsObject.FootballCard) {
            GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card), Res.string(R.string.gtm_sport_football),
                    Res.string(R.string.gtm_category_custom_card),
                    actionName,
                    ((CardsObject.FootballCard) getCard()).cardDetails.tourName + " | " + ((CardsObject.FootballCard) getCard()).cardDetails.teamAName + " VS " + ((CardsObject.FootballCard) getCard()).cardDetails.teamBName,
                    Res.string(R.string.gtm_screen_custom_card)+" "+buttonText+" | card:"+((CardsObject.FootballCard) getCard()).orderId,
                    ((CardsObject.FootballCard) getCard()).cardDetails.teamAName + " VS " + ((CardsObject.FootballCard) getCard()).cardDetails.teamBName,
                    ((CardsObject.FootballCard) getCard()).cardDetails.tourName,
                    Res.string(R.string.gtm_sport_football) + " | " + Res.string(R.string.gtm_screen_custom_card)+ " :" +mCardPosition);

        } else if (getCard() instanceof CardsObject.KabaddiCard) {
            GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card), Res.string(R.string.gtm_sport_kabaddi),
                    Res.string(R.string.gtm_category_custom_card),
                    actionName,
                    ((CardsObject.KabaddiCard) getCard()).cardDetails.tourName + " | " + ((CardsObject.KabaddiCard) getCard()).cardDetails.teamAName + " VS " + ((CardsObject.KabaddiCard) getCard()).cardDetails.teamBName,
                    Res.string(R.string.gtm_screen_custom_card)+" "+buttonText+" | card:"+((CardsObject.KabaddiCard) getCard()).orderId,
                    ((CardsObject.KabaddiCard) getCard()).cardDetails.teamAName + " VS " + ((CardsObject.KabaddiCard) getCard()).cardDetails.teamBName,
                    ((CardsObject.KabaddiCard) getCard()).cardDetails.tourName,
                    Res.string(R.string.gtm_sport_kabaddi) + " | " + Res.string(R.string.gtm_screen_custom_card)+ " :" +mCardPosition);

        } else {
            // When both team names are empty or "NA", the event label uses tour name and title
            // instead of "teamA VS teamB".
            if (Utils.isEmptyOrNA(((CardsObject.OtherSportsCard) getCard()).cardDetails.teamAName) && Utils.isEmptyOrNA(((CardsObject.OtherSportsCard) getCard()).cardDetails.teamBName))
                GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card), Res.string(R.string.gtm_sport_other),
                        Res.string(R.string.gtm_category_custom_card),
                        actionName,
                        ((CardsObject.OtherSportsCard) getCard()).cardDetails.tourName + " | " + ((CardsObject.OtherSportsCard) getCard()).cardDetails.title,
                        Res.string(R.string.gtm_screen_custom_card)+" "+buttonText+" | card:"+((CardsObject.OtherSportsCard) getCard()).orderId,
                        ((CardsObject.OtherSportsCard) getCard()).cardDetails.title,
                        ((CardsObject.OtherSportsCard) getCard()).cardDetails.tourName,
                        Res.string(R.string.gtm_sport_other) + " | " + Res.string(R.string.gtm_screen_custom_card)+ " :" +mCardPosition);

            else
                GTM.pushClickEvent(getActivity(), Res.string(R.string.gtm_event_custom_card), Res.string(R.string.gtm_sport_other),
                        Res.string(R.string.gtm_category_custom_card),
                        actionName,
                        ((CardsObject.OtherSportsCard) getCard()).cardDetails.tourName + " | " + ((CardsObject.OtherSportsCard) getCard()).cardDetails.teamAName + " VS " + ((CardsObject.OtherSportsCard) getCard()).cardDetails.teamBName,
                        Res.string(R.string.gtm_screen_custom_card)+" "+buttonText+" | card:"+((CardsObject.OtherSportsCard) getCard()).orderId,
                        ((CardsObject.OtherSportsCard) getCard()).cardDetails.teamAName + " VS " + ((CardsObject.OtherSportsCard) getCard()).cardDetails.teamBName,
                        ((CardsObject.OtherSportsCard) getCard()).cardDetails.tourName,
                        Res.string(R.string.gtm_sport_other) + " | " + Res.string(R.string.gtm_screen_custom_card)+ " :" +mCardPosition);

        }
    }
}

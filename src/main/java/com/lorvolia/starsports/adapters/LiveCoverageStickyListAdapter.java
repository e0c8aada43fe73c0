/*
 * Feeds a sticky-header list of live sports cards: each row shows either two team names or a
 * single title, and each section header shows a sport label looked up by row position. Video taps
 * are routed by card subtype to a per-sport helper, which logs an analytics click and then opens a
 * multi-language chooser or starts playback through one of two DivaPlayer calls. Audio taps toggle
 * playback. A checked button sends a stop action to MusicService. Otherwise the adapter starts the
 * service at once when the cached audio object matches the card, or fetches the audio JSON through
 * HttpHandler and continues in onRequestComplete. The tapped button and card are kept in two
 * fields between the tap and that asynchronous reply, so the reply acts on the most recently
 * tapped row.
 */
package com.lorvolia.starsports.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolia.starsports.model.CardsObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.audioplayer.MusicService;
import com.lorvolia.starsports.ui.MultiLangDialogActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Acts as the list adapter, the sticky-header source and the HTTP callback target for audio
 * lookups, so a single object owns both the row views and the pending audio request.
 */
public class LiveCoverageStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter, HttpResponseProvider {

    private final String TAG = "LiveCoverageStickyListAdapter";
    private final Context mContext;

    /**
     * Row data, indexed by list position; getCount, getItem and getView all read it directly.
     */
    private ArrayList<CardsObject.Card> mMatchesList;
    /**
     * Header text keyed by row position, not by header id, so every row position needs an entry or
     * its header shows null text.
     */
    private SparseArray<String> mMatchSectionHeader;
    /**
     * One header id per row position; the sticky-header list groups rows that carry the same id
     * under one header.
     */
    private ArrayList<Integer> mHeaderIndices;

    /**
     * The audio button of the last tapped row, set before playLiveAudio runs and read again when
     * the asynchronous audio reply arrives.
     */
    private CheckedTextView mSelectedCheckedTextView;
    /**
     * The card behind mSelectedCheckedTextView; isCardIdSame and startAudioIntent read its videoId
     * and team names.
     */
    private CardsObject.Card mSelectedAudioCard;

    /**
     * Stores the caller's list and map references as given, so later changes the caller makes to
     * them show up in this adapter.
     */
    public LiveCoverageStickyListAdapter(Context context, ArrayList<CardsObject.Card> matchesList,
                                         SparseArray<String> matchSectionHeader, ArrayList<Integer> headerIndices) {
        mContext = context;
        mMatchesList = matchesList;
        mMatchSectionHeader = matchSectionHeader;
        mHeaderIndices = headerIndices;
    }

    @Override
    public int getCount() {
        return mMatchesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMatchesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the precomputed id for the row, which decides whether consecutive rows share a
        // header.
        return mHeaderIndices.get(position);
    }

    /**
     * Caches the row's child views after the first inflate, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        LinearLayout llLiveCoverage;
        TextView tvTeamAName;
        TextView tvTeamBName;
        View viewCardsDivider;

        CheckedTextView btnAudioStream;
        ImageButton btnVideoStream;

        TextView tvTourName;
        TextView tvTitleOtherSports;
    }

    /**
     * Holds the single label of a section header view.
     */
    class HeaderViewHolder {
        TextView tvSportName;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        // Inflates a header only when there is no recycled view; passing the parent with
        // attachToRoot false lets the parent's layout params apply without adding the view yet.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(
                    R.layout.item_live_match_header, parent, false);
            holder.tvSportName = (TextView) convertView.findViewById(R.id.tv_live_matches_header_left);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Header text is looked up by the row position passed in, through mMatchSectionHeader.
        holder.tvSportName.setText(mMatchSectionHeader.get(position));
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;

        // A new row is inflated and its views are cached in the tag; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, unlike the header view above.
            convertView = inflater.inflate(
                    R.layout.item_live_coverage_match, null);

            mViewHolder.llLiveCoverage = (LinearLayout) convertView.findViewById(R.id.ll_live_coverage_main);
            mViewHolder.tvTeamAName = (TextView) convertView.findViewById(R.id.tv_live_coverage_team_a_name);
            mViewHolder.tvTeamBName = (TextView) convertView.findViewById(R.id.tv_live_coverage_team_b_name);

            mViewHolder.viewCardsDivider = convertView.findViewById(R.id.view_cards_divider);

            mViewHolder.btnAudioStream = (CheckedTextView) convertView.findViewById(R.id.btn_live_coverage_audio_stream);
            mViewHolder.btnVideoStream = (ImageButton) convertView.findViewById(R.id.btn_live_coverage_video_stream);

            mViewHolder.tvTitleOtherSports = (TextView) convertView.findViewById(R.id.tv_live_coverage_title_os);

            mViewHolder.tvTourName = (TextView) convertView.findViewById(R.id.tv_live_coverage_tour_name);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // This value is captured by both click listeners below. The listeners are replaced on
        // every bind, so a recycled row always acts on its newest position.
        final int currentIndex = position;

        // Clears leftovers from the row's previous card before new data is bound. The audio enable
        // set here is then overridden by setLiveMatchData and the cricket branch.
        resetRowView(mViewHolder);

        CardsObject.Card card = mMatchesList.get(position);

        // After this call the audio button is enabled only for a cricket card whose
        // isAudioAvailable is true. For example, a football card goes reset(true), then
        // setLiveMatchData(false), and ends disabled.
        setLiveCoverageMatches(mViewHolder, card);

        // Sets the checked state from MusicService's static id and state, so a row that is already
        // playing shows as checked after scrolling.
        updateAudioButton(mMatchesList.get(currentIndex), mViewHolder.btnAudioStream);

        final ViewHolder holder = mViewHolder;
        mViewHolder.btnAudioStream.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Network is checked first; without it only the no-network dialog is shown and the
                // selection fields stay as they were.
                if(!Network.isConnected(mContext)) {
                    UIUtils.showNoNetworkDialog(mContext);
                } else {
                    // Disabled rows, meaning non-cricket cards or cricket cards without audio, do
                    // nothing here.
                    if (holder.btnAudioStream.isEnabled()) {
                        // Both fields must be set before playLiveAudio, because it and the later
                        // onRequestComplete read them instead of taking the row as an argument.
                        mSelectedCheckedTextView = holder.btnAudioStream;
                        mSelectedAudioCard = mMatchesList.get(currentIndex);
                        playLiveAudio(mSelectedAudioCard);
                    }
                }
            }
        });

        // A video tap needs a connection; the card is read again from the list at tap time by its
        // captured index.
        mViewHolder.btnVideoStream.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(Network.isConnected(mContext))
                    setOnVideoClickEvent(mMatchesList.get(currentIndex));
                else
                    UIUtils.showNoNetworkDialog(mContext);
                }
        });


        return convertView;
    }

    /**
     * Resets only the team names and the audio button; tour name, title and visibility of the two
     * layouts are overwritten by every bind.
     */
    public void resetRowView(ViewHolder mViewHolder) {
        mViewHolder.tvTeamAName.setText("");
        mViewHolder.tvTeamBName.setText("");

        mViewHolder.btnAudioStream.setVisibility(View.VISIBLE);
        mViewHolder.btnAudioStream.setEnabled(true);
    }

    /**
     * Any card that is not cricket, football or kabaddi is cast to OtherSportsCard, so another
     * subtype here would throw ClassCastException.
     */
    private void setOnVideoClickEvent(CardsObject.Card selectedCard) {
        if (selectedCard instanceof CardsObject.CricketCard)
            playCricketVideo((CardsObject.CricketCard) selectedCard);
        else if (selectedCard instanceof CardsObject.FootballCard)
            playFootballVideo((CardsObject.FootballCard) selectedCard);
        else if (selectedCard instanceof CardsObject.KabaddiCard)
            playKabaddiVideo((CardsObject.KabaddiCard) selectedCard);
        else
            playOtherSportsVideo((CardsObject.OtherSportsCard) selectedCard);
    }

    /**
     * Every branch binds the same five fields through setLiveMatchData. Only the cricket branch
     * then re-enables audio, based on isAudioAvailable.
     */
    private void setLiveCoverageMatches(ViewHolder viewHolder, CardsObject.Card card) {
        if (card instanceof CardsObject.CricketCard) {
            CardsObject.CricketCard cricketCard = (CardsObject.CricketCard) card;

            setLiveMatchData(viewHolder, card.cardType, cricketCard.cardDetails.teamAName, cricketCard.cardDetails.teamBName,
                    cricketCard.cardDetails.title, cricketCard.cardDetails.tourName);

            if (cricketCard.cardDetails.isAudioAvailable) {
                viewHolder.btnAudioStream.setEnabled(true);
            } else {
                viewHolder.btnAudioStream.setEnabled(false);
            }
        } else if (card instanceof CardsObject.FootballCard) {
            CardsObject.FootballCard footballCard = (CardsObject.FootballCard) card;

            setLiveMatchData(viewHolder, card.cardType, footballCard.cardDetails.teamAName, footballCard.cardDetails.teamBName,
                    footballCard.cardDetails.title, footballCard.cardDetails.tourName);
        } else if (card instanceof CardsObject.KabaddiCard) {
            CardsObject.KabaddiCard kabaddiCard = (CardsObject.KabaddiCard) card;

            setLiveMatchData(viewHolder, card.cardType, kabaddiCard.cardDetails.teamAName, kabaddiCard.cardDetails.teamBName,
                    kabaddiCard.cardDetails.title, kabaddiCard.cardDetails.tourName);
        } else {
            CardsObject.OtherSportsCard otherSportsCard = (CardsObject.OtherSportsCard) card;

            setLiveMatchData(viewHolder, card.cardType, otherSportsCard.cardDetails.teamAName, otherSportsCard.cardDetails.teamBName,
                    otherSportsCard.cardDetails.title, otherSportsCard.cardDetails.tourName);
        }

    }

    /**
     * Always disables audio first, so every sport starts without audio. cardType must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    private void setLiveMatchData(ViewHolder viewHolder, String cardType, String teamAName, String teamBName,
                                  String title, String tourName) {
        viewHolder.tvTourName.setText(tourName);
        viewHolder.btnAudioStream.setEnabled(false);

        // A "LIVE" card (case ignored) with both team names shows the two-name layout. A LIVE card
        // missing either name, and every non-LIVE card, shows the title instead.
        if (cardType.equalsIgnoreCase("LIVE")) {
            if (isTeamNamesAvailable(teamAName, teamBName)) {
                setLiveMatchTeamNames(viewHolder, teamAName, teamBName);
            } else {
                setLiveCoverageTitle(viewHolder, title);
            }
        } else {
            setLiveCoverageTitle(viewHolder, title);
        }
    }

    /**
     * The two-name layout and the title view are shown one at a time; this pairing is the opposite
     * of setLiveCoverageTitle.
     */
    private void setLiveMatchTeamNames(ViewHolder viewHolder, String teamAName, String teamBName) {
        viewHolder.llLiveCoverage.setVisibility(View.VISIBLE);
        viewHolder.tvTitleOtherSports.setVisibility(View.GONE);

        viewHolder.tvTeamAName.setText(teamAName);
        viewHolder.tvTeamBName.setText(teamBName);
    }

    /**
     * Hides the team layout and shows the title text in its place.
     */
    private void setLiveCoverageTitle(ViewHolder viewHolder, String title) {
        viewHolder.llLiveCoverage.setVisibility(View.GONE);
        viewHolder.tvTitleOtherSports.setVisibility(View.VISIBLE);

        viewHolder.tvTitleOtherSports.setText(title);
    }

    /**
     * True only when Utils.isEmptyOrNA rejects neither name; one bad name is enough to fall back
     * to the title.
     */
    private Boolean isTeamNamesAvailable(String teamAName, String teamBName) {
        if (!(Utils.isEmptyOrNA(teamAName)) && !(Utils.isEmptyOrNA(teamBName))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A checked button means this row is playing, as set by startAudioIntent or updateAudioButton,
     * so the tap stops the service and unchecks the button.
     */
    private void playLiveAudio(CardsObject.Card card) {
        if (mSelectedCheckedTextView.isChecked()) {
            MusicService.doAction(mContext, "com.lorvolia.starsports.services.audioplayer.action.STOP");
            mSelectedCheckedTextView.setChecked(false);
        } else {
            // When the cached audio object belongs to the same id, the service starts without a
            // network call. Otherwise a progress dialog is shown and the audio JSON is fetched,
            // with this adapter as the callback.
            if (isCardIdSame()) {
                startAudioIntent();
            } else {
                // Casts the context to Activity, so the adapter must be built with an Activity
                // context for this path.
                UIUtils.showProgressDialog((Activity) mContext);
                HttpHandler.get(getAudioRelativeUrl(card), Constant.AUDIO_RELATIVE_JSON, LiveCoverageStickyListAdapter.this);
            }
        }
    }

    //returns true if the audio id is same
    private boolean isCardIdSame() {
        // Stays empty for non-cricket cards, so the comparison below can only match a service id
        // that is also empty.
        String currentAudioId = "";

        if (mSelectedAudioCard instanceof CardsObject.CricketCard) {
            CardsObject.CricketCard selectedCard = (CardsObject.CricketCard) mSelectedAudioCard;
            currentAudioId = selectedCard.cardDetails.videoId;
        }

        boolean isPreviousAudioIdSame = false;

        // A match requires a cached audio object as well as an equal MusicService.sAudioId,
        // because startAudioIntent reads its URL from that cache.
        if (DataModel.getInstance().getAudioObject() != null) {
            if (MusicService.sAudioId != null) {
                if (MusicService.sAudioId.equals(currentAudioId)) {
                    isPreviousAudioIdSame = true;
                }
            }
        }

        return isPreviousAudioIdSame;
    }

    private void startAudioIntent() {
        // Stays empty only when the lookup below fails, and that case returns early.
        String audioUrl = "";

        try {
            // Takes the URL of the first item in the first section. A missing object, null arrays
            // or empty arrays all land in the catch block.
            audioUrl = DataModel.getInstance().getAudioObject().Section[0].Items[0].Url;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Drops the cached audio object so that the next tap refetches it instead of matching
            // it through isCardIdSame.
            DataModel.getInstance().setAudioObject(null);

            UIUtils.showAlert(mContext, Res.string(R.string.alert_title), Res.string(R.string.audio_unavailable));
            return;
        }

        String currentCardId = null, audioTitle = "";

        // The id and title come only from a cricket card; for any other card they stay null and
        // empty.
        if (mSelectedAudioCard instanceof CardsObject.CricketCard) {
            CardsObject.CricketCard selectedCard = (CardsObject.CricketCard) mSelectedAudioCard;
            currentCardId = selectedCard.cardDetails.videoId;
            audioTitle = selectedCard.cardDetails.teamAName + " " + Res.string(R.string.vs) + " " + selectedCard.cardDetails.teamBName;
        }

        // The cast has no check, so mSelectedAudioCard must be a CricketCard here; only cricket
        // rows enable the audio button.
        setPlayCricketAudioGTMEvent((CardsObject.CricketCard) mSelectedAudioCard);

        // Sends the audio URL as the intent data plus an id and a title. The id is the card's
        // videoId, the same value that updateAudioButton compares with MusicService.sAudioId.
        Intent audioIntent = new Intent(mContext, MusicService.class);
        Uri uri = Uri.parse(audioUrl);
        audioIntent.setData(uri);
        audioIntent.setAction("com.lorvolia.starsports.services.audioplayer.action.URL");
        audioIntent.putExtra("com.lorvolia.starsports.services.audioplayer.extra.AUDIO_ID", currentCardId);
        audioIntent.putExtra("com.lorvolia.starsports.services.audioplayer.extra.AUDIO_TITLE", audioTitle);

        mContext.startService(audioIntent);

        // The button is checked as soon as the service is asked to start, without waiting for a
        // state change from MusicService.
        mSelectedCheckedTextView.setChecked(true);
    }

    /**
     * The button may be null, in which case nothing happens.
     */
    private void updateAudioButton(CardsObject.Card card, CheckedTextView btnLiveAudio) {
        if (btnLiveAudio == null)
            return;

        String currentCardId;

        // Every subtype exposes videoId. The else branch casts to OtherSportsCard, the same
        // assumption setOnVideoClickEvent makes.
        if (card instanceof CardsObject.CricketCard) {
            CardsObject.CricketCard cricketCard = (CardsObject.CricketCard) card;
            currentCardId = cricketCard.cardDetails.videoId;
        } else if (card instanceof CardsObject.FootballCard) {
            CardsObject.FootballCard footballCard = (CardsObject.FootballCard) card;
            currentCardId = footballCard.cardDetails.videoId;
        } else if (card instanceof CardsObject.KabaddiCard) {
            CardsObject.KabaddiCard kabaddiCard = (CardsObject.KabaddiCard) card;
            currentCardId = kabaddiCard.cardDetails.videoId;
        } else {
            CardsObject.OtherSportsCard otherSportsCard = (CardsObject.OtherSportsCard) card;
            currentCardId = otherSportsCard.cardDetails.videoId;
        }

        // When the row matches the service's current id, Stopped unchecks it, while Paused,
        // Retrieving and Playing all count as active and check it. Any other state leaves the
        // checked value as it was.
        if (MusicService.sAudioId != null && MusicService.sAudioId.equals(currentCardId)) {
            switch (MusicService.sState) {
                case Stopped:
                    btnLiveAudio.setChecked(false);
                    break;
                case Paused:
                case Retrieving:
                case Playing:
                    btnLiveAudio.setChecked(true);
                    break;
            }
        } else {
            // Rows for any other id are always unchecked.
            btnLiveAudio.setChecked(false);
        }
    }

    /**
     * The analytics event is sent before either branch. streamType 1 opens MultiLangDialogActivity
     * with the built URL and the tour id; any other value plays directly.
     */
    private void playCricketVideo(CardsObject.CricketCard card) {
        setPlayCricketVideoGTMEvent(card);
        if (card.cardDetails.streamType == 1) {
            //Multilanguage Call
            Intent multiLangIntent = new Intent(mContext, MultiLangDialogActivity.class);
            multiLangIntent.putExtra(Constant.MULTILINGUAL_URL, getMultiLangRelativeUrl(card));
            multiLangIntent.putExtra(Constant.TOUR_ID, card.cardDetails.tourId);
            mContext.startActivity(multiLangIntent);
        } else {
            //Video Call
            if (Utils.getSubscriptionIdsForCricketTour(card.cardDetails.tourId).contains(card.cardDetails.videoContentType)) {
                DivaPlayer.playVideoThroughInAppFlowHandler(mContext, card.cardDetails.videoId, card.cardDetails.channelId,
                        card.cardDetails.tourId, card.cardDetails.sportName, card.cardDetails.videoContentType);
            } else {
                DivaPlayer.playVideo(mContext, card.cardDetails.videoId, card.cardDetails.videoContentType, card.cardDetails.tourId, card.cardDetails.sportName);
            }
        }
    }

    /**
     * Follows the same rule as cricket video minus the multi-language step, with subscription ids
     * looked up by football league tour id.
     */
    private void playFootballVideo(CardsObject.FootballCard card) {
        setPlayFootballVideoGTMEvent(card);
        if (Utils.getSubscriptionIdsForFootballLeague(card.cardDetails.tourId).contains(card.cardDetails.videoContentType)) {
            DivaPlayer.playVideoThroughInAppFlowHandler(mContext, card.cardDetails.videoId, card.cardDetails.channelId,
                    card.cardDetails.tourId, card.cardDetails.sportName, card.cardDetails.videoContentType);
        } else {
            DivaPlayer.playVideo(mContext, card.cardDetails.videoId, card.cardDetails.videoContentType, card.cardDetails.tourId, card.cardDetails.sportName);
        }
    }

    /**
     * Follows the same two-way choice as football, with subscription ids looked up for the kabaddi
     * league by tour id.
     */
    private void playKabaddiVideo(CardsObject.KabaddiCard card) {
        setPlayKabaddiVideoGTMEvent(card);
        if (Utils.getSubscriptionIdsForKabaddiLeague(card.cardDetails.tourId).contains(card.cardDetails.videoContentType)) {
            DivaPlayer.playVideoThroughInAppFlowHandler(mContext, card.cardDetails.videoId, card.cardDetails.channelId,
                    card.cardDetails.tourId, card.cardDetails.sportName, card.cardDetails.videoContentType);
        } else {
            DivaPlayer.playVideo(mContext, card.cardDetails.videoId, card.cardDetails.videoContentType, card.cardDetails.tourId, card.cardDetails.sportName);
        }
    }

    /**
     * Looks up subscription ids by sport name instead of tour id, since other sports are grouped
     * by sport.
     */
    private void playOtherSportsVideo(CardsObject.OtherSportsCard card) {
        setPlayOtherSportsVideoGTMEvent(card);
        if (Utils.getSubscriptionIdsForOtherSport(card.cardDetails.sportName).contains(card.cardDetails.videoContentType)) {
            DivaPlayer.playVideoThroughInAppFlowHandler(mContext, card.cardDetails.videoId, card.cardDetails.channelId,
                    card.cardDetails.tourId, card.cardDetails.sportName, card.cardDetails.videoContentType);
        } else {
            DivaPlayer.playVideo(mContext, card.cardDetails.videoId, card.cardDetails.videoContentType, card.cardDetails.tourId, card.cardDetails.sportName);
        }
    }

    /**
     * Fills the configured cricket template by replacing the series, series-instance and match
     * placeholders in that order. String.replace swaps every occurrence, and a null id throws.
     */
    public String getMultiLangRelativeUrl(CardsObject.CricketCard card) {
        String multiLangUrl = Utils.getConfigObject().Config.data.cricket.matchCentreInfo.multiLangVideo;
        multiLangUrl = multiLangUrl.replace(Constant.TYPE_SERIES_ID, card.cardDetails.seriesId);
        multiLangUrl = multiLangUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, card.cardDetails.seriesInstanceId);
        multiLangUrl = multiLangUrl.replace(Constant.TYPE_MATCH_ID, card.cardDetails.matchId);
        return multiLangUrl;
    }

    /**
     * Returns an empty string for non-cricket cards; for cricket it fills the config audio
     * template the same way as the multi-language URL.
     */
    public String getAudioRelativeUrl(CardsObject.Card liveNowCard) {
        String audioUrl = "";
        if (liveNowCard instanceof CardsObject.CricketCard) {
            CardsObject.CricketCard cricketCard = (CardsObject.CricketCard) liveNowCard;
            audioUrl = Utils.getConfigObject().Config.data.cricket.matchCentreInfo.audioUrl;
            audioUrl = audioUrl.replace(Constant.TYPE_SERIES_ID, cricketCard.cardDetails.seriesId);
            audioUrl = audioUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, cricketCard.cardDetails.seriesInstanceId);
            audioUrl = audioUrl.replace(Constant.TYPE_MATCH_ID, cricketCard.cardDetails.matchId);
        }

        return audioUrl;
    }

    /**
     * Empties the old list object in place before switching to the new one, so anything else
     * holding the old reference sees it empty. Header ids and header text are not replaced here.
     */
    public void updateLiveCoverageMatches(ArrayList<CardsObject.Card> liveMatchesList) {
        mMatchesList.clear();
        mMatchesList = liveMatchesList;
        notifyDataSetChanged();
    }

    /*Audio Result handled here*/
    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // Dismisses the progress dialog shown by playLiveAudio for any reply. Only the audio tag
        // then stores the raw result and starts playback for the card saved in mSelectedAudioCard.
        UIUtils.dismissProgressDialog();

        if (requestedJson.equals(Constant.AUDIO_RELATIVE_JSON)) {
            DataModel.getInstance().setAudioObject(result);
            startAudioIntent();
        }
    }

    /**
     * Cricket events use the full team names and matchHeader. The names are joined to the "vs"
     * string with no spaces, unlike the audio title in startAudioIntent.
     */
    private void setPlayCricketAudioGTMEvent(CardsObject.CricketCard card) {
        //GTM audio event
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_live_coverage), card.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage), Res.string(R.string.gtm_action_audio),
                card.cardDetails.teamAFullName + Res.string(R.string.vs) + card.cardDetails.teamBFullName,
                Res.string(R.string.gtm_screen_live_coverage), card.cardDetails.matchHeader,
                card.cardDetails.teamAFullName + Res.string(R.string.vs) + card.cardDetails.teamBFullName,
                Res.string(R.string.gtm_screen_live_coverage));
    }

    /**
     * Builds the football audio event with short team names and tourName in place of the cricket
     * full names and matchHeader.
     */
    private void setPlayFootballAudioGTMEvent(CardsObject.FootballCard card) {
        //GTM audio event
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_live_coverage), card.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage), Res.string(R.string.gtm_action_audio),
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage), card.cardDetails.tourName,
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage));
    }

    /**
     * Fills the same fields as the football audio event, from an other-sports card.
     */
    private void setPlayOtherSportsAudioGTMEvent(CardsObject.OtherSportsCard card) {
        //GTM audio event
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_live_coverage), card.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage), Res.string(R.string.gtm_action_audio),
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage), card.cardDetails.tourName,
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage));
    }

    /**
     * Matches the cricket audio event except for the live-video action string; it is sent from
     * playCricketVideo before either playback branch.
     */
    private void setPlayCricketVideoGTMEvent(CardsObject.CricketCard card) {
        //GTM video event
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_live_coverage), card.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage), Res.string(R.string.gtm_action_live_video),
                card.cardDetails.teamAFullName + Res.string(R.string.vs) + card.cardDetails.teamBFullName,
                Res.string(R.string.gtm_screen_live_coverage), card.cardDetails.matchHeader,
                card.cardDetails.teamAFullName + Res.string(R.string.vs) + card.cardDetails.teamBFullName,
                Res.string(R.string.gtm_screen_live_coverage));
    }

    /**
     * Sent from playFootballVideo before playback is chosen, using short names and tourName.
     */
    private void setPlayFootballVideoGTMEvent(CardsObject.FootballCard card) {
        //GTM video event
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_live_coverage), card.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage), Res.string(R.string.gtm_action_live_video),
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage), card.cardDetails.tourName,
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage));
    }

    /**
     * Sent from playKabaddiVideo, with the same field layout as the football video event.
     */
    private void setPlayKabaddiVideoGTMEvent(CardsObject.KabaddiCard card) {
        //GTM video event
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_live_coverage), card.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage), Res.string(R.string.gtm_action_live_video),
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage), card.cardDetails.tourName,
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage));
    }

    /**
     * Sent from playOtherSportsVideo before the subscription check that picks the DivaPlayer call.
     */
    private void setPlayOtherSportsVideoGTMEvent(CardsObject.OtherSportsCard card) {
        //GTM video event
        GTM.pushClickEvent(mContext, Res.string(R.string.gtm_event_live_coverage), card.cardDetails.sportName,
                Res.string(R.string.gtm_category_live_coverage), Res.string(R.string.gtm_action_live_video),
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage), card.cardDetails.tourName,
                card.cardDetails.teamAName + Res.string(R.string.vs) + card.cardDetails.teamBName,
                Res.string(R.string.gtm_screen_live_coverage));
    }
}

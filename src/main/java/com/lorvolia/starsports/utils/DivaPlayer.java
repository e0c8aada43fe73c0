/*
 * Builds a player configuration for one video and hands it to D3DivaStarter. playVideo fills it
 * from Config.data.divaPlayerInfo, plus the settings url that getDivaSettingsUrl picks for the
 * sport and content type. playVideoThroughInAppFlowHandler instead packs the same ids into Intent
 * extras for InAppFlowHandlerActivity. Both paths need the config to be held in DataModel already,
 * because Utils.getConfigObject is read with no null check.
 */
package com.lorvolia.starsports.utils;

import android.content.Context;
import android.content.Intent;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.ui.InAppFlowHandlerActivity;
import com.lorvolia.starsports.ui.R;
import com.renrovo.diva.presentation.instantiation.project.D3DivaStarter;
import com.renrovo.diva.presentation.instantiation.project.DivaPlayerConfiguration;

import java.util.HashMap;

/**
 * Starts the Diva video player for a video. The player's settings file comes from the sport's
 * divaSettingsUrl map in the config, looked up by the video's content type; the rest of the
 * player configuration comes from Config.data.divaPlayerInfo.
 */
public class DivaPlayer {

    private static final String TAG = "DivaPlayer";

    public static void playVideo(Context context, String videoId, String contentType, String tourId, String sportName) {
        // If the config or divaPlayerInfo is missing, a NullPointerException is thrown here, so
        // the config must be loaded before any video starts.
        ConfigObject.DivaPlayerInfo divaPlayerInfo = Utils.getConfigObject().Config.data.divaPlayerInfo;

        DivaPlayerConfiguration configuration = new DivaPlayerConfiguration();
        configuration.configurationFileUrl = getDivaSettingsUrl(sportName, contentType);
        configuration.configurationKey = divaPlayerInfo.tokenKey;
        configuration.videoId = videoId;
        // The custom settings CS1-CS6 are the values the settings file's paths are composed from.
        configuration.cs1 = divaPlayerInfo.basePath;
        configuration.cs2 = divaPlayerInfo.txtConfigUrl;
        configuration.cs3 = divaPlayerInfo.language;
        configuration.cs4 = divaPlayerInfo.timeService;
        configuration.cs5 = divaPlayerInfo.pushEngineConfigUrl;
        // CS6 is the only custom setting that comes from the caller; CS1 to CS5 are the same for
        // every video.
        configuration.cs6 = tourId;
        configuration.modalView = false;
        configuration.missingConfigurationErrorMsg = Res.string(R.string.watch_now_unavailable);
        configuration.networkErrorMsg = Res.string(R.string.networkErrorMsg);

        Log.d(TAG, "playVideo: videoId=" + videoId + ", contentType=" + contentType + ", tourId=" + tourId
                + ", sportName=" + sportName + ", settings=" + configuration.configurationFileUrl);
        D3DivaStarter.startDivaPlayer(context, configuration);
    }

    /**
     * Paid videos go through InAppFlowHandlerActivity, which checks the purchase and the content
     * rights before it calls playVideo.
     */
    public static void playVideoThroughInAppFlowHandler(Context context, String videoId, String channelId, String tourId, String sportName, String contentType) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity for startActivity to
        // work.
        Intent intent = new Intent(context, InAppFlowHandlerActivity.class);
        intent.putExtra(Constant.VIDEO_ID, videoId);
        intent.putExtra(Constant.CHANNEL_ID, channelId);
        intent.putExtra(Constant.TOUR_ID, tourId);
        intent.putExtra(Constant.SPORT_NAME, sportName);
        intent.putExtra(Constant.CONTENT_TYPE, contentType);
        context.startActivity(intent);
    }

    /**
     * A content type without its own settings url takes the map's "default" one. Returns null when
     * the sport has no map; the player then shows its missing configuration message.
     */
    private static String getDivaSettingsUrl(String sportName, String contentType) {
        ConfigObject.Data data = Utils.getConfigObject().Config.data;
        HashMap<String, String> divaSettingsUrl = null;
        // The three main sports are compared ignoring case, so "cricket" picks data.cricket. Any
        // other name, such as "Tennis", is searched for in otherSports, and the first entry whose
        // sportsName matches wins.
        if ("Cricket".equalsIgnoreCase(sportName)) {
            divaSettingsUrl = data.cricket.divaSettingsUrl;
        } else if ("Football".equalsIgnoreCase(sportName)) {
            divaSettingsUrl = data.footBall.divaSettingsUrl;
        } else if ("Kabaddi".equalsIgnoreCase(sportName)) {
            divaSettingsUrl = data.kabaddi.divaSettingsUrl;
        } else if (data.otherSports != null) {
            for (int i = 0; i < data.otherSports.length; i++) {
                if (data.otherSports[i].sportsName != null && data.otherSports[i].sportsName.equalsIgnoreCase(sportName)) {
                    divaSettingsUrl = data.otherSports[i].divaSettingsUrl;
                    break;
                }
            }
        }
        if (divaSettingsUrl == null) {
            return null;
        }
        String url = divaSettingsUrl.get(contentType);
        // contentType is a HashMap key, so it must match exactly, case included. For example, a
        // map holding "live" and "default" gives the "default" url for "Live"; a map with neither
        // key gives null.
        return url != null ? url : divaSettingsUrl.get("default");
    }
}

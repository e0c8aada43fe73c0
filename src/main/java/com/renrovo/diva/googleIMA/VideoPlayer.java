/*
 * A RelativeLayout that acts as the IMA SDK's VideoAdPlayer by passing load, play, pause, resume
 * and stop to a PlayerVideoView built in init. init also builds an ad UI container layered over
 * that video. The player shows itself lazily: the first getAdProgress call that sees a known
 * duration makes the view visible and silences the main player through the IPlayerMuter, and
 * destroyUiContainer makes it visible and audible again. The ContentProgressProvider reads the
 * same video view, and every constructor stores the context and muter before init runs.
 */
package com.renrovo.diva.googleIMA;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrovo.advertising.IPlayerMuter;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.ReplaySubject;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.concurrent.TimeUnit;

public class VideoPlayer extends RelativeLayout implements VideoAdPlayer {
    private RelativeLayout adUiContainer;
    private boolean backgroundDiva;
    /**
     * Set only by playAd and read through isContentPlaying.
     */
    private boolean contentPlaying;
    private Context context;
    /**
     * Cleared whenever getAdProgress finds no duration, so the show-and-mute step runs again once
     * the next ad reports a duration.
     */
    private boolean isVisible;
    private IPlayerMuter muter;
    private ContentProgressProvider mContentProgressProvider;
    private RelativeLayout relativeLayout;
    private String savedContentUrl;
    private RelativeLayout.LayoutParams uiContainterParams;
    private PlayerVideoView video;
    private RelativeLayout.LayoutParams videoLayoutParams;
    private boolean visited;
    /**
     * Written by savePosition and used by restorePosition; it starts at 0, so restoring before any
     * save seeks to the start.
     */
    private int savedPosition = 0;
    private int savedContentPosition = 0;
    private ISubject<Boolean> isPlaying = new ReplaySubject<>(1);

    @Override
    public void loadAd(String url) {
        this.video.setVideoPath(url);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        int duration = this.video.getDuration();
        // A duration of zero or less counts as not ready: the SDK receives VIDEO_TIME_NOT_READY
        // and isVisible is reset.
        if (duration <= 0) {
            this.isVisible = false;
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        // The position is paired with the duration, e.g. position 5000 of duration 30000 reports
        // those two values.
        VideoProgressUpdate t = new VideoProgressUpdate(this.video.getCurrentPosition(),  duration);
        // Show the ad player and silence the main player once the ad has a known duration
        if (!this.isVisible) {
            setVisibilityPlayer();
            muteDiva();
        }
        return t;
    }

    @Override
    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        this.video.addCallback(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        // Only this method checks video for null, so it still works after resetVideoView; the
        // other methods that use video would throw NullPointerException then.
        if (this.video != null) {
            this.video.removeCallback(callback);
        }
    }

    @Override
    public void playAd() {
        this.contentPlaying = true;
        this.video.start();
    }

    @Override
    public void pauseAd() {
        this.video.pause();
    }

    public void setBackgroundDivaPlayer(boolean backgroundDivaPlayer) {
        this.backgroundDiva = backgroundDivaPlayer;
    }

    public void setVisibilityPlayer() {
        setVisibility(VISIBLE);
        this.isVisible = true;
    }

    public void muteDiva() {
        if (this.muter != null) {
            this.muter.setDivaVisibleAndAudible(false);
        }
    }

    public void setBlackVideoScreen() {
        // Restores the black background that the info listener replaces with transparent once
        // rendering starts.
        this.video.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void stopAd() {
        this.video.stopPlayback();
    }

    public void resetVideoView() {
        this.video = null;
    }

    public void pauseContent() {
        // Records the position before stopping playback.
        this.savedContentPosition = this.video.getCurrentPosition();
        this.video.stopPlayback();
    }

    public boolean isContentPlaying() {
        return this.contentPlaying;
    }

    @Override
    public void resumeAd() {
        this.video.start();
    }

    public void savePosition() {
        this.savedPosition = this.video.getCurrentPosition();
    }

    public void restorePosition() {
        this.video.seekTo(this.savedPosition);
    }

    public ViewGroup getUiContainer() {
        return this.adUiContainer;
    }

    public void destroyUiContainer() {
        // Empties the ad container and drops it, so getUiContainer returns null afterwards. A
        // second call would throw on the null container. The muter then restores the main player's
        // visibility and sound.
        this.adUiContainer.removeAllViews();
        this.adUiContainer = null;
        removeAllViews();
        if (this.muter != null) {
            this.muter.setDivaVisibleAndAudible(true);
        }
    }

    public void setCompletionCallback(PlayerVideoView.CompleteCallback callback) {
        this.video.setCompleteCallback(callback);
    }

    public ContentProgressProvider getContentProgressProvider() {
        return this.mContentProgressProvider;
    }

    private void init() {
        this.mContentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Content progress reads the same video view as ad progress, with the same
                // not-ready rule for a duration of zero or less.
                if (VideoPlayer.this.video.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(VideoPlayer.this.video.getCurrentPosition(), VideoPlayer.this.video.getDuration());
            }
        };
        // Full-size container aligned to parent bottom and top
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.relativeLayout = new RelativeLayout(this.context);
        this.relativeLayout.setLayoutParams(layoutParams);
        this.relativeLayout.bringToFront();
        // Video centered horizontally and in parent
        this.videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.video = new PlayerVideoView(this.context);
        this.video.setBackgroundColor(Color.BLACK);
        this.video.setLayoutParams(this.videoLayoutParams);
        // Puts the video surface in the media-overlay layer, above ordinary media surfaces behind
        // it.
        this.video.setZOrderMediaOverlay(true);
        this.uiContainterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.adUiContainer = new RelativeLayout(this.context);
        this.adUiContainer.setLayoutParams(this.uiContainterParams);
        // The container is added before the video and then brought to the front, so the ad UI is
        // drawn over the video.
        this.relativeLayout.addView(this.adUiContainer);
        this.relativeLayout.addView(this.video);
        this.relativeLayout.bringChildToFront(this.adUiContainer);
        addView(this.relativeLayout);
        // Returns true only for the rendering-start event.
        this.video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                boolean rvalue = false;
                // Video rendering started: drop the black background shortly after
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The black background hides the surface until the first frame arrives.
                    // Switching it to transparent 100 ms after rendering starts lets the video
                    // show through.
                    UiThreadScheduler.instance.schedule(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayer.this.video.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }, 100L, TimeUnit.MILLISECONDS);
                    rvalue = true;
                }
                return rvalue;
            }
        });
    }

    /**
     * Each constructor sets context and muter before init, because init builds all child views
     * from context.
     */
    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, IPlayerMuter muter) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.muter = muter;
        init();
    }

    public VideoPlayer(Context context, AttributeSet attrs, IPlayerMuter muter) {
        super(context, attrs);
        this.context = context;
        this.muter = muter;
        init();
    }

    public VideoPlayer(Context context, IPlayerMuter muter) {
        super(context);
        this.context = context;
        this.muter = muter;
        init();
    }
}

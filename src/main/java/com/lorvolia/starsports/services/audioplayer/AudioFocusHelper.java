/*
 * Connects the platform audio-focus system to a MusicFocusable. requestFocus asks AudioManager for
 * lasting focus on the music stream, registering this object as the listener, and abandonFocus
 * releases that same registration. Focus changes the system reports back are turned into the
 * MusicFocusable's gained and lost callbacks.
 */
package com.lorvolia.starsports.services.audioplayer;

import android.content.Context;
import android.media.AudioManager;

/** Wrapper class for the audio focus APIs. */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;
    MusicFocusable mFocusable;
    public AudioFocusHelper(Context ctx, MusicFocusable focusable) {
            mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            mFocusable = focusable;
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus() {
            // Returns true only when the system answers AUDIOFOCUS_REQUEST_GRANTED; any other
            // reply gives false.
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                    mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus. Returns whether request was successful or not. */
    public boolean abandonFocus() {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
            // let the listener know:
            if (mFocusable == null) return;
            // Permanent and transient loss both send canDuck false, so the listener must stop.
            // Only the can-duck loss allows quiet playback, and any other code is ignored.
            switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                            mFocusable.onGainedAudioFocus();
                            break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            mFocusable.onLostAudioFocus(false);
                            break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            mFocusable.onLostAudioFocus(true);
                            break;
                    default:
                            break;
            }
    }
}

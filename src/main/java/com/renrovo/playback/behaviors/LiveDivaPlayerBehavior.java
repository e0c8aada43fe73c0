/*
 * Drives a live stream's player through its lifecycle callbacks and keeps the playhead inside the
 * stream's time window. Each callback receives the player control and a time resolver that turns
 * positions of type P into long values, so every comparison is done on longs and results are
 * converted back to P. onUpdateTimes rebuilds the context on each time update: it pulls a playhead
 * that lags far behind back to the window start, and ends play once the playhead runs past the
 * end. onSeekCalled clamps seek targets, and suspend and resume pause, end or restart play from
 * the status saved before.
 */
package com.renrovo.playback.behaviors;

import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;

/**
 * Behaviour per lo streaming live
 */
public class LiveDivaPlayerBehavior<P> implements IDivaPlayerBehavior<P> {
	
	/**
	 * Both tolerances are in the units returned by convertPositionToLong: liveTolerance lets the
	 * playhead run slightly past the end before play is ended, and seekTolerance lets it lag
	 * behind the start before a seek is forced.
	 */
	protected static final long liveTolerance = 2000;
	protected static final long seekTolerance = 20000;
	
	/**
	 * Only the value 1 is handled specially, in onUpdateTimes; any other value makes the expected
	 * end follow the current end.
	 */
	int dvrType = 1;
	
	public LiveDivaPlayerBehavior(int dvrType) {
		this.dvrType = dvrType;
	}

	@Override
	public void setDvrType(int dvrType) {
		this.dvrType = dvrType;
	}
	
	@Override
	public void onPlayerReady(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
		player.playLive();
	}

    @Override
    public void onVideoEnded(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
        // nop
    }

    @Override
	public void onPlayerBuried(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
		player.endPlay();
	}

	@Override
	public void onPlayerSuspend(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
		// With background persistence the session is paused so it can be resumed; without it play
		// is ended.
		if (player.askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence)) {
			player.pause();
		} else {
			player.endPlay();
		}
	}
	
    @Override
	public void onPlayerResume(
			IDivaPlayerControl<P> player, 
			DivaPlayerContext<P> oldContext, 
			PlayerStatus oldStatus,
			IDivaPlayerTimeResolver<P> timeResolver,
            boolean wasBuried
		) {
		// Without both a saved status and a saved context there is nothing to restore, so the
		// player is left untouched.
		if (oldStatus != null && oldContext != null) {
            if (wasBuried) {
                if (oldStatus == PlayerStatus.Playing) {
                    player.playAt(oldContext.getCurrentPosition(),true);
                }
                else {
                    player.setStartupPosition(oldContext.getCurrentPosition());
                    player.pause();
                }
            } else {
                // A session that was not buried and was playing restarts at the live edge, not at
                // the saved position.
                if (oldStatus == PlayerStatus.Playing) {
                    player.playLive();
                }
                else {
                    player.setStartupPosition(oldContext.getCurrentPosition());
                    player.pause();
                }
            }
		}
	}
	
	@Override
	public DivaPlayerContext<P> onUpdateTimes(
			IDivaPlayerControl<P> player, 
			DivaPlayerContext<P> context,
			IDivaPlayerTimeResolver<P> timeResolver
		) {
            long start = timeResolver.convertPositionToLong(context.getStartPosition());
            long cur = timeResolver.convertPositionToLong(context.getCurrentPosition());
            long end = timeResolver.convertPositionToLong(context.getEndPosition());
            long originalVideoStart = timeResolver.convertPositionToLong(context.getOriginalVideoStart());
            long expectedEnd = timeResolver.convertPositionToLong(context.getExpectedEnd());
            DivaPlayerContext<P> retval = null;
            
            if (dvrType == 1) {
                // With dvrType 1 the expected end only grows: end 90000 and a previous expected
                // end of 100000 keep 100000.
                expectedEnd = Math.max(end, expectedEnd);
            } else {
                expectedEnd = end;
            }
            
            // With start 100000, a current position of 70000 is below 80000 and is seeked back to
            // the start, while 85000 is within tolerance and stays. A playhead exactly at the
            // original video start is never moved.
            if ((cur < (start - seekTolerance)) && (cur != originalVideoStart)) {
                retval = new DivaPlayerContext<P>(
                        context.getStartPosition(),
                        context.getStartPosition(),
                        context.getEndPosition(),
                        context.getOriginalVideoStart(),
                        timeResolver.convertLongToPosition(expectedEnd)
                        );
                player.seek(context.getStartPosition());
            }
            else if ((cur - liveTolerance) > end && end > start) {
                retval = new DivaPlayerContext<P>(
                        context.getStartPosition(),
                        context.getCurrentPosition(),
                        context.getCurrentPosition(),
                        context.getOriginalVideoStart(),
                        timeResolver.convertLongToPosition(expectedEnd)
                        );
                player.endPlay(true);
            }
            else {
                retval = new DivaPlayerContext<P>(
                        context.getStartPosition(),
                        context.getCurrentPosition(),
                        context.getEndPosition(),
                        context.getOriginalVideoStart(),
                        timeResolver.convertLongToPosition(expectedEnd)
                    );
            }
            return retval;
	}
	
	@Override
	public P onSeekCalled(
			IDivaPlayerControl<P> player,
			P position,
			IDivaPlayerTimeResolver<P> timeResolver
		) {
		DivaPlayerContext<P> context = player.getPlayerContext();
		
		long start = timeResolver.convertPositionToLong(context.getVideoStartPosition());
		long end = timeResolver.convertPositionToLong(context.getVideoEndPosition());
		long cur = timeResolver.convertPositionToLong(position);

		// Clamps to the video's full range, not to the context window: with video start 0 and end
		// 60000, 75000 becomes 60000 and -5 becomes 0. In-range targets come back as the same
		// object.
		return 
			(cur > end ? timeResolver.convertLongToPosition(end) : 
				(cur < start ? timeResolver.convertLongToPosition(start) : position)
			);
	}

    @Override
    public boolean onCanPlay(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
        return true;
    }

}

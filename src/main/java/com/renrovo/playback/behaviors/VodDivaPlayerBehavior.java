/*
 * Drives an on-demand video's player through its lifecycle callbacks, comparing positions as longs
 * obtained from the time resolver. Unlike the live behavior, resume restores the saved position
 * whenever the player was buried or cannot persist in background. Time updates allow no tolerance
 * past the end and end play only while playing, and reaching the video end always ends play.
 */
package com.renrovo.playback.behaviors;

import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;

/**
 * Behaviour per lo streaming On Demand
 */
public class VodDivaPlayerBehavior<P> implements IDivaPlayerBehavior<P>{
	
	/**
	 * Same units as the resolver's long values; used only for the lagging-playhead check in
	 * onUpdateTimes.
	 */
	protected static final long seekTolerance = 20000;
	
	public VodDivaPlayerBehavior() {}

	@Override
	public void setDvrType(int dvrType) {}

	@Override
	public void onPlayerReady(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
		player.play();
	}
	
	@Override
	public void onPlayerBuried(IDivaPlayerControl<P> player,
			IDivaPlayerTimeResolver<P> timeResolver) {
		player.endPlay();
	}
	
	@Override
	public void onPlayerSuspend(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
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
			boolean wasBuried) {		
		if (oldStatus != null && oldContext != null) {
			// If the player was buried or cannot keep its state in background, play is rebuilt
			// from the saved position. Otherwise the player kept its state and only needs play()
			// if it had been playing.
			if (wasBuried || !player.askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence)) {
				if (oldStatus == PlayerStatus.Playing) {
					player.playAt(oldContext.getCurrentPosition(), false);
				}
				else {
					player.setStartupPosition(oldContext.getCurrentPosition());
					// A paused session at position 0 or below gets only the startup position and
					// no pause call.
					if (timeResolver.convertPositionToLong(oldContext.getCurrentPosition()) > 0) {
						player.pause();
					}					
				}
			} else {
				if (oldStatus == PlayerStatus.Playing) {
					player.play();
				}
			}
		}
	}
	
	@Override
	public void onVideoEnded(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timeResolver) {
		player.endPlay(true);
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
        // When neither branch applies, the incoming context object is returned unchanged.
        DivaPlayerContext<P> retval = context;

        // With start 100000, a current position of 70000 is more than 20000 behind and is seeked
        // to the start; a playhead equal to the original video start is left alone.
        if ((cur < (start - seekTolerance)) && (cur != originalVideoStart)) {
            retval = new DivaPlayerContext<P>(
                    context.getStartPosition(),
                    context.getStartPosition(),
                    context.getEndPosition(),
                    context.getOriginalVideoStart(),
                    context.getEndPosition()
                    );
            player.seek(context.getStartPosition());
        }
        else if (cur > end && end > start) {
            retval = new DivaPlayerContext<P>(
                    context.getStartPosition(),
                    context.getEndPosition(),
                    context.getEndPosition(),
                    context.getOriginalVideoStart(),
                    context.getEndPosition()
                    );
            // The context is clamped in any status, but play is ended only while the player
            // reports Playing.
            if (player.getPlayerStatus() == PlayerStatus.Playing) {
                player.endPlay(true);
            }
        }
        return retval;
	}

	@Override
	public P onSeekCalled(IDivaPlayerControl<P> player, P position,
			IDivaPlayerTimeResolver<P> timeResolver) {
		
		DivaPlayerContext<P> context = player.getPlayerContext();
		
		long start = timeResolver.convertPositionToLong(context.getVideoStartPosition());
		long end = timeResolver.convertPositionToLong(context.getVideoEndPosition());
		long cur = timeResolver.convertPositionToLong(position);

		// Clamps the target to the video's start and end positions, returning the input object
		// unchanged when it is already inside.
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

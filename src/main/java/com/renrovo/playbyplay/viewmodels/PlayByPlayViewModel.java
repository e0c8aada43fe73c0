/*
 * Exposes a push collection of PlayByPlay entries to data binding. Every collection event raises
 * an "Items" change and updates the empty-list flag. getItems builds a freshly sorted list and
 * attaches the seek and multicam commands to each entry. Seeking moves the player to an entry's
 * event time, while multicam opening is delegated to the command passed in. After dispose the
 * subscription is gone and getItems returns null.
 */
package com.renrovo.playbyplay.viewmodels;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.common.Iterables;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.pushengine.CollectionEvent;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playbyplay.model.PlayByPlay;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.Instant;

public class PlayByPlayViewModel extends ViewModel {
  
	private String noPlayByPlayCaption;
	private boolean emptyListVisibility = true;
	private IPushCollection<PlayByPlay> collection;
	private IDisposable collectionSubscription;
	private ICommand openMulticam;
	private boolean disposed;
    private final IDivaPlayerControl<Instant> divaPlayer;
    private final Context context;
	private IAnalyticsEventTracker tracker;

	
	public PlayByPlayViewModel(
			IDivaPlayerControl<Instant> divaPlayer,
	       IPushCollection<PlayByPlay> collection,
            IAnalyticsEventTracker tracker,
	       ICommand openMulticam,
			Context context,
			IVocabulary vocabulary) {
		
		this.tracker = tracker;
        this.divaPlayer = divaPlayer;
		this.collection = collection;

        this.context = context;
        Observer<CollectionEvent<PlayByPlay>> cbk = new Observer<CollectionEvent<PlayByPlay>>(){

            @Override
            public void onNext(CollectionEvent<PlayByPlay> value) {
                refreshPlayByPlays();
            }
        };
        // Every collection event, whatever its kind, triggers a full refresh rather than an
        // incremental update.
        collectionSubscription = Observables.from(collection).subscribe(cbk);
		
		// Assigned directly rather than through the setter, so no property change is raised during
		// construction.
		this.emptyListVisibility = (!collection.iterator().hasNext());
		this.openMulticam = openMulticam;
		
		setNoPlayByPlayCaption(vocabulary.getWord("diva_noplaybyplay"));
		
		// A parameter that is not a PlayByPlay cannot execute, and execute ignores it.
		commandMulticam = new ICommand() {
			public boolean canExecute(Object parameter) {
				return parameter instanceof PlayByPlay && canOpenMulticam((PlayByPlay) parameter);
			}
			public void execute(Object parameter) {
				if (parameter instanceof PlayByPlay) {
					doOpenMulticam((PlayByPlay) parameter);
				}
			}
		};
		commandSeek = new ICommand() {
			public boolean canExecute(Object parameter) {
				return parameter instanceof PlayByPlay && canSeekTo((PlayByPlay) parameter);
			}
			public void execute(Object parameter) {
				if (parameter instanceof PlayByPlay) {
					doSeekTo((PlayByPlay) parameter);
				}
			}
		};
	}
	
	private ICommand commandMulticam;
	private ICommand commandSeek;

    
    public boolean canOpenMulticam(PlayByPlay item) {
    	return true;
    }
    public void doOpenMulticam(PlayByPlay item){
        // Delegates only when a command was supplied and it accepts the item.
        if (openMulticam != null && openMulticam.canExecute(item)) {
            openMulticam.execute(item);
        }
    }

    public boolean canSeekTo(PlayByPlay item) {
    	// Null items and entries that are not navigable cannot be seeked to.
    	return item!=null&&item.isNavigable();
	}
    public void doSeekTo(PlayByPlay item){
        if (item != null) {
            divaPlayer.seek(item.getEventTime());
        }
    }
	
	/**
	 * Raising "Items" makes bindings call getItems again; the empty flag is then recomputed from
	 * the live collection.
	 */
	public void setItems()
    {
    	raisePropertyChanged("Items");
        this.setEmptyListVisibility(!collection.iterator().hasNext());
    }

    public List<PlayByPlay> getItems()
    {
        if (collection==null){
            return null;
        }
		// A new list is built on every call, so sorting never reorders the collection itself.
		List<PlayByPlay> ret = Iterables.monoFrom(collection).toList();

        // Sticky entries first, otherwise newest first.
        Collections.sort(ret, new Comparator<PlayByPlay>(){
			@Override
			public int compare(PlayByPlay lhs, PlayByPlay rhs) {
                // Comparing rhs to lhs gives newest first. Sticky entries sort ahead of non-sticky
                // ones, so a sticky entry at time 5 precedes a non-sticky one at 20, and two
                // non-sticky entries at 10 and 20 come out as 20 then 10.
                int ret = rhs.getEventTime().compareTo(lhs.getEventTime());
                if (lhs.isSticky() && rhs.isSticky() || !lhs.isSticky() && !rhs.isSticky()) return ret;
                if (lhs.isSticky() && !rhs.isSticky()) return -1;
                if (rhs.isSticky() && !lhs.isSticky()) return 1;
                return ret;
			}
        });

        // Commands are reattached on every call, so entries that arrived since the last call also
        // get them.
        for (PlayByPlay item : ret) { item.setMulticamCommand(commandMulticam); }
        for (PlayByPlay item : ret) { item.setSeekCommand(commandSeek); }
		return ret;
    }

	@Override
	public void dispose() {
		// The early return keeps a second call from dereferencing the nulled subscription.
		if (disposed)
			return;

		disposed = true;
		
		collectionSubscription.dispose();
		collectionSubscription = null;
		collection = null;
	}

	private void refreshPlayByPlays() {

		// The collection is null only after dispose, and the list then shows as empty.
		if (collection==null) { 
			this.setEmptyListVisibility(true); 
		} else {
			setItems();
		}
		
	}
	
	public String getNoPlayByPlayCaption() {
		return noPlayByPlayCaption;
	}

	private void setNoPlayByPlayCaption(String value) {
		// Compares references, so the first call from the constructor, starting from null, always
		// raises the change.
		if(noPlayByPlayCaption != value)
        {
			noPlayByPlayCaption = value;
			raisePropertyChanged("NoPlayByPlayCaption");
        }
	}

	public boolean getEmptyListVisibility() {
		return emptyListVisibility;
	}

	private void setEmptyListVisibility(boolean value) {
		// Raises the change only when the flag actually flips.
		if(emptyListVisibility != value)
        {
			emptyListVisibility = value;
			raisePropertyChanged("EmptyListVisibility");
        }
	}
}

/*
 * Turns a three-value tap interval (start, center, end) on a timeline into the list of timeline
 * entries shown as thumbnails. Each setValues call pushes the values into a subject, which is
 * combined with the player's start/end changes and throttled. Each result is then mapped to
 * instants, filtered, sorted and trimmed to the entries nearest the center, and passed to setItems
 * on the main scheduler. A named tap action's running state backs Enabled. doEnable starts the
 * action, and a deselect timer cancels it once nothing is being tracked or shown. Each item gets
 * multicam and seek commands, and dispose releases the subscriptions, the timer and the subject.
 */
package com.renrovo.timeline.viewmodels;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.common.Iterables;
import com.renrovo.commons.interactive.ImmediateThreadScheduler;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Predicate;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.commons.reactive.Tuple;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.bootstrap.DefaultTimeValueResolver;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeValueResolver;
import com.renrovo.timeline.models.TimelineTapBarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;

public class ThumbnailsViewModel extends ViewModel {
    private IPushCollection<TimelineTapBarEntry> collection;
    private Resources resources;
    private IDivaPlayerControl<Instant>  divaPlayer;
    private IDivaPlayerTimeValueResolver<Instant>  timeValueResolver;

    private ActionItem tapAction;
    /**
     * Delay in milliseconds between the last interaction and the check in onDeselectTapAsync.
     */
    private int deselectTimeout = 3000;
    /**
     * Handle of the pending deselect timer; replaced each time startDeselectTapAsync runs.
     */
    private IDisposable tapSchedulation;
    private int areaDrawable;
    /**
     * Intrinsic width of the area drawable, or 40 when it reports none or cannot be loaded.
     */
    private int tapAreaWidth;
    /**
     * Value range that the resolver maps onto the player's time range when converting tap values
     * to instants.
     */
    private float minimumValue;
    private float maximumValue;
    /**
     * True between doStartTrackValue and doStopTrackValue; while set, the deselect timer does not
     * cancel the tap action.
     */
    private boolean tracking;
    private List<TimelineTapBarEntry> currentItems;
    /**
     * Overwritten inside the values pipeline before each trim: 5 on tablets or outside full
     * screen, otherwise 3.
     */
    private int maxItems = 3;
    private static final int defaultIntrinsincWidth = 40;
    private ICommand commandMulticam;
    private ICommand openMulticam;
    private ICommand commandSeek;
    private ISubject<Float[]> valuesChanges;
    /**
     * Always holds exactly three entries: index 0 and 2 bound the interval, and index 1 is its
     * center.
     */
    private Float[] values;
    private boolean disposed;

    public ThumbnailsViewModel(Resources resources, IDivaPlayerControl<Instant> divaPlayer, IPushCollection<TimelineTapBarEntry> eventSource, IActionItemStore actionStore, IAnalyticsEventTracker tracker, String tapActionName, int areaDrawable, boolean isTablet, boolean fullScreen, ICommand openMulticam) {
        this.mTracker = tracker;

        values = new Float[]{0f, 0f, 0f};
        valuesChanges = new Subject<>();

        collection = eventSource;
        timeValueResolver = new DefaultTimeValueResolver();
        this.resources = resources;
        this.divaPlayer = divaPlayer;
        this.areaDrawable = areaDrawable;
        this.openMulticam = openMulticam;

        // The store may return null here; without an action, Enabled never changes, doEnable does
        // nothing and isEnabled stays false.
        tapAction = actionStore.get(tapActionName);
        int intrinsicWidth;
        try {
            Drawable visualAreaDrawableDef = this.resources.getDrawable(this.areaDrawable);
            // A drawable with no intrinsic size reports -1, so any non-positive width falls back
            // to the default.
            if (visualAreaDrawableDef.getIntrinsicWidth() > 0)
                intrinsicWidth = visualAreaDrawableDef.getIntrinsicWidth();
            else
                intrinsicWidth = defaultIntrinsincWidth;
        } catch (Resources.NotFoundException  e) {
            // An unknown resource id gets the same default width.
            intrinsicWidth = defaultIntrinsincWidth;
        }
        tapAreaWidth = intrinsicWidth;

        // Only "Running" property changes pass; the mapper then reads the action's current state
        // and raises Enabled.
        if (tapAction != null)
            subscription = Observables.from(tapAction)
                .where(propertyIs("Running"))
                .select(isRunning()) // bool
                .subscribe(new Observer<Boolean>()  {

                    @Override
                    public void onNext(Boolean obj) {
                        setEnabled(obj);
                    }
                });

        // combineLatest pairs the latest values with the latest player start/end pair, so a player
        // range change can recompute items without a new tap.
        valuesChangesSubscription = Observables.<Float[]>from(valuesChanges)
                .combineLatest( Observables.from(divaPlayer)
                                .where(propertyIs("PlayerContext"))
                                .select(startStopFromPlayerContext(divaPlayer))
                                .distinctUntilChanged()
                )
                .where(new Predicate<Tuple.Pair<Float[], Tuple.Pair<Instant, Instant>>>() {
                    // Drops pairs without values; setValues itself never pushes null.
                    @Override
                    public Boolean invoke(Tuple.Pair<Float[], Tuple.Pair<Instant, Instant>> obj) {
                        return obj.getFirstValue() != null;
                    }
                })
                .select(new Func<Tuple.Pair<Float[], Tuple.Pair<Instant, Instant>>, Float[]>() {
                    @Override
                    public Float[] invoke(Tuple.Pair<Float[], Tuple.Pair<Instant, Instant>> obj) {
                        return obj.getFirstValue();
                    }
                })
                .throttle(150, TimeUnit.MILLISECONDS)
                .select(new Func<Float[], List<TimelineTapBarEntry>>() {
                    @Override
                    public List<TimelineTapBarEntry> invoke(Float[] obj) {
                        ThumbnailsViewModel that = ThumbnailsViewModel.this;
                        DivaPlayerContext<Instant> startEnd = that.divaPlayer.getPlayerContext();
                        // Live portion: the player is live and the video end has not passed the
                        // context's end position.
                        final boolean isAtALivePortion =  divaPlayer.isLive() && (startEnd.getVideoEndPosition().getMillis() <= startEnd.getEndPosition().getMillis());
                        // One fraction of the expected span, used as headroom on the right; if the
                        // divider were 10, a span of 600000 ms would add 60000 ms.
                        final long dynamicOffset = (startEnd.getExpectedEnd().getMillis() - startEnd.getStartPosition().getMillis()) / TimelineViewModel.DYNAMIC_RIGHT_DIVIDER_OFFSET;
                        final Instant durationEnd = isAtALivePortion ? startEnd.getExpectedEnd().plus(dynamicOffset) : startEnd.getExpectedEnd();

                        // The interval bounds are resolved against the player start and
                        // durationEnd, so the same tap values select later times while live.
                        List<TimelineTapBarEntry> found =  Iterables.monoFrom(that.collection)
                        .where(isBetween(that.timeValueResolver, that.divaPlayer.getPlayerContext(),durationEnd, that.minimumValue, that.maximumValue, obj))
                        .toList();

                        // Orders the matches by event time, which the trim below preserves.
                        Collections.sort(found, new Comparator<TimelineTapBarEntry>() {
                            @Override
                            public int compare(TimelineTapBarEntry lhs, TimelineTapBarEntry rhs) {
                                return lhs.getEventTime().compareTo(rhs.getEventTime());
                            }
                        });


                        //query by proximity to center
                        final long centerInstantMillis = that.timeValueResolver.getTimeFromValue(obj[1], startEnd.getStartPosition(), durationEnd, that.minimumValue, that.maximumValue).getMillis();
                        if (isTablet || !fullScreen) {
                            ThumbnailsViewModel.this.maxItems = 5;
                        } else {
                            ThumbnailsViewModel.this.maxItems = 3;
                        }
                        // Trim: a copy is sorted by distance from the center instant, and every
                        // entry past the first maxItems is removed from found. With distances 4,
                        // 1, 2, 9, 0 and maxItems 3, the entries at 1, 2 and 0 stay, still in time
                        // order.
                        if (found.size() > ThumbnailsViewModel.this.maxItems) {

                            List<TimelineTapBarEntry> copy = new ArrayList<>(found);
                            Collections.sort(copy, new Comparator<TimelineTapBarEntry>() {
                                @Override
                                public int compare(TimelineTapBarEntry lhs, TimelineTapBarEntry rhs) {
                                    return (int)Math.abs(lhs.getEventTime().getMillis() - centerInstantMillis)  - (int)Math.abs(rhs.getEventTime().getMillis() - centerInstantMillis);
                                }
                            });
                            for (int idx = ThumbnailsViewModel.this.maxItems   ; idx < copy.size() ; idx++)
                                found.remove(copy.get(idx));
                        }

                        return found;
                    }
                })
                .distinctUntilChanged() // Evitiamo di andare in visual se la lista non cambia
                .observeOn(ImmediateThreadScheduler.mainInstance)
                .subscribe(new Observer<List<TimelineTapBarEntry>>()  {

                    // Receives the list on the main scheduler; lists equal to the previous one are
                    // already filtered out.
                    @Override
                    public void onNext(List<TimelineTapBarEntry> obj) {
                        setItems(obj);
                    }
                });

        // Attached to every shown item; parameters that are not timeline entries are rejected by
        // canExecute and ignored by execute.
        commandMulticam = new ICommand() {
            @Override
            public boolean canExecute(Object parameter) {
                if (!(parameter instanceof TimelineTapBarEntry)) return false;
                return canOpenMulticam((TimelineTapBarEntry) parameter);
            }

            @Override
            public void execute(Object parameter) {
                if (parameter instanceof TimelineTapBarEntry)
                    doOpenMulticam((TimelineTapBarEntry) parameter);
            }
        };

        // Same type guard as the multicam command; only navigable entries can be sought.
        commandSeek = new ICommand() {
            @Override
            public boolean canExecute(Object parameter) {
                if (!(parameter instanceof TimelineTapBarEntry)) return false;
                return canSeekTo((TimelineTapBarEntry) parameter);
            }

            @Override
            public void execute(Object parameter) {
                if (parameter instanceof TimelineTapBarEntry)
                    doSeekTo((TimelineTapBarEntry) parameter);
            }
        };

    }

    /**
     * The bounds are resolved once, when the predicate is built, from tapInterval[0] and [2]. Both
     * comparisons are strict, so an entry exactly on either bound is excluded.
     */
    private static Predicate<TimelineTapBarEntry> isBetween(final IDivaPlayerTimeValueResolver<Instant> resolver, final DivaPlayerContext<Instant> divaPlayerCtx, final Instant upperBoundLive, final float minValue, final float maxValue, final Float[] tapInterval) {
        return new Predicate<TimelineTapBarEntry>() {

            private  Instant lowerBound  = resolver.getTimeFromValue(tapInterval[0],divaPlayerCtx.getStartPosition(), upperBoundLive, minValue, maxValue);
            private  Instant upperBound  = resolver.getTimeFromValue(tapInterval[2],divaPlayerCtx.getStartPosition(), upperBoundLive, minValue, maxValue);
            @Override
            public Boolean invoke(TimelineTapBarEntry obj) {
                return obj.getEventTime().isAfter(lowerBound) && obj.getEventTime().isBefore(upperBound);
            }
        };
    }


    /**
     * super.dispose runs on every call, but the teardown below runs only on the first one.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (disposed)
            return ;
        disposed = true;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (tapSchedulation != null) {
            tapSchedulation.dispose();
            tapSchedulation = null;
        }
        if (valuesChangesSubscription != null) {
            valuesChangesSubscription.dispose();
            valuesChangesSubscription = null;
        }
        if (valuesChanges != null) {
            // The subject is disposed last, after the subscription that reads from it.
            valuesChanges.dispose();
            valuesChanges = null;
        }

    }

    public boolean canOpenMulticam(TimelineTapBarEntry item) {
        return true;
    }

    public void doOpenMulticam(TimelineTapBarEntry item) {
        // Delegates to the injected command, then cancels a running tap action so the selection
        // closes after opening.
        if (this.openMulticam != null && this.openMulticam.canExecute(item)) {
            this.openMulticam.execute(item);
            if (tapAction != null && tapAction.isRunning())
                tapAction.cancel();
        }
    }

    public boolean canSeekTo(TimelineTapBarEntry item) {
        return item != null && item.isNavigable();
    }

    /**
     * Seeks to the entry's event time without checking navigability; canSeekTo carries that rule
     * for the command.
     */
    public void doSeekTo(TimelineTapBarEntry item) {
        if (item != null) {
            divaPlayer.seek(item.getEventTime());
            if (tapAction != null && tapAction.isRunning())
                tapAction.cancel();
        }
    }

    public boolean canEnable(Float[] tapInterval) {
        return true;
    }
    /**
     * setValues runs before the action starts, so its own timer restart may be skipped; the
     * explicit call below then ensures the deselect timer runs.
     */
    public void doEnable(Float[] vals) {
        if (tapAction != null) {
            if (vals == null || vals.length != 3)
                vals = new Float[]{0f,0f,0f};

            setValues(vals);
            if (!tapAction.isRunning())
                tapAction.run();
            startDeselectTapAsync();
        }
    }

    private IDisposable subscription;
    private IDisposable valuesChangesSubscription;

    /**
     * The argument is ignored; listeners read the current state through isEnabled.
     */
    private void setEnabled(boolean value) {
        raisePropertyChanged("Enabled");
    }

    private IAnalyticsEventTracker mTracker;

    public boolean canStartTrackValue() {
        return true;
    }
    public void doStartTrackValue() {
        tracking = true;
    }

    public boolean canStopTrackValue() {
        return true;
    }
    /**
     * Restarts the timer so the deselect delay counts from the moment tracking ends.
     */
    public void doStopTrackValue() {
        tracking = false;
        startDeselectTapAsync();
    }

    /**
     * Each item gets both commands before "Items" is raised, so bound views can invoke them at
     * once.
     */
    public void setItems(List<TimelineTapBarEntry> items) {
        this.currentItems = items;
        //Anche se nullo, lo set per ridisegnare la UI
        if (this.currentItems != null) {
            for (TimelineTapBarEntry item : this.currentItems)
                item.setMulticamCommand(commandMulticam);

            for (TimelineTapBarEntry item : this.currentItems)
                item.setSeekCommand(commandSeek);
        }
        this.raisePropertyChanged("Items");
    }
    public List<TimelineTapBarEntry> getItems() {
        return this.currentItems;
    }

    public void setValues(Float[] vals) {
        if (vals == null || vals.length != 3)
            vals = new Float[]{0f,0f,0f};

        // The clone keeps later changes to the caller's array out of the stored values; getValues
        // returns the stored array itself.
        values = vals.clone();
        raisePropertyChanged("Values");

        // Feeds the item pipeline; items update only after the throttle and after the player has
        // supplied a start/end pair.
        valuesChanges.onNext(values);

        if (isEnabled())
            startDeselectTapAsync();
    }

    public Float[] getValues() {
        return values;
    }

    public boolean isEnabled() {
        return tapAction != null && tapAction.isRunning();
    }

    public int getTapAreaWidth() {
        return tapAreaWidth;
    }
    /**
     * Raises the change only when the width actually differs.
     */
    private void setTapAreaWidth(int value) {
        if (tapAreaWidth != value) {
            tapAreaWidth = value;
            raisePropertyChanged("tapAreaWidth");
        }
    }

    public float getMinimumValue() {
        return minimumValue;
    }
    /**
     * Changing the range does not push into the pipeline, so items are recomputed only on the next
     * values or player range change.
     */
    public void setMinimumValue(float value) {
        if (value != minimumValue) {
            minimumValue = value;
            raisePropertyChanged("MinimumValue");
            raisePropertyChanged("Value");
        }
    }

    public Float getMaximumValue() {
        return this.maximumValue;
    }

    public void setMaximumValue(Float value) {
        // The Float argument is unboxed for the comparison.
        if (value != maximumValue) {
            maximumValue = value;
            raisePropertyChanged("MaximumValue");
            raisePropertyChanged("Value");
        }
    }

    /**
     * Cancels any pending timer first, so only the most recent interaction schedules a deselect.
     */
    private void startDeselectTapAsync() {
        if (tapSchedulation != null) {
            tapSchedulation.dispose();
            tapSchedulation = null;
        }

        tapSchedulation = UiThreadScheduler.instance.schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        ThumbnailsViewModel.this.onDeselectTapAsync();
                    }
                }, deselectTimeout, TimeUnit.MILLISECONDS);
    }

    private void onDeselectTapAsync() {
        // Cancels only when the action exists, no drag is in progress, the model is not disposed
        // and no items are shown; otherwise the tap stays until another interaction restarts the
        // timer.
        if (tapAction != null && !tracking && !disposed && (currentItems == null || currentItems.size() <= 0)) {
            tapSchedulation = null;
            tapAction.cancel();
        }
    }

    /**
     * Reference equality is checked first, then null on either side, and only then equals.
     */
    private static Predicate<String> propertyIs(final String string) {
        return new Predicate<String>() {
            @Override
            public Boolean invoke(String obj) {
                if (obj == string)
                    return true;
                if (obj == null || string == null)
                    return false;
                return obj.equals(string);
            }
        };
    }

    /**
     * Ignores the property name and reports the tap action's current running state, or false
     * without an action.
     */
    private Func<String, Boolean> isRunning() {
        return new Func<String, Boolean>() {
            @Override
            public Boolean invoke(String obj) {
                return tapAction == null ? false : tapAction.isRunning();
            }
        };
    }

    /**
     * Emits the context's start and end positions, not the expected end; the pipeline reads the
     * expected end separately.
     */
    private static Func<String, Tuple.Pair<Instant, Instant>> startStopFromPlayerContext(final IDivaPlayerControl<Instant> divaPlayer) {
        return new Func<String, Tuple.Pair<Instant, Instant>>() {
            @Override
            public Tuple.Pair<Instant, Instant> invoke(String obj) {
                DivaPlayerContext<Instant> ctx = divaPlayer.getPlayerContext();
                return new Tuple.Pair<Instant, Instant>(ctx.getStartPosition(), ctx.getEndPosition());
            }
        };
    }
}

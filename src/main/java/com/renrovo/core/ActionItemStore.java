/*
 * Keeps named action items in an insertion-ordered map guarded by a lock, and announces each add,
 * replace and remove as an event on a subject. A push collection is built from a snapshot iterable
 * plus that event stream, and getAll filters it by a regular expression on item names. The
 * injector must call created() before any other method, because the lock, map and subject are only
 * set there.
 */
package com.renrovo.core;

import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.pushengine.CollectionEvent;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Predicate;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.playback.viewmodels.TransformableCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ActionItemStore implements IActionItemStore, IDisposable {
    @IInjector.Inject
    private ILogger logger = NullLogger.instance;

    private Object itemsLock;
    private Map<String, ActionItem> items;
    private Iterable<ActionItem> synchronizedIterator;
    private ISubject<CollectionEvent<ActionItem>> collectionChanges;
    private IPushCollection<ActionItem> itemsCollection;

    public ActionItemStore() {
        // Each iteration copies the values into a new list while holding the lock, so callers walk
        // a snapshot that later puts or removes cannot change.
        synchronizedIterator = new Iterable<ActionItem>() {
            @Override
            public Iterator<ActionItem> iterator() {
                synchronized (itemsLock) {
                    List<ActionItem> iterable = new ArrayList<ActionItem>(items.values());
                    return iterable.iterator();
                }
            }
        };
    }

    @IInjector.InjectCompleted
    protected void created() {
        itemsLock = new Object();
        items = new LinkedHashMap<String, ActionItem>();
        collectionChanges = new Subject<CollectionEvent<ActionItem>>();
        itemsCollection = TransformableCollection.from(synchronizedIterator, collectionChanges);
    }

    @Override
    public void put(ActionItem item) {
        String name = item.getName();
        ActionItem oldItem;

        synchronized (itemsLock) {
            // Removing before putting moves a replaced name to the end of the LinkedHashMap order,
            // whereas a plain put keeps its old position: with a, b stored, putting a again gives
            // b, a.
            oldItem = items.remove(name);
            items.put(name, item);
        }

        // The event is raised after the lock is released, so subscribers can call back into the
        // store.
        if (oldItem == null)
            collectionChanges.onNext(CollectionEvent.add(item));
        else
            collectionChanges.onNext(CollectionEvent.update(oldItem, item));
    }

    @Override
    public ActionItem get(String name) {
        synchronized (itemsLock) {
            return items.get(name);
        }
    }

    @Override
    public ActionItem remove(String name) {
        ActionItem removed;
        synchronized (itemsLock) {
            removed = items.remove(name);
        }

        if (removed != null)
            collectionChanges.onNext(CollectionEvent.remove(removed));

        return removed;
    }

    @Override
    public void execute(String name) {
        ActionItem toexecute;
        synchronized (itemsLock) {
            // The action runs outside the lock, so it can use the store itself while running.
            toexecute = items.get(name);
        }
        if (toexecute != null)
            toexecute.run();
    }

    @Override
    public IPushCollection<ActionItem> getAll(String pattern) {
        // The whole name must match, so pattern "play" skips "playback" while "play.*" keeps it.
        return TransformableCollection.from(itemsCollection).where(actionItemMatchesPatternName(createPattern(pattern)));
    }

    @Override
    public void dispose() {
        items.clear();
        collectionChanges.dispose();
        itemsCollection.dispose();
    }

    private Pattern createPattern(String pattern) {
        return Pattern.compile(pattern);
    }

    private static Predicate<ActionItem> actionItemMatchesPatternName(final Pattern pattern) {
        return new Predicate<ActionItem>() {
            @Override
            public Boolean invoke(ActionItem obj) {
                // Null entries are excluded from the filtered view rather than passed to the
                // matcher.
                return obj != null && pattern.matcher(obj.getName()).matches();
            }
        };
    }
}

/*
 * Tests the store that holds action items by name. A name matches a pattern only when the whole
 * name matches. Putting an item under an existing name replaces the old one and moves it to the
 * end of the order. The store keeps an observable of add, update and remove events for each
 * pattern. execute runs only the item currently stored under a name.
 */
package com.renrovo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renrovo.commons.ioc.Injector;
import com.renrovo.commons.pushengine.CollectionEvent;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.interfaces.IActionItemStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** ActionItemStore: items by name in order, execute by name, change events filtered by pattern. */
public class ActionItemStoreTest {

    /**
     * Counting calls to run shows which of two items with the same name was executed.
     */
    static class Item extends ActionItem {
        int runs;

        Item(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            runs++;
        }

        @Override
        public void cancel() {
        }
    }

    private static List<String> names(Iterable<ActionItem> items) {
        List<String> names = new ArrayList<String>();
        for (ActionItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void putGetExecuteAndTheEventsOfAPattern() {
        Injector injector = new Injector();
        // Binding the store as a singleton makes the injector hand back a store with its
        // dependencies set up.
        injector.bind(IActionItemStore.class).to(ActionItemStore.class).asSingleton();
        IActionItemStore store = injector.getInstance(IActionItemStore.class);

        final List<String> events = new ArrayList<String>();
        // The subscription is made before any put, so every event for a matching name is recorded.
        store.getAll("leftmenu\\..*").subscribe(new Observer<CollectionEvent<ActionItem>>() {
            @Override
            public void onNext(CollectionEvent<ActionItem> event) {
                events.add(event.type + " " + event.item.getName());
            }
        });

        Item menu = new Item("leftmenu.playbyplay");
        store.put(menu);
        store.put(new Item("timeline.spoiler"));
        store.put(new Item("leftmenu.videolist.0"));
        Item again = new Item("leftmenu.playbyplay");
        // Putting an item under an existing name replaces the first item.
        store.put(again);

        // A replaced name moves to the end; the pattern matches whole names only.
        assertEquals("[timeline.spoiler, leftmenu.videolist.0, leftmenu.playbyplay]", names(store.getAll(".*")).toString());
        assertEquals("[leftmenu.videolist.0, leftmenu.playbyplay]", names(store.getAll("leftmenu\\..*")).toString());
        assertEquals("[]", names(store.getAll("leftmenu")).toString());
        assertSame(again, store.get("leftmenu.playbyplay"));

        store.execute("leftmenu.playbyplay");
        // An unknown name does nothing and throws nothing.
        store.execute("nothing");
        assertEquals(0, menu.runs);
        assertEquals(1, again.runs);

        assertSame(again, store.remove("leftmenu.playbyplay"));
        // A second remove of the same name returns null.
        assertNull(store.remove("leftmenu.playbyplay"));
        assertNull(store.get("leftmenu.playbyplay"));
        // timeline.spoiler raises no event because it does not match the pattern. The replacement
        // shows up as Update, and the remove that returned null adds no event.
        assertEquals("[Add leftmenu.playbyplay, Add leftmenu.videolist.0, Update leftmenu.playbyplay, Remove leftmenu.playbyplay]",
                events.toString());
    }
}

/*
 * Tests LifeCycleManager through an injector that provides the activity, a path composer and a
 * Diva config. The config's modal flag decides whether close ends the host activity itself. Every
 * state change is passed to every listener in the order they were added. On a non-modal close, the
 * state moves to ExitFromDiva and the activity finishes with RESULT_OK and the path entries in its
 * result. A modal close passes its result code to the activity and notifies no listener.
 */
package com.renrovo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renrovo.commons.ioc.Injector;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathComposer;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** LifeCycleManager: state changes reach every listener; close returns the path entries. */
@RunWith(RobolectricTestRunner.class)
public class LifeCycleManagerTest {

    /**
     * Two listeners, a and b, record each change, so the test can check that both are told and in
     * which order.
     */
    private static ILifeCycleManager manager(Activity activity, boolean modal, final List<String> changes) {
        Injector injector = new Injector();
        injector.bind(Activity.class).to(activity).asSingleton();
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
        // The seventh constructor argument is the modal flag under test; the other values only
        // complete the config.
        injector.bind(ModuleDivaConfig.class).to(new ModuleDivaConfig(new Subject<Boolean>(), "timeline.spoiler",
                0, 0, 0, 0, modal, false, false, false, null, new Configuration())).asSingleton();
        injector.bind(ILifeCycleManager.class).to(LifeCycleManager.class).asSingleton();
        // The path entry is set before the manager is created; close later returns it in the
        // result intent.
        injector.getInstance(IPathComposer.class).setEntry("p.Device", "Smartphone");
        ILifeCycleManager manager = injector.getInstance(ILifeCycleManager.class);
        for (final String name : new String[] {"a", "b"}) {
            manager.addListener(new ILifeCycleManager.ILifeCycleListener() {
                @Override
                public void onStatuChanged(ILifeCycleManager.State oldStatus, ILifeCycleManager.State newStatus) {
                    changes.add(name + ":" + oldStatus + ">" + newStatus);
                }
            });
        }
        return manager;
    }

    @Test
    public void stateChangesReachListenersAndCloseEndsThePlayer() {
        List<String> changes = new ArrayList<String>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ILifeCycleManager manager = manager(activity, false, changes);
        manager.setCurrentState(ILifeCycleManager.State.Created);
        manager.setCurrentState(ILifeCycleManager.State.Foreground);
        manager.close();
        // Each change reaches a before b, matching the order in which they were added. Closing
        // counts as a change from Foreground to ExitFromDiva.
        assertEquals("[a:None>Created, b:None>Created, a:Created>Foreground, b:Created>Foreground, "
                + "a:Foreground>ExitFromDiva, b:Foreground>ExitFromDiva]", changes.toString());
        assertEquals(ILifeCycleManager.State.ExitFromDiva, manager.getCurrentState());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The entry set as p.Device comes back under the extra key p.device.
        assertEquals("Smartphone", shadowOf(activity).getResultIntent().getStringExtra("p.device"));

        // A modal player leaves the exit to its host.
        changes.clear();
        Activity modal = Robolectric.buildActivity(Activity.class).setup().get();
        // The modal close with result code 5004 and an empty bundle notifies no listener, yet
        // still sets that result code on the activity.
        manager(modal, true, changes).close(5004, new android.os.Bundle());
        assertEquals("[]", changes.toString());
        assertEquals(5004, shadowOf(modal).getResultCode());
    }
}

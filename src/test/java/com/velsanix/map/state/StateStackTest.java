/*
 * Drives the map state stack with three registered states that always let a pop continue. Pushes,
 * exits, handled commands and callbacks all go into one log. Tests cover popping with and without
 * callbacks, popping to a named state, back commands with their reported counts, commands sent
 * through handleCommand, one-shot and kept callbacks, and the view controller cache. Some results
 * appear only after posted main-looper work, so tests idle the looper before reading them.
 */
package com.velsanix.map.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velsanix.map.fragment.DXWebViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.testing.MapHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateStackTest {
    /**
     * One log for every event in order; push() clears it after setting up.
     */
    private final List<String> log = new ArrayList<>();
    private final MapStateStack stack = new MapStateStack();

    /** A state as an app writes one: it lets each pop go on. */
    class State extends MapState {
        State(String name) {
            stateName = name;
        }

        @Override
        public void onPush(DXCommandArgument cmd) {
            log.add("push " + stateName);
        }

        @Override
        public void onExit() {
            log.add("exit " + stateName);
        }

        @Override
        public void handleCommand(DXCommandArgument cmd) {
            log.add(cmd.funcName);
            // Logs the function name, then lets the base class handle the command.
            super.handleCommand(cmd);
        }

        @Override
        public void onBeforeBackForced(boolean forced, DXCallbackListener handler) {
            // Answers at once with null, so the stack continues with each pop without waiting.
            handler.run(null);
        }
    }

    private DXCallbackListener heard(final String name) {
        return new DXCallbackListener() {
            @Override
            public void run(DXCommandArgument args) {
                // Logs the bundle values, e.g. "back [3]"; a null argument logs only the name.
                log.add(name + (args == null ? "" : " " + args.bundle.values()));
            }
        };
    }

    private void push(String... names) {
        for (String name : names) {
            stack.pushState(name);
        }
        // Drops the push lines so tests see only what follows.
        log.clear();
    }

    private String top() {
        // E.g. "A1" means A on top with one state on the stack.
        return stack.getCurrentState().stateName + stack.getStackSize();
    }

    @Before
    public void setUp() {
        MapHarness h = new MapHarness();
        // The stack gets the activity and map fragment of a started map.
        stack.setActivity(h.activity);
        stack.setMapFragment(h.fragment);
        for (String name : List.of("A", "B", "C")) {
            State state = new State(name);
            stack.putState(name, state);
            // Registered and attached in setUp, before any push.
            state.attach(stack);
        }
    }

    @Test
    public void popsWaitForTheStateTheLastAnswersExitAppAndTheCacheClears() {
        // An unregistered name pushes nothing and returns null.
        assertNull(stack.pushState("none"));
        push("A", "B", "C");
        stack.popState();
        // C and B exit, then the callback runs, all without idling.
        stack.popStateWithCallback(false, heard("popped"));
        assertEquals(List.of("exit C", "exit B", "popped"), log);
        stack.popState();
        DXWebViewController page = new DXWebViewController();
        stack.getViewControllerCache().putFragment("page", page);
        // Popping the last state logs A's exit but keeps A at size 1; after idling the callback
        // hears 0 and onExitApp, and the cache is emptied.
        stack.popStateWithCallback(false, heard("last"));
        MapHarness.idle();
        assertEquals("A1", top());
        assertEquals(List.of("exit C", "exit B", "popped", "exit A", "last [0, onExitApp]"), log);
        assertNull(stack.getViewControllerCache().getFragment("page"));

        ViewControllerCache cache = stack.getViewControllerCache();
        ViewControllerFactory<DXWebViewController> factory = new ViewControllerFactory<>();
        assertTrue(cache.registerFactory("web", factory));
        // A second factory under the same key is refused and the first one kept.
        assertFalse(cache.registerFactory("web", new ViewControllerFactory<>()));
        assertSame(factory, cache.getFactory("web"));
        page.keepAlive = true;
        cache.putFragment("kept", page);
        cache.putFragment("gone", new DXWebViewController());
        // With true only controllers marked keepAlive stay; with false all go.
        cache.clearFromLayout(true);
        assertSame(page, cache.getFragment("kept"));
        assertNull(cache.getFragment("gone"));
        cache.clearFromLayout(false);
        assertNull(cache.getFragment("kept"));
    }

    @Test
    public void popToAStateUnwindsToItOrToTheBottom() {
        push("A", "B", "C");
        // Pops C and B, leaving A alone.
        stack.popToState("A");
        assertEquals("A1", top());
        push("B", "C");
        stack.popToStateWithCallback("B", heard("there"));
        // popStateRestoring exits B and pushes it again, then calls back, so the stack stays at
        // B2.
        stack.popStateRestoring(heard("restored"));
        assertEquals(List.of("exit C", "there", "exit B", "push B", "restored"), log);
        assertEquals("B2", top());
        MapHarness.idle();
        // A name not on the stack pops to the bottom; after one task the looper is idle, so
        // popping stops at A.
        stack.popToState("none");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.runOneTask();
        assertTrue(looper.isIdle());
        stack.popToStateWithCallback("none", heard("never"));
        looper.runOneTask();
        assertTrue(looper.isIdle()); // stops at the bottom too
        assertEquals("A1", top());
        // The last event is A's exit from the final pop.
        assertEquals("exit A", log.get(log.size() - 1));
    }

    @Test
    public void goBackReportsPageCountAndCommandsDriveTheStack() {
        // Logs each count goBack reports to the size listener.
        stack.setSizeListener(n -> log.add("size " + n));
        // On an empty stack goBack reports 0.
        stack.goBack(); // nothing to pop yet
        assertEquals(List.of("size 0"), log);
        push("A", "B", "C");
        stack.goBackWithCallback(heard("back"));
        MapHarness.idle();
        // C then B exit; the callbacks hear 3 and 1, and the last goBack, with only A left, exits
        // nothing and reports 1.
        stack.goBackForced(true, heard("forced"));
        MapHarness.idle();
        stack.goBack();
        assertEquals(List.of("exit C", "back [3]", "exit B", "forced [1]", "size 1"), log);

        push("B", "C");
        // Commands reach the stack by name; goBackToState pops down to the state named in "state".
        stack.handleCommand(DXCommandArgument.createWithFuncName("goBackToState").setParam("state", "A"));
        assertEquals("A1", top());
        push("B");
        // The callback travels as a parameter; the top state logs the command, then B exits and
        // the callback hears 1.
        stack.handleCommand(DXCommandArgument.createWithFuncName("goBack").setParam("forceGoBack", true)
                .setParam("callback", heard("cmd")));
        MapHarness.idle();
        assertEquals(List.of("goBack", "exit B", "cmd [1]"), log.subList(log.size() - 3, log.size()));

        // Both callbacks are registered by name on A, the current state.
        stack.getCurrentState().registerCallback("once", heard("once"));
        stack.getCurrentState().registerCallback("kept", heard("kept"));
        for (int i = 0; i < 2; i++) {
            stack.pushState("A");
            stack.handleCommand(DXCommandArgument.createWithCallback("once"));
            stack.pushState("A");
            // keepCallback "true" keeps the callback after it runs, so over two rounds "kept" is
            // heard twice and "once" only once.
            stack.handleCommand(DXCommandArgument.createWithCallback("kept").setParam("keepCallback", "true"));
            MapHarness.idle();
        }
        // The log must end with values ending in onNavigationFinished.
        stack.notifyNavigationFinished();
        String all = log.toString();
        // Counts occurrences by splitting on each logged prefix.
        assertEquals(1, all.split("once \\[").length - 1);
        assertEquals(2, all.split("kept \\[").length - 1);
        assertTrue(all.endsWith("onNavigationFinished]"));
    }
}

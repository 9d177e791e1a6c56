/*
 * Tests the page stack of DXMapViewFragment under Robolectric. Pages built by registered factories
 * are pushed over a splash fragment and shown, hidden or popped by fragment transactions that take
 * effect only when the main looper runs. Pushes between beginUpdateTransaction and
 * endUpdateTransaction commit together with one listener notice. goBack pops pages, keeps
 * keep-alive pages added but hidden, and hands a pageCount to its callback; the nested Page
 * records each page that is entered.
 */
package com.velsanix.map.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.velsanix.map.core.ViewControllerFactory;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.testing.MapHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StackPageTest {
    /** A page an app's factory builds. */
    public static class Page extends DXBaseViewController {
        /**
         * Static, so it is shared by all pages and kept across tests; the test that reads it
         * clears it first.
         */
        static final List<Page> entered = new ArrayList<>();

        public Page() {
            pageName = "list";
        }

        @Override
        public void onEnter() {
            entered.add(this);
        }
    }

    private final Fragment splash = new Fragment();
    /**
     * heard gets each fragment the map view fragment listener reports; counts gets the pageCount
     * value of each goBack callback.
     */
    private final List<Fragment> heard = new ArrayList<>();
    private final List<Object> counts = new ArrayList<>();
    private DXMapViewFragment f;

    @Before
    public void setUp() {
        // The splash is set on a throwaway fragment yet found on the harness fragment, so the
        // setting is not held per instance; tearDown sets it back to null so it does not reach
        // other tests.
        new DXMapViewFragment().setSplashFragment(splash);
        f = new MapHarness().fragment;
        f.getMap();
        f.getViewControllerFactoryManager().registerFactory("list", new ViewControllerFactory<>(Page.class));
        f.setMapViewFragmentListener(heard::add);
    }

    @After
    public void tearDown() {
        f.setSplashFragment(null);
    }

    private Page open() {
        // Fragment transactions run only when the main looper does, so open drains it before the
        // page is checked.
        Page page = (Page) f.activeViewControl("list", null);
        MapHarness.idle();
        return page;
    }

    private DXCallbackListener count() {
        return new DXCallbackListener() {
            @Override
            public void run(DXCommandArgument args) {
                // pageCount is kept as the raw param object; the tests compare it with Integer
                // values.
                counts.add(args.getParam("pageCount"));
            }
        };
    }

    @Test
    public void factoryPagesGoOverTheSplashAndABatchIsOneNotice() {
        assertSame(splash, f.findFragmentByType("SplashView"));
        // Hiding is committed only on the looper, hence the idle before the check.
        f.hideSplashFragment();
        MapHarness.idle();
        assertTrue(splash.isHidden());
        // A factory made without a page class, like a name with no factory at all, makes
        // activeViewControl return null.
        f.getViewControllerFactoryManager().registerFactory("broken", new ViewControllerFactory<Page>());
        assertNull(f.activeViewControl("none", null));
        assertNull(f.activeViewControl("broken", null));

        Page first = open();
        assertSame(first, f.findFragmentByType("list"));
        assertFalse(first.isHidden());

        // Inside the transaction pushes are held: even after the looper is drained, second is not
        // added until endUpdateTransaction.
        f.beginUpdateTransaction();
        Page second = (Page) f.activeViewControl("list", null);
        Page third = (Page) f.activeViewControl("list", null);
        MapHarness.idle();
        assertFalse(second.isAdded());
        f.endUpdateTransaction();
        MapHarness.idle();
        // After the batch, second is added but hidden under third, and the listener heard only
        // first and third: one notice for the whole batch, naming its top page.
        assertTrue(second.isAdded() && second.isHidden() && first.isHidden());
        assertFalse(third.isHidden());
        assertEquals(List.of(first, third), heard);
    }

    @Test
    public void goBackPopsAtOnceAndSparesAKeepAlivePage() {
        Page.entered.clear();
        Page kept = open();
        kept.keepAlive = true;
        Page top = open();
        top.silent = true;
        // Passing true pops top at once even though it is silent. Only this pop records an entry:
        // opening the pages did not call onEnter, so entered holds kept exactly once.
        f.goBack(true, false, count());
        MapHarness.idle();
        assertFalse(top.isAdded() || kept.isHidden());
        assertEquals(List.of(kept), Page.entered); // the page now shown is entered
        // Popping the keep-alive page leaves it added but hidden and shows the splash again; the
        // two pops reported pageCount 2, then 1.
        f.goBack(false, false, count());
        MapHarness.idle();
        assertTrue(kept.isAdded() && kept.isHidden());
        assertFalse(splash.isHidden());
        assertEquals(List.of(2, 1), counts);
    }

    @Test
    public void aPoppedKeptPageIsHiddenAndShownAgain() {
        // The splash is cleared before a second harness fragment is made, so that fragment starts
        // without one; the factory must be registered again on it.
        f.setSplashFragment(null);
        f = new MapHarness().fragment; // no splash: the kept page is the only page
        f.getMap();
        f.getViewControllerFactoryManager().registerFactory("list", new ViewControllerFactory<>(Page.class));
        Page kept = open();
        kept.keepAlive = true;
        // Popping the only page, which is keep-alive, hides it instead of removing it; this pop
        // reports pageCount 0.
        f.goBack(true, false, count());
        MapHarness.idle();
        assertTrue(kept.isAdded() && kept.isHidden());

        Page detail = open();
        // presentViewController brings the hidden kept page back over detail, which becomes
        // hidden.
        f.presentViewController(kept); // over another page, then shown again after a pop
        MapHarness.idle();
        assertTrue(detail.isHidden());
        f.goBack(true, false, count());
        // The pop and the present run back to back before the looper is drained, and after idle
        // kept is visible, so the later present wins.
        f.presentViewController(kept);
        MapHarness.idle();
        assertFalse(kept.isHidden());
        f.goBack(true, false, count());
        MapHarness.idle();
        assertTrue(kept.isHidden());
        assertFalse(detail.isHidden());
        // 0 from popping kept when it was the only page, then 1 for each pop that had detail
        // below.
        assertEquals(List.of(0, 1, 1), counts);
    }
}

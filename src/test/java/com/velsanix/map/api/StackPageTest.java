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
    /** A page built by the factory; it keeps the back listener the stack hands it, as a real page does. */
    public static class Page extends DXBaseViewController {
        DXCallbackListener back;

        public Page() {
            pageName = "list";
        }

        @Override
        public void setCallbackListener(DXCallbackListener listener) {
            back = listener;
        }
    }

    private final Fragment splash = new Fragment();
    private final List<Fragment> heard = new ArrayList<>();
    private final List<Object> counts = new ArrayList<>();
    private DXMapViewFragment f;

    @Before
    public void setUp() {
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
        Page page = (Page) f.activeViewControl("list", null);
        MapHarness.idle();
        return page;
    }

    private DXCallbackListener count() {
        return new DXCallbackListener() {
            @Override
            public void run(DXCommandArgument args) {
                counts.add(args.getParam("pageCount"));
            }
        };
    }

    @Test
    public void factoryPagesGoOverTheSplashAndABatchIsOneNotice() {
        assertSame(splash, f.findFragmentByType("SplashView"));
        f.getViewControllerFactoryManager().registerFactory("broken", new ViewControllerFactory<Page>());
        assertNull(f.activeViewControl("none", null));
        assertNull(f.activeViewControl("broken", null));
        assertTrue(heard.isEmpty());

        Page first = open();
        assertSame(first, f.findFragmentByType("list"));
        assertTrue(splash.isHidden());
        assertFalse(first.isHidden());
        f.hideSplashFragment();

        f.beginUpdateTransaction();
        Page second = (Page) f.activeViewControl("list", null);
        Page third = (Page) f.activeViewControl("list", null);
        MapHarness.idle();
        assertFalse(second.isAdded());
        f.endUpdateTransaction();
        MapHarness.idle();
        assertTrue(second.isAdded() && second.isHidden() && first.isHidden());
        assertFalse(third.isHidden());
        assertEquals(List.of(first, third), heard);
    }

    @Test
    public void goBackPopsNowOrWhenASilentPageAnswers() {
        Page first = open();
        Page second = open();
        second.silent = true;
        f.goBack(false, false, count());
        assertEquals(3, f.getChildFragmentManager().getFragments().size());
        second.back.run(null);
        MapHarness.idle();
        assertNull(second.getFragmentManager());
        assertFalse(first.isHidden());

        Page third = open();
        third.silent = true;
        f.goBack(true, false, count());
        f.goBack(false, false, count());
        MapHarness.idle();
        assertFalse(splash.isHidden());
        assertEquals(List.of(3, 2, 1), counts);
    }

    @Test
    public void forcePopKeepsAKeepAlivePageAndTheCacheKeepsWhatItIsGiven() {
        Page kept = open();
        kept.keepAlive = true;
        Page top = open();
        assertSame(kept, f.forcePopViewController());
        MapHarness.idle();
        assertNull(top.getFragmentManager());
        assertFalse(kept.isHidden());
        assertSame(splash, f.forcePopViewController());
        MapHarness.idle();
        assertTrue(kept.isAdded() && kept.isHidden());

        f.setCachedViewController("k", kept);
        assertSame(kept, f.getCachedViewController("k"));
        assertSame(kept, f.removeCachedViewController("k"));
        assertNull(f.getCachedViewController("k"));
    }
}

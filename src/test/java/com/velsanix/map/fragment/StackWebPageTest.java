/*
 * Tests a web page in the page stack: the first command passed to activeViewControl becomes the
 * URL the WebView loads, and once the page reports ready later commands go through the JS bridge
 * as messages, while messages and callbacks from the page reach the app's invoke delegate. It also
 * checks that a remade view loads again on its next command, that a silent page pops only after it
 * answers goBackCallback, and how keepAlive spares a page from release, pause and cache clearing.
 * MapHarness plays the page side: it marks pages ready, posts or runs bridge calls and reads sent
 * messages.
 */
package com.velsanix.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velsanix.foundation.utils.ParamCodec;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.container.FragmentCache;
import com.velsanix.map.core.ViewControllerFactory;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.map.interfaces.DXWebMapViewParams;
import com.velsanix.testing.MapHarness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StackWebPageTest {
    public static class WebPage extends DXWebViewController {
        public WebPage() {
            pageName = "web";
            baseUrl = "page/web.html";
            // The loading view covers the page until it reports ready, as the first test checks.
            showLoadingView = true;
        }
    }

    private final List<DXCommandArgument> got = new ArrayList<>();
    /**
     * The command the page is opened with; its floor param ends up in the load URL.
     */
    private final DXCommandArgument first = DXCommandArgument.createWithFuncName("showList").setParam("floor", "F2");
    private DXMapViewFragment f;
    private WebPage page;
    private WebView web;

    /** Opens the page as an app does; the app's delegate answers goBackCallback. */
    @Before
    public void setUp() {
        f = new MapHarness().fragment;
        f.getMap();
        f.getViewControllerFactoryManager().registerFactory("web", new ViewControllerFactory<>(WebPage.class));
        page = (WebPage) f.activeViewControl("web", first);
        // The delegate records every command and hands goBackCallback back through
        // dispatchCallback; the silent goBack test relies on that to pop the page.
        page.setInvokeDelegate(new DXCommandInvokeDelegate() {
            @Override
            public void onReceiveCommand(DXCommandArgument arg) {
                got.add(arg);
                if ("goBackCallback".equals(arg.getParam("callbackName"))) {
                    page.dispatchCallback(arg);
                }
            }

            @Override
            public List<DXCommandArgument> getCommandQueue() {
                return null;
            }
        });
        MapHarness.idle();
        // The WebView exists only after idle has committed the fragment and built its view.
        web = MapHarness.findWebView(page.getView());
    }

    private JSONObject last() {
        List<JSONObject> messages = MapHarness.messages(web);
        // Throws if nothing has been sent to the page yet.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void firstCommandLoadsThePageAndLaterOnesGoThroughTheBridge() throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is exactly what DXWebMapViewParams builds from baseUrl and the first
        // command.
        assertEquals(DXWebMapViewParams.getInstance().getBaseUrlFromCmd("page/web.html", first), url);
        assertTrue(url, url.contains("floor=F2"));
        assertNotNull(page.loadingView.getParent());
        MapHarness.pageReady(web);
        // Marking the page ready takes the loading view off the screen.
        assertNull(page.loadingView.getParent());

        // Once ready, a command goes out as a bridge message: method is the function name, each
        // param becomes a field, and view holds the page's pageName.
        page.enqueueArgument(DXCommandArgument.createWithFuncName("showPoi").setParam("poiId", "p1"));
        assertEquals("showPoi", last().getString("method"));
        assertEquals("p1", last().getString("poiId"));
        assertEquals("web", last().getString("view"));

        // Page-side openPage and invokeCallback reach the delegate in order after the
        // pageInitFinished notice from pageReady; the callback payload is sent encoded by
        // ParamCodec and arrives decoded, its keys beside callbackName.
        MapHarness.post(web, "openPage", "{\"id\":\"7\"}");
        MapHarness.exec(web, "JSBridge", "invokeCallback", "cb", "pickCallback", ParamCodec.encode("{\"poi\":\"p2\"}"));
        assertEquals("pageInitFinished", got.get(0).funcName);
        assertEquals("7", got.get(1).getParam("id"));
        assertEquals("pickCallback", got.get(2).getParam("callbackName"));
        assertEquals("p2", got.get(2).getParam("poi"));
    }

    @Test
    public void aPageWhoseViewIsMadeAgainLoadsOnTheNextCommand() {
        MapHarness.pageReady(web);
        // Detaching and attaching remakes the view; the new WebView has nothing loaded, so the
        // next command loads a URL carrying method=again instead of sending a bridge message.
        f.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        f.getChildFragmentManager().beginTransaction().attach(page).commitNow();
        page.enqueueArgument(DXCommandArgument.createWithFuncName("again"));
        assertTrue(shadowOf(MapHarness.findWebView(page.getView())).getLastLoadedUrl().contains("method=again"));
    }

    @Test
    public void aSilentPageIsAskedToGoBackAndPopsWhenItAnswers() throws Exception {
        MapHarness.pageReady(web);
        page.silent = true;
        final List<Object> counts = new ArrayList<>();
        DXCallbackListener count = new DXCallbackListener() {
            @Override
            public void run(DXCommandArgument args) {
                counts.add(args.getParam("pageCount"));
            }
        };
        // With true as second argument the goBack message carries isSilent "true"; with false it
        // is bare. Neither pops the page nor calls the listener.
        f.goBack(false, true, count);
        assertEquals("true", last().getString("isSilent"));
        f.goBack(false, false, count);
        assertEquals("{\"method\":\"goBack\"}", last().toString());
        assertTrue(counts.isEmpty() && page.isAdded());

        // Once the page answers goBackCallback it is popped and released straight away, with no
        // idle, and the listener gets pageCount 1.
        MapHarness.exec(web, "JSBridge", "invokeCallback", "cb", "goBackCallback", ParamCodec.encode("{}"));
        assertEquals(List.of(1), counts);
        assertTrue(page.released && !page.isAdded());
    }

    @Test
    public void releaseSuspendAndPauseSpareAKeepAlivePage() {
        MapHarness.pageReady(web);
        WebPage other = new WebPage();
        // With keepAlive set, clearing the cached batch and the factory cache and releasing and
        // pausing the WebView all leave the page: its cache entry stays and its URL is still the
        // showList one, while the other entry is dropped.
        page.keepAlive = true;
        f.setCachedViewController("web", page);
        f.setCachedViewController("other", other);
        f.clearCachedViewControllerBatch();
        f.clearFactoryCache(true);
        page.releaseWebView(true);
        page.pauseWebView();
        assertNull(f.getCachedViewController("other"));
        assertSame(page, f.getCachedViewController("web"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("method=showList") && page.loading);

        page.keepAlive = false;
        // Without keepAlive, pauseWebView loads about:blank, and the next command loads the page
        // URL again with method=again.
        page.pauseWebView();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        page.enqueueArgument(DXCommandArgument.createWithFuncName("again"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("method=again"));

        FragmentCache cache = new FragmentCache();
        cache.putFragment("web", page);
        // A FragmentCache released with false drops its entry, and the page's view no longer holds
        // a WebView.
        cache.releaseFragments(false);
        assertNull(cache.getFragment("web"));
        assertNull(MapHarness.findWebView(page.getView()));

        // With keepAlive off, clearFactoryCache(false) drops the page from the cache, and after
        // idle it is no longer added.
        f.clearFactoryCache(false);
        MapHarness.idle();
        assertNull(f.getCachedViewController("web"));
        assertTrue(!page.isAdded());
    }
}

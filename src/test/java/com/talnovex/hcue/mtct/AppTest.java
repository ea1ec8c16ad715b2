/*
 * Starts the two activities under Robolectric and checks the app's behaviour from outside. Page
 * names each pager page with its hosting activity, position, fragment class, start address and
 * logo. Screen starts an activity and finds that page's views. Most tests loop over every page or
 * over the pages with client rules, passing the page name into the assertion messages. The WebView
 * clients are taken from the WebView's shadow and called directly with RecordingWebView or
 * hand-built requests, so no network is reached. Online and offline states are set on the shadow
 * ConnectivityManager.
 */
package com.talnovex.hcue.mtct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ccioe.cekj.mxht.R;
import com.talnovex.hcue.mtct.ui.xiaomib.canghua.FragmentCangHuaHome;
import com.talnovex.hcue.mtct.ui.xiaomib.canghua.MainCangHuaActivity;
import com.talnovex.hcue.mtct.ui.xiaomib.ciqiong.FragmentCiChongHome;
import com.talnovex.hcue.mtct.ui.xiaomib.shitoujiqiren.FragmentShiTou;
import com.talnovex.hcue.mtct.ui.xiaomib.shitoujiqiren.MainShiTouActivity;
import com.talnovex.hcue.mtct.ui.xiaomib.xueke.FragmentXuekeHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's jobs, run through the two activities as Android starts them, with the WebView's
 * clients called as Android calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Logo addresses the page clients answer from the app's assets instead of the network.
     */
    private static final String CANG_HUA_LOGO = "http://img.acgjc.com/wp-content/uploads/2016/06/623f11abdb290d400d42301a5dd01ffd.png";
    private static final String XUEKE_LOGO = "http://zxxkstatic.zxxk.com/MCdn//2.0/img/ui_logo.png";
    /**
     * URL_KJ is what radio button rb_1 loads, URL_KJ_PLCAE what rb_2 loads.
     */
    private static final String URL_KJ = "http://m.zhcw.com/kaijiang/index.jsp";
    private static final String URL_KJ_PLCAE = "http://m.zhcw.com/kaijiang/place_list.jsp?id=7";

    /** Each page the activities start: where it stands, what it loads and the rules it follows. */
    enum Page {
        /**
         * CANG_HUA and CI_CHONG share one activity and one logo; SHI_TOU and XUEKE share the other
         * activity. Position is the pager index the page's fragment sits at.
         */
        CANG_HUA(MainCangHuaActivity.class, 0, FragmentCangHuaHome.class,
                "http://bbs.mychg.org/forum.php?mod=guide&view=newthread&mobile=2", CANG_HUA_LOGO),
        CI_CHONG(MainCangHuaActivity.class, 1, FragmentCiChongHome.class,
                "http://www.mt-bbs.com/forum.php?mod=guide&view=hot&mobile=2", CANG_HUA_LOGO),
        /**
         * SHI_TOU has no logo and is left out of withClientRules, so tests of network checks,
         * links and logos skip it.
         */
        SHI_TOU(MainShiTouActivity.class, 0, FragmentShiTou.class, "https://www.roborock.com/h5/#/home", null),
        XUEKE(MainShiTouActivity.class, 1, FragmentXuekeHome.class, "http://m.yuwenmi.com/zw/", XUEKE_LOGO);

        final Class<? extends FragmentActivity> activity;
        final int position;
        final Class<? extends Fragment> fragment;
        /**
         * The first address the page loads, loaded again after recreation, and for SHI_TOU and
         * XUEKE after a title bar tap.
         */
        final String url;
        /** The logo address the page's client answers from the assets; null where it has no client rules. */
        final String logo;

        Page(Class<? extends FragmentActivity> activity, int position, Class<? extends Fragment> fragment, String url, String logo) {
            this.activity = activity;
            this.position = position;
            this.fragment = fragment;
            this.url = url;
            this.logo = logo;
        }

        /** The pages whose client checks the network, follows links, swaps the logo and hides login pages. */
        static Page[] withClientRules() {
            return new Page[]{CANG_HUA, CI_CHONG, XUEKE};
        }
    }

    /** An activity started as Android starts it, showing one of its pages. */
    private static class Screen {
        final ActivityController<? extends FragmentActivity> controller;
        final FragmentActivity activity;
        final ViewPager pager;
        final Fragment fragment;
        final WebView webView;
        final View loadView;
        final View llError;

        /**
         * setup runs create, start, postCreate, resume and visible, so the activity is fully shown
         * before the page is looked up.
         */
        Screen(Page page) {
            this(Robolectric.buildActivity(page.activity).setup(), page.position);
        }

        Screen(ActivityController<? extends FragmentActivity> controller, int position) {
            this.controller = controller;
            activity = controller.get();
            // Idles the main looper so work posted while the activity started has run before any
            // view is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            pager = activity.findViewById(R.id.view_pager_home);
            // FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<item id>, and
            // the item id is the position unless getItemId is overridden. For XUEKE this is the
            // tag ending in ":1".
            fragment = activity.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.view_pager_home + ":" + position);
            // getView is null for a fragment whose view does not exist yet, so the position must
            // be one the pager has already created.
            webView = fragment.getView().findViewById(R.id.web_view);
            loadView = fragment.getView().findViewById(R.id.load_view);
            llError = fragment.getView().findViewById(R.id.ll_error);
        }

        /**
         * Returns whatever client the fragment set, so tests call its callbacks as the WebView
         * would.
         */
        WebViewClient client() {
            return shadowOf(webView).getWebViewClient();
        }

        TextView title() {
            return fragment.getView().findViewById(R.id.tv_title);
        }

        /**
         * Shown means WebView visible and error panel gone, not shown the reverse; the loading
         * view is not checked here.
         */
        void assertShowsPage(boolean shown) {
            assertEquals(shown ? View.VISIBLE : View.GONE, webView.getVisibility());
            assertEquals(shown ? View.GONE : View.VISIBLE, llError.getVisibility());
        }
    }

    /** A WebView that keeps every address given to it, the scripts that a client injects. */
    private static class RecordingWebView extends WebView {
        /**
         * loadUrl never calls super, so injected javascript: calls are only recorded in order and
         * never run.
         */
        final List<String> loaded = new ArrayList<>();

        RecordingWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            loaded.add(url);
        }
    }

    private static void setOnline(Context context, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network with subtype 0, available and CONNECTED makes NetUtils report online; a
        // null active network makes it report offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void startShowsFirstPageLoadingWithHiddenTabsAndAFixedPager() {
        // Row p holds the tab labels, in order, for firstPages[p].
        String[][] titles = {{"首页", "排行", "游戏", "音乐"}, {"首页", "作文", "故事", "益智"}};
        Page[] firstPages = {Page.CANG_HUA, Page.SHI_TOU};
        for (int p = 0; p < firstPages.length; p++) {
            Screen screen = new Screen(firstPages[p]);
            assertEquals(0, screen.pager.getCurrentItem());
            assertSame(firstPages[p].fragment, screen.fragment.getClass());
            assertEquals(firstPages[p].url, shadowOf(screen.webView).getLastLoadedUrl());
            // The loading view starts shown and stays up until the client sees the page finish.
            assertEquals(View.VISIBLE, screen.loadView.getVisibility());
            ViewGroup tabs = screen.activity.findViewById(R.id.tl_title);
            // The tab bar is hidden but still built with all its tabs.
            assertEquals(View.GONE, tabs.getVisibility());
            String[] shown = new String[tabs.getChildCount()];
            for (int i = 0; i < shown.length; i++) {
                // The cast holds only if every direct child of the tab bar is a TextView; anything
                // else fails with ClassCastException.
                shown[i] = ((TextView) tabs.getChildAt(i)).getText().toString();
            }
            assertArrayEquals(titles[p], shown);

            // In a plain pager this drag would move to page 1, so staying on 0 shows swipes are
            // ignored.
            swipeLeft(screen.pager);
            assertEquals(0, screen.pager.getCurrentItem());

            // A tab tap changes pages from code, which the no-scroll flag does not block.
            tabs.getChildAt(2).performClick();
            assertEquals(2, screen.pager.getCurrentItem());
            // A finished scroll leaves scrollX at page index times width with no page margin: on a
            // 1080-pixel pager, 2 × 1080 = 2160. An animated scroll would still fall short of that
            // here.
            assertEquals("no animation", 2 * screen.pager.getWidth(), screen.pager.getScrollX());
        }
    }

    @Test
    public void pagesBlockInsecureScriptsAndLoadTheirAddressAgainWhenRecreated() {
        for (Page page : Page.values()) {
            Screen screen = new Screen(page);
            // Compatibility mode lets the WebView block insecure scripts on a secure page while
            // still allowing some passive content.
            assertEquals(page.toString(), WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, screen.webView.getSettings().getMixedContentMode());
            // recreate returns the same controller, now holding the rebuilt activity, so a second
            // Screen wraps it.
            Screen recreated = new Screen(screen.controller.recreate(), page.position);
            assertEquals(page.toString(), page.url, shadowOf(recreated.webView).getLastLoadedUrl());
        }
    }

    @Test
    public void doubleBackWithinTheWindowGoesHome() throws InterruptedException {
        // Per first page, the milliseconds waited before the third press so that it falls outside
        // the double-press window.
        long[] windows = {2000, 3000};
        Page[] firstPages = {Page.CANG_HUA, Page.SHI_TOU};
        for (int p = 0; p < firstPages.length; p++) {
            FragmentActivity activity = new Screen(firstPages[p]).activity;
            // Clearing toasts before each press lets each assertion speak only for that press.
            ShadowToast.reset();
            activity.onBackPressed();
            assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
            // Half a second is inside both windows, so the second press goes home.
            Thread.sleep(500);
            ShadowToast.reset();
            activity.onBackPressed();
            // getNextStartedActivity removes the intent it returns, so the later null check sees
            // only what the third press started.
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            assertNull(ShadowToast.getLatestToast());

            // After a full window the third press counts as a first press again: toast shown,
            // nothing started.
            Thread.sleep(windows[p]);
            activity.onBackPressed();
            assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void finishedPageShowsWithItsHideScriptOnlineAndTheErrorPanelOffline() {
        for (Page page : Page.values()) {
            Screen screen = new Screen(page);
            // Pairs of URL and a fragment the first injected script must contain: a login query
            // gives the logo script, the second path its own script, and any other address the
            // footer script. XUEKE uses another second path and footer.
            String[][] scripts = page == Page.XUEKE
                    ? new String[][]{{"http://a/?action=login", "'logo'"}, {"http://a/discovery", "body')[0].innerHTML;}"}, {"http://a/", "'x-footer'"}}
                    : new String[][]{{"http://a/?action=login", "'logo'"}, {"http://a/login", "'switch-cont'"}, {"http://a/", "'footer'"}};
            for (String[] script : scripts) {
                // A new recorder per URL, so each count starts at zero.
                RecordingWebView view = new RecordingWebView(screen.activity);
                // Resets to the loading state, so the checks prove onPageFinished itself flips
                // both views.
                screen.webView.setVisibility(View.GONE);
                screen.loadView.setVisibility(View.VISIBLE);
                screen.client().onPageFinished(view, script[0]);
                assertEquals(View.VISIBLE, screen.webView.getVisibility());
                assertEquals(View.GONE, screen.loadView.getVisibility());
                // SHI_TOU's client only flips visibility; the other clients load exactly two
                // javascript: URLs, the hiding script and then hideOther().
                if (page != Page.SHI_TOU) {
                    assertEquals(2, view.loaded.size());
                    assertTrue(view.loaded.get(0), view.loaded.get(0).contains(script[1]));
                    assertEquals("javascript:hideOther();", view.loaded.get(1));
                }
            }
        }
        // Offline, a finished page shows the error panel instead, leaves the loading view up and
        // injects nothing.
        for (Page page : Page.withClientRules()) {
            Screen screen = new Screen(page);
            setOnline(screen.activity, false);
            RecordingWebView view = new RecordingWebView(screen.activity);
            screen.client().onPageFinished(view, "http://a/");
            screen.assertShowsPage(false);
            assertEquals(View.VISIBLE, screen.loadView.getVisibility());
            assertTrue(view.loaded.isEmpty());
        }
    }

    @Test
    public void offlineResumeOrLinkShowsTheErrorPanelUntilOnlineAgain() {
        for (Page page : Page.withClientRules()) {
            Screen screen = new Screen(page);
            setOnline(screen.activity, false);
            // A pause and resume cycle is the trigger checked here for reading the network state
            // again, one way and then back.
            screen.controller.pause().resume();
            screen.assertShowsPage(false);
            setOnline(screen.activity, true);
            screen.controller.pause().resume();
            screen.assertShowsPage(true);

            setOnline(screen.activity, false);
            // Offline, a followed link is consumed (true) and shows the error panel without
            // loading.
            assertTrue(screen.client().shouldOverrideUrlLoading(screen.webView, "http://a/next"));
            screen.assertShowsPage(false);
        }
    }

    @Test
    public void followedLinkLoadsWithTheLoadingViewAndPicksTheLogo() throws Exception {
        // Each path paired with the asset image the next logo request returns: /rank gives head2,
        // /yy head4, /yx head3, and any other path head1.
        String[][] links = {{"http://a/rank", "head2"}, {"http://a/yy", "head4"}, {"http://a/yx", "head3"}, {"http://a/", "head1"}};
        for (Page page : Page.withClientRules()) {
            Screen screen = new Screen(page);
            for (String[] link : links) {
                screen.loadView.setVisibility(View.GONE);
                // With ac=pub the client takes the link over (true) and leaves the loading view
                // hidden.
                assertTrue(screen.client().shouldOverrideUrlLoading(screen.webView, link[0] + "?ac=pub"));
                assertEquals(View.GONE, screen.loadView.getVisibility());
                // Without it the WebView loads the link itself (false), with the loading view
                // shown.
                assertFalse(screen.client().shouldOverrideUrlLoading(screen.webView, link[0]));
                assertEquals(View.VISIBLE, screen.loadView.getVisibility());

                WebResourceResponse logo = screen.client().shouldInterceptRequest(screen.webView, request(page.logo));
                assertEquals("image/png", logo.getMimeType());
                // The path is relative to the working directory, so the test must run from the
                // module root.
                byte[] expected = Files.readAllBytes(Paths.get("src/main/assets/images/" + link[1] + ".png"));
                try (InputStream data = logo.getData()) {
                    assertArrayEquals(page + " " + link[0], expected, data.readAllBytes());
                }
            }
            // Any address other than the logo returns null, leaving the WebView to fetch it.
            assertNull(screen.client().shouldInterceptRequest(screen.webView, request("http://a/other.png")));
        }
    }

    /**
     * Every method of the returned request answers with the parsed Uri, so only getUrl may be
     * called; any other method gets a Uri back and fails with ClassCastException.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(AppTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void loginPagesHideWhileLoadingAndCertificateErrorsCancel() {
        for (Page page : Page.withClientRules()) {
            Screen screen = new Screen(page);
            for (String url : new String[]{"http://a/?action=login", "http://a/?mod=register", "http://a/"}) {
                screen.webView.setVisibility(View.VISIBLE);
                screen.client().onPageStarted(screen.webView, url, null);
                // Only the address ending in "/" keeps the WebView visible as loading starts; the
                // login and register addresses hide it.
                assertEquals(url, url.endsWith("/") ? View.VISIBLE : View.GONE, screen.webView.getVisibility());
            }
            SslErrorHandler handler = new SslErrorHandler();
            // The error is passed as null, so the client must cancel without reading it.
            screen.client().onReceivedSslError(screen.webView, handler, null);
            assertTrue(shadowOf(handler).wasCancelCalled());
        }
    }

    @Test
    public void backKeyWalksTheWebViewHistory() {
        for (Page page : Page.values()) {
            Screen screen = new Screen(page);
            // The two forum pages act on key up, the others on key down; with no history all of them
            // pass the key on to the activity.
            boolean onKeyUp = page == Page.CANG_HUA || page == Page.CI_CHONG;
            int walks = onKeyUp ? KeyEvent.ACTION_UP : KeyEvent.ACTION_DOWN;
            int ignored = onKeyUp ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
            // Read from View's private fields, since View has no getter for its key listener.
            View.OnKeyListener keys = onKeyListener(screen.webView);

            // The action a page does not act on returns false before history is checked.
            assertFalse(keys.onKey(screen.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(ignored, KeyEvent.KEYCODE_BACK)));
            shadowOf(screen.webView).setCanGoBack(false);
            assertFalse(keys.onKey(screen.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(walks, KeyEvent.KEYCODE_BACK)));
            // goBack must not run while canGoBack is false.
            assertEquals(0, shadowOf(screen.webView).getGoBackInvocations());
            shadowOf(screen.webView).setCanGoBack(true);
            // With history the key is consumed and goBack runs exactly once.
            assertTrue(keys.onKey(screen.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(walks, KeyEvent.KEYCODE_BACK)));
            assertEquals(1, shadowOf(screen.webView).getGoBackInvocations());
        }
    }

    @Test
    public void titleBarTapAndReceivedTitles() {
        for (Page page : Page.values()) {
            Screen screen = new Screen(page);
            View titleBar = screen.fragment.getView().findViewById(R.id.ll_title);
            // Moves to page 1 and away from the start address first, so either effect of the tap
            // can be seen.
            screen.pager.setCurrentItem(1, false);
            screen.webView.loadUrl("http://a/elsewhere");
            titleBar.performClick();
            // A forum page's tap returns the pager to page 0; the other pages reload their start
            // address.
            if (page == Page.CANG_HUA || page == Page.CI_CHONG) {
                assertEquals(0, screen.pager.getCurrentItem());
            } else {
                assertEquals(page.url, shadowOf(screen.webView).getLastLoadedUrl());
            }

            shadowOf(screen.webView).getWebChromeClient().onReceivedTitle(screen.webView, "Page");
            assertEquals("Page", screen.title().getText().toString());
            shadowOf(screen.webView).getWebChromeClient().onReceivedTitle(screen.webView, "http://a/");
            // A title that is an address: XUEKE keeps the previous title, SHI_TOU shows it as
            // given, and the forum pages clear it.
            String expected = page == Page.XUEKE ? "Page" : page == Page.SHI_TOU ? "http://a/" : "";
            assertEquals(page.toString(), expected, screen.title().getText().toString());
        }
    }

    @Test
    public void radioGroupLoadsOneLotteryAddressPerButton() {
        for (Page page : Page.withClientRules()) {
            Screen screen = new Screen(page);
            RadioGroup group = screen.fragment.getView().findViewById(R.id.rg_title);
            // rb_2 is checked first, so the rb_1 check is a real change and fires the listener
            // even if rb_1 started checked.
            group.check(R.id.rb_2);
            assertEquals(URL_KJ_PLCAE, shadowOf(screen.webView).getLastLoadedUrl());
            group.check(R.id.rb_1);
            assertEquals(URL_KJ, shadowOf(screen.webView).getLastLoadedUrl());
        }
    }

    private static View.OnKeyListener onKeyListener(View view) {
        Object listenerInfo = ReflectionHelpers.getField(view, "mListenerInfo");
        // Yields null when no key listener was set, and the test then fails with
        // NullPointerException.
        return ReflectionHelpers.getField(listenerInfo, "mOnKeyListener");
    }

    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Down 10 pixels inside the right edge, then five moves 10 ms apart, each a sixth of the
        // width further left, then up at x = 10. On a 600-pixel view the moves end at 590 − 5 ×
        // 100 = 90.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    view.getWidth() - 10 - i * view.getWidth() / 6f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 10, y, 0));
        // Idles the looper so any settling scroll has run before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Starts MainShiTouActivity when the activity property is exactly that name, and
 * MainCangHuaActivity for any other value or none, then drains the main looper. It prints what the
 * current pager page shows: activity and index, the WebView's last loaded address, whether the
 * WebView, loading view and error panel are shown, and the tab titles with the tab bar's state. It
 * asserts nothing, so it passes unless a lookup or cast throws.
 */
package com.talnovex.hcue.mtct;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ccioe.cekj.mxht.R;
import com.talnovex.hcue.mtct.ui.xiaomib.canghua.MainCangHuaActivity;
import com.talnovex.hcue.mtct.ui.xiaomib.shitoujiqiren.MainShiTouActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts the activity that -Dactivity names under Robolectric, which stands in
 * for the phone, and prints what its screen shows. Surefire runs it only when -Dtest names it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // The match is case-sensitive, so a misspelt name starts the other activity.
        Class<? extends FragmentActivity> type = "MainShiTouActivity".equals(System.getProperty("activity"))
                ? MainShiTouActivity.class : MainCangHuaActivity.class;
        FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager_home);
        // Same tag rule as in AppTest, with the pager's current item as the item id.
        View page = activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.view_pager_home + ":" + pager.getCurrentItem()).getView();
        WebView webView = page.findViewById(R.id.web_view);
        System.out.println(type.getSimpleName() + ", page " + pager.getCurrentItem());
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        // isShown is false when the view or any ancestor is not visible, so this can differ from
        // the getVisibility checks in AppTest.
        System.out.println("WebView visible: " + webView.isShown());
        System.out.println("loading view visible: " + page.findViewById(R.id.load_view).isShown());
        System.out.println("error panel visible: " + page.findViewById(R.id.ll_error).isShown());
        ViewGroup tabs = activity.findViewById(R.id.tl_title);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab child is cast to TextView, so a child of any other type throws
            // ClassCastException.
            titles.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println("tab titles:" + titles + (tabs.isShown() ? " (shown)" : " (hidden)"));
    }
}

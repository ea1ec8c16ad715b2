/*
 * Forwards every title the WebView reports to the title text of a FragmentShiTou page.
 */
package com.talnovex.hcue.mtct.ui.xiaomib.shitoujiqiren;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows each received page title in FragmentShiTou's title.
 */
public class MyWebViewChromeClient extends WebChromeClient {
    private final FragmentShiTou fragment;

    public MyWebViewChromeClient(FragmentShiTou fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The binding is read at each callback, not kept, and the title is shown as given, even
        // when it is only a page address.
        fragment.binding.tvTitle.setText(title);
    }
}

package com.talnovex.hcue.mtct.ui.xiaomib.shitoujiqiren;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * FragmentShiTou's loadData shows loadView and leaves hiding it to this client: a finished page
 * shows the WebView.
 */
public class MyWebViewClient extends WebViewClient {
    final FragmentShiTou fragment;

    public MyWebViewClient(FragmentShiTou fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.binding.webView.setVisibility(View.VISIBLE);
        fragment.binding.loadView.setVisibility(View.GONE);
    }
}

/*
 * WebView client for FragmentXuekeHome that works directly on the fragment's binding and loadUrl.
 * It hides the WebView while login or register pages load, runs script after each page to hide
 * page elements, serves a bundled image in place of one remote logo, cancels loads with SSL
 * errors, and checks connectivity before letting links navigate. Both shouldInterceptRequest
 * overloads choose the asset by substrings of loadUrl. shouldOverrideUrlLoading keeps loadUrl
 * current, which feeds later logo choices.
 */
package com.talnovex.hcue.mtct.ui.xiaomib.xueke;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnovex.hcue.mtct.ui.xiaomi.NetUtils;

import java.io.IOException;
import java.io.InputStream;

public class XuekeWebViewClient extends WebViewClient {
    final FragmentXuekeHome fragment;
    public XuekeWebViewClient(FragmentXuekeHome fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A url with "action=login" or "mod=register" hides the WebView. It stays hidden until
        // onPageFinished, when online, makes it visible again.
        if(url.contains("action=login")||
            url.contains("mod=register")){
            fragment.binding.webView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onLoadResource(WebView view ,String url ) {
        super.onLoadResource(view , url );

    }

    /**
     * The first loadUrl defines hideOther and the second calls it by name, so they must run in
     * this order. A login url hides the first "logo" element, a "discovery" url hides nothing, and
     * any other url hides the first "x-footer" and then the first "register-icon". A missing
     * element makes that line throw, so later lines do not run: with no x-footer, the register
     * icon stays.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String js="";
        if(url.contains("action=login")){
            js = "javascript:" +
                    "function hideOther() {" +
                    "document.getElementsByTagName('body')[0].innerHTML;" +
                    "document.getElementsByClassName('logo')[0].style.display='none';" +
                    "}";
        }else if(url.contains("discovery")){
            js = "javascript:" +
                    "function hideOther() {" +
                    "document.getElementsByTagName('body')[0].innerHTML;" +
                    "}";
        }else {
            js = "javascript:" +
                    "function hideOther() {" +
                    "document.getElementsByTagName('body')[0].innerHTML;" +
                    "document.getElementsByClassName('x-footer')[0].style.display='none';" +
                    "document.getElementsByClassName('register-icon')[0].style.display='none';" +
                    "}";

        }
        // Offline, the error layout replaces the WebView, and neither the script nor the loadView
        // hiding runs.
        if(!NetUtils.isNetworkConnected(fragment.getActivity())){
            fragment.binding.llError.setVisibility(View.VISIBLE);
            fragment.binding.webView.setVisibility(View.GONE);
        }else{
            view.loadUrl(js);
            view.loadUrl("javascript:hideOther();");
            fragment.binding.webView.setVisibility(View.VISIBLE);
            fragment.binding.loadView.setVisibility(View.GONE);
            fragment.disMissDialog();
        }
    }

    /**
     * From API 21 the WebView calls this overload, and the String overload below serves older
     * releases. Both pick the logo the same way.
     */
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = null;
        // Only an exact match of this url is replaced. Any other request goes to super, which
        // returns null, and the WebView fetches it from the network.
        if ("http://zxxkstatic.zxxk.com/MCdn//2.0/img/ui_logo.png".equals(request.getUrl().toString())) {
            // 用本地资源替换页面 logo
            InputStream inputStream = null;
            try {
                // Checks run in order: a loadUrl with both "rank" and "yy" gets head2. A loadUrl
                // with none of "rank", "yy" or "yx" gets head1.
                if(fragment.loadUrl.contains("rank")){
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head2.png");
                }else if(fragment.loadUrl.contains("yy")){
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head4.png");
                }else if(fragment.loadUrl.contains("yx")){
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head3.png");
                }else{
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head1.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            webResourceResponse = new WebResourceResponse("image/png", "utf-8", inputStream);
        } else {
            webResourceResponse = super.shouldInterceptRequest(view, request);
        }
        return webResourceResponse;
    }
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        WebResourceResponse webResourceResponse = null;
        Log.d("TAG", "url----:" + url);
        if ("http://zxxkstatic.zxxk.com/MCdn//2.0/img/ui_logo.png".equals(url)) {
            // 用本地资源替换页面 logo
            InputStream inputStream = null;
            try {
                if(fragment.loadUrl.contains("rank")){
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head2.png");
                }else if(fragment.loadUrl.contains("yy")){
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head4.png");
                }else if(fragment.loadUrl.contains("yx")){
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head3.png");
                }else{
                    inputStream = view.getContext().getApplicationContext().getAssets().open("images/head1.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            webResourceResponse = new WebResourceResponse("image/png", "utf-8", inputStream);
        } else {
            webResourceResponse = super.shouldInterceptRequest(view, url);
        }
        return webResourceResponse;
    }

    /**
     * The body is empty and super is not called, so errors reported here change no views. The
     * offline case is handled in onPageFinished and shouldOverrideUrlLoading.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load that has the certificate error, without asking the user.
        handler.cancel();
    }

    /**
     * Offline, it shows the error layout and returns true, which blocks the navigation. Online, urls
     * without "ac=pub" are recorded in loadUrl, show loadView and load in the WebView. Urls with
     * "ac=pub" return true and are not loaded.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Example: online, a link with no "ac=pub" sets loadUrl, shows loadView and returns false,
        // so the WebView loads it itself. loadView then stays up until onPageFinished hides it.
        if(!NetUtils.isNetworkConnected(fragment.getActivity())){
            fragment.binding.llError.setVisibility(View.VISIBLE);
            fragment.binding.webView.setVisibility(View.GONE);
        }else{
            if(!url.contains("ac=pub")){
                fragment.loadUrl=url;
                fragment.binding.loadView.setVisibility(View.VISIBLE);
                return false;
            }
        }
        return true;
    }
}

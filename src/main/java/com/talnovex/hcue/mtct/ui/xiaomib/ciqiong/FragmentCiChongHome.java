/*
 * Wraps a WebView that opens a single address and reshapes the pages it shows. getInstance puts
 * the address and a fallback title on the instance, and onCreate can replace them from the
 * arguments. loadData calls initWebView and then starts the first load. The client class keeps an
 * explicit reference to this fragment and uses it to read getActivity and loadUrl while it blocks
 * links, hides elements through injected scripts and substitutes one image with a bundled asset.
 * Offline checks on resume, on navigation and on page finish swap the WebView for the error panel.
 */
package com.talnovex.hcue.mtct.ui.xiaomib.ciqiong;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.ccioe.cekj.mxht.R;
import com.talnovex.hcue.mtct.databinding.FragmentWebViewHomeLoadingBottomBinding;
import com.talnovex.hcue.mtct.ui.base.BaseFragment;
import com.talnovex.hcue.mtct.ui.xiaomi.NetUtils;

import java.io.IOException;
import java.io.InputStream;

public class FragmentCiChongHome extends BaseFragment {
    private View mView;
    /**
     * Null until onCreateView binds it; lifecycle and client callbacks that touch views rely on it
     * being set.
     */
    FragmentWebViewHomeLoadingBottomBinding binding;

    /**
     * URL_KJ and URL_KJ_PLCAE are loaded by the radio group listener that initViews installs.
     */
    private static final String URL_KJ = "http://m.zhcw.com/kaijiang/index.jsp";
    private static final String URL_KJZC = "http://m.sporttery.cn/wap/fb_lottery.html";
    private static final String URL_NBA = "https://live.m.500.com/home/lq/jclq/cur?render=local";
    private static final String URL_BF = "http://m.sporttery.cn/wap/fb_livescore.html";
    private static final String URL_SSQ = "https://m.500.com/datachart/ssq";
    private static final String URL_DLT = "https://m.500.com/datachart/dlt";
    private static final String URL_FC3D = "https://m.500.com/datachart/ssq";
    private static final String URL_PL3 = "https://m.500.com/datachart/ssq";
    private static final String URL_KJ_PLCAE = "http://m.zhcw.com/kaijiang/place_list.jsp?id=7";
    private static final String URL_SZCP = "http://www.sporttery.cn/wap/sz/";
    private Dialog mDialog;

    private static final String TAG = "FindFragment";
    /**
     * Address opened by loadData; the radio group also overwrites it on selection.
     */
    String webUrl;
    /**
     * Most recent URL handed to the WebView; the client reads it through its fragment reference to
     * choose a replacement image.
     */
    String loadUrl;
    /**
     * Title shown instead of any received page title that contains "http".
     */
    private String nameTitle;

    public static FragmentCiChongHome getInstance() {
        return new FragmentCiChongHome();
    }

    /**
     * The new instance gets url and title through setUrl, which also calls keepUrl, before it is
     * attached.
     */
    public static FragmentCiChongHome getInstance(String url, String title) {
        FragmentCiChongHome fragment = new FragmentCiChongHome();
        fragment.setUrl(url,title);
        return fragment;
    }

    private void dialogDismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the container does not supply layout params for the root; the
        // returned view is attached by the fragment manager.
        mView = inflater.inflate(R.layout.fragment_web_view_home_loading_bottom, null);
        binding = FragmentWebViewHomeLoadingBottomBinding.bind(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values override what setUrl stored, and a key absent from the bundle sets the
        // field to null.
        if (getArguments() != null) {
            webUrl = getArguments().getString(ARG_URL);
            nameTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume: visibility follows the current connection, and the page itself
        // is not reloaded.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            binding.llError.setVisibility(View.VISIBLE);
            binding.webView.setVisibility(View.GONE);
        } else {
            binding.webView.setVisibility(View.VISIBLE);
            binding.llError.setVisibility(View.GONE);
        }
    }

    private void setUrl(String url, String title) {
        this.webUrl = url;
        this.nameTitle = title;
        keepUrl(url, title);
    }

    private void initWebView() {
        // The client gets this fragment explicitly; installing it before the first loadUrl lets it
        // handle the initial page.
        binding.webView.setWebViewClient(new MyWebViewClient(this));
        binding.webView.setWebChromeClient(new MyWebViewChromeClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setDatabaseEnabled(true);
        // The mixed-content setter is available only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // With overview mode and the wide viewport set below, the single-column layout scales
        // pages to the screen width.
        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.setHorizontalScrollBarEnabled(false);
        //缩放至屏幕的大小
        binding.webView.getSettings().setUseWideViewPort(true);
        //设置默认为垂直滚动条
        binding.webView.setVerticalScrollBarEnabled(true);
        //设置监听
        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the UP event of the back key is handled. With no history the key is not
                // consumed, so it reaches the activity's onBackPressed.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                        back();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @JavascriptInterface
    public void back() {
        // Without an activity the call is dropped; with one, the history step is posted to the UI
        // thread, where WebView calls belong.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check repeats inside the runnable since history may differ by the time
                    // it runs.
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack();
                    }
                }
            });
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rb_1 loads URL_KJ; every other id, including -1 after clearGroup, loads
                // URL_KJ_PLCAE.
                if (checkedId == R.id.rb_1) {
                    webUrl = URL_KJ;
                    binding.webView.loadUrl(webUrl);
                } else {
                    webUrl = URL_KJ_PLCAE;
                    binding.webView.loadUrl(webUrl);
                }
            }
        });
    }

    @Override
    public void initAttrs() {
        // Title-bar clicks call switchFragment(0) from BaseFragment.
        binding.llTitle.setOnClickListener(v -> switchFragment(0));
    }

    @Override
    public void loadData() {
        // The loader is shown before the load and hidden by onPageFinished or by progress reaching
        // 100.
        binding.loadView.setVisibility(View.VISIBLE);
        // Settings and clients are applied before loadUrl so the first page uses them.
        initWebView();
        binding.webView.loadUrl(webUrl);
        binding.tvTitle.setText("首页");
        binding.tvTitle.setVisibility(View.GONE);
        // loadUrl starts equal to webUrl so the interceptors have a URL to test before any link is
        // followed; a webUrl containing "yx" but neither "rank" nor "yy" gets head3.png.
        loadUrl = webUrl;
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Reference to the fragment whose getActivity and loadUrl the callbacks read; binding is
         * still reached as an inner-class field.
         */
        final FragmentCiChongHome fragment;

        public MyWebViewClient(FragmentCiChongHome fragmentCiChongHome) {
            fragment=fragmentCiChongHome;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // No network: the error panel replaces the WebView and true stops the navigation.
            if (!NetUtils.isNetworkConnected(fragment.getActivity())) {
                binding.llError.setVisibility(View.VISIBLE);
                binding.webView.setVisibility(View.GONE);
                return true;
            } else {
                // A URL containing "ac=pub" is blocked by returning true, with no page load and no
                // loader shown.
                if (url.contains("ac=pub")) {
                    return true;
                } else {
                    // loadUrl is updated before returning false, so interceptions on the new page
                    // test the new address.
                    loadUrl = url;
                    binding.loadView.setVisibility(View.VISIBLE);
                    return false;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            String js;
            // "action=login" is tested first; plain "login" would also match those URLs and pick
            // the wrong script.
            if (url.contains("action=login")) {
                js = "javascript:function hideOther() {document.getElementsByTagName('body')[0].innerHTML;document.getElementsByClassName('logo')[0].style.display='none';}";
            } else if (url.contains("login")) {
                js = "javascript:function hideOther() {document.getElementsByTagName('body')[0].innerHTML;document.getElementsByClassName('switch-cont')[0].style.display='none';}";
            } else {
                js = "javascript:function hideOther() {document.getElementsByTagName('body')[0].innerHTML;document.getElementsByClassName('footer')[0].style.display='none';document.getElementsByClassName('register-icon')[0].style.display='none';}";
            }
            // While offline nothing is injected and the error panel is shown.
            if (!NetUtils.isNetworkConnected(fragment.getActivity())) {
                binding.llError.setVisibility(View.VISIBLE);
                binding.webView.setVisibility(View.GONE);
            } else {
                // hideOther must be defined by the first call before the second call runs it.
                view.loadUrl(js);
                view.loadUrl("javascript:hideOther();");
                // The view is made visible only after the script, which uncovers pages hidden in
                // onPageStarted.
                binding.webView.setVisibility(View.VISIBLE);
                binding.loadView.setVisibility(View.GONE);
                disMissDialog();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error ends the load through cancel rather than proceeding.
            handler.cancel();
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Invoked off the UI thread for every resource; a request that is not the single
            // matched image falls back to the default, which returns null so the WebView loads it
            // normally.
            Log.d("TAG", "url----:" + url);
            WebResourceResponse response = null;
            if ("http://img.acgjc.com/wp-content/uploads/2016/06/623f11abdb290d400d42301a5dd01ffd.png".equals(url)) {
                InputStream stream = null;
                try {
                    // Order decides ties: "rank" wins over "yy" and "yx", and a loadUrl with none
                    // of them falls through to head1.png.
                    if (fragment.loadUrl.contains("rank")) {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head2.png");
                    } else if (fragment.loadUrl.contains("yy")) {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head4.png");
                    } else if (fragment.loadUrl.contains("yx")) {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head3.png");
                    } else {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head1.png");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException leaves stream null, and this response is still built around it.
                response = new WebResourceResponse("image/png", "utf-8", stream);
            } else {
                response = super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        @Nullable
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = null;
            if ("http://img.acgjc.com/wp-content/uploads/2016/06/623f11abdb290d400d42301a5dd01ffd.png".equals(request.getUrl().toString())) {
                InputStream stream = null;
                try {
                    if (fragment.loadUrl.contains("rank")) {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head2.png");
                    } else if (fragment.loadUrl.contains("yy")) {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head4.png");
                    } else if (fragment.loadUrl.contains("yx")) {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head3.png");
                    } else {
                        stream = view.getContext().getApplicationContext().getAssets().open("images/head1.png");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                response = new WebResourceResponse("image/png", "utf-8", stream);
            } else {
                response = super.shouldInterceptRequest(view, request);
            }
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Login and register pages are hidden from the start of the load until onPageFinished
            // shows them.
            if (url.contains("action=login") || url.contains("mod=register")) {
                binding.webView.setVisibility(View.GONE);
            }
        }
    }

    class MyWebViewChromeClient extends WebChromeClient {

        MyWebViewChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A received title containing "http", such as a plain address, is replaced with
            // nameTitle.
            if (title.contains("http")) {
                binding.tvTitle.setText(nameTitle);
            } else {
                binding.tvTitle.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Full progress reveals the WebView and hides the loader even if onPageFinished has
            // not run.
            if (newProgress == 100) {
                binding.webView.setVisibility(View.VISIBLE);
                binding.loadView.setVisibility(View.GONE);
            }
        }
    }

}

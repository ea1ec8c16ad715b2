/*
 * Shows one web page inside a fragment. The factory stores a url and title, onCreate takes them
 * back from the arguments bundle, and loadData sets up the WebView and loads that url.
 * onCreateView inflates and binds the layout, so binding must exist before initAttrs, initViews or
 * loadData touch its views. A back-key press on the WebView and the back method annotated for
 * JavaScript both step back through the page history. Tapping the title bar reloads the stored
 * url.
 */
package com.talnovex.hcue.mtct.ui.xiaomib.shitoujiqiren;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.ccioe.cekj.mxht.R;
import com.talnovex.hcue.mtct.databinding.FragmentWebViewHomeLoadingBottomBinding;
import com.talnovex.hcue.mtct.ui.base.BaseFragment;

/**
 *
 * @Description:    发现页 webView
 */
public class FragmentShiTou extends BaseFragment {

    private static final String TAG = "FindFragment";
    private View mView;
    private Handler mHandler = new Handler();
    private String webUrl;
    private String loadUrl;
    private String nameTitle;
    FragmentWebViewHomeLoadingBottomBinding binding;
     Dialog mDialog;


    public static FragmentShiTou getInstance() {
        return new FragmentShiTou();
    }

    /**
     * The url and title are kept in fields and in the arguments, and loadData reads both. Use this
     * overload when a page must load; the no-argument factory leaves both null.
     */
    public static FragmentShiTou getInstance(String url, String nameTitle) {
        FragmentShiTou fragment = new FragmentShiTou();
        fragment.setUrl(url, nameTitle);
        return fragment;
    }

    /**
     * Turns on JavaScript, DOM storage and database storage, lays pages out in one column at
     * overview scale, and installs clients that receive this fragment. loadData calls it before
     * its first loadUrl, so these settings apply to the first page too.
     */
    private void initWebView() {
        binding.webView.setWebViewClient(new MyWebViewClient(this));
        binding.webView.setWebChromeClient(new MyWebViewChromeClient(this));
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON); // 一些插件
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21, so older releases skip it. Compatibility
        // mode lets an https page load some of its http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //解决html5中mix content问题
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 缩放设置
        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        // 是否进行横向滑动 ,设置是否显示水平滚动条
        binding.webView.setHorizontalScrollBarEnabled(false);
        // 适应屏幕
        binding.webView.getSettings().setUseWideViewPort(true);

        // 设置显示垂直滚动条
        binding.webView.setVerticalScrollBarEnabled(true);
        // Returns true only for a back key-down when the page has history, which consumes the key
        // and steps back one page. Every other key or action returns false and passes on, so on
        // the first page back reaches the hosting activity.
        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {  //表示按返回键 时的操作
                        binding.webView.goBack();   //后退
                        return true;    //已处理
                    }
                }
                return false;
            }
        });
    }


    /**
     * Fills the fields right away, so they can be used without any arguments, and passes the same
     * pair to keepUrl.
     */
    private void setUrl(String url, String nameTitle) {
        webUrl = url;
        this.nameTitle = nameTitle;
        keepUrl(url, nameTitle);
    }

    /**
     * JavaScript bridge calls arrive on a WebView background thread, so goBack is posted to the UI
     * thread. When the fragment is detached, getActivity is null and nothing happens.
     */
    @JavascriptInterface
    public void back() {
        if (getActivity() != null) getActivity().runOnUiThread(this::goBack);
    }

    private void goBack() {
        binding.webView.goBack();
    }

    @Override
    public void initAttrs() {
        // Reloads webUrl, which is the factory or argument url here, so a tap returns to the
        // starting page from wherever the user has browsed.
        binding.llTitle.setOnClickListener(view -> {
            binding.webView.loadUrl(webUrl);
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The listener body is empty, so checking a radio button in this fragment changes no page.
        binding.rgTitle.setOnCheckedChangeListener((radioGroup, i) -> {
        });
    }

    /**
     * The WebView is configured before the load starts. loadView is made visible, and tvTitle gets
     * nameTitle but stays hidden.
     */
    @Override
    public void loadData() {
        initWebView();
        binding.webView.loadUrl(webUrl);
        binding.tvTitle.setText(nameTitle);
        binding.loadView.setVisibility(View.VISIBLE);
        binding.tvTitle.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments the system recreates keep only their arguments and not their fields, so the
        // url and title are read again from ARG_URL and ARG_TITLE when arguments exist.
        if (getArguments() != null) {
            webUrl = getArguments().getString(ARG_URL);
            nameTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding is built with bind over the inflated view, so mView and the binding root are the
        // same view that is returned.
        mView = inflater.inflate(R.layout.fragment_web_view_home_loading_bottom, null);
        binding = FragmentWebViewHomeLoadingBottomBinding.bind(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}

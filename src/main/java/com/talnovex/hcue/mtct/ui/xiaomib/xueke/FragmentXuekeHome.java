/*
 * Shows a web page in a fragment, like FragmentShiTou, but with XuekeWebViewClient and an inner
 * chrome client. loadData configures the WebView, loads webUrl and records it in loadUrl. The
 * client later reads loadUrl to pick a replacement logo and updates it on each link navigation.
 * onResume switches between the error layout and the WebView according to connectivity, and a
 * radio group switches webUrl between two fixed pages. The client reads binding and loadUrl
 * directly, so they are package-visible shared state.
 */
package com.talnovex.hcue.mtct.ui.xiaomib.xueke;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.ccioe.cekj.mxht.R;
import com.talnovex.hcue.mtct.databinding.FragmentWebViewHomeLoadingBottomBinding;
import com.talnovex.hcue.mtct.ui.base.BaseFragment;
import com.talnovex.hcue.mtct.ui.xiaomi.NetUtils;

/**
 *
 * @Description:    发现页 webView
 */
public class FragmentXuekeHome extends BaseFragment {

    private static final String TAG = "FindFragment";
    private View mView;
    private static final String URL_PL3 = "https://m.500.com/datachart/ssq";
    private static final String URL_FC3D="https://m.500.com/datachart/ssq";

    private static final String URL_SSQ = "https://m.500.com/datachart/ssq";
    private static final String URL_DLT = "https://m.500.com/datachart/dlt";
    private static final String URL_BF = "http://m.sporttery.cn/wap/fb_livescore.html";
    private static final String URL_SZCP = "http://www.sporttery.cn/wap/sz/";
    private static final String URL_NBA = "https://live.m.500.com/home/lq/jclq/cur?render=local";
    private static final String URL_KJ = "http://m.zhcw.com/kaijiang/index.jsp";
    private static final String URL_KJZC = "http://m.sporttery.cn/wap/fb_lottery.html";
    private static final String URL_KJ_PLCAE = "http://m.zhcw.com/kaijiang/place_list.jsp?id=7";
    /**
     * The page the title bar reloads. It starts as the factory or argument url, and each
     * radio-group choice replaces it.
     */
    String  webUrl;
    /**
     * The last top-level url. loadData sets it, and so does the client's shouldOverrideUrlLoading.
     * The client's shouldInterceptRequest reads it to choose a logo asset.
     */
    String  loadUrl;
    private String nameTitle;
    FragmentWebViewHomeLoadingBottomBinding binding;
    private Dialog mDialog;


    public static FragmentXuekeHome getInstance() {
        return new FragmentXuekeHome();
    }

    public static FragmentXuekeHome getInstance(String url, String nameTitle) {
        FragmentXuekeHome fragment = new FragmentXuekeHome();
        fragment.setUrl(url, nameTitle);
        return fragment;
    }
    private void dialogDismiss(){
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Same settings as FragmentShiTou, but XuekeWebViewClient hides parts of each page and swaps
     * one logo image.
     */
    private void initWebView() {
        binding.webView.setWebViewClient(new XuekeWebViewClient(this));
        binding.webView.setWebChromeClient(new MyWebViewChromeClient(this));
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setDatabaseEnabled(true);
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
        // Consumes a back key-down only when there is history, stepping back one page. Everything
        // else returns false and passes on.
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
     * Stores the pair in the fields at once and also passes it to keepUrl.
     */
    private void setUrl(String url, String nameTitle) {
        webUrl = url;
        this.nameTitle = nameTitle;
        keepUrl(url, nameTitle);
    }

    /**
     * Bridge calls come on a background thread, so goBack is posted to the UI thread. A detached
     * fragment has no activity, and the call does nothing.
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
        binding.llTitle.setOnClickListener(view -> {
            binding.webView.loadUrl(webUrl);
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // rb_1 loads URL_KJ. Every other checked id loads URL_KJ_PLCAE, including -1 from a
        // cleared check. The new url also becomes the page the title bar reloads.
        binding.rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.rb_1) {
                    webUrl = URL_KJ;
                    binding.webView.loadUrl(webUrl);
                } else {
                    webUrl = URL_KJ_PLCAE;
                    binding.webView.loadUrl(webUrl);
                }
            }
        });
    }

    /**
     * loadView is shown before the load and is hidden by the client's onPageFinished when online.
     * The title is forced to fixed text and hidden, so nameTitle is not shown here. loadUrl is
     * recorded right after the load starts, for the client's logo choice.
     */
    @Override
    public void loadData() {
        binding.loadView.setVisibility(View.VISIBLE);
        initWebView();
        binding.webView.loadUrl(webUrl);
        binding.tvTitle.setText("首页");
        binding.tvTitle.setVisibility(View.GONE);
        loadUrl=webUrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment keeps only its arguments, so the url and title are read back from
        // them when present.
        if (getArguments() != null) {
            webUrl = getArguments().getString(ARG_URL);
            nameTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetUtils.isNetworkConnected(getActivity())) {
            binding.llError.setVisibility(View.VISIBLE);
            binding.webView.setVisibility(View.GONE);
        } else {
            binding.webView.setVisibility(View.VISIBLE);
            binding.llError.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bind over the inflated view keeps mView and the binding root the same.
        mView = inflater.inflate(R.layout.fragment_web_view_home_loading_bottom, null);
        binding = FragmentWebViewHomeLoadingBottomBinding.bind(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * A non-static inner class, so binding here is the enclosing fragment's binding.
     */
    class MyWebViewChromeClient extends WebChromeClient {
        private final FragmentXuekeHome fragment;

        public MyWebViewChromeClient(FragmentXuekeHome fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skips titles that contain "http", such as a bare url, so tvTitle keeps the last
            // readable title.
            if (!title.contains("http") && fragment != null) {
                binding.tvTitle.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}

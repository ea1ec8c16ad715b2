/*
 * Gives a web page fragment direct fields for its title bar, title text, radio group, WebView,
 * error panel and loading view, each looked up once by id in a root that is already inflated. Code
 * outside the package goes through bind, since the constructor is package-private.
 */
package com.talnovex.hcue.mtct.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ccioe.cekj.mxht.R;

/**
 * Written by hand in place of the binding that Android's data binding generates for
 * fragment_web_view_home_loading_bottom.xml.
 */
public class FragmentWebViewHomeLoadingBottomBinding extends LayoutBinding {
    public final LinearLayout llTitle;
    public final TextView tvTitle;
    public final RadioGroup rgTitle;
    public final WebView webView;
    public final LinearLayout llError;
    /**
     * Typed as a plain View, so callers can only toggle visibility and other View members on it.
     */
    public final View loadView;

    FragmentWebViewHomeLoadingBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        llTitle = root.findViewById(R.id.ll_title);
        tvTitle = root.findViewById(R.id.tv_title);
        rgTitle = root.findViewById(R.id.rg_title);
        webView = root.findViewById(R.id.web_view);
        llError = root.findViewById(R.id.ll_error);
        loadView = root.findViewById(R.id.load_view);
    }

    /**
     * Nothing is inflated here: view must already be the root of this layout, or the fields for
     * ids it lacks come out null.
     */
    public static FragmentWebViewHomeLoadingBottomBinding bind(View view) {
        return new FragmentWebViewHomeLoadingBottomBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}

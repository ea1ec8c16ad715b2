package com.talnovex.hcue.mtct.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ccioe.cekj.mxht.R;

/**
 * Base of the pager's pages: once the view is created it binds the listeners and loads the page.
 */
public abstract class BaseFragment extends Fragment {
    protected static final String ARG_URL = "url";
    protected static final String ARG_TITLE = "title";
    private Dialog mDialog;

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initAttrs();

    public abstract void loadData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
        initAttrs();
        loadData();
    }

    /**
     * Shows page position of the hosting activity's pager, as a tab tap does.
     */
    public void switchFragment(int position) {
        ViewPager viewPager = getActivity().findViewById(R.id.view_pager_home);
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Keeps the page's url and title in the arguments too, so that a page the system recreates
     * reads them back in onCreate and loads the same address.
     */
    protected void keepUrl(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        setArguments(args);
    }

    public void disMissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

/*
 * Hosts four web fragments in a view pager and handles the back key. onCreate stores the context
 * and binds the layout, then initViewPager uses that context to resolve the tab titles.
 * initViewPager also builds the tab entities, wires tab selection to the pager and installs the
 * adapter, and the tab bar is hidden afterwards. A back press goes through doExit, which needs a
 * second press within about two seconds and then opens the home screen instead of finishing the
 * activity.
 */
package com.talnovex.hcue.mtct.ui.xiaomib.canghua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.ccioe.cekj.mxht.R;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talnovex.hcue.mtct.adapter.HomePagerAdapter;
import com.talnovex.hcue.mtct.databinding.ActivityMainTestBinding;
import com.talnovex.hcue.mtct.entity.TabEntity;
import com.talnovex.hcue.mtct.ui.xiaomib.ciqiong.FragmentCiChongHome;
import com.talnovex.hcue.mtct.utils.ThreadPool;
import com.talnovex.hcue.mtct.view.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */

public class MainCangHuaActivity extends FragmentActivity {
    /**
     * Set at the top of onCreate, before initViewPager reads strings through it.
     */
    private Context mContext;
    /**
     * Both arrays hold PAGE_SIZE titles and are filled by index up to mTitleIds.length, so adding a
     * tab means raising PAGE_SIZE along with the four id arrays.
     */
    private String mTitles[] = new String[PAGE_SIZE];
    private String mTitleSel[] = new String[PAGE_SIZE];

    private List<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * mTitleIds and mTitleSlectIds hold the same ids, so each tab's selected and unselected titles
     * are equal.
     */
    private int[] mTitleIds = {R.string.home_bar_title_one, R.string.home_bar_title_ph, R.string.home_bar_title_youx, R.string.home_bar_title_yy};
    private int[] mTitleSlectIds = {R.string.home_bar_title_one, R.string.home_bar_title_ph, R.string.home_bar_title_youx, R.string.home_bar_title_yy};
    private int[] mIconUnselectIds = {R.mipmap.home_bar_12, R.mipmap.home_bar_22, R.mipmap.home_bar_32, R.mipmap.home_bar_52};
    private int[] mIconSelectIds = {R.mipmap.home_bar_12_sel, R.mipmap.home_bar_22_sel, R.mipmap.home_bar_32_sel, R.mipmap.home_bar_52_sel};
    private HomePagerAdapter adapter;
    /**
     * Static constant, so it is already set when the instance initializers above size the title
     * arrays.
     */
    private static final int PAGE_SIZE = 4;
    ActivityMainTestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        // Binding must exist before initViewPager, which uses tlTitle and viewPagerHome.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_test);
        initViewPager();
        binding.tlTitle.setVisibility(View.GONE);
    }

    private void initViewPager() {
        // Page 0 is the only FragmentCangHuaHome; pages 1 to 3 are FragmentCiChongHome instances
        // with the same address, and every page gets an empty fallback title.
        mFragments.add(FragmentCangHuaHome.getInstance("http://bbs.mychg.org/forum.php?mod=guide&view=newthread&mobile=2", ""));
        mFragments.add(FragmentCiChongHome.getInstance("http://www.mt-bbs.com/forum.php?mod=guide&view=hot&mobile=2", ""));
        mFragments.add(FragmentCiChongHome.getInstance("http://www.mt-bbs.com/forum.php?mod=guide&view=hot&mobile=2", ""));
        mFragments.add(FragmentCiChongHome.getInstance("http://www.mt-bbs.com/forum.php?mod=guide&view=hot&mobile=2", ""));
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitleIds.length; i++) {
            mTitles[i] = mContext.getString(mTitleIds[i]);
            mTitleSel[i] = mContext.getString(mTitleSlectIds[i]);
            // Each entry takes the selected title, the unselected title, then the selected and
            // unselected icon ids at the same index.
            mTabEntities.add(new TabEntity(mTitleSel[i], mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        binding.tlTitle.setTabData(mTabEntities);
        binding.tlTitle.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false skips the smooth scroll, and the zero-duration scroller below
                // makes page changes instant as well.
                binding.viewPagerHome.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // 切换页面时不使用滑动动画
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(binding.viewPagerHome);
        // The adapter receives the fragment list and mTitles, which the loop above has filled.
        adapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        binding.viewPagerHome.setAdapter(adapter);
        binding.viewPagerHome.setNoScroll(true);

    }

    /**
     * 双击返回键退出
     */
    volatile int exitTimer;

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour, so back never finishes this activity.
        doExit();
    }

    private void doExit() {
        // The first press shows the toast, raises exitTimer and starts a pool task that sleeps
        // 2000 ms, then lowers it. A press while the counter is above zero sends the user home.
        if (exitTimer == 0) {
            Toast.makeText(this, "再按一次退出APP", Toast.LENGTH_SHORT).show();
            exitTimer++;
            ThreadPool.threadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    exitTimer--;

                }
            });
        } else {
            // A press while the counter is above zero starts the home screen; this activity is not
            // finished.
            onBackPressed(this);
        }
    }

    /**
     * Static helper: an ACTION_MAIN intent with CATEGORY_HOME opens the launcher, and a
     * SecurityException from startActivity is printed and ignored.
     */
    public static void onBackPressed(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}

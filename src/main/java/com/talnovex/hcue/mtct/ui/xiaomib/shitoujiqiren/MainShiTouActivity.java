/*
 * Shows four web-page fragments in a view pager with a tab bar. initViewPager builds the fragment
 * list and the tab entries, links tab selection to the pager, turns off swiping and uses a
 * zero-length scroll. onCreate binds the layout, calls initViewPager, then hides the background
 * image and the tab bar, so this class offers no other way to change page. Each back press goes
 * through doExit: a second press within three seconds sends the user to the home screen instead of
 * finishing the activity.
 */
package com.talnovex.hcue.mtct.ui.xiaomib.shitoujiqiren;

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
import com.talnovex.hcue.mtct.databinding.ActivityMainBinding;
import com.talnovex.hcue.mtct.entity.TabEntity;
import com.talnovex.hcue.mtct.ui.xiaomib.xueke.FragmentXuekeHome;
import com.talnovex.hcue.mtct.utils.ThreadPool;
import com.talnovex.hcue.mtct.view.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

public class MainShiTouActivity extends FragmentActivity {
    ActivityMainBinding binding;
    private HomePagerAdapter adapter;
    /**
     * The loop in initViewPager indexes mTitles and mTitleSel by the length of mTitleIds, so
     * PAGE_SIZE, the id arrays and the icon arrays must all hold four entries, or the loop fails
     * with an index error.
     */
    private static final int PAGE_SIZE = 4;
    private Context mContext;
    private String[] mTitles = new String[PAGE_SIZE];
    private String[] mTitleSel = new String[PAGE_SIZE];
    private List<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private int[] mTitleIds = new int[]{R.string.home_bar_title_one, R.string.home_bar_title_dw, R.string.home_bar_title_sy, R.string.home_bar_title_yd};
    private int[] mTitleSlectIds = new int[]{R.string.home_bar_title_one, R.string.home_bar_title_dw, R.string.home_bar_title_sy, R.string.home_bar_title_yd};

    private int[] mIconUnselectIds = new int[]{R.mipmap.home_bar_12, R.mipmap.home_bar_22, R.mipmap.home_bar_32, R.mipmap.home_bar_52};
    private int[] mIconSelectIds = new int[]{R.mipmap.home_bar_12_sel, R.mipmap.home_bar_22_sel, R.mipmap.home_bar_32_sel, R.mipmap.home_bar_52_sel};
    /**
     * 0 means no exit press is pending. The first press sets it to 1, and a pool task sets it back
     * to 0 three seconds later. It is volatile because that task writes it from another thread
     * while the main thread reads it.
     */
    volatile int exitTimer;
    /**
     * 控制退出
     */
    private void doExit() {
        // Trace: a press at 0 s shows the toast and sets 1. A press at 2 s goes home. A press at 4
        // s finds 0 again and shows the toast again.
        if (exitTimer == 0) {
            Toast.makeText(this, "再按一次退出APP", Toast.LENGTH_SHORT).show();
            exitTimer++;
            // The sleeping task is handed to ThreadPool rather than run inline, where the sleep
            // would freeze the UI for three seconds.
            ThreadPool.threadPool(
                    () -> {
                        try {
                            Thread.sleep(3000);
                            exitTimer = 0;
                        } catch (Exception e) {
                        }
                    });
        } else {
            // Calls the static overload, which shows the home screen while this activity stays
            // alive in the back stack.
            onBackPressed(this);
        }
    }
    private void initViewPager() {
        // List order sets pager positions: index 0 is the first tab and the page shown at start.
        mFragments.add(FragmentShiTou.getInstance("https://www.roborock.com/h5/#/home","首页"));
        mFragments.add(FragmentXuekeHome.getInstance("http://m.yuwenmi.com/zw/","作文"));
        mFragments.add(FragmentXuekeHome.getInstance("http://m.yuwenmi.com/gushi/","故事"));
        mFragments.add(FragmentXuekeHome.getInstance("http://m.yuwenmi.com/jzw/","益智"));

        // Replaces the list from the field initializer, so repeated calls do not add tabs twice.
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitleIds.length; i++) {
            mTitles[i] = mContext.getString(mTitleIds[i]);
            mTitleSel[i] = mContext.getString(mTitleSlectIds[i]);
            mTabEntities.add(new TabEntity(mTitleSel[i], mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));      // 设置tab选中图标和未选中图标
        }
        binding.tlTitle.setTabData(mTabEntities);
        // 设置监听器
        binding.tlTitle.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 点击
                binding.viewPagerHome.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
                // 二次单击

            }
        });

        // With a zero scroll duration, any page change jumps straight to the new page.
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(binding.viewPagerHome);
        // The adapter receives mTitles, which the loop above fills, so the loop must run first.
        adapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        binding.viewPagerHome.setAdapter(adapter);
        binding.viewPagerHome.setNoScroll(true); // 设置不可滚动
    }
    /**
     * 返回桌面
     */
    public static void onBackPressed(Activity context) {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(home);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        doExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because initViewPager reads strings through mContext.
        mContext = this;
        super.onCreate(savedInstanceState);
        // Sets the layout and returns its binding. This must come before initViewPager, which uses
        // binding views.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_main);
          initViewPager();


        binding.ivBg.setVisibility(View.GONE);
        binding.tlTitle.setVisibility(View.GONE);
    }
}

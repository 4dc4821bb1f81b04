/*
 * Home screen that pairs a tab strip with a view pager of child pages and returns to the first
 * page on request. onCreateView runs the base page first, then initView, then registers with
 * EventBus, and onDestroyView unregisters. initView relies on mTabLayout and mViewpager already
 * being set by the base call. initView gives the pager its adapter before handing the pager,
 * titles and icons to TabLayout. A HomeFragmentEvent delivered on the main thread moves the pager
 * back to the album tab.
 */
package com.garderex.peach.controller.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.dallelix.common.view.BaseViewPager;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.base.BaseViewPagerAdapter;
import com.garderex.peach.common.event.HomeFragmentEvent;
import com.garderex.peach.common.view.TabLayout;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

//首页
public class HomeFragment extends BasePage implements TabLayout.OnClickTabListener {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * With four tabs, keeping four pages on each side off screen means no child page is ever
     * destroyed while swiping.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 4;

    //注意: resId不要超过4个
    //tab上每个item，各文字描述
    private static final int[] titleStringResIds = new int[]{
        R.string.fragment_title_category
        , R.string.title_fragment_live
        , R.string.title_fragment_game
        , R.string.title_fragment_personal
    };
    //tab上每个item，各图标描述
    private static final int[] imageResIds = new int[]{
        R.drawable.drawable_tab_album
        , R.drawable.drawable_tab_live
        , R.drawable.drawable_tab_game
        , R.drawable.drawable_tab_mine
    };

    @Bind(R.id.tb_tabs) TabLayout mTabLayout;
    @Bind(R.id.vp_base) BaseViewPager mViewpager;

    //region Life Cycle

    //界面框架id
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    //toolbar 右上角的功能按钮
    @Override
    protected void onClickExtraBtn() {
    }

    //toolbar 标题
    @Override
    protected String getToolbarTitle() {
        return "";
    }

    //生成根视图, 初始化视图内容
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call must run first, because initView reads the bound views and would hit null
        // fields otherwise.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        // Registration happens once the views exist, so an event cannot reach a pager that is
        // still unset.
        EventBus.getDefault().register(this);
        return rootView;
    }

    //销毁根视图
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    //endregion

    //初始化子fragment tab
    private void initView() {
        // The pager needs its adapter before TabLayout receives it through setAdapter, so this
        // call comes first.
        initViewpager();
        //tab 与 tabItem 转嫁给TabLayout 控件管理
        mTabLayout.setTitleList(titleStringResIds)
            .setImageResList(imageResIds)
            .setAdapter(mViewpager)
            .setTabClickListener(this)
            .initView();
    }

    //viewPager
    private void initViewpager() {
        BaseViewPagerAdapter viewPagerAdapter =
            new BaseViewPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(viewPagerAdapter);
        mViewpager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
    }

    //收到首页事件, 切回第一个tab
    public void onEventMainThread(HomeFragmentEvent event){
        Logger.t(TAG).i("receive homeFragment event");
        // The pager's current item is set directly, and TabLayout, which holds the pager, is left
        // to follow it.
        mViewpager.setCurrentItem(BaseViewPagerAdapter.TAB_ALBUM);
    }

    //点击tab的事件回调
    @Override
    public void onClickTab(int index) {

    }
}

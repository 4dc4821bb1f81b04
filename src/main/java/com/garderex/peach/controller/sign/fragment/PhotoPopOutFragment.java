/*
 * Base for pop-out pages that needs a page-count string and a remaining-page count in its
 * arguments and shows both in two text views. It posts a PhotoFragmentEvent to the default
 * EventBus whenever its view is destroyed. Subclasses supply the layout and buttons and build the
 * arguments through their instance factories.
 */
package com.garderex.peach.controller.sign.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.event.PhotoFragmentEvent;

import de.greenrobot.event.EventBus;

public class PhotoPopOutFragment extends BasePage {
    private String pageCount;
    @Bind(R.id.tv_pageCount)
    TextView pageCountTextView;
    @Bind(R.id.tv_remain_page_hint)
    TextView remainPageCountHintView;

    private int remainPageCount;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The check runs before super.onCreate, so a missing argument bundle or an empty
        // page-count string fails at creation with IllegalArgumentException instead of later in
        // the views.
        if (getArguments() == null || TextUtils.isEmpty(getPageCount())) {
            throw new IllegalArgumentException("must set current page");
        }
        this.pageCount = getPageCount();
        this.remainPageCount = getRemainPageCount();
        super.onCreate(savedInstanceState);
    }

    private int getRemainPageCount() {
        // Bundle.getInt returns 0 when the key is absent, so a missing count shows "0" rather than
        // failing.
        return getArguments().getInt(Constant.INTENT_ARG_REMAIN_PAGE_COUNT);
    }

    private String getPageCount() {
        return getArguments().getString(Constant.INTENT_ARG_PAGE_COUNT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initPageCount();
        initRemainPageCountHintView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts FROM_BACK_PRESS every time the view is torn down, whatever the reason it closed.
        EventBus.getDefault().post(new PhotoFragmentEvent(PhotoFragmentEvent.FROM_BACK_PRESS));
    }

    private void initRemainPageCountHintView() {
        // Concatenating with "" turns the int into text, so 3 becomes "3"; passing the int itself
        // to setText would be taken as a string resource id.
        remainPageCountHintView.setText(remainPageCount + "");
    }

    private void initPageCount() {
        pageCountTextView.setText(pageCount);
    }
}

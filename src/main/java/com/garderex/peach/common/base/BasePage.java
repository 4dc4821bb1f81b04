/*
 * Base fragment for app pages. It inflates the layout from getLayoutId, binds view fields, and
 * wires an optional toolbar's title, back and extra buttons to subclass hooks. The hosting
 * activity is kept as mListener from onAttach to onDetach. It is used for opening, replacing and
 * closing pages and for the loading view, so those calls work only while the page is attached.
 */
package com.garderex.peach.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.orhanobut.logger.Logger;

/**
 * 页面视图基类
 *
 */
public abstract class BasePage extends BaseFragment {

    private static final String TAG = BasePage.class.getSimpleName();
    /**
     * Null before onAttach and after onDetach; getContext and changeLoadingViewVisibility depend
     * on it.
     */
    protected OnFragmentInteractionListener mListener;

    /**
     * layout id
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Bound before returning, so subclasses that call super can use their bound fields right
        // away.
        ButterKnife.bind(this, rootView);
        initToolbar(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A request's answer can no longer hide the loading view of a page that has left.
        changeLoadingViewVisibility(false);
        mListener = null;
    }

    /**
     * override to implement: click extra button
     */
    protected abstract void onClickExtraBtn();

    private void initToolbar(View rootView) {
        // Pages without a toolbar skip this step. A page that has one must also contain
        // tv_toolbar_title, rl_back and tv_extra inside it, since they are used without null
        // checks.
        if (rootView.findViewById(R.id.toolbar) != null) {
            Toolbar toolbar = ButterKnife.findById(rootView, R.id.toolbar);
            setToolbarTitle(toolbar);
            setToolbarBackButton(toolbar);
            setToolbarExtraButton(toolbar);
        }
    }

    private void setToolbarExtraButton(Toolbar toolbar) {
        View extraBtn = toolbar.findViewById(R.id.tv_extra);
        extraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.t(TAG).i("click extra");
                onClickExtraBtn();
            }
        });
    }

    private void setToolbarBackButton(Toolbar toolbar) {
        View backBtn = toolbar.findViewById(R.id.rl_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().onBackPressed();
            }
        });
    }

    /**
     * Toolbar title
     */
    protected abstract String getToolbarTitle();

    private void setToolbarTitle(Toolbar toolbar) {
        TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        textView.setText(getToolbarTitle());
    }

    protected void changeLoadingViewVisibility(boolean state) {
        // The host is cast to MainActivity, so this works only under that activity; when the page
        // is detached it does nothing.
        if (mListener != null) {
            ((MainActivity)mListener).changeLoadingViewVisibility(state);
        }
    }

    /**
     * 加入一个 Fragment
     */
    public void openPagerWithActivity(BaseFragment fragment, boolean isHide) {
        mListener.openPage(fragment, this);
    }

    public void replacePagerWithActivity(BaseFragment fragment) {
        mListener.replacePage(fragment);
    }

    public void closePage() {
        // Does nothing when the page is detached.
        if (getContext() != null) {
            getContext().onBackPressed();
        }
    }

    public Activity getContext() {
        return (Activity) mListener;
    }
}

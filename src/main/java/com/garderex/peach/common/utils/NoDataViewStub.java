/*
 * Holds the hint text and refresh button of an empty-state view, bound from rootView in the
 * constructor. A refresh click calls the listener's onRefresh, so setListener must come first;
 * with no listener, a click throws NullPointerException.
 */
package com.garderex.peach.common.utils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garderex.peach.R;

public class NoDataViewStub {
    @Bind(R.id.tv_empty_view_holder_hint)
    public TextView noDataHolderView;
    @Bind(R.id.btn_empty_view_holder_refresh)
    public Button refreshButton;

    public NoDataViewStubClickListener listener;

    public NoDataViewStub(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    public void setListener(NoDataViewStubClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_empty_view_holder_refresh)
    void emptyHolderRefresh() {
        listener.onRefresh();
    }

    public interface NoDataViewStubClickListener {
        void onRefresh();
    }
}

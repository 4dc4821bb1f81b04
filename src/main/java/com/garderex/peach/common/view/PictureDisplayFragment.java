/*
 * Full-screen page that shows one zoomable image, loaded from the URL in its arguments.
 */
package com.garderex.peach.common.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BasePage;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * 全屏查看一张可缩放的图片
 */
public class PictureDisplayFragment extends BasePage {

    /**
     * The URL is stored in the arguments bundle, which the fragment keeps when it is recreated, so
     * onCreateView can read it there.
     */
    public static PictureDisplayFragment instance(String imageUrl) {
        PictureDisplayFragment fragment = new PictureDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.INTENT_ARG_IMAGE_URL, imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_display;
    }

    @Override
    protected void onClickExtraBtn() {
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.picture_display_fragment_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout returned by getLayoutId must contain a PhotoView with this id.
        PhotoView pictureView = ButterKnife.findById(rootView, R.id.iv_picture);
        // Picasso loads in the background and shows the placeholder until the image arrives.
        Picasso.with(getContext()).load(getArguments().getString(Constant.INTENT_ARG_IMAGE_URL))
                .placeholder(R.drawable.ic_loading_photo)
                .into(pictureView);
        return rootView;
    }
}

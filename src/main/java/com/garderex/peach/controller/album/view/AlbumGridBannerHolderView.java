/*
 * Supplies each banner carousel page: createView makes one center-cropped ImageView, and UpdateUI
 * fills it from an Ad. The page shows the ad's image, and a click opens a PhotoFragment for the
 * ad's album through the owning grid fragment. createView must run before UpdateUI, because
 * UpdateUI writes to the ImageView stored by createView.
 */
package com.garderex.peach.controller.album.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.garderex.peach.R;
import com.garderex.peach.controller.album.fragment.AlbumGridFragment;
import com.garderex.peach.controller.album.fragment.PhotoFragment;
import com.garderex.peach.model.Ad;
import com.garderex.peach.model.Album;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

/**
 * AlbumGridFragment 轮播图Adapter
 */
public class AlbumGridBannerHolderView implements CBPageAdapter.Holder<Ad> {
    /**
     * Null until createView runs; UpdateUI rebinds this same view.
     */
    private ImageView imageView;
    private AlbumGridFragment albumGridFragment;
    private final Activity activity;

    public AlbumGridBannerHolderView(AlbumGridFragment albumGridFragment, Activity activity) {
        this.albumGridFragment = albumGridFragment;
        this.activity = activity;
    }
    private static final String TAG = AlbumGridBannerHolderView.class.getSimpleName();
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Ad data) {
        Album album = data.getAlbum();
        // The album is kept as the view's tag, and the click handler reads it when clicked, so a
        // rebind to another ad redirects clicks to the new album.
        imageView.setTag(album);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Album tagAlbum = (Album)view.getTag();
                // An ad without an album leaves a null tag, so the click does nothing.
                if (tagAlbum != null){
                    Logger.t(TAG).d("click photo showing album : " + tagAlbum.getImgUrl());
                    albumGridFragment.openPagerWithActivity(PhotoFragment.instance(tagAlbum),true);
                }
            }
        });

        String imgUrl = data.getImgUrl();
        if (! TextUtils.isEmpty(imgUrl)) {
            Picasso.with(imageView.getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.ic_loading_photo)
                    .into(imageView);

        } else {
            // With no image URL, the loading drawable is shown as the page image.
            Picasso.with(imageView.getContext()).load(R.drawable.ic_loading_photo).into(imageView);
        }
    }

}

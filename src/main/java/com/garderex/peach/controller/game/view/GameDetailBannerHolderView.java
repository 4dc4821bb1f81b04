/*
 * Page holder for a ConvenientBanner carousel: each page shows the two images of one Banner and
 * opens a full-picture page when one is tapped. createView inflates the layout and makes this
 * object the click listener of both image views. UpdateUI loads each URL, or a default drawable
 * when it is empty, and stores the URL as that view's tag for onClick to read back. The Context
 * given to UpdateUI is cast to Activity for the screen size, so it must be one.
 */
package com.garderex.peach.controller.game.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.dallelix.common.utils.EnvUtils;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.view.PictureDisplayFragment;
import com.garderex.peach.controller.game.model.Banner;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

public class GameDetailBannerHolderView implements CBPageAdapter.Holder<Banner>, View.OnClickListener {

    private final static String TAG = GameDetailBannerHolderView.class.getSimpleName();
    private ImageView imageViewFirst;
    private ImageView imageViewSecond;
    private final BasePage basePage;

    /**
     * The BasePage supplies the Activity for the UI-thread post and opens the picture page.
     */
    public GameDetailBannerHolderView(BasePage context) {
        basePage = context;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_game_detail_banner, null, false);
        imageViewFirst = (ImageView) view.findViewById(R.id.iv_photo_first);
        imageViewSecond = (ImageView) view.findViewById(R.id.iv_photo_second);
        imageViewFirst.setOnClickListener(this);
        imageViewSecond.setOnClickListener(this);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, Banner banner) {
        String imageUrlFirst = banner.getImageUrlFirst();
        String imageUrlSecond = banner.getImageUrlSecond();
        // Tags are set even when empty, so a click on a placeholder finds "" and opens nothing.
        imageViewFirst.setTag(imageUrlFirst);
        imageViewSecond.setTag(imageUrlSecond);
        if(!TextUtils.isEmpty(imageUrlFirst)){
            Picasso.with(context).load(imageUrlFirst).into(imageViewFirst);
        }else{
            // The default drawable is resized to the screen and centered inside, so the whole
            // picture fits the view.
            Picasso.with(context).load(R.drawable.ic_pic_default)
                    .resize(
                            EnvUtils.getScreenWidth((Activity) context),
                            EnvUtils.getScreenHeight((Activity) context)
                    )
                    .centerInside()
                    .into(imageViewFirst);
        }

        if(!TextUtils.isEmpty(imageUrlSecond)){
            // The second image is scaled to the screen size with centerInside; the first image is
            // loaded without resizing.
            Picasso.with(imageViewSecond.getContext()).load(imageUrlSecond)
                    .resize(
                            EnvUtils.getScreenWidth((Activity) context),
                            EnvUtils.getScreenHeight((Activity) context)
                    )
                    .centerInside()
                    .into(imageViewSecond);
        }else{
            Picasso.with(imageViewSecond.getContext()).load(R.drawable.ic_pic_default).into(imageViewSecond);
        }

    }

    @Override
    public void onClick(View v) {
        Logger.t(TAG).d("click photo showing album");
        // The URL comes from the tag set in UpdateUI, so one listener serves both image views.
        final String imageUrl = (String) v.getTag();
        basePage.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty URL means the slot holds the default picture, so nothing opens.
                if(!TextUtils.isEmpty(imageUrl)){
                    basePage.openPagerWithActivity(PictureDisplayFragment.instance(imageUrl), true);
                }
            }
        });
    }
}

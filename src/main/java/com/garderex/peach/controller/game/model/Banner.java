/*
 * Turns a flat list of image URLs into pairs, so each banner page shows two images.
 * createBannerList walks the list by index. Each even index starts a new Banner holding that URL
 * as its first image, and each odd index fills the second image of the most recent Banner. The
 * getters turn null or empty URLs into an empty string, so callers can test a slot with isEmpty.
 */
package com.garderex.peach.controller.game.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Banner {
    private static final String TAG = Banner.class.getSimpleName();

    String imageUrlFirst;
    String imageUrlSecond;

    public String getImageUrlFirst() {
        return TextUtils.isEmpty(imageUrlFirst) ? "" : imageUrlFirst;
    }

    public void setImageUrlFirst(String imageUrlFirst) {
        this.imageUrlFirst = imageUrlFirst;
    }

    public String getImageUrlSecond() {
        return TextUtils.isEmpty(imageUrlSecond) ? "" : imageUrlSecond;
    }

    public void setImageUrlSecond(String imageUrlSecond) {
        this.imageUrlSecond = imageUrlSecond;
    }

    public static List<Banner> createBannerList(List<String> screenShotUrls) {
        return translateImageUrlListToBanner(screenShotUrls);
    }

    @NonNull
    private static List<Banner> translateImageUrlListToBanner(List<String> imageUrlList) {
        List<Banner> localImages = new ArrayList<>();
        // Example: [a, b, c] gives [Banner(a, b), Banner(c, "")]; an empty list gives an empty
        // list.
        for (int i = 0; i < imageUrlList.size(); i++) {
            String imageUrl = imageUrlList.get(i);
            if (isEvenNumber(i)) {
                Banner banner = createBanner(imageUrl);
                localImages.add(banner);
            } else {
                Banner banner = getLatestBanner(localImages);
                updateBannerPhoto(banner, imageUrl);
            }
        }
        return localImages;
    }

    private static Banner getLatestBanner(List<Banner> localImages) {
        // The list is never empty here, because an odd index always follows an even one that has
        // already added a banner.
        return localImages.get(localImages.size() == 0 ? 0 : localImages.size() - 1);
    }

    private static boolean isEvenNumber(int i) {
        return i % 2 == 0;
    }

    private static void updateBannerPhoto(Banner banner, String imageUrl) {
        banner.setImageUrlSecond(imageUrl);
    }

    private static Banner createBanner(String imageUrl) {
        Banner banner = new Banner();
        banner.setImageUrlFirst(imageUrl);
        return banner;
    }
}

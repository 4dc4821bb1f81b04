/*
 * Purchasable item model with a type, name, price and the gold or flower amounts it carries. fetch
 * lists wares, optionally filtered by type, in ascending "index" order. Order's buy methods check
 * a ware's type against the "vip", "gold" and "flower" values defined here before paying.
 */
package com.garderex.peach.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.garderex.peach.common.Config;

import java.util.List;

import junit.framework.Assert;

/**
 * Ware 商品
 */
@AVClassName("Ware")
public class Ware extends AVObject {
    
    public static final String WARE_TYPE_ALL = "";
    
    /**
     * These type values match the checks in Order.buyVip, buyGold and buyFlower.
     */
    public static final String WARE_TYPE_VIP = "vip";
    
    public static final String WARE_TYPE_GOLD = "gold";
    
    public static final String WARE_TYPE_FLOWER = "flower";
    
    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;
    
    public Ware() {
        super();
    }

    
    public Ware(Parcel in) {
        super(in);
    }

    
    public String getType() {
        return getString("type");
    }

    
    public String getSubtype() {
        return getString("subtype");
    }
    
    
    public String getName() {
        return getString("name");
    }

    
    /**
     * Price is stored in hundredths, so a stored 600 reads as 6.0f.
     */
    public float getMoney() {
        return getInt("money") / 100f;
    }

    
    public int getGold() {
        return getInt("gold");
    }

    
    public int getFlower() {
        return getInt("flower");
    }

    
    /**
     * Any other string filters on "type"; cache picks between Config's cached and network-only
     * policies.
     */
    public static void fetch(String type, final Callback<List<Ware>> callback, Boolean cache) {
        Assert.assertNotNull(type);
        AVQuery<Ware> query = AVObject.getQuery(Ware.class);
        // One query returns at most 1000 wares, with no paging.
        query.limit(1000);
        // WARE_TYPE_ALL asks for wares of every type.
        if (!WARE_TYPE_ALL.equals(type)) {
            query.whereEqualTo("type", type);
        }
        // Sorted by the "index" field, ascending.
        query.orderByAscending("index");
        query.setCachePolicy(cache ? Config.CACHE_POLICY_CACHE : Config.CACHE_POLICY_NETWORK);
        query.findInBackground(new FindCallback<Ware>() {

            @Override
            public void done(List<Ware> wares, AVException e) {
                if (e == null) {
                    callback.success(wares);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });

    }

}

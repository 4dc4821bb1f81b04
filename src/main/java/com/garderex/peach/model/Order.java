/*
 * Models a purchase record stored in the cloud, and starts purchases for the signed-in user.
 * Flower and album purchases are each a single cloud-function call. Its outcome goes straight to
 * the caller's Callback. VIP and gold purchases take two steps. prePay asks the "prePay" cloud
 * function for order parameters and turns them into signed transaction data with the IAppPay SDK.
 * pay then opens the IAppPay payment screen and reports its result. Each path ends by calling
 * either callback.success(null) or callback.failure(code, message) on the caller's Callback.
 */
package com.garderex.peach.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FunctionCallback;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * Order 订单
 */
@AVClassName("Order")
public class Order extends AVObject {
    
    /**
     * Lets Android rebuild an Order from a Parcel through AVObject's shared creator, which calls
     * the Parcel constructor below.
     */
    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;
    
    public Order() {
        super();
    }

    
    public Order(Parcel in) {
        super(in);
    }

    
    public String getType() {
        return getString("type");
    }

    
    /**
     * Reads the "subtype" field; the method name is spelled differently from Ware.getSubtype.
     */
    public String getSbutype() {
        return getString("subtype");
    }
    
    
    public String getName() {
        return getString("name");
    }
 
    
    /**
     * The "money" field holds an integer in hundredths of the currency unit, so a stored 1990
     * comes back as 19.9f.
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

    
    private String getContent() {
        return getString("content");
    }

    
    private String getResult() {
        return getString("result");
    }

    
    /**
     * The asserts throw before any network call when the ware is missing or its type is not "vip";
     * buyGold below does the same check for "gold".
     */
    public static void buyVip(Ware ware, Activity activity, Callback callback) {
        Assert.assertNotNull(ware);
        Assert.assertNotNull(activity);
        Assert.assertTrue(ware.getType().equals("vip"));
        prePay(ware, activity, callback);
    }

    
    public static void buyGold(Ware ware, Activity activity, Callback callback) {
        Assert.assertNotNull(ware);
        Assert.assertNotNull(activity);
        Assert.assertTrue(ware.getType().equals("gold"));
        prePay(ware, activity, callback);
    }

    
    /**
     * The server does the whole flower purchase from the two object ids; whatever the cloud
     * function returns is ignored, and success always receives null.
     */
    public static void buyFlower(Ware ware, Live live, Callback callback) {
        Assert.assertNotNull(ware);
        Assert.assertNotNull(live);
        Assert.assertTrue(ware.getType().equals("flower"));

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("ware", ware.getObjectId());
        parameters.put("live", live.getObjectId());
        AVCloud.callFunctionInBackground("buyFlower", parameters, new FunctionCallback() {

            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    callback.success(null);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    
    /**
     * Same single-call pattern as buyFlower, keyed only by the album's object id.
     */
    public static void buyAlbum(Album album, Callback callback) {
        Assert.assertNotNull(album);

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("album", album.getObjectId());
        AVCloud.callFunctionInBackground("buyAlbum", parameters, new FunctionCallback() {

            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    callback.success(null);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    
    /**
     * Step one of a paid purchase; pay is only reached from inside the cloud callback, so the
     * payment screen never opens before the server has produced order data.
     */
    private static void prePay(Ware ware, final Activity activity, final Callback callback) {
        Assert.assertNotNull(ware);
        Assert.assertNotNull(activity);
        final Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("ware", ware.getObjectId());

        AVCloud.callFunctionInBackground("prePay", parameters, new FunctionCallback<Map<String, Object>>() {

            @Override
            public void done(Map<String, Object> object, AVException e) {
                if (e == null) {
                    IAppPayOrderUtils orderUtils = new IAppPayOrderUtils();
                    orderUtils.setAppid("YOUR_IAPPPAY_APP_ID");
                    // The server sends numbers as Integer objects; these casts throw if a field is
                    // missing or has another type.
                    orderUtils.setWaresid(((Integer) object.get("waresid")).intValue());
                    orderUtils.setWaresname((String) object.get("waresname"));
                    // price also arrives in hundredths, so 600 becomes 6.0f for the SDK.
                    orderUtils.setPrice(((Integer) object.get("price")).intValue() / 100f);
                    orderUtils.setCporderid((String) object.get("cporderid"));
                    orderUtils.setCpprivateinfo((String) object.get("cpprivateinfo"));
                    orderUtils.setAppuserid((String) object.get("appuserid"));
                    orderUtils.setNotifyurl((String) object.get("notifyurl"));
                    // The transaction data is signed with the privateKey supplied in the same
                    // server reply.
                    String transdata = orderUtils.getTransdata((String) object.get("privateKey"));
                    pay(activity, transdata, callback);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }

            }

        });
    }

    
    private static void pay(Activity activity, String transdata, final Callback callback) {
        Assert.assertNotNull(activity);
        Assert.assertNotNull(transdata);
        // IAppPay.startPay shows the payment UI on the given activity and reports back through
        // onPayResult.
        IAppPay.startPay(activity, transdata, new IPayResultCallback() {

            @Override
            public void onPayResult(int code, String data, String message) {
                // A result code of 0 counts as paid; any other code is passed on unchanged,
                // together with the SDK's message.
                if (code == 0) {
                    callback.success(null);
                } else {
                    callback.failure(code, message);
                }
            }

        });
    }

}

// Stand-in for iAppPay's order builder (com.iapppay.sdk.main): the order's fields as transdata
// text. No signing: the stand-in makes no key and uses none.
package com.iapppay.sdk.main;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPayOrderUtils {

    private final JSONObject order = new JSONObject();

    private void set(String key, Object value) {
        try {
            order.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppid(String appid) {
        set("appid", appid);
    }

    public void setWaresid(int waresid) {
        set("waresid", waresid);
    }

    public void setWaresname(String waresname) {
        set("waresname", waresname);
    }

    public void setPrice(float price) {
        set("price", (double) price);
    }

    public void setCporderid(String cporderid) {
        set("cporderid", cporderid);
    }

    public void setCpprivateinfo(String cpprivateinfo) {
        set("cpprivateinfo", cpprivateinfo);
    }

    public void setAppuserid(String appuserid) {
        set("appuserid", appuserid);
    }

    public void setNotifyurl(String notifyurl) {
        set("notifyurl", notifyurl);
    }

    /**
     * privateKey is ignored and the bare JSON order comes back, while iAppPay's builder returns
     * the order with an RSA signature added.
     */
    public String getTransdata(String privateKey) {
        return order.toString();
    }
}

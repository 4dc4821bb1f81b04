// Stand-in for iAppPay's payment callback (com.iapppay.interfaces.callback): the outcome of a
// payment, code 0 for paid.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}

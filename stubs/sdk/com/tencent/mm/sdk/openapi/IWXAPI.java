// Stand-in for WeChat's IWXAPI (old WeChat SDK, com.tencent.mm.sdk, not served here). There is
// no WeChat to pay with: a request is kept in lastReq and logged, and no payment is ever reported.
package com.tencent.mm.sdk.openapi;

import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

    /** The last request the app sent. */
    public static PayReq lastReq;

    public boolean registerApp(String appId) {
        return false;
    }

    public boolean sendReq(PayReq req) {
        lastReq = req;
        Log.i("IWXAPI", "no WeChat here, not sent: prepayId=" + req.prepayId);
        return false;
    }
}

// Stand-in for WeChat's WXAPIFactory (old WeChat SDK, com.tencent.mm.sdk, not served here).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}

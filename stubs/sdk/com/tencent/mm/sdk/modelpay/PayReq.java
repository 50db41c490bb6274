// Stand-in for WeChat's PayReq (old WeChat SDK, com.tencent.mm.sdk, not served here): the
// fields of a payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String sign;
    public String timeStamp;
}

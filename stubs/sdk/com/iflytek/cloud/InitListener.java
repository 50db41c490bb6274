// Stand-in for iFlytek MSC's InitListener (speech SDK, not served here).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

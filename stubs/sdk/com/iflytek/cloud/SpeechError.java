// Stand-in for iFlytek MSC's SpeechError (speech SDK, not served here): an error code
// (20006: the recorder could not start).
package com.iflytek.cloud;

public class SpeechError {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

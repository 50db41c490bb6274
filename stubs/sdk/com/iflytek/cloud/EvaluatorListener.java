// Stand-in for iFlytek MSC's EvaluatorListener (speech SDK, not served here).
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onError(SpeechError error);
}

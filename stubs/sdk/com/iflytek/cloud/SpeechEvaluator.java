// Stand-in for iFlytek MSC's SpeechEvaluator (speech evaluation engine, not served here). It
// cannot hear: stopEvaluating() answers onResult on the main thread with a complete-level result
// for the text it was given, every unit scored SpeechEvaluator.score (0-5; 0 unless a test or run
// sets it).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class SpeechEvaluator {

    /** The score (0-5) every evaluation gets. */
    public static float score;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HashMap<String, String> params = new HashMap<String, String>();
    private String text;
    private EvaluatorListener listener;

    public static SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return new SpeechEvaluator();
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public void startEvaluating(String text, String params, final EvaluatorListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public void stopEvaluating() {
        if (listener == null) {
            return;
        }
        final EvaluatorListener ended = listener;
        final EvaluatorResult result = new EvaluatorResult(resultXml());
        listener = null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ended.onEndOfSpeech();
                ended.onResult(result, true);
            }
        });
    }

    // The text is a paper: an optional "[word]"-style first line, then the words, one a line.
    private String resultXml() {
        String category = params.get("category");
        String lan = params.get("language").startsWith("en") ? "en" : "cn";
        String[] words = text.replaceFirst("^\\[\\w+\\]", "").trim().split("\\s+");
        StringBuilder wordXml = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            wordXml.append("<word index=\"" + i + "\" content=\"" + TextUtils.htmlEncode(words[i])
                    + "\" dp_message=\"0\" total_score=\"" + score + "\"/>");
        }
        String content = TextUtils.htmlEncode(TextUtils.join(" ", words));
        String reading = "en".equals(lan) ? "read_chapter" : category;
        return "<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"" + lan + "\"><rec_paper>"
                + "<" + reading + " content=\"" + content + "\" total_score=\"" + score
                + "\" is_rejected=\"false\" except_info=\"0\" word_count=\"" + words.length + "\">"
                + "<sentence index=\"0\" content=\"" + content + "\" total_score=\"" + score + "\">"
                + wordXml + "</sentence></" + reading + "></rec_paper></" + category + "></xml_result>";
    }
}

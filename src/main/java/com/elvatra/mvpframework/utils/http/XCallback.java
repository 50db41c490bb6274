package com.elvatra.mvpframework.utils.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Callbacks of X.http(), all run on the main thread. A reply is the envelope
 * {"code":int,"msg":String,"data":...}: onSuccess runs for every code, onFail on a network, HTTP or
 * parse error, and onFinished after either.
 */
public abstract class XCallback {

    public abstract void onFail(String msg);

    public abstract void onFinished();

    /**
     * The envelope's data in the form onSuccess takes; runs off the main thread.
     */
    protected Object convert(JSONObject body) {
        return null;
    }

    void success(int code, String msg, Object data) {
    }

    /**
     * data as one object of getTClass(); null when getTClass() is null or data is absent.
     */
    public static abstract class XCallbackEntity<T> extends XCallback {

        public abstract void onSuccess(int code, String msg, T data);

        public abstract Class<T> getTClass();

        @Override
        protected Object convert(JSONObject body) {
            return getTClass() == null ? null : body.getObject("data", getTClass());
        }

        @SuppressWarnings("unchecked")
        @Override
        void success(int code, String msg, Object data) {
            onSuccess(code, msg, (T) data);
        }
    }

    /**
     * data as a List of getTClass(), the element class.
     */
    public static abstract class XCallbackEntityList<T> extends XCallback {

        public abstract void onSuccess(int code, String msg, List<T> data);

        public abstract Class<T> getTClass();

        @Override
        protected Object convert(JSONObject body) {
            JSONArray data = body.getJSONArray("data");
            return getTClass() == null || data == null ? null : data.toJavaList(getTClass());
        }

        @SuppressWarnings("unchecked")
        @Override
        void success(int code, String msg, Object data) {
            onSuccess(code, msg, (List<T>) data);
        }
    }

    /**
     * An upload's reply, with the progress of the file being sent.
     */
    public static abstract class XCallbackUpload<T> extends XCallbackEntity<T> {

        public abstract void onLoading(long total, long current, boolean isDownloading);
    }

    /**
     * A download: onLoading comes first with current 0, onSuccess gets the saved path.
     */
    public static abstract class XCallbackDownload extends XCallback {

        public abstract void onLoading(long total, long current);

        public abstract void onSuccess(String result);
    }
}

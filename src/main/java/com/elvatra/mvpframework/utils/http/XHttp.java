/*
 * Runs HTTP calls with HttpURLConnection on a thread pool and posts every result to the main
 * thread through a Handler. post, get and upload all go through request: it builds the URL, lets a
 * Body write the payload, reads the JSON envelope and has the callback's convert parse data off
 * the main thread. download has its own loop for resuming files. end and fail both dismiss the
 * dialog and call onFinished last, so onFinished always follows a single success or onFail. The
 * default CookieHandler installed by the constructor is the store that UserController.logOut
 * clears.
 */
package com.elvatra.mvpframework.utils.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * X.http(): requests run on a thread pool and every callback runs on the main thread. One cookie
 * store serves every request, so the session the backend sets at login is kept.
 */
public class XHttp {
    /**
     * Separates the multipart parts. It must not occur inside any field value or inside the file.
     */
    private static final String BOUNDARY = "----XHttpBoundary7d93a1";
    /**
     * A cached pool starts threads as needed, so requests run in parallel and nothing waits in a
     * queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public XHttp() {
        // Replaces the process-wide default cookie handler, which HttpURLConnection uses for every
        // connection. Calling X.init again therefore starts from an empty cookie store.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    public void post(Context context, ParamsMap params, String url, XCallback callback) {
        post(context, params, url, null, callback);
    }

    /**
     * A form POST. The dialog, when given, is shown if it is not showing and dismissed when the
     * request ends.
     */
    public void post(Context context, final ParamsMap params, String url, Dialog dialog, XCallback callback) {
        request(url, null, new Body() {
            @Override
            public void write(HttpURLConnection conn) throws IOException {
                // With doOutput set, HttpURLConnection sends the request as a POST.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    // encode skips null values and joins the rest in insertion order, so a=1 then
                    // page=2 gives a=1&page=2.
                    out.write(encode(params).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
        }, dialog, callback);
    }

    /**
     * A GET with the params as the query.
     */
    public void get(Context context, ParamsMap params, String url, XCallback callback) {
        // Without a body the connection stays a GET. request appends the params to the URL as the
        // query.
        request(url, params, null, null, callback);
    }

    /**
     * A multipart POST of the params and the file (field "file"); onLoading follows the file's bytes.
     */
    public void upload(Context context, final ParamsMap params, String url, final File file, final XCallback.XCallbackUpload<?> callback) {
        request(url, null, new Body() {
            @Override
            public void write(HttpURLConnection conn) throws IOException {
                StringBuilder head = new StringBuilder();
                // Each non-null param becomes its own part, placed before the file part. Null
                // values are skipped here just as in encode.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
                                .append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
                    }
                }
                head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                        .append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // The header and trailer are turned into bytes first so that the exact body length
                // is known before sending.
                byte[] start = head.toString().getBytes("UTF-8");
                byte[] end = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                // Fixed-length streaming sends the file without holding the whole body in memory.
                // The declared length must match the bytes written: start, then file.length()
                // bytes, then end.
                conn.setFixedLengthStreamingMode((long) start.length + file.length() + end.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(start);
                    // Counting starts at 0 with the file size as the total, so the last report has
                    // current equal to total. isDownloading is false for uploads.
                    copy(new FileInputStream(file), out, 0, file.length(), new Progress() {
                        @Override
                        public void on(final long total, final long current) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, current, false);
                                }
                            });
                        }
                    });
                    out.write(end);
                } finally {
                    // Closing the stream completes the body before check reads the response code.
                    out.close();
                }
            }
        }, null, callback);
    }

    /**
     * Downloads url to savePath. A partial file there is resumed with an HTTP Range; onLoading
     * comes first with current 0, then with the bytes saved so far.
     */
    public void download(Context context, final String url, final String savePath, final Dialog dialog, final XCallback.XCallbackDownload callback) {
        // The dialog is shown on the caller's thread before the work is queued.
        show(dialog);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(savePath);
                    HttpURLConnection conn = open(url);
                    // A non-empty file asks only for the bytes after it: a 1000-byte partial file
                    // sends Range: bytes=1000-.
                    if (file.length() > 0) {
                        conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
                    }
                    check(conn);
                    // A 206 reply means the server honoured the range. Any other success code
                    // carries the full body, so the file is then overwritten from the start.
                    boolean resumed = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                    long start = resumed ? file.length() : 0;
                    // total is -1 when the length is unknown. Otherwise it includes the part
                    // already saved: 1000 bytes on disk plus a 4000-byte partial body gives 5000.
                    final long total = conn.getContentLength() < 0 ? -1 : start + conn.getContentLength();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, 0);
                        }
                    });
                    // getAbsoluteFile gives even a bare file name a parent directory to create. If
                    // mkdirs fails, opening the stream throws and the download ends in onFail.
                    file.getAbsoluteFile().getParentFile().mkdirs();
                    // resumed chooses between appending after the partial bytes and truncating the
                    // file.
                    OutputStream out = new FileOutputStream(file, resumed);
                    try {
                        // Counting starts from start, so current is the number of bytes on disk.
                        // When total is -1 the end-of-file report never fires, and only the 100 ms
                        // reports come.
                        copy(conn.getInputStream(), out, start, total, new Progress() {
                            @Override
                            public void on(final long all, final long current) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoading(all, current);
                                    }
                                });
                            }
                        });
                    } finally {
                        out.close();
                    }
                    // onSuccess runs only after the stream is closed, so the file is complete when
                    // its path is handed over.
                    end(dialog, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(savePath);
                        }
                    }, callback);
                } catch (Exception e) {
                    // Any exception, such as an HTTP error from check or an IO error during the
                    // copy, reaches onFail. A partly written file stays on disk, and the next
                    // download resumes it.
                    fail(dialog, e, callback);
                }
            }
        });
    }

    /**
     * Writes the request body. request calls it after opening the connection and before check
     * reads the response.
     */
    private interface Body {
        void write(HttpURLConnection conn) throws IOException;
    }

    /**
     * Receives the expected total and the bytes done so far, on the worker thread.
     */
    private interface Progress {
        void on(long total, long current);
    }

    private void request(final String url, final ParamsMap query, final Body body, final Dialog dialog, final XCallback callback) {
        show(dialog);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query is joined with & when the URL already has one, so base?x=1 plus
                    // a=2 gives base?x=1&a=2. An empty query leaves the URL unchanged.
                    String full = query == null || query.isEmpty() ? url
                            : url + (url.contains("?") ? "&" : "?") + encode(query);
                    HttpURLConnection conn = open(full);
                    if (body != null) {
                        body.write(conn);
                    }
                    check(conn);
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    // Buffers the whole reply. With a total of -1 and no listener, no progress is
                    // reported.
                    copy(conn.getInputStream(), text, 0, -1, null);
                    // Text that fastjson cannot parse as an object throws here, so the request
                    // ends in onFail.
                    final JSONObject json = JSON.parseObject(text.toString("UTF-8"));
                    // convert runs on the worker thread so that parsing rows does not block the
                    // UI. Its result goes to success unchanged.
                    final Object data = callback.convert(json);
                    end(dialog, new Runnable() {
                        @Override
                        public void run() {
                            // getIntValue gives 0 when the envelope has no code.
                            callback.success(json.getIntValue("code"), json.getString("msg"), data);
                        }
                    }, callback);
                } catch (Exception e) {
                    fail(dialog, e, callback);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s per read, so a transfer fails only when no byte arrives
        // for 30 s.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException {
        // Codes of 300 and above throw, so only bodies with lower codes are read.
        // HttpURLConnection has already followed redirects within the same protocol by this point.
        if (conn.getResponseCode() >= 300) {
            throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
        }
    }

    private static String encode(ParamsMap params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                // Keys and values are URL-encoded as UTF-8, with spaces becoming +. The same
                // encoding serves form bodies and GET queries.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    /**
     * Copies in to out, reporting done + the bytes copied at most every 100 ms and at the end.
     */
    private static void copy(InputStream in, OutputStream out, long done, long total, Progress progress) throws IOException {
        byte[] buffer = new byte[8192];
        long last = 0;
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // last starts at 0, so the first chunk always reports. After that a report waits
                // at least 100 ms, except the one where done reaches total.
                if (progress != null && (done == total || System.currentTimeMillis() - last >= 100)) {
                    last = System.currentTimeMillis();
                    progress.on(total, done);
                }
            }
        } finally {
            // Only the input is closed here; the caller closes the output.
            in.close();
        }
    }

    /**
     * On the main thread the order is dismiss, then the result callback, then onFinished.
     * PageController's loading counter therefore drops only after the rows are set.
     */
    private void end(final Dialog dialog, final Runnable success, final XCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dismiss(dialog);
                success.run();
                callback.onFinished();
            }
        });
    }

    /**
     * e.toString() gives the exception class and its message, for example "java.io.IOException:
     * HTTP 404" followed by the URL.
     */
    private void fail(final Dialog dialog, final Exception e, final XCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dismiss(dialog);
                callback.onFail(e.toString());
                callback.onFinished();
            }
        });
    }

    private static void show(Dialog dialog) {
        // The isShowing check keeps a dialog the caller already showed, such as one from
        // CustomDialogUtil.showLoadDialog, from being shown a second time.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served by any registry): form/multipart requests and file
// downloads, carried out by OkHttp 3 on a shared thread pool; callbacks come on the main thread (see HttpHandler).
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpUtils {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "xutils-http");
                t.setDaemon(true);
                return t;
            });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final OkHttpClient client;

    public HttpUtils() {
        this(15 * 1000);
    }

    /** connTimeout in ms, used for connect, read and write. */
    public HttpUtils(int connTimeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** The pool is shared by every HttpUtils, as in xUtils. */
    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (EXECUTOR) {
            if (size > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(size);
                EXECUTOR.setCorePoolSize(size);
            } else {
                EXECUTOR.setCorePoolSize(size);
                EXECUTOR.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                    RequestCallBack<String> callBack) {
        HttpHandler<String> handler = new HttpHandler<>(callBack, h -> {
            // With null params this stub builds an empty body for every method, GET included.
            // xUtils sends a GET with no body at all.
            RequestBody body = params == null ? RequestBody.create(null, new byte[0]) : params.createBody();
            Request request = new Request.Builder().url(url).method(method.name(), new ProgressBody(body, h)).build();
            try (Response response = h.execute(client.newCall(request))) {
                if (!response.isSuccessful()) {
                    throw new HttpException(response.code(), response.message());
                }
                return response.body().string();
            }
        });
        EXECUTOR.execute(handler);
        return handler;
    }

    /**
     * Downloads url into target. autoResume continues a partial file when the server answers a range (206);
     * autoRename renames the file after the name in Content-Disposition.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>(callBack, h -> {
            File file = new File(target);
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long existing = autoResume && file.exists() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (existing > 0) {
                request.header("Range", "bytes=" + existing + "-");
            }
            try (Response response = h.execute(client.newCall(request.build()))) {
                if (existing > 0 && response.code() == 416) {
                    return file; // the partial file is already complete
                }
                if (!response.isSuccessful()) {
                    throw new HttpException(response.code(), response.message());
                }
                boolean append = existing > 0 && response.code() == 206;
                long current = append ? existing : 0;
                long length = response.body().contentLength();
                long total = length < 0 ? -1 : current + length;
                byte[] buf = new byte[8192];
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        h.checkCancelled();
                        out.write(buf, 0, n);
                        current += n;
                        h.loading(total, current, false, false);
                    }
                }
                h.loading(total < 0 ? current : total, current, false, true);
                String disposition = response.header("Content-Disposition");
                if (autoRename && disposition != null && disposition.contains("filename=")) {
                    String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                    File renamed = new File(file.getParentFile(), name);
                    if (!name.isEmpty() && file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
                return file;
            }
        });
        EXECUTOR.execute(handler);
        return handler;
    }

    /** A request body that reports upload progress through its handler. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final HttpHandler<?> handler;

        ProgressBody(RequestBody body, HttpHandler<?> handler) {
            this.body = body;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    handler.checkCancelled();
                    super.write(source, byteCount);
                    written += byteCount;
                    handler.loading(total, written, true, written == total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

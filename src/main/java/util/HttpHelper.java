/*
 * Sends asynchronous GET requests on one shared OkHttpClient and delivers each response body to a
 * Handler as a Message carrying the caller's what code and a Bundle. The callbacks run on OkHttp's
 * worker threads, and send moves the result onto the handler's thread.
 */
package util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 子线程 GET 请求，结果以消息 what 发给 handler；请求失败时不发消息。
 */
public class HttpHelper {

    /**
     * One client serves every request, so connections and threads are shared.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    // 消息数据 "result" 为返回的字节按 ISO-8859-1 逐字节读成的文本（调用方再按实际编码还原）
    public static void request(final Handler handler, String url, final int what) {
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bundle data = new Bundle();
                // bytes() reads the whole body into memory before the string is built.
                data.putString("result", new String(response.body().bytes(), "ISO-8859-1"));
                send(handler, what, data);
            }
        });
    }

    // 消息数据 "imgdata" 为返回的字节（头像图片）
    public static void downloadBytes(final Handler handler, String url, final int what) {
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bundle data = new Bundle();
                data.putByteArray("imgdata", response.body().bytes());
                send(handler, what, data);
            }
        });
    }

    public static void send(Handler handler, int what, Bundle data) {
        // obtainMessage takes a pooled Message and sets handler as its target.
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}

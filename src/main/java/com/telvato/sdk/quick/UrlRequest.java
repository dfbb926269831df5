/*
 * Sends a plain GET and returns the whole response body decoded as UTF-8, giving both connecting
 * and reading up to 10 seconds.
 */
package com.telvato.sdk.quick;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向订单服务器发送 GET 请求。参数值（如含空格的中文商品名）由调用方按 UTF-8 百分号编码。
 */
public class UrlRequest {
    private static final int TIMEOUT = 10000;

    /**
     * @return 返回的内容
     */
    public static String request(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // getInputStream throws for HTTP error statuses, so callers get an exception rather than
        // an error page; the finally block disconnects in either case.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

package com.telvato.sdk.quick;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 向订单服务器发送 GET 请求。URI 中不能出现的字符（如空格、中文商品名）按 UTF-8 百分号编码后发送。
 */
public class UrlRequest {
    private static final int TIMEOUT = 10000;

    /**
     * @return 返回的内容
     */
    public static String request(String url) throws Exception {
        URL parts = new URL(url);
        URI uri = new URI(parts.getProtocol(), parts.getUserInfo(), parts.getHost(), parts.getPort(),
                parts.getPath(), parts.getQuery(), parts.getRef());
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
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

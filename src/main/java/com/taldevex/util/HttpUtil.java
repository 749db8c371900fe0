/*
 * Blocking HTTP helpers over HttpURLConnection with 10-second connect and read timeouts. postForm
 * URL-encodes params as an application/x-www-form-urlencoded body. postRequest reads the reply as
 * UTF-8 text, while postRequestToInputStream hands the open stream to the caller, who must close
 * it. post builds a multipart body by hand for file uploads. Every reply passes check first, so
 * any status other than 200 becomes an IOException instead of an error body.
 */
package com.taldevex.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP on the calling thread. Every request posts its parameters as form fields (the services
 * put the Gson envelope in "query") and gives back the reply body.
 */
public class HttpUtil {

    /**
     * Milliseconds, used for both the connect and the read timeout of every connection.
     */
    private static final int TIMEOUT = 10000;

    public static String getRequest(String url) throws Exception {
        URL u = new URL(url);
        // The callers append raw JSON to the URL; the multi-argument URI quotes what a URL may not hold.
        URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
        // A GET, HttpURLConnection's default method, since nothing here sets one.
        HttpURLConnection conn = open(uri.toASCIIString());
        return readString(conn);
    }

    public static String postRequest(String url, Map<String, String> params) throws Exception {
        return readString(postForm(url, params));
    }

    public static InputStream postRequestToInputStream(String url, Map<String, String> params) throws Exception {
        HttpURLConnection conn = postForm(url, params);
        check(conn);
        // The connection stays open until the caller closes this stream, as PhotoService does
        // after decoding.
        return conn.getInputStream();
    }

    /**
     * Multipart POST: every entry of params as a text part, every entry of files as a file part
     * named by its key.
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws Exception {
        // A random UUID makes it all but certain that the boundary never occurs inside a field
        // value or file content.
        String boundary = "----" + UUID.randomUUID().toString();
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                // String.valueOf writes a null value as the text "null" rather than failing.
                out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(e.getValue());
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                // Each part ends with CRLF before the next boundary line; the closing boundary
                // adds "--" after it.
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        // Closing the stream completes the request body, and the response is read only after that.
        out.close();
        return readString(conn);
    }

    private static HttpURLConnection postForm(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Fields are joined with &. For example, {query={"a":1}} becomes
                // query=%7B%22a%22%3A1%7D.
                if (body.length() > 0) {
                    body.append('&');
                }
                // URLEncoder writes a space as '+', which form decoding turns back into a space.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return conn;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException {
        // getResponseCode is the call that waits for the reply, so a read timeout surfaces here.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " from " + conn.getURL());
        }
    }

    private static String readString(HttpURLConnection conn) throws IOException {
        check(conn);
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            copy(in, buf);
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // reply declares.
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        int n;
        // read returns -1 only at end of stream; a short read still copies just its n bytes.
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
    }
}

package com.seldebex.box.aria;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Host support, not a test: on Android, HttpURLConnection.getHeaderFields() is a case-insensitive
 * map; on the JVM it keeps the case the server sent, and com.sun.net.httpserver (the stub server)
 * sends "Content-length". Aria looks the length up in that map, so on this host it never finds it.
 * install() makes http connections answer getHeaderFields() as Android does; all else is the JVM's.
 */
final class AndroidHttp extends HttpURLConnection {

    static synchronized void install() throws Exception {
        if (System.getProperty("box.androidHttp") != null) return;
        URL jvm = new URL("http://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new AndroidHttp((HttpURLConnection) new URL(jvm, u.toExternalForm()).openConnection());
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return new AndroidHttp((HttpURLConnection) new URL(jvm, u.toExternalForm()).openConnection(p));
            }

            @Override
            protected int getDefaultPort() {
                return 80;
            }
        });
        System.setProperty("box.androidHttp", "on");
    }

    private final HttpURLConnection c;

    private AndroidHttp(HttpURLConnection c) {
        super(c.getURL());
        this.c = c;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        Map<String, List<String>> m = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        m.putAll(c.getHeaderFields());
        return m;
    }

    @Override public void connect() throws IOException { c.connect(); }
    @Override public void disconnect() { c.disconnect(); }
    @Override public boolean usingProxy() { return c.usingProxy(); }
    @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
    @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
    @Override public InputStream getErrorStream() { return c.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
    @Override public void setRequestMethod(String m) throws java.net.ProtocolException { c.setRequestMethod(m); }
    @Override public String getRequestMethod() { return c.getRequestMethod(); }
    @Override public void setInstanceFollowRedirects(boolean f) { c.setInstanceFollowRedirects(f); }
    @Override public boolean getInstanceFollowRedirects() { return c.getInstanceFollowRedirects(); }
    @Override public void setFixedLengthStreamingMode(int n) { c.setFixedLengthStreamingMode(n); }
    @Override public void setFixedLengthStreamingMode(long n) { c.setFixedLengthStreamingMode(n); }
    @Override public void setChunkedStreamingMode(int n) { c.setChunkedStreamingMode(n); }
    @Override public void setConnectTimeout(int t) { c.setConnectTimeout(t); }
    @Override public int getConnectTimeout() { return c.getConnectTimeout(); }
    @Override public void setReadTimeout(int t) { c.setReadTimeout(t); }
    @Override public int getReadTimeout() { return c.getReadTimeout(); }
    @Override public void setDoInput(boolean b) { c.setDoInput(b); }
    @Override public boolean getDoInput() { return c.getDoInput(); }
    @Override public void setDoOutput(boolean b) { c.setDoOutput(b); }
    @Override public boolean getDoOutput() { return c.getDoOutput(); }
    @Override public void setUseCaches(boolean b) { c.setUseCaches(b); }
    @Override public boolean getUseCaches() { return c.getUseCaches(); }
    @Override public void setIfModifiedSince(long t) { c.setIfModifiedSince(t); }
    @Override public void setAllowUserInteraction(boolean b) { c.setAllowUserInteraction(b); }
    @Override public void setRequestProperty(String k, String v) { c.setRequestProperty(k, v); }
    @Override public void addRequestProperty(String k, String v) { c.addRequestProperty(k, v); }
    @Override public String getRequestProperty(String k) { return c.getRequestProperty(k); }
    @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
    @Override public String getHeaderField(String k) { return c.getHeaderField(k); }
    @Override public String getHeaderField(int i) { return c.getHeaderField(i); }
    @Override public String getHeaderFieldKey(int i) { return c.getHeaderFieldKey(i); }
    @Override public long getHeaderFieldDate(String k, long d) { return c.getHeaderFieldDate(k, d); }
    @Override public URL getURL() { return c.getURL(); }
    @Override public String toString() { return c.toString(); }
}

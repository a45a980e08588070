/*
 * Wraps another URLStreamHandler so that each HTTP or HTTPS connection it opens comes back wrapped
 * in a monitoring connection. Both openConnection overloads call the wrapped handler's protected
 * method through reflection. HTTPS connections are then wrapped in MonitoredHttpsConnection and
 * other HTTP connections in MonitoredHttpURLConnection, and anything else is returned unchanged.
 * The URL parsing and formatting overrides only call the base class.
 */
package com.privetix.netmonitorsdk.hook;

import com.privetix.netmonitorsdk.util.DebugLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

public class MonitoredUrlStreamHandler extends URLStreamHandler {
    private final String TAG = "APURLStreamHandler";

    /**
     * The handler that actually opens connections; it is reached only through reflection because
     * openConnection is protected.
     */
    private URLStreamHandler delegate;

    public MonitoredUrlStreamHandler(URLStreamHandler handler) {
        super();

        this.delegate = handler;
    }

    @Override
    protected void setURL(URL u, String protocol, String host, int port, String authority, String userInfo, String path, String query, String ref) {
        super.setURL(u, protocol, host, port, authority, userInfo, path, query, ref);
    }

    @Override
    protected String toExternalForm(URL u) {
        return  super.toExternalForm(u);
    }

    @Override
    protected int getDefaultPort() {
        return  super.getDefaultPort();
    }

    @Override
    protected void parseURL(URL u, String spec, int start, int limit) {
        super.parseURL(u, spec, start, limit);
    }

    @Override
    protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
        DebugLog.logDebug(TAG, "openConnection+proxy");
        URLConnection urlConnection = null;
        try {
            // The method is looked up on URLStreamHandler itself, and invoke still dispatches to
            // the delegate's own override. If the lookup or access fails, the exception is printed
            // and null is returned.
            Method method = URLStreamHandler.class.getDeclaredMethod("openConnection",URL.class,Proxy.class);
            method.setAccessible(true);
            urlConnection= (URLConnection) method.invoke(delegate,u,proxy);

            // HTTPS is tested first because HttpsURLConnection extends HttpURLConnection and would
            // otherwise match the second check and lose its HTTPS wrapper.
            if (urlConnection instanceof HttpsURLConnection){
                return new MonitoredHttpsConnection((HttpsURLConnection) urlConnection);
            }

            if (urlConnection instanceof HttpURLConnection){
                return new MonitoredHttpURLConnection((HttpURLConnection) urlConnection);
            }

        }  catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // The delegate's own exception is unwrapped so callers see its original IOException
            // rather than a reflection wrapper.
            throw unwrapInvocation(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return urlConnection;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {

        DebugLog.logDebug(TAG, "openConnection");
        URLConnection urlConnection = null;
        try {
            // Same reflective path as the proxy overload, only without a proxy argument.
            Method method = URLStreamHandler.class.getDeclaredMethod("openConnection",URL.class);
            method.setAccessible(true);
            urlConnection= (URLConnection) method.invoke(delegate,url);

            if (urlConnection instanceof HttpsURLConnection){
                return new MonitoredHttpsConnection((HttpsURLConnection) urlConnection);
            }

            if (urlConnection instanceof HttpURLConnection){
                return new MonitoredHttpURLConnection((HttpURLConnection) urlConnection);
            }

        }  catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw unwrapInvocation(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return urlConnection;
    }

    /**
     * Returns an IOException cause so the caller can throw it, throws unchecked causes and errors
     * directly, and wraps any other checked cause in a new IOException. For example, a delegate
     * that throws IOException surfaces as that same exception object from openConnection.
     */
    private static IOException unwrapInvocation(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof IOException) return (IOException) cause;
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        if (cause instanceof Error) throw (Error) cause;
        return new IOException(cause);
    }

    @Override
    protected InetAddress getHostAddress(URL u) {
        return  super.getHostAddress(u);
    }

}

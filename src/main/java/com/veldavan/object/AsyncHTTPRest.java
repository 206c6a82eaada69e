package com.veldavan.object;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Thin static wrapper. Every request from every caller goes through the one shared AsyncHttpClient
 * below, so its settings apply to all of them.
 */
public class AsyncHTTPRest
{
    /** The client. */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Sends a GET request.
     *
     * @param url the url
     * @param params the params
     * @param responseHandler the response handler
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    /**
     * Sends a GET request with the given headers.
     *
     * @param url the url
     * @param headers the headers
     * @param params the params
     * @param responseHandler the response handler
     */
    public static void get(String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler){
        // Passes no Context as the first argument, unlike a call that takes one.
        client.get(null, url, headers, params, responseHandler);
    }

    /**
     * Sends a POST request.
     *
     * @param url the url
     * @param params the params
     * @param responseHandler the response handler
     */
    public static void postH(String url, RequestParams params,
            AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
}

/*
 * AsyncTask for one request. doInBackground signs and serializes the params once, rewrites the
 * URL, POSTs, and turns the outcome into a ResponseSuccess or ResponseFailure. onPostExecute, on
 * the main thread, reports to the Dispatcher and then calls the matching CallBack method.
 */
package com.velvonex.base.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs one RequestContent: POSTs its params as JSON, then tells the Dispatcher it has finished
 * and calls the CallBack on the main thread.
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {
    /**
     * When this system property is set (e.g. http://127.0.0.1:8089), it replaces the scheme and
     * host of every request URL; the path is kept as written.
     */
    private static final String SERVER_PROPERTY = "velvonex.server";
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private final Dispatcher mDispatcher;
    private final RequestContent mRequestContent;
    private final CallBack mCallBack;

    RequestTask(Dispatcher dispatcher, RequestContent requestContent, CallBack callBack) {
        mDispatcher = dispatcher;
        mRequestContent = requestContent;
        mCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // getParams() signs on every call, so it is called once only.
            Map<String, Object> params = mRequestContent.getParams();
            // Gson writes nested beans in the map under their SerializedName keys.
            String body = new Gson().toJson(params);
            String url = rewriteUrl(mRequestContent.getRequestUrl());
            Log.d("request " + url + " " + body);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes(StandardCharsets.UTF_8));
            outputStream.close();
            // Sends the request and blocks until the status line arrives.
            int code = connection.getResponseCode();
            // Any non-2xx status fails without reading the body; a 404 with no reason phrase gives
            // the message "HTTP 404".
            if (code < 200 || code >= 300) {
                String message = connection.getResponseMessage();
                return new ResponseFailure(code, message == null ? "HTTP " + code : message);
            }
            String response = read(connection.getInputStream());
            Log.d("response " + url + " " + response);
            // The body must be a JSON object; an array or plain text throws JSONException and
            // becomes a -1 failure.
            return new ResponseSuccess(code, new JSONObject(response));
        } catch (IOException | JSONException e) {
            Log.e("request failed: " + e);
            // getMessage can be null, so the exception's toString is the fallback.
            return new ResponseFailure(-1, e.getMessage() == null ? e.toString() : e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The finish is reported before the callback runs, so the Dispatcher is told even if the
        // callback throws.
        mDispatcher.finished(this);
        // doInBackground returns only these two types, so the cast in the else branch holds.
        if (result instanceof ResponseSuccess) {
            mCallBack.onSuccess((ResponseSuccess) result);
        } else {
            mCallBack.onFail((ResponseFailure) result);
        }
    }

    private static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        int schemeEnd = url.indexOf("://");
        if (server == null || server.isEmpty() || schemeEnd < 0) {
            return url;
        }
        // The search starts past "://" so the scheme's slashes are not taken for the start of the
        // path.
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    /**
     * Collects all the bytes before decoding them as UTF-8, so a multi-byte character split across
     * 4096-byte reads still decodes whole.
     */
    private static String read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        return outputStream.toString("UTF-8");
    }
}

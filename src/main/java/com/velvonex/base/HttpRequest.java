package com.velvonex.base;

import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.RequestContent;
import com.velvonex.base.network.RequestManager;

import java.util.Map;

/**
 * Entry for every server call:
 * new HttpRequest.HttpRequestBuilder().url(..).addParams(map).execute(callBack).
 * The request is signed, sent asynchronously, and the CallBack runs on the main thread.
 */
public class HttpRequest {

    public static class HttpRequestBuilder {
        private String mUrl;
        private Map<String, Object> mParams;

        public HttpRequestBuilder url(String url) {
            this.mUrl = url;
            return this;
        }

        /**
         * The map itself is kept (not copied): signing writes its fields into it.
         */
        public HttpRequestBuilder addParams(Map<String, Object> params) {
            this.mParams = params;
            return this;
        }

        public void execute(CallBack callBack) {
            RequestContent requestContent = new RequestContent.RequestContentBuilder()
                    .requestUrl(mUrl)
                    .addParams(mParams)
                    .build();
            RequestManager.getInstance().submit(requestContent, callBack);
        }
    }
}

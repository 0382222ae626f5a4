/*
 * Holds a request URL and parameter map built through RequestContentBuilder, and adds signing
 * fields when getParams is read. With signing on, which is the default, and a Context available
 * from NetWorkInit, getParams writes game, channel, package, device, time and ad entries into the
 * caller's map and then a sign entry. Otherwise the map is returned unchanged.
 */
package com.velvonex.base.network;

import com.velvonex.base.bean.ADBean;
import com.velvonex.base.bean.ChannelBean;
import com.velvonex.base.bean.GameBean;
import com.velvonex.base.bean.PackageBean;
import com.velvonex.base.bean.TimeBean;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.GetCloneIdUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.StrUtil;

import java.util.Map;

public class RequestContent {
    private String mRequestUrl;
    private Map<String, Object> mParams;
    private boolean mIsRequireSign;

    private RequestContent(RequestContentBuilder builder) {
        mRequestUrl = builder.mRequestUrl;
        // Keeps the builder's map reference rather than a copy, so the signing step writes into
        // the very map the caller passed to addParams.
        mParams = builder.mParams;
        mIsRequireSign = builder.mIsRequireSign;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public Map<String, Object> getParams() {
        return requestParams();
    }

    //签名的具体实现
    private Map<String, Object> requestParams() {
        // If signing is on but NetWorkInit has no Context, the params are returned unsigned, with
        // no error raised.
        if(mIsRequireSign&& NetWorkInit.getInstance().getmContext()!=null){
            GameBean gameBean=new GameBean();
            gameBean.setGameId(MetaInfo.getGameId(NetWorkInit.getInstance().getmContext()));
            gameBean.setGameVersion( DeviceInfo.getGameVersion(NetWorkInit.getInstance().getmContext()));

            ChannelBean channelBean=new ChannelBean();
            channelBean.setChannelId(MetaInfo.getChannelId(NetWorkInit.getInstance().getmContext()));
            channelBean.setChannelVersion(ChannelConfigUtil.getInstance().getChannelVersion(NetWorkInit.getInstance().getmContext()));

            PackageBean packageBean=new PackageBean();
            packageBean.setPackageId(MetaInfo.getPackageId(NetWorkInit.getInstance().getmContext()));
            packageBean.setPackageName( DeviceInfo.getApkPackageName(NetWorkInit.getInstance().getmContext()));

            TimeBean timeBean=new TimeBean();
            // Recomputed on every getParams call, so reading the params twice yields different
            // request times and signatures.
            timeBean.setRequestTime(String.valueOf(System.currentTimeMillis()));
            ADBean adBean = new ADBean();
            String cloneId = GetCloneIdUtil.getCloneId(NetWorkInit.getInstance().getmContext());
            Log.e("cloneId" + cloneId + ".....");
            // When the clone id looked up at run time is empty, the value read through MetaInfo is
            // used instead.
            if (StrUtil.isEmpty(cloneId)) {
                cloneId = MetaInfo.getCloneId(NetWorkInit.getInstance().getmContext());
            }
            adBean.setAdId(cloneId);

            mParams.put("game",gameBean);
            mParams.put("channel",channelBean);
            mParams.put("package",packageBean);
            mParams.put("device", DeviceInfo.getDeviceBean(NetWorkInit.getInstance().getmContext()));
            mParams.put("time",timeBean);
            mParams.put("ad",adBean);
            // The sign is computed only after the six entries above are in the map, so
            // getSignValue receives them. An entry put after this line would not be part of what
            // is signed.
            mParams.put("sign",MD5Util.getSignValue(mParams,NetWorkInit.getInstance().getmContext()));
        }
        return mParams;
    }

    /**
     * 通过建造者模式构建请求内容
     */
    public static class RequestContentBuilder {
        private String mRequestUrl;
        private Map<String, Object> mParams;
        /**
         * Signing is on by default, so a request sent without the extra fields must call
         * setRequireSign(false). With signing on, addParams must be given a non-null map that
         * accepts put.
         */
        private boolean mIsRequireSign = true;

        public RequestContentBuilder addParams(Map<String, Object> params) {
            this.mParams = params;
            return this;
        }

        public RequestContentBuilder setRequireSign(boolean requireSign) {
            this.mIsRequireSign = requireSign;
            return this;
        }

        public RequestContentBuilder requestUrl(String url) {
            this.mRequestUrl = url;
            return this;
        }

        public RequestContent build() {
            return new RequestContent(this);
        }
    }
}

/*
 * Sends the red packet requests (activity info, reward record, joining and withdrawing) and passes
 * each reply to the RedPacketInfoView given at construction. The constructor reads the access
 * token, user id and saved player info from shared preferences once, so every request from this
 * instance reuses that snapshot. Each request puts its parameters in a TreeMap and sends them
 * through HttpRequest. It parses the reply first as BaseBean to read ret, and parses it again into
 * the request's own bean only on success. Network failures go to showError with the failure
 * message.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.ui.pay.UserBean;

import java.util.TreeMap;

public class RedPacketPresenter extends BasePresenter<RedPacketInfoView> {

    /**
     * Every callback in this class goes to this view.
     */
    private RedPacketInfoView mRedPacketInfoView;
    private VelvonexTokenBean mVelvonexTokenBean;
    private UserBean mUserBean;
    /**
     * Sent under both the role and server keys. It is either parsed from the saved JSON or filled
     * with empty strings.
     */
    private RedPacketPlayerInfo redPacketPlayerInfo;

    public RedPacketPresenter(RedPacketInfoView mRedPacketInfoView) {
        this.mRedPacketInfoView = mRedPacketInfoView;
        mVelvonexTokenBean = new VelvonexTokenBean();
        // Read once at construction, so a token saved later is not picked up by this instance.
        mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", ""))+"");
        mUserBean = new UserBean();
        mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", ""))+"");
        //从本地读取保存的玩家信息（角色、vip等级、服务器等），没有时使用空值
        if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("redpacket_playerinfo",""))+"")){
            String playerinfoString = String.valueOf(SharedPreferencesHelper.getSharedPreference("redpacket_playerinfo", "")) + "";
            redPacketPlayerInfo = new Gson().fromJson(playerinfoString,new TypeToken<RedPacketPlayerInfo>(){}.getType());
        }else {
            // With no saved info, every field is set to an empty string so that no field is left
            // null.
            redPacketPlayerInfo = new RedPacketPlayerInfo();
            redPacketPlayerInfo.setRoleId("");
            redPacketPlayerInfo.setRoleName("");
            redPacketPlayerInfo.setRoleLevel("");
            redPacketPlayerInfo.setCareerLevel("");
            redPacketPlayerInfo.setVipLevel("");
            redPacketPlayerInfo.setPower("");
            redPacketPlayerInfo.setServerId("");
            redPacketPlayerInfo.setServerName("");
        }
    }

    /**
     * 获取红包活动信息
     */
    public void getRedPacketActivityInfo() {
        mRedPacketInfoView.showLoading();
        // TreeMap keeps keys in sorted order, so they are handed to addParams as role, server,
        // user, velvonex_token.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);
        params.put("user", mUserBean);
        params.put("role", redPacketPlayerInfo);
        // The same player object goes under both role and server, since it holds the role fields
        // as well as the server id and name.
        params.put("server", redPacketPlayerInfo);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example//redPacket/getInfo")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // Only ret == 1 counts as success. Any other value shows the server's msg.
                        if (baseBean.getRet() == 1) {
                            RedPacketInfoBean mRedPacketInfoBean = new Gson().fromJson(result.getResponseContent().toString(), RedPacketInfoBean.class);
                            mRedPacketInfoView.getRedPacketActivityInfo(mRedPacketInfoBean);
                        } else {
                            mRedPacketInfoView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mRedPacketInfoView.showError(result.getMessage());
                    }
                });

    }

    /**
     * 获取用户历史记录
     */
    public void getRedPacketRecord(final int activityId) {
        mRedPacketInfoView.showLoading();
        // The id is wrapped in an ActivityInfo so it is sent as an object under the activity key.
        RedPacketInfoBean.Content.ActivityInfo activityInfo = new RedPacketInfoBean.Content.ActivityInfo();
        activityInfo.setActivityId(activityId);

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);
        params.put("user", mUserBean);
        params.put("role", redPacketPlayerInfo);
        params.put("server", redPacketPlayerInfo);
        params.put("activity", activityInfo);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example//redPacket/getRecord")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // On success the full reply is parsed again as a record bean for the view.
                        if (baseBean.getRet() == 1) {
                            RedPacketRecordBean mRedPacketRecordBean = new Gson().fromJson(result.getResponseContent().toString(), RedPacketRecordBean.class);
                            mRedPacketInfoView.getRedPacketRecord(mRedPacketRecordBean);
                        } else {
                            mRedPacketInfoView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mRedPacketInfoView.showError(result.getMessage());
                    }
                });

    }

    /**
     * 加入红包活动
     */
    public void joinRedPacketActivity(final int activityId) {
        mRedPacketInfoView.showLoading();
        RedPacketInfoBean.Content.ActivityInfo activityInfo = new RedPacketInfoBean.Content.ActivityInfo();
        activityInfo.setActivityId(activityId);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);
        params.put("user", mUserBean);
        params.put("activity", activityInfo);
        params.put("role", redPacketPlayerInfo);
        params.put("server", redPacketPlayerInfo);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example//redPacket/add")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            // Joining passes no data back; the view is only told that it
                            // succeeded.
                            mRedPacketInfoView.joinRedPacketActivity();
                        } else {
                            mRedPacketInfoView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mRedPacketInfoView.showError(result.getMessage());
                    }
                });

    }

    /**
     * 领取红包
     */
    public void getMoney(final int activityId){
        // Unlike the other three requests, this one does not call showLoading first.
        RedPacketInfoBean.Content.ActivityInfo activityInfo = new RedPacketInfoBean.Content.ActivityInfo();
        activityInfo.setActivityId(activityId);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);
        params.put("user", mUserBean);
        params.put("activity", activityInfo);
        params.put("role", redPacketPlayerInfo);
        params.put("server", redPacketPlayerInfo);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example//redPacket/withdraw")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // ret 1 reports status 1 and also shows the server msg. ret 2 reports
                        // status 2 with no message. ret 0 shows the msg only. Any other ret
                        // triggers no callback.
                        if (baseBean.getRet() == 1) {
                            mRedPacketInfoView.getMoney(1);
                            mRedPacketInfoView.showError(baseBean.getMsg());
                        }else if (baseBean.getRet() == 2){
                            mRedPacketInfoView.getMoney(2);
                        }else if (baseBean.getRet() == 0){
                            mRedPacketInfoView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        // Network failures reach the view the same way as a ret 0 reply, as a
                        // shown message.
                        mRedPacketInfoView.showError(result.getMessage());
                    }
                });
    }
}

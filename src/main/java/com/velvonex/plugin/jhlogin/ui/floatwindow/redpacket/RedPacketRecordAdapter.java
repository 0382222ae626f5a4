/*
 * Binds red packet reward records to list rows and lets the player claim a finished level reward.
 * getView uses each record's status to pick which one of four row widgets is visible, and for a
 * claimable row it wires the button to getRedPacketLevelPrize. That method reads the token, user
 * id and saved player info from shared preferences on every call and sends a level-prize request.
 * On ret == 1 it switches the row to its received state and has the presenter reload the activity
 * info, whose result goes to the presenter's own view.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.ui.pay.UserBean;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.util.List;
import java.util.TreeMap;

public class RedPacketRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the holder of the row bound most recently. getView overwrites it on every call, so
     * callbacks must not read it later.
     */
    private ViewHolder holder;
    /**
     * Used only to reload activity info after a successful claim. Its view, not this adapter,
     * receives the result.
     */
    RedPacketPresenter mRedPacketPresenter;
    private List<RedPacketRecordBean.Content> mRedPacketRecordList;
    /**
     * The activity that every claim from this adapter is sent for; it is fixed at construction.
     */
    private int mActivityId;
    /**
     * Refilled on each claim, from the saved JSON or with empty strings, before being sent under
     * role and server.
     */
    private RedPacketPlayerInfo redPacketPlayerInfo;

    public RedPacketRecordAdapter(Context context, RedPacketPresenter redPacketPresenter, int activityId,List<RedPacketRecordBean.Content> redPacketRecordList) {
        mContext = context;
        mRedPacketPresenter = redPacketPresenter;
        mActivityId = activityId;
        mRedPacketRecordList = redPacketRecordList;
    }

    @Override
    public int getCount() {
        // The list passed in is used directly, so it must not be null. Changes to it show once the
        // list view is refreshed.
        return mRedPacketRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRedPacketRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jh_float_redpacket_condition_item, null);
            holder = new ViewHolder();
            holder.tvRewardMoney = convertView.findViewById(R.id.tv_reward_money);
            holder.tvRewardConditionDesc = convertView.findViewById(R.id.tv_reward_condition_desc);
            holder.btnGetReward = convertView.findViewById(R.id.btn_get_reward);
            holder.tvIncomplete = convertView.findViewById(R.id.tv_incomplete);
            holder.tvReceived = convertView.findViewById(R.id.tv_received);
            holder.tvEnd = convertView.findViewById(R.id.tv_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null record sets no text or visibility.
        if (mRedPacketRecordList.get(position) != null) {
            holder.tvRewardMoney.setText(mRedPacketRecordList.get(position).getRewardPrize());
            holder.tvRewardConditionDesc.setText(mRedPacketRecordList.get(position).getRewardDesc());
            // Status picks one visible widget: 1 shows incomplete, 2 received, 3 ended, and 4 the
            // claim button. The other three widgets are hidden.
            if (mRedPacketRecordList.get(position).getStatus() == 1) {
                //未完成
                holder.tvReceived.setVisibility(View.GONE);
                holder.tvEnd.setVisibility(View.GONE);
                holder.btnGetReward.setVisibility(View.GONE);
                holder.tvIncomplete.setVisibility(View.VISIBLE);
            } else if (mRedPacketRecordList.get(position).getStatus() == 2) {
                //已领取
                holder.btnGetReward.setVisibility(View.GONE);
                holder.tvReceived.setVisibility(View.VISIBLE);
                holder.tvIncomplete.setVisibility(View.GONE);
                holder.tvEnd.setVisibility(View.GONE);
            } else if (mRedPacketRecordList.get(position).getStatus() == 3) {
                //已结束
                holder.btnGetReward.setVisibility(View.GONE);
                holder.tvReceived.setVisibility(View.GONE);
                holder.tvEnd.setVisibility(View.VISIBLE);
                holder.tvIncomplete.setVisibility(View.GONE);

            } else if (mRedPacketRecordList.get(position).getStatus() == 4) {
                //未领取
                holder.tvReceived.setVisibility(View.GONE);
                holder.tvEnd.setVisibility(View.GONE);
                holder.btnGetReward.setVisibility(View.VISIBLE);
                holder.tvIncomplete.setVisibility(View.GONE);
                // A final copy is captured so the click updates this row even after the holder
                // field points to another row.
                final ViewHolder rowHolder = holder;
                // The listener is set only for status 4, and it claims with this record's reward
                // level.
                holder.btnGetReward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //领取
                        getRedPacketLevelPrize(mActivityId, mRedPacketRecordList.get(position).getRewardLevel(), rowHolder);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * 领取关卡奖励
     */
    public void getRedPacketLevelPrize(int activityId,int rewardLevel, final ViewHolder holder){
        // The token and user id are read fresh on each claim, unlike the presenter, which reads
        // them once.
        VelvonexTokenBean mVelvonexTokenBean = new VelvonexTokenBean();
        mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", ""))+"");
        UserBean mUserBean = new UserBean();
        mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", ""))+"");
        RedPacketInfoBean.Content.ActivityInfo activityInfo = new RedPacketInfoBean.Content.ActivityInfo();
        activityInfo.setActivityId(activityId);
        RedPacketRecordBean.Content content = new RedPacketRecordBean.Content();
        // Only the reward level is set, and it is sent under the level_red_packet key.
        content.setRewardLevel(rewardLevel);
        //从本地读取保存的玩家信息（角色、vip等级、服务器等），没有时使用空值
        if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("redpacket_playerinfo",""))+"")){
            String playerinfoString = String.valueOf(SharedPreferencesHelper.getSharedPreference("redpacket_playerinfo", "")) + "";
            redPacketPlayerInfo = new Gson().fromJson(playerinfoString,new TypeToken<RedPacketPlayerInfo>(){}.getType());
        }else {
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
        // TreeMap orders the keys, so activity comes before level_red_packet, which comes before
        // role.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);
        params.put("user", mUserBean);
        params.put("activity", activityInfo);
        params.put("role", redPacketPlayerInfo);
        params.put("server", redPacketPlayerInfo);
        params.put("level_red_packet",content);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example//redPacket/getLevelPrize")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        // On ret == 1 the activity info is reloaded through the presenter. Other
                        // ret values show nothing; a network failure shows its message.
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            //当点击领取时，需要把该按钮变成已领取的TextView
                            mRedPacketPresenter.getRedPacketActivityInfo();
                            holder.btnGetReward.setVisibility(View.GONE);
                            holder.tvReceived.setVisibility(View.VISIBLE);
                            holder.tvIncomplete.setVisibility(View.GONE);
                            holder.tvEnd.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        // Network failures are shown as a toast on the adapter's context.
                        ToastUtil.customToastGravity(mContext, result.getMessage());
                    }
                });
    }

    /**
     * Caches a row's widgets so that recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView tvRewardMoney;
        TextView tvRewardConditionDesc;
        TextView tvIncomplete;
        TextView tvReceived;
        TextView tvEnd;
        Button btnGetReward;

    }
}

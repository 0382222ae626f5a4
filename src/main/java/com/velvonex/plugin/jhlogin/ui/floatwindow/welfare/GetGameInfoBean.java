/*
 * Gson model for the game-info reply. Its content holds only the game name, which is null when the
 * key is missing.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.welfare;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * /getGameInfo 的返回：content.game_name 是游戏名。
 */
public class GetGameInfoBean extends BaseBean {
    @SerializedName("content")
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Nested holder read through getContent; its getContent returns null if the reply has no
     * content object.
     */
    public static class ContentEntity {
        @SerializedName("game_name")
        private String gameName;

        public String getGameName() {
            return gameName;
        }
    }
}

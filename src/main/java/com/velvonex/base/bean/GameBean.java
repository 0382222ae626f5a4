/*
 * Carries a game id and version as Strings under the JSON keys game_id and game_version.
 * RequestContent fills one for each signed request and puts it under the "game" key.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

public class GameBean {

    @SerializedName("game_version")
    private String gameVersion;
    @SerializedName("game_id")
    private String gameId;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}

package com.velvonex.common.interfaces;

public interface ExitCallBackLister {
    /**
     * The player confirmed leaving the game.
     */
    void onExitSuccess();
}

package com.velvonex.common.interfaces;

public class Delegate {
    /**
     * Set by Project.init before the privacy screen can open; GamePrivacyActivity reports to it.
     */
    public static InitBackListener mInitBackListener;
}

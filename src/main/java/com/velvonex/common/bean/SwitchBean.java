/*
 * Maps the response's nested content.velvonex_params object onto two int flags,
 * privacy_policy_switch and certification_switch, through the inner classes ContentEntity and
 * VelvonexParamsEntity. Project.init parses the body into this type only after BaseBean's ret
 * equals 1, and then reads just the privacy flag.
 */
package com.velvonex.common.bean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * Gson model of the getVelvonexParams response; ret and msg come from BaseBean, read from the same
 * JSON.
 */
public class SwitchBean extends BaseBean {

    /**
     * Gson leaves this null when the body has no content key, and Project.init calls
     * getContent().getVelvonexParams() directly, so both objects must be present.
     */
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public class ContentEntity {

        @SerializedName("velvonex_params")
        private VelvonexParamsEntity velvonexParams;

        public VelvonexParamsEntity getVelvonexParams() {
            return velvonexParams;
        }

        public void setVelvonexParams(VelvonexParamsEntity velvonexParams) {
            this.velvonexParams = velvonexParams;
        }

        public class VelvonexParamsEntity {

            /**
             * A value of 1 sends Project.init to GamePrivacyActivity unless the isshow preference
             * already holds a value; any other value goes straight on to channel init.
             */
            @SerializedName("privacy_policy_switch")
            private int privacyPolicySwitch;
            @SerializedName("certification_switch")
            private int certificationSwitch;

            public int getPrivacyPolicySwitch() {
                return privacyPolicySwitch;
            }

            public void setPrivacyPolicySwitch(int privacyPolicySwitch) {
                this.privacyPolicySwitch = privacyPolicySwitch;
            }

            public double getCertificationSwitch() {
                return certificationSwitch;
            }

            public void setCertificationSwitch(int certificationSwitch) {
                this.certificationSwitch = certificationSwitch;
            }
        }
    }
}

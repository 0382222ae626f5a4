/*
 * Gson model for a response whose content object carries velvonex_params: four integer switches
 * about certification and the privacy policy, read through nested getters as
 * getContent().getVelvonexParams().
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

public class ForceRealNameBean extends BaseBean {


    /**
     * Stays null if the response has no content key, so callers must check it before descending
     * into the nested entities.
     */
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public class ContentEntity {


        /**
         * The JSON key velvonex_params maps to this field; without the annotation Gson would look
         * for a key spelled like the Java name.
         */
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
             * The four flags are plain ints, so a key missing from the JSON leaves its field at 0,
             * the same value as an explicit 0, and the two cases cannot be told apart here.
             */
            @SerializedName("certification_register")
            private int certificationRegister;
            @SerializedName("force_certification")
            private int forceCertification;
            @SerializedName("privacy_policy_switch")
            private int privacyPolicySwitch;
            @SerializedName("certification_switch")
            private int certificationSwitch;

            public int getCertificationRegister() {
                return certificationRegister;
            }

            public void setCertificationRegister(int certificationRegister) {
                this.certificationRegister = certificationRegister;
            }

            public int getForceCertification() {
                return forceCertification;
            }

            public void setForceCertification(int forceCertification) {
                this.forceCertification = forceCertification;
            }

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

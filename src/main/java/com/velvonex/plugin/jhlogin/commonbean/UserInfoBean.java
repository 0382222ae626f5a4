/*
 * Gson model for a user-info response: content holds channel_token, which maps no fields, and
 * user, which carries identity, phone binding, certification and registration details. Strings and
 * int flags are read straight from the JSON keys named in the annotations, or from the Java field
 * name where no annotation is given.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

public class UserInfoBean extends BaseBean {


    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public class ContentEntity {

        @SerializedName("channel_token")
        private ChannelTokenEntity channelToken;
        /**
         * No annotation, so Gson matches the JSON key user by the field name, and renaming this
         * field would break the mapping.
         */
        private UserEntity user;

        public ChannelTokenEntity getChannelToken() {
            return channelToken;
        }

        public void setChannelToken(ChannelTokenEntity channelToken) {
            this.channelToken = channelToken;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        /**
         * Has no fields, so whatever the server sends under channel_token is parsed but none of it
         * is kept; only whether the object was present shows up, as a non-null channelToken.
         */
        public class ChannelTokenEntity {
        }

        public class UserEntity {
            /**
             * user_id : 22222222
             * user_name : user2222222222222222222
             * age : 12
             * is_bind_phone : 0
             * mobile_phone :
             * is_certification : 0
             * force_certification : 0
             */

            @SerializedName("user_id")
            private String userId;
            @SerializedName("user_name")
            private String userName;
            /**
             * Declared String while the sample shows age as 12: Gson's String adapter accepts a
             * JSON number, so 12 arrives as "12", and user_id 22222222 is likewise stored as
             * "22222222". Like user, this field is matched by its own name.
             */
            private String age;
            @SerializedName("is_bind_phone")
            private int isBindPhone;
            /**
             * A blank mobile_phone, as in the sample, gives an empty string, while an absent key
             * gives null, so an unbound phone can show up as either.
             */
            @SerializedName("mobile_phone")
            private String mobilePhone;
            @SerializedName("is_certification")
            private int isCertification;
            @SerializedName("force_certification")
            private int forceCertification;

            /**
             * reg_time and reg_type are not in the sample above; reg_time is kept as text, and a
             * missing reg_type reads as 0.
             */
            @SerializedName("reg_time")
            private String regTime;
            @SerializedName("reg_type")
            private int regType;

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public int getRegType() {
                return regType;
            }

            public void setRegType(int regType) {
                this.regType = regType;
            }

            public String getRegTime() {
                return regTime;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public int getIsBindPhone() {
                return isBindPhone;
            }

            public void setIsBindPhone(int isBindPhone) {
                this.isBindPhone = isBindPhone;
            }

            public int getIsCertification() {
                return isCertification;
            }

            public void setIsCertification(int isCertification) {
                this.isCertification = isCertification;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getForceCertification() {
                return forceCertification;
            }

            public void setForceCertification(int forceCertification) {
                this.forceCertification = forceCertification;
            }
        }
    }
}

/*
 * Holds device, screen, hardware, OS, network and identifier values as one object that Gson maps
 * to and from JSON, each annotated field under the snake_case key named in its @SerializedName.
 * Every field is a String except android, which nests a second object of identifiers. The class
 * does no collecting or checking itself: whatever code calls the setters decides each value and
 * its format, and the getters return the same references.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceBean {

    /**
     * Numeric facts such as CPU count, RAM and ROM size and screen dimensions are kept as Strings,
     * so their units and number format are whatever the caller writes; nothing here parses them.
     */
    @SerializedName("cpu_model")
    private String cpuModel;
    @SerializedName("cpu_amount")
    private String cpuAmount;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("device_mac")
    private String deviceMac;
    @SerializedName("screen_width")
    private String screenWidth;
    @SerializedName("ram_size")
    private String ramSize;
    @SerializedName("screen_height")
    private String screenHeight;
    @SerializedName("os_type")
    private String osType;
    @SerializedName("rom_size")
    private String romSize;
    /**
     * The keys android_id, android_imsi and android_imei appear both at this top level and inside
     * AndroidEntity under "android". The two copies are separate fields, and setting one does not
     * update the other.
     */
    @SerializedName("android_id")
    private String androidId;
    @SerializedName("android_imsi")
    private String androidImsi;
    @SerializedName("android_imei")
    private String androidImei;
    @SerializedName("os_ver")
    private String osVer;
    @SerializedName("user_agent")
    private String userAgent;
    @SerializedName("device_uuid")
    private String deviceUuid;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("net_type")
    private String netType;
    private String imsi;
    /**
     * Serialized as a nested JSON object under "android". It stays null until setAndroid is
     * called, and a Gson instance with default settings then leaves the key out of the output.
     */
    @SerializedName("android")
    private AndroidEntity android;
    @SerializedName("velvonex_sdk_version")
    private String velvonexSdkVersion;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidImei() {
        return androidImei;
    }

    public void setAndroidImei(String androidImei) {
        this.androidImei = androidImei;
    }

    public String getAndroidImsi() {
        return androidImsi;
    }

    public void setAndroidImsi(String androidImsi) {
        this.androidImsi = androidImsi;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCpuAmount() {
        return cpuAmount;
    }

    public void setCpuAmount(String cpuAmount) {
        this.cpuAmount = cpuAmount;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Returns the nested object itself, so changes made through it appear in this bean's JSON
     * without calling setAndroid again.
     */
    public AndroidEntity getAndroid() {
        return android;
    }

    public void setAndroid(AndroidEntity android) {
        this.android = android;
    }

    public String getRamSize() {
        return ramSize;
    }

    public void setRamSize(String ramSize) {
        this.ramSize = ramSize;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getVelvonexSdkVersion() {
        return velvonexSdkVersion;
    }

    public void setVelvonexSdkVersion(String velvonexSdkVersion) {
        this.velvonexSdkVersion = velvonexSdkVersion;
    }


    public String getRomSize() {
        return romSize;
    }

    public void setRomSize(String romSize) {
        this.romSize = romSize;
    }


    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }


    /**
     * Because it is static, an instance can be created without an enclosing DeviceBean. It groups
     * the oaid, vaid and aaid values with its own copies of the Android id, IMSI and IMEI fields.
     */
    public static class AndroidEntity {

        @SerializedName("android_oaid")
        private String androidOaid;
        @SerializedName("android_vaid")
        private String androidVaid;
        @SerializedName("android_aaid")
        private String androidAaid;
        @SerializedName("android_id")
        private String androidId;
        @SerializedName("android_imsi")
        private String androidImsi;
        @SerializedName("android_imei")
        private String androidImei;

        public String getAndroidOaid() {
            return androidOaid;
        }

        public void setAndroidOaid(String androidOaid) {
            this.androidOaid = androidOaid;
        }

        public String getAndroidVaid() {
            return androidVaid;
        }

        public void setAndroidVaid(String androidVaid) {
            this.androidVaid = androidVaid;
        }

        public String getAndroidAaid() {
            return androidAaid;
        }

        public void setAndroidAaid(String androidAaid) {
            this.androidAaid = androidAaid;
        }

        public String getAndroidImsi() {
            return androidImsi;
        }

        public void setAndroidImsi(String androidImsi) {
            this.androidImsi = androidImsi;
        }

        public String getAndroidImei() {
            return androidImei;
        }

        public void setAndroidImei(String androidImei) {
            this.androidImei = androidImei;
        }

        public String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }
    }
}

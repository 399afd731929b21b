/*
 * Payload for uploading failed HTTP calls. Client code builds it through the setters, and Gson
 * serializes it under snake_case keys. It groups three lists: device environment entries, error
 * log entries and user info entries, each a small bean with getters and setters.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HttpErrorUpload {
    /**
     * Each top-level part is a list, so the JSON holds an array under device_env, error_log or
     * user_info even for a single entry. An unset list stays null, and Gson omits it unless
     * serializeNulls is enabled.
     */
    @SerializedName("device_env")
    private List<DeviceEnvBean> deviceEnv;
    @SerializedName("error_log")
    private List<ErrorLogBean> errorLog;
    @SerializedName("user_info")
    private List<UserInfoBean> userInfo;

    /**
     * Being static final, this constant is skipped by Gson when the object is serialized; callers
     * read it through getKEY.
     */
    private static final String KEY = "YOUR_UPLOAD_KEY";

    public static String getKEY() {
        return KEY;
    }

    public List<DeviceEnvBean> getDeviceEnv() {
        return deviceEnv;
    }

    public List<ErrorLogBean> getErrorLog() {
        return errorLog;
    }

    public List<UserInfoBean> getUserInfo() {
        return userInfo;
    }

    public void setDeviceEnv(List<DeviceEnvBean> deviceEnv) {
        this.deviceEnv = deviceEnv;
    }

    public void setErrorLog(List<ErrorLogBean> errorLog) {
        this.errorLog = errorLog;
    }

    public void setUserInfo(List<UserInfoBean> userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Describes the running app and device: app name and version, device model and system version,
     * all as strings.
     */
    public static class DeviceEnvBean {
        @SerializedName("app_name")
        private String appName;
        @SerializedName("app_version")
        private String appVersion;
        @SerializedName("device_model")
        private String deviceModel;
        @SerializedName("system_version")
        private String systemVersion;

        public String getAppName() {
            return appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }
    }

    /**
     * One failed request: the API URL, the client parameters and the response data as strings.
     * Local plugin status is kept as a raw Gson JsonArray, so its elements go out without a fixed
     * schema.
     */
    public static class ErrorLogBean {
        @SerializedName("api_url")
        private String apiUrl;
        @SerializedName("client_para")
        private String clientPara;
        @SerializedName("local_plugin_status")
        private JsonArray localPluginStatus;
        @SerializedName("res_data")
        private String resData;

        public String getApiUrl() {
            return apiUrl;
        }

        public String getClientPara() {
            return clientPara;
        }

        public JsonArray getLocalPluginStatus() {
            return localPluginStatus;
        }

        public String getResData() {
            return resData;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public void setClientPara(String clientPara) {
            this.clientPara = clientPara;
        }

        public void setLocalPluginStatus(JsonArray localPluginStatus) {
            this.localPluginStatus = localPluginStatus;
        }

        public void setResData(String resData) {
            this.resData = resData;
        }
    }

    /**
     * Identifies who hit the error: account, staff id, user id and a uuid, all strings under
     * snake_case keys.
     */
    public static class UserInfoBean {
        @SerializedName("account")
        private String account;
        @SerializedName("staff_id")
        private String staffId;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("uuid")
        private String uuid;

        public String getAccount() {
            return account;
        }

        public String getStaffId() {
            return staffId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setStaffId(String staffId) {
            this.staffId = staffId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}

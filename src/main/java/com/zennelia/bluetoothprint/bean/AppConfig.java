/*
 * Holds an app's identity values (type, company id, staff id, uuid, version name) and lets callers
 * fill them through chained setters.
 */
package com.zennelia.bluetoothprint.bean;

/**
 * Description: 版本配置文件
 */
public class AppConfig {

    public AppConfig() {

    }

    /**
     * Sets only the type and version; the company id, staff id and uuid stay null until their
     * setters run.
     */
    public AppConfig(String appType, String versionName) {
        this.appType = appType;
        this.versionName = versionName;
    }

    private String appType;
    private String companyId;
    private String staffId;
    private String uuid;
    private String versionName;

    public String getAppType() {
        return appType;
    }

    /**
     * A null or empty id comes back as an empty string, so callers of this getter never get null;
     * getAppType and getVersionName have no such guard and can return null.
     */
    public String getCompanyId() {
        if (null == companyId || companyId.isEmpty()) {
            return "";
        }
        return companyId;
    }

    public String getStaffId() {
        if (null == staffId || staffId.isEmpty()) {
            return "";
        }
        return staffId;
    }

    public String getUuid() {
        if (null == uuid || uuid.isEmpty()) {
            return "";
        }
        return uuid;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Each setter returns this so several can be chained in one expression.
     */
    public AppConfig setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public AppConfig setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    public AppConfig setStaffId(String staffId) {
        this.staffId = staffId;
        return this;
    }

    public AppConfig setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public AppConfig setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }
}

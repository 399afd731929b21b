/*
 * Holder with getters only and no setting constructor; toConfig copies its six values, in
 * declaration order, into an AliLogConfig.
 */
package com.solriro.common.alilog;

/**
 * The log service settings the server hands out: the SLS endpoint, project and logstore, and the
 * temporary credentials for them.
 */
public class AliLogParameter {

    private String endpoint;
    private String project;
    private String logstore;
    private String accesskeyid;
    private String accesskeysecret;
    private String securityToken;

    public String getEndpoint() {
        return endpoint;
    }

    public String getProject() {
        return project;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getAccesskeyid() {
        return accesskeyid;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * These settings as the config of a log producer.
     */
    public AliLogConfig toConfig() {
        // The first five values must be non-null, because AliLogConfig declares them as non-null
        // Strings and Kotlin checks them on construction; only securityToken may be null.
        return new AliLogConfig(endpoint, project, logstore, accesskeyid, accesskeysecret, securityToken);
    }
}

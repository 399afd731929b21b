/*
 * Carries the AliLogParameter for logging, parsed from the result key and read or replaced through
 * getLogParameter and setLogParameter.
 */
package net.zennelia.lib.core.bean;

import com.solriro.common.alilog.AliLogParameter;

/**
 * Ali log 打点日志参数
 */
public class LogParameterResponse extends Response {

    private AliLogParameter result;

    public AliLogParameter getLogParameter() {
        return result;
    }

    public void setLogParameter(AliLogParameter result) {
        this.result = result;
    }
}

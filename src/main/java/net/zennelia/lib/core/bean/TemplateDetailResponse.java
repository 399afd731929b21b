/*
 * Holds one TemplateDetailBean, read-only through getInfo and null when the answer lacks it.
 */
package net.zennelia.lib.core.bean;

/**
 * The receipt template of one shop and printer kind, read from the JSON key "info".
 */
public class TemplateDetailResponse extends Response {
    private TemplateDetailBean info;

    public TemplateDetailBean getInfo() {
        return info;
    }
}

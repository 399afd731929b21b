package net.zennelia.lib.core.bean;

/**
 * Answer to a country / area code list request; its callers only wait for it to end.
 */
public class CountryNumberResponse extends Response {
}

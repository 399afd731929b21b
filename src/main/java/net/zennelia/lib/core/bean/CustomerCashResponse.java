/*
 * Adds no fields to Response, so only its inherited status is available.
 */
package net.zennelia.lib.core.bean;

public class CustomerCashResponse extends Response {
}

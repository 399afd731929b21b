/*
 * Answer to a verification code request, telling whether the number is already registered.
 */
package net.zennelia.lib.core.bean;

public class CaptchaResponse extends Response {
    /** "1" when the phone number already has an account. */
    public String registered;
}

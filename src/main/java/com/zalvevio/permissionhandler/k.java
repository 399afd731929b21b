/*
 * Declares a public final class k that has no fields or methods.
 */
package com.zalvevio.permissionhandler;

public final class k {
}

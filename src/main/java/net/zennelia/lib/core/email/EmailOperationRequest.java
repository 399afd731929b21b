/*
 * Builds the form-body maps for binding and unbinding an email. The code-request step sends the
 * password, plus the email when binding, and the submit step sends the password, ticket and code.
 * Each method returns a new mutable HashMap, and null arguments are stored as given.
 */
package net.zennelia.lib.core.email;

import java.util.HashMap;
import java.util.Map;

public final class EmailOperationRequest {

    private EmailOperationRequest() {
    }

    public static Map<String, String> bindCode(String email, String password) {
        Map<String, String> body = passwordOnly(password);
        body.put("email", email);
        return body;
    }

    /**
     * Bind and unbind submits produce the same key set.
     */
    public static Map<String, String> bindSubmit(String ticket, String code, String password) {
        return submit(ticket, code, password);
    }

    public static Map<String, String> unbindCode(String password) {
        return passwordOnly(password);
    }

    public static Map<String, String> unbindSubmit(String ticket, String code, String password) {
        return submit(ticket, code, password);
    }

    private static Map<String, String> passwordOnly(String password) {
        Map<String, String> body = new HashMap<>();
        body.put("password", password);
        return body;
    }

    private static Map<String, String> submit(String ticket, String code, String password) {
        // Starting from passwordOnly keeps the password key in every body built here.
        Map<String, String> body = passwordOnly(password);
        body.put("ticket", ticket);
        body.put("code", code);
        return body;
    }
}

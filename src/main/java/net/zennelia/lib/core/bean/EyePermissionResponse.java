/*
 * Response that carries one status string, read from the JSON key status.
 */
package net.zennelia.lib.core.bean;

public class EyePermissionResponse extends Response {
    /** "success" when the shop may use the 1688 picture search. */
    private String status;

    public String getStatus() {
        return status;
    }
}

/*
 * The payload sits in the nested Data class as public fields; getData returns the same object as
 * the public data field, and null when nothing has set it.
 */
package net.zennelia.lib.core.bean;

/**
 * Answer to account/bind_email and account/unbind_email: a code-send answer carries the ticket
 * the submit must send back, the e-mail the code went to and the seconds before a new code may
 * be asked for.
 */
public class EmailOperationResponse extends Response {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String ticket;
        public String email;
        public int left_second;
    }
}

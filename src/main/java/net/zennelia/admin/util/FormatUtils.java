package net.zennelia.admin.util;

/**
 * Display forms of personal data.
 */
public class FormatUtils {

    /**
     * A phone number with its middle four digits hidden (138****0000); shorter texts as they are.
     */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        int start = (phone.length() - 4) / 2;
        return phone.substring(0, start) + "****" + phone.substring(start + 4);
    }
}

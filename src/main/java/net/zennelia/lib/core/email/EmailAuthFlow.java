/*
 * Static decision helpers for an email login and two-factor flow: they map login responses,
 * two-factor info and business codes to enum outcomes, and check whether tickets may be used. No
 * state is shared, and each method reads only its arguments. emailOperationCooldownSeconds relies
 * on errorAction, and boundEmailSnapshot relies on hasUsableTwoFactorInfo, so changing the code
 * mapping or the usability rules also changes those results.
 */
package net.zennelia.lib.core.email;

import net.zennelia.lib.core.bean.EmailOperationResponse;
import net.zennelia.lib.core.bean.LoginResponse;
import net.zennelia.lib.core.bean.TwoFactorInfoResponse;

public final class EmailAuthFlow {

    public enum LoginAction {
        COMPLETE_LOGIN,
        VERIFY_EMAIL,
        INVALID_RESPONSE
    }

    public enum TwoFactorState {
        UNBOUND,
        BOUND_ENABLED,
        BOUND_DISABLED
    }

    public enum ErrorAction {
        KEEP_PAGE,
        CLEAR_CODE,
        RETURN_TO_LOGIN,
        RESTART_COUNTDOWN
    }

    private EmailAuthFlow() {
    }

    /**
     * Assumes two-factor is enabled, so a response with need_email_verify set takes the
     * email-verify path.
     */
    public static LoginAction loginAction(LoginResponse response) {
        return loginAction(response, true);
    }

    public static LoginAction loginAction(LoginResponse response, boolean twoFactorEnabled) {
        if (response == null) {
            return LoginAction.INVALID_RESPONSE;
        }
        // Email verification takes priority over account_key: with two-factor on and
        // need_email_verify == 1, a missing ticket or email gives INVALID_RESPONSE even when
        // account_key is present; with two-factor off the flag is ignored.
        if (twoFactorEnabled && response.need_email_verify == 1) {
            return canUseLoginTicket(response.ticket, response.email, false)
                ? LoginAction.VERIFY_EMAIL
                : LoginAction.INVALID_RESPONSE;
        }
        return hasText(response.account_key)
            ? LoginAction.COMPLETE_LOGIN
            : LoginAction.INVALID_RESPONSE;
    }

    public static boolean canUseLoginTicket(String ticket, String email, boolean loginCompleted) {
        return !loginCompleted && hasText(ticket) && hasText(email);
    }

    public static boolean canUseEmailOperationTicket(
        String ticket,
        String boundEmail,
        String enteredEmail
    ) {
        // Emails are compared after trimming and are case-sensitive, and a null entered email
        // never matches; for example, bound " a@x " and entered "a@x" match.
        return hasText(ticket)
            && hasText(boundEmail)
            && boundEmail.trim().equals(enteredEmail == null ? null : enteredEmail.trim());
    }

    public static boolean hasUsableTwoFactorInfo(TwoFactorInfoResponse.Data data) {
        if (data == null) {
            return false;
        }
        // bound == 0 is accepted without checking verify_on or email, bound == 1 also needs
        // verify_on of 0 or 1 and a non-blank email, and any other bound value is rejected.
        if (data.bound == 0) {
            return data != null;
        }
        if (data.bound != 1) {
            return false;
        }
        return (data.verify_on == 0 || data.verify_on == 1) && hasText(data.email);
    }

    public static String boundEmailSnapshot(TwoFactorInfoResponse.Data data) {
        // Returns null both for unusable info and for unbound info, so a null result does not tell
        // those cases apart.
        return hasUsableTwoFactorInfo(data) && data.bound == 1 ? data.email : null;
    }

    public static TwoFactorState twoFactorState(TwoFactorInfoResponse.Data data) {
        // Unlike hasUsableTwoFactorInfo this does no validation: any bound other than 1 is
        // UNBOUND, and any verify_on other than 1, invalid values included, is BOUND_DISABLED.
        if (data == null || data.bound != 1) {
            return TwoFactorState.UNBOUND;
        }
        return data.verify_on == 1
            ? TwoFactorState.BOUND_ENABLED
            : TwoFactorState.BOUND_DISABLED;
    }

    public static int emailOperationCooldownSeconds(
        boolean success,
        int businessCode,
        EmailOperationResponse.Data data
    ) {
        // Only a failed call whose code maps to RESTART_COUNTDOWN and has a positive left_second
        // yields a cooldown: success=false, code 6145 and left_second 30 give 30, while code 6144
        // gives 0.
        if (success || errorAction(businessCode) != ErrorAction.RESTART_COUNTDOWN
            || data == null || data.left_second <= 0) {
            return 0;
        }
        return data.left_second;
    }

    public static ErrorAction errorAction(int businessCode) {
        // Unlisted codes, including 0 and negatives, fall through to KEEP_PAGE.
        switch (businessCode) {
            case 6143:
                return ErrorAction.RETURN_TO_LOGIN;
            case 6144:
                return ErrorAction.CLEAR_CODE;
            case 6145:
                return ErrorAction.RESTART_COUNTDOWN;
            default:
                return ErrorAction.KEEP_PAGE;
        }
    }

    private static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }
}

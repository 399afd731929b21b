/*
 * Each constant bundles the resources and two switches for one mode. requiresEmail decides which
 * request sendCode and submit pick, and whether the ticket is tied to the typed address;
 * showsCurrentEmail tells the screen whether to show the address already bound. The screen calls
 * sendCode first, keeps the returned ticket and the address from sentEmailAfterCodeSent, checks
 * canUseTicket and shouldResetCode as the user types, and only then calls submit. Actions
 * separates the choice of request from the network calls.
 */
package net.zennelia.admin.module.security;

import android.text.TextUtils;

import net.zennelia.admin.R;
import net.zennelia.lib.core.email.EmailAuthFlow;

/**
 * What differs between binding, changing and unbinding the account e-mail on
 * EmailManagementActivity: labels, which fields show, which request is sent and when a code ticket
 * still fits what is typed. Bind and change send the typed address to account/bind_email; unbind
 * needs no address and goes to account/unbind_email.
 */
public enum EmailManagementMode {
    /**
     * Binding has no current address to show, and it sends the typed address.
     */
    BIND(R.string.bind_email, R.string.email_verify_code, R.string.email_address, R.string.confirm_bind,
            R.drawable.blue_round_selector, R.string.bind_email_tips, R.string.bind_success, false, true),
    /**
     * Changing shows the current address and sends a new one, so it uses the bind requests and the
     * address-bound ticket check.
     */
    CHANGE(R.string.change_bind_email, R.string.email_verify_code_sent_to_new_email, R.string.new_email_address,
            R.string.confirm_change_bind, R.drawable.blue_round_selector, R.string.change_bind_email_tips,
            R.string.change_bind_success, true, true),
    /**
     * Unbinding shows the current address but sends none, and it uses the red button background of
     * a destructive action.
     */
    UNBIND(R.string.unbind_email, R.string.email_verify_code, R.string.email_address, R.string.confirm_unbind,
            R.drawable.red_round_selector, R.string.unbind_email_tips, R.string.unbind_success, true, false);

    /** The requests a mode sends; EmailManagementPresenter implements them. */
    public interface Actions {
        void sendBindCode(String email, String password);

        void sendUnbindCode(String password);

        void submitBind(String ticket, String code, String password);

        void submitUnbind(String ticket, String code, String password);
    }

    private final int titleRes;
    private final int verificationLabelRes;
    private final int emailLabelRes;
    private final int submitTextRes;
    private final int submitBackgroundRes;
    private final int tipsRes;
    private final int successMessageRes;
    /**
     * This is true for CHANGE and UNBIND, because only those modes run while an address is already
     * bound.
     */
    private final boolean showsCurrentEmail;
    /**
     * This single flag drives sendCode, submit, canUseTicket, shouldResetCode and
     * sentEmailAfterCodeSent, so a new mode must set it to match the requests it needs.
     */
    private final boolean requiresEmail;

    EmailManagementMode(int titleRes, int verificationLabelRes, int emailLabelRes, int submitTextRes,
                        int submitBackgroundRes, int tipsRes, int successMessageRes,
                        boolean showsCurrentEmail, boolean requiresEmail) {
        this.titleRes = titleRes;
        this.verificationLabelRes = verificationLabelRes;
        this.emailLabelRes = emailLabelRes;
        this.submitTextRes = submitTextRes;
        this.submitBackgroundRes = submitBackgroundRes;
        this.tipsRes = tipsRes;
        this.successMessageRes = successMessageRes;
        this.showsCurrentEmail = showsCurrentEmail;
        this.requiresEmail = requiresEmail;
    }

    /** MODE_CHANGE and MODE_UNBIND pick their modes; anything else binds. */
    public static EmailManagementMode from(int mode) {
        // Any unknown or missing mode value falls back to BIND.
        switch (mode) {
            case EmailManagementActivity.MODE_CHANGE:
                return CHANGE;
            case EmailManagementActivity.MODE_UNBIND:
                return UNBIND;
            default:
                return BIND;
        }
    }

    public int titleRes() {
        return titleRes;
    }

    public int verificationLabelRes() {
        return verificationLabelRes;
    }

    public int emailLabelRes() {
        return emailLabelRes;
    }

    public int submitTextRes() {
        return submitTextRes;
    }

    public int submitBackgroundRes() {
        return submitBackgroundRes;
    }

    public int tipsRes() {
        return tipsRes;
    }

    public int successMessageRes() {
        return successMessageRes;
    }

    public boolean showsCurrentEmail() {
        return showsCurrentEmail;
    }

    public boolean requiresEmail() {
        return requiresEmail;
    }

    public void sendCode(Actions actions, String email, String password) {
        // Bind and change both go through sendBindCode with the typed address; unbind sends only
        // the password.
        if (requiresEmail) {
            actions.sendBindCode(email, password);
        } else {
            actions.sendUnbindCode(password);
        }
    }

    public void submit(Actions actions, String ticket, String code, String password) {
        // This branches in the same way as sendCode, so a ticket obtained in one mode is always
        // submitted through that mode's request.
        if (requiresEmail) {
            actions.submitBind(ticket, code, password);
        } else {
            actions.submitUnbind(ticket, code, password);
        }
    }

    /** A ticket fits only the address its code was sent to; unbinding needs just the ticket. */
    public boolean canUseTicket(String ticket, String sentEmail, String enteredEmail) {
        if (requiresEmail) {
            // In the address-bound modes the decision is left to EmailAuthFlow, which is given the
            // ticket, the address the code went to and the address now typed.
            return EmailAuthFlow.canUseEmailOperationTicket(ticket, sentEmail, enteredEmail);
        }
        // Without an address to match, any non-empty ticket counts as usable; an empty or null
        // ticket never does.
        return !TextUtils.isEmpty(ticket);
    }

    /** The typed code goes stale once the address differs from the one the code was sent to. */
    public boolean shouldResetCode(String ticket, String sentEmail, String enteredEmail) {
        // This is only true when a ticket exists and no longer fits. For example, after a code is
        // sent to one address, editing the field to another address resets the code; UNBIND never
        // resets.
        return requiresEmail && !TextUtils.isEmpty(ticket) && !canUseTicket(ticket, sentEmail, enteredEmail);
    }

    public String sentEmailAfterCodeSent(String enteredEmail) {
        return requiresEmail && enteredEmail != null ? enteredEmail.trim() : null;
    }
}

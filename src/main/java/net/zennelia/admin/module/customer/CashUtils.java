/*
 * Static helpers shared by the checkout screens. The one shown reacts to the server's debt-limit
 * refusal with a confirm-only alert that simply dismisses, leaving the screen as it was.
 */
package net.zennelia.admin.module.customer;

import android.app.Activity;

import net.zennelia.admin.R;
import net.zennelia.admin.util.AlertDialogHelper;

/**
 * Shared steps of the checkout screens.
 */
public class CashUtils {

    private CashUtils() {
    }

    /**
     * The server refused the payment (err 6050) because the customer's debt would pass its debt
     * limit: says so and leaves the screen as it is.
     */
    public static void onPlaceOrderCustomerDebtLimit(Activity activity) {
        // A dialog must not be shown on a null or finishing activity, so the call does nothing
        // there.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The empty string means the alert has no title, only the message.
        AlertDialogHelper.showOnlyConfirmAlertDialog(activity, "", activity.getString(R.string.customer_debt_over_limit),
                (dialog, which) -> dialog.dismiss());
    }
}

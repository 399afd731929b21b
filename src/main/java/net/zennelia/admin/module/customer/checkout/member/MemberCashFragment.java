/*
 * Reuses all of CashFragment's payment rows but points the session and every payment write at the
 * hosting MemberSystemCheckoutActivity. Both overrides cast getLifecycleActivity() to that
 * activity, so the fragment can only be hosted there.
 */
package net.zennelia.admin.module.customer.checkout.member;

import java.math.BigDecimal;

import net.zennelia.admin.module.customer.checkout.CashFragment;
import net.zennelia.admin.module.customer.checkout.CheckoutSession;

/**
 * The payment page of the member-system checkout: the same rows as CashFragment, over
 * MemberSystemCheckoutActivity's session.
 */
public class MemberCashFragment extends CashFragment {

    @Override
    protected CheckoutSession getSession() {
        return ((MemberSystemCheckoutActivity) getLifecycleActivity()).mSession;
    }

    @Override
    protected void setPayment(int position, BigDecimal price) {
        ((MemberSystemCheckoutActivity) getLifecycleActivity()).setPayment(position, price);
    }
}

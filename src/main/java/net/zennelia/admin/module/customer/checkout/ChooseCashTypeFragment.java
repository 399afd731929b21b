/*
 * Two clickable views send the user onward by calling changeCurrentItem on the host. The host must
 * be CheckoutActivity or the cast fails, and the fragment itself holds no state.
 */
package net.zennelia.admin.module.customer.checkout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;

/**
 * Page 1 of the checkout, shown when the payment is set against the debt by hand: either enter
 * the amount first and spread it over the bills (page 0), or choose the bills first (page 2).
 */
public class ChooseCashTypeFragment extends BaseFragment {

    @BindView(R.id.tv_cash_first)
    View cashFirst;
    @BindView(R.id.tv_bill_first)
    View billFirst;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_cash_type;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cashFirst.setOnClickListener(v -> ((CheckoutActivity) getLifecycleActivity()).changeCurrentItem(0));
        billFirst.setOnClickListener(v -> ((CheckoutActivity) getLifecycleActivity()).changeCurrentItem(2));
    }
}

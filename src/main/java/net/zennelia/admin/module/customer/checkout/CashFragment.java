/*
 * Shows the checkout's payment methods through a CheckoutAdapter built on the host's session
 * lists, so the fragment and the host read the same Pay objects. Tapping a row opens a numeric
 * input dialog with the current amount as hint. A valid entry is passed to the host and the list
 * is redrawn. The fragment keeps no amounts of its own, and it must be attached to
 * CheckoutActivity.
 */
package net.zennelia.admin.module.customer.checkout;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.math.BigDecimal;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.module.customer.adapter.CheckoutAdapter;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.lib.core.bean.Payment;

/**
 * Page 0 of the checkout: the payment methods with the amount taken by each. A tap asks for the
 * amount and hands it to the host (CheckoutActivity.setPayment), which recomputes the totals.
 */
public class CashFragment extends BaseFragment {

    @BindView(R.id.lv)
    ListView lv;

    private CheckoutAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cash;
    }

    /** The host's payment session. */
    protected CheckoutSession getSession() {
        // The cast requires CheckoutActivity as host. The session is looked up again on every
        // call, so it always reflects the host's current session.
        return ((CheckoutActivity) getLifecycleActivity()).mSession;
    }

    /** Hands an entered amount to the host. */
    protected void setPayment(int position, BigDecimal price) {
        ((CheckoutActivity) getLifecycleActivity()).setPayment(position, price);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CheckoutSession session = getSession();
        adapter = new CheckoutAdapter(getContext(), session.getPayments(), session.getPays());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, v, position, id) -> inputAmount(position));
    }

    private void inputAmount(int position) {
        CheckoutSession session = getSession();
        Payment payment = session.getPayments().get(position);
        BigDecimal current = session.getPays().get(position).getPrice();
        // A zero or missing amount gives an empty hint instead of "0"; for example 15.50 shows as
        // "15.50".
        String hint = current == null || current.compareTo(BigDecimal.ZERO) == 0 ? "" : current.toPlainString();
        AlertDialogHelper.showAlertDialogWithInputType(getContext(),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
                "", hint, payment.getName(), (dialog, numberView) -> {
                    String text = numberView.getEditText().getText().toString().trim();
                    BigDecimal price = BigDecimal.ZERO;
                    // An empty entry is taken as zero, which clears that method's amount.
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            price = new BigDecimal(text);
                        } catch (NumberFormatException e) {
                            toast(R.string.Option_input_error);
                            // Returns before dismiss, so a bad entry keeps the dialog open for
                            // correction.
                            return;
                        }
                    }
                    dialog.dismiss();
                    setPayment(position, price);
                    // The host is updated first, so the redraw shows the amount the host stored.
                    updateUI();
                });
    }

    /** Redraws the amounts (after the host reset them). */
    public void updateUI() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

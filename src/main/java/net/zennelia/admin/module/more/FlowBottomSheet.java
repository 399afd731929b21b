/*
 * Builds a dialog pinned to the bottom of the screen that holds a four-column grid of bill
 * actions, each an Option with a label, an icon and a numeric id. showRefund decides whether a
 * refund action joins the grid. onCreate lays out the window, binds the views and fills the grid
 * once. Taps go through OptionAdapter, which closes this dialog and passes the chosen Option to
 * the listener given at construction.
 */
package net.zennelia.admin.module.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.more.adapter.OptionAdapter;

/**
 * Bottom-anchored grid of a bill's actions (the bill detail's "more"): remark, tag, payment time,
 * delete, attachments (plugin 221), and refund once showRefund was called for an aggregate payment
 * (-11 Alipay, -12 WeChat). The ids are those FlowDetailActivity.onOptionClick handles.
 */
public class FlowBottomSheet extends Dialog {

    private final BottomSheet.OnOptionClickListener listener;
    /**
     * Read only in initViews, so it must be set before the dialog is first created;
     * Dialog.onCreate runs once per dialog, and later changes do not rebuild the grid.
     */
    private boolean showRefund;
    @BindView(R.id.rv_option)
    RecyclerView rvOption;

    public FlowBottomSheet(Context context, BottomSheet.OnOptionClickListener listener) {
        super(context, R.style.BottomSheet);
        this.listener = listener;
    }

    /** Offers the refund of the bill's aggregate payment. */
    public void showRefund(long paymentId) {
        // Each call overwrites the flag: showRefund(-12) sets it, and a later showRefund(0) clears
        // it again.
        showRefund = paymentId == -11L || paymentId == -12L;
    }

    private void initViews() {
        List<Option> options = new ArrayList<>();
        options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_modifyRemark), R.mipmap.order_remark, 5));
        options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.choose_tag), R.mipmap.order_tag, 10));
        options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.doc_ctime), R.mipmap.order_create_time, 19));
        options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Login_Admin_delete), R.mipmap.order_delete, 13));
        if (DataManager.getInstance().isPluginEnable(221)) {
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.add_picture_annex), R.mipmap.order_acttchment, 18));
        }
        if (showRefund) {
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_paymentRefund), R.mipmap.order_unlock_pay, 2));
        }
        // Four columns: the four fixed actions fill the first row, and the optional attachment and
        // refund actions start a second row.
        rvOption.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvOption.setAdapter(new OptionAdapter(getContext(), options, listener, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bottom_sheet);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Bind after setContentView so rvOption is found in the inflated layout, and before
        // initViews, which uses it.
        ButterKnife.bind(this);
        initViews();
    }
}

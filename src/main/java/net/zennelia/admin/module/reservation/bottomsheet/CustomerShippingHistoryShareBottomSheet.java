/*
 * Shows a dialog pinned to the bottom of the screen that offers two share options in a grid and
 * forwards taps to the caller's BottomSheet.OnOptionClickListener. The constructor only stores the
 * listener. onCreate sets the layout and window size, binds rvOption with ButterKnife, then builds
 * the option list and adapter, so the grid is filled only once onCreate has run.
 */
package net.zennelia.admin.module.reservation.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.more.BottomSheet;
import net.zennelia.admin.module.more.Option;
import net.zennelia.admin.module.more.adapter.OptionAdapter;

public class CustomerShippingHistoryShareBottomSheet extends Dialog {

    /**
     * Passed through to OptionAdapter, which also receives this dialog.
     */
    private BottomSheet.OnOptionClickListener listener;

    @BindView(R.id.rv_option)
    RecyclerView rvOption;

    private List<Option> options;

    public CustomerShippingHistoryShareBottomSheet(Context context, BottomSheet.OnOptionClickListener listener) {
        // R.style.BottomSheet supplies the dialog's theme.
        super(context, R.style.BottomSheet);
        this.listener = listener;

    }

    private void initViews() {
        // The list holds exactly two entries, a share option and a multi-order share option, each
        // with its label text, icon and function constant.
        options = new ArrayList<>();
        options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Menu_share),
                R.mipmap.order_share_wx, Option.FUNCTION_SHARE));
        options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_multiShareOrder),
                R.mipmap.order_share, Option.FUNCTION_SHARE_MORE));

        // The grid has 5 columns by default and 4 when AppTypeUtils.isForeign() is true; with only
        // two options, either count gives one partly filled row.
        int columnNum = 5;
        if (AppTypeUtils.isForeign()) {
            columnNum = 4;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnNum);
        rvOption.setLayoutManager(gridLayoutManager);
        // The adapter gets the dialog itself alongside the listener and the option list.
        OptionAdapter optionAdapter = new OptionAdapter(getContext(), options, listener, CustomerShippingHistoryShareBottomSheet.this);
        rvOption.setAdapter(optionAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bottom_sheet);
        // getWindow() can return null, so sizing is guarded; the width fills the screen, the
        // height wraps the grid, and the window sits at the bottom.
        Window w = getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
        }
        // Binding must come before initViews, which dereferences rvOption.
        ButterKnife.bind(this);
        initViews();
    }
}

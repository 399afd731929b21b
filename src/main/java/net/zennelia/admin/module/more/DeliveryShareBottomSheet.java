/*
 * Shows a bottom-anchored dialog with the share actions for a delivery, reusing BottomSheet's
 * layout, option grid and click listener type. onCreate inflates the layout, places the window,
 * binds rvOption and only then builds the options, so initViews depends on that order.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.more.adapter.OptionAdapter;

public class DeliveryShareBottomSheet extends Dialog {

    private List<Option> options;
    private BottomSheet.OnOptionClickListener listener;
    @BindView(R.id.rv_option)
    RecyclerView rvOption;

    public DeliveryShareBottomSheet(Context context, BottomSheet.OnOptionClickListener listener) {
        super(context, R.style.BottomSheet);
        this.listener = listener;
    }

    private void initViews() {
        options = new ArrayList<>();
        GridLayoutManager mLayoutManager;
        // Foreign builds get only the generic share option; domestic builds get the WeChat share
        // followed by the generic one.
        if (AppTypeUtils.isForeign()) {
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_shareOrder), R.mipmap.order_share, 17));
        } else {
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_WXShareOrder), R.mipmap.order_share_wx, 6));
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_shareOrder), R.mipmap.order_share, 17));
        }

        // Same column rule as BottomSheet: four columns for foreign builds, five for domestic.
        int spanCount = AppTypeUtils.isForeign() ? 4 : 5;
        mLayoutManager = new GridLayoutManager(getContext(), spanCount);
        rvOption.setLayoutManager(mLayoutManager);

        OptionAdapter adapter = new OptionAdapter(getContext(), options, listener, this);
        rvOption.setAdapter(adapter);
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
        // Must come after setContentView so rv_option exists, and before initViews, which reads
        // rvOption.
        ButterKnife.bind(this);
        initViews();
    }
}

/*
 * Wires a GoodsFragment to its inflated layout. The constructor first lets the base binding fill
 * the inherited fields. It then assigns the list, header, title and selection-count views and
 * attaches click handlers to the disable and print buttons. unbind undoes all of that and then
 * delegates to the base. The two button views are kept only so their listeners can be removed
 * later, and unbind may be called just once.
 */
package net.zennelia.admin.module.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class GoodsFragment_ViewBinding extends BaseGoodsCusFragment_ViewBinding {

    private GoodsFragment target;

    private View btnDisabled;
    private View btnPrintBarcode;


    @UiThread
    public GoodsFragment_ViewBinding(final GoodsFragment target, View source) {
        // Base fields are bound first because the base unbind runs last and still expects its own
        // bindings to exist.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout
        // lacking any of these views cannot be bound.
        target.list = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'list'", RecyclerView.class);
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", LinearLayout.class);
        target.title2TextView = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'title2TextView'", TextView.class);
        target.title3TextView = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'title3TextView'", TextView.class);
        target.title4TextView = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'title4TextView'", TextView.class);
        target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_disable, "method 'onDisableClick'");
        btnDisabled = view;
        // The debouncing listener drops taps that arrive in quick succession, so a burst of taps
        // reaches onDisableClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisableClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_print_code, "method 'onPrintCodeClick'");
        btnPrintBarcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrintCodeClick();
            }
        });
    }

    @Override
    public void unbind() {
        GoodsFragment target = this.target;
        // A second unbind throws instead of silently doing nothing. Nulling target right after
        // marks the binding as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.head = null;
        target.title2TextView = null;
        target.title3TextView = null;
        target.title4TextView = null;
        target.tvSelectNum = null;


        // Removing the listeners drops the anonymous classes' references to the fragment, so the
        // buttons no longer hold it.
        btnDisabled.setOnClickListener(null);
        btnDisabled = null;
        btnPrintBarcode.setOnClickListener(null);
        btnPrintBarcode = null;
        super.unbind();
    }
}

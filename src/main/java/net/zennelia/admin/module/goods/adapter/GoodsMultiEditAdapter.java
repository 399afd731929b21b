/*
 * Binds the batch edit list from HolderData items supplied by GoodsMultiEditActivity and writes
 * the user's choices back into them: the check box sets enabled, and the switch or a chosen
 * category sets value. Tapping a row either opens a category picker here or calls back into the
 * activity for the other attribute types. After every check change, the adapter scans all rows and
 * tells the activity whether saving is possible, starting from disabled at construction. Hidden
 * items stay in the list but are bound with zero height.
 */
package net.zennelia.admin.module.goods.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.goods.GoodsMultiEditActivity;
import net.zennelia.admin.module.goods.GoodsMultiEditActivity.HolderData;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.lib.core.bean.Category;

import java.util.List;

/**
 * The rows of the batch edit screen. viewType 0 is a section title, 1 a value row (tap to choose
 * its value), 2 a switch row (value is a Boolean). Every value row and switch row has a check box:
 * only checked rows are saved. The save button is enabled while at least one row is checked.
 */
public class GoodsMultiEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final GoodsMultiEditActivity activity;
    /**
     * The same HolderData objects the activity passed in. Bindings and dialogs change them in
     * place and never replace or reorder the list.
     */
    private final List<HolderData> data;
    /** The batch's goods filter as JSON, kept for the screens the rows open. */
    private final String params;

    public GoodsMultiEditAdapter(GoodsMultiEditActivity activity, List<HolderData> data, String params) {
        this.activity = activity;
        this.data = data;
        this.params = params;
        // Nothing is checked at the start, so the save action begins disabled.
        activity.setTitleEnabled(false);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every viewType other than 0, including 1 and 2, uses the row layout; onBindViewHolder
        // tells value rows and switch rows apart.
        if (viewType == 0) {
            return new TitleHolder(inflater.inflate(R.layout.item_multi_edit_title, parent, false));
        }
        return new RowHolder(inflater.inflate(R.layout.item_multi_edit_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HolderData item = data.get(position);
        // Hidden items are both GONE and given zero height. Both are reset on every bind because
        // holders are recycled between shown and hidden items.
        holder.itemView.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                item.isShow() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0));
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(item.title);
            return;
        }
        final RowHolder row = (RowHolder) holder;
        row.title.setText(item.title);
        // The listener is cleared before setChecked so that binding a recycled holder does not
        // fire the previous item's listener and overwrite an enabled flag.
        row.check.setOnCheckedChangeListener(null);
        row.check.setChecked(item.enabled);
        row.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.enabled = isChecked;
                // All rows are rechecked, because unchecking one row still leaves saving possible
                // while another row is checked.
                updateTitleEnabled();
            }
        });
        if (item.viewType == 2) {
            row.value.setVisibility(View.GONE);
            row.switchView.setVisibility(View.VISIBLE);
            row.switchView.setOnCheckedChangeListener(null);
            // A null or non-Boolean value shows as off.
            row.switchView.setChecked(Boolean.TRUE.equals(item.value));
            row.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Flipping the switch changes only the value; the row's check box stays as it
                    // is, so the value counts only if the row is also checked.
                    item.value = isChecked;
                }
            });
            // Clears any click listener that a recycled value-row holder may still carry.
            row.itemView.setOnClickListener(null);
        } else {
            row.switchView.setVisibility(View.GONE);
            row.value.setVisibility(View.VISIBLE);
            row.value.setText(valueText(item));
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(item);
                }
            });
        }
    }

    /**
     * A Category value shows its name, a String shows as it is, null shows blank, and any other
     * value shows the generic "set" string.
     */
    private String valueText(HolderData item) {
        if (item.value == null) {
            return "";
        }
        if (item.value instanceof Category) {
            return ((Category) item.value).getName();
        }
        if (item.value instanceof String) {
            return (String) item.value;
        }
        return activity.getString(R.string.Setted);
    }

    private void updateTitleEnabled() {
        boolean any = false;
        for (HolderData d : data) {
            // Title rows have no check box and are skipped, while hidden rows still count if they
            // are enabled.
            if (d.viewType != 0 && d.enabled) {
                any = true;
                break;
            }
        }
        activity.setTitleEnabled(any);
    }

    private void onRowClick(HolderData item) {
        // item.type picks the action, independently of viewType. Types 1 and 3 to 5 are answered
        // here from DataManager's category lists, the activity's constants are handed to the
        // activity, and any other type does nothing on tap.
        switch (item.type) {
            case 1:
                chooseCategory(item, "m_category");
                break;
            case 3:
                chooseCategory(item, "brand");
                break;
            case 4:
                chooseCategory(item, "year");
                break;
            case 5:
                chooseCategory(item, "season");
                break;
            case 6: {
                // The chosen shop's warning comes back as event 104.
                Intent intent = new Intent(activity, ShopSelectActivity.class);
                intent.setAction("batch_stock_warn");
                activity.startActivity(intent);
                break;
            }
            case GoodsMultiEditActivity.PRODUCT_DISCOUNT:
                activity.onDiscountClick();
                break;
            case GoodsMultiEditActivity.SUPPLIER:
                activity.onSupplierClick(item);
                break;
            case GoodsMultiEditActivity.COMMODITY_SPECIFICATIONS:
                activity.onSpecificationClick(item);
                break;
            case GoodsMultiEditActivity.PRODUCT_REPLENISHMENT_ENABLED:
                activity.onReplenishmentClick(item);
                break;
            case GoodsMultiEditActivity.PRODUCT_PURCHASE_PRICE:
                activity.onPurchasePriceClick();
                break;
            case GoodsMultiEditActivity.PRODUCT_SALE_PRICE:
                activity.onSalePriceClick();
                break;
            case GoodsMultiEditActivity.PRODUCT_SELL_MIN:
                activity.onSellMinClick();
                break;
            default:
                break;
        }
    }

    private void chooseCategory(final HolderData item, String type) {
        // An empty category list gives a dialog with no items, so nothing can be chosen.
        final List<Category> categories = DataManager.getInstance().getCategories(type);
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(item.title)
                .setItems(names, (dialog, which) -> {
                    // which indexes names, which was built in the same order as categories, so it
                    // selects the matching Category.
                    item.value = categories.get(which);
                    // Choosing a value checks the row automatically. notifyDataSetChanged then
                    // redraws both the check box and the value text.
                    item.enabled = true;
                    updateTitleEnabled();
                    notifyDataSetChanged();
                })
                .show();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView title;
        final TextView value;
        final CompoundButton switchView;

        RowHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.cb_enabled);
            title = itemView.findViewById(R.id.tv_title);
            value = itemView.findViewById(R.id.tv_value);
            switchView = itemView.findViewById(R.id.sw_value);
        }
    }
}

/*
 * Drives the batch edit list from the activity's HolderData list and edits those items in place.
 * Each row's check box writes enabled, while the level radio group and the debt text write value.
 * The picked-value rows hand their item to the activity's pickers. After any check box change, the
 * adapter scans all rows and tells the activity whether the save action may be enabled. Choosing a
 * level or typing a non-empty limit ticks that row's check box automatically.
 */
package net.zennelia.admin.module.customer.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.module.customer.CustomerMultiEditActivity;
import net.zennelia.admin.module.customer.CustomerMultiEditActivity.HolderData;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.Staff;
import net.zennelia.admin.util.GsonUtils;

/**
 * The rows of the customers' batch edit. viewType 0 is a section title, 1 the level choice (value =
 * the checked radio id), 2 a picked value (category, seller, replenishment category), 3 the debt
 * limit text. Every row but a title has a check box: only checked rows are saved, and the save
 * action is enabled while at least one is checked.
 */
public class CustomerMultiEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final CustomerMultiEditActivity activity;
    private final List<HolderData> data;

    public CustomerMultiEditAdapter(CustomerMultiEditActivity activity, List<HolderData> data) {
        this.activity = activity;
        this.data = data;
        // Saving starts disabled, and only updateTitleEnabled turns it on after a check box
        // changes, even if some items arrive already enabled.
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
        // viewType 2 and any unknown value fall through to the plain row that shows a value text.
        switch (viewType) {
            case 0:
                return new TitleHolder(inflater.inflate(R.layout.item_multi_edit_title, parent, false));
            case 1:
                return new LevelHolder(inflater.inflate(R.layout.item_customer_multi_edit_level, parent, false));
            case 3:
                return new DebtHolder(inflater.inflate(R.layout.item_customer_multi_edit_debt, parent, false));
            default:
                return new RowHolder(inflater.inflate(R.layout.item_multi_edit_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HolderData item = data.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(item.title);
            return;
        }
        // Every holder except TitleHolder extends CheckableHolder, so this cast holds for
        // viewTypes 1 to 3 and for any default row.
        CheckableHolder row = (CheckableHolder) holder;
        row.title.setText(item.title);
        // Listeners are removed before state is restored. Otherwise setChecked on a recycled
        // holder would flip the previous item's enabled flag.
        row.check.setOnCheckedChangeListener(null);
        row.check.setChecked(item.enabled);
        row.check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.enabled = isChecked;
            updateTitleEnabled();
        });
        if (holder instanceof LevelHolder) {
            RadioGroup group = ((LevelHolder) holder).group;
            group.setOnCheckedChangeListener(null);
            // value holds the checked radio button id. Anything else, such as null on a fresh
            // item, leaves the group with nothing checked.
            if (item.value instanceof Integer) {
                group.check((Integer) item.value);
            } else {
                group.clearCheck();
            }
            group.setOnCheckedChangeListener((g, checkedId) -> {
                item.value = checkedId;
                // Picking a level marks the row for saving: setEnabled ticks the check box, and
                // that box's listener then refreshes the save action.
                setEnabled(item, row.check);
            });
        } else if (holder instanceof DebtHolder) {
            EditText input = ((DebtHolder) holder).input;
            // The watcher is kept in the tag so the one from the previous bind can be removed.
            // Without this, a recycled input would write into an old item, and the setText below
            // would fire that watcher.
            if (input.getTag() instanceof TextWatcher) {
                input.removeTextChangedListener((TextWatcher) input.getTag());
            }
            input.setText(item.value == null ? "" : item.value.toString());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field stores null and leaves the check box as it is. Any text,
                    // even one that is not a number, is stored as a String and ticks the row.
                    item.value = s.length() == 0 ? null : s.toString();
                    if (item.value != null) {
                        setEnabled(item, row.check);
                    }
                }
            };
            input.addTextChangedListener(watcher);
            input.setTag(watcher);
        } else {
            ((RowHolder) holder).value.setText(valueText(item));
            // Only plain rows get a click listener; onRowClick decides from item.type which picker
            // opens.
            holder.itemView.setOnClickListener(v -> onRowClick(item));
        }
    }

    /**
     * Acts only while the row is not yet enabled. Setting the flag first and then ticking the box
     * lets the box's listener run updateTitleEnabled once.
     */
    private void setEnabled(HolderData item, CompoundButton check) {
        if (!item.enabled) {
            item.enabled = true;
            check.setChecked(true);
        }
    }

    /**
     * The label depends on what value holds. A Category shows its name, and the seller row parses
     * its String value as Staff JSON and shows the name. Any other non-null value shows the Setted
     * string.
     */
    private String valueText(HolderData item) {
        if (item.value == null) {
            return "";
        }
        if (item.value instanceof Category) {
            return ((Category) item.value).getName();
        }
        if (item.type == CustomerMultiEditActivity.CUSTOMER_SELLER) {
            Staff staff = GsonUtils.getInstance().jsonToBean((String) item.value, Staff.class);
            return staff == null ? "" : staff.getName();
        }
        return activity.getString(R.string.Setted);
    }

    /**
     * Section titles are skipped because they have no check box. One enabled row is enough to
     * enable saving, so unchecking the last checked row disables it.
     */
    private void updateTitleEnabled() {
        boolean any = false;
        for (HolderData d : data) {
            if (d.viewType != 0 && d.enabled) {
                any = true;
                break;
            }
        }
        activity.setTitleEnabled(any);
    }

    private void onRowClick(HolderData item) {
        // Category rows one to four share one picker and are told apart by the key passed along.
        // CUSTOMER_CAT_5 opens the replenishment picker instead, and other types do nothing.
        switch (item.type) {
            case CustomerMultiEditActivity.CUSTOMER_CAT_1:
                activity.onCategoryClick("client_cat1", item);
                break;
            case CustomerMultiEditActivity.CUSTOMER_CAT_2:
                activity.onCategoryClick("client_cat2", item);
                break;
            case CustomerMultiEditActivity.CUSTOMER_CAT_3:
                activity.onCategoryClick("client_cat3", item);
                break;
            case CustomerMultiEditActivity.CUSTOMER_CAT_4:
                activity.onCategoryClick("client_cat4", item);
                break;
            case CustomerMultiEditActivity.CUSTOMER_CAT_5:
                activity.onReplenishmentClick(item);
                break;
            case CustomerMultiEditActivity.CUSTOMER_SELLER:
                activity.onStaffSellClick(item);
                break;
            default:
                break;
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Shared base of the three kinds of row with a check box, so onBindViewHolder can handle the
     * check box and title once for all of them.
     */
    static class CheckableHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView title;

        CheckableHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.cb_enabled);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    static class RowHolder extends CheckableHolder {
        final TextView value;

        RowHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.tv_value);
        }
    }

    static class LevelHolder extends CheckableHolder {
        final RadioGroup group;

        LevelHolder(View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.level_group);
        }
    }

    static class DebtHolder extends CheckableHolder {
        final EditText input;

        DebtHolder(View itemView) {
            super(itemView);
            input = itemView.findViewById(R.id.et_debt_limit);
        }
    }
}

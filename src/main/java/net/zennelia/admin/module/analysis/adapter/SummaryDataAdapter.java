/*
 * Renders a summary screen as a ListView of sections, each built from one JSON object in an array
 * with a "title", a "value" and an optional "data" object of sub-entries. getView recycles a
 * SectionHolder stored in the view's tag, sets the header and rebuilds the sub-rows on every bind.
 * Sub-entries are sorted, then drawn as label/value rows for primitive values or as progress bars
 * for the "pay" and "ship" objects. Behaviour depends on the section title, compared with
 * localized strings from ConstantKeyManager: three titles make the header clickable, two make the
 * sub-rows clickable, and the title decides sorting and value formatting. Clicks are routed to the
 * SummaryActivity listener, which may be null.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.wansir.lib.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.analysis.SummaryActivity;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;

public class SummaryDataAdapter extends BaseAdapter {
    JsonArray data;
    LayoutInflater inflater;
    /**
     * May be null; every click handler checks it before calling.
     */
    SummaryActivity.OnSectionClickListener listener;

    public SummaryDataAdapter(Context context, JsonArray jsonArray, SummaryActivity.OnSectionClickListener listener) {
        super();
        data = jsonArray;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JsonObject getItem(int i) {
        return data.get(i).getAsJsonObject();
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, as the array has no stable keys.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated only when there is no view to recycle; its SectionHolder is
        // stored as the tag so later binds skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_summary, viewGroup, false);
            view.setTag(new SectionHolder(view));
        }

        SectionHolder holder = (SectionHolder) view.getTag();
        JsonObject item = getItem(i);
        String title = item.get("title").getAsString();
        // Financial flow, daily expenses and profit-and-tip headers open a detail view for the
        // whole section, so the listener is called with null instead of a sub-entry key.
        if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_Financialflow_Colon))
                || title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_dailyExpenses_Colon))||title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.public_profitAndTip))) {
            holder.section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_Financialflow_Colon))) {
                            listener.onFlowClick(null);
                        } else if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_dailyExpenses_Colon))) {
                            listener.onDailyClick(null);
                        } else if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.public_profitAndTip))){
                            listener.onProfitsClick(null);
                        }
                    }
                }
            });
            // The arrow is turned on only outside the foreign app type.
            if (!AppTypeUtils.isForeign()){
                holder.arrow.setVisibility(View.VISIBLE);
            }
            holder.section.setBackgroundResource(R.drawable.default_selector);
        } else {
            // Making the header non-clickable keeps a click listener left from an earlier bind of
            // this recycled view from reacting to taps; a color of 0 makes the background
            // transparent.
            holder.section.setClickable(false);
            holder.arrow.setVisibility(View.GONE);
            holder.section.setBackgroundColor(0);
        }
        holder.title.setText(title);
        holder.value.setText(item.get("value").getAsString());

        Logger.i(item.toString());
        JsonElement subData = item.get("data");
        // Sub-rows are added by hand, so they must be cleared first or a recycled section would
        // pile up the previous item's rows.
        holder.list.removeAllViews();
        if (subData == null) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.list.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.list.setVisibility(View.VISIBLE);

            List<Map.Entry<String, JsonElement>> list = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : subData.getAsJsonObject().entrySet()) {
                list.add(entry);
            }

            // Under the total-count title, digit-only keys sort in descending numeric order and
            // keys with other characters go after them, e.g. "1","3","2" shows as 3, 2, 1. Under
            // any other title, primitive values come before objects; among primitives, a key
            // holding "%" goes first and the rest sort by value in descending order, e.g.
            // {"a":5,"b":12,"c%":30} gives c%, b, a.
            Collections.sort(list, new Comparator<Map.Entry<String, JsonElement>>() {
                @Override
                public int compare(Map.Entry<String, JsonElement> entry1, Map.Entry<String, JsonElement> entry2) {
                    if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.total_num))) {
                        if (TextUtils.isDigitsOnly(entry2.getKey()) && TextUtils.isDigitsOnly(entry1.getKey())) {
                            return Integer.parseInt(entry2.getKey()) - Integer.parseInt(entry1.getKey());
                        } else if (!TextUtils.isDigitsOnly(entry1.getKey())) {
                            return 1;
                        } else if (!TextUtils.isDigitsOnly(entry2.getKey())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        if (entry1.getValue() instanceof JsonPrimitive && entry2.getValue() instanceof JsonPrimitive) {
                            if (entry1.getKey().contains("%")) {
                                return -1;
                            }
                            if (entry2.getKey().contains("%")) {
                                return 1;
                            }
                            return Double.compare(entry2.getValue().getAsDouble(), entry1.getValue().getAsDouble());
                        } else if (entry1.getValue() instanceof JsonPrimitive) {
                            return -1;
                        } else if (entry2.getValue() instanceof JsonPrimitive) {
                            return 1;
                        }
                        return 0;
                    }
                }
            });

            // Counts down so that the last sorted entry reaches zero and its row can drop its
            // divider.
            int remaining = list.size();
            for (final Map.Entry<String, JsonElement> entry : list) {
                --remaining;

                if (entry.getValue() instanceof JsonPrimitive) {
                    final JsonPrimitive value = (JsonPrimitive) entry.getValue();
                    View rowView = inflater.inflate(R.layout.item_summary_sub, holder.list, false);

                    TextView text1 = rowView.findViewById(R.id.text1);
                    TextView text2 = rowView.findViewById(R.id.text2);
                    View arrow = rowView.findViewById(R.id.arrow);
                    // Under the total-count title, a digit-only key is shown as a multiplier, e.g.
                    // "3" becomes "x3".
                    if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.total_num))) {
                        if (TextUtils.isDigitsOnly(entry.getKey())) {
                            text1.setText(String.format("x%s", entry.getKey()));
                        } else {
                            text1.setText(entry.getKey());
                        }
                    } else {
                        text1.setText(entry.getKey());
                    }

                    /** key 里包含 % 时，显示去掉 % 符的 value */

                    String resultShare = "";
                    // Share values under a "%" key lose their percent sign, e.g. "12.5%" becomes
                    // "12.5"; titles that contain the number text show the raw value.
                    if (entry.getKey().contains("%")) {
                        resultShare = value.getAsString().replace("%","");
                    } else if (title.contains(ConstantKeyManager.INSTANCE.getKeyText(R.string.number))){
                        resultShare = value.getAsString();
                    } else {
                        // Only digit-only strings are formatted with the price precision through
                        // BigDecimal, e.g. "1200"; a value like "12.50" fails the check because of
                        // the dot and is shown as it is.
                        String valueStr = value.getAsString();
                        /** value 可能不是纯数字，只有纯数字时才按价格精度格式化 */
                        if (TextUtils.isDigitsOnly(valueStr)) {
                            JsonElement jsonElement = entry.getValue();
                            BigDecimal bigDecimal = jsonElement.getAsBigDecimal();
                            resultShare = PrecisionStrategyHelper.bigDecimalToString(bigDecimal, PrecisionAndStrategy.getPRICE());
                        } else {
                            resultShare = value.getAsString();
                        }
                    }

                    text2.setText(resultShare);

                    // Only flow and daily-expense sub-rows are clickable; profit-and-tip sub-rows
                    // are not, though that header is.
                    if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_Financialflow_Colon))
                            || title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_dailyExpenses_Colon))) {
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    if (title.equals(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_Financialflow_Colon))) {
                                        // Colons are removed from the key before it is passed on,
                                        // e.g. "Cash:" becomes "Cash".
                                        listener.onFlowClick(entry.getKey().replace(":", ""));
                                    } else {
                                        listener.onDailyClick(entry.getKey().replace(":", ""));
                                    }
                                }
                            }
                        });
                        arrow.setVisibility(View.VISIBLE);
                    } else {
                        arrow.setVisibility(View.GONE);
                    }

                    // Hides the divider under the final row so it does not double the section's
                    // bottom line.
                    if (remaining == 0) {
                        rowView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                    }
                    holder.list.addView(rowView);
                } else if (entry.getKey().equals("pay") || entry.getKey().equals("ship")) {
                    JsonObject data = (JsonObject) entry.getValue();
                    View rowView = inflater.inflate(R.layout.item_summary_progress, holder.list, false);

                    TextView title1 = rowView.findViewById(R.id.title1);
                    TextView title2 = rowView.findViewById(R.id.title2);
                    ProgressBar progress = rowView.findViewById(R.id.progress);

                    if (entry.getKey().equals("pay")) {
                        // The local data object here hides the adapter's data field within this
                        // branch.
                        int paid = data.get("paid").getAsInt();
                        int unpaid = data.get("unpaid").getAsInt();
                        title1.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_paid) + " " + String.valueOf(paid));
                        // The localized unpaid text is used as the format pattern, with the count
                        // put in its placeholder.
                        title2.setText(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unpaid), String.valueOf(unpaid)));
                        // The bar's maximum is the sum of both counts, e.g. 30 paid and 10 unpaid
                        // fill 30 of 40, three quarters of the bar.
                        progress.setMax(paid + unpaid);
                        progress.setProgress(paid);
                    } else if (entry.getKey().equals("ship")) {
                        int delivery = data.get("delivery").getAsInt();
                        int unfilled = data.get("unfilled").getAsInt();
                        title1.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_shipped) + String.valueOf(delivery));
                        title2.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unShipped) + String.valueOf(unfilled));
                        // Same scheme as the pay bar: shipped count out of shipped plus unshipped.
                        progress.setMax(delivery + unfilled);
                        progress.setProgress(delivery);
                    }
                    holder.list.addView(rowView);
                }
            }
        }
        return view;
    }

    /**
     * Holds the views of one section row; ButterKnife fills the annotated fields in the
     * constructor, and the holder lives in the row view's tag for reuse.
     */
    public static class SectionHolder {
        @BindView(R.id.section)
        View section;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.value)
        TextView value;
        @BindView(R.id.arrow)
        View arrow;
        @BindView(R.id.list)
        LinearLayout list;
        @BindView(R.id.bottom_line)
        View bottomLine;

        public SectionHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Binds flow summary sections to a list, one row per section showing its name and price, with
 * child rows built inside each section row. getView inflates the section layout only for a new
 * view and keeps its bound views in a SectionHolder stored as the view tag. Every bind resets the
 * row's look and rebuilds the child rows from scratch. The list is stored without copying or
 * checking, so it must be non-null.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wansir.lib.logger.Logger;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.module.analysis.FlowSummaryActivity;
import net.zennelia.lib.core.bean.FlowSummary;

public class FlowSummaryAdapter extends BaseAdapter {
    List<FlowSummary.ListDTO> data;
    LayoutInflater inflater;
    FlowSummaryActivity.OnSectionClickListener listener;

    public FlowSummaryAdapter(Context context, List<FlowSummary.ListDTO> data, FlowSummaryActivity.OnSectionClickListener listener) {

        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FlowSummary.ListDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_summary, parent, false);
            holder = new SectionHolder(convertView);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a recycled view reuses the views
        // bound when it was first inflated.
        holder = (SectionHolder) convertView.getTag();
        FlowSummary.ListDTO section = getItem(position);
        // The section is forced to a fixed non-clickable look on every bind, so a recycled view
        // carries no state from an earlier row.
        holder.section.setClickable(false);
        holder.arrow.setVisibility(View.GONE);
        holder.section.setBackgroundColor(Color.TRANSPARENT);
        holder.title.setText(section.getName() + ":");
        holder.value.setText(section.getPrice());
        Logger.i(section.toString());
        List<FlowSummary.ListDTO.ChildrenDTO> sub = section.getChildren();
        // Child rows are cleared first; without this a recycled view would keep the previous
        // section's children and append the new ones after them.
        holder.list.removeAllViews();
        // Only a null children list hides the divider and nested list; an empty non-null list
        // keeps both visible with no rows.
        if (sub == null) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.list.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.list.setVisibility(View.VISIBLE);
            for (FlowSummary.ListDTO.ChildrenDTO item : sub) {
                // Inflated against the nested LinearLayout but not attached, so the row gets that
                // parent's layout params and is added explicitly below; each bind creates a fresh
                // view for every child.
                View rowView = inflater.inflate(R.layout.item_summary_sub, holder.list, false);
                TextView text1 = rowView.findViewById(R.id.text1);
                TextView text2 = rowView.findViewById(R.id.text2);
                text1.setText(item.getName() + ":");
                text2.setText(item.getPrice());
                holder.list.addView(rowView);
            }
        }
        return convertView;
    }

    public static class SectionHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.value)
        TextView value;
        @BindView(R.id.arrow)
        View arrow;

        @BindView(R.id.section)
        View section;
        @BindView(R.id.bottom_line)
        View bottomLine;

        @BindView(R.id.list)
        LinearLayout list;

        public SectionHolder(View view) {
            // Fills the annotated fields from the given row view by id.
            ButterKnife.bind(this, view);
        }
    }
}

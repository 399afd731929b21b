/*
 * Shows SortModel entries that wrap CountryAreaBean countries in a lettered list, with ListView
 * section indexing based on each entry's first sort letter. For every row, getItemView works out
 * the row's section, shows the letter header only on the section's first row and hides the divider
 * on its last row. It then sets the name, the checked color, the optional area code and a click
 * handler. The section lookups scan the list linearly and assume that rows sharing a first letter
 * are contiguous.
 */
package net.zennelia.admin.module.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.solriro.common.letterSearch.comment.SortModel;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.module.account.CountrySelectActivity;
import net.zennelia.admin.module.account.OnItemClickListener;

/**
 * 自定义适配器
 */
public class CountryListAdapter extends MBaseAdapter<SortModel, CountryListAdapter.ViewHolder> implements SectionIndexer {

    private OnItemClickListener itemClickListener;
    private int selectColor;
    private int type_register;

    public CountryListAdapter(int type, List<SortModel> mList, Context mContext) {
        super(mList, mContext, R.layout.item_country_list);
        type_register = type;
        selectColor = ContextCompat.getColor(mContext, R.color.primary_normal);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_content)
        LinearLayout itemContent;
        @BindView(R.id.item_letter)
        TextView itemLetter;
        @BindView(R.id.item_area_code)
        TextView itemAreaCode;
        @BindView(R.id.item_line)
        View line;  // 分割线

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder getHolder(View v, int mPosition) {
        return new ViewHolder(v);
    }


    @Override
    public void getItemView(final ViewHolder holder, final SortModel bean) {

        // All section lookups use holder.position as the row index.
        final int section = getSectionForPosition(holder.position);

        if (holder.position == getPositionForSection(section)) {
            holder.itemLetter.setVisibility(View.VISIBLE);
            holder.itemLetter.setText(bean.getSortLetters());

            // On a section's first row, the divider is hidden only when the next row already
            // belongs to another section or no row follows.
            if (IsOnlyOneSectionItem(holder.position, section)) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {

            if (holder.position == getLastPositionForSection(section)) {
                holder.itemLetter.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.itemLetter.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
        }


        holder.itemTitle.setText(bean.getName());
        holder.itemTitle.setTextColor(bean.isChecked() ? selectColor : Color.BLACK);

        // getData must return a CountryAreaBean, or this cast throws ClassCastException.
        final CountryAreaBean country = (CountryAreaBean) bean.getData();
        if (type_register == CountrySelectActivity.CountryNumber) {
            holder.itemAreaCode.setText("+" + country.getArea_code());
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set later through
                    // setOnCountryItemClickListener still takes effect.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.position, country);
                    }
                }
            });
        } else {
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.position, country);
                    }
                }
            });

        }
    }


    /**
     * 通过比较后一个数据的首字母，判断这条数据后面是否还有同组的数据
     */
    private boolean IsOnlyOneSectionItem(int position, int section) {
        int nextSectionPosition = position + 1;
        if (nextSectionPosition < getCount()) {
            char itemNextSection = list.get(nextSectionPosition).getSortLetters().charAt(0);
            if (itemNextSection != section) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * 获取该位置数据的首字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // The section is the first sort letter widened to its char code, so 'A' becomes 65. The
        // comparisons elsewhere rely on sections being these codes.
        return getItem(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose sort letter matches the section, or -1 when no row belongs
        // to it.
        for (int i = 0; i < getCount(); i++) {
            char sortStr = list.get(i).getSortLetters().charAt(0);
            if (sortStr == section) {
                return i;
            }

        }
        return -1;
    }

    private int getLastPositionForSection(int section) {
        int count = getCount();
        // Only rows 1 to count-2 are tested. A row is returned when the row before it is in the
        // section and the row after it is not. Reaching count-2 without a match returns count-1,
        // and lists shorter than three rows give -1. For letters A, A, B and section A, row 1 is
        // returned.
        for (int i = 0; i < count; i++) {

            if (i >= 1 && i + 1 < count) {

                char itemCurrentNextSectionFirstChar = list.get(i - 1).getSortLetters().charAt(0);
                char itemCurrentSectionFirstChar = list.get(i + 1).getSortLetters().charAt(0);
                if (itemCurrentNextSectionFirstChar == section && section != itemCurrentSectionFirstChar) {
                    return i;
                } else if (i == (count - 2)) {
                    return count - 1;
                }

            }
        }
        return -1;
    }


    @Override
    public Object[] getSections() {
        // No section objects are provided; only the mappings between positions and sections are
        // implemented.
        return null;
    }

    public void setOnCountryItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortModel> list, String keyword) {
        // The keyword is not used. The new list replaces the old reference, and the view
        // refreshes.
        this.list = list;
        notifyDataSetChanged();
    }

}

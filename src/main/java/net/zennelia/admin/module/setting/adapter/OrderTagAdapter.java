/*
 * Backs a list of editable order tags kept in a string map keyed by 1-based row number ("1", "2",
 * ...), with one EditText row per entry. The constructor keeps the caller's map by reference and
 * does not copy it, so each edit typed into a row is written straight back into that map under the
 * row's key. Each holder remembers its current TextWatcher, so a recycled view can drop the
 * previous row's watcher before it is rebound.
 */
package net.zennelia.admin.module.setting.adapter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.util.ZenneliaUtil;

public class OrderTagAdapter extends BaseAdapter {

    private final ArrayMap<String, String> orderTagDate;

    public OrderTagAdapter(ArrayMap<String, String> orderTagDate) {
        this.orderTagDate = orderTagDate;
    }

    @Override
    public int getCount() {
        if (orderTagDate == null) {
            return 0;
        }
        return this.orderTagDate.size();
    }

    @Override
    public String getItem(final int position) {
        // Row 0 reads key "1" and row 2 reads key "3"; a missing key shows as an empty field.
        String value = orderTagDate.get(String.valueOf(position + 1));
        if (value == null) value = "";
        return value;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_tag, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must run before setText, because a recycled view still carries the watcher of the
        // row it last showed. Without it, setText would fire that watcher and store this row's
        // text under the old row's key.
        holder.removeTextWarcher();
        holder.mIcon.setImageResource(ZenneliaUtil.getTagColor(position + 1L));
        holder.mIcon.setImageResource(ZenneliaUtil.getTagColor(position + 1L));
        holder.mTvTag.setEnabled(true);
        holder.mTvTag.setInputType(InputType.TYPE_CLASS_TEXT);
        holder.mTvTag.setText(getItem(position));
        holder.addTextWarcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is stored under this row's 1-based key. Editing a row whose key
                // was absent adds that key, which grows getCount.
                orderTagDate.put(String.valueOf(position + 1), s.toString().trim());
            }
        });
        return convertView;
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.tv_tag)
        EditText mTvTag;

        /**
         * Holds the watcher added on the last bind, so that removeTextWarcher can detach it on the
         * next bind.
         */
        private TextWatcher textWatcher;

        public ViewHolder(View v) {
            super(v);
        }

        public void addTextWarcher(TextWatcher watcher) {
            textWatcher = watcher;
            mTvTag.addTextChangedListener(watcher);
        }

        public void removeTextWarcher() {
            mTvTag.removeTextChangedListener(textWatcher);
        }
    }
}

/*
 * Lists company accounts as rows that cannot be selected, each showing a numbered label and the
 * account's user name. The row layout id is handed to MBaseAdapter together with the list and
 * context.
 */
package net.zennelia.admin.module.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.lib.core.bean.CompanyAccount;

public class UserDetailsAdapter extends MBaseAdapter<CompanyAccount, UserDetailsAdapter.ViewHolder> {
    public UserDetailsAdapter(List<CompanyAccount> companyAccounts, Context mContext) {
        super(companyAccounts, mContext, R.layout.item_bind_account_list);
    }

    /**
     * This override and isEnabled both report every row as disabled, so list rows do not respond
     * to selection.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public ViewHolder getHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void getItemView(ViewHolder holder, CompanyAccount item) {
        // The number is the item's 1-based place found with list.indexOf; for example, the third
        // account shows the account_index text followed by 3.
        holder.index.setText(mContext.getString(R.string.account_index) + (list.indexOf(item) + 1));
        holder.name.setText(item.userName);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_index)
        TextView index;
        @BindView(R.id.tv_account_name)
        TextView name;

        public ViewHolder(View view) {
            super(view);
        }
    }
}

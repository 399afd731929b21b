/*
 * Binds each AdminAccount to an item_manager_list row: the constructor hands the list, context and
 * layout id to MBaseAdapter, which gets a ViewHolder from getHolder and fills it through
 * getItemView. The action label and its color depend on whether the account is already used.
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
import net.zennelia.lib.core.bean.AdminAccount;

/**
 * 关联账号列表使用的Adapter
 */
public class AccountAdapter extends MBaseAdapter<AdminAccount, AccountAdapter.ViewHolder> {
    public AccountAdapter(List<AdminAccount> list, Context mContext) {
        super(list, mContext, R.layout.item_manager_list);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_role_name)
        TextView tvRoleName;
        @BindView(R.id.et_name)
        TextView tvName;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.img_icon)
        TextView icon;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder getHolder(View v, int mPosition) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, AdminAccount bean) {
        holder.tvRoleName.setText(bean.roleName);
        holder.tvName.setText(bean.staffName);
        if (bean.isUsed()) {
            //被使用了
            int used_text = mContext.getResources().getColor(R.color.gray_9b);
            holder.tvAction.setText(R.string.Login_Admin_deleteBinded);
            holder.tvAction.setTextColor(used_text);
        } else {
            //未使用，可登陆
            int choice_normal = mContext.getResources().getColor(R.color.blue_normal);
            holder.tvAction.setText(R.string.Login_login);
            holder.tvAction.setTextColor(choice_normal);
            holder.icon.setTextColor(choice_normal);
        }
    }

}

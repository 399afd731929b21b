/*
 * Shows a mixed list of CompanyAccount objects in a ListView and picks which fields to display
 * from each item's runtime type. getView inflates item_account_list only when no recycled view is
 * passed, and caches the ViewHolder in the view's tag. It then forwards clicks and long clicks,
 * with the item and its position, to the context, which the constructor treats as an
 * IOnItemClickListener.
 */
package net.zennelia.admin.module.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.dialog.IOnItemClickListener;
import net.zennelia.lib.core.bean.AdminAccount;
import net.zennelia.lib.core.bean.AdminAccountGroup;
import net.zennelia.lib.core.bean.CompanyAccount;
import net.zennelia.lib.core.bean.ExperienceShop;

public class AccountCenterAdapter extends BaseAdapter {

    private List<CompanyAccount> users;

    private IOnItemClickListener listener;
    private LayoutInflater layoutInflater;

    public static class ViewHolder {
        @BindView(R.id.tv_account_username)
        TextView tvAccountUsername;
        @BindView(R.id.tv_account_type)
        TextView tvAccountType;
        @BindView(R.id.tv_account_state)
        TextView tvAccountState;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public AccountCenterAdapter(List<CompanyAccount> users, Context context) {
        this.users = users;
        layoutInflater = LayoutInflater.from(context);
        // The context must implement IOnItemClickListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        listener = (IOnItemClickListener) context;
    }


    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public CompanyAccount getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_account_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CompanyAccount object = users.get(position);
        // Defaults are written first so a recycled row never keeps the previous item's texts. An
        // item that matches none of the type checks below shows the apply-admin label with an
        // empty name and state.
        holder.tvAccountType.setText(R.string.Login_Apply_admin);
        holder.tvAccountUsername.setText("");
        holder.tvAccountState.setText("");
        // The three checks are independent ifs, so if an object matched more than one type, the
        // texts from the last matching check would remain.
        if (object instanceof AdminAccount) {
            holder.tvAccountUsername.setText(((AdminAccount) object).userName);
            holder.tvAccountState.setText(((AdminAccount) object).staffName);
            holder.tvAccountType.setText(((AdminAccount) object).roleName);
        }
        if (object instanceof ExperienceShop) {
            holder.tvAccountUsername.setText(((ExperienceShop) object).userName);
            holder.tvAccountState.setText(((ExperienceShop) object).staffName);
            holder.tvAccountType.setText(((ExperienceShop) object).roleName);
        }
        if (object instanceof AdminAccountGroup) {
            holder.tvAccountUsername.setText(((AdminAccountGroup) object).userName);
            // Group entries show the not-logged-in text in the state column instead of a staff
            // name.
            holder.tvAccountState.setText(R.string.not_logined);
            holder.tvAccountType.setText(((AdminAccountGroup) object).roleName);
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onILongClick(v, object, position);
                }
                // Returning false leaves the long press unconsumed, so Android can still deliver a
                // normal click to the same view when the finger lifts.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIClick(v, object, position);
                }
            }
        });
        return view;
    }
}

/*
 * Shows cached staff from DataManager in one RecyclerView, grouped by role. onResume flattens
 * admins, staff and goods managers into a single list of header strings, each followed by its
 * Staff rows, and hands that list to a new StaffManageAdapter. The goods-manager list is copied
 * into a field so a tap can tell whether the chosen member belongs to it.
 */
package net.zennelia.admin.module.more;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.more.adapter.StaffManageAdapter;
import net.zennelia.lib.core.bean.Staff;

/**
 * The staff list of the shop, as the last start-up stored it: the administrators, the staff and the
 * goods managers under their headers. A tap opens that member in StaffActivity.
 */
public class StaffManageActivity extends BaseActivity implements StaffManageAdapter.OnStaffClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Refilled on every onResume and read in onStaffClick, so the flag sent to StaffActivity
     * matches the list on screen.
     */
    private final List<Staff> productManagers = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each return, so an edit saved in StaffActivity shows at once.
        List<Object> items = new ArrayList<>();
        addSection(items, getString(R.string.Option_staff_adminDevison), DataManager.getInstance().getAdmins());
        addSection(items, getString(R.string.Option_manageStaffPower), DataManager.getInstance().getStaffs());
        // Cleared first so repeated resumes do not stack duplicate entries; a null source leaves
        // it empty and its section hidden.
        productManagers.clear();
        if (DataManager.getInstance().getProductManager() != null) {
            productManagers.addAll(DataManager.getInstance().getProductManager());
        }
        addSection(items, getString(R.string.Option_manage_productEdit), productManagers);
        recyclerView.setAdapter(new StaffManageAdapter(this, items, this));
    }

    /**
     * Skips the header too when staffs is null or empty. Example: no admins, three staff and one
     * goods manager give six items: the staff header, three rows, the manager header and one row.
     */
    private void addSection(List<Object> items, String header, List<Staff> staffs) {
        if (staffs == null || staffs.isEmpty()) {
            return;
        }
        items.add(header);
        items.addAll(staffs);
    }

    @Override
    public void onStaffClick(Staff item) {
        Intent intent = new Intent(this, StaffActivity.class);
        intent.putExtra("staffModify", item);
        intent.putExtra("product.manager", productManagers.contains(item));
        startActivity(intent);
    }
}

/*
 * Shows the recharge amount rules from DataCenterManager's rule config in a dialog. onViewCreated
 * reads the rules and either shows the empty-state text or fills the RecyclerView with a
 * RechargeAdapter. onStart resizes the dialog window each time the fragment starts.
 */
package net.zennelia.admin.module.customer.checkout.member

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseDialogFragment
import net.zennelia.admin.module.catchingeye.SpaceItemDecoration

/**
 * 有关会员充值优惠
 */
class RechargeGiveMoneyDialogFragment : BaseDialogFragment() {
    @BindView(R.id.recyclerview)
    lateinit var recyclerview: RecyclerView

    @BindView(R.id.tv_none)
    lateinit var noneTextView: TextView

    /**
     * Assigned only when the rule list is non-empty, so reading it after the empty-list path
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rechargeAdapter: RechargeAdapter


    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_recharge_give_money
    }


    override fun onStart() {
        super.onStart()
        if (getDialog() != null) {
            val dm = DisplayMetrics()
            getLifecycleActivity()?.windowManager?.defaultDisplay?.getMetrics(dm)
            // Width is 90% of the display width in pixels, truncated, so a 1080 px wide display
            // gives 972 px. Height wraps the content.
            getDialog()?.window?.setLayout((dm.widthPixels *0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = DataCenterManager.getRuleConfigObject().rechargeAmountRules
        // With no rules, only the empty-state text is shown, and the early return leaves the
        // adapter unset.
        if(list.isEmpty()){
            noneTextView.visibility = View.VISIBLE
            recyclerview.visibility = View.GONE
            return
        }
        noneTextView.visibility = View.GONE
        recyclerview.visibility = View.VISIBLE

        // mContext!! throws a NullPointerException if the fragment has no context at this point.
        rechargeAdapter = RechargeAdapter(mContext!!, list)
        recyclerview.setLayoutManager(LinearLayoutManager(mContext))
        recyclerview.addItemDecoration(SpaceItemDecoration(5))
        recyclerview.setAdapter(rechargeAdapter)

    }
}

/*
 * Shows one declaration, chosen by the DOC_ID intent extra, as three pager pages switched by a
 * segmented control, and lets the user delete it. onCreate reads the id, builds the toolbar, the
 * segment listener and an adapter over the still empty fragments list, then asks the presenter for
 * the detail. declarationDetail fills that shared list with one goods page and two order pages and
 * refreshes the adapter. A confirmed delete goes through the presenter, and onDelSuccess closes
 * the screen.
 */
package net.zennelia.admin.module.declaration

import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import info.hoang8f.android.segmented.SegmentedGroup

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter
import net.zennelia.admin.module.catchingeye.DeclarationPagerListener
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.DeclarationDetail

class DeclarationDetailActivity : MvpBaseActivity<DeclarationDetailPresenter>(), DeclarationDetailView {
    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar
    @BindView(R.id.seg_group)
    lateinit var segGroup: SegmentedGroup
    @BindView(R.id.rb_left)
    lateinit var rbLeft: RadioButton
    @BindView(R.id.rb_center)
    lateinit var rbCenter: RadioButton
    @BindView(R.id.rb_right)
    lateinit var rbRight: RadioButton
    @BindView(R.id.viewpager)
    lateinit var viewPager: ViewPager

    /**
     * Shared with the pager adapter, which is built over this same list, so pages added here
     * appear after notifyDataSetChanged.
     */
    val fragments: ArrayList<Fragment> = arrayListOf()
    var adapter: BaseFragmentPagerAdapter? = null

    var orderId: String = ""


    private fun initAdapter() {
        adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments, null)

        viewPager.adapter = adapter
    }

    private fun initSegment() {
        val onPageChangeListener = DeclarationPagerListener(segGroup, viewPager)
        segGroup.setOnCheckedChangeListener(onPageChangeListener)
        viewPager.addOnPageChangeListener(onPageChangeListener)
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages none
        // is destroyed while switching.
        viewPager.offscreenPageLimit = 2
    }

    private fun initView() {
        toolbar.setTitle("#" + orderId)
        // Only the positive button sends the delete request; the negative button just dismisses
        // the dialog.
        toolbar.setRightTextListener(View.OnClickListener {
            AlertDialog.Builder(mContext)
                    .setTitle(R.string.Client_clientAleart)
                    .setMessage(R.string.order_deleteDeclarationTip)
                    .setPositiveButton(R.string.Login_Admin_delete) { dialog, which ->
                        mPresenter.delete(orderId)
                    }
                    .setNegativeButton(R.string.Option_pay_cancel, null)
                    .show()
        })
        initSegment()
        initAdapter()
    }

    override fun declarationDetail(detail: DeclarationDetail) {
        fragments.add(DeclarationGoodFragment.newInstance(detail.unowned_goods));
        fragments.add(DeclarationDetailFragment.newInstance(DeclarationDetailFragment.CENTER, detail.created_reserve_doc));
        fragments.add(DeclarationDetailFragment.newInstance(DeclarationDetailFragment.RIGHT, detail.resource_doc));
        adapter?.notifyDataSetChanged()
        // Runs after the pages exist, so the listener registered in initSegment sees the check
        // with a filled pager.
        segGroup.check(R.id.rb_center)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_declaration_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra does not throw here: toString on null yields the text "null", which then
        // becomes the id sent to the presenter.
        orderId = intent.getStringExtra("DOC_ID").toString()
        // initView must come before getDetail so the adapter exists when declarationDetail
        // refreshes it; otherwise the safe call would skip the refresh.
        initView()
        mPresenter.getDetail(orderId)
    }

    override fun onDelSuccess() {
        finish();
    }
}

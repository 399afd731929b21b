/*
 * Shows an attachment's private and public picture/video lists as two pages of a ViewPager, kept
 * in step with a RadioGroup. Page 0 holds the private list and page 1 the public one. Both the
 * radio listener and the page listener pass the chosen side to VideoManager.setPrivate. The
 * toolbar's right text opens VideoManager's operation list. When a result comes back OK for either
 * request code, a progress dialog stays up until a GetDataSuccessEvent rebuilds both pages from
 * VideoManager.attachment and hides it.
 */
package com.solriro.alivideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.solriro.alivideo.R
import com.solriro.alivideo.bean.eventbus.GetDataSuccessEvent
import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.ui.base.BaseActivity
import com.solriro.alivideo.ui.base.BaseUpdatableStatePagerAdapter
import com.solriro.alivideo.ui.fragment.BasePicVideoListFragment
import com.solriro.alivideo.ui.widget.ToolBarCompat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 附件
 */
class AttachmentActivity : BaseActivity() {

    companion object {
        /**
         * onActivityResult reacts to either code in the same way, so only the numeric value
         * separates them.
         */
        val REQUEST_CODE_AIR: Int = 11111
        val REQUEST_CODE_PRO: Int = 111
    }

    lateinit var publicListFragment: BasePicVideoListFragment
    lateinit var privateListFragment: BasePicVideoListFragment
    /**
     * The same list instance is handed to the adapter in onCreate, and setAdapterData clears and
     * refills it in place rather than replacing it.
     */
    val fragments = ArrayList<Fragment>()
    lateinit var adapter: BaseUpdatableStatePagerAdapter
    lateinit var radioGroup: RadioGroup

    override fun initToolbar() {
        toolBarCompat = findViewById<ToolBarCompat>(R.id.toolbar)
        toolBarCompat?.setTitle("附件")?.setRightText("添加")?.setOnRightTextClickListener {
            VideoManager.showOperationList(this, OperationListCallback())
        }?.setOnLeftClickListener { finish() }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attachment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pager = findViewById<ViewPager>(R.id.view_pager)
        radioGroup = findViewById<RadioGroup>(R.id.radio_group)
        // Checking the private button shows page 0, and any other checked id, including the public
        // button, shows page 1.
        radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            if (R.id.radio_button_private == i) {
                pager.currentItem = 0
                VideoManager.setPrivate(true)
            } else {
                pager.currentItem = 1
                VideoManager.setPrivate(false)
            }
        }
        // Runs the listener above at once, so VideoManager is put in private mode before the
        // adapter is attached.
        radioGroup.check(R.id.radio_button_private)

        // The adapter must be assigned before setAdapterData, which calls notifyDataSetChanged on
        // it; swapping these two lines would throw on the uninitialized lateinit property.
        adapter = BaseUpdatableStatePagerAdapter(supportFragmentManager, fragments)
        setAdapterData()
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                if (p0 == 0) {
                    // 这里会触发setOnCheckedChangeListener
                    radioGroup.check(R.id.radio_button_private)
                    VideoManager.setPrivate(true)
                } else {
                    radioGroup.check(R.id.radio_button_public)
                    VideoManager.setPrivate(false)
                }
            }
        })
    }

    /**
     * Rebuilds both pages with fresh fragments. Adding private first and public second is what
     * makes index 0 private and index 1 public for both listeners. A null attachment passes null
     * lists to both fragments.
     */
    private fun setAdapterData() {
        privateListFragment = BasePicVideoListFragment()
        fragments.clear()
        privateListFragment.setAttachment(VideoManager.attachment?.privatePicVideoList)
        fragments.add(privateListFragment)
        publicListFragment = BasePicVideoListFragment()
        publicListFragment.setAttachment(VideoManager.attachment?.publicPicVideoList)
        fragments.add(publicListFragment)
        adapter.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread, so the fragment list and adapter are changed only from the UI
     * thread here; it also closes the upload progress opened in onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataSuccess(getDataSuccessEvent: GetDataSuccessEvent) {
        setAdapterData()
        hidePorgress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result shows nothing, while an OK result leaves the progress up
        // until getDataSuccess hides it.
        if (REQUEST_CODE_AIR == requestCode || REQUEST_CODE_PRO == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                showProgress("正在上传请稍等", false)
            }
        }
    }
}

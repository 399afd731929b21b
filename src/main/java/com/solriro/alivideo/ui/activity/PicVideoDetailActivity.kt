/*
 * Pages through a list of pictures and videos passed in the Intent, one fragment per item,
 * starting at a chosen index. getInstance packs the list and the index into extras. onCreate
 * unpacks them in getData, builds the fragments, attaches the adapter and then jumps to the index.
 * The toolbar title shows position/total and is refreshed on every page selection. The delete icon
 * opens an operation dialog with a progress indicator, and a DeleteEvent on the main thread either
 * removes the current page or shows a failure toast.
 */
package com.solriro.alivideo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager

import com.solriro.alivideo.R
import com.solriro.alivideo.bean.PicVideoBean
import com.solriro.alivideo.bean.ShowType
import com.solriro.alivideo.bean.eventbus.DeleteEvent
import com.solriro.alivideo.ui.base.BaseActivity
import com.solriro.alivideo.ui.base.BaseFragment
import com.solriro.alivideo.ui.base.BaseUpdatableStatePagerAdapter
import com.solriro.alivideo.ui.fragment.ImageViewFragment
import com.solriro.alivideo.ui.fragment.VideoFragment
import com.solriro.alivideo.ui.widget.ToolBarCompat
import com.solriro.alivideo.video.util.ToastUtils

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 图片/视频的详情页面
 */
class PicVideoDetailActivity : BaseActivity() {

    companion object {
        const val SELECT_INDEX = "select_index"
        const val PIC_VIDEO_DATA = "pic_video_data"

        fun getInstance(context: Context, picVideoBeanList: List<PicVideoBean>, selectIndex: Int) {
            val intent = Intent(context, PicVideoDetailActivity::class.java)
            intent.putExtra(SELECT_INDEX, selectIndex)
            // The list must really be Serializable at runtime, or this cast throws
            // ClassCastException; getData reads it back as an ArrayList.
            intent.putExtra(PIC_VIDEO_DATA, picVideoBeanList as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * Counts pages built, not beans, because items lacking the fields their type needs get no
     * page.
     */
    var totalCount: Int = 0
    /**
     * Index of the shown page, set first from the extra and then by onPageSelected; delete uses it
     * for both the bean list and the fragment list.
     */
    var currentIndex: Int = 0
    val fragments = ArrayList<BaseFragment>()
    var picVideoBeanList: ArrayList<PicVideoBean>? = null
    lateinit var viewPager: ViewPager
    lateinit var pagerAdapter: BaseUpdatableStatePagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_pic_video_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the adapter is created so that fragments is already filled; currentItem
        // is set after the adapter so the ViewPager has pages to move to.
        getData()
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        pagerAdapter = BaseUpdatableStatePagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = currentIndex
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
                controlStatusAndToolBar(false)
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                currentIndex = p0
                setTitle()
            }
        })
        setTitle()
    }

    private fun getData() {
        currentIndex = intent.getIntExtra(SELECT_INDEX, 0)
        picVideoBeanList = intent.getSerializableExtra(PIC_VIDEO_DATA) as ArrayList<PicVideoBean>
        picVideoBeanList?.let {
            for (picVideoBean in it) {
                // A picture needs picUrl and a video needs both vid and picUrl; any other type, or
                // a missing field, adds no page.
                if (ShowType.PIC == picVideoBean.type) {
                    picVideoBean.picUrl?.let { fragments.add(ImageViewFragment.getInstance(it)) }
                } else if (ShowType.VIDEO == picVideoBean.type) {
                    picVideoBean.vid?.let { vid -> picVideoBean.picUrl?.let { fragments.add(VideoFragment.getInstance(it, vid)) } }
                }
            }
            totalCount = fragments.size
        }
    }

    private fun setTitle() {
        // One-based display, so currentIndex 2 with 5 pages shows 3/5.
        toolBarCompat?.setTitle("${currentIndex + 1}/$totalCount")
    }

    override fun initToolbar() {
        toolBarCompat = findViewById<ToolBarCompat>(R.id.toolbar)
        toolBarCompat?.setTitle("附件")
                ?.setOnLeftClickListener { finish() }
                ?.setRightDrawable(resources.getDrawable(R.mipmap.icon_delete))
                ?.setOnRightClickListener { showOperationDialog() }
    }

    private fun showOperationDialog() {
        val builder = AlertDialog.Builder(this)
        // Item 0 starts the delete flow by showing a progress indicator that deleteFinish later
        // hides, and item 1 only closes the dialog.
        builder.setItems(R.array.pic_video_operation_list) { dialog, i ->
            when (i) {
                0 -> {
                    showProgress("正在删除", false)
                    picVideoBeanList?.let {
                        it[currentIndex]?.id
                    }
                }
                1 -> {
                    dialog.dismiss()
                }
            }
        }.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun deleteFinish(deleteEvent: DeleteEvent) {
        // The progress is hidden after either branch, so it closes whether or not the delete
        // succeeded.
        if (deleteEvent.isSuccess) {
            delete()
        } else {
            ToastUtils.show(this, "删除失败")
        }
        hidePorgress()
    }

    /**
     * Removes the current page and picks the next page to show. With 5 pages, deleting index 2
     * leaves 4 and moves to index 1. Deleting index 4, the last, leaves 4 and asks for index 4,
     * which ViewPager clamps to 3. Deleting index 0 stays on 0.
     */
    private fun delete() {
        val index = currentIndex
        var isLast: Boolean = false
        // 验证删除的是不是最后一个
        if (index + 1 == totalCount) {
            isLast = true
        }
        totalCount -= 1
        // Deleting the only page closes the screen before anything is removed from the lists.
        if (totalCount == 0) {
            finish()
            return
        }
        picVideoBeanList?.let {
            it.removeAt(index)
        }
        // The fragment is removed at the same index as the bean above, and only then is the
        // adapter told the data changed.
        fragments.removeAt(currentIndex)
        pagerAdapter.notifyDataSetChanged()
        if (currentIndex == 0) {
            viewPager.currentItem = 0
        } else {
            if (isLast) {
                viewPager.currentItem = currentIndex
            } else {
                viewPager.currentItem = currentIndex - 1
            }
        }
        // Refreshes the count, using whatever currentIndex onPageSelected last stored.
        setTitle()
    }
}

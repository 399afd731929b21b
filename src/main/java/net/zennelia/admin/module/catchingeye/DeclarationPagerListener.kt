/*
 * Keeps a three-button RadioGroup and the first three ViewPager pages on the same index in both
 * directions, so it has to be registered as both the group's check listener and the pager's page
 * listener. Checking a button animates to its page, and selecting a page checks its button; other
 * ids and positions are ignored.
 */
package net.zennelia.admin.module.catchingeye

import android.widget.RadioGroup

import androidx.viewpager.widget.ViewPager

import net.zennelia.admin.R

/**
 *
 * @description: 对象作用：联动切换
 */
class DeclarationPagerListener(private val rg: RadioGroup, private val vp: ViewPager) :
    RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_left -> vp.setCurrentItem(0, true)
            R.id.rb_center -> vp.setCurrentItem(1, true)
            R.id.rb_right -> vp.setCurrentItem(2, true)
            else -> {
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> rg.check(R.id.rb_left)
            1 -> rg.check(R.id.rb_center)
            2 -> rg.check(R.id.rb_right)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}

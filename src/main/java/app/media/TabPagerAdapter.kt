/*
 * Feeds a ViewPager2 a fixed list of prebuilt fragments and returns the matching tab title and
 * icon by position.
 */
package app.media

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.elrelin.fileshare.model.TabModel
import com.elrelin.fileshare.ui.base.BaseFragment

class TabPagerAdapter(
    fa: FragmentActivity,
    private var titles: List<TabModel>,
    var fragments: List<BaseFragment>
) : FragmentStateAdapter(fa)
{

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the held instance rather than a new fragment; titles and fragments are indexed by
     * the same position.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
    fun getTabTitle(position: Int) = titles[position].title
    fun getTabIcon(position: Int) = titles[position].icon

    fun getFragment(position: Int): BaseFragment = fragments[position]



}

/*
 * Checks the about screen's banner sizes and gap, and that refresh reloads both banners and
 * blocks.
 */
package ru.syneren.eshop.ui.about

import kotlinx.android.synthetic.main.about_fragment.*
import org.junit.Assert.*
import org.junit.Test
import ru.syneren.eshop.*

class AboutTest : AppTest() {
    private val about = launch(configuration = tabs(MenuItemType.ABOUT)).screen as AboutFragment

    @Test
    fun showsBannersFiveSixthsWideEightDpApartAndTheBlocksAndRefreshLoadsBothAgain() {
        val first = about.sliderView.getChildAt(0)
        // These pixel values imply a density of 2: 600 px is five sixths of a 720 px width, and
        // the 16 px gap is 8 dp.
        assertEquals(600, first.width)
        assertEquals(16, about.sliderView.getChildAt(1).left - first.right)
        assertEquals(1, about.blocksView.withText("Доставка").size)
        assertFalse(about.swipeRefreshLayout.isRefreshing)
        // Both lists are emptied first, so the counts of 3 banners and 2 blocks below can only
        // come from the refresh.
        AboutFragment.AboutViewState(about).apply {
            banners = emptyList()
            blocks = emptyList()
        }
        RefreshListener(about).onRefresh()
        assertEquals(listOf(3, 2), listOf(about.sliderView, about.blocksView).map { it.adapter!!.itemCount })
    }
}

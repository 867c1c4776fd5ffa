package ru.syneren.eshop.ui.about

import kotlinx.android.synthetic.main.about_fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.idle
import ru.syneren.eshop.launch
import ru.syneren.eshop.screen
import ru.syneren.eshop.withText

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
class AboutTest {
    private fun about() = launch(configuration = Configuration(linkedMapOf(MenuItemType.ABOUT to "О магазине"))).run {
        screen as AboutFragment
    }

    @Test
    fun showsBannersFiveSixthsWideEightDpApartAndTheBlocks() {
        val about = about()
        assertEquals(3, about.sliderView.adapter!!.itemCount)
        val first = about.sliderView.getChildAt(0)
        assertEquals(600, first.width)
        val second = about.sliderView.getChildAt(1)
        assertEquals(16, second.left - first.right)
        assertEquals(1, about.blocksView.withText("Доставка").size)
        assertFalse(about.swipeRefreshLayout.isRefreshing)
    }

    @Test
    fun refreshLoadsBothAgain() {
        val about = about()
        AboutFragment.AboutViewState(about).apply {
            isRefreshing = true
            banners = emptyList()
            blocks = emptyList()
        }
        RefreshListener(about).onRefresh()
        idle()
        assertFalse(about.swipeRefreshLayout.isRefreshing)
        assertEquals(listOf(3, 2), listOf(about.sliderView, about.blocksView).map { it.adapter!!.itemCount })
    }
}

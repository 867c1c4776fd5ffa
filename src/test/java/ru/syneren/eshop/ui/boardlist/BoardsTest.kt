package ru.syneren.eshop.ui.boardlist

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.board_details_fragment.*
import kotlinx.android.synthetic.main.board_list_fragment.swipeRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.geopro.bant.R
import ru.syneren.eshop.App
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.idle
import ru.syneren.eshop.launch
import ru.syneren.eshop.screen
import ru.syneren.eshop.tab
import ru.syneren.eshop.ui.FragmentScreen
import ru.syneren.eshop.ui.board.details.BoardDetailsArgs
import ru.syneren.eshop.ui.boarddetails.BoardDetailsFragment
import ru.syneren.eshop.ui.boarddetails.BoardDetailsInputImpl
import ru.syneren.eshop.withText

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BoardsTest {
    private val activity = launch()
    private val list get() = activity.screen.view!!.findViewById<RecyclerView>(R.id.boardSectionRecyclerView)

    private fun board(title: String) = list.withText(title).single().parent as View

    private fun details(key: String, isCatalog: Boolean = false): BoardDetailsFragment {
        activity.tab.ciceroneRouter.navigateTo(FragmentScreen(BoardDetailsArgs(key, null, isCatalog), true, true))
        idle()
        return activity.screen as BoardDetailsFragment
    }

    @Test
    fun listShowsSectionsAndRefreshes() {
        assertEquals(1, list.withText("Новинки").size)
        assertEquals(View.GONE, board("Весенняя коллекция").findViewById<View>(R.id.boardCartButton).visibility)
        assertEquals(View.VISIBLE, board("Шарф дня").findViewById<View>(R.id.boardCartButton).visibility)
        val refresh = activity.screen as BoardListFragment
        refresh.swipeRefreshLayout.isRefreshing = true
        BoardListRefreshListener(refresh).onRefresh()
        idle()
        assertFalse(refresh.swipeRefreshLayout.isRefreshing)
        assertEquals(1, list.withText("Акции").size)
    }

    @Test
    fun tapsOpenDetailsOrTheLinkAndAddToTheCart() {
        board("Распродажа").performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        board("Шарф дня").findViewById<View>(R.id.boardCartButton).performClick()
        assertEquals(1, App.instance.kodein.direct.instance<ShoppingCart>().count)
        board("Перчатки").findViewById<View>(R.id.boardCartButton).performClick()
        assertEquals(activity.getString(R.string.addToShoppingCartError), ShadowToast.getTextOfLatestToast())
        board("Весенняя коллекция").performClick()
        idle()
        assertEquals("Весенняя коллекция", (activity.screen as BoardDetailsFragment).titleText.text.toString())
    }

    @Test
    fun detailsSlideImagesWithTheIndicatorAndHideAnEmptySubtitle() {
        val spring = details("spring")
        assertEquals(View.VISIBLE, spring.pageIndicator.visibility)
        assertEquals(3, spring.pageIndicator.count)
        spring.boardSliderView.currentItem = 2
        assertEquals(2, spring.pageIndicator.selection)
        assertEquals("Новые платья и костюмы.", spring.bodyText.text.toString())
        val scarf = details("scarf")
        assertEquals(View.GONE, scarf.pageIndicator.visibility)
        assertEquals(View.GONE, scarf.subTitleText.visibility)
        assertEquals("Осенняя коллекция", details("autumn", true).titleText.text.toString())
    }

    @Test
    fun toolbarShowsOnceCollapsed() {
        val input = BoardDetailsInputImpl()
        assertFalse(input.isToolbarShown(-50, 100))
        assertTrue(input.isToolbarShown(-100, 100))
        val spring = details("spring")
        assertEquals(View.INVISIBLE, spring.toolbar.visibility)
        BoardDetailsFragment.BoardDetailsAppBarListener(spring).onOffsetChanged(spring.appBarLayout, -spring.appBarLayout.totalScrollRange)
        assertEquals(View.VISIBLE, spring.toolbar.visibility)
    }

    @Test
    fun shareSendsTheTitleAndAnUnknownBoardShowsTheError() {
        val spring = details("spring")
        spring.onOptionsItemSelected(spring.toolbar.menu.findItem(R.id.board_item_share_menu_item))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Весенняя коллекция", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
        val missing = details("missing")
        assertEquals(1, missing.snackRoot.rootView.withText("При загрузке произошла ошибка").size)
    }
}

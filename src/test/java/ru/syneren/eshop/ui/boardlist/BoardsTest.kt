/*
 * Covers the board list and board details: which boards show a cart button, refresh, opening a
 * link or details, adding to the cart, image paging, the collapsing toolbar, sharing and the error
 * for an unknown key.
 */
package ru.syneren.eshop.ui.boardlist

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.board_details_fragment.*
import kotlinx.android.synthetic.main.board_list_fragment.*
import androidx.core.view.isVisible
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.geopro.bant.R
import ru.syneren.eshop.*
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.boarddetails.BoardDetailsFragment

class BoardsTest : AppTest() {
    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh launch.
     */
    private val activity = launch(configuration = cartConfiguration)

    /**
     * A board is the parent of the TextView holding its exact title; the lookup throws unless
     * exactly one such view exists.
     */
    private fun board(title: String, list: Fragment = activity.screen) = list.view!!.text(title).parent as View

    private fun cartButton(title: String, list: Fragment = activity.screen) = board(title, list).find(R.id.boardCartButton)

    private fun details(key: String) = activity.run {
        router.openBoard(key)
        idle()
        screen as BoardDetailsFragment
    }

    @Test
    fun listShowsSectionsAndRefreshes() {
        assertFalse(cartButton("Весенняя коллекция").isVisible)
        assertTrue(cartButton("Шарф дня").isVisible)
        val list = activity.screen as BoardListFragment
        // Set to true first, so the assertion below proves that the listener clears it.
        list.swipeRefreshLayout.isRefreshing = true
        BoardListRefreshListener(list).onRefresh()
        assertFalse(list.swipeRefreshLayout.isRefreshing)
        // A configuration without the shopping cart tab hides the cart button on the same board.
        assertFalse(cartButton("Шарф дня", launch(configuration = tabs(MenuItemType.BOARD)).screen).isVisible)
    }

    @Test
    fun tapsOpenTheLinkOrDetailsAndAddToTheCart() {
        board("Распродажа").performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        cartButton("Шарф дня").performClick()
        assertEquals(1, single<ShoppingCart>().count)
        cartButton("Перчатки").performClick()
        // The second product cannot be added, so the add error toast appears instead.
        assertEquals(activity.getString(R.string.addToShoppingCartError), ShadowToast.getTextOfLatestToast())
        board("Перчатки").performClick()
        idle()
        assertEquals("Перчатки", (activity.screen as BoardDetailsFragment).titleText.text)
    }

    @Test
    fun detailsSlideImagesWithTheIndicatorHideAnEmptySubtitleAndShowTheToolbarOnceCollapsed() {
        val spring = details("spring")
        spring.boardSliderView.currentItem = 2
        assertEquals(2, spring.pageIndicator.selection)
        assertEquals("Новые платья и костюмы.", spring.bodyText.text.toString())
        assertFalse(spring.toolbar.isVisible)
        // An offset equal to minus the total scroll range is the fully collapsed app bar.
        BoardDetailsFragment.BoardDetailsAppBarListener(spring).onOffsetChanged(spring.appBarLayout, -spring.appBarLayout.totalScrollRange)
        assertTrue(spring.toolbar.isVisible)
        val scarf = details("scarf")
        assertFalse(scarf.pageIndicator.isVisible)
        assertFalse(scarf.subTitleText.isVisible)
    }

    @Test
    fun shareSendsTheTitleAndAnUnknownBoardShowsTheError() {
        val spring = details("spring")
        spring.onOptionsItemSelected(spring.toolbar.menu.findItem(R.id.board_item_share_menu_item))
        // The share intent is wrapped in a chooser, so the text is read from the wrapped
        // EXTRA_INTENT.
        assertEquals("Весенняя коллекция", shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // text throws unless the error message appears exactly once, so this line is the
        // assertion.
        details("missing").snackRoot.rootView.text("При загрузке произошла ошибка")
    }
}

/*
 * Builds the About screen, which has a presenter and a view-state object that pushes refresh
 * status, banner image URLs and content blocks into the views. initView creates both adapters and
 * sets up the horizontal banner slider and the vertical block list. It must run before
 * AboutViewState's banners or blocks are used, because those reach the lateinit adapters and would
 * throw if they were still unset. The view state reads and writes the fragment's views directly.
 * Pull-to-refresh gestures are passed to a RefreshListener that holds this fragment.
 */
package ru.syneren.eshop.ui.about

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import kotlinx.android.synthetic.main.about_fragment.*
import kotlinx.serialization.KSerializer
import org.jetbrains.anko.dip
import ru.geopro.bant.R
import ru.syneren.eshop.data.about.AboutBlock
import ru.syneren.eshop.presentation.about.AboutPresenter
import ru.syneren.eshop.presentation.about.AboutRouter
import ru.syneren.eshop.presentation.about.AboutView
import ru.syneren.eshop.ui.ScreenFragment
import ru.syneren.eshop.ui.about.adapters.AboutBannersAdapter
import ru.syneren.eshop.ui.about.adapters.AboutBlocksAdapter
import ru.syneren.eshop.ui.utils.decoration.SpacingItemDecoration

class AboutFragment : ScreenFragment<AboutView.State, AboutView.Methods, AboutView.InitialState, AboutRouter, AboutPresenter, AboutArgs>() {

    override val router: AboutRouter = AboutRouterImpl()
    override val viewMethods: AboutView.Methods = AboutMethodsImpl()
    override val layoutRes: Int = R.layout.about_fragment
    override val screenToolbar: Toolbar
        get() = toolbar!!
    override val argsSerializer: KSerializer<AboutArgs> = AboutArgs.serializer()

    private lateinit var aboutBannersAdapter: AboutBannersAdapter

    private lateinit var aboutBlocksAdapter: AboutBlocksAdapter

    override fun createPresenter(): AboutPresenter {
        return AboutPresenter()
    }

    override fun createViewState(): AboutView.State {
        return AboutViewState(this)
    }

    override fun initView() {
        aboutBannersAdapter = AboutBannersAdapter()
        aboutBlocksAdapter = AboutBlocksAdapter()

        // PagerSnapHelper makes each fling settle on a single banner, and turning clipping off
        // lets neighbouring banners show past the padding.
        sliderView.apply {
            adapter = aboutBannersAdapter
            isNestedScrollingEnabled = false
            clipToPadding = false
            clipChildren = false
            PagerSnapHelper().attachToRecyclerView(this)
            // 8dp is converted to pixels for the current screen density before it is used as
            // spacing.
            addItemDecoration(SpacingItemDecoration(context.dip(8)))
        }

        blocksView.apply {
            // With nested scrolling off, the enclosing scroll container handles all scrolling of
            // this list.
            isNestedScrollingEnabled = false
            // The list's height changes with the number of blocks, so it is not declared
            // fixed-size.
            setHasFixedSize(false)
            // Lets the list measure its full height inside the scrolling parent
            layoutManager = object : LinearLayoutManager(this.context) {
                override fun isAutoMeasureEnabled(): Boolean {
                    return true
                }
            }
            adapter = aboutBlocksAdapter
        }

        swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
    }

    /**
     * Only banners keeps a backing field here, while isRefreshing and blocks read straight from
     * the live views, so their getters always show what is on screen.
     */
    class AboutViewState(private val fragment: AboutFragment) : AboutView.State {
        override var isRefreshing: Boolean
            get() = fragment.swipeRefreshLayout.isRefreshing
            set(value) {
                fragment.swipeRefreshLayout.isRefreshing = value
            }

        /**
         * A backing field is needed because the banner adapter has no getter, and each assignment
         * replaces the slider's data and redraws it.
         */
        override var banners: List<String> = emptyList()
            set(value) {
                field = value
                fragment.aboutBannersAdapter.setImageUrls(value)
            }

        override var blocks: List<AboutBlock>
            get() = fragment.aboutBlocksAdapter.blocks
            set(value) {
                fragment.aboutBlocksAdapter.blocks = value
            }
    }
}

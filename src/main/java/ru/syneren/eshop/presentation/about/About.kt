/*
 * Drives the about screen from ContentRepository: it marks the view as refreshing when the view is
 * ready and fills in banners and blocks once the view is shown.
 */
package ru.syneren.eshop.presentation.about

import org.kodein.di.generic.instance
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.data.about.AboutBlock
import ru.syneren.summer.presentation.Presenter

interface AboutRouter

interface AboutView {
    interface State {
        var isRefreshing: Boolean
        var banners: List<String>
        var blocks: List<AboutBlock>
    }

    interface Methods

    class InitialState
}

class AboutPresenter : Presenter<AboutView.State, AboutView.Methods, AboutView.InitialState, AboutRouter>(), AppKodeinAware {

    private val repository: ContentRepository by instance()

    override val initialState = AboutView.InitialState()

    override fun onViewReady() {
        viewState.isRefreshing = true
    }

    /**
     * Loading after the view is shown lets the refreshing state set in onViewReady appear first.
     */
    override fun onViewShown() = load()

    /**
     * The content file is re-read synchronously before the about section is read, and this also
     * posts the EventsBus.
     */
    fun refresh() {
        repository.refresh()
        load()
    }

    private fun load() {
        val about = repository.about()
        viewState.banners = about.banners
        viewState.blocks = about.blocks
        viewState.isRefreshing = false
    }
}

/*
 * Navigation args and small collaborators for the About screen. The router and methods classes add
 * no members of their own. RefreshListener turns a swipe-to-refresh gesture into a presenter
 * refresh.
 */
package ru.syneren.eshop.ui.about

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.serialization.Serializable
import ru.syneren.eshop.presentation.about.AboutRouter
import ru.syneren.eshop.presentation.about.AboutView
import ru.syneren.eshop.ui.FragmentArgs

@Serializable
object AboutArgs : FragmentArgs<AboutFragment> {
    override val fragmentCreator: () -> AboutFragment
        get() = { AboutFragment() }
}

class AboutRouterImpl : AboutRouter

class AboutMethodsImpl : AboutView.Methods

class RefreshListener(private val fragment: AboutFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.presenter.refresh()
}

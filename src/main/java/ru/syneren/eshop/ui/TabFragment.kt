/*
 * Hosts one menu tab's navigation stack in a plain FrameLayout, driven by that tab's Cicerone from
 * LocalCiceroneHolder. The tab type comes from the fragment arguments, and the root screen is
 * added once, when the container is empty. The navigator is attached only while the fragment is
 * resumed. Back presses pop this tab's stack until it is empty and then fall through to the
 * caller.
 */
package ru.syneren.eshop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import org.kodein.di.generic.instance
import ru.geopro.bant.R
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.MenuItemType
import ru.syneren.summer.view.android.ArgsFragmentFeature

class TabFragment : Fragment(), ArgsFragmentFeature<FragmentArgs<TabFragment>>, RouterProvider, BackPressHandler,
        AppKodeinAware {

    private val localCiceroneHolder: LocalCiceroneHolder by instance()

    /**
     * Throws if setArgs was never called, since the bundle entry is required.
     */
    val menuItemType: MenuItemType
        get() = MenuItemType.valueOf(requireArguments().getString(MENU_ITEM_TYPE)!!)

    private val cicerone
        get() = localCiceroneHolder.getCicerone(menuItemType)

    override val ciceroneRouter: Router
        get() = cicerone.router

    private val navigator by lazy {
        object : AppNavigator(requireActivity(), R.id.tab_container, childFragmentManager) {
            /**
             * Applies FragmentScreen's own open transition; other screen types get no setup here.
             */
            override fun setupFragmentTransaction(screen: com.github.terrakok.cicerone.androidx.FragmentScreen,
                                                  fragmentTransaction: FragmentTransaction,
                                                  currentFragment: Fragment?, nextFragment: Fragment) {
                (screen as? FragmentScreen)?.setupTransaction(fragmentTransaction)
            }
        }
    }

    val currentScreen: Fragment?
        get() = childFragmentManager.findFragmentById(R.id.tab_container)

    override fun setArgs(args: FragmentArgs<TabFragment>) {
        // Only TabFragmentArgs are accepted; any other args throw a ClassCastException.
        arguments = bundleOf(MENU_ITEM_TYPE to (args as TabFragmentArgs).menuItemType.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.tab_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child manager already holds the restored screen, so the root screen
        // is added only when the container is empty.
        if (currentScreen == null) childFragmentManager.beginTransaction()
                .add(R.id.tab_container, rootScreen().createFragment(childFragmentManager.fragmentFactory)).commit()
    }

    override fun onResume() {
        super.onResume()
        // Router commands reach this navigator only while the tab is resumed.
        cicerone.getNavigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }

    fun resetNavigation() {
        // Returns the tab's stack to its root screen.
        ciceroneRouter.backTo(null)
    }

    fun onTabShown() {
        (currentScreen as? ToolbarOwner)?.setupToolbar()
    }

    override fun handleBackPress(): Boolean {
        // With nothing on the child back stack, the press is left to the caller.
        if (childFragmentManager.backStackEntryCount == 0) return false
        ciceroneRouter.exit()
        return true
    }

    private fun rootScreen() = FragmentScreen(TabFragmentArgs.rootArgs(menuItemType), true, false)

    private companion object {
        const val MENU_ITEM_TYPE = "menuItemType"
    }
}

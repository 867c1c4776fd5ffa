/*
 * A Cicerone screen built from FragmentArgs. It creates the fragment from the args, passes the
 * args in when the fragment accepts them, and can add an open transition.
 */
package ru.syneren.eshop.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentTransaction
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.syneren.summer.view.android.ArgsFragmentFeature

class FragmentScreen(
        private val args: FragmentArgs<*>,
        override val clearContainer: Boolean,
        private val isAnimated: Boolean
) : FragmentScreen {

    /**
     * The key comes from the args class, so all screens with one args type share a key.
     */
    override val screenKey: String = args.javaClass.name

    @Suppress("UNCHECKED_CAST")
    override fun createFragment(factory: FragmentFactory): Fragment {
        val fragment = args.fragmentCreator() as Fragment
        (fragment as? ArgsFragmentFeature<FragmentArgs<*>>)?.setArgs(args)
        return fragment
    }

    fun setupTransaction(transaction: FragmentTransaction) {
        if (isAnimated) transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
    }
}

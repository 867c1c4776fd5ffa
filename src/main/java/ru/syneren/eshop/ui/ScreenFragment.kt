/*
 * Base fragment for presenter-driven screens. Each time its view is created it builds a new
 * presenter, attaches view state, methods and router, sets up the toolbar, and then signals
 * readiness in two steps. Typed args given through setArgs are stored as JSON in the arguments
 * bundle.
 */
package ru.syneren.eshop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import ru.syneren.summer.presentation.Presenter
import ru.syneren.summer.view.android.ArgsFragmentFeature

abstract class ScreenFragment<S : Any, M : Any, I, R : Any, P : Presenter<S, M, I, R>, A> : Fragment(),
        ArgsFragmentFeature<A>, ToolbarOwner {

    abstract val router: R
    abstract val viewMethods: M
    protected abstract val layoutRes: Int
    protected abstract val screenToolbar: Toolbar
    protected abstract val argsSerializer: KSerializer<A>

    lateinit var presenter: P
        private set

    abstract fun createPresenter(): P

    abstract fun createViewState(): S

    abstract fun initView()

    override fun setArgs(args: A) {
        arguments = bundleOf(ARGS to Json.encodeToString(argsSerializer, args))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = createPresenter()
        presenter.attach(createViewState(), viewMethods, router)
        initView()
        setupToolbar()
        // onViewReady runs synchronously once views and toolbar are set up. onViewShown is posted
        // to the view and runs later on the main thread, after onViewCreated has returned.
        presenter.onViewReady()
        view.post { presenter.onViewShown() }
    }

    override fun onDestroyView() {
        // Presenter cleanup runs before the view is torn down.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun setupToolbar() {
        (activity as? AppCompatActivity)?.setSupportActionBar(screenToolbar)
    }

    private companion object {
        const val ARGS = "args"
    }
}

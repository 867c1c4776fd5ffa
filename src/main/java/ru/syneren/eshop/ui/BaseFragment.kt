/*
 * Base fragment that connects a BaseModel to its view, actions and input, sets up the toolbar, and
 * carries a typed screen description in its arguments as JSON. withScreen must be called before
 * the fragment is shown, because locator decodes that argument on first access. The model is
 * created once per fragment instance and reattached each time the view is recreated.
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
import ru.syneren.eshop.presentation.BaseModel

abstract class BaseFragment<V, A, S, I, M : BaseModel<V, A, S, I>, Screen> : Fragment(), ToolbarOwner {

    protected abstract val layoutRes: Int

    protected abstract val toolbar: Toolbar

    /** The navigation icon; none for 0. */
    protected open val toolbarBackground: Int = 0

    protected open val isToolbarShown: Boolean = true

    protected abstract val screenKey: KSerializer<Screen>

    abstract val inputHandler: I

    protected abstract val actions: A

    /**
     * Throws if the arguments or the screen entry are missing.
     */
    val locator: Screen by lazy { Json.decodeFromString(screenKey, requireArguments().getString(SCREEN)!!) }

    lateinit var model: M
        private set

    val state: S
        get() = model.state

    abstract fun setupViews()

    abstract fun createModel(): M

    abstract fun createView(): V

    fun withScreen(screen: Screen) = apply { arguments = bundleOf(SCREEN to Json.encodeToString(screenKey, screen)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An existing model is kept when only the view was recreated, so its state survives.
        if (!this::model.isInitialized) model = createModel()
        setupViews()
        setupToolbar()
        // Attaching last lets onAttach use the views prepared above.
        model.attach(createView(), actions, inputHandler)
    }

    override fun onDestroyView() {
        model.detach()
        super.onDestroyView()
    }

    override fun setupToolbar() {
        if (toolbarBackground != 0) toolbar.setNavigationIcon(toolbarBackground)
        updateToolbar()
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    fun updateToolbar() {
        // INVISIBLE keeps the toolbar's space in the layout.
        toolbar.visibility = if (isToolbarShown) View.VISIBLE else View.INVISIBLE
    }

    private companion object {
        const val SCREEN = "screen"
    }
}

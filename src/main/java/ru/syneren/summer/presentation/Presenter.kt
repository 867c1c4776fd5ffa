package ru.syneren.summer.presentation

/**
 * The presenter of a screen: it drives the screen's state, methods and router once attached.
 */
abstract class Presenter<State : Any, Methods : Any, InitialState, Router : Any> {

    protected lateinit var viewState: State
        private set
    protected lateinit var viewMethods: Methods
        private set
    protected lateinit var router: Router
        private set

    /** What the screen needs before its views are set up. */
    abstract val initialState: InitialState

    fun attach(viewState: State, viewMethods: Methods, router: Router) {
        this.viewState = viewState
        this.viewMethods = viewMethods
        this.router = router
    }

    /** Called once the screen's views are set up. */
    abstract fun onViewReady()

    /** Called once the screen's views are in the window. */
    abstract fun onViewShown()

    open fun onDestroy() {}
}

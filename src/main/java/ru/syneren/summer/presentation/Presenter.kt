/*
 * Base presenter holding the view state, view methods and router. attach must run before any of
 * them is read, because reading an unset lateinit field throws. onViewReady, onViewShown and
 * onDestroy are hooks for subclasses.
 */
package ru.syneren.summer.presentation

abstract class Presenter<State : Any, Methods : Any, InitialState, Router : Any> {

    protected lateinit var viewState: State
        private set
    protected lateinit var viewMethods: Methods
        private set
    protected lateinit var router: Router
        private set

    abstract val initialState: InitialState

    fun attach(viewState: State, viewMethods: Methods, router: Router) {
        this.viewState = viewState
        this.viewMethods = viewMethods
        this.router = router
    }

    abstract fun onViewReady()

    abstract fun onViewShown()

    open fun onDestroy() {}
}

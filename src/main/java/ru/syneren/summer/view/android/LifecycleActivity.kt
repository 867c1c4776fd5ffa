package ru.syneren.summer.view.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.syneren.summer.presentation.Presenter

/**
 * An activity driven by a presenter: it creates the presenter, hands it the view's state, methods
 * and router, sets up its views from the initial state, then tells the presenter, and again once
 * the views are in the window.
 */
abstract class LifecycleActivity<State : Any, Methods : Any, InitialState, Router : Any, P : Presenter<State, Methods, InitialState, Router>> :
        AppCompatActivity() {

    abstract val router: Router
    abstract val viewMethods: Methods
    abstract val viewState: State

    lateinit var presenter: P
        private set

    val initialState: InitialState
        get() = presenter.initialState

    abstract fun createPresenter(): P

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        presenter.attach(viewState, viewMethods, router)
        initView()
        presenter.onViewReady()
        window.decorView.post { presenter.onViewShown() }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}

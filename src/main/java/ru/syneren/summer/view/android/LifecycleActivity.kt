/*
 * Activity base that, in onCreate, creates its presenter, attaches the view state, methods and
 * router, builds the views and then calls onViewReady. onViewShown is posted to the decor view, so
 * it runs on a later main-thread pass, and onDestroy reaches the presenter before the activity's
 * own teardown.
 */
package ru.syneren.summer.view.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.syneren.summer.presentation.Presenter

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

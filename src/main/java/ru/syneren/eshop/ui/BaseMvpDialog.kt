/*
 * Base for dialogs whose content view is inflated on show and then handed, together with a
 * selection state, to a presenter through MvpDialogPresenter.
 */
package ru.syneren.eshop.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View

interface MvpDialogPresenter<V, SS> {
    fun attachDialog(view: V, selection: SS)
    fun detachDialog()
}

abstract class BaseMvpDialog<V, SS, VS, R, P : MvpDialogPresenter<V, SS>> {

    lateinit var dialogView: View
        private set

    /**
     * Stays null until show has inflated the view.
     */
    val containerView: View?
        get() = if (this::dialogView.isInitialized) dialogView else null

    abstract fun initViews()
    abstract fun getPresenterTag(): String
    abstract fun getLayoutId(): Int
    abstract fun getPresenter(): P
    abstract fun getRouter(): R
    abstract fun getSelectionState(): SS
    abstract fun getShopsView(): V

    fun show(context: Context) {
        dialogView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        // The presenter's tag is its property's name.
        dialogView.tag = getPresenterTag()
        initViews()
        // Runs after initViews, so the presenter's first draw finds the views ready.
        getPresenter().attachDialog(getShopsView(), getSelectionState())
    }
}

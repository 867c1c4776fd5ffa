package ru.syneren.eshop.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/** A presenter that drives a dialog's view and selection while the dialog is open. */
interface MvpDialogPresenter<V, SS> {
    fun attachDialog(view: V, selection: SS)
    fun detachDialog()
}

/**
 * A dialog whose presenter outlives it (a screen owns the presenter): show() inflates the layout,
 * lets the dialog set up its views, then hands the presenter the dialog's view and selection.
 */
abstract class BaseMvpDialog<V, SS, VS, R, P : MvpDialogPresenter<V, SS>> {

    lateinit var dialogView: View
        private set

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
        // The view carries the presenter's tag, which names the screen property that owns it.
        dialogView.tag = getPresenterTag()
        initViews()
        getPresenter().attachDialog(getShopsView(), getSelectionState())
    }
}

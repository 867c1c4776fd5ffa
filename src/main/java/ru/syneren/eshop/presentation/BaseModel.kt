/*
 * Base for screen models that hold state and have a view, actions and input only between attach
 * and detach.
 */
package ru.syneren.eshop.presentation

import ru.syneren.eshop.AppKodeinAware

abstract class BaseModel<V, A, S, I> : AppKodeinAware {

    abstract val state: S

    protected var view: V? = null
        private set
    protected var actions: A? = null
        private set
    protected var input: I? = null
        private set

    fun attach(view: V, actions: A, input: I) {
        this.view = view
        this.actions = actions
        this.input = input
        onAttach()
    }

    /**
     * onDetach runs before the references are cleared, so subclasses can still use them there.
     */
    fun detach() {
        onDetach()
        view = null
        actions = null
        input = null
    }

    protected abstract fun onAttach()

    protected open fun onDetach() {}
}

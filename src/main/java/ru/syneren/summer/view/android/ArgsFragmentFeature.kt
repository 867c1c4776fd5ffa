package ru.syneren.summer.view.android

/**
 * A fragment that takes its arguments as an object.
 */
interface ArgsFragmentFeature<A> {
    fun setArgs(args: A)
}

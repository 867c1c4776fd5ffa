/*
 * Lets a fragment receive its arguments object of type A.
 */
package ru.syneren.summer.view.android

interface ArgsFragmentFeature<A> {
    fun setArgs(args: A)
}

/*
 * Navigation arguments that also create their fragment; FragmentScreen invokes fragmentCreator.
 */
package ru.syneren.eshop.ui

interface FragmentArgs<T> {
    val fragmentCreator: () -> T
}

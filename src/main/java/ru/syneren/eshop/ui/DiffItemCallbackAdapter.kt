/*
 * Adapts a DiffCallback to RecyclerView's DiffUtil.ItemCallback by forwarding both comparisons
 * unchanged, so list diffing can be defined through the plain interface.
 */
package ru.syneren.eshop.ui

import androidx.recyclerview.widget.DiffUtil

interface DiffCallback<T> {
    fun areItemsTheSame(oldItem: T, newItem: T): Boolean
    fun areContentsTheSame(oldItem: T, newItem: T): Boolean
}

class DiffItemCallbackAdapter<T : Any>(private val callback: DiffCallback<T>) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = callback.areItemsTheSame(oldItem, newItem)

    override fun areContentsTheSame(oldItem: T, newItem: T) = callback.areContentsTheSame(oldItem, newItem)
}

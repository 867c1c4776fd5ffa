/*
 * Wraps a view in a dialog that is shown as soon as the manager is constructed. cancelable governs
 * both back-press and outside-touch dismissal, and the listener hears every dismiss.
 */
package ru.syneren.eshop.ui.utils.dialogs

import android.app.Dialog
import android.content.DialogInterface

class DialogManager(view: android.view.View, dismissListener: DialogInterface.OnDismissListener, cancelable: Boolean) {

    private val dialog = Dialog(view.context).apply {
        setContentView(view)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        setOnDismissListener(dismissListener)
        show()
    }

    fun dismiss() = dialog.dismiss()
}

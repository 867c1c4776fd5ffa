/*
 * Robolectric test of the order form's delivery date and hour rows. It opens the form from the
 * cart tab and records how many text watchers the address field has. It then checks that the date
 * row refuses to open until an address is typed, and that picking a date and then an hour shows
 * both.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation

import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.geopro.bant.R
import ru.syneren.eshop.*
import ru.syneren.eshop.ui.utils.TextInputLayoutWithUnderline

class OrderCreationTest : AppTest() {
    @Test
    fun theDateWaitsForTheAddressThenADateAndAnHourAreChosen() {
        val activity = launch().select(R.id.bottom_menu_cart)
        activity.screen.view!!.text("Оформить заказ").performClick()
        idle()
        val form = activity.screen.view!!
        val address = form.find(R.id.addressLayout) as TextInputLayoutWithUnderline
        val edit = form.find(R.id.addressEdit) as EditText
        val watchers = shadowOf(edit).watchers.size
        // The second block of blocksView holds the date and hour rows.
        val rows = (form.find(R.id.blocksView) as ViewGroup).getChildAt(1) as RecyclerView
        form.text("Москва")
        assertFalse(address.isError)
        rows.getChildAt(0).performClick()
        // With only the city filled in, tapping the date row shows this toast and puts the address
        // field in error.
        ShadowToast.getLatestToast().view!!.text("Укажите город и адрес доставки")
        assertTrue(address.isError)
        settle()
        assertEquals(0.5f, rows.getChildAt(0).alpha, 0f)
        // The hour row stays hidden, and the date row dimmed at alpha 0.5, until an address is
        // given.
        assertEquals(1, rows.childCount)
        edit.setText("ул. Ленина, 1")
        assertFalse(address.isError)
        settle()
        rows.getChildAt(0).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 0, 15) }.getButton(BUTTON_POSITIVE).performClick()
        settle()
        rows.text("January 15, 2027")
        rows.getChildAt(1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        settle()
        rows.text("12:00")
        // Rebinding the rows must not add text watchers to the address field.
        assertEquals(watchers, shadowOf(edit).watchers.size)
    }
}

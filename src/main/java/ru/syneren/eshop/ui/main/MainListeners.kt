/*
 * Click handlers for the main activity's bottom menu and its permission prompt. Tab listeners ask
 * the activity's router to switch to their tab and leave the menu to carry on with its own
 * handling. The feedback listener opens a mail app instead. The permission retry objects ask again
 * for fine location access.
 */
package ru.syneren.eshop.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import kotlinx.android.synthetic.main.main_activity.menu_view
import org.kodein.di.direct
import org.kodein.di.generic.instance
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.presentation.main.MainView

class PermissionRetry(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        // Asks again for fine location access only, using request code 1.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
    }
}

class PermissionRetryClickListener(private val permissionRetry: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = permissionRetry()
}

open class TabMenuClickListener(private val menuItem: MainView.MenuItem, private val activity: MainActivity) :
        MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The second argument tells the router whether the tapped item is the tab already
        // selected.
        activity.router.switchTab(menuItem.type, activity.menu_view.selectedItemId == item.itemId, false)
        // Returning false leaves the click unconsumed, so the bottom navigation goes on to select
        // the item.
        return false
    }
}

/**
 * Each of these subclasses behaves exactly like TabMenuClickListener.
 */
class BannerMenuClickListener(menuItem: MainView.MenuItem, activity: MainActivity) : TabMenuClickListener(menuItem, activity)
class LoyaltyMenuClickListener(menuItem: MainView.MenuItem, activity: MainActivity) : TabMenuClickListener(menuItem, activity)
class CartMenuClickListener(menuItem: MainView.MenuItem, activity: MainActivity) : TabMenuClickListener(menuItem, activity)
class AboutMenuClickListener(menuItem: MainView.MenuItem, activity: MainActivity) : TabMenuClickListener(menuItem, activity)
class CatalogMenuClickListener(menuItem: MainView.MenuItem, activity: MainActivity) : TabMenuClickListener(menuItem, activity)
class ShopsMenuClickListener(menuItem: MainView.MenuItem, activity: MainActivity) : TabMenuClickListener(menuItem, activity)

class FeedbackMenuClickListener(private val menuItem: MainView.MenuItem, private val activity: MainActivity) :
        MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The Configuration is resolved at click time.
        val email = activity.direct.instance<Configuration>().feedbackEmail
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                .putExtra(Intent.EXTRA_SUBJECT, menuItem.title))
        // Returning true consumes the click, so the selected tab does not move to the feedback
        // item.
        return true
    }
}

package ru.syneren.eshop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android does (the launcher intent, or the VIEW intent of -Dlink), writes what
 * the screen shows to -Dscreenshot (target/screen.png) and prints the tab and screen shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        val link = System.getProperty("link").orEmpty()
        val activity = launch(if (link.isEmpty()) null else Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        repeat(20) { Thread.sleep(100); idle(Duration.ofMillis(100)) } // images load on Glide's threads
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot") ?: "target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Tab: ${activity.tab.menuItemType}, screen: ${activity.screen.javaClass.simpleName}, screenshot: $file")
    }
}

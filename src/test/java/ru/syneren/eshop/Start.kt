/*
 * A screenshot run rather than a check. It launches the app, with a VIEW intent when the link
 * system property is set, and settles. It then renders the window into a PNG at the screenshot
 * property path or a default path, and prints the shown tab and screen.
 */
package ru.syneren.eshop

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.view.drawToBitmap
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start : AppTest() {
    @Test
    fun start() {
        val activity = launch(System.getProperty("link")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
        repeat(4) { settle() } // images load on Glide's threads
        val bitmap = activity.window.decorView.drawToBitmap()
        val file = File(System.getProperty("screenshot") ?: "target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Tab: ${activity.tab.menuItemType}, screen: ${activity.screen.javaClass.simpleName}, screenshot: $file")
    }
}

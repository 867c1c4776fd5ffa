/*
 * Shows the loyalty card from the repository with its number, its bonuses, a barcode and a QR
 * code, both codes generated locally with ZXing. onViewCreated fills the card view, wires the QR
 * toggle and the about dialog, and then installs the toolbar. The code helper turns a ZXing bit
 * matrix into a black-and-white bitmap.
 */
package ru.syneren.eshop.ui.loyalty

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import kotlinx.android.synthetic.main.loyalty_fragment.*
import kotlinx.serialization.Serializable
import org.kodein.di.generic.instance
import ru.geopro.bant.R
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.CardType
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.ToolbarOwner

@Serializable
object LoyaltyArgs : FragmentArgs<LoyaltyFragment> {
    override val fragmentCreator: () -> LoyaltyFragment
        get() = { LoyaltyFragment() }
}

class LoyaltyFragment : Fragment(), AppKodeinAware, ToolbarOwner {

    private val configuration: Configuration by instance()
    private val repository: ContentRepository by instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.loyalty_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read synchronously when the view is created; nothing here reloads it later.
        val card = repository.loyaltyCard()
        loyaltyCard.apply {
            cardNumber = card.number
            accumulatedBonuses = card.bonuses.toString()
            // Both codes encode the card number. The barcode is requested at 600 by 150 pixels and
            // the QR code at 400 by 400.
            barcodeBitmap = code(card.number, BarcodeFormat.CODE_128, 600, 150)
            qrCodeBitmap = code(card.number, BarcodeFormat.QR_CODE, 400, 400)
            cardContentType = configuration.cardType
            // Tapping the card toggles the large QR code only when the configured card type is
            // QR_CODE; other types get no click listener.
            if (configuration.cardType == CardType.QR_CODE) setOnClickListener { isQrCodeBig = !isQrCodeBig }
            setOnAboutButtonClickListener {
                AlertDialog.Builder(context).setTitle(R.string.loyalty_about).setMessage(card.about)
                        .setPositiveButton(android.R.string.ok, null).show()
            }
        }
        setupToolbar()
    }

    override fun setupToolbar() {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    private fun code(text: String, format: BarcodeFormat, width: Int, height: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(text, format, width, height)
        // Pixels are laid out row by row. With a 600-wide matrix, index 601 reads column 1 of row
        // 1. Sizes come from the matrix, not from the requested width and height.
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}

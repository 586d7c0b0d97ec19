package drawing.game.panel.core

import android.view.View
import java.util.Locale

/**
 * Panel coordinates as sent between players: fractions of the panel's width and height, so a
 * stroke replays at the same place on a panel of another size.
 */
interface PointCalculator {

    object PointCalculatorHelper {
        /** (x / width, y / height) as text with four decimals; (0, 0) on a panel not laid out */
        @JvmStatic
        fun toRelativeCoordinates(view: View, x: Float, y: Float): Pair<String, String> {
            val width = view.width
            val height = view.height
            if (width <= 0 || height <= 0) {
                return Pair("0", "0")
            }
            return Pair(String.format(Locale.US, "%.4f", x / width), String.format(Locale.US, "%.4f", y / height))
        }
    }
}

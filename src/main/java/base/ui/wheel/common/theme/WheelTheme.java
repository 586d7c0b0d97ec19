package base.ui.wheel.common.theme;

import android.graphics.Color;

/**
 * Colours of the wheel picker dialog (title, dividers, OK button).
 */
public class WheelTheme {
    public static final int accentColor = Color.parseColor("#FF00CCA8");
}

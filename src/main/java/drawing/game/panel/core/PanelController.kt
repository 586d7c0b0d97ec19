package drawing.game.panel.core

/**
 * What the drawing game does to its panel.
 */
interface PanelController {
    /** empties the panel and its stored paths */
    fun clear()
}

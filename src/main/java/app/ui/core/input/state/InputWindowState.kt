package app.ui.core.input.state

/** Whether a number input window (with the soft keyboard) is open, for the screens under it. */
class InputWindowState private constructor() {
    @Volatile
    private var showing = false

    fun setInputWindowShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isInputWindowShowing(): Boolean = showing

    companion object {
        @JvmStatic
        val instance: InputWindowState = InputWindowState()
    }
}

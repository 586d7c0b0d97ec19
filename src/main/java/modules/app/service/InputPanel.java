package modules.app.service;

/**
 * The room's text input, as a service (AppManager2.getInputPanel()): React Native pages put text
 * into it.
 */
public interface InputPanel {
    /** Puts text into the input; showKeyboard opens the keyboard on it. */
    void setText(String text, boolean showKeyboard);
}

package common.shared.app;

/**
 * Told where a global red packet popped up (the position code of the page that triggered it);
 * registered in AppManager2 under this simple name.
 */
public interface PositionListener {
    void onPosition(String position);
}

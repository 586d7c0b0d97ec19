package app.common.core.teenager;

/**
 * Told the new teenager status (1 on, 0 off) when it changes.
 */
public interface TeenagerChangeListener {
    void onTeenagerChanged(int newTeenaType);
}

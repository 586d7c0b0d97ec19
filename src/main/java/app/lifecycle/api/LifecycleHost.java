package app.lifecycle.api;

import androidx.lifecycle.LifecycleOwner;

/**
 * A screen whose lifecycle owns the requests the game screens start.
 */
public interface LifecycleHost extends LifecycleOwner {
}

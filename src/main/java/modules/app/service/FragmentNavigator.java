package modules.app.service;

import androidx.fragment.app.FragmentManager;

/**
 * Opens a panel fragment of the given kind over the screen that owns the fragment manager (the
 * service AppManager2.getFragmentNavigator() hands out).
 */
public interface FragmentNavigator {
    void open(String type, Object data, FragmentManager fragmentManager);
}

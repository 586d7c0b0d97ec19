package app.guide.lib.core;

import androidx.fragment.app.Fragment;

import app.guide.lib.core.builder.GuideBuilder;

/** Starts a guide (a mask with highlighted views and a layout over a screen) for a fragment. */
public final class GuideManager {
    private GuideManager() {
    }

    public static GuideBuilder with(Fragment fragment) {
        return new GuideBuilder(fragment);
    }
}

package com.evmebex.android.mvpbase;

/**
 * Base of the screens that host the app's React Native pages as fragments (the main screen): an MVP
 * activity that also remembers whether it had to leave for an account conflict or a removed
 * account, so that a recreated instance goes to login instead of showing stale pages.
 */
public abstract class BaseRnFragmentActivity extends com.evmebex.base.activity.BaseMvpActivity {

    /** The account signed in elsewhere (the conflict dialog was shown). */
    public boolean isConflict = false;
    /** The account was removed (the removed-account dialog was shown). */
    public boolean isCurrentAccountRemoved = false;

    @Override
    public void showConflictDialog() {
        isConflict = true;
        super.showConflictDialog();
    }

    @Override
    public void showAccountRemovedDialog() {
        isCurrentAccountRemoved = true;
        super.showAccountRemovedDialog();
    }
}

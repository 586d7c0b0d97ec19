/*
 * Adds fragment swapping to BaseActivity: subclasses name the container view, and each replace
 * adds to the back stack under fragmentTag when that is non-empty, with or without slide
 * animations. setUpTitleBack wraps the given interceptor so that a back press first asks the
 * caller, then pops one back stack entry, and only then falls through to the default back
 * behavior.
 */
package com.evmebex.android.mvpbase;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.oss.R;

public abstract class BaseFragmentActivity extends BaseActivity {
    /**
     * Set by BaseFragment.onActivityCreated; null or empty means replaces are not added to the
     * back stack.
     */
    public String fragmentTag;

    public abstract int getFragmentContainerId();

    public boolean isFragmentAnimEnabled() {
        return true;
    }

    public int replaceFragmentWithAnim(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(fragmentTag)) {
            transaction.addToBackStack(fragmentTag);
        }
        if (isFragmentAnimEnabled()) {
            // The four animations cover enter, exit, pop-enter and pop-exit, so popping slides the
            // other way.
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        // Returns the back stack entry id when addToBackStack was called, and a negative number
        // otherwise.
        return transaction.replace(getFragmentContainerId(), fragment).commitAllowingStateLoss();
    }

    public int replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(fragmentTag)) {
            transaction.addToBackStack(fragmentTag);
        }
        return transaction.replace(getFragmentContainerId(), fragment).commitAllowingStateLoss();
    }

    @Override
    public void setUpTitleBack(String title, BackInterceptor backInterceptor) {
        // setTitleBarWithLeftImage also reaches this override. Example: with one back stack entry
        // and a caller interceptor that returns false, back pops the entry and returns true, so
        // the activity stays. With zero entries it returns false and BaseActivity.onBackPressed
        // passes the press to the parent.
        super.setUpTitleBack(title, new BackInterceptor() {
            @Override
            public boolean handleBack() {
                if (backInterceptor != null) {
                    if (backInterceptor.handleBack()) return true;
                }
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
    }

    public void popBackStackTop() {
        // The pop is queued rather than run at once, and an empty back stack is left as it is.
        getSupportFragmentManager().popBackStack();
    }
}

package app.core.play.replay.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evmebex.android.replay.fragment.CouponFragment;

/**
 * The pages of the coupon screen: coupons that can be used (type 1) and the used or expired
 * ones (type 2), one CouponFragment each.
 */
public class UserState extends FragmentPagerAdapter {
    private static final int[] COUPON_TYPES = {1, 2};

    public UserState(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return CouponFragment.newInstance(COUPON_TYPES[position]);
    }

    @Override
    public int getCount() {
        return COUPON_TYPES.length;
    }
}

/*
 * A gift grid adapter that labels a gift with the new-user text when its id is in the new-user
 * gift id list, and otherwise uses the base label.
 */
package lib.core.feature.gift.adapter;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.bean.GiftNewUser;

import app.base.chat.gift.adapter.GiftEntityAdapter;

/** The interact board's grid; gifts offered to new users are marked as such. */
public class GiftInteractAdapter extends GiftEntityAdapter {
    private GiftNewUser newUser;

    public void setNewUser(GiftNewUser newUser) {
        this.newUser = newUser;
    }

    @Override
    protected String extraOf(GiftEntity item) {
        // With no new-user data or no id list, every gift keeps the base label.
        if (item != null && newUser != null && newUser.getGift_id() != null
                && newUser.getGift_id().contains(item.getGid())) {
            return "新人专享";
        }
        return super.extraOf(item);
    }
}

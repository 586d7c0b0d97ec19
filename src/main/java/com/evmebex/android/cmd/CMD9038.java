package com.evmebex.android.cmd;

import com.evmebex.android.gift.GiftComboEffectBean;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.List;
import java.util.Objects;

/**
 * Room command 9038: a gift combo in progress. The sender's gift (gift_id, gift_img) sent again to
 * the receivers, gift_num at once, with the combo's banner effect (count, progress, backgrounds).
 * unique_key names the combo: later commands of the same combo update its banner.
 */
public class CMD9038 {
    private long room_id;
    private String unique_key;
    private UserInfoBean sender;
    private List<UserInfoBean> receivers;
    private long gift_id;
    private String gift_img;
    private int gift_num;
    private GiftComboEffectBean combo_effect;

    public long getRoom_id() {
        return room_id;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public UserInfoBean getSender() {
        return sender;
    }

    public List<UserInfoBean> getReceivers() {
        return receivers;
    }

    public long getGift_id() {
        return gift_id;
    }

    public String getGift_img() {
        return gift_img;
    }

    public int getGift_num() {
        return gift_num;
    }

    public GiftComboEffectBean getCombo_effect() {
        return combo_effect;
    }

    /** The same combo: the same key, or (without keys) the same sender and gift. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CMD9038)) {
            return false;
        }
        CMD9038 other = (CMD9038) o;
        if (unique_key != null && !unique_key.isEmpty() && other.unique_key != null && !other.unique_key.isEmpty()) {
            return unique_key.equals(other.unique_key);
        }
        return gift_id == other.gift_id && Objects.equals(senderId(), other.senderId());
    }

    @Override
    public int hashCode() {
        if (unique_key != null && !unique_key.isEmpty()) {
            return unique_key.hashCode();
        }
        return Objects.hash(gift_id, senderId());
    }

    private String senderId() {
        return sender == null ? null : sender.getUser_id();
    }
}

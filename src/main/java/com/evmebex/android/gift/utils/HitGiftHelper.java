/*
 * Keeps a process-wide record of combo gift sends, so repeated sends of the same gift to the same
 * recipients add up into one running count. recordHit and getHitCount both build a string key from
 * the gift id and the recipient array, and both use the hitRecords map held by the single instance
 * that getInstance returns. A send more than five seconds after the previous one for the same key
 * restarts the count. reset empties the map and drops the current gift entity. HitGiftBean holds
 * the entry for one key and can also be written to a Parcel.
 */
package com.evmebex.android.gift.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.evmebex.android.gift.GiftEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 连击礼物记录
 */
public class HitGiftHelper {

    /**
     * 当前礼物实体
     */
    public GiftEntity giftEntity;

    /**
     * 连击记录，key由礼物id和收礼人组成
     */
    public Map<String/*key*/, HitGiftBean> hitRecords = new HashMap<>();

    /**
     * Volatile, so in the double-checked locking of getInstance a thread that sees a non-null
     * value also sees a fully built helper.
     */
    public static volatile HitGiftHelper instance;

    public static HitGiftHelper getInstance() {
        if (instance == null) {
            synchronized (HitGiftHelper.class) {
                if (instance == null) {
                    instance = new HitGiftHelper();
                }
            }
        }
        return instance;
    }

    public GiftEntity getGiftEntity() {
        return giftEntity;
    }

    public void setGiftEntity(GiftEntity giftEntity) {
        this.giftEntity = giftEntity;
    }

    /**
     * 获取连击记录
     */
    public long getHitCount(long[] beneficiaries, long gift_id) {
        // Returns the stored count even if its five-second window has passed, because the window
        // is only checked when the next hit is recorded; 0 means there is no entry for this key.
        String key = buildKey(beneficiaries, gift_id);
        // hitRecords is public and can be set to null from outside, so readers and writers both
        // check it.
        if (hitRecords == null) {
            return 0;
        }
        HitGiftBean hitGiftBean = hitRecords.get(key);
        if (hitGiftBean == null) {
            return 0;
        }
        return hitGiftBean.getHitCount();
    }

    public final String buildKey(long[] beneficiaries, long gift_id) {
        // Example: gift 12 sent to {3, 7} gives the key "12_[3, 7]". Array order counts, so {7, 3}
        // gets a separate record, and a null array gives "12_null".
        return gift_id + "_" + Arrays.toString(beneficiaries);
    }

    /**
     * 记录连击次数
     */
    public void recordHit(long[] beneficiaries, long gift_id, long addend) {
        String key = buildKey(beneficiaries, gift_id);
        if (hitRecords == null) {
            // A map that was set to null is recreated here, so recording goes on with a fresh,
            // empty map.
            hitRecords = new HashMap<>();
        }
        HitGiftBean hitGiftBean = hitRecords.get(key);
        if (hitGiftBean == null) {
            // The first hit for a key starts the count at addend and stamps the time.
            hitGiftBean = new HitGiftBean();
            hitGiftBean.setGiftId(gift_id);
            hitGiftBean.setHitCount(addend);
            hitGiftBean.setHitTime(SystemClock.uptimeMillis());
        } else {
            long count = hitGiftBean.getHitCount();
            long prehHitTime = hitGiftBean.getHitTime();
            // SystemClock.uptimeMillis does not advance during deep sleep, so time the device
            // spends asleep does not count toward the five-second gap.
            long currHitTime = SystemClock.uptimeMillis();
            //距上次连击超过5秒则重新计数
            if (currHitTime - prehHitTime > 5000) {
                // Example: a hit of 1 at 1000 ms and a hit of 2 at 4000 ms give 3. A hit of 1 at
                // 9500 ms comes 5500 ms later and restarts the count at 1 here. A gap of exactly
                // 5000 ms still adds to the count.
                hitGiftBean.setHitCount(addend * 1L);
            } else {
                count += addend;
                hitGiftBean.setHitCount(count * 1L);
            }
            // The time is refreshed on every hit, so the window runs from the latest hit, not from
            // the first.
            hitGiftBean.setHitTime(currHitTime);
        }
        hitRecords.put(key, hitGiftBean);
    }

    /**
     * 重置
     */
    public void reset() {
        if (hitRecords != null) {
            hitRecords.clear();
        }
        giftEntity = null;
    }

    /**
     * 礼物连击记录
     */
    public static class HitGiftBean implements Parcelable {
        //礼物id
        private long gift_id;
        /**
         * 连击时间
         */
        private long hitTime;
        /**
         * 连击次数
         */
        private long hitCount;

        public long getHitCount() {
            return hitCount;
        }

        public long getHitTime() {
            return hitTime;
        }

        public void setGiftId(long gift_id) {
            this.gift_id = gift_id;
        }

        public void setHitCount(long hitCount) {
            this.hitCount = hitCount;
        }

        public void setHitTime(long hitTime) {
            this.hitTime = hitTime;
        }

        @Override
        public String toString() {
            return "HitGiftBean{" +
                    "gift_id=" + gift_id +
                    ", hitTime=" + hitTime +
                    ", hitCount=" + hitCount +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order gift_id, hitTime, hitCount. The Parcel constructor
            // reads them in the same order, so the two must change together.
            dest.writeLong(this.gift_id);
            dest.writeLong(this.hitTime);
            dest.writeLong(this.hitCount);
        }

        public HitGiftBean() {
        }

        public HitGiftBean(Parcel in) {
            this.gift_id = in.readLong();
            this.hitTime = in.readLong();
            this.hitCount = in.readLong();
        }

        /**
         * Lets Android rebuild a HitGiftBean from a Parcel through the Parcel constructor.
         */
        public static final Creator<HitGiftBean> CREATOR = new Creator<HitGiftBean>() {
            @Override
            public HitGiftBean createFromParcel(Parcel source) {
                return new HitGiftBean(source);
            }

            @Override
            public HitGiftBean[] newArray(int size) {
                return new HitGiftBean[size];
            }
        };
    }
}

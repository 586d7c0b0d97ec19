/*
 * Holds an order card parsed from JSON, and it has no setters, so Gson fills the fields, nested
 * blocks and lists by reflection. Each nested type mirrors one JSON object of the card and is
 * static, so Gson can create it without an enclosing instance. To cross a Parcel, writeToParcel
 * turns the whole card into one JSON string and CREATOR rebuilds it from that string, so the write
 * and the read must stay matched.
 */
package com.evmebex.android.replay.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The order card of a private chat ("serving" in IMPlayOrderResponse): the game, the order, the
 * activity, the text lines, the wait countdown and the buttons. isShow 1 shows the card.
 */
public class IMOrderDetail implements Parcelable {
    /**
     * Kept as an int to match the JSON number; a missing key leaves 0, which is not the showing
     * value 1.
     */
    private int isShow;
    private Game game;
    private Order order;
    private Act act;
    /**
     * Gson reads the element type from the field's generic type, so each array item becomes a
     * Text; with no array in the JSON the field stays null, not an empty list.
     */
    private List<Text> text;
    /**
     * The delaySecond here belongs to the whole card and is separate from each Btn's own delay.
     */
    private Wait wait;
    private List<Btn> btn;

    public int getIsShow() {
        return isShow;
    }

    public Game getGame() {
        return game;
    }

    public Order getOrder() {
        return order;
    }

    public Act getAct() {
        return act;
    }

    public List<Text> getText() {
        return text;
    }

    public Wait getWait() {
        return wait;
    }

    public List<Btn> getBtn() {
        return btn;
    }

    public static class Game {
        private int id;
        private String name;
        private String icon;
        private String unit;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUnit() {
            return unit;
        }
    }

    /** eventKey: 1 the order, 2 accepted, 3 rejected (IMOrderEventKey). Times are in seconds. */
    public static class Order {
        private String orderId;
        private int eventKey;
        private int godId;
        private String godName;
        private int buyerId;
        private String buyerName;
        private int unitPrice;
        private int num;
        private long createTime;
        private long reserveStartTime;

        public String getOrderId() {
            return orderId;
        }

        public int getEventKey() {
            return eventKey;
        }

        public int getGodId() {
            return godId;
        }

        public String getGodName() {
            return godName;
        }

        public int getBuyerId() {
            return buyerId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public int getUnitPrice() {
            return unitPrice;
        }

        public int getNum() {
            return num;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getReserveStartTime() {
            return reserveStartTime;
        }
    }

    public static class Act {
        private String actName;

        public String getActName() {
            return actName;
        }
    }

    public static class Text {
        private String txt;

        public String getTxt() {
            return txt;
        }
    }

    public static class Wait {
        private String text;
        private long delaySecond;

        public String getText() {
            return text;
        }

        public long getDelaySecond() {
            return delaySecond;
        }
    }

    /** btnType 1, 2 or 3 picks the action; a delaySecond above 0 counts down before it is enabled. */
    public static class Btn {
        private int btnType;
        private String text;
        private long delaySecond;

        public int getBtnType() {
            return btnType;
        }

        public String getText() {
            return text;
        }

        public long getDelaySecond() {
            return delaySecond;
        }
    }

    /**
     * Gson calls this no-argument constructor, so keys absent from the JSON keep Java defaults: 0
     * for numbers and null for objects and lists.
     */
    public IMOrderDetail() {
    }

    @Override
    public int describeContents() {
        // 0 since the parcel holds only a string and no file descriptors.
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson walks the nested blocks and lists as well, leaves out null fields and skips the
        // static CREATOR.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Reads exactly one string, matching the single write, so values written before or after this
     * object in the same parcel stay aligned.
     */
    public static final Parcelable.Creator<IMOrderDetail> CREATOR = new Parcelable.Creator<IMOrderDetail>() {
        @Override
        public IMOrderDetail createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), IMOrderDetail.class);
        }

        @Override
        public IMOrderDetail[] newArray(int size) {
            return new IMOrderDetail[size];
        }
    };
}

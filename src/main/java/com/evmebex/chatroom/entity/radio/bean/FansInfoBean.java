/*
 * Carries one tier across Android parcels and back. writeToParcel flattens the fields in a fixed
 * order, and the protected constructor, reached through CREATOR, reads them back in that same
 * order. The nested Button is parcelled as its own Parcelable inside the tier. Two null guards
 * shape what a round trip yields: a null privileges list is written as an empty one, and getButton
 * replaces a missing button with an empty one on first access.
 */
package com.evmebex.chatroom.entity.radio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One fans team tier of a radio room (id 1 touching, 2 star, 3 diamond): its privileges, the
 * condition text (tip), whether joining can also follow the radio (follow_radio) and the apply
 * button (text, price subtext, disabled).
 */
public class FansInfoBean implements Parcelable {
    private int id;
    private String name;
    private String tip;
    private boolean follow_radio;
    private List<PrivilegeBean> privileges;
    private Button button;

    public FansInfoBean() {
    }

    /**
     * Reads must follow writeToParcel exactly: id, name, tip, follow_radio, privileges, button.
     * Moving one field on either side shifts every later read.
     */
    protected FansInfoBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tip = in.readString();
        // follow_radio travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        follow_radio = in.readByte() != 0;
        // Because writeToParcel never writes a null list, an unparcelled tier has a non-null
        // privileges list, which is empty when the sender had none.
        privileges = in.createTypedArrayList(PrivilegeBean.CREATOR);
        // readParcelable needs a class loader that can see Button. A button written as null reads
        // back as null, and getButton fills it in.
        button = in.readParcelable(Button.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isFollow_radio() {
        return follow_radio;
    }

    public void setFollow_radio(boolean follow_radio) {
        this.follow_radio = follow_radio;
    }

    public List<PrivilegeBean> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<PrivilegeBean> privileges) {
        this.privileges = privileges;
    }

    /** Never null: an empty button when the server sent none. */
    public Button getButton() {
        // The new Button is stored in the field, so later calls return the same object. Edits made
        // through its setters persist, and the next writeToParcel writes it instead of null.
        if (button == null) {
            button = new Button();
        }
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tip);
        dest.writeByte((byte) (follow_radio ? 1 : 0));
        dest.writeTypedList(privileges == null ? new ArrayList<>() : privileges);
        // flags are passed through to the nested button's own writeToParcel.
        dest.writeParcelable(button, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FansInfoBean> CREATOR = new Creator<FansInfoBean>() {
        @Override
        public FansInfoBean createFromParcel(Parcel in) {
            return new FansInfoBean(in);
        }

        @Override
        public FansInfoBean[] newArray(int size) {
            return new FansInfoBean[size];
        }
    };

    /** The apply button: its text, the price line under it, and whether it can be tapped. */
    public static class Button implements Parcelable {
        private String text;
        private String subtext;
        private boolean disabled;

        public Button() {
        }

        /**
         * Reads text, subtext, then disabled, in the order writeToParcel writes them.
         */
        protected Button(Parcel in) {
            text = in.readString();
            subtext = in.readString();
            disabled = in.readByte() != 0;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSubtext() {
            return subtext;
        }

        public void setSubtext(String subtext) {
            this.subtext = subtext;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(subtext);
            dest.writeByte((byte) (disabled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Button> CREATOR = new Creator<Button>() {
            @Override
            public Button createFromParcel(Parcel in) {
                return new Button(in);
            }

            @Override
            public Button[] newArray(int size) {
                return new Button[size];
            }
        };
    }
}

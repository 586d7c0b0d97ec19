/*
 * Describes one game action: previous and current round numbers, an action code, an optional
 * StareActionData payload and a deadline, all carried through a Parcel. The Parcel constructor
 * reads three ints, the nested payload and then the long, in exactly the order writeToParcel
 * writes them. The no-arg constructor and setters build an instance to send.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class StareAction implements Parcelable {

    public static final Creator<StareAction> CREATOR = new Creator<StareAction>() {
        @Override
        public StareAction createFromParcel(Parcel in) {
            return new StareAction(in);
        }

        @Override
        public StareAction[] newArray(int size) {
            return new StareAction[size];
        }
    };

    private int preRound;
    private int curRound;
    private int actCode;
    private StareActionData actionData;
    private long deadline;

    /**
     * Leaves every field at its Java default: the rounds and the code are 0, the deadline is 0L
     * and actionData is null.
     */
    public StareAction() {}

    public StareAction(Parcel in) {
        this.preRound = in.readInt();
        this.curRound = in.readInt();
        this.actCode = in.readInt();
        // readParcelable resolves the class name that writeParcelable recorded. It returns null if
        // null was written, so actionData may be null after unparcelling.
        this.actionData = in.readParcelable(StareActionData.class.getClassLoader());
        this.deadline = in.readLong();
    }

    public int getActCode() {
        return actCode;
    }

    public StareActionData getActionData() {
        return actionData;
    }

    public int getCurRound() {
        return curRound;
    }

    public long getDeadline() {
        return deadline;
    }

    public int getPreRound() {
        return preRound;
    }

    public void setActCode(int actCode) {
        this.actCode = actCode;
    }

    public void setActionData(StareActionData actionData) {
        this.actionData = actionData;
    }

    public void setCurRound(int curRound) {
        this.curRound = curRound;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setPreRound(int preRound) {
        this.preRound = preRound;
    }

    @Override
    public String toString() {
        return "StareAction{" +
                "preRound=" + preRound +
                ", curRound=" + curRound +
                ", actCode=" + actCode +
                ", actionData=" + actionData +
                ", deadline=" + deadline +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.preRound);
        dest.writeInt(this.curRound);
        dest.writeInt(this.actCode);
        // The flags are passed on to the nested payload's own writeToParcel. A null actionData is
        // written as a null marker instead of failing.
        dest.writeParcelable(this.actionData, flags);
        dest.writeLong(this.deadline);
    }
}

/*
 * Carries six values (an int code, an extending flag, three longs and an int count) across Android
 * component or process boundaries by flattening them into a Parcel and rebuilding them from one. A
 * Parcel holds no field names, so the Parcel constructor and writeToParcel must handle the fields
 * in the same order and at the same widths. The framework uses CREATOR to rebuild instances.
 */
package com.evmebex.android.game.poker;

import android.os.Parcel;
import android.os.Parcelable;

public class PokerExtend implements Parcelable {

    private int code;
    private boolean extending;
    private long deadline;
    private long proposer;
    private long terminator;
    private int count;

    /**
     * This is the only constructor, so every instance comes from a Parcel. It reads fields in
     * exactly the order writeToParcel wrote them. Adding or moving a field on one side only shifts
     * every later read and yields wrong values.
     */
    public PokerExtend(Parcel in) {
        code = in.readInt();
        // The flag travels as a single byte, and any nonzero byte reads back as true.
        extending = in.readByte() != 0;
        deadline = in.readLong();
        proposer = in.readLong();
        terminator = in.readLong();
        count = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type, so renaming or
     * removing it breaks reading it from a Parcel or Bundle.
     */
    public static final Creator<PokerExtend> CREATOR = new Creator<PokerExtend>() {
        @Override
        public PokerExtend createFromParcel(Parcel in) {
            return new PokerExtend(in);
        }

        @Override
        public PokerExtend[] newArray(int size) {
            return new PokerExtend[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isExtending() {
        return extending;
    }

    public void setExtending(boolean extending) {
        this.extending = extending;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getProposer() {
        return proposer;
    }

    public void setProposer(long proposer) {
        this.proposer = proposer;
    }

    public long getTerminator() {
        return terminator;
    }

    public void setTerminator(long terminator) {
        this.terminator = terminator;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "PokerExtend{" +
                "code=" + code +
                ", extending=" + extending +
                ", deadline=" + deadline +
                ", proposer=" + proposer +
                ", terminator=" + terminator +
                ", count=" + count +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // Encodes the boolean as 1 or 0 to match the nonzero test in the constructor.
        dest.writeByte((byte) (extending ? 1 : 0));
        dest.writeLong(deadline);
        dest.writeLong(proposer);
        dest.writeLong(terminator);
        dest.writeInt(count);
    }
}

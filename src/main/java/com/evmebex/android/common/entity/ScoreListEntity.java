/*
 * Holds four display strings for one score-list item (title, introduction, icon, button) as a
 * Parcelable. writeToParcel writes them in a fixed order and the Parcel constructor reads them
 * back in that order through CREATOR. A static getCREATOR accessor also exposes the same CREATOR.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreListEntity implements Parcelable {
    /**
     * ScoreTitle : 钻石
     * ScoreIntroduction : 简简单单就是好
     * ScoreIcon : (image url)
     * ScoreButton : 我要赚钻石
     */

    private String ScoreTitle;
    /**
     * Field names start with a capital letter; anything that maps fields by name, such as a JSON
     * library, would use these exact spellings.
     */
    private String ScoreIntroduction;
    private String ScoreIcon;
    private String ScoreButton;

    /**
     * Returns the same static CREATOR instance Android uses for unparcelling.
     */
    public static Creator<ScoreListEntity> getCREATOR() {
        return CREATOR;
    }

    public String getScoreButton() {
        return ScoreButton;
    }

    public String getScoreIcon() {
        return ScoreIcon;
    }

    public String getScoreIntroduction() {
        return ScoreIntroduction;
    }

    public String getScoreTitle() {
        return ScoreTitle;
    }

    public void setScoreButton(String ScoreButton) {
        this.ScoreButton = ScoreButton;
    }

    public void setScoreIcon(String ScoreIcon) {
        this.ScoreIcon = ScoreIcon;
    }

    public void setScoreIntroduction(String ScoreIntroduction) {
        this.ScoreIntroduction = ScoreIntroduction;
    }

    public void setScoreTitle(String ScoreTitle) {
        this.ScoreTitle = ScoreTitle;
    }

    public static final Parcelable.Creator<ScoreListEntity> CREATOR = new Parcelable.Creator<ScoreListEntity>() {
        @Override
        public ScoreListEntity createFromParcel(Parcel in) {
            return new ScoreListEntity(in);
        }

        @Override
        public ScoreListEntity[] newArray(int size) {
            return new ScoreListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is ScoreTitle, ScoreIntroduction, ScoreIcon, ScoreButton; the Parcel constructor
        // must read in this same order.
        dest.writeString(this.ScoreTitle);
        dest.writeString(this.ScoreIntroduction);
        dest.writeString(this.ScoreIcon);
        dest.writeString(this.ScoreButton);
    }

    public ScoreListEntity() {
    }

    /**
     * Mirrors writeToParcel; a null string written on one side is read back as null.
     */
    public ScoreListEntity(Parcel in) {
        this.ScoreTitle = in.readString();
        this.ScoreIntroduction = in.readString();
        this.ScoreIcon = in.readString();
        this.ScoreButton = in.readString();
    }
}

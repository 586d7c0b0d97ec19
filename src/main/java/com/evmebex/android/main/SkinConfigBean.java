/*
 * Describes a skin configuration from an HTTP result: a name, a platform number, two font color
 * strings, and two Skin sets (static and dynamic), each holding six strings. Gson fills it from
 * JSON, where the static and dynamic keys map onto staticSkin and dynamicSkin. To pass it between
 * components, writeToParcel writes the top-level fields and then delegates each Skin to its own
 * writeToParcel through writeParcelable. The Parcel constructor reads everything back in the same
 * order, rebuilding each Skin with readParcelable.
 */
package com.evmebex.android.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

public class SkinConfigBean extends RichHttpResult implements Parcelable {
    private String name;
    private int platform;
    private String font_color;
    private String font_color_selected;
    /**
     * static and dynamic are Java keywords, so they cannot be field names; these annotations map
     * those JSON keys onto the fields.
     */
    @SerializedName("static")
    private Skin staticSkin;
    @SerializedName("dynamic")
    private Skin dynamicSkin;

    public SkinConfigBean(Parcel in) {
        // Read order must mirror writeToParcel exactly: name, platform, the two font colors, then
        // the static skin and the dynamic skin.
        name = in.readString();
        platform = in.readInt();
        font_color = in.readString();
        font_color_selected = in.readString();
        // readParcelable returns null when a null Skin was written, so either skin may be null
        // after unparceling. The Skin class loader is passed so the nested type can be
        // instantiated.
        staticSkin = in.readParcelable(Skin.class.getClassLoader());
        dynamicSkin = in.readParcelable(Skin.class.getClassLoader());
    }

    public static final Creator<SkinConfigBean> CREATOR = new Creator<SkinConfigBean>() {
        @Override
        public SkinConfigBean createFromParcel(Parcel in) {
            return new SkinConfigBean(in);
        }

        @Override
        public SkinConfigBean[] newArray(int size) {
            return new SkinConfigBean[size];
        }
    };

    public Skin getDynamicSkin() {
        return dynamicSkin;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getFont_color_selected() {
        return font_color_selected;
    }

    public String getName() {
        return name;
    }

    public int getPlatform() {
        return platform;
    }

    public Skin getStaticSkin() {
        return staticSkin;
    }

    public void setDynamicSkin(Skin dynamicSkin) {
        this.dynamicSkin = dynamicSkin;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setFont_color_selected(String font_color_selected) {
        this.font_color_selected = font_color_selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setStaticSkin(Skin staticSkin) {
        this.staticSkin = staticSkin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.platform);
        dest.writeString(this.font_color);
        dest.writeString(this.font_color_selected);
        // writeParcelable records the class name ahead of the Skin's own fields, which is why the
        // reader needs a class loader; flags are forwarded unchanged.
        dest.writeParcelable(this.staticSkin, flags);
        dest.writeParcelable(this.dynamicSkin, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Skin implements Parcelable {
        private String home1;
        private String home2;
        private String home3;
        private String home4;
        private String bg;
        private String rocket;

        /**
         * Reads six strings in a fixed order that must match Skin.writeToParcel: home1 through
         * home4, then bg, then rocket.
         */
        public Skin(Parcel in) {
            home1 = in.readString();
            home2 = in.readString();
            home3 = in.readString();
            home4 = in.readString();
            bg = in.readString();
            rocket = in.readString();
        }

        public static final Creator<Skin> CREATOR = new Creator<Skin>() {
            @Override
            public Skin createFromParcel(Parcel in) {
                return new Skin(in);
            }

            @Override
            public Skin[] newArray(int size) {
                return new Skin[size];
            }
        };

        public String getBg() {
            return bg;
        }

        public String getHome1() {
            return home1;
        }

        public String getHome2() {
            return home2;
        }

        public String getHome3() {
            return home3;
        }

        public String getHome4() {
            return home4;
        }

        public String getRocket() {
            return rocket;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setHome1(String home1) {
            this.home1 = home1;
        }

        public void setHome2(String home2) {
            this.home2 = home2;
        }

        public void setHome3(String home3) {
            this.home3 = home3;
        }

        public void setHome4(String home4) {
            this.home4 = home4;
        }

        public void setRocket(String rocket) {
            this.rocket = rocket;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the contract with the Skin Parcel constructor above.
            dest.writeString(home1);
            dest.writeString(home2);
            dest.writeString(home3);
            dest.writeString(home4);
            dest.writeString(bg);
            dest.writeString(rocket);
        }
    }
}

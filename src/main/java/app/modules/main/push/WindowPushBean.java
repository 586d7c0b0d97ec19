/*
 * Carries a window push's four strings as a Parcelable. writeToParcel writes title, content,
 * avatar and scheme, and the Parcel constructor reads them back in that same order when CREATOR
 * rebuilds a bean.
 */
package app.modules.main.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push shown as a window over the current screen (the 1v1 push is one): who, what, and the link
 * a tap opens.
 */
public class WindowPushBean implements Parcelable {

    public String title;
    public String content;
    public String avatar;
    public String scheme;

    public WindowPushBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines would, for example, put
     * the avatar into content.
     */
    protected WindowPushBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        avatar = in.readString();
        scheme = in.readString();
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getAvatar() { return avatar; }
    public String getScheme() { return scheme; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(avatar);
        dest.writeString(scheme);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild beans from a Parcel; newArray builds typed
     * arrays of them.
     */
    public static final Creator<WindowPushBean> CREATOR = new Creator<WindowPushBean>() {
        @Override
        public WindowPushBean createFromParcel(Parcel in) {
            return new WindowPushBean(in);
        }

        @Override
        public WindowPushBean[] newArray(int size) {
            return new WindowPushBean[size];
        }
    };
}

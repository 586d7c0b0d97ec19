/*
 * Static helpers that ask the AndroidX permission checker, with the application context from
 * AppMaster, whether runtime permissions are granted. TipInfo is separate plain data: a Parcelable
 * holder for the four texts of a permission tip.
 */
package com.evmebex.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;

import java.util.concurrent.ConcurrentHashMap;

public class PermissionChecker {

    private static final ConcurrentHashMap<String,Boolean> REQUEST_CACHE=new ConcurrentHashMap<>(10);

    /**
     * Returns true only when every listed permission is granted, and the loop stops at the first
     * one that is not. An empty argument list returns false rather than true, so a call with no
     * names reports no access.
     */
    public static boolean hasPermissions(@NonNull String... permissions) {
        if(permissions.length==0)  return   false;
        boolean result = true;
        for (String p : permissions) {
            // The AndroidX checker can also return PERMISSION_DENIED_APP_OP. That value is not
            // PERMISSION_GRANTED, so such a permission counts as missing here.
            int res = androidx.core.content.PermissionChecker.checkSelfPermission(AppMaster.getInstance().getAppContext(),p);
            if(res != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /** Same as hasRecordAudioPermission. */
    public static boolean hasRecordPermission() {
        // Delegates directly, so both methods always give the same answer for RECORD_AUDIO.
        return hasRecordAudioPermission();
    }

    public static boolean hasRecordAudioPermission(){
        return PackageManager.PERMISSION_GRANTED == androidx.core.content.PermissionChecker.checkSelfPermission(AppMaster.getInstance().getAppContext(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Holds the title, body and two button labels of a tip. Any of them may be null, and a Parcel
     * round trip keeps nulls as nulls.
     */
    public static class TipInfo implements Parcelable {
        public String title;
        public String content;
        public String cancel;
        public String ensure;

        public TipInfo(@Nullable String title, @Nullable String content, @Nullable String cancel, @Nullable String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this sequence identical to the reads in TipInfo(Parcel); otherwise, for
            // example, the cancel label would arrive in the ensure field.
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.cancel);
            dest.writeString(this.ensure);
        }

        public TipInfo(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.cancel = in.readString();
            this.ensure = in.readString();
        }

        public static final Creator<TipInfo> CREATOR = new Creator<TipInfo>() {
            @Override
            public TipInfo createFromParcel(Parcel source) {
                return new TipInfo(source);
            }

            @Override
            public TipInfo[] newArray(int size) {
                return new TipInfo[size];
            }
        };
    }
}

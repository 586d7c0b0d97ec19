package com.evmebex.im.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.PayloadType;
import com.evmebex.im.sdk.constant.MessageType;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Helpers of the IM SDK: conversation ids ("type:own id:other id"), the 4-byte packet length,
 * number parsing, device and process facts.
 */
public final class IMUtil {

    private IMUtil() {
    }

    private static Context context() {
        return AppMaster.getInstance().getAppContext();
    }

    /** The id of the conversation of this kind between the user and the other side (user or room). */
    public static String createConversationId(MessageType type, String userId, String anotherId) {
        return type.getValue() + ":" + userId + ":" + anotherId;
    }

    /**
     * A new outgoing chat message from userId to anotherId in this conversation, carrying the
     * payload: sending, stamped now, with a local uuid until the server gives its own.
     */
    public static ChatContentMessage buildSendMessage(MessageType type, String userId, String anotherId,
                                                      String conversationId, ContentMessage.Payload payload) {
        ChatContentMessage message = new ChatContentMessage();
        message.setMessageType(type);
        message.setPayloadType(PayloadType.JSON);
        message.setConversationId(conversationId);
        message.setSenderId(parseLong(userId));
        message.setReceiverId(parseLong(anotherId));
        message.setTimestamp(System.currentTimeMillis());
        message.setUuid(java.util.UUID.randomUUID().toString());
        message.setPayload(payload);
        message.setStatus(ChatContentMessage.ChatMessageStatus.Sending);
        message.setDirect(ChatContentMessage.ChatMessageDirect.Send);
        return message;
    }

    /** Big-endian 4-byte length that starts every packet. */
    public static byte[] buildPacketLength(int length) {
        return new byte[]{
                (byte) ((length >>> 24) & 0xff),
                (byte) ((length >>> 16) & 0xff),
                (byte) ((length >>> 8) & 0xff),
                (byte) (length & 0xff)
        };
    }

    public static int parsePacketLength(byte[] header) {
        if (header == null || header.length < 4) return -1;
        return ((header[0] & 0xff) << 24) | ((header[1] & 0xff) << 16) | ((header[2] & 0xff) << 8) | (header[3] & 0xff);
    }

    /** The inflated bytes, or null when they are not valid GZip. */
    public static byte[] unGZip(byte[] data) {
        if (data == null) return null;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** 0 for null, empty or non-numeric text. */
    public static long parseLong(String value) {
        if (value == null) return 0;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static List<Object> jsonArrayToList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }

    /** Hex SHA-1 of "userId:cookie:timestamp", the proof sent when the server asks for a hash login. */
    public static String authHash(String userId, String cookie, String timestamp) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest((userId + ":" + cookie + ":" + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkConnected() {
        Context context = context();
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's version name, or "" when it can't be read. */
    public static String getAppVersion() {
        Context context = context();
        if (context == null) return "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether this process is the app's main process (its name is the package name). */
    public static boolean isMainProcess() {
        Context context = context();
        if (context == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return false;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return false;
    }

    /** Whether a service of this class name runs in the app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className) {
        Context context = context();
        if (context == null || className == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service != null && className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

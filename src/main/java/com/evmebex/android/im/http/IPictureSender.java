package com.evmebex.android.im.http;

/**
 * Something that sends a picture file as a chat message.
 */
public interface IPictureSender {
    void sendPicture(String filePath);

    /** Sends the picture, in its original size when asked. */
    void sendPicture(String filePath, boolean original);
}

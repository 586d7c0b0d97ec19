package app.core.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Has the media scanner index one file as soon as it is made (new MediaScanner(context, path)), so
 * the gallery shows a saved picture; the connection closes once the file is scanned.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final String path;

    public MediaScanner(Context context, String path) {
        this.path = path;
        this.connection = new MediaScannerConnection(context.getApplicationContext(), this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        connection.disconnect();
    }
}

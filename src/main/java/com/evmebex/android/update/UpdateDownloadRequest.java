/*
 * Downloads one file over HTTP on a worker thread, resuming after the bytes already recorded for
 * it. It reports start, progress, completion and failure to a DownloadListener on the main thread.
 * run calls makeRequest, which builds a ranged GET, handles a server that ignores the range, and
 * hands the body to MessageDispatcher.saveStream. saveStream appends the body to the file and
 * posts messages through a main-looper Handler that calls the listener. The downloading flag is
 * shared by both: sendStart sets it, the read loop runs only while it stays set, and completion or
 * failure clears it.
 */
package com.evmebex.android.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evmebex.android.bean.DownloadFileBean;
import com.evmebex.android.lib.utils.LogUtils;

import app.common.core.download.DownloadListener;
import app.common.core.util.MemoryUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UpdateDownloadRequest implements Runnable {

    public DownloadListener listener;

    public DownloadFileBean downloadFile;

    public MessageDispatcher dispatcher;

    /**
     * Clearing this from another thread with setDownloading(false) ends the read loop after the
     * current chunk. saveStream then still reports completion.
     */
    public boolean downloading = false;


    public static enum FailureCode {
        UnknownHost, Socket, SocketTimeout, ConnectTimeout, IO, HttpResponse, Json, Interrupted,MemoryOut
    }

    public UpdateDownloadRequest(DownloadFileBean downloadFile, DownloadListener listener) {
        this.downloadFile = downloadFile;
        this.listener = listener;
        this.dispatcher = new MessageDispatcher();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * Bridges the two threads. The report, send and saveStream methods run on the worker thread,
     * and the notify methods run on the main looper when handleMessage dispatches to them.
     */
    public class MessageDispatcher {
        private static final int COMPLETE = 3;
        private static final int FAILURE = 4;
        private static final int PROGRESS = 2;
        private static final int START = 1;
        /**
         * Counts only the bytes received in this session, not those already on disk. This is the
         * value passed to onComplete.
         */
        public int downloadedBytes = 0;
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MessageDispatcher.this.dispatchMessage(msg);
            }
        };

        /**
         * PROGRESS and FAILURE carry a one-element Object array built by sendProgress and
         * reportFailure. Any other sender must use the same shape, or the casts fail.
         */
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case START:
                    notifyStarted();
                    break;
                case PROGRESS:
                    Object[] progresses = (Object[]) msg.obj;
                    notifyProgress((int) progresses[0]);
                    break;
                case COMPLETE:
                    notifyComplete();
                    break;
                case FAILURE:
                    Object[] response = (Object[]) msg.obj;
                    notifyFailure((FailureCode) response[0]);
                    break;
                default:
                    break;
            }
        }

        public void notifyProgress(int bytesWritten) {
            if (listener != null) {
                listener.onProgress(bytesWritten,UpdateDownloadRequest.this.downloadFile);
            }
        }

        public void notifyStarted() {
            if (listener != null) {
                listener.onStarted();
            }
        }

        public void notifyFailure(FailureCode failureCode) {
            if (listener != null) {
                listener.onFailure(failureCode,UpdateDownloadRequest.this.downloadFile);
            }
        }

        public void notifyComplete() {
            if (listener != null) {
                listener.onComplete(downloadedBytes,UpdateDownloadRequest.this.downloadFile);
            }
        }

        public void reportFailure(FailureCode failureCode) {
            setDownloading(false);
            sendMessage(obtainMessage(MessageDispatcher.FAILURE, new Object[]{failureCode}));
        }

        public void completeDownload() {
            setDownloading(false);
            sendMessage(obtainMessage(MessageDispatcher.COMPLETE, null));
        }

        /**
         * handler is set when the dispatcher is constructed, so messages normally go through the
         * main looper. The direct-dispatch branch would call the listener on the sending thread
         * instead.
         */
        public void sendMessage(Message msg) {
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                dispatchMessage(msg);
            }
        }

        public final void sendProgress(final int progress) {
            sendMessage(obtainMessage(MessageDispatcher.PROGRESS, new Object[]{progress}));
        }

        /**
         * Both branches take a pooled Message carrying the given what and obj. The handler branch
         * also sets the message's target.
         */
        public Message obtainMessage(int responseMessage, Object response) {
            Message msg = null;
            if (handler != null) {
                msg = handler.obtainMessage(responseMessage, response);
            } else {
                msg = Message.obtain();
                msg.what = responseMessage;
                msg.obj = response;
            }
            return msg;
        }

        /**
         * contentLength is the size of this response body, and fileLength is the number of bytes
         * saved before it. Progress is measured against their sum.
         */
        public void saveStream(InputStream inputeStream, int contentLength) {
            RandomAccessFile randomAccessFile = null;
            downloadedBytes = 0;
            long fileLength = 0;
            try {
                if(UpdateDownloadRequest.this.downloadFile!=null){
                    fileLength = UpdateDownloadRequest.this.downloadFile.getFileLength();
                }
                byte[] buffer = new byte[10240];
                // Writing starts at the file's actual length on disk, not at getFileLength(). The
                // two must agree, because the Range offset sent by makeRequest was taken from
                // getFileLength().
                randomAccessFile = new RandomAccessFile(UpdateDownloadRequest.this.downloadFile.getFilePath(),"rw");
                int updateIndex = 0;
                int len = 0;
                long curFileLength = randomAccessFile.length();
                LogUtils.d("UpdateDownloadRequest","len: "+curFileLength+"===fileLength: "+fileLength);
                randomAccessFile.seek(curFileLength);
                sendStart();
                long l1 = System.currentTimeMillis();
                // The first chunk always sends progress because updateIndex starts at 0. A read
                // may return fewer than 10240 bytes, so 400 chunks is at most about 4 MB rather
                // than a fixed amount.
                while (UpdateDownloadRequest.this.isDownloading() && (len = inputeStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    downloadedBytes = downloadedBytes + len;

                    // Chunks beyond the expected total are still written but send no progress. For
                    // example, with 1000 bytes on disk and a 9000-byte body, after 4000 new bytes
                    // the value is (4000 + 1000) * 100 / 10000 = 50. The long arithmetic keeps the
                    // product from overflowing.
                    if(downloadedBytes<=fileLength+contentLength){

                        // Progress goes out every 400 chunks below 100%, and always from 100% on
                        int process = (int) ((downloadedBytes+fileLength) * 100 / (fileLength+contentLength));
                        if(updateIndex%400 == 0&&process<100){
                            sendProgress(process);
                        }
                        if(process>=100){
                            sendProgress(process);
                        }
                        // updateIndex advances only inside this check, so it counts only chunks
                        // that fall within the expected total.
                        updateIndex++;
                    }
                }
                long l2 = System.currentTimeMillis();
                LogUtils.d("UpdateDownloadRequest", "total时间--" + String.valueOf((l2 - l1) / 1000f) + "==total速度--" + String.valueOf((downloadedBytes / 1024f) / ((l2 - l1) / 1000f)));
                LogUtils.d("UpdateDownloadRequest", "limit==" + updateIndex);
                // Reached both when the stream ends and when the downloading flag is cleared, and
                // both cases post COMPLETE.
                completeDownload();
            } catch (IOException e) {
                e.printStackTrace();
                reportFailure(FailureCode.IO);
            } finally {
                try {
                    if (randomAccessFile != null)
                        randomAccessFile.close();
                    if (inputeStream != null)
                        inputeStream.close();

                } catch (IOException e) {
                    reportFailure(FailureCode.IO);
                }
            }
        }

        /**
         * Must run before the read loop, because the loop condition checks the flag that is set
         * here.
         */
        public void sendStart() {
            setDownloading(true);
            sendMessage(obtainMessage(MessageDispatcher.START, null));
        }

    }

    public static DownloadListener getListener(UpdateDownloadRequest request) {
        return request.listener;
    }


    public static DownloadFileBean getDownloadFile(UpdateDownloadRequest request) {
        return request.downloadFile;
    }

    /**
     * If the thread is already interrupted, nothing is requested and no listener callback is sent.
     */
    public final void makeRequest() throws IOException, InterruptedException {
        LogUtils.d("UpdateDownloadRequest", "makeRequest==");
        if (!Thread.currentThread().isInterrupted()) {
            String downloadUrl = this.downloadFile.getDownloadURL();
            // A null or empty URL is reported as UnknownHost without opening a connection.
            if(TextUtils.isEmpty(downloadUrl)){
                dispatcher.reportFailure(FailureCode.UnknownHost);
            }else{
                HttpURLConnection con =  null;
                if(downloadUrl.startsWith("https")){
                    con =(HttpsURLConnection) new URL(downloadUrl).openConnection();
                }else{
                    con =(HttpURLConnection) new URL(downloadUrl).openConnection();
                }
                con.setRequestMethod("GET");
                con.setConnectTimeout(5*1000);
                // Identity encoding keeps the body uncompressed, so getContentLength matches the
                // bytes read from the stream.
                String requestEnconding = "identity";
                con.setRequestProperty("Accept-Encoding", requestEnconding);
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                // getFileLength() is treated as the count of bytes already saved and becomes the
                // Range start. A value of 0 asks for the whole file.
                long length = 0;
                if(this.downloadFile!=null){
                    length = this.downloadFile.getFileLength();
                }
                // Resume from the bytes already on disk
                con.setRequestProperty("Range", "bytes=" + length + "-");
                con.connect();
                if (length > 0 && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The server ignored the range and sends the whole file: write it from the start
                    new File(this.downloadFile.getFilePath()).delete();
                    // Resetting the stored length matters because saveStream reads getFileLength()
                    // again for its progress total and for the offset it adds to the bytes
                    // received.
                    this.downloadFile.setFileLength(0);
                }
                int contentLength = con.getContentLength();
                LogUtils.e("UpdateDownloadRequest", "makeRequest==fileLength:"+length+"==contentLength: "+contentLength);
                // An empty body counts as a finished download, and START is never sent in this
                // case.
                if (contentLength == 0) {
                    con.disconnect();
                    dispatcher.completeDownload();
                    return;
                }
                // A body larger than MemoryUtils.getMemoryLimit() fails with MemoryOut before any
                // byte is read.
                if(contentLength>MemoryUtils.getMemoryLimit()){
                    con.disconnect();
                    dispatcher.reportFailure(FailureCode.MemoryOut);
                    return;
                }
                // Checked again after the connect, so an interrupt that arrives meanwhile skips
                // reading the body and sends no callback.
                if (!Thread.currentThread().isInterrupted()) {
                    this.dispatcher.saveStream(con.getInputStream(), contentLength);
                }
            }
        }
    }

    /**
     * An IOException from connecting becomes an IO failure, and an InterruptedException becomes
     * Interrupted. IOExceptions raised while reading the body are caught and reported inside
     * saveStream.
     */
    @Override
    public void run() {
        try {
            makeRequest();
        } catch (IOException e) {
            e.printStackTrace();
            this.dispatcher.reportFailure(FailureCode.IO);
        } catch (InterruptedException e) {
            e.printStackTrace();
            this.dispatcher.reportFailure(FailureCode.Interrupted);
        }
    }
}

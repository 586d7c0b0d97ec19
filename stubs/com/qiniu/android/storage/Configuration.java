// Stand-in for the Qiniu Android SDK's Configuration: chunk size, the size above which uploads go in
// chunks, connect and response timeouts (in seconds) and the recorder for resumable uploads.
package com.qiniu.android.storage;

public final class Configuration {
    final int chunkSize;
    final int putThreshold;
    final int connectTimeout;
    final int responseTimeout;
    final Recorder recorder;

    private Configuration(Builder b) {
        chunkSize = b.chunkSize;
        putThreshold = b.putThreshold;
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
        recorder = b.recorder;
    }

    public static final class Builder {
        private int chunkSize = 2 * 1024 * 1024;
        private int putThreshold = 4 * 1024 * 1024;
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private Recorder recorder;

        public Builder chunkSize(int chunkSize) {
            this.chunkSize = chunkSize;
            return this;
        }

        public Builder putThreshhold(int putThreshold) {
            this.putThreshold = putThreshold;
            return this;
        }

        public Builder connectTimeout(int connectTimeoutSeconds) {
            this.connectTimeout = connectTimeoutSeconds;
            return this;
        }

        public Builder responseTimeout(int responseTimeoutSeconds) {
            this.responseTimeout = responseTimeoutSeconds;
            return this;
        }

        public Builder recorder(Recorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}

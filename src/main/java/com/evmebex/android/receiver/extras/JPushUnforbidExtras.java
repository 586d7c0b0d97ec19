package com.evmebex.android.receiver.extras;

/**
 * The extras of a system message about a ban (and its lifting): the message id and its details
 * (title, reason, tips, and the page a tap opens).
 */
public class JPushUnforbidExtras {
    private long id;
    private Ext ext;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public static class Ext {
        private String url;
        private String title;
        private String reason;
        private String tips;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}

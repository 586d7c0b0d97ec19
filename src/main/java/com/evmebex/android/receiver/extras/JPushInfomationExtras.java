package com.evmebex.android.receiver.extras;

/**
 * The extras of an information system message: the message id and the H5 page it opens (url and
 * its title).
 */
public class JPushInfomationExtras {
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
        private String h5_title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getH5_title() {
            return h5_title;
        }

        public void setH5_title(String h5_title) {
            this.h5_title = h5_title;
        }
    }
}

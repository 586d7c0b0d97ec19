package j.w.a;

/**
 * One file download (made by {@code s_2.d().c(url)}): the url, the file path it is saved to
 * ({@link #B}) and a tag the caller keeps with it.
 */
public class a {
    final String url;
    String path;
    private Object tag;
    volatile int status;
    long soFar;
    long total;

    static final int PENDING = 0;
    static final int RUNNING = 1;
    static final int COMPLETED = 2;
    static final int ERROR = 3;

    a(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Sets the file the download is saved to. */
    public a B(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public a setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }
}

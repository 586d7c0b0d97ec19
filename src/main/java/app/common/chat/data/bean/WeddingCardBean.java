package app.common.chat.data.bean;

/**
 * A wedding invitation card sent in a private chat: the card's id, its card type ("5"), its
 * picture and title, and the text sent after it as a separate message.
 */
public class WeddingCardBean {
    private String id;
    private String type;
    private String title;
    private String image;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

package base.kit.message.wedding.card;

import java.util.List;

import app.common.chat.data.bean.WeddingCardBean;

/**
 * The wedding card a user shares into a chat (from the share sheet's "ext"): the card's covers
 * (the couple, the game: picture, placeholder, text) and the remark the user adds, which is sent
 * as the text after the card.
 */
public class WeddingCardData extends WeddingCardBean {
    private List<Item> items;

    /** One cover of the card. */
    public static class Item {
        private String imageUrl;
        private int placeholder;
        private String text;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getPlaceholder() {
            return placeholder;
        }

        public String getText() {
            return text;
        }
    }

    public List<Item> getItems() {
        return items;
    }

    public void setRemark(String remark) {
        setText(remark);
    }
}

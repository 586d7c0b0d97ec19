package app.common.chat.resource;

/**
 * The kinds of film (animation) resources, by the folder they are downloaded to.
 */
public final class ResourceFilmType {
    private static final String MATCH_GIFT_QSCG = "match_gift_qscg";

    private ResourceFilmType() {
    }

    /** The match-success films, one folder per animation level. */
    public static String getMatchGiftQscg() {
        return MATCH_GIFT_QSCG;
    }
}

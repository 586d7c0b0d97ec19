package core.emoticons.ui.utils;

/** Text checks of the room's gift and emoticon views. */
public final class EmoticonsBinder {

    private EmoticonsBinder() {
    }

    /** Null, empty or only blanks. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}

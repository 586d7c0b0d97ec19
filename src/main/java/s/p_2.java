package s;

/**
 * The "no value" result of the room screens' callbacks (their lambda bodies return it as null).
 */
public final class p_2 {
    public static final p_2 INSTANCE = new p_2();

    private p_2() {
    }
}

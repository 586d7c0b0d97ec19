package s.x.b;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback (a Kotlin function of one parameter) as the room page hands it around.
 */
public interface l<P1, R> extends Function1<P1, R> {
}

package app.common.feature.redpacket.listener;

/** A countdown's ticks (milliseconds left) and its end. */
public interface CountDownCallback {

    void onTick(long millisUntilFinished);

    void finish();
}

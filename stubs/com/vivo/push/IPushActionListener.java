// Stand-in for vivo Push SDK (vendor jar, not Maven Central): result of turning push on/off (0 = ok).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

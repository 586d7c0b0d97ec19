// Stand-in for vivo Push SDK (vendor jar, not Maven Central): result of a query (the reg id).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}

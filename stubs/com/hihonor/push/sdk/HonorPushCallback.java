// Stand-in for Honor Push SDK (Honor's own repository, not Maven Central): result of a push call.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}

// Stand-in for Huawei HMS Core task API (Huawei's own repository, not Maven Central).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

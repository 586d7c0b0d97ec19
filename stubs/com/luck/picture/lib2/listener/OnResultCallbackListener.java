// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): receives the
// picked media, or the cancel.
package com.luck.picture.lib2.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}

// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): the engine the app
// supplies, used to rebuild the image loader and the result listener when the picker needs them.
package com.luck.picture.lib2.engine;

import com.luck.picture.lib2.entity.LocalMedia;
import com.luck.picture.lib2.listener.OnResultCallbackListener;

public interface PictureSelectorEngine {
    ImageEngine createEngine();

    OnResultCallbackListener<LocalMedia> getResultCallbackListener();
}

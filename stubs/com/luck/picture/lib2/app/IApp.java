// Stand-in for the app's private fork of PictureSelector (com.luck.picture.lib2, not published):
// the host application hands the picker its context and engine through this interface.
package com.luck.picture.lib2.app;

import android.content.Context;

import com.luck.picture.lib2.engine.PictureSelectorEngine;

public interface IApp {
    Context getAppContext();

    PictureSelectorEngine getPictureSelectorEngine();
}

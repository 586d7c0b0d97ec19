// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): holds the IApp the
// application registers, so the picker can reach the app context and rebuild its engine.
package com.luck.picture.lib2.app;

import android.content.Context;

import com.luck.picture.lib2.engine.PictureSelectorEngine;

public class PictureAppMaster implements IApp {
    private static volatile PictureAppMaster mInstance;
    private IApp app;

    private PictureAppMaster() {
    }

    public static PictureAppMaster getInstance() {
        if (mInstance == null) {
            synchronized (PictureAppMaster.class) {
                if (mInstance == null) {
                    mInstance = new PictureAppMaster();
                }
            }
        }
        return mInstance;
    }

    public void setApp(IApp app) {
        this.app = app;
    }

    public IApp getApp() {
        return app;
    }

    @Override
    public Context getAppContext() {
        return app == null ? null : app.getAppContext();
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        return app == null ? null : app.getPictureSelectorEngine();
    }
}

// Stand-in for PictureSelector's preview base screen (com.luck.preview.MPreviewBaseActivity): the
// activity the picture preview extends. Written from the app's calls only: a screen that lays itself
// out edge to edge (immersive()) when it says so (isOpenImmersive()).
package com.luck.preview;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class MPreviewBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isOpenImmersive()) {
            immersive();
        }
    }

    /** Colours the status and navigation bars; subclasses that open immersive mode say how. */
    public void immersive() {
    }

    public boolean isOpenImmersive() {
        return false;
    }
}

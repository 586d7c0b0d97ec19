package lib.core.apng.decode;

import apng.player.core.task.ApngTask;

/** The APNG animation a load callback is about: its task (source, loop count) and frame count. */
public class FrameDecoder {
    private final ApngTask task;
    private int frameCount;

    public FrameDecoder(ApngTask task) {
        this.task = task;
    }

    public ApngTask getTask() {
        return task;
    }

    public String getSource() {
        return task == null ? null : task.source;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}

package com.evmebex.android.game.cat;

/**
 * One bomb-cat game push or sync answer: the room state and the latest action.
 */
public class CatBean {
    private CatgRoom gRoom;
    private CatAction action;

    public CatgRoom getgRoom() {
        return gRoom;
    }

    public void setgRoom(CatgRoom gRoom) {
        this.gRoom = gRoom;
    }

    public CatAction getAction() {
        return action;
    }

    public void setAction(CatAction action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "CatBean{gRoom=" + gRoom + ", action=" + action + '}';
    }
}

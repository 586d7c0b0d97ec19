/*
 * Carries a GameEntity plus either a selected label or an index; which extra value is meaningful
 * depends on the constructor used, and unset fields keep their defaults.
 */
package com.evmebex.android.events.gamearea;

import com.evmebex.android.gamearea.entity.GameEntity;

public class EventGameAreaSwitchPage {
    private GameEntity gameEntity;
    private String selectLable;
    private int index;

    /**
     * Label stays null and index 0.
     */
    public EventGameAreaSwitchPage(GameEntity gameEntity){
        this.gameEntity = gameEntity;
    }

    /**
     * Index stays 0.
     */
    public EventGameAreaSwitchPage(GameEntity gameEntity,String selectLable){
        this.gameEntity = gameEntity;
        this.selectLable = selectLable;
    }
      /**
       * Label is set to an empty string here, unlike the one-argument form, which leaves it null.
       */
      public EventGameAreaSwitchPage(GameEntity gameEntity,int index){
        this.index = index;
        this.gameEntity = gameEntity;
        selectLable = "";
    }
    public GameEntity getGameEntity() {
        return gameEntity;
    }

    public int getIndex() {
        return index;
    }

    public String getSelectLable() {
        return selectLable;
    }

    public void setGameEntity(GameEntity gameEntity) {
        this.gameEntity = gameEntity;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    public void setSelectLable(String selectLable) {
        this.selectLable = selectLable;
    }
}

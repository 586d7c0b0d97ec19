/*
 * Lists a game's stages in order, from NONE through preparing, dealing, playing and ending; NUM's
 * ordinal, 5, counts the entries before it.
 */
package com.evmebex.chatroom.game.stare.GameLogic.GameProcess;

public enum StareGameProcessEnum {

    NONE,

    //准备阶段
    PREPARE_GAME_PROCESS,

    DEAL_CARD_PROCESS,

    //打牌阶段
    OUT_CARD_PROCESS,

    End_GAME_PROCESS,


    // 流程数量
    NUM,
}

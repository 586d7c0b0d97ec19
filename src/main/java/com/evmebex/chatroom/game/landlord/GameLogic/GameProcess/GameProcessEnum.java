package com.evmebex.chatroom.game.landlord.GameLogic.GameProcess;

/** The landlord table's phases. */
public enum GameProcessEnum {

    NONE,

    //准备阶段
    PREPARE_GAME_PROCESS,

    //叫分阶段
    CALL_SCORE_PROCESS,

    End_GAME_PROCESS,
}

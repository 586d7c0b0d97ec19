/*
 * Maps integer room model types to room models, each carrying a template number. modelToString and
 * fromModelType convert between a model and its number.
 */
package com.evmebex.chatroom.constant.game

enum class RoomModel constructor(val modelType: Int, val template: Int) {
    Nothing(0, 5),
    /**
     * Several models share a template: 103 for both bomb cat models and 201 for the three bumper
     * models. A template alone therefore cannot identify a model.
     */
    NEW_PERSON_4_PERSON_BOMB_CAT(5,103),
    NEW_PERSON_4_GROUP_BOMB_CAT(6,103),
    NEW_PERSON_4_MURDER(10,1004),
    NEW_PERSON_4_BUMPER(11,201),
    NEW_PERSON_4_BUMPERMONEY(13,201),
    NEW_PERSON_4_BUMPERPK(14,201),
    NEW_PERSON_4_WOLF(12,202),
    TEAMFIGHT(16,98),
    NEW_LIANMAI(501,21);

    public fun modelToString(): String {
        return modelType.toString()
    }
    companion object {
        @JvmStatic
        fun fromModelType(value: Int): RoomModel {
            // Types not listed, such as 7 or 15, return Nothing. Branch order does not matter
            // because every modelType value is distinct.
            return when (value) {
                Nothing.modelType -> Nothing
                NEW_PERSON_4_PERSON_BOMB_CAT.modelType -> NEW_PERSON_4_PERSON_BOMB_CAT
                NEW_PERSON_4_GROUP_BOMB_CAT.modelType -> NEW_PERSON_4_GROUP_BOMB_CAT
                NEW_PERSON_4_MURDER.modelType -> NEW_PERSON_4_MURDER
                NEW_PERSON_4_BUMPER.modelType -> NEW_PERSON_4_BUMPER
                NEW_PERSON_4_BUMPERMONEY.modelType -> NEW_PERSON_4_BUMPERMONEY
                NEW_PERSON_4_BUMPERPK.modelType -> NEW_PERSON_4_BUMPERPK
                NEW_PERSON_4_WOLF.modelType -> NEW_PERSON_4_WOLF
                TEAMFIGHT.modelType -> TEAMFIGHT
                NEW_LIANMAI.modelType -> NEW_LIANMAI
                else -> Nothing
            }
        }
    }
}

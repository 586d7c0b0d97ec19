/*
 * Maps an integer code to a hot word type, with Normal as the fallback.
 */
package com.evmebex.chatroom.widgets.words

enum class HotWordsType(val value: Int) {
    Normal(0),
    Play(1);

    companion object{
        /**
         * Only 1 maps to Play; 0 and any unknown code give Normal.
         */
        fun resolve(value: Int): HotWordsType{
            return if(value == Play.value){
                Play
            }else{
                Normal
            }
        }

        /**
         * JvmStatic lets Java call HotWordsType.fromValue directly; it returns the same as
         * resolve.
         */
        @JvmStatic
        fun fromValue(value: Int): HotWordsType {
            return resolve(value = value)
        }
    }
}

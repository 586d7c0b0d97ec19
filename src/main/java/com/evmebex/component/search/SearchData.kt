/*
 * Holds the search user entity, which is user info plus an order string read from JSON.
 */
package com.evmebex.component.search

import com.google.gson.annotations.SerializedName
import com.evmebex.greendao.model.UserInfoBean

class SearchData {

    class SearchUserEntity: UserInfoBean(){
        @SerializedName("orderNum")
        var orderNum: String? = null

    }

}

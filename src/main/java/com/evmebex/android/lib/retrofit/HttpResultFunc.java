package com.evmebex.android.lib.retrofit;

import io.reactivex.functions.Function;

/**
 * Takes the data out of a server answer (errcode 0); an answer with another errcode ends the
 * stream with an ApiException carrying the server's code and message.
 */
public class HttpResultFunc<T> implements Function<BaseHttpResult<T>, T> {

    @Override
    public T apply(BaseHttpResult<T> result) throws Exception {
        if (result.getErrcode() != 0) {
            throw new ApiException(result.getErrcode(), result.getErrmsg(), result.getData());
        }
        return result.getData();
    }
}

/*
 * Declares a RichHttpResult subtype that adds no fields or behaviour.
 */
package com.evmebex.android.relation;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class RelationTipBean extends RichHttpResult {
}

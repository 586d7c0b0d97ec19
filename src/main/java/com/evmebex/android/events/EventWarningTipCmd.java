/*
 * Wraps one WaringTip9236 instance, given at construction and replaceable through the setter, with
 * no null check.
 */
package com.evmebex.android.events;

import com.evmebex.android.cmd.WaringTip9236;

public class EventWarningTipCmd {
	private WaringTip9236 entity;
	public EventWarningTipCmd(WaringTip9236 entity){
		this.entity = entity;
	}
	public WaringTip9236 getEntity() {
		return entity;
	}
	public void setEntity(WaringTip9236 entity) {
		this.entity = entity;
	}
	
}

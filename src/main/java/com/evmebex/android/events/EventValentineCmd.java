/*
 * Wraps one AssembleGiftBean, set at construction and replaceable through its setter, with no null
 * check.
 */
package com.evmebex.android.events;

import com.evmebex.android.allroomshow.AssembleGiftBean;

public class EventValentineCmd {
	private AssembleGiftBean  entity;
	public EventValentineCmd(AssembleGiftBean entity){
		this.entity = entity;
	}
	public AssembleGiftBean getEntity() {
		return entity;
	}
	public void setEntity(AssembleGiftBean entity) {
		this.entity = entity;
	}
	
}

/*
 * Wraps one HeadlineEntity, set at construction and replaceable through its setter, with no null
 * check.
 */
package com.evmebex.android.events;

import com.evmebex.android.main.entity.HeadlineEntity;

public class EventHeadlineCmd {
	private HeadlineEntity  entity;
	public EventHeadlineCmd(HeadlineEntity entity){
		this.entity = entity;
	}
	public HeadlineEntity getEntity() {
		return entity;
	}
	public void setEntity(HeadlineEntity entity) {
		this.entity = entity;
	}
}

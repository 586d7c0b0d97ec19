/*
 * Maps each tag category to a fixed integer code, which TagWithState stores in its sign field.
 * getEnumNum gives a constant's code, and valueOf(int) turns a code back into a constant.
 */
package com.evmebex.android.core.parse.entity.base;

public enum TagType {
	UNKNOWN(0), // 未知名字
	FAV(1),
			CLICKED(2),
			FRIENDS(30001),
			SELF_GROUP(30002), //自建分组
			STRANGER(30003),
			SYSMSG(30007),  //系统分组
			PCONTART(30008),  //陪聊分组
			SECRETARY(30009),
			RECOMMEND(30010),
			TAKE_ORDER(30011),
			ORDER_CENTER(30012), 
			DYNAMIC(40002),
			COMMUNITY(60001),
			CUSTOMER(30013),
			BOSS(30014); // 老板分组
	
	private int sign = 0;

	private TagType(int sign) {
		this.sign = sign;
	}
	
	public int getEnumNum() {
		return sign;
	}
	
	/**
	 * Looks up a constant by its code, and any code with no branch, such as 5, falls back to
	 * UNKNOWN. Code 30004 also yields SELF_GROUP. So SELF_GROUP is stored as 30002 via getEnumNum,
	 * and both 30002 and 30004 read back as SELF_GROUP.
	 */
	public static TagType valueOf(int sign) {
		if (sign == 0) {
			return TagType.UNKNOWN;
		} else if (sign == 1) {
			return TagType.FAV;
		} else if (sign == 2) {
			return TagType.CLICKED;
		} else if (sign == 30001) {
			return TagType.FRIENDS;
		} else if (sign == 30002) {
			return TagType.SELF_GROUP;
		} else if (sign == 30003) {
			return TagType.STRANGER;
		} else if (sign == 30004) {
			return TagType.SELF_GROUP;
		} else if (sign == 30007) {
			return TagType.SYSMSG;
		} else if (sign == 30008) {
			return TagType.PCONTART;
		} else if (sign == 30009) {
			return TagType.SECRETARY;
		} else if (sign == 30010) {
			return TagType.RECOMMEND;
		} else if (sign == 30011) {
			return TagType.TAKE_ORDER;
		} else if (sign == 30012) {
			return TagType.ORDER_CENTER;
		} else if (sign == 30013) {
			return TagType.CUSTOMER;
		} else if (sign == 30014) {
			return TagType.BOSS;
		} else if (sign == 40002) {
			return TagType.DYNAMIC;
		} else if (sign == 60001) {
			return TagType.COMMUNITY;
		}
		else {
			return TagType.UNKNOWN;
		}
	}
}

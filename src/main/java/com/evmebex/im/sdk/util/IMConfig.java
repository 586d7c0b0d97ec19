/*
 * A LiteOrm-mapped row of the im_config table, holding one setting as a string key and a string
 * value.
 */
package com.evmebex.im.sdk.util;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One IM setting row: key and string value.
 */
@Table("im_config")
public class IMConfig {
    /**
     * BY_MYSELF means the caller sets the key; LiteOrm does not generate it.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("key")
    private String key;

    @Column("value")
    private String value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}

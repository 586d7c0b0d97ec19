// Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): who assigns the primary key.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}

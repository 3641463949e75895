// Stand-in for DBFlow 5 (not served by any registry): a column usable in a query.
package com.dbflow5.query.property;

public interface IProperty {

    /** The column's quoted name as it stands in SQL. */
    String getQuery();
}

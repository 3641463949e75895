// Stand-in for DBFlow 5 (not served by any registry): kind of object an adapter maps.
package com.dbflow5.adapter;

public enum ObjectType {
    Table
}

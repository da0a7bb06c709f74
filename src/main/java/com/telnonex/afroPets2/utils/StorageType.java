/*
 * Lists the two storage backend kinds, SQLite and MySQL.
 */
package com.telnonex.afroPets2.utils;

public enum StorageType {
    SQLITE,
    MYSQL
}

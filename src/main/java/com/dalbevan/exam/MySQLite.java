package com.dalbevan.exam;

/**
 * Declared as a field type by the practice screens; nothing uses it yet.
 */
public class MySQLite {
}

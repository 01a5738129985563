package com.lanrevo.assistant.person.adapter;

/**
 * Adapter of the area list; OperationInstallActivity only declares a field of this type (its list
 * uses a plain ArrayAdapter), so no member is called on it.
 */
public class AreaAdapter {
}

package com.lanrevo.assistant;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * The permission string is tied to the application package name.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lanrevo.assistant.permission.JPUSH_MESSAGE";
    }
}

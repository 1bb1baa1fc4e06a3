/*
 * Four fixed login outcomes, comparable with == as enum constants.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * Login result.
 */
public enum JhResult {
    SUCCESS, FAILURE, CANCEL, UNKNOWN
}

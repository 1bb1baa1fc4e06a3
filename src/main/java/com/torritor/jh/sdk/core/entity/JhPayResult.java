/*
 * Four fixed pay outcomes, comparable with == as enum constants.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * Pay result.
 */
public enum JhPayResult {
    SUCCESS, FAILURE, CANCEL, NONE
}

/*
 * Stand-in for LitePal's LitePalSupport (not used from a registry here): the base of the model
 * classes LitePal stores.
 */
package org.litepal.crud;

public class LitePalSupport {
}

package com.torritor.jh.demo;

/**
 * The demo app's build constants: a release build, DEBUG false.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}

package com.beldabex.becomeadlibrary;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

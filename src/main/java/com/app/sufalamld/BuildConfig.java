package com.app.sufalamld;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

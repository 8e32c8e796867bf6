package com.google.android.play.corecommon;

public final class R {
  private R() {
    // Prevent instantiation.
  }

  public static final class style {
    private style() {
      // Prevent instantiation.
    }

    public static int Theme_PlayCore_Transparent = 0x7f100143;
  }
}

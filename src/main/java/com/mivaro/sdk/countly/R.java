package com.mivaro.sdk.countly;

/**
 * Class for accessing library resources
 *
 */
public final class R {
  private R() {
  }

  public static final class xml {
    public static final int network_security_config = 2132148237;

    private xml() {
    }
  }
}

package com.alnolix.ingp.types;

public final class R {
  private R() {}
}

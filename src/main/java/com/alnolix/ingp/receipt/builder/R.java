package com.alnolix.ingp.receipt.builder;

public final class R {
  private R() { }
}

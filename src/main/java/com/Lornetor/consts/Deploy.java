/*
 * Lists the deploy targets BuildConfig.DEPLOY can take, each with its own int code.
 */
package com.Lornetor.consts;

public enum Deploy {
  Debug(1), Stage(2), Release(3), Google(4), Web(5);

  int code;

  Deploy(int code) {
    this.code = code;
  }
}

// Stand-in for the mpush client API (com.mpush.api.Logger): the log sink the push client writes to.
package com.mpush.api;

public interface Logger {

    void enable(boolean enable);

    void d(String s, Object... args);

    void i(String s, Object... args);

    void w(String s, Object... args);

    void e(Throwable e, String s, Object... args);
}

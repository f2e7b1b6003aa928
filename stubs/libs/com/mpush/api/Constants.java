// Stand-in for the mpush client API (com.mpush.api.Constants): the charset the push payload is decoded with.
package com.mpush.api;

import java.nio.charset.Charset;

public interface Constants {
    Charset UTF_8 = Charset.forName("UTF-8");
}

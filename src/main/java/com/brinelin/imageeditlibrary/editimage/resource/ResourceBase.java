/*
 * Decrypts once, at class load, the prefix that the non-empty sources entries in this package
 * start with.
 */
package com.brinelin.imageeditlibrary.editimage.resource;

import com.base.common.helper.DesCrypto;

public final class ResourceBase {

    public static final String resourcePrefix =
            DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUYnkepYo/83tjkI77x/xrso0ewuq4xGlp6OHiAJl4guz");

}

/*
 * Lets an implementer supply the Retrofit instance that create() builds.
 */
package com.peldadex.framework.network;

import retrofit2.Retrofit;

public interface Retrofitable {
    Retrofit create();
}

/*
 * Checked exception whose message becomes the error text delivered to callbacks.
 */
package com.android.galravik.def.network;

public class GalraVikNetException extends Exception{

    public GalraVikNetException(String msg) {
        super(msg);
    }

    public GalraVikNetException(Exception e) {
        super(e);
    }
}

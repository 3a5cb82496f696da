package com.miratra;

/**
 * The default instance of a message type, handed in by the caller.
 */
public interface DefaultMessage {
}

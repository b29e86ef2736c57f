package com.torrivel.io.bin;

/**
 * Shared by request and response so both sides return the same protocol number.
 */
public interface BINProtocol {
    /**
     * Protocol identifier that BINRequest and BINResponse return from identity().
     */
    int ID = 2;
}

package com.torrivel.io.exp;

/**
 * Shared by request and response so both sides return the same protocol number.
 */
public interface EXPProtocol {
    /**
     * Protocol identifier that EXPRequest and EXPResponse return from identity().
     */
    int ID = 3;
}

/*
 * Holds protocol identifier 1, which CSVRequest returns from identity().
 */
package com.torrivel.io.csv;

public interface CSVProtocol {
    int ID = 1;
}

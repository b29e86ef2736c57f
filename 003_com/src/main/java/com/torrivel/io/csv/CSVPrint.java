/*
 * Declares output of CSV rows, tables, comment lines, blank lines and raw text.
 */
package com.torrivel.io.csv;

public interface CSVPrint {
    void println(String[] line);

    void println(String line);

    void println(String[][] table);

    void printlnComment(String comment);

    void println();

    void print(String s);
}

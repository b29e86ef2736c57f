/*
 * Extends the core service contract with access to the wrapped request and response, reading the
 * request optionally with a first-row size and writing the response in a chosen dataset format.
 */
package com.torrivel;

import com.torrivel.io.TorrivelRequest;
import com.torrivel.io.TorrivelResponse;

import java.io.IOException;

/**
 * CSV, BIN and EXP select the dataset format for getTorrivelResponse(int).
 */
public interface TorrivelService extends Service{
   public static final int CSV = 1;
   public static final int BIN = 2;
   public static final int EXP = 3;
   TorrivelRequest getTorrivelRequest() throws IOException;

   TorrivelResponse getTorrivelResponse(int dataSetFormat);

   TorrivelRequest getTorrivelRequest(int firstRowSize) throws IOException;

   TorrivelResponse getTorrivelResponse();
}

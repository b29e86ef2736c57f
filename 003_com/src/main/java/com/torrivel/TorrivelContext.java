/*
 * Declares the settings a context exposes to services: locale, logger, pool size, first-row size,
 * compression, DB profile and protocol codes.
 */
package com.torrivel;

import com.torrivel.common.TorrivelLocale;
import com.torrivel.common.TorrivelVariable;
import com.torrivel.db.DBProfile;
import com.torrivel.log.Logger;

public interface TorrivelContext {
   TorrivelLocale getLocale();
   Logger getLogger();
   int getPoolSize();
   int getFirstRowSize();
   TorrivelVariable getTorrivelVariable();
   boolean enableCompress();
   long getCreationTime();
   String getDomain();
   DBProfile getDBProfile();
   int getRequestProtocol();
   boolean isSendHeader();
   int getResponseProtocol();
}

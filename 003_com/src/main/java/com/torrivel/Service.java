package com.torrivel;

import com.torrivel.db.TorrivelDBConnection;

import java.sql.SQLException;

public interface Service 
{
   /**
    * Core service contract; TorrivelService adds request and response access on top.
    */
   String getServiceName();
   void setFirstRowSize(int firstRowSize);
   int getFirstRowSize();
   TorrivelDBConnection getDBConnection() throws SQLException;
   TorrivelContext getContext();
}

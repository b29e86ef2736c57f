package com.rennofen.reportdesigner30.cache;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDDBConManager;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the cache at web-app start: cache folder under the server folder, "cache" pool from db.properties.
 */
public class CacheStart implements ServletContextListener {
  /**
   * Called once at web-app start, before any servlet is initialized, so the cache has its folder
   * and pool before the first request.
   */
  public void contextInitialized(ServletContextEvent e) {
    CacheSink.setCacheDir(RDUtil.getPropDir());
    CacheAgent.setConnectionPool(RDDBConManager.getInstance());
  }
  public void contextDestroyed(ServletContextEvent e) {
  }
}

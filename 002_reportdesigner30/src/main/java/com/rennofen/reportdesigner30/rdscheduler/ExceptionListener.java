/*
 * Callback through which code hands a caught Throwable to a listener.
 */
package com.rennofen.reportdesigner30.rdscheduler;

interface ExceptionListener {
    public void exceptionOccurred(Throwable t);
}

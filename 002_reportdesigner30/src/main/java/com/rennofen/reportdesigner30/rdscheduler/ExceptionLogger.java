/*
 * Listener that reports each exception to standard error with its stack trace.
 */
package com.rennofen.reportdesigner30.rdscheduler;

class ExceptionLogger implements ExceptionListener {

    public void exceptionOccurred(Throwable t) {
        System.err.println("RDSchedular Exception Error!");
        t.printStackTrace();
    }
}

/*
 * Handles a control request from a JSP page by reading its "cmd" parameter and starting or
 * stopping the scheduler daemon through RDUtil; if stopping fails, the error message is written to
 * the page.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class CtlServer {

    public CtlServer(HttpServletRequest request, JspWriter out) {

        String cmd;

        if (request != null) {
            cmd = request.getParameter("cmd");

            // A missing cmd does nothing, and so does any value other than "start" or "stop".
            if (cmd == null) {
                return;
            }
            if (cmd.equals("start")) {
                RDUtil.startScDemon();
            } else {
                if (cmd.equals("stop")) {
                    try {
                        RDUtil.stopScDemon();
                    } catch (Exception e) {
                        try {
                            out.println(e.getMessage());
                        } catch (IOException ex) {
                        }
                    } 
                }
            }
        }
    }

}

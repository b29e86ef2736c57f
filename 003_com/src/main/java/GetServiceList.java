/*
 * Handles a GET by reading GROUP (or SEARCH when GROUP is absent), DIRECTORY and SCHSTR, then uses
 * one ServiceSetWriter shared across requests to load the matching service set and write it to the
 * response body.
 */
import com.torrivel.io.builder.ServiceSetWriter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetServiceList extends HttpServlet
{

    private ServiceSetWriter serviceSetWriter;

    public void doGet(HttpServletRequest req,HttpServletResponse res) throws IOException,ServletException
    {
        String group = req.getParameter("GROUP");
        if (group == null) group = req.getParameter("SEARCH");
        String directory = req.getParameter("DIRECTORY");
        String schStr = req.getParameter("SCHSTR");
        
        if (serviceSetWriter == null)
            serviceSetWriter = new ServiceSetWriter();
        // The lock keeps each load and its write together, so another request cannot reload the
        // shared writer between them.
        synchronized ( serviceSetWriter )
        {
            serviceSetWriter.loadService(group,directory,schStr);
            serviceSetWriter.writeTo(res.getOutputStream());
        }

    }

}

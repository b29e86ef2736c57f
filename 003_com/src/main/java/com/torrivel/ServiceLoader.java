/*
 * Hands out service handlers for an HTTP request and takes them back for reuse. newService runs a
 * license check until one succeeds. It then takes a handler from a static pool shared by every
 * loader, or builds one, and binds it to the request body, the output and the request method. It
 * names the handler after the last URI segment, attaches a freshly started context and copies the
 * request parameters. restoreService puts a handler back so a later newService can reuse it.
 */
package com.torrivel;

import com.torrivel.common.InvalidSerialException;
import com.torrivel.common.LicenseChecker;
import com.torrivel.common.OutofDateException;
import com.torrivel.common.SerialCheckFailedException;
import com.torrivel.engine.ContextLifeCycle;
import com.torrivel.engine.TorrivelServiceHandler;
import com.torrivel.engine.LifeCycleException;
import com.torrivel.engine.StandardContext;
import com.torrivel.log.Logger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceLoader
{
   private HttpServletRequest request;
   private Object output;
   /**
    * Idle handlers shared by all loaders; every access happens while holding this list's own lock.
    */
   private static final ArrayList handlerPool = new ArrayList();
   /**
    * Once a check succeeds this stays true for the class and later calls skip LicenseChecker; a
    * failed check leaves it false.
    */
   private static boolean licenseChecked = false;
   

   public TorrivelService newService() throws IOException,LifeCycleException
   {
      return newService("torrivel");
   }
   
   public TorrivelService newService(String contextName)
	   throws IOException,LifeCycleException
   {
	   
   	   if( !licenseChecked ) 
   	   {
   	        // Each license failure becomes a LifeCycleException with its own message, so no
   	        // handler is handed out.
   	        try
			{
					LicenseChecker.check();
					licenseChecked = true;
					
			} catch (SerialCheckFailedException e)
			{
					throw new LifeCycleException("Failed to check license!",e);
				
			} catch(InvalidSerialException e2)
			{
					throw new LifeCycleException("Serial number is invalid. Check serial number!",e2);
						
			} catch(OutofDateException e3)
			{
					throw new LifeCycleException("Due date is expired",e3);
				
			} 
   	       
   	    
   	        
   	   }

      TorrivelServiceHandler gsh = null;

      synchronized(handlerPool)
      {
        // An empty pool means a new handler; otherwise the one at index 0 is reused, while
        // restoreService appends at the end.
        if (handlerPool.isEmpty())
        {
    
            gsh = new TorrivelServiceHandler();
        }
        else
        {
            gsh = (TorrivelServiceHandler)handlerPool.remove(0);
        }
        gsh.initialize(request.getInputStream(),output,request.getMethod());

      
        String serviceName = request.getRequestURI();
        // Keeps only the text after the last slash, e.g. "/app/svc/OrderList" gives "OrderList".
        serviceName = serviceName.substring(serviceName.lastIndexOf('/') + 1);
        gsh.setServiceName(serviceName);

        // A new lifecycle is started on every call, even for a reused handler.
        ContextLifeCycle c = StandardContext.newLifeCycle(contextName);
        c.start();
        gsh.contextLoaded( (TorrivelContext) c);
       
      }

      Enumeration enums = request.getParameterNames();
      int cnt = 0;
      HashMap parameter = null;
      // The map is created only when a first name is seen, so setParams is skipped for a request
      // without parameters.
      while(enums.hasMoreElements())
      {
          if( cnt == 0 ) 
          {
              parameter = new HashMap();
          }
          
          String key = (String) enums.nextElement();
          String [] value = request.getParameterValues(key);
          parameter.put(key,value);
          cnt++;
       }

      if( parameter != null)
        gsh.setParams(parameter);

      
      // The logger comes from the context attached above, so this must run after contextLoaded.
      Logger l = gsh.getContext().getLogger();
      if (l.dbg.loggable()){
         l.dbg.println(this, "TorrivelService is created and ready for service...");
      }

      return gsh;
   }
   

   public static void main(String argv[])
   {
        ServiceLoader s  = new ServiceLoader(null,(Writer)null);
   	    try
   	    {
	   	    TorrivelService s_ = s.newService("default");
            TorrivelContext c =  s_.getContext();
	   	    System.out.println(c.getRequestProtocol()); 
	   	    
   	    }catch(Exception e)
   	    {
   	        System.out.println("this is test.......");
   	        e.printStackTrace();
   	    }
   	    
   }
   
   
   public ServiceLoader(HttpServletRequest request,HttpServletResponse response)
   {
      this.request = request;
      try
      {
         // An IOException while fetching the stream becomes an unchecked RuntimeException carrying
         // its message.
         output = (Object)response.getOutputStream();
      }catch (IOException ioe)
      {
         throw new RuntimeException("Can not fetch OutputStream from HttpServletResponse!\r\n\t" + ioe.toString());
      }

   }

   /**
    * ServiceLoader
    *
    * @param request HttpServletRequest
    * @param out Writer
    */
   public ServiceLoader(HttpServletRequest request,Writer out)
   {
      this.request = request;
      // Output holds either this Writer or an OutputStream and is passed unchanged to the
      // handler's initialize.
      this.output = (Object)out;
   }

   /**
    * restoreService
    *
    * @param svc TorrivelService
    */
   public void restoreService(TorrivelService svc)
   {
      synchronized(handlerPool)
      {
          // The limit comes from the handler's own context; the handler is dropped only when the
          // pool already holds more than that, e.g. with a limit of 2 a pool of 2 still accepts
          // one more.
          int poolSize = svc.getContext().getPoolSize();
          
          if( handlerPool.size() > poolSize )
          {
              svc = null;
              return ;
          }
    	  
          
          handlerPool.add(svc);
      }
   }
    
}

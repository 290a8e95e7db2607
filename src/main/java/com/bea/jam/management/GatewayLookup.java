/*
 * Locates a gateway's remote objects through JNDI in two hops. First, the local admin MBeanHome
 * gives the listen address and port of the server named by the gateway. Then a second
 * InitialContext, pointed at that server's t3 URL, looks up the target. lookupGateway looks up a
 * gateway-specific name and lookupBootstrap a fixed bootstrap name; both trace the error and
 * return null on any failure.
 */
package com.bea.jam.management;

import com.bea.jam.cluster.DeployedGateway;
import com.bea.jam.cluster.GatewayBootstrap;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import weblogic.management.MBeanHome;
import weblogic.management.runtime.ServerRuntimeMBean;

public class GatewayLookup
{
   public static DeployedGateway lookupGateway(JAMGatewayMBean g)
   {
      Context ctx = null;
      DeployedGateway gw = null;
      
      try {
         ctx = new InitialContext();
         MBeanHome home = (MBeanHome)ctx.lookup("weblogic.management.adminhome");
         // Cleared after closing so that the finally block does not close this context again.
         ctx.close(); ctx = null;
      
         // Fetches the runtime MBean of the server configured for this gateway, which supplies its
         // listen address and port.
         ServerRuntimeMBean srt = (ServerRuntimeMBean)home.getMBean(g.getServer(), ServerRuntimeMBean.class);
         
         // Build the t3 URL of the server hosting the gateway
         String url = "t3://"+getHostName(srt.getListenAddress())+":"+srt.getListenPort();
         
         Trace.trace(g.getName(), "Gateway lookup URL: "+url);
         
         Properties p = new Properties();
         
         p.put(javax.naming.Context.PROVIDER_URL, url);
         
         ctx = new InitialContext(p);
         // The name ends with the gateway's own name; for example, a gateway "G" is looked up as
         // "com.bea.jam.gateway.G".
         gw = (DeployedGateway)ctx.lookup("com.bea.jam.gateway."+g.getName());

      } catch (Exception e) {
      	// Any exception, including a null listen address or a failed cast, ends here, so callers
      	// must treat a null return as failure.
      	Trace.trace(g.getName(), "Gateway lookup failed: "+
      				   e.getClass().getName()+": "+e.getMessage());
      } finally {
         try {
            if (null != ctx) ctx.close();
         }
         catch (Exception e2) {}
      }

      return(gw);
   }

   public static GatewayBootstrap lookupBootstrap(JAMGatewayMBean g)
   {
      Context ctx = null;
      GatewayBootstrap gw = null;
      
      try {
         ctx = new InitialContext();
         MBeanHome home = (MBeanHome)ctx.lookup("weblogic.management.adminhome");
         ctx.close(); ctx = null;
      
         ServerRuntimeMBean srt = (ServerRuntimeMBean)home.getMBean(g.getServer(), ServerRuntimeMBean.class);
         
         // Build the t3 URL of the server hosting the gateway
         String url = "t3://"+getHostName(srt.getListenAddress())+":"+srt.getListenPort();

         Trace.trace(g.getName(), "Bootstrap lookup URL: "+url);
         
         Properties p = new Properties();
            
         p.put(javax.naming.Context.PROVIDER_URL, url);
         
         ctx = new InitialContext(p);
         // The same fixed name is used for every gateway; only the server URL differs.
         gw = (GatewayBootstrap)ctx.lookup("com.bea.jam.bootstrap");

      } catch (Exception e) {
      	Trace.trace(g.getName(), "Bootstrap lookup failed: "+
      				   e.getClass().getName()+": "+e.getMessage());
      } finally {
         try {
            if (null != ctx) ctx.close();
         }
         catch (Exception e2) {}
      }

      return(gw);
   }

   private static String getHostName(String listenAddress)
   {
   	// Keeps the text after the last slash, so "h/n" becomes "n"; an address without a slash is
   	// returned unchanged.
   	int i = listenAddress.lastIndexOf('/');
      
      if (i >= 0)
      	listenAddress = listenAddress.substring(i+1);

		return(listenAddress);
}
}

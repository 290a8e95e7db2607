package com.bea.jam.cluster;

/**
 *	Server start-up class of JAM: deploys the gateways mapped to this
 * server and starts the bootstrap's restart poller.  Named in the
 * server's start-up classes (weblogic.StartupClasses).
 */
public final class GatewayStartup
{

    public static void main( String[] args ) throws Exception
    {
        // The bootstrap runs on its own thread, so main returns at once. Without weblogic.Name the
        // server name is "myserver".
        new Thread( new GatewayBootstrapImpl( System.getProperty( "weblogic.Name", "myserver" ) ) ).start();
    }
}

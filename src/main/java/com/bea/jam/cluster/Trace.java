package com.bea.jam.cluster;

import com.bea.base.trace.TracerFactory;
import com.bea.sna.jcrmgw.ServerProxy;

/**
 *	Trace utility that tells people what is going on on their SNA servers.
 * We map from a gateway name to the tracer and the send a message.  We
 * could also configure the Tracer so that we always get debug messages.
 */
public final class Trace
{

    /**
     * Output depends only on enableTrace; nothing else filters debug messages here.
     */
    public static void trace( String gateway, String msg ) {

        // 16 is the tracer's debug level
        if ( enableTrace )
            TracerFactory.getTracer( gateway ).trace( 16, msg );
    }

    /**
     * Errors are always logged, whatever enableTrace is set to, through a new ServerProxy on each
     * call.
     */
    public static void logError( String gateway, String msg ) {
        (new ServerProxy( gateway )).logError( msg );
    }

    /**
     * A compile-time constant, so the check in trace() is fixed when the code is built.
     */
    public final static boolean enableTrace = true;
}

package com.bea.sna.jcrmgw;

/**
 * The <code>cbRequest</code> class wraps a task callback object so that the
 * callback can be called in the proper thread.  The handling thread uses
 * the <code>request()</code> method to push the callback into the right
 * thread.
 */
class cbRequest extends svcRequest {

    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/cbRequest.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

    /**
     * task must be a jcrmTask, or the casts throw ClassCastException. The serial and request queue
     * are both taken from the task.
     */
    cbRequest(Object task) {
        super(((jcrmTask)task).getSerial(), ((jcrmTask)task).getReqQ());
        owner = (jcrmTask)task;
    }

    /************** INSTANCE DATA **************/

    jcrmTask owner = null;

    /**
     * Execute the task callback method with the specified argument.
     * This method is supposed to be called in the handler thread.
     *
     * @param cbArg callback specific data
     * @return <CODE>true</CODE> if call was successful
     */
    boolean request(Object cbArg) throws snaException {
        // Exceptions from the owner's Request() propagate to the caller unchanged.
        return owner.Request(cbArg);
    }
}

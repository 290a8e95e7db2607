package com.bea.sna.crmapi;

/**
 * This java object data structure is used for communicate with
 * CRMAPI. It defines log data passed in from CRMAPI.
 *
 */
class jcrmapiLogData 
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/jcrmapiLogData.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    /**
     * num_strings is stored apart from data. Nothing in this class keeps it equal to data.length.
     */
    int num_strings;
    int format_num;
    String[] data;

}

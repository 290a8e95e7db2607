package com.bea.sna.crmapi;

/**
 * Implements the following C typedef:<br>
 * <pre>
 *      struct sna_sec_info
 *      {
 *              char userid[9];            input
 *              char passwd[9];             "
 *      };
 * </pre>
 */
class SNA_SEC_INFO
{
    // This is captured by "ident" or "what" commands using the 2 chars "@(#)"
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_SEC_INFO.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /**
     * Both arrays start as null. Nothing here sets them or holds them to the 9 characters of the C
     * struct.
     */
    char[] userid;
    char[] passwd;

}

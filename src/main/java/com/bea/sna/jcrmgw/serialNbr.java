package com.bea.sna.jcrmgw;

/** serialNbr generates new serial numbers
 */
class serialNbr {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/serialNbr.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    final private static int MAX_SEQ=0xFFFFFF; // hex for 16777215 decimal
    private int gatewayId=0;
    /**
     * Seed keeps only the low 24 bits of the clock, so it lies in 0..16777215.
     */
    private int seq=((int)System.currentTimeMillis()) & MAX_SEQ;
    // Mask off high-order byte in the seed value.

    serialNbr(int id) {
        // For example id 3 gives 0x03000000, and id 0x1FF also gives 0xFF000000 since only the low
        // 8 bits are kept.
        gatewayId=(id & 0xFF) << 24;
        // Mask off all but the low-order 8 bits and shift
        // to the high order byte since generated
        // sequence numbers mask off the high order byte.
    }

    /**
     * The stored seq includes the gateway byte; the mask strips it before the next increment. For
     * example seq 0x03FFFFFF with gatewayId 0x03000000 wraps to 0x03000000.
     */
    synchronized int nextSeq() {
        // Mask off high order byte and or in the gatewayId.
        return seq=(++seq & MAX_SEQ) | gatewayId;
    } // nextSeq

    /**
     * Returns the last value from nextSeq, or the bare seed before the first call.
     */
    synchronized int getSeq() {
        return seq;
    } // getSeq

    /** return a 64-bit serial number:
     *  low 31 bits of the current time in milliseconds
     *  in the upper word, plus the next 32-bit serial number.
     */

    public long bit64SerialNbr(){
        return(
            (((long)((int)System.currentTimeMillis() & 0x7FFFFFFF)) << 32) +
            (long) (nextSeq())
        );
    } //

    /** return a 32-bit serial number:
     *  8 bit gateway id
     *  24 bit sequence number
     */
    public int bit32SerialNbr(){
        return(nextSeq());
    }
}

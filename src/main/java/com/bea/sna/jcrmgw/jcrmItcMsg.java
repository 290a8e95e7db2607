package com.bea.sna.jcrmgw;

/**
 * <P>Message passed on the internal interface between a session and
 * the gateway, carrying a message type, a serial number, a client proxy,
 * a parameter object and a data buffer.</P>
 */


public class jcrmItcMsg {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmItcMsg.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    private static final double version= 0.1;
    /**
     * The serial is fixed at construction. The message type and parameter can still change through
     * the setters.
     */
    private final int serial;
    private short msgtype= 0;
    private Object output= null;
    private Object parm= null;
    private byte[] data= null;
 
    /**
     * The byte array and objects are kept by reference, so later changes the caller makes to them
     * show through this message.
     */
    jcrmItcMsg (int serialno, short type, Object feedback, Object parm, byte[] area) {
      this.serial= serialno; //unique msg id on internal interface
      this.msgtype= type;
      this.output= feedback;
      this.parm= parm;
      this.data= area;
    }

    /**
     * Validity and transactional class are judged by itcMsg from the numeric type alone, so a type
     * setter below changes both answers.
     */
    boolean isValid () {
	return itcMsg.isValid(msgtype); 
    }

    boolean isTransactional () {
	return itcMsg.isTransactional(msgtype); 
    }

    /**
    * Supplies a reference to the process that
    * will render a response to a Request.
    * @return proxyRequest reference.
    */
    Object getClientProxy() { return output; }

    public Object getParm() { return parm; }

    void setParm(Object value) { parm= value; }

   /** 
    * Supplies serial number of this request message
    * @return msgid.
    */
    int getSerial() { return this.serial; }

   /** 
    * Supplies the global data buffer
    * @return data.
    */
    byte[] getData() { return this.data; }


   /** 
    * Supplies the Message Type name of this request message
    * @return message NAME.
    */
    String getMsgName() { return itcMsg.getName(this.msgtype); }

   /** 
    * <P>
    * Formats the numeric and English name for the message type.
    * </P>
    * @return message basic formatting.
    */
    String forDisplay() {
      // For example, type 4 renders as "jcrmItcMsg: 4 (" plus the itcMsg name for 4, then ")" and
      // a newline.
      StringBuffer buffer= new StringBuffer();
      buffer.append("jcrmItcMsg: " );
      buffer.append( msgtype );
      buffer.append( " (" );
      buffer.append( itcMsg.getName(msgtype) );
      buffer.append( ")" );
      buffer.append( "\n" );
      return buffer.toString();
    } 

   // message type modifiers
   void setOBDpl () { msgtype= 1; }
   /**
    * These modifiers write raw codes 1 to 6. Types tested by the prepare, commit, rollback and
    * recover inspectors can only come from the constructor.
    */
   void setIBDpl () { msgtype= 2; }
   void setCrmapiRsp () { msgtype= 3; }
   void setCrmapiReq () { msgtype= 4; }
   void setDataBuffer () { msgtype= 5; }
   void setCloseConnect () { msgtype= 6; }

   // message type inspectors
   boolean isUnknown () { return itcMsg.isUnknown(msgtype); }
   boolean isOBDpl () { return itcMsg.isOBDpl(msgtype); }
   boolean isIBDpl () { return itcMsg.isIBDpl(msgtype); }
   boolean isCrmapiRsp () { return itcMsg.isCrmapiRsp(msgtype); }
   boolean isCrmapiReq () { return itcMsg.isCrmapiReq(msgtype); }
   boolean isDataBuffer () { return itcMsg.isDataBuffer(msgtype); }
   boolean isCloseConnect () { return itcMsg.isCloseConnect(msgtype); }
   boolean isCrmapiPrepare () { return itcMsg.isCrmapiPrepare(msgtype); }
   boolean isCrmapiPrepared () { return itcMsg.isCrmapiPrepared(msgtype); }
   boolean isCrmapiCommit () { return itcMsg.isCrmapiCommit(msgtype); }
   boolean isCrmapiCommitted () { return itcMsg.isCrmapiCommitted(msgtype); }
   boolean isCrmapiRollback () { return itcMsg.isCrmapiRollback(msgtype); }
   boolean isCrmapiRolledback () { return itcMsg.isCrmapiRolledback(msgtype); }
   boolean isCrmapiRecover () { return itcMsg.isCrmapiRecover(msgtype); }
   boolean isCrmapiRecoverAbort () { return itcMsg.isCrmapiRecoverAbort(msgtype); }
   boolean isCrmapiRecoverHeuristic () { return itcMsg.isCrmapiRecoverHeuristic(msgtype); }
   boolean isCrmapiHeuristic () { return itcMsg.isCrmapiHeuristic(msgtype); }

}

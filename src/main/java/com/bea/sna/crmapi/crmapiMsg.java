package com.bea.sna.crmapi;

import com.bea.base.trace.TraceRecord;
import com.bea.base.trace.Traceable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The class used to interact with the jSNA server.  It can be sent from
 * or received by the jSNA server.  The messages sent need not be acknowledged
 * or answered by the recipient.
 */
public class crmapiMsg implements Traceable {

    static final private String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiMsg.java,v 1.2 2014/04/22 09:37:57 builder Exp $";
    static final private String COPYRIGHT = 
        "\nCopyright \u00a81999-2000, Example Corp., all rights reserved.\n";


    /** Class to hold the segment of the message in a linked list */
    private class msgSegmentEntry {
        /**
         * An entry with a null seg marks the end of the list. Every walk stops at the entry whose
         * next is null, so that trailing empty entry is never visited.
         */
        crmapiMsgSegment    seg = null;
        msgSegmentEntry     next = null;
    }

    /**
     * The current size of this message.  This is the sum of the sizes
     * of the segments added to this message.
     */
    private int                         sizeof = 0;
    /*
     * Rep of the message.  The first entry is the starting point for
     * this entire message chain.  Each segment points to the next.
     * It is not a doubly linked list.  The last entry in the list is
     * an empty entry with a null next field.
     */
    private msgSegmentEntry             msgSegmentList = null;
    /** Last item in the linked list */
    private msgSegmentEntry             lastItem = null;
    /**
     * These typed references point at segments that are also held in the list. A parsed message
     * keeps only the last segment of each kind here; earlier ones of the same kind stay reachable
     * only through the list.
     */
    private SNA_STD_HDR                 snaHdr = null;
    private crmapiMsgSegment            snaSignon = null;
    private crmapiMsgSegment            snaStackConfig = null;
    private crmapiMsgSegment            snaLinkConfig = null;
    private crmapiMsgSegment            snaLogData = null;
    private crmapiMsgSegment            snaSecId = null;
    private crmapiMsgSegment            snaTranId = null;
    private crmapiMsgSegment            snaSvcId = null;
    private crmapiMsgSegment            snaData = null;
    private crmapiMsgSegment            snaLinkStatus = null;
    private crmapiMsgSegment            snaEvent = null;


    /**
     * Marks this message as a response and puts 4 in the parm field, the field the other response
     * builders use for the return code.
     */
    public void setRespFail() 
    {
        setFlags(crmapiFlags.setRESPONSE(getFlags()));
        setParm(4);
    }


    /**
     * Create a new, empty jSNA message.  This message is initialized with
     * a empty standard message header segment.  This message segment will
     * have to be filled in from values elsewhere to form a valid message.
     */
    public crmapiMsg() {
        // The head entry must exist before addSeg runs, because addSeg fills it in place on the
        // first call.
        msgSegmentList = new msgSegmentEntry();
        snaRmAllocHeader();
    }


    /**
     * Create a new jSNA message from a raw byte message.  The raw bytes
     * are split into the segments of the message.
     *
     * @param msg The raw bytes comprising the message.
     */
    public crmapiMsg(byte[] msg) throws InvalidCrmapiMessageFormatException {
        // The header is created by snaRmExtractBuffer from the buffer, not allocated empty as in
        // the other constructor.
        msgSegmentList = new msgSegmentEntry();
        snaRmExtractBuffer(msg);
    }


    /**
     * A fuller, more developer-friendly string representation of this jSNA
     * message.
     *
     * jSNA message is a collection of segments and is made up of all the
     * segments.
     *
     * @return The full string representation for this jSNA message.
     */
    public StringBuffer toStringBuffer() {
        StringBuffer            retval = new StringBuffer();
        msgSegmentEntry         curSeg;

        curSeg = msgSegmentList;
        // Stops at the trailing empty entry, so segments appear in the order they were added,
        // header first.
        while ( curSeg.next != null ) {
            retval.append(curSeg.seg.toStringBuffer());
            curSeg = curSeg.next;
        }

        return retval;
    }


    /**
     * String representation of this message for display use.  This
     * representation should be more readable to help in debugging and
     * support tool output.
     *
     * @return String representation of this message for display.
     */
    public String forDisplay() {
        StringBuffer            retval = new StringBuffer();
        msgSegmentEntry         curSeg;

        curSeg = msgSegmentList;
        while ( curSeg.next != null ) {
            retval.append(curSeg.seg.forDisplay());
            curSeg = curSeg.next;
        }
        return retval.toString();
    }


    /**
     * Retreive the message stored in the log data seg.
     *
     * @return The log_data message string.
     *
     */
    public String getLogMessage() {
          // Returns null when the message holds no log segment; otherwise returns a string built
          // from getMsg().
          if ( snaLogData != null ) {
              StringBuffer bugle = new StringBuffer();
              bugle.append(((SNA_LOG_DATA)snaLogData).getMsg());
              return bugle.toString();
          } else {
              return null;
          }
    }

    /**
     * Test for log data present.
     *
     * @return true if log data is here.
     *
     */
    public boolean isLogDataPresent() {
          return (snaLogData != null);
    }


    /**
     * Retrieve the actual bytes that make up this message.  The bytes are
     * ready to be sent to the jSNA server.
     *
     * @return A byte array representation of this jSNA message.
     */
    public byte[] toByteArray() {
        // sizeOf() is only the starting capacity; the stream grows if the segments write more.
        ByteArrayOutputStream   bout = new ByteArrayOutputStream(sizeOf());
        DataOutputStream        dout = new DataOutputStream(bout);
        msgSegmentEntry         curSeg;

        curSeg = msgSegmentList;

        // Segments are written in list order, header first. The header's length field is not
        // recomputed here, so the add methods must already have kept it correct.
        while ( curSeg.next != null) {
            curSeg.seg.writeToStream(dout);
            curSeg = curSeg.next;
        }
        return bout.toByteArray();
    }


    /**
     * Formal String representation of this message.  This string is an
     * exact short cut to toStringBuffer();
     *
     * @return The string representation of this jSNA Message.
     */
    @Override
    public String toString() {
        return toStringBuffer().toString();
    }

    /**
     * This returns a hex dump of the message
     *
     * @return the hex dump of a jSNA message
     */
    public String toHexString(){
        StringBuffer            repr = new StringBuffer();
        byte[]                  bm = toByteArray();

        for ( int i = 0; i < bm.length; i++ ) {
            // A line break comes before every 16th byte, so the output starts with a line break
            // and each line holds 16 bytes.
            if ( 0 == i % 16 ) {
                repr.append(crmapiConstants.LF);
            }
            // Bytes below 0x10 are padded to two digits; for example 0x0a is written as "0a" and
            // 0xc3 as "c3".
            repr.append((bm[i] & 0xff) <= 0x0f ? "0" + Integer.toHexString(bm[i] & 0xff) : Integer.toHexString(bm[i] & 0xff));
        }
        repr.append(crmapiConstants.LF);

        return repr.toString();
    }


    /**
     * The method used to store this message into the traceRecord specified.
     * This causes the segments of this message to be traced individually.
     *
     * @param tr The traceRecord into which to record this jSNA messsage.
     */
    @Override
    public void traceInto(TraceRecord tr) {
        // Traces the display form of every segment, one after another.
        tr.print(forDisplay());
    }


    /**
     * Get the 'size' of this message.  This is the sum of the sizes of the
     * segments added to this message.
     *
     * @return The size of this message.
     */
    public int sizeOf() {
        // This is the sum of seg.sizeOf() at the moment each segment was added, for built and
        // parsed messages alike. It is kept apart from the header's length field.
        return sizeof;
    }


    /**
     * Set the 'size' of this message.
     *
     * @param len The length to set this message to.
     */
    private void sizeOf(int len) {
        sizeof = len;
    }

    /**
     * This adds a segment to the tail end of the list kept to define
     * this jsna message.
     *
     * @param seg The segment to add to the list.
     */
    private void addSeg(crmapiMsgSegment seg) {
        // A null seg in the head means nothing has been added yet. The head is filled and a new
        // empty entry becomes the tail.
        if ( msgSegmentList.seg == null ) {
            /* first one */
            msgSegmentList.seg = seg;
            lastItem = msgSegmentList.next = 
                    new msgSegmentEntry();
        } else {
            // Fills the current empty tail and appends a fresh empty entry, so exactly one empty
            // entry always ends the list.
            lastItem.seg = seg;
            lastItem = lastItem.next = new msgSegmentEntry();
        }

        /*
         * Update the 'size' of this message
         */
        sizeOf(sizeOf() + seg.sizeOf());
    }


    /**
     * Set the verb field in the header to the specified value.  The
     * Verb field tells what type of message this is.
     *
     * @param verb Value to set the message verb field to.
     */
    private void setVerb(short verb) {
        // The header accessors assume snaHdr is set, which both constructors ensure before any
        // segment beyond the header exists.
        snaHdr.setVerb(verb);
    }


    /**
     * Get the verb field for this message header.
     *
     * @return The verb for this message.
     */
    public short getVerb() {
        return (snaHdr.getVerb());
    }


    /**
     * Set the magic number field for this message
     *
     * @param mc The magic number for this message
     */
    private void setMagic(short mc) {
        snaHdr.setMagic(mc);
    }


    /**
     * Retrieve the magic number field for this message.
     *
     * @return The magic number for this message.
     */
    private short getMagic() {
        return (snaHdr.getMagic());
    }


    /**
     * Retrieve the length field from the message.  This value is directly
     * from the snaHdr segment.
     *
     * @return The message length from the snaHdr segment.
     */
    private int getLength() {
        return snaHdr.getLength();
    }

    private void setLength(int len) {
        snaHdr.setLength(len);
    }
    /**
     * Set the flags field ofr the standard header to the values specified.
     * The flags can be used at crmapiFlags values to indicate PID etc.
     *
     * @param flgs Value to set the flags field to.
     */
    public void setFlags(short flgs) {
        snaHdr.setFlags(flgs);
    }


    /**
     * Retrieve the flags field for this message header.
     *
     * @return The flags field for this message header.
     */
    public short getFlags() {
        return (snaHdr.getFlags());
    }


    /**
     * Retreive the parm field from this message header.
     *
     * @return The parm field from this message header.
     */
    public int getParm() {
        return snaHdr.getParm();
    }


    /**
     * Set the parm field to value specified.
     *
     * @param parm The value to set the parm field to.
     */
    public void setParm(int parm) {
        snaHdr.setParm(parm);
    }


    /**
     * Retrieve the request id from the standard header.
     *
     * @return The the request id in this message.
     */
    public int getReqid() {
        return (snaHdr.getReqid());
    }


    /**
     * Set the request id for this message.
     *
     * @param newval The new request id for this message.
     */
    public void setReqid(int newval) {
        snaHdr.setReqid(newval);
    }


    /**
     * Retrieve the length of the user data from the message. This value is
     * from the size entry of the snaData segment.
     *
     * @return This length of user data or 0 if user data is not in message.
     */
    public int getUserDataLength() {
        // 0 when there is no data segment, so it cannot be told apart from an empty data segment.
        return (snaData == null) 
                ? 0 : ((SNA_DATA)snaData).getDataLength();
    }


    /**
     * Retrieve user data out of the message. This value is from the 
     * snaData segment.
     *
     * @return The user data from this message, from the snaData segment.
     *         Returns null if snaData null
     */
    public byte[] getUserData() {
        return (snaData == null) 
                ? null : ((SNA_DATA)snaData).getData();
    }
    
    /**
     * Replace the user data in this message.
     *
     * @param outdata byte array which has the dat to replace the
     * original data in this message 
     */
    public void replaceUserData(byte[] outdata) {
	// With no data segment nothing changes, including the header length.
	if ( snaData != null ) {
        	SNA_DATA data = (SNA_DATA)snaData;
        	data.setData(outdata);
        	// The segment length is refreshed first so the sum below sees the new data size.
        	data.setSegLength(data.sizeOf());
		if ( snaHdr != null ) {
			// recompute the message length from all segments
			snaHdr.setLength(0);
			msgSegmentEntry curSeg = msgSegmentList;
			while ( curSeg.next != null ) {
				snaHdr.setLength(snaHdr.getLength() 
                                          + curSeg.seg.sizeOf());
            			curSeg = curSeg.next;
			}
		}
	}
    }


    /**
     * Get the transaction context value specified in message.  The
     * transaction context value is used to associate other sna messages
     * with the transaction context that originated them.
     *
     * @return The value of the transaction context field in the
     *         snaTranId segment of this message, if it exists.
     */
    public int getTXContext() {
        // 0 is returned both when no transaction segment exists and when its context really is 0.
        return (snaTranId != null 
                    ? ((SNA_TRAN_INFO)snaTranId).getTctxt() : 0);
    }

    public void setReqTXContext(int tctxt) {
        // This setter and the service setters below do nothing when the message has no service
        // segment.
        if ( snaSvcId != null ) {
            ((SVCID_INFO_T)snaSvcId).setTctxt(tctxt);
        }
    }

    public void setReqCorr(int svcReqCorr) {
        if ( snaSvcId != null ) {
            ((SVCID_INFO_T)snaSvcId).setSvcReqCorr(svcReqCorr);
        }
    }

    public int getReqCorr() {
        // 0 when there is no service segment.
        if ( snaSvcId != null ) {
            return ((SVCID_INFO_T)snaSvcId).getSvcReqCorr();
        } else {
            return 0;
        }
    }

    public void setApi(byte api) {
        if ( snaSvcId != null ) {
            ((SVCID_INFO_T)snaSvcId).setApi(api);
        }
    }

    /*
     * Get the format number value specified in message.
     *
     * @return The value of the format number from the snaLogData
     * segment of this message, if it exists.
     */
    public int getLogMsgFormatNbr() {
        // 0 when there is no log segment.
        return (snaLogData != null 
                    ? ((SNA_LOG_DATA)snaLogData).getFormatNum() : 0);
    }

    //
    // The following are the stub methods to allow a developer/administrator to
    // build the appropriate fml buffers to send to the SNA CRM servers. 
    // These are intended to be used instead of constructing the FML by hand.
    //
    
    /** 
     * Initialize this message with an empty standard message header
     * segment.  This message segment will have to be filled in from
     * values elsewhere to form a valid message.
    */

    void snaRmAllocHeader() {

        // The header length starts at the header's own size. Each add method then adds the size of
        // the segment it appends, so the field always covers the whole message.
        snaHdr = new SNA_STD_HDR();
        snaHdr.setLength(snaHdr.sizeOf());
	snaHdr.setSegLength(snaHdr.sizeOf());
	// Incoming messages with a version below this value are rejected in snaRmExtractBuffer.
	snaHdr.setVersion((short)0x0500);
	// 0xffffffff is -1 as an int. The send methods overwrite it through setReqid.
	snaHdr.setReqid(0xffffffff);
	// snacrm_identified accepts a message only when its magic equals this value.
	snaHdr.setMagic((short)-16724);
        addSeg(snaHdr);
    }



    /**
     * Add the sign on segment to the message.
     */
    int snaRmAddSignon(int start_time, String group_id, short flag1,
                       short applType, String domainName, String applName) {
        // Each add method sets the verb, so the last one called decides it unless the caller sets
        // it again afterwards.
        int return_code = 0;
        SNA_SIGNON_T sigon = new SNA_SIGNON_T();
        sigon.setStartTime(start_time);
        sigon.setGroupName(group_id);
        sigon.setSysType((short)22);
        setVerb(crmapiVerb.SNACRM_SIGNON);
        // The header length is grown before the segment is appended. The segment length is set to
        // the full size so a reader can skip whatever part of it goes unread.
        setLength(getLength() + sigon.sizeOf());
        sigon.setSegLength(sigon.sizeOf());
        // Sets the PID and request bits on the current flags and sets parm to 0.
        setFlags(crmapiFlags.setPID(getFlags()));
        setFlags(crmapiFlags.setREQUEST(getFlags()));
        setParm(0);
        sigon.setFlag1(flag1);
        sigon.setApplType(applType);
        sigon.setDomainName(domainName);
        sigon.setApplName(applName);
        // Keeps only the low 16 bits of the clock, so the value lies in 0..65535. For example, low
        // clock bits of 0x12345 become 0x2345.
        sigon.setProcessId((int)(((int)System.currentTimeMillis())
                               & 0xffff));
        addSeg(sigon);
        return return_code;        
    }

    int snaRmAddStackCfg(String stackRef, String lclLu, String stackType, String localTpn, String stackParms){
        int rc = 0;

           SNA_STACK_CONFIG_T stack = new SNA_STACK_CONFIG_T();
           stack.setStackRef(stackRef);
           stack.setLclLu(lclLu);
           stack.setStackType(stackType);
           stack.setLocalTpn(localTpn);
           stack.setStackParms(stackParms);
           setVerb(crmapiVerb.SNACRM_STACK_CONFIG);
           setLength(getLength() + stack.sizeOf());
           stack.setSegLength(stack.sizeOf());
           // Replaces all header flags with the config flag and drops any flags set before. The
           // data, transaction, link status and event adders instead OR their flag in.
           setFlags(crmapiFlags.SNACRM_FLAG_CONFIG);
            snaStackConfig = stack;
           addSeg(stack);

        return rc;        
    }
    
     
    int snaRmAddLinkCfg(String remDomName, byte startType, String lclSysid, String remSysid, String stackRef, String linkRef, String remLu,
                        String mode, short maxsess, short minwin, byte maxsync, String secType, short timeout) {
        int rc = 0;

        SNA_LINK_CONFIG_T link = new SNA_LINK_CONFIG_T();
        link.setRdomName(remDomName);
        link.setStartType(startType);
        link.setLclSysid(lclSysid);
        link.setRemSysid(remSysid);
        link.setStackRef(stackRef);
        link.setLinkRef(linkRef);
        link.setRemLu(remLu);
        link.setMode(mode);
        link.setMaxSess(maxsess);
        link.setMinWin(minwin);
        link.setSecType(secType);
        link.setMaxSync(maxsync);
        link.setTimeOut(timeout);
        setVerb(crmapiVerb.SNACRM_LINK_CONFIG);
        setLength(getLength() + link.sizeOf());
        link.setSegLength(link.sizeOf());
        // As with the stack config, earlier flags are replaced, not combined.
        setFlags(crmapiFlags.SNACRM_FLAG_CONFIG);
        addSeg(link);


        return rc;
    }
    
     /**
     * Add the security data segment to the message.
     */
    int snaRmAddSecurity(short verb, String user_id, String password) {
        int rc = 0;
        // validate the call request and verb
        if (verb != crmapiVerb.SNACRM_ACALL && 
            verb != crmapiVerb.SNACRM_CONNECT) 
        {
            // -5 is returned before anything is written, so the message is left unchanged.
            rc = -5;
        } else {
            // setup the security structure
            SNA_SEC_ID security = new SNA_SEC_ID();
            // set the user id - if there is one
            if (user_id != null) {
                // A null user id or password leaves that field at the segment's default.
                security.setUserId(user_id);
            }
            // set the password - if there is one
            if (password != null) {
                security.setPassword(password);
            }
            // set the verb and length; set the flag to request
            setVerb(verb);
            setLength(getLength() + security.sizeOf());
            security.setSegLength(security.sizeOf());
            // The security-id flag is ORed onto whatever setREQUEST returns for the current flags.
            setFlags((short)(crmapiFlags.setREQUEST(getFlags()) 
                    | crmapiFlags.SNACRM_FLAG_SECID));

            // append the segment to the mesage
            addSeg(security);
        }

        // return to caller
        return rc;
    }
    
     /**
     * Add the service data segment to the message.
     */
    int snaRmAddService(short verb, 
                        int  svcReqCorr, 
                        int  tctxt, 
                        int  codePage,
                        byte api,
                        byte func,
                        byte synclvl,
                        byte conv,
                        String linkRef, 
                        String resource, 
                        byte ttype, 
                        String tranCode) {
        int rc = 0;
        // validate the call request and verb
        if (verb != crmapiVerb.SNACRM_ACALL && 
            verb != crmapiVerb.SNACRM_CONNECT &&
            verb != crmapiVerb.SNACRM_QUERY_SVC_TYPE) 
        {
            // -5 is returned before anything is written, so the message is left unchanged.
            rc = -5;
        } else {
            // setup the service structure
            SVCID_INFO_T service = new SVCID_INFO_T();
            service.setSvcReqCorr(svcReqCorr);
            service.setTctxt(tctxt);
            service.setCodePage(codePage);
            service.setApi(api);
            service.setFunc(func);
            service.setSynclvl(synclvl);
            service.setConv(conv);
            service.setLinkRef(linkRef);
            service.setResource(resource);
            service.setTtype(ttype);
            service.setTranCode(tranCode);
            // snaSvcId is recorded so that setReqTXContext, setReqCorr and setApi can later change
            // this segment in place.
            snaSvcId = service;
            // set the verb and length; set the flag to request
            setVerb(verb);
            setLength(getLength() + service.sizeOf());
            service.setSegLength(service.sizeOf());
            setFlags((short)(crmapiFlags.setREQUEST(getFlags()) 
                    | crmapiFlags.SNACRM_FLAG_SVCID));

            // append the segment to the mesage
            addSeg(service);
        }

        // return to caller
        return rc;
    }
    
     /**
     * Add the data segment to the message.
     */
    int snaRmAddData(int svcReqCorr, 
                        int seqNum, 
                        int maxRespLen, 
                        int buffLen,
                        byte data[]) {

        int rc = 0;
        // setup the structure for passing
        SNA_DATA snadata = new SNA_DATA();
        snadata.setSvcReqCorr(svcReqCorr);
        snadata.setSeqNum(seqNum);
        snadata.setMaxRespLen(maxRespLen);
        snadata.setData(data);
        // snaData is recorded so that replaceUserData and the user-data getters work on a message
        // that is being built.
        snaData = snadata;
        // set the length for the message
        setLength(getLength() + snadata.sizeOf());
        // The segment length is taken after setData, as in replaceUserData.
        snadata.setSegLength(snadata.sizeOf());

        // set the data flag so the header will reflect the data segment
        setFlags((short)(getFlags() | crmapiFlags.SNACRM_FLAG_DATA));

        // append the segment to the mesage
        addSeg(snadata);

        // return to the caller
        return rc;
    }

    
   /**
     * Add the log data segment to the message.
     */
    int snaRmAddLogData(int formatNum, 
                        String data[]) {
 
        int rc = 0;

        // setup the structure for passing
        SNA_LOG_DATA snalogdata = new SNA_LOG_DATA(data.length);
	// data must not be null. An empty array gives a segment with zero strings.
	snalogdata.setNumStrings(data.length);
	snalogdata.setFormatNum(formatNum);
        for ( int i = 0; i < data.length; i++ ) {
            snalogdata.setMsg(i, data[i]);
        }

        // set the verb and length for the message
        setVerb(crmapiVerb.SNACRM_LOG_DATA);
        // After this, the header flags are replaced outright by the log flag, not combined with
        // earlier ones.
        setLength(getLength() + snalogdata.sizeOf());
        snalogdata.setSegLength(snalogdata.sizeOf());
        
        // set the data flag so the header will reflect the data segment
        setFlags(crmapiFlags.SNACRM_FLAG_ULOG);

        // append the segment to the mesage
        addSeg(snalogdata);
        
        // return to the caller
        return rc;
    }
    
        /**
     * Add the transaction id segment to the message.
     */
    int snaRmAddTranId(short verb, 
                        int tctxt, 
                        int blobLen,
                        String blob) {
        int rc = 0;
        // setup so we can pass information
        SNA_TRAN_INFO tranid = new SNA_TRAN_INFO();

        tranid.setTctxt(tctxt);
        tranid.setBlobLen(blobLen);
        tranid.setBlob(blob);

        // set the verb and length for the message
        setVerb(verb); 
        // blobLen is added on top of sizeOf() for both the header length and the segment length.
        // For example, a sizeOf() of 20 with a blobLen of 12 gives 32.
        setLength(getLength() + tranid.sizeOf() + blobLen);

        // set the segment length for the segment append 
        tranid.setSegLength(tranid.sizeOf() + blobLen);

        // set the flag to reflect the transaction id segment
        setFlags((short)(getFlags() | crmapiFlags.SNACRM_FLAG_XID));

        // append the segment to the mesage
        addSeg(tranid);

        // return to caller
        return rc;
    }
    int snaRmAddLinkStatus(String linkRef, short newState){
        int rc = 0;
        // setup so we can pass information
        SNA_LINK_STATUS status = new SNA_LINK_STATUS();

        status.setLinkref(linkRef);
        status.setNewState(newState);

        // set the verb and length for the message
        setVerb(crmapiVerb.SNACRM_LINK_STATUS); 
        setLength(getLength() + status.sizeOf());

        // set the segment length for the segment append 
        status.setSegLength(status.sizeOf());

        // set the flag to reflect the link status segment
        setFlags((short)(getFlags() | crmapiFlags.SNACRM_FLAG_LINKSTATUS));

        // append the segment to the mesage
        addSeg(status);

        // return to caller
        return rc;
    }
    int snaRmAddEvent(int svcReqCorr, int event, int errno) {
        int rc = 0;
        // setup so we can pass information
        SNA_EVENT snaEvent = new SNA_EVENT();

        snaEvent.setSvcReqCorr(svcReqCorr);
        snaEvent.setEvent(event);
        snaEvent.setErrno(errno);

        // set the verb and length for the message
        setVerb(crmapiVerb.SNACRM_SIGNAL_EVENT); 
        setLength(getLength() + snaEvent.sizeOf());

        // set the segment length for the segment append 
        snaEvent.setSegLength(snaEvent.sizeOf());

        // set the flag to reflect the event segment
        setFlags((short)(getFlags() | crmapiFlags.SNACRM_FLAG_EVENT));

        // append the segment to the mesage
        addSeg(snaEvent);

        // return to caller
        return rc;
    }

    //
    // This method takes as a parameter a byte buffer that contains a raw
    // message, splits it into its segments and adds them to this message.
    //

    public void snaRmExtractBuffer(byte buffer[]) 
            throws InvalidCrmapiMessageFormatException {

        // Parses a raw message: the standard header first, then segments until the buffer is used
        // up. A bad length, an unknown segment id or a short read ends with
        // InvalidCrmapiMessageFormatException, and segments parsed before that stay in the list.
        short               segid = 0;
        int                 seglen = 0;
        short               segrsvd = 0;
        
        ByteArrayInputStream    bin = new ByteArrayInputStream(buffer);
        DataInputStream         din = new DataInputStream(bin);
        crmapiMsgSegment        curSeg = 
                                    snaHdr = new SNA_STD_HDR(buffer.length);
        int                     avail;
        int                     extra;

        /*
         * Check for valid message length
         */
        if ( buffer.length < curSeg.sizeOf() ) {
            throw new 
                InvalidCrmapiMessageFormatException("Message Length (" + 
                            buffer.length + ") is shorter than standard Message Header");
        }

        // Bytes left before the header is read, compared below with what remains afterwards to
        // learn how much the header consumed.
        avail = bin.available();
            
        // The header is added before its id and version are checked, so a rejected buffer still
        // leaves it in the list.
        curSeg.readFromStream(din);
        addSeg(curSeg);

        /*
         * Validate the standard header
         */
        if ( curSeg.getSegID() != crmapiMsgSegment.CRMAPI_SEGID_HEADER ) {
            throw new 
                InvalidCrmapiMessageFormatException("Invalid Message Header Segment ID: " + 
                                                    curSeg.getSegID());
        }

        // Rejects older protocol versions; snaRmAllocHeader writes 0x0500 on outgoing messages.
        if ( snaHdr.getVersion() < 0x0500 ) {
            throw new 
                InvalidCrmapiMessageFormatException("Incompatible CRM software/protocol Version: 0x" + 
                                                    Integer.toHexString(snaHdr.getVersion()));
        }

	while (true) {
                // skip whatever the previous segment did not read
                extra = curSeg.getSegLength() - (avail - bin.available());
                // extra is the declared segment length minus the bytes read since avail was taken,
                // prefix included. For example, a 40-byte segment with an 8-byte prefix and 24
                // body bytes read leaves 8 to skip. A segment that read more than it declared
                // gives extra <= 0, and nothing is skipped.
                if ( extra > 0 ) {
                    try {
                        // skipBytes stops at the end of the byte array without error, so a length
                        // running past the end shows up below as avail == 0.
                        din.skipBytes(extra);
                    } catch (IOException ioe) {
                        //
                        // This catch block cannot reasonably be expected
                        // to catch an IOException, but we must keep to
                        // contract with the API.
                        //
                    }
                }

            // Taken before the prefix is read, so the next segment's consumed count includes its
            // prefix.
            avail = bin.available();
            // Reaching the exact end of the buffer is the only normal exit from the loop.
            if ( avail == 0 ) {
                break;
            } else if ( avail < crmapiMsgSegment.sizeOfPrefix() ) {
                throw new 
                    InvalidCrmapiMessageFormatException("Unexpected end of Message encountered");
            }

            try {
                // The prefix is a 4-byte length, a 2-byte id and a 2-byte reserved field, read in
                // that order.
                seglen = din.readInt();
                segid  = din.readShort();
                segrsvd  = din.readShort();
            } catch ( java.io.IOException ioe ) {
                throw new 
                    InvalidCrmapiMessageFormatException("Unexpected end of Message encountered");
            }

            // A length shorter than the prefix could never cover the bytes already read for it, so
            // it is rejected.
            if ( seglen < crmapiMsgSegment.sizeOfPrefix() ) {
                throw new 
                    InvalidCrmapiMessageFormatException("Invalid Message Segment Length: " + 
                                                        seglen);
            }

            // Each known id creates the matching segment and records it in its typed field. A
            // repeated id overwrites the field, so the accessors see the last one.
            switch ( segid ) {
                case crmapiMsgSegment.CRMAPI_SEGID_SIGNON:  {
                                    curSeg = snaSignon = 
                                                            new SNA_SIGNON_T();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_STACK_CONFIG:  {
                                    curSeg = 
                                        snaStackConfig = 
                                            new SNA_STACK_CONFIG_T();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_LINK_CONFIG:  {
                                    curSeg = 
                                        snaLinkConfig = 
                                            new SNA_LINK_CONFIG_T();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_LINK_STATUS:  {
                                    curSeg = 
                                        snaLinkStatus = 
                                            new SNA_LINK_STATUS();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_LOG_DATA:  {
                                    curSeg = 
                                        snaLogData = 
                                            new SNA_LOG_DATA();
                                    
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_SECURITY_ID:  {
                                    curSeg = 
                                        snaSecId = 
                                            new SNA_SEC_ID();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_TCTXT:  {
                                    curSeg = 
                                        snaTranId = 
                                            new SNA_TRAN_INFO();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_SERVICE_ID:  {
                                    curSeg = 
                                        snaSvcId = 
                                            new SVCID_INFO_T();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_APPL_DATA:  {
                                    curSeg = snaData = 
                                                            new SNA_DATA();
                                    break;
                                }
                case crmapiMsgSegment.CRMAPI_SEGID_EVENT: {
                                    curSeg = snaEvent = 
                                                            new SNA_EVENT();
                                    break;
                                }
                default:    {
                                // An unknown id stops parsing; no attempt is made to skip it using
                                // seglen.
                                throw new InvalidCrmapiMessageFormatException(
                                         "Invalid or unsupported Message Segment ID: " + 
                                           segid);
                            }
            }

            // the prefix has already been read, so set it on the segment
            curSeg.setSegLength(seglen);
            // The prefix values read above are copied onto the segment before its body is read.
            curSeg.setSegID(segid);
            curSeg.setSegRsvd(segrsvd);

            try {
                // Runtime failures while reading the body, such as running out of bytes, are
                // reported as an unexpected end of message.
                curSeg.readFromStream(din);
            } catch ( RuntimeException rx ) {
                throw new 
                    InvalidCrmapiMessageFormatException("Unexpected end of Message encountered");
            }
            // A segment is added only after its body was read without error.
            addSeg(curSeg);
        }
    }
    

    
     /**
     * This function will check the message to ensure that it belongs to
     * snacrm.  It does this by checking the magic field in the standard
     * cm header segment and the verb of the message.
     */
    public boolean snacrm_identified() {
        boolean rc = true;
        short verb;
        short magic;
        int valid;

        verb = getVerb();
        magic = getMagic();
        // This must match the magic written by snaRmAllocHeader.
        if ( magic != -16724) {
            rc = false;
        } else {
           // process the verb to ensure it is one we handle
           valid = 0;
           // A verb not listed here makes the message unidentified, even when the magic is
           // correct.
           switch(verb) {
               case crmapiVerb.SNACRM_SIGNON:
               case crmapiVerb.SNACRM_STARTUP: 
               case crmapiVerb.SNACRM_STACK_CONFIG: 
               case crmapiVerb.SNACRM_LINK_CONFIG:
               case crmapiVerb.SNACRM_SHUTDOWN:
               case crmapiVerb.SNACRM_QUERY_SVC_TYPE:
               case crmapiVerb.SNACRM_LOG_DATA:
               case crmapiVerb.SNACRM_RECOVER_COMMIT:
               case crmapiVerb.SNACRM_RECOVER_ABORT:
               case crmapiVerb.SNACRM_RECOVER_READY:
               case crmapiVerb.SNACRM_RECOVER_HEURISTIC:
               case crmapiVerb.SNACRM_FORGET:
               case crmapiVerb.SNACRM_ROLLBACK:
               case crmapiVerb.SNACRM_HEURISTIC:
               case crmapiVerb.SNACRM_PREPARE:
               case crmapiVerb.SNACRM_PREPARED:
               case crmapiVerb.SNACRM_COMMIT:
               case crmapiVerb.SNACRM_COMMITTED:
               case crmapiVerb.SNACRM_READY:
               case crmapiVerb.SNACRM_DONE:
               case crmapiVerb.SNACRM_CONNECT:
               case crmapiVerb.SNACRM_SEND_DATA:
               case crmapiVerb.SNACRM_ACALL:
               case crmapiVerb.SNACRM_SIGNAL_EVENT:
               case crmapiVerb.SNACRM_LINK_STATUS:
               case crmapiVerb.SNACRM_REMOTE_CONSOLE:
                   valid = 1;
                   break;
               default:
                   break;
           } // end switch
           if (valid != 1) {
                rc = false;
           }
        }

        return rc;
    }

    
    /**
     * Adds a "link status" segment to this message.  This message
     * indicates if a SNA link is available or unavailable.
     */
    public int snacrm_linkstatus(String linkref, short newstate) {
        int rc = 0;

        // Also sets the verb to SNACRM_LINK_STATUS.
        rc = snaRmAddLinkStatus(linkref, newstate);
        return rc;
    }
    
    /**
    * This subroutine unpacks a "link status" event.
    */
    public SNA_LINK_STATUS snacrm_linkstatus_rcv() {
        SNA_LINK_STATUS link_stat = null;
        // null when the message holds no link status segment.
        link_stat = (SNA_LINK_STATUS)snaLinkStatus;
        return (link_stat);

    }
    /**
    * Adds an "Event" segment to this message.
    */

    public int snacrm_event(int svcReqCorr, int event, int errno) {
        int retval = 0;
        retval = snaRmAddEvent(svcReqCorr, event, errno);
        return retval;
    }
    
    /**
    * This subroutine unpacks an "Event" event.
    */
    public int snacrm_event_rcv() {
        // Returns -1 whether or not an event segment is present.
        int retval = -1;

        if (snaEvent != null) {
           retval = -1;
        }
        return retval;

    }

    /**
     * The following methods are used for allocating a conversation with
     * the web based application.
     */
    public int snacrm_acall (int req_id,
                             SNA_ACTINFO_T actinfo,
                             SNA_SVCID_T svcid) {
        int rc = 0;

        // Segments are added in the order security, service, data. The first non-zero return stops
        // the build, and the segments added before it stay in the message.
        setReqid(req_id);
        // Add the user security data
        rc = snaRmAddSecurity(crmapiVerb.SNACRM_ACALL,
                                actinfo.rprinname, actinfo.password);
        if (rc != 0) { return rc; } 

        // Add the service data
        rc = snaRmAddService(crmapiVerb.SNACRM_ACALL,
                                svcid.svcReqCorr,
                                svcid.tctxt,
                                svcid.codepage,
                                svcid.api,
                                svcid.func,
                                svcid.synclvl,
                                svcid.conv,
                                svcid.linkref,
                                svcid.resource,
                                svcid.ttype,
                                svcid.trancode);
        if (rc != 0) { return rc; }
    
        // Add the data
        rc = snaRmAddData(svcid.svcReqCorr,
                            actinfo.seqnum,
                            actinfo.maxresplen,
                            actinfo.sendlen,
                            actinfo.outdata);

        return rc;
    }
    public int snacrm_acall_rsp (int req_id,
                                 SNA_ACTINFO_T actinfo,
                                 SNA_SVCID_T svcid) 
    {
        int rc = 0;
        setReqid(req_id);
        // The verb is set first; snaRmAddData leaves it as it is.
        setVerb(crmapiVerb.SNACRM_ACALL);

        // add the data segment back to the reply
        rc = snaRmAddData(svcid.svcReqCorr,
                            actinfo.seqnum,
                            actinfo.maxresplen,
                            actinfo.sendlen,
                            actinfo.outdata);
        if (rc != 0) { return rc; }
        // set the buffer to a response message
        setFlags(crmapiFlags.setRESPONSE(getFlags()));

        // set the return code in the response to the original request
        setParm(actinfo.flags);

        return 0;
    }

    public int snacrm_acall_rcv(SNA_ACTINFO_T actinfo, SNA_SVCID_T svcid) {
        // Returns 1 only for a response that carries a data segment, and 0 otherwise. Fields of
        // actinfo and svcid change only for the segments present, except flags, which always takes
        // parm.
        int rv = 0;

        // get the return code - using setParm
        actinfo.flags = getParm();

        SNA_SEC_ID sec_id;
        if (snaSecId != null) {
            sec_id = (SNA_SEC_ID)snaSecId;
            // Strings are trimmed, so padding around the stored values is dropped.
            actinfo.rprinname = new String(sec_id.getUserid()).trim();
            actinfo.password = new String(sec_id.getPassword()).trim();
            sec_id = null;
        }
        SVCID_INFO_T svc_info;
        if (snaSvcId != null) {
            svc_info = (SVCID_INFO_T)snaSvcId;
            svcid.svcReqCorr = svc_info.getSvcReqCorr();
            svcid.tctxt = svc_info.getTctxt();
            svcid.codepage = svc_info.getCodePage();
            svcid.api = svc_info.getApi();
            svcid.func = svc_info.getFunc();
            svcid.synclvl = svc_info.getSynclvl();
            svcid.conv = svc_info.getConv();
            svcid.ttype = svc_info.getTtype();
            svcid.linkref = new String(svc_info.getLinkRef()).trim();
            svcid.resource = new String(svc_info.getResource()).trim();
            svcid.trancode = new String(svc_info.getTranCode()).trim();
            svc_info = null;
        }

        SNA_DATA data;
        if (snaData != null) {
            data = (SNA_DATA)snaData;
            actinfo.maxresplen = data.getMaxRespLen();
            actinfo.sendlen = data.getBuffLen();
            actinfo.seqnum = data.getSeqNum();
            actinfo.outdata = data.getData();

            // for a response, take the correlator from the data segment
            if (crmapiFlags.isRESPONSE(getFlags())) {
                // In a response, the data segment's correlator replaces the one taken from the
                // service segment.
                svcid.svcReqCorr = data.getSvcReqCorr();
                rv = 1;
            }
            data = null;
        }

        return rv;
    }

    /**
     * The following methods are used for performing signon functions
     * with the SNACRM_MGR_WRKR server.
     */
    public int snacrm_signon(int req_id, SNA_SIGNON_INFO_T signondata) {
        int rc = 0;

        setReqid(req_id);
        rc = snaRmAddSignon (
                signondata.start_time,
                signondata.group_id,
                signondata.flag1,
                signondata.applType,
                signondata.domainName,
                signondata.applName);

        return rc;
    }
    
    /**
     * The response flag and return code are set only when the signon segment was added.
     */
    public int snacrm_signon_rsp(int req_id, SNA_SIGNON_INFO_T signondata) {
        int rc = 0;

        setReqid(req_id);
        rc = snaRmAddSignon (
                signondata.start_time,
                signondata.group_id,
                signondata.flag1,
                signondata.applType,
                signondata.domainName,
                signondata.applName);

        if (rc == 0) {
            setFlags(crmapiFlags.setRESPONSE(getFlags()));
            setParm(signondata.return_code);
        }
        return rc;
    }

    public int snacrm_signon_rcv(SNA_SIGNON_INFO_T signondata) {
        // Returns 0 only for a request that carries a signon segment; a missing segment or a
        // response gives 1.
        int rc = 0;

        // get the signon data from the buffer
        if (snaSignon != null) {
            SNA_SIGNON_T sigdata = (SNA_SIGNON_T)snaSignon;
            signondata.start_time = sigdata.getStartTime();
            signondata.flag1 = sigdata.getFlag1();
            signondata.process_id = sigdata.getProcessId();
            signondata.sysType = (short)sigdata.getSysType();
            signondata.group_id = new String(sigdata.getGroupName()).trim();

            signondata.crmTctxt = sigdata.getCrmTctxt();
            signondata.applType = sigdata.getApplType();
            signondata.domainName = new String(sigdata.getDomainName()).trim();
            signondata.applName = new String(sigdata.getApplName()).trim();
            sigdata = null;
        } else {
            rc = 1;
        }

        // determine if this is a response message and get the return
        // code from the parm field of the buffer
        if (crmapiFlags.isRESPONSE(getFlags())) {
            signondata.return_code = getParm();
            rc = 1;
        }

        return rc;
    }
    
      /**
     * The following methods are used for performing log data
     * with the SNACRM_MGR_WRKR server.
     */
    public int snacrm_log_data(int req_id, jcrmapiLogData log_data) {
        // Always returns -1 and leaves the message unchanged.
        int rc = 0;

        // system error - should not get called
        rc = -1;

        return rc;
    }
  
    public int snacrm_log_data_rcv(jcrmapiLogData log_data) {
        // Returns 0 whether or not a log segment is present.
        int rc = 0;

        // get the log data from the buffer
        if (snaLogData != null) {
            SNA_LOG_DATA log_data_out = (SNA_LOG_DATA)snaLogData;
            log_data.num_strings = log_data_out.getNumStrings();
            log_data.format_num = log_data_out.getFormatNum();
            // Only the first slot of data is filled, from getMsg(), so data must already hold at
            // least one element.
            log_data.data[0] = log_data_out.getMsg();
            log_data_out = null;
        }

        return rc;
    }
    
   public int snacrm_startup() 
    {
        int rc = 0;

        // Only the verb changes; no segment is added and the request id is not set.
        setVerb(crmapiVerb.SNACRM_STARTUP);
        return rc;
    }

    public int snacrm_startup_rsp(int req_id, int return_code) 
    {
        int rc = 0;

        setReqid(req_id);
        setVerb(crmapiVerb.SNACRM_STARTUP);
        setFlags(crmapiFlags.setRESPONSE(getFlags()));
        setParm(return_code);

        return rc;
    }

    public int snacrm_startup_rcv() 
    {
        // Returns 0 only when a signon segment was parsed, otherwise -1.
        int rc = -1;

        // get the startup data from the buffer
        if (snaSignon != null) {
            rc = 0;
        }

        return rc;
    }


    
    public int snacrm_stackconfig(int req_id, jcrmapiStackConfig stack_info) 
    {
        int rc = 0;

        // we now set the data into the message object

        // set the request id
        setReqid(req_id);

        /* add the stack config segment to the message */
        rc = snaRmAddStackCfg(stack_info.stackref,
                                stack_info.lcllu,
                                stack_info.stacktype,
                                stack_info.localtpn,
                                stack_info.stackparms);


       return rc;
    }

    public int snacrm_stackconfig_rsp(int req_id, int return_code) 
    {
        int rc = 0;

        setReqid(req_id);
        setVerb(crmapiVerb.SNACRM_STACK_CONFIG);
        setFlags(crmapiFlags.setRESPONSE(getFlags()));
        setParm(return_code);

        return rc;
    }

    public int snacrm_stackconfig_rcv(jcrmapiStackConfig stack_info) 
    {
        // Returns 1 for a response and 0 otherwise, whether or not a stack config segment is
        // present.
        int rc = 0;

        // get the stack config from the buffer
        if (snaStackConfig != null) {
            SNA_STACK_CONFIG_T stack_cfg = (SNA_STACK_CONFIG_T)snaStackConfig;
            stack_info.stackref = 
                new String(stack_cfg.getStackRef()).trim();
            stack_info.lcllu = 
                new String(stack_cfg.getLclLu()).trim();
            stack_info.stacktype = 
                new String(stack_cfg.getStackType()).trim();
            stack_info.localtpn = 
                new String(stack_cfg.getLocalTpn()).trim();
            stack_info.stackparms = 
                new String(stack_cfg.getStackParms()).trim();
            stack_cfg = null;
        }

        if (crmapiFlags.isRESPONSE(getFlags())) {
            rc = 1;
        }

        return rc;
    }

        /**
     * The following methods are used for performing link config functions
     * with the SNACRM_MGR_WRKR server.
     */
    public int snacrm_linkconfig(int req_id, jcrmapiLinkConfig link_info) 
    {
        int rc = 0;

        /* we now set the data into the message object */
        setReqid(req_id);

        /* add the link config segment to the message */
        rc = snaRmAddLinkCfg(link_info.rdomname,
                                link_info.start_type,
                                link_info.lclsysid,
                                link_info.remsysid,
                                link_info.stackref,
                                link_info.linkref,
                                link_info.remlu,
                                link_info.mode,
                                link_info.maxsess,
                                link_info.minwin,
                                link_info.maxsync,
                                link_info.sectype,
                                link_info.timeout);


       return rc;
    }
    
    public int snacrm_linkconfig_rsp(int req_id, int return_code) 
    {
        int rc = 0;

        setReqid(req_id);
        setVerb(crmapiVerb.SNACRM_LINK_CONFIG);
        setFlags(crmapiFlags.setRESPONSE(getFlags()));
        setParm(return_code);

        return rc;
    }

    public int snacrm_linkconfig_rcv(jcrmapiLinkConfig link_info) 
    {
        // Returns 1 for a response and 0 otherwise, whether or not a link config segment is
        // present.
        int rc = 0;

        // get the link config from the buffer
        if (snaLinkConfig != null) {
            SNA_LINK_CONFIG_T link_cfg = (SNA_LINK_CONFIG_T)snaLinkConfig;
            link_info.rdomname = new String(link_cfg.getRdomName()).trim();
            link_info.lclsysid = new String(link_cfg.getLclSysid()).trim();
            link_info.remsysid = new String(link_cfg.getRemSysid()).trim();
            link_info.stackref = new String(link_cfg.getStackRef()).trim();
            link_info.linkref = new String(link_cfg.getLinkRef()).trim();
            link_info.remlu = new String(link_cfg.getRemLu()).trim();
            link_info.mode = new String(link_cfg.getMode()).trim();
            link_info.sectype = new String(link_cfg.getSecType()).trim();

            link_info.start_type = link_cfg.getStartType();
            link_info.maxsess = link_cfg.getMaxSess();
            link_info.minwin = link_cfg.getMinWin();
            link_info.maxsync = link_cfg.getMaxSync();
            link_info.timeout = link_cfg.getTimeOut();

            link_cfg = null;
        }

        if (crmapiFlags.isRESPONSE(getFlags())) {
            rc = 1;
        }

        return rc;
    }

    /**
     * The following methods are used for transaction messages
     */
    public int snacrm_tx_msg(SNA_TRAN_INFO tranid, short verb) {
        int rc = 0;


        // sets up the buffer with the tran id data
      rc = snaRmAddTranId(verb,
                            tranid.getTctxt(),
                            tranid.getBlobLen(),
                            tranid.getBlob());

        // Any non-zero result becomes -1.
        if (rc == 0) {
            rc = 0;
        } else {
            rc = -1;
        }
        return rc;
    }

    public int snacrm_tx_msg_rcv(SNA_TRAN_INFO tranid) {
        // Returns the header verb, so the caller learns which transaction message this is. tranid
        // changes only if a transaction segment exists.
        int verb = 0;

        if (snaTranId != null) {
            SNA_TRAN_INFO trandata = (SNA_TRAN_INFO)snaTranId;
            tranid.setTctxt(trandata.getTctxt());
            tranid.setBlobLen(trandata.getBlobLen());
            // The blob is copied only when its length is positive; otherwise tranid keeps the blob
            // it already had.
            if (trandata.getBlobLen() > 0) {
                tranid.setBlob(trandata.getBlob().toString());
            }
            trandata = null;
        }
        verb = (int)snaHdr.getVerb();
        return verb;
    }

    public int snacrm_tx_msg_rsp() {
        // Always returns -1.
        int rc = -1;
        return rc;
    }

    public int snacrm_remote_console(int req_id, SNA_LOG_DATA log_data) {
        int rc = 0;


        /* we now set the data into the message object */
        setReqid(req_id);

        // format the user data into memory structure for FML
        String msg[] = new String[log_data.getNumStrings()];
        for ( int i = 0; i < msg.length; i++ ) {
            msg[i] = log_data.getMsg(i);
        }
	// A format number of 0 is replaced by 781004 before the segment is built.
	int formatNum = (int)(log_data.getFormatNum());
	formatNum = (0 == formatNum) ? 781004 : formatNum;
        // snaRmAddLogData sets the verb to SNACRM_LOG_DATA and replaces the flags, so the verb
        // below has to be set after it.
        rc = snaRmAddLogData(formatNum, msg);

        // set the return code
        if (rc != 0) {
            return -1;
        }

        // set the specific verb for this operation
        setVerb(crmapiVerb.SNACRM_REMOTE_CONSOLE);

        return rc;
    }

    public int snacrm_remote_console_rsp(int req_id, SNA_LOG_DATA log_data) {
        int rc = 0;
        int err;

        /* set the request id */
        setReqid(req_id);
        // format the user data into memory structure for FML
        String msg[] = new String[log_data.getNumStrings()];
        for ( int i = 0; i < msg.length; i++ ) {
            msg[i] = log_data.getMsg(i);
        }

        // Unlike snacrm_remote_console, the format number is passed on as given, including 0.
        // Further down, parm is set to err, which is always 0 by that point.
        err = snaRmAddLogData((int)log_data.getFormatNum(), msg);
        if (err != 0) {
            return -1;
        }

        // set the specific verb for this operation
        setVerb(crmapiVerb.SNACRM_REMOTE_CONSOLE);

        // set the buffer to a response message
        setFlags(crmapiFlags.setRESPONSE(getFlags()));

        // set the request in the reply
        setParm(err);

        return rc;
    }

    public SNA_LOG_DATA snacrm_remote_console_rcv()
    {
        SNA_LOG_DATA log_data = (SNA_LOG_DATA)snaLogData;
	// Only log data with format 781002 is returned; any other format, or no log segment at all,
	// gives null.
	if (null != log_data && 781002 == log_data.getFormatNum()) {
		/*
		 * This is a CRM initiated log message - DO NOT handle like 
		 * it's response.
		 */
        	return log_data;
	} else {
        	return null;
	}
    }

    public int snacrm_shutdown(int req_id, SNA_SIGNON_INFO_T signondata) {
        int rc = 0;

        /* we now set the data into the message object */
        setReqid(req_id);

        /* add the signon segment to the message */
        rc = snaRmAddSignon (
                signondata.start_time,
                signondata.group_id,
                signondata.flag1,
                signondata.applType,
                signondata.domainName,
                signondata.applName);

        // snaRmAddSignon set the SIGNON verb and parm 0. Both are overwritten here, so this has to
        // come after it.
        if ( rc == 0 ) {
            /* set the specific verb for this operation */
            setVerb(crmapiVerb.SNACRM_SHUTDOWN);
            setParm(signondata.return_code);
        }

        return rc;
    }
    
    public int snacrm_shutdown_rsp(int req_id, SNA_SIGNON_INFO_T signondata) {
        // Always returns -1 and leaves the message unchanged.
        int rc = -1;
        return rc;
    }
     
     public int snacrm_shutdown_rcv(int req_id, SNA_SIGNON_INFO_T signondata) {
        // Always returns -1 and leaves signondata unchanged.
        int rc = -1;
        return rc;
    }

    
            /**
     * The following methods are used for allocating a conversation with
     * the web based application.
     */
    public int snacrm_connect (int req_id,
                             SNA_ACTINFO_T actinfo,
                             SNA_SVCID_T  svcid) {
        int rc = 0;

        // Segments are added in the order security, service, data. The first non-zero return stops
        // the build, and earlier segments stay in the message.
        setReqid(req_id);
        // Add the user security data
        rc = snaRmAddSecurity(crmapiVerb.SNACRM_CONNECT,
                                actinfo.rprinname, actinfo.password);
        if (rc != 0) { return rc; } 

        // Add the service data
        rc = snaRmAddService(crmapiVerb.SNACRM_CONNECT,
                                svcid.svcReqCorr,
                                svcid.tctxt,
                                svcid.codepage,
                                svcid.api,
                                svcid.func,
                                svcid.synclvl,
                                svcid.conv,
                                svcid.linkref,
                                svcid.resource,
                                svcid.ttype,
                                svcid.trancode);
        if (rc != 0) { return rc; }

        // Add the data
        rc = snaRmAddData(svcid.svcReqCorr,
                            actinfo.seqnum,
                            actinfo.maxresplen,
                            actinfo.sendlen,
                            actinfo.outdata);

        return rc;
    }
    public int snacrm_connect_rsp (int req_id,
                                 SNA_ACTINFO_T actinfo,
                                 SNA_SVCID_T  svcid) 
    {
        int rc = 0;
        setReqid(req_id);
        // The verb is set first; snaRmAddData leaves it as it is.
        setVerb(crmapiVerb.SNACRM_CONNECT);

        rc = snaRmAddData(svcid.svcReqCorr,
                            actinfo.seqnum,
                            actinfo.maxresplen,
                            actinfo.sendlen,
                            actinfo.outdata);

        if (rc != 0) { return rc; }
        // set the buffer to a response message
        setFlags(crmapiFlags.setRESPONSE(getFlags()));

        // set the return code in the actional info flags field
        setParm(actinfo.flags);

        return 0;
    }

    public int snacrm_connect_rcv (int req_id,
                                    SNA_ACTINFO_T actinfo,
                                    SNA_SVCID_T  svcid) {
        // Returns 1 only for a response that carries a data segment, and 0 otherwise.
        // actinfo.flags always takes parm, even for a request.
        int rv = 0;
        actinfo.flags = getParm();

        SNA_SEC_ID sec_id;
        if (snaSecId != null) {
            sec_id = (SNA_SEC_ID)snaSecId;
            actinfo.rprinname = new String(sec_id.getUserid()).trim();
            actinfo.password = new String(sec_id.getPassword()).trim();
            sec_id = null;
        }

        SVCID_INFO_T svc_info;
        if (snaSvcId != null) {
            svc_info = (SVCID_INFO_T)snaSvcId;
            svcid.svcReqCorr = svc_info.getSvcReqCorr();
            svcid.tctxt = svc_info.getTctxt();
            svcid.codepage = svc_info.getCodePage();
            svcid.api = svc_info.getApi();
            svcid.func = svc_info.getFunc();
            svcid.synclvl = svc_info.getSynclvl();
            svcid.conv = svc_info.getConv();
            svcid.ttype = svc_info.getTtype();
            svcid.linkref = new String(svc_info.getLinkRef()).trim();
            svcid.resource = new String(svc_info.getResource()).trim();
            svcid.trancode = new String(svc_info.getTranCode()).trim();
            svc_info = null;
        }

        SNA_DATA data;
        if (snaData != null) {
            data = (SNA_DATA)snaData;
            actinfo.maxresplen = data.getMaxRespLen();
            actinfo.sendlen = data.getBuffLen();
            actinfo.seqnum = data.getSeqNum();
            actinfo.outdata = data.getData();

            if (crmapiFlags.isRESPONSE(getFlags())) {
                svcid.svcReqCorr = data.getSvcReqCorr();
                rv = 1;
            }
            data = null;
        }

        return rv;
    }

    /**
    * The following methods are used for sending data back to
    * the SNA CRM processes.
    */
    public int snacrm_send(SNA_ACTINFO_T actinfo, SNA_SVCID_T svcid) {
        int rc = 0;

        // The verb is set before the data is added; snaRmAddData leaves it as it is. The request
        // id is not set here.
        setVerb(crmapiVerb.SNACRM_SEND_DATA);

        // add the data segment to the message
        rc = snaRmAddData(svcid.svcReqCorr,
                            actinfo.seqnum,
                            actinfo.maxresplen,
                            actinfo.sendlen,
                            actinfo.outdata);
        if (rc != 0) { return rc; }

        // set the buffer to a response message
        setFlags(crmapiFlags.setRESPONSE(getFlags()));

        // set the request in the response
        setParm(actinfo.flags);

        return rc;
    }
    
   public int snacrm_send_rcv(SNA_ACTINFO_T actinfo, SNA_SVCID_T  svcid) {
        // Returns -1 unless the message is a response with a data segment, in which case it
        // returns 1. actinfo and svcid are filled from whichever segments exist either way.
        int retcd = -1;

        SVCID_INFO_T svc_info;
        if (snaSvcId != null) {
            svc_info = (SVCID_INFO_T)snaSvcId;
            svcid.svcReqCorr = svc_info.getSvcReqCorr();
            svcid.tctxt = svc_info.getTctxt();
            svcid.codepage = svc_info.getCodePage();
            svcid.api = svc_info.getApi();
            svcid.func = svc_info.getFunc();
            svcid.synclvl = svc_info.getSynclvl();
            svcid.conv = svc_info.getConv();
            svcid.ttype = svc_info.getTtype();
            svcid.linkref = new String(svc_info.getLinkRef()).trim();
            svcid.resource = new String(svc_info.getResource()).trim();
            svcid.trancode = new String(svc_info.getTranCode()).trim();
            svc_info = null;
        }

        SNA_DATA data;
        if (snaData != null) {
            data = (SNA_DATA)snaData;

            actinfo.maxresplen = data.getMaxRespLen();
            actinfo.sendlen = data.getBuffLen();
            actinfo.seqnum = data.getSeqNum();
            actinfo.outdata = data.getData();

            if (crmapiFlags.isRESPONSE(getFlags())) {
                svcid.svcReqCorr = data.getSvcReqCorr();
                retcd = 1;
            }
            data = null;
        }

        return retcd;
    }
    /** 
     * The following methods are used to perform qualified service functions.
     */
    public int snacrm_qsvc(int req_id,
                                 SNA_ACTINFO_T actinfo,
                                 SNA_SVCID_T  svcid) 
    {
        int err = 0;

        setReqid(req_id);
        // The literal 6 passes snaRmAddService only if it equals SNACRM_ACALL, SNACRM_CONNECT or
        // SNACRM_QUERY_SVC_TYPE. Otherwise -5 is returned and nothing is added. snacrm_qsvc_rsp
        // passes the named constant instead.
        err = snaRmAddService ((short)6,
                                        svcid.svcReqCorr,
                                        svcid.tctxt,
                                        svcid.codepage,
                                        svcid.api,
                                        svcid.func,
                                        svcid.synclvl,
                                        svcid.conv,
                                        svcid.linkref,
                                        svcid.resource,
                                        svcid.ttype,
                                        svcid.trancode);

        return err;
    }

    public int snacrm_qsvc_rsp(int req_id, SNA_ACTINFO_T actinfo,
                                SNA_SVCID_T  svcid)
    {
        int err = 0;

        setReqid(req_id);

       err = snaRmAddService(crmapiVerb.SNACRM_QUERY_SVC_TYPE,
                                svcid.svcReqCorr,
                                svcid.tctxt,
                                svcid.codepage,
                                svcid.api,
                                svcid.func,
                                svcid.synclvl,
                                svcid.conv,
                                svcid.linkref,
                                svcid.resource,
                                svcid.ttype,
                                svcid.trancode);

        // The response flag and parm are set only when the service segment was added.
        if (err == 0) {
            setFlags(crmapiFlags.setRESPONSE(getFlags()));
            setParm(actinfo.flags);
            err = 0;
        }

        return err;
    }

    public int snacrm_qsvc_rcv(SNA_SVCID_T svcid) {
        // Returns 1 for a response and 0 otherwise, whether or not a service segment is present.
        int rc = 0;

        SVCID_INFO_T svc_info;
        if (snaSvcId != null) {
            svc_info = (SVCID_INFO_T)snaSvcId;
            svcid.svcReqCorr = svc_info.getSvcReqCorr();
            svcid.tctxt = svc_info.getTctxt();
            svcid.codepage = svc_info.getCodePage();
            svcid.api = svc_info.getApi();
            svcid.func = svc_info.getFunc();
            svcid.synclvl = svc_info.getSynclvl();
            svcid.conv = svc_info.getConv();
            svcid.ttype = svc_info.getTtype();
            svcid.linkref = new String(svc_info.getLinkRef()).trim();
            svcid.resource = new String(svc_info.getResource()).trim();
            svcid.trancode = new String(svc_info.getTranCode()).trim();

            svc_info = null;
        }

        if (crmapiFlags.isRESPONSE(getFlags())) {
            rc = 1;
        }

        return rc;
    }


}

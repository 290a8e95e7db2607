package com.bea.jam.management.crmmon;

import com.bea.sna.crmapi.InvalidCrmapiMessageFormatException;
import com.bea.sna.crmapi.SNA_LOG_DATA;
import com.bea.sna.crmapi.SNA_SIGNON_INFO_T;
import com.bea.sna.crmapi.crmapiMsg;
import com.bea.sna.jcrmgw.ServerProxy;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * CRM monitor.
 * <p>
 * Monitors status of a CICS CRM region.
 * The monitor connects to the region on request, sends remote console commands
 * to the CRM, and reports the results.
 * </p>
 *
 * <dl>
 *   <dt><b>Concurrency:</b></dt>
 *     <dd>Instances of the class are safe for concurrent access
 *     from multiple threads.</dd>
 * </dl>
 *
 * @see CrmStatus, CrmLinkStatus
 */
public class CrmMonitor implements Runnable
{
  // Dump sent and received messages (for debugging)
  public void enableDebug(boolean on)
  {
    // The flag is static, so switching it on or off affects every monitor instance at once.
    dumpMsgs = on;
  }

  /**
   * Connect to the CRM.
   * <p>
   * Connect to the specified CRM server and signon.
   * If already connected, the existing connection will be closed,
   * and any/all processing will be terminated.
   * </p>
   *
   * @param host Host that CRM is on
   * @param port Listener port for CRM
   * @param group CRM group name
   *
   * @throws IOException    I/O failure communicating with CRM server
   * @throws CrmMonitorException   Failure with CrmMonitor interface
   */
  public synchronized void connect(String host, int port, String group)
    throws IOException, CrmMonitorException
  {
    // Closing first ends any earlier reader thread and waits up to the timeout for it. This keeps
    // two readers from sharing one monitor.
    close();
    conn = new Socket(host, port);
    // Console commands are small single writes, so Nagle coalescing is turned off to send each one
    // immediately.
    conn.setTcpNoDelay(true);
    in = new DataInputStream(conn.getInputStream());
    out = new DataOutputStream(conn.getOutputStream());
    this.host = host;
    this.port = port;
    this.group = group;
    // Cleared before the new reader starts, so failures on this connection are printed and the
    // reader closes the socket itself.
    shutdown = false;
    Thread t = new Thread(this);
    // A daemon reader blocked in a socket read does not keep the JVM alive.
    t.setDaemon(true);
    t.start();
    // Signon must come after the reader starts, because send only returns once the reader delivers
    // the response.
    signon();
  }

  /**
   * Disconnect from the CRM.
   * <p>
   * Disconnect from the CRM (if connected).
   * Any/all processing is terminated.
   * </p>
   */
  public synchronized void close()
  {
    if ((null != conn))
      try
        {
          // Set before the socket is closed, so the reader treats the resulting read failure as
          // expected. It then neither prints it nor closes the socket again.
          shutdown = true;
          conn.close();
          // wait releases this object's lock, which lets the reader's final synchronized block run
          // and call notify. The wait returns after at most the 5000 ms timeout even if the reader
          // never does; conn is cleared either way.
          wait(timeout);
        }
      catch (Exception e)
        {  /* No real way to handle failures at this point */  }
      finally
        { conn = null; }
  }


  /**
   * Get the current CRM status.
   * <p>
   * Connect to the CRM if needed, send remote console commands,
   * parse results, and report status.
   * Returned status may be in error.
   * </p>
   *
   * @return The CRM status
   *
   * @throws IOException    I/O failure communicating with CRM server
   * @throws CrmMonitorException   Failure with CrmMonitor interface
   *
   * @see CrmStatus
   */
  public CrmStatus crmStatus()
    throws IOException, CrmMonitorException
  {
    // Commands run in order DT, DL, DS. The statistics from DS are merged by name into the links
    // that DL already registered. CrmMonitorException extends IOException, so it is caught first
    // and re-thrown without closing. Only other I/O failures drop the connection, and the next
    // send then reconnects.
    try
      {
        CrmStatus status = new CrmStatus();
        // The PID comes from the last successful signon; it is 0 before any signon.
        status.setCrmPid(crmPid);

        // Display trace status
        crmapiMsg msgDT = new crmapiMsg();
        SNA_LOG_DATA cmd = new SNA_LOG_DATA(1);
        cmd.setMsg(0, "DT");
        msgDT.snacrm_remote_console(getSerialNo(), cmd);
        crmapiMsg respDT = send(msgDT);
        parseRemoteDT(status, respDT);

        // Display link status
        crmapiMsg msgDL = new crmapiMsg();
        cmd.setMsg(0, "DL");
        msgDL.snacrm_remote_console(getSerialNo(), cmd);
        crmapiMsg respDL = send(msgDL);
        parseRemoteDL(status, respDL);

        // Display link statistics
        crmapiMsg msgDS = new crmapiMsg();
        cmd.setMsg(0, "DS");
        msgDS.snacrm_remote_console(getSerialNo(), cmd);
        crmapiMsg respDS = send(msgDS);
        parseRemoteDS(status, respDS);

        return status;
      }
    catch (CrmMonitorException ce)
      { throw ce; }
    catch (IOException ioe)
      {
	close();
	throw ioe;
      }
  }


  /**
   * Get the current CRM status.
   * <p>
   * Similar to {@link #crmStatus} but catches exceptions.
   * If an exception occurs, the status returned indicates
   * the error condition.
   * </p>
   *
   * @return The CRM status
   *
   * @see #crmStatus
   */
  public CrmStatus getCrmStatus()
  {
    // CrmMonitorException is also an IOException, so every failure from crmStatus ends up here as
    // an error status.
    CrmStatus status;
    try
      { status = crmStatus(); }
    catch (IOException e)
      {
        status = new CrmStatus();
        status.setError(true);
        status.setException(e);
      }
    return status;
  }

  /**
   * Set the trace level in the CRM.
   * <p>
   * Connect to the CRM if needed, send remote console commands,
   * parse results, and report status.
   * Out-of-range levels are adjusted:
   * <ul>
   * <li>level &lt; 0: Level is set to 0</li>
   * <li>level &gt; 3: Level is set to 3</li>
   * </ul>
   * </p>
   *
   * @param level CRM trace level
   *
   * @return <code>true</code> if successfully set
   *
   * @throws IOException    I/O failure communicating with CRM server
   * @throws CrmMonitorException   Failure with CrmMonitor interface
   *
   * @see CrmStatus
   */
  public boolean setTraceLevel(int level)
    throws IOException, CrmMonitorException
  {
    // Clamping keeps Character.forDigit returning a single digit. For example, 7 sends "T3" and -2
    // sends "T0".
    if (level < 0)
      level = 0;
    if (level > 3)
      level = 3;
    try
      {
        // Set trace level
        crmapiMsg msg = new crmapiMsg();
        SNA_LOG_DATA cmd = new SNA_LOG_DATA(1);
        cmd.setMsg(0, "T" + Character.forDigit(level, 10));
        msg.snacrm_remote_console(getSerialNo(), cmd);
        crmapiMsg resp = send(msg);
        cmd = resp.snacrm_remote_console_rcv();
        // Success requires a console reply whose first line starts with "OK". A reply without
        // console data gives false.
        return (null != cmd) && cmd.getMsg(0).startsWith("OK");
      }
    catch (CrmMonitorException ce)
      { throw ce; }
    catch (IOException ioe)
      {
	close();
	throw ioe;
      }
  }


  /**
   * Set the APPC trace status
   * <p>
   * Connect to the CRM if needed, send remote console commands,
   * parse results, and report status.
   * </p>
   *
   * @param enable <code>true</code> to enable APPC trace
   *
   * @return <code>true</code> if successfully set
   *
   * @throws IOException    I/O failure communicating with CRM server
   * @throws CrmMonitorException   Failure with CrmMonitor interface
   *
   * @see CrmStatus
   */
  public boolean enableAppcTrace(boolean enable)
    throws IOException, CrmMonitorException
  {
    try
      {
        // Set APPC trace status
        crmapiMsg msg = new crmapiMsg();
        SNA_LOG_DATA cmd = new SNA_LOG_DATA(1);
        cmd.setMsg(0, enable ? "AY" : "AN");
        msg.snacrm_remote_console(getSerialNo(), cmd);
        crmapiMsg resp = send(msg);
        cmd = resp.snacrm_remote_console_rcv();
        return (null != cmd) && cmd.getMsg(0).startsWith("OK");
      }
    catch (CrmMonitorException ce)
      { throw ce; }
    catch (IOException ioe)
      {
	close();
	throw ioe;
      }
  }


  /**
   * Enable or disable a link.
   * <p>
   * Connect to the CRM if needed, send remote console commands.
   * The content of the CRM's response is not checked.
   * </p>
   *
   * @param linkName Link name to enable/disable
   * @param enable <code>true</code> to enable the link;
   * <code>false</code> to disable the link
   *
   * @return <code>true</code> if the command was successfully sent
   *
   * @throws IOException    I/O failure communicating with CRM server
   * @throws CrmMonitorException   Failure with CrmMonitor interface
   *
   * @see CrmStatus
   */
  public boolean enableLink(String linkName, boolean enable)
    throws IOException, CrmMonitorException
  {
    try
      {
        // Enable or disable the link
        crmapiMsg msg = new crmapiMsg();
        SNA_LOG_DATA cmd = new SNA_LOG_DATA(1);
        // Sends "SNL name" to enable and "NLS name" to disable. send still waits for the reply, so
        // a missing response throws even though its content is ignored.
        cmd.setMsg(0, (enable ? "SNL" : "NLS") + " " + linkName);
        msg.snacrm_remote_console(getSerialNo(), cmd);
        send(msg);
        return true;
      }
    catch (CrmMonitorException ce)
      { throw ce; }
    catch (IOException ioe)
      {
	close();
	throw ioe;
      }
  }


  /**
   * Sign on to the CRM server.
   */
  private void signon()
    throws IOException, CrmMonitorException
  {
    try
      {
        crmapiMsg m = new crmapiMsg();
        SNA_SIGNON_INFO_T info = new SNA_SIGNON_INFO_T();
        // The cast keeps only the low 32 bits of the current time in milliseconds.
        info.start_time = (int) System.currentTimeMillis();
        info.return_code = 0;
        info.applType = 3;
        info.sysType = 0;
        info.flag1 = 0;
        info.group_id = group;
        info.domainName = "mydomain";
        info.applName = "JAMCONSOLE";
        m.snacrm_signon(getSerialNo(), info);
        crmapiMsg signonResp = send(m);
        signonResp.snacrm_signon_rcv(info);

        // A nonzero parameter in the signon reply means the CRM rejected the group name.
        if (signonResp.getParm() != 0)
          {
            logger.logError("Signon to CRM " + group +
                            " failed; CRM name " + group + " is invalid.");
            throw new CrmMonitorException("Signon to CRM " + group + " failed.");
          }
        // Get the CRM's PID from the signon response
        crmPid = info.process_id;
      }
    catch (CrmMonitorException ce)
      {
        // Any signon failure closes the connection, so no socket is left connected without a
        // signon.
        close();
        throw ce;
      }
    catch (IOException ioe)
      {
        close();
        throw ioe;
      }
  }


  /**
   * Send a message to the CRM, returning the response.
   * Automatically connects to the CRM if needed (for retries after failures).
   *
   * @param msg Message to send
   *
   * @return Response received
   */
  private crmapiMsg send(crmapiMsg msg)
    throws IOException, CrmMonitorException
  {
    // Reconnects only if connect succeeded in the past and saved a host. A monitor that was never
    // connected fails instead.
    if (null == conn)
      {
        if (null == host)
          throw new CrmMonitorException("No connection to CRM");
        connect(host, port, group);
      }

    if (dumpMsgs)
      displayMsg("Sending message:", msg);
    byte[] b = msg.toByteArray();
    if (dumpMsgs)
      {
        System.out.println("Sending:");
        HexDump(b, System.out);
      }

    // Save the response for this request and send
    Response resp = new Response();
    Integer reqid = new Integer(msg.getReqid());
    // The response object is locked before the request is registered and written. The reader's
    // notify then blocks until this thread is inside wait and cannot be lost. Registering before
    // writing lets even an immediate reply find its entry.
    synchronized (resp)
      {
        synchronized (waiting)
          {
            waiting.put(reqid, resp);
            out.write(b);
            out.flush();
          }
        
        // Wait for the reader thread to deliver the response
        try
          { resp.wait(timeout); }
        catch (InterruptedException e)
          { throw new CrmMonitorException("Wait interrupted", e); }
      }
    // Response is null if response not received (timeout)
    synchronized (waiting)
      { waiting.remove(reqid); }
    // The response is null after the 5000 ms timeout. The entry is removed either way, so a late
    // reply finds no waiter and is dropped.
    crmapiMsg rsp = resp.getResponse();
    if (null == rsp)
	throw new CrmMonitorException("No response from CRM");
    return rsp;
  }


  /** Extract a message length out of 4-byte length header. */
  private int getLength(byte[] b)
  {
    // Reads the header as a big-endian unsigned value. For example, bytes 00 00 01 2C give 300.
    int len = 0;
    for (int i = 0; i < b.length; i++)
      len = len*256 + (int)(b[i] & 0x00FF);
    return len;
  }

  /** Display a representation of a message. */
  private void displayMsg(String header, crmapiMsg m)
  {
    if (null != header)
      System.out.println(header);
    System.out.println(m.forDisplay());
  }

  /** Get a serial number for a message. */
  private synchronized int getSerialNo()
  {
    // Synchronized so concurrent callers get distinct serial numbers. The first number issued is
    // 1.
    return ++serialNo;
  }

  /** Parse a remote DT response to update a CrmStatus. */
  private void parseRemoteDT(CrmStatus status, crmapiMsg resp)
  {
    SNA_LOG_DATA logData = resp.snacrm_remote_console_rcv();
    if ((null == logData) || (null == logData.getMsg(0)))
      return;

    String msgDT = logData.getMsg(0);
    status.setMsgDT(msgDT);
    // For example, "trace level is 2" sets level 2. If no digit follows, the level parses as 0.
    String pattern = "trace level is ";
    int i = msgDT.indexOf(pattern);
    if (i >= 0)
      status.setCrmTraceLevel(parseInt(msgDT, i + pattern.length()));
    pattern = "Appc stack trace is ";
    i = msgDT.indexOf(pattern);
    // Any text after the marker other than one starting with "OFF" is reported as "ON".
    if (i >= 0)
      status.setAppcTrace(msgDT.substring(i + pattern.length()).
                          startsWith("OFF") ? "OFF" : "ON");
  }

  /** Parse a remote DL response to update a CrmStatus. */
  private void parseRemoteDL(CrmStatus status, crmapiMsg resp)
  {
    SNA_LOG_DATA logData = resp.snacrm_remote_console_rcv();
    if ((null == logData) || (null == logData.getMsg(0)))
      return;

    // Get all of the response message
    String msgDL = logData.getMsg(0);
    status.setMsgDL(msgDL);

    // Separate into lines
    StringTokenizer msgTok = new StringTokenizer(msgDL, parseDLDelims);
    // Tokens are counted first to size the array. StringTokenizer drops empty tokens, so every
    // line has at least one character.
    String[] lines = new String[msgTok.countTokens()];
    for (int iline = 0; msgTok.hasMoreTokens(); iline++)
      lines[iline] = msgTok.nextToken();
      
    // Parse link lines
    for (int i = 0; i < lines.length; i++)
      {
        String line = lines[i];

        // Skip lines that aren't link information
        if (' ' != line.charAt(0))
          continue;

        // Parse a link line: tag, partners, mode, state, status,
        // max/active/in-use sessions, then the link name
        int maxSessions = -1;
        int activeSessions = -1;
        int inUseSessions = -1;
        String linkStatus = null;
        // Because '=' is a delimiter, "Max=8" splits into a label and a value. Labels are skipped.
        // The "Xok" and "Pen" flags may appear anywhere without taking a field slot. The link name
        // is the first token after the in-use count.
        StringTokenizer tok = new StringTokenizer(line, parseDelims);
        int tag = -1;
        String partner = null;
        String mode = null;
        String state = null;
        boolean transactional = false;
        boolean recoveryPending = false;

        for (; tok.hasMoreTokens();)
          {
            String t = tok.nextToken();
            if ("Remote".equals(t) || "Links:".equals(t) ||
                "Max".equals(t) || "Active".equals(t) ||
                "InUse".equals(t))
              continue;

            // Handle link flags
            if ("Xok".equals(t))
              transactional = true;

            else if ("Pen".equals(t))
              recoveryPending = true;

            else if (-1 == tag)
              tag = parseInt(t, 0);

            else if (null == partner)
              partner = t;

            else if (null == mode)
              mode = t;

            else if (null == state)
              state = t;

            else if (null == linkStatus)
              linkStatus = t;

            else if (-1 == maxSessions)
              maxSessions = parseInt(t, 0);

            else if (-1 == activeSessions)
              activeSessions = parseInt(t, 0);

            else if (-1 == inUseSessions)
              inUseSessions = parseInt(t, 0);

            else
              {
                CrmLinkStatus link = status.getLinkStatus(t);
                link.setName(t);
                link.setPartners(partner);
                link.setMode(mode);
                link.setState(state);
                link.setStatus(linkStatus);
                link.setMaxSessions(maxSessions);
                link.setActiveSessions(activeSessions);
                link.setInUseSessions(inUseSessions);
                link.setTransactional(transactional);
                link.setRecoveryPending(recoveryPending);
                // New links are registered once; a link seen before is updated in place.
                if (!link.linkExists())
                  {
                    link.setLinkExists(true);
                    status.addLinkStatus(link);
                  }
              }
          }
      }
  }


  /** Parse a remote DS response to update a CrmStatus. */
  private void parseRemoteDS(CrmStatus status, crmapiMsg resp)
  {
    SNA_LOG_DATA logData = resp.snacrm_remote_console_rcv();
    if ((null == logData) || (null == logData.getMsg(0)))
      return;

    String msgDS = logData.getMsg(0);
    status.setMsgDS(msgDS);
    
    // Parse data (if available):
    //   Statistics for Remote Link <link name>
    //         Input: conversations =   <n>
    //                messages =        <n>
    //                bytes =           <n>
    //         Output: conversations =  <n>
    //                 messages =       <n>
    //                 bytes =          <n>
    int beginIdx = 0;
    int msgLen;
    String msgStats;
    String pattern;
    String linkName = null;
    int inConv = -1;
    int inMsgs = -1;
    long inBytes = -1;
    int outConv = -1;
    int outMsgs = -1;
    long outBytes = -1;

    // Parse data for each link; stop at the first incomplete entry
    for (msgStats = msgDS, msgLen = msgStats.length();
         beginIdx < msgLen; )
      {
        // Each search starts at the previous match, so the second "conversations =" belongs to the
        // output block. A link found only here is added with its state and status left empty.
        pattern = "Statistics for Remote Link ";
        // The loop stops at the first incomplete entry; links completed before it keep their
        // statistics.
        beginIdx = msgStats.indexOf(pattern, beginIdx);
        if (-1 == beginIdx)
          break;
        beginIdx += pattern.length();
        int endIdx = beginIdx;
        while (endIdx < msgLen)
          if (Character.isWhitespace(msgStats.charAt(endIdx)) ||
              ('\uFF86' == msgStats.charAt(endIdx)))
          break;
          else
            endIdx++;
        linkName = msgStats.substring(beginIdx, endIdx);

        pattern = "conversations =";
        beginIdx = msgStats.indexOf(pattern, beginIdx);
        if (-1 == beginIdx)
          break;
        beginIdx += pattern.length();
        inConv = parseInt(msgStats, beginIdx);
        pattern = "messages =";
        beginIdx = msgStats.indexOf(pattern, beginIdx);
        if (-1 == beginIdx)
          break;
        beginIdx += pattern.length();
        inMsgs = parseInt(msgStats, beginIdx);
        pattern = "bytes =";
        beginIdx = msgStats.indexOf(pattern, beginIdx);
        if (-1 == beginIdx)
          break;
        beginIdx += pattern.length();
        inBytes = parseLong(msgStats, beginIdx);

        pattern = "conversations =";
        beginIdx = msgStats.indexOf(pattern, beginIdx);
        if (-1 == beginIdx)
          break;
        beginIdx += pattern.length();
        outConv = parseInt(msgStats, beginIdx);
        pattern = "messages =";
        beginIdx = msgStats.indexOf(pattern, beginIdx);
        if (-1 == beginIdx)
          break;
        beginIdx += pattern.length();
        outMsgs = parseInt(msgStats, beginIdx);
        pattern = "bytes =";
        beginIdx = msgStats.indexOf(pattern, beginIdx);
        if (-1 == beginIdx)
          break;
        beginIdx += pattern.length();
        outBytes = parseLong(msgStats, beginIdx);

        CrmLinkStatus link = status.getLinkStatus(linkName);
        link.setName(linkName);
        link.setInputConversations(inConv);
        link.setInputMsgs(inMsgs);
        link.setInputBytes(inBytes);
        link.setOutputConversations(outConv);
        link.setOutputMsgs(outMsgs);
        link.setOutputBytes(outBytes);
        if (!link.linkExists())
          {
            link.setLinkExists(true);
            status.addLinkStatus(link);
          }
      }
  }


  /** Convert a String to an int, stopping at first non-digit */
  private int parseInt(String msg, int beginIdx)
  {
    // Skips leading whitespace and ignores commas, so " 1,234 x" gives 1234. A sign is not digits,
    // so "-5" gives 0, as does text with no digits. Values beyond the int range wrap around.
    int val = 0;
    int end = msg.length();
    for (; (beginIdx < end) && Character.isWhitespace(msg.charAt(beginIdx));
         ++beginIdx);
    for (; beginIdx < end; )
      {
        char c = msg.charAt(beginIdx++);

        // Skip digit group separators
        if (',' == c)
          continue;
        if (Character.isDigit(c))
          val = val*10 + Character.digit(c, 10);
        else
          break;
      }
    return val;
  }


  /** Convert a String to a long, stopping at first non-digit */
  private long parseLong(String msg, int beginIdx)
  {
    // Same rules as parseInt, but accumulates into a long.
    long val = 0;
    int end = msg.length();
    for (; (beginIdx < end) && Character.isWhitespace(msg.charAt(beginIdx));
         ++beginIdx);
    for (; beginIdx < end; )
      {
        char c = msg.charAt(beginIdx++);

        // Skip digit group separators
        if (',' == c)
          continue;
        if (Character.isDigit(c))
          val = val*10 + Character.digit(c, 10);
        else
          break;
      }
    return val;
  }


  /** Display data as hex-dumped. */
  private static void HexDump(byte[] data, PrintStream out)
  {
    final String hexFill  = "   ";
    int offset = 0;
    // Each row shows 16 bytes. The offset is padded to 8 hex digits, for example 32 prints as
    // 00000020. An extra space follows the eighth byte, and a short last row is padded so the
    // character column stays aligned.
    for (int remLen = data.length; remLen > 0; remLen -= 16)
      {
        int len = (remLen < 16) ? remLen : 16;

        String os = Integer.toHexString(offset);
        for (int i = os.length(); i < 8; i++)
          out.print("0");
        out.print(os);
        out.print("  ");
        for (int i = 0; i < 16; i++)
          {
            if (i < len)
              {
                String s = Integer.toHexString(0x00ff & data[i+offset]);
                if (1 == s.length())
                  out.print("0");
                out.print(s);
		out.print(" ");
              }
	    else 
              out.print(hexFill);
            if (7 == i)
              out.print(" ");
          }

        out.print(" ");

        // Display characters
        for (int i = 0; i < 16; i++)
          {
            if (i < len)
              {
                char c = (char) (0x00ff & data[i+offset]);
                // Shows '!' through '~' plus bytes that Character.isLetterOrDigit accepts, such as
                // Latin-1 letters. Space and control bytes print as '.'.
                if (((c >= '!') && (c <= '~')) || Character.isLetterOrDigit(c))
                  out.print(c);
                else
                  out.print(".");
              }
	    else 
              out.print(" ");
          }

        out.println();
        offset += 16;
     }
    out.println();
  }


  /**
   * Monitor for responses from the server. Responses will be either a
   * confirmation of a Signon request or a read of a console message. 
   */
  public void run()
  {
    for (boolean done = false; !done; )
      {
        try
          {
            // Get the length of the next message
            in.readFully(lenBuf);
            int msgLen = getLength(lenBuf);
            // The length includes the 4 header bytes, so anything under 4 cannot be a frame. A
            // length of exactly 4 means an empty body.
            if (msgLen < lenBuf.length)
              throw new IOException("Invalid message length " + msgLen);
	
            // Read the rest of the message as it arrives
            ByteArrayOutputStream msgBuf = new ByteArrayOutputStream();
            // The header is kept, because the crmapiMsg constructor is given the whole frame.
            msgBuf.write(lenBuf, 0, lenBuf.length);
            int remaining = msgLen - lenBuf.length;
            byte[] chunk = new byte[Math.min(remaining, 8192)];
            while (remaining > 0)
              {
                int n = Math.min(remaining, chunk.length);
                in.readFully(chunk, 0, n);
                msgBuf.write(chunk, 0, n);
                remaining -= n;
              }
            byte[] msg = msgBuf.toByteArray();

	    // Decode the message
            crmapiMsg miResp = null;
	    try
	      { miResp = new crmapiMsg(msg); }
	    catch ( InvalidCrmapiMessageFormatException exc )
	      { System.out.println( exc ); }

            if (dumpMsgs)
              {
                System.out.println("Received:");
                HexDump(msg, System.out);
                displayMsg("Received message:", miResp);
              }

            // Look up sender and notify
            Integer reqid = new Integer(miResp.getReqid());
            Response sender = null;
            synchronized (waiting)
              { sender = (Response)waiting.get(reqid); }
            if (null != sender)
              {
                // The response is stored before notify, so the woken sender reads it after its
                // wait returns.
                sender.setResponse(miResp);
                synchronized (sender)
                  { sender.notify(); }
              }
	  }
	catch (EOFException eof)
	  {
	    // Connection closed
            done = true;
	  }
	catch (Exception e)
	  {
            // After close sets shutdown, the socket failure is expected and is not printed.
            if (!shutdown)
              e.printStackTrace();
	    done = true;
	  }
      }

    synchronized (this)
      {
        // If the reader ended on its own, it closes the socket here. Clearing conn makes the next
        // send reconnect, and notify wakes a close waiting on this object.
        if (!shutdown)
          try { conn.close(); }
          catch (IOException ignore) {}
        conn = null;
        notify();
      }
  }


  /** Holds the response awaited by a sending thread */
  static class Response
  {
    /** Get the new response message */
    crmapiMsg getResponse()
    {
      return resp;
    }

    /** Set the new response message */
    void setResponse(crmapiMsg resp)
    {
      this.resp = resp;
    }

    private crmapiMsg resp = null;
  }


  // Connection state and data
  private int crmPid = 0;
  /**
   * Written under the lock in close and connect but read by the reader thread without it, hence
   * volatile.
   */
  private volatile boolean shutdown = false;
  private Socket conn = null;
  private DataInputStream in = null;
  private DataOutputStream out = null;
  private String host = null;
  private int port = 0;
  private String group = null;
  private int serialNo = 0;
  /**
   * Used only by the reader thread, one frame header at a time.
   */
  private byte[] lenBuf = new byte[4];

  // Requests awaiting a response, keyed by request id
  private Map waiting = new HashMap();

  /** Timeout used for communications with the CRM, in ms */
  private static final long timeout = 5000;

  /** Delimiters used to split the "Display Links" (DL) response into lines */
  private static final String parseDLDelims = "\n\r\uFF86";

  /** Delimiters used to split each line of the "Display Links" (DL) response */
  private static final String parseDelims = "\t\n\r \uFF86=";

  /** Flag to indicate sent/received message dumps are enabled */
  private static boolean dumpMsgs = false;

  /** CRM logger */
  private ServerProxy logger = new ServerProxy("JAM CRM Monitor");

}

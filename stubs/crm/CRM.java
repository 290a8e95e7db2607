/*
 * Stand-in for the CRM, the separate program that talks SNA to the mainframe for the JAM gateway
 * (it is not rebuilt here). Started as the real one is, `CRM [-t n] //host:port GROUP`, it listens
 * on host:port and speaks the CRMAPI protocol (../shared/CRM.md) through the project's own
 * com.bea.sna.crmapi classes: it answers sign-on, stack and link configuration and start-up,
 * then reports every configured link up; answers the remote console commands of CrmMonitor
 * (DT, DL, DS, T0-T3, AY/AN, SNL/NLS) from the links it was given; and answers each outbound
 * DPL/APPC call (ACALL) with the request's data, as there is no mainframe program behind it.
 * It prints each message it receives.
 * It also plays the mainframe calling a local service of the gateway: a line `call <service> <file>`
 * on its standard input (or call() in-process) sends QUERY_SVC_TYPE and then ACALL with the file's
 * bytes over the connection of the gateway that signed on last, and prints the answers: the
 * QUERY_SVC_TYPE parm, then the reply's length, hex and text (cp037), or the SIGNAL_EVENT.
 * Transactions (sync level 2): it reports every link at sync level 2, prints the context of each
 * transactional ACALL and each transaction verb it gets and sends; it answers PREPARE with READY (or,
 * after -n on its command line or a line `vote no`, with ROLLBACK as a no vote; `vote yes` undoes it)
 * and COMMIT with READY. A line `tcall <service> <file>` calls at sync level 2 in a new transaction,
 * which the lines `commit` (PREPARE, then COMMITTED once the gateway answers PREPARED) or `rollback`
 * then end, printing the gateway's answers.
 */
package crm;

import com.bea.sna.crmapi.InvalidCrmapiMessageFormatException;
import com.bea.sna.crmapi.SNA_ACTINFO_T;
import com.bea.sna.crmapi.SNA_LINK_STATUS;
import com.bea.sna.crmapi.SNA_LOG_DATA;
import com.bea.sna.crmapi.SNA_SIGNON_INFO_T;
import com.bea.sna.crmapi.SNA_SVCID_T;
import com.bea.sna.crmapi.SNA_TRAN_INFO;
import com.bea.sna.crmapi.crmapiFlags;
import com.bea.sna.crmapi.crmapiMsg;
import com.bea.sna.crmapi.crmapiReturnCode;
import com.bea.sna.crmapi.crmapiVerb;
import com.bea.sna.crmapi.jcrmapiLinkConfig;
import com.bea.sna.crmapi.jcrmapiStackConfig;

import com.bea.base.util.HexDump;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CRM implements Runnable
{
    /** Offset of SNA_LINK_STATUS.synclevel in a link status message: header, segment prefix, newstate. */
    private static final int SYNCLEVEL_OFFSET = 28 + 8 + 2;

    private final String group;
    private final ServerSocket listener;
    private int traceLevel;
    private boolean appcTrace = false;
    private String localLU = "*";
    private final Hashtable links = new Hashtable();   // link name -> Link
    private final Vector sessions = new Vector();
    private Session gateway;                  // the gateway that signed on last
    private int lastCall;                     // reqid of the last inbound call
    private volatile int pendingCall;         // reqid of the inbound call waiting for answers, else 0
    private volatile int pendingTx;           // context of the inbound transaction waiting for answers, else 0
    private int lastTx;                       // the gateway's context of the last inbound transaction
    private volatile boolean voteNo;          // PREPARE is answered with ROLLBACK
    private final Hashtable txCalls = new Hashtable();   // context of an outbound transaction -> its ACALLs
    private final LinkedBlockingQueue answers = new LinkedBlockingQueue();

    /** A link as the gateway configured it, with its state and counts. */
    static class Link
    {
        jcrmapiLinkConfig cfg;
        Session owner;
        boolean enabled = true;
        int convs, inMsgs, outMsgs;
        long inBytes, outBytes;
    }

    public static void main(String[] args) throws IOException
    {
        int trace = 0;
        int i = 0;
        boolean no = false;
        for (; i < args.length && args[i].startsWith("-"); i++)
            if ("-t".equals(args[i]) && i + 1 < args.length)
                trace = Integer.parseInt(args[++i]);
            else
                no = no || "-n".equals(args[i]);
        if (args.length != i + 2) {
            System.err.println("usage: CRM [-t n] [-n] //host:port GROUP");
            System.exit(127);
        }
        String addr = args[i].startsWith("//") ? args[i].substring(2) : args[i];
        int colon = addr.lastIndexOf(':');
        CRM crm = new CRM(addr.substring(0, colon), Integer.parseInt(addr.substring(colon + 1)),
                          args[i + 1], trace);
        crm.vote(!no);
        new Thread(crm, "CRM listener").start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                if (w.length == 3 && (w[0].equals("call") || w[0].equals("tcall")))
                    crm.call(w[1], Files.readAllBytes(Paths.get(w[2])), 60, w[0].equals("tcall"));
                else if (line.trim().equals("commit"))
                    crm.commit(60);
                else if (line.trim().equals("rollback"))
                    crm.rollback();
                else if (w.length == 2 && w[0].equals("vote"))
                    crm.vote(!w[1].equals("no"));
                else if (w[0].length() > 0)
                    crm.print("usage: call|tcall <service> <file>, commit, rollback, vote yes|no");
            } catch (Exception e) {
                crm.print("call failed: " + e);
            }
        }
    }

    /** Listens on host:port (port 0: a free one) for the CRM named group. */
    public CRM(String host, int port, String group, int traceLevel) throws IOException
    {
        this.group = group;
        this.traceLevel = traceLevel;
        listener = new ServerSocket(port, 50, InetAddress.getByName(host));
        print("listening on " + host + ":" + getPort());
    }

    public int getPort()
    {
        return listener.getLocalPort();
    }

    /** Accepts connections until close(). */
    public void run()
    {
        try {
            while (true) {
                Session s = new Session(listener.accept());
                sessions.addElement(s);
                Thread t = new Thread(s, "CRM " + group);
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            print("stopped");
        }
    }

    /** Stops listening and drops every connection, as the CRM going down does. */
    public void close() throws IOException
    {
        listener.close();
        for (Enumeration e = ((Vector)sessions.clone()).elements(); e.hasMoreElements(); )
            ((Session)e.nextElement()).close();
    }

    private void print(String s)
    {
        System.out.println("CRM " + group + ": " + s);
        System.out.flush();
    }

    /** One gateway or console connection. */
    class Session implements Runnable
    {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private final Vector configured = new Vector();

        Session(Socket socket) throws IOException
        {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        public void run()
        {
            try {
                while (true) {
                    int len = in.readInt();
                    byte[] b = new byte[len];
                    b[0] = (byte)(len >> 24); b[1] = (byte)(len >> 16); b[2] = (byte)(len >> 8); b[3] = (byte)len;
                    in.readFully(b, 4, len - 4);
                    if (!receive(new crmapiMsg(b)))
                        break;
                }
            } catch (EOFException e) {
            } catch (IOException e) {
            } catch (InvalidCrmapiMessageFormatException e) {
                print("bad message: " + e.getMessage());
            }
            close();
        }

        void close()
        {
            sessions.removeElement(this);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        synchronized void send(byte[] b) throws IOException
        {
            out.write(b);
            out.flush();
        }

        /** Answers one message; false ends the session. */
        private boolean receive(crmapiMsg msg) throws IOException
        {
            int reqid = msg.getReqid();
            String line = crmapiVerb.toString(msg.getVerb()) + " reqid=0x" + Integer.toHexString(reqid);
            crmapiMsg reply = new crmapiMsg();
            if (pendingCall != 0 && (msg.getVerb() == crmapiVerb.SNACRM_SIGNAL_EVENT || crmapiFlags.isRESPONSE(msg.getFlags())
                                     && (msg.getVerb() == crmapiVerb.SNACRM_QUERY_SVC_TYPE || msg.getVerb() == crmapiVerb.SNACRM_ACALL) && reqid == pendingCall)) {
                answers.add(msg);   // an answer to the inbound call: call() prints it
                return true;
            }
            if (msg.getVerb() >= crmapiVerb.SNACRM_RECOVER_COMMIT && msg.getVerb() <= crmapiVerb.SNACRM_DONE) {
                SNA_TRAN_INFO t = new SNA_TRAN_INFO();
                msg.snacrm_tx_msg_rcv(t);
                int ctx = t.getTctxt();
                Integer key = new Integer(ctx);
                print(crmapiVerb.toString(msg.getVerb()) + " context=0x" + Integer.toHexString(ctx)
                      + (txCalls.containsKey(key) ? " calls=" + txCalls.get(key) : ""));
                if (msg.getVerb() == crmapiVerb.SNACRM_COMMIT || msg.getVerb() == crmapiVerb.SNACRM_ROLLBACK)
                    txCalls.remove(key);
                if (pendingTx != 0 && ctx == pendingTx) {
                    answers.add(msg);   // the gateway's answer to commit() or rollback()
                    return true;
                }
                short verb = msg.getVerb() == crmapiVerb.SNACRM_PREPARE && voteNo ? crmapiVerb.SNACRM_ROLLBACK : crmapiVerb.SNACRM_READY;
                if (msg.getVerb() == crmapiVerb.SNACRM_PREPARE || msg.getVerb() == crmapiVerb.SNACRM_COMMIT)   // PREPARE, COMMIT: READY (or a no vote)
                    sendTx(this, verb, ctx);
                return true;
            }

            switch (msg.getVerb()) {
            case crmapiVerb.SNACRM_SIGNON: {   // SIGNON: the group must be this CRM's name
                SNA_SIGNON_INFO_T info = new SNA_SIGNON_INFO_T();
                msg.snacrm_signon_rcv(info);
                print(line + " group=" + info.group_id + " applType=" + info.applType + " appl=" + info.applName);
                SNA_SIGNON_INFO_T me = new SNA_SIGNON_INFO_T();
                me.group_id = group;
                me.applType = SNA_SIGNON_INFO_T.APPL_TYPE_CRM;
                me.domainName = info.domainName;
                me.applName = "CRM";
                me.return_code = group.equals(info.group_id) ? 0 : crmapiReturnCode.SNACRM_BAD;
                if (me.return_code == 0 && info.applType == SNA_SIGNON_INFO_T.APPL_TYPE_JAM)
                    gateway = this;
                reply.snacrm_signon_rsp(reqid, me);
                break;
            }
            case crmapiVerb.SNACRM_STACK_CONFIG: {
                jcrmapiStackConfig stack = new jcrmapiStackConfig();
                msg.snacrm_stackconfig_rcv(stack);
                print(line + " stack=" + stack.stackref + " type=" + stack.stacktype + " lu=" + stack.lcllu);
                if (stack.lcllu.length() > 0)
                    localLU = stack.lcllu;
                reply.snacrm_stackconfig_rsp(reqid, 0);
                break;
            }
            case crmapiVerb.SNACRM_LINK_CONFIG: {   // LINK_CONFIG: remember the link
                Link link = new Link();
                link.cfg = new jcrmapiLinkConfig();
                link.owner = this;
                msg.snacrm_linkconfig_rcv(link.cfg);
                print(line + " link=" + link.cfg.linkref + " remlu=" + link.cfg.remlu + " maxsess=" + link.cfg.maxsess);
                links.put(link.cfg.linkref, link);
                configured.addElement(link);
                reply.snacrm_linkconfig_rsp(reqid, 0);
                break;
            }
            case crmapiVerb.SNACRM_STARTUP:     // STARTUP: reply, then report every link configured here
                print(line);
                reply.snacrm_startup_rsp(reqid, 0);
                send(reply.toByteArray());
                for (Enumeration e = configured.elements(); e.hasMoreElements(); )
                    sendLinkStatus((Link)e.nextElement());
                return true;
            case 5:     // SHUTDOWN ends the session
                print(line);
                return false;
            case crmapiVerb.SNACRM_ACALL: {  // ACALL: the request's data comes back
                SNA_ACTINFO_T act = new SNA_ACTINFO_T();
                SNA_SVCID_T svc = new SNA_SVCID_T();
                msg.snacrm_acall_rcv(act, svc);
                byte[] data = msg.getUserData() == null ? new byte[0] : msg.getUserData();
                print(line + (svc.func == 2 ? " APPC tp=" : " DPL program=") + svc.resource
                      + " link=" + svc.linkref + " data=" + data.length + " synclvl=" + svc.synclvl
                      + (svc.synclvl == 2 ? " context=0x" + Integer.toHexString(svc.tctxt) : ""));
                if (crmapiFlags.isRESPONSE(msg.getFlags()))
                    return true;
                if (svc.synclvl == 2) {   // remembered with its transaction
                    Integer n = (Integer)txCalls.get(new Integer(svc.tctxt));
                    txCalls.put(new Integer(svc.tctxt), new Integer(n == null ? 1 : n.intValue() + 1));
                }
                Link link = (Link)links.get(svc.linkref);
                if (link != null) {
                    link.convs++;
                    link.inMsgs++;
                    link.inBytes += data.length;
                    link.outMsgs++;
                    link.outBytes += data.length;
                }
                act.flags = 0;
                act.outdata = data;
                act.sendlen = data.length;
                reply.snacrm_acall_rsp(reqid, act, svc);
                break;
            }
            case 35: {  // REMOTE_CONSOLE
                String cmd = msg.getLogMessage();
                print(line + " command=" + cmd);
                SNA_LOG_DATA text = new SNA_LOG_DATA(1);
                text.setFormatNum(781002);
                text.setMsg(0, console(cmd == null ? "" : cmd.trim()));
                reply.snacrm_remote_console_rsp(reqid, text);
                break;
            }
            default:
                print(line + " data=" + msg.getUserDataLength() + " (not handled)");
                return true;
            }
            send(reply.toByteArray());
            return true;
        }
    }

    /** How the CRM votes on PREPARE: READY (yes), or ROLLBACK. */
    public void vote(boolean yes)
    {
        voteNo = !yes;
    }

    /**
     * The mainframe calls the gateway's local service with data: QUERY_SVC_TYPE, then, when the
     * gateway accepts it (parm 0), ACALL. Returns the last answer (the QUERY_SVC_TYPE reply, the
     * ACALL reply or SIGNAL_EVENT), or null when the gateway did not answer within the seconds.
     */
    public crmapiMsg call(String service, byte[] data, int seconds) throws IOException, InterruptedException
    {
        return call(service, data, seconds, false);
    }

    /** call(), at sync level 2 in a new transaction: commit() or rollback() ends it. */
    public crmapiMsg tcall(String service, byte[] data, int seconds) throws IOException, InterruptedException
    {
        return call(service, data, seconds, true);
    }

    private synchronized crmapiMsg call(String service, byte[] data, int seconds, boolean tx) throws IOException, InterruptedException
    {
        Session s = gateway;
        if (s == null)
            throw new IOException("no gateway has signed on");
        SNA_SVCID_T svc = new SNA_SVCID_T();
        svc.svcReqCorr = ++lastCall;
        svc.tctxt = tx ? 0x7E000000 | lastCall : -1;
        svc.synclvl = (byte)(tx ? 2 : 0);
        svc.api = 1;
        svc.func = 1;
        svc.resource = service;
        svc.linkref = "";
        svc.trancode = "";
        SNA_ACTINFO_T act = new SNA_ACTINFO_T();
        act.outdata = data;
        act.sendlen = act.maxresplen = data.length;
        answers.clear();
        pendingCall = lastCall;
        try {
            crmapiMsg m = new crmapiMsg();
            m.snacrm_qsvc(lastCall, act, svc);
            print("call " + service + ": QUERY_SVC_TYPE reqid=0x" + Integer.toHexString(lastCall));
            s.send(m.toByteArray());
            crmapiMsg a = (crmapiMsg)answers.poll(seconds, TimeUnit.SECONDS);
            if (a != null && a.getVerb() == crmapiVerb.SNACRM_QUERY_SVC_TYPE) {
                print("call " + service + ": QUERY_SVC_TYPE answered, parm=" + a.getParm());
                if (a.getParm() != 0)
                    return a;
                if (tx) {
                    SNA_SVCID_T answered = new SNA_SVCID_T();
                    a.snacrm_qsvc_rcv(answered);
                    svc.tctxt = lastTx = answered.tctxt;
                    print("call " + service + ": the gateway's context=0x" + Integer.toHexString(lastTx));
                }
                m = new crmapiMsg();
                m.snacrm_acall(lastCall, act, svc);
                print("call " + service + ": ACALL data=" + data.length);
                s.send(m.toByteArray());
                a = (crmapiMsg)answers.poll(seconds, TimeUnit.SECONDS);
            }
            if (a == null)
                print("call " + service + ": no answer");
            else if (a.getVerb() == crmapiVerb.SNACRM_SIGNAL_EVENT)
                print("call " + service + ": SIGNAL_EVENT");
            else {
                byte[] r = a.getUserData() == null ? new byte[0] : a.getUserData();
                StringBuffer sb = new StringBuffer("call " + service + ": reply parm=" + a.getParm() + " length=" + r.length);
                String[] hex = HexDump.dump(r, 16);
                for (int i = 0; i < hex.length; i++)
                    sb.append('\n').append(hex[i]);
                print(sb.append("\ntext=").append(new String(r, "Cp037").replaceAll("\\p{Cntrl}", ".")).toString());
            }
            return a;
        } finally {
            pendingCall = 0;
        }
    }

    /**
     * Ends the last tcall's transaction with two-phase commit: PREPARE, then, when the gateway answers
     * PREPARED, COMMITTED. Returns the gateway's last answer (PREPARED's successor DONE or HEURISTIC, or
     * ROLLBACK), or null when it did not answer within the seconds.
     */
    public synchronized crmapiMsg commit(int seconds) throws IOException, InterruptedException
    {
        answers.clear();
        pendingTx = lastTx;
        try {
            sendTx(gateway, crmapiVerb.SNACRM_PREPARE, lastTx);
            crmapiMsg a = (crmapiMsg)answers.poll(seconds, TimeUnit.SECONDS);
            if (a != null && a.getVerb() == crmapiVerb.SNACRM_PREPARED) {
                sendTx(gateway, crmapiVerb.SNACRM_COMMITTED, lastTx);
                a = (crmapiMsg)answers.poll(seconds, TimeUnit.SECONDS);
            }
            if (a == null)
                print("commit: no answer");
            return a;
        } finally {
            pendingTx = 0;
        }
    }

    /** Rolls the last tcall's transaction back (the gateway does not answer). */
    public synchronized void rollback() throws IOException
    {
        sendTx(gateway, crmapiVerb.SNACRM_ROLLBACK, lastTx);
    }

    /** Sends a transaction verb for the context. */
    private void sendTx(Session s, short verb, int ctx) throws IOException
    {
        SNA_TRAN_INFO t = new SNA_TRAN_INFO();
        t.setTctxt(ctx);
        crmapiMsg m = new crmapiMsg();
        m.snacrm_tx_msg(t, verb);
        print("sent " + crmapiVerb.toString(verb) + " context=0x" + Integer.toHexString(ctx));
        s.send(m.toByteArray());
    }

    /** LINK_STATUS for a link: up (sync level = the link's maxsync) or, when disabled, down. */
    private void sendLinkStatus(Link link) throws IOException
    {
        crmapiMsg m = new crmapiMsg();
        m.snacrm_linkstatus(link.cfg.linkref,
                            link.enabled ? SNA_LINK_STATUS.SNACRM_LINK_UP : SNA_LINK_STATUS.SNACRM_LINK_DOWN);
        byte[] b = m.toByteArray();
        // the crmapi classes have no public setter for the sync level (only the CRM sends it)
        b[SYNCLEVEL_OFFSET] = 0;
        b[SYNCLEVEL_OFFSET + 1] = link.enabled ? link.cfg.maxsync : 0;
        link.owner.send(b);
    }

    /** The text the CRM's console answers a command with. */
    private String console(String cmd)
    {
        if ("DT".equals(cmd))
            return "CRM trace level is " + traceLevel + "\nAppc stack trace is " + (appcTrace ? "ON" : "OFF");
        if (cmd.length() == 2 && cmd.charAt(0) == 'T' && Character.isDigit(cmd.charAt(1))) {
            traceLevel = Math.min(3, cmd.charAt(1) - '0');
            return "OK trace level " + traceLevel;
        }
        if ("AY".equals(cmd) || "AN".equals(cmd)) {
            appcTrace = "AY".equals(cmd);
            return "OK";
        }
        if ("DL".equals(cmd)) {
            StringBuffer sb = new StringBuffer("Remote Links:\n");
            int tag = 1;
            for (Enumeration e = links.elements(); e.hasMoreElements(); tag++) {
                Link l = (Link)e.nextElement();
                sb.append(' ').append(tag).append(' ').append(localLU).append('/').append(word(l.cfg.remlu))
                  .append(' ').append(word(l.cfg.mode))
                  .append(l.enabled ? " Ins Acq" : " Out Rel")
                  .append(" Max=").append(l.cfg.maxsess)
                  .append(" Active=").append(l.enabled ? l.cfg.maxsess : 0)
                  .append(" InUse=0")
                  .append(l.cfg.maxsync == 2 ? " Xok " : " ")
                  .append(l.cfg.linkref).append('\n');
            }
            return sb.toString();
        }
        if ("DS".equals(cmd)) {
            StringBuffer sb = new StringBuffer();
            for (Enumeration e = links.elements(); e.hasMoreElements(); ) {
                Link l = (Link)e.nextElement();
                sb.append("Statistics for Remote Link ").append(l.cfg.linkref).append('\n')
                  .append("      Input: conversations = ").append(l.convs).append('\n')
                  .append("             messages = ").append(l.inMsgs).append('\n')
                  .append("             bytes = ").append(l.inBytes).append('\n')
                  .append("      Output: conversations = ").append(l.convs).append('\n')
                  .append("              messages = ").append(l.outMsgs).append('\n')
                  .append("              bytes = ").append(l.outBytes).append('\n');
            }
            return sb.toString();
        }
        if (cmd.startsWith("SNL ") || cmd.startsWith("NLS ")) {
            Link l = (Link)links.get(cmd.substring(4).trim());
            if (l == null)
                return "Link " + cmd.substring(4).trim() + " not found";
            l.enabled = cmd.startsWith("SNL");
            try {
                sendLinkStatus(l);
            } catch (IOException e) {   // its gateway is gone
            }
            return "OK";
        }
        return "Unknown command " + cmd;
    }

    private static String word(String s)
    {
        return (s == null || s.length() == 0) ? "*" : s;
    }
}

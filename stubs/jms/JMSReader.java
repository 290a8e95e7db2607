/*
 * A small JMS reader for the stand-in server (weblogic.Server, see weblogic.jms.internal.JMSServer),
 * not part of JAM or of WebLogic: `JMSReader t3://host:port <destination>` looks up the server's
 * connection factory (weblogic.jms.ConnectionFactory) and the queue or topic, and prints each
 * message that arrives, with its properties: a TextMessage's text, a BytesMessage's length and bytes
 * in hex. Ctrl-C stops it.
 */
package jms;

import com.bea.base.util.HexDump;

import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;

import weblogic.jndi.Environment;

public class JMSReader
{
    public static void main(String[] args) throws Exception
    {
        Environment env = new Environment();
        env.setProviderUrl(args[0]);
        Context ctx = env.getInitialContext();
        Connection c = ((ConnectionFactory) ctx.lookup("weblogic.jms.ConnectionFactory")).createConnection();
        MessageConsumer consumer = c.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer((Destination) ctx.lookup(args[1]));
        c.start();
        System.out.println("reading " + args[1]);
        System.out.flush();
        while (true)
        {
            Message m = consumer.receive();
            StringBuffer sb = new StringBuffer(m instanceof TextMessage ? "TextMessage" : m instanceof BytesMessage ? "BytesMessage" : "Message");
            for (Enumeration e = m.getPropertyNames(); e.hasMoreElements(); )
            {
                String name = (String) e.nextElement();
                sb.append(' ').append(name).append('=').append(m.getObjectProperty(name));
            }
            if (m instanceof TextMessage)
                sb.append('\n').append(((TextMessage) m).getText());
            else if (m instanceof BytesMessage)
            {
                byte[] b = new byte[(int) ((BytesMessage) m).getBodyLength()];
                ((BytesMessage) m).readBytes(b);
                sb.append(" length=").append(b.length);
                String[] lines = HexDump.dump(b, 16);
                for (int i = 0; i < lines.length; i++)
                    sb.append('\n').append(lines[i]);
            }
            System.out.println(sb);
            System.out.flush();
        }
    }
}

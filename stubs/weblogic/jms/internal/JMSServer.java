/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): its JMS server, handing on to
 * the served ActiveMQ broker, embedded, not persistent, listening on a free loopback port. Its
 * connection factory (for that port, so that it works in the server and from other JVMs) is bound
 * as weblogic.jms.ConnectionFactory, and each destination of the setting (Queue:name or Topic:name,
 * comma-separated) under its name.
 */
package weblogic.jms.internal;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

import weblogic.jndi.internal.NamingTree;

public class JMSServer
{
    private static BrokerService broker;

    /** Starts the broker and binds its factory and the destinations; returns its address. */
    public static synchronized String start(String destinations, NamingTree tree) throws Exception
    {
        broker = new BrokerService();
        broker.setBrokerName("weblogic");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        // The broker takes a free port of its own here; WebLogic serves JMS on the server's listen
        // port.
        broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        String url = broker.getTransportConnectors().get(0).getConnectUri().toString();
        tree.bind("weblogic.jms.ConnectionFactory", new ActiveMQConnectionFactory(url), true);
        String[] names = destinations.split(",");
        for (int i = 0; i < names.length; i++)
        {
            String[] d = names[i].trim().split(":", 2);
            if (d.length != 2 || !d[0].equals("Queue") && !d[0].equals("Topic"))
                throw new IllegalArgumentException("weblogic.JMSDestinations: Queue:<name> or Topic:<name>, not " + names[i]);
            tree.bind(d[1], d[0].equals("Queue") ? (Object) new ActiveMQQueue(d[1]) : new ActiveMQTopic(d[1]), true);
        }
        return url;
    }

    public static synchronized void stop()
    {
        try
        {
            if (broker != null)
                broker.stop();
        }
        catch (Exception e) {}
        broker = null;
    }
}

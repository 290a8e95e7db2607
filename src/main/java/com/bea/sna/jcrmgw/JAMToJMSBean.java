/*
 * Session bean that forwards a byte message to a JMS queue or topic. The caller's Hashtable, keyed
 * by JMSEventConstants, selects the destination type and names the destination, connection
 * factory, optional header properties and optional schema class. ejbCreate reads a default topic
 * name from the bean environment for schema-only configurations. Each send looks up its objects
 * afresh, uses a transacted session, commits and closes everything, then returns the original
 * bytes. A schema class turns the bytes into an XML text message; otherwise they go out raw as a
 * bytes message.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.io.MainframeReader;
import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.XmlUnloader;

import java.rmi.UnexpectedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.BytesMessage;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JAMToJMSBean implements SessionBean {

	/**
	 * JNDI name read once in ejbCreate; used only when the configuration has a schema but no
	 * destination type.
	 */
	private String defaultTopic;

	public JAMToJMSBean() { }
	public void setSessionContext(SessionContext sc) { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() {}

	/**
	 * Any lookup failure, including a missing topic entry, aborts creation with a CreateException
	 * carrying only its message. The context is closed either way.
	 */
	public void ejbCreate() throws CreateException {
		Context ctx = null;

		try {
			ctx = new InitialContext();
			defaultTopic = (String)ctx.lookup("java:/comp/env/topic");
		}
		catch (Exception e) {
			throw new CreateException(e.getMessage());
		}
		finally {
			try { if (null != ctx) { ctx.close(); } } catch (Exception e) {}
		}
	}

	/**
	 * Dispatches an outgoing CRM message via JMS...
	 */
	public byte[] dispatch(byte[] out,
						   Object p) throws UnexpectedException {
		// The configuration must arrive as a Hashtable; anything else, including null, is refused
		// before any JNDI work.
		if (null == p || !(p instanceof Hashtable)) {
			throw new UnexpectedException("Invalid Object reference on dispatch(byte[], Object)");
		}

		Hashtable configProps = (Hashtable)p;
		String destType = (String)configProps.get(JMSEventConstants.KEY_DESTINATION_TYPE);

		// Type matching uses equals, so it is case-sensitive. For example, "queue" matches no
		// branch and is rejected below.
		if (JMSEventConstants.DEST_TYPE_QUEUE.equals(destType)) {
			return(sendToQueue(out, configProps));
		}
		else if (JMSEventConstants.DEST_TYPE_TOPIC.equals(destType)) {
			return(sendToTopic(out, configProps));
		}
		else if (null == destType && null != configProps.get(JMSEventConstants.KEY_SCHEMA_NAME)) {
			//
			// No destination type but a schema: publish to the default topic...
			//
			configProps.put(JMSEventConstants.KEY_CONNECTION_FACTORY, JMSEventConstants.JMS_CONNECTION_FACTORY);
			// Both puts write into the caller's Hashtable, replacing any factory or destination it
			// held, and the values stay there after the call.
			configProps.put(JMSEventConstants.KEY_DESTINATION, defaultTopic);
			return(sendToTopic(out, configProps));
		}
		else {
			// Reached for an unknown type, or for no type and no schema; the latter reports
			// [null].
			throw new UnexpectedException("Invalid destination type ["+destType+"]");
		}
	}

	/**
	 * Delivers the CRM message to the specified JMS queue...
	 */
	private byte[] sendToQueue(byte[] out, Hashtable configProps) throws UnexpectedException {
		//
		// Get the name of the destination queue...
		//
		String destname = (String)configProps.get(JMSEventConstants.KEY_DESTINATION);
		if (null == destname) {
			throw new UnexpectedException("Invalid destination name ["+destname+"] specified");
		}

		Context ctx = null;
		QueueConnection queueConn = null;
		QueueSession queueSess = null;
		QueueSender queueSend = null;

		//
		// Lookup the destination queue, connection, and session...
		//
		try {
			ctx = new InitialContext();
			Queue q = (Queue)ctx.lookup(destname);
			QueueConnectionFactory qcf = (QueueConnectionFactory)this.getConnectionFactory(ctx, configProps);
			queueConn = qcf.createQueueConnection();
			// The first argument makes the session transacted, so the acknowledge mode is ignored
			// and the message is delivered only when commit() succeeds.
			queueSess = queueConn.createQueueSession(true, Session.AUTO_ACKNOWLEDGE);
			queueSend = queueSess.createSender(q);
			queueSend.send(this.createMessage(queueSess, out, configProps));
			queueSess.commit();
		}
		catch (Exception e) {
			// Every failure, whether from lookup, class loading, XML conversion or sending,
			// becomes an UnexpectedException carrying just the message text.
			throw new UnexpectedException(e.getMessage());
		}
		finally {
			// Each close is attempted separately and its errors are swallowed, so one failure
			// cannot skip the rest. The order is context, session, sender, connection.
			try { if (null != ctx) { ctx.close(); } } catch (Exception e) {}
			try { if (null != queueSess) { queueSess.close(); } } catch (Exception e) {}
			try { if (null != queueSend) { queueSend.close(); } } catch (Exception e) {}
			try { if (null != queueConn) { queueConn.close(); } } catch (Exception e) {}
		}

		// The reply is the request bytes themselves; nothing is read back from JMS.
		return(out);
	}

	/**
	 * Delivers the CRM message to the specified JMS topic...
	 */
	private byte[] sendToTopic(byte[] out, Hashtable configProps) throws UnexpectedException {
		//
		// Get the name of the destination topic...
		//
		String destname = (String)configProps.get(JMSEventConstants.KEY_DESTINATION);
		if (null == destname) {
			throw new UnexpectedException("Invalid destination name ["+destname+"] specified");
		}

		Context ctx = null;
		TopicConnection topicConn = null;
		TopicSession topicSess = null;
		TopicPublisher topicPub = null;

		//
		// Lookup the destination topic, connection, and session...
		//
		try {
			ctx = new InitialContext();
			Topic o = (Topic)ctx.lookup(destname);
			TopicConnectionFactory tcf = (TopicConnectionFactory)this.getConnectionFactory(ctx, configProps);
			topicConn = tcf.createTopicConnection();
			// Transacted as in the queue path, so the publish takes effect only at commit().
			topicSess = topicConn.createTopicSession(true, Session.AUTO_ACKNOWLEDGE);
			topicPub = topicSess.createPublisher(o);
			topicPub.publish(this.createMessage(topicSess, out, configProps));
			topicSess.commit();
		}
		catch (Exception e) {
			throw new UnexpectedException(e.getMessage());
		}
		finally {
			try { if (null != ctx) { ctx.close(); } } catch (Exception e) {}
			try { if (null != topicSess) { topicSess.close(); } } catch (Exception e) {}
			try { if (null != topicPub) { topicPub.close(); } } catch (Exception e) {}
			try { if (null != topicConn) { topicConn.close(); } } catch (Exception e) {}
		}

		return(out);
	}

	/**
	 * Creates the outgoing message, as XML text when an input schema is configured...
	 */
	private Message createMessage(Session session, byte[] out, Hashtable configProps) throws Exception {
		//
		// If an input schema is given, convert the data to XML...
		//
		String inputSchema = (String)configProps.get(JMSEventConstants.KEY_SCHEMA_NAME);
		// Without a schema the bytes are sent unchanged in a BytesMessage.
		if (null == inputSchema) {
			BytesMessage bytesMsg = session.createBytesMessage();
			bytesMsg.writeBytes(out);
			return(applyHeaderProperties(bytesMsg, configProps));
		}
		else {
			TextMessage txtMsgOut = session.createTextMessage();
			// The schema value is a class name. The class must be loadable here and have a public
			// constructor taking exactly a MainframeReader, which wraps the raw bytes.
			Class inputSchemaCls = Class.forName(inputSchema);
			MainframeReader msgReader = new MainframeReader(out);
			Class[] paramtypes = { msgReader.getClass() };
			Object[] params = { msgReader };
			DataView view = (DataView)inputSchemaCls.getConstructor(paramtypes).newInstance(params);
			XmlUnloader xml = new XmlUnloader();
			// The view built from the bytes is written out as an XML string, which becomes the
			// text body.
			String xmlOut = xml.unload(view);
			txtMsgOut.setText(xmlOut);
			return(applyHeaderProperties(txtMsgOut, configProps));
		}
	}

	/**
	 * Applies the header properties on the message.
	 */
	private Message applyHeaderProperties(Message msg, Hashtable configProps) throws JMSException {
		// Headers must be a java.util.Properties. Each name, including inherited defaults, becomes
		// a string property on the message.
		Properties headerProps = (Properties)configProps.get(JMSEventConstants.KEY_JMS_HEADERS);

		if (null != headerProps) {
			Enumeration names = headerProps.propertyNames();
			while (names.hasMoreElements()) {
				String key = (String)names.nextElement();
				String value = headerProps.getProperty(key);
				msg.setStringProperty(key, value);
			}
		}

		return(msg);
	}

	/**
	 * Gets a ConnectionFactory from JNDI.  If no JNDI name is specified, 
	 * "weblogic.jms.ConnectionFactory" is used.
	 */
	private ConnectionFactory getConnectionFactory(Context ctx, Hashtable configProps) throws NamingException {
		//
		// Get the name of the ConnectionFactory from the configuration...
		//
		String connFactory = (String)configProps.get(JMSEventConstants.KEY_CONNECTION_FACTORY);
		// A missing factory name falls back to the constant default, which dispatch also writes in
		// for the schema-only branch.
		if (null == connFactory) {
			connFactory = JMSEventConstants.JMS_CONNECTION_FACTORY;
		}

		//
		// Get and return the ConnectionFactory from JNDI...
		//
		return((ConnectionFactory)ctx.lookup(connFactory));
	}
}

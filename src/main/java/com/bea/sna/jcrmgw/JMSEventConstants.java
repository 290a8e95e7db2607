/*
 * Keys and values of the configuration Hashtable that JAMToJMSBean.dispatch reads: connection
 * factory, destination, destination type, JMS header Properties and input schema class name. It
 * also holds the two accepted destination types and the fallback factory name.
 */
package com.bea.sna.jcrmgw;

public interface JMSEventConstants {

	/**
	 * JMS Configuration Properties...
	 */
	public static final String KEY_CONNECTION_FACTORY = "JMSConnFactory";
	public static final String KEY_DESTINATION = "JMSDestination";
	public static final String KEY_DESTINATION_TYPE = "JMSDestType";
	public static final String KEY_JMS_HEADERS = "JMSHeaders";
	public static final String KEY_SCHEMA_NAME = "inputSchemaName";

	/**
	 * dispatch compares these with equals, so the type string must match exactly, case included.
	 */
	public static final String DEST_TYPE_QUEUE = "Queue";
	public static final String DEST_TYPE_TOPIC = "Topic";
	/**
	 * JNDI name used when no factory key is given, and written in for schema-only configurations.
	 */
	public static final String JMS_CONNECTION_FACTORY = "weblogic.jms.ConnectionFactory";
}

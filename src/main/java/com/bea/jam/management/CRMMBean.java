/*
 * Declares a named bean with a listen address and port that broadcasts notifications.
 */
package com.bea.jam.management;

public interface CRMMBean
	extends javax.management.NotificationBroadcaster {
	
	public final static String NOTIFICATION_PREFIX =
		"com.bea.jam.management.CRMMBean.";
		
	public final static String CHANGED = ".changed";
	/**
	 * Each value spells NOTIFICATION_PREFIX, the attribute name and CHANGED joined together.
	 */
	public final static String LISTEN_ADDRESS_CHANGED = "com.bea.jam.management.CRMMBean.listenAddress.changed";
	public final static String LISTEN_PORT_CHANGED = "com.bea.jam.management.CRMMBean.listenPort.changed";
	
	public String getName();
	public void setListenAddress(String listenAddress);
	public String getListenAddress();
	public void setListenPort(int listenPort);
	public int getListenPort();
}

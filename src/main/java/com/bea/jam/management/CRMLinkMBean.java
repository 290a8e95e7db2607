package com.bea.jam.management;

import javax.management.MBeanException;
import javax.management.NotificationBroadcaster;

/**
 * This management interface is implemented by an MBean that represents a connection to a
 * mainframe region through an SNA CRM.
 * 
 */
public interface CRMLinkMBean
	extends NotificationBroadcaster
{
    /**
     * The reserved word used to represent a CRMLinkMBean XML element.
     */
    public static final String TAG_NAME = "CRMLink";

    /**
     * The reserved word used to identify a CRMLinkMBean reference XML element.
     */
    public static final String REF_TAG_NAME = "CRMLinkRef";

    /**
     * The reserved word used to identify a CRMLinkMBean with LOCAL Security. 
     */
    public static final String LOCAL_SECURITY = "LOCAL";

     /**
     * The reserved word used to identify a CRMLinkMBean with IDENTIFY Security. 
     */
    public static final String IDENTIFY_SECURITY = "IDENTIFY";

    /**
     * The reserved word used to identify a CRMLinkMBean with VERIFY Security. 
     */
    public static final String VERIFY_SECURITY = "VERIFY";

	/** Prefix of the attribute change notification types */
	public static final String NOTIFICATION_PREFIX = "com.bea.jam.management.CRMLink.";

	/** Suffix of the attribute change notification types */
	public static final String CHANGED = ".changed";

	/** MainframeRegionMBean change notification type */
	public static final String REGION_CHANGED = NOTIFICATION_PREFIX + "region" + CHANGED;

	/** maxSessions change notification type */
	public static final String MAX_SESSIONS_CHANGED 	= NOTIFICATION_PREFIX + "maxSessions" + CHANGED;

	/** minSessions change notification type */
	public static final String MIN_SESSIONS_CHANGED 	= NOTIFICATION_PREFIX + "minSessions" + CHANGED;

	/** modeName change notification type */
	public static final String MODE_NAME_CHANGED 		= NOTIFICATION_PREFIX + "modeName" + CHANGED;

	/** securityLevel change notification type */
	public static final String SECURITY_LEVEL_CHANGED   = NOTIFICATION_PREFIX + "securityLevel" + CHANGED;

	/** defaultUserId change notification type */
	public static final String DEFAULT_USER_ID_CHANGED  = NOTIFICATION_PREFIX + "defaultUserId" + CHANGED;

	/** deployed change notification type */
	public static final String DEPLOYED_CHANGED  = NOTIFICATION_PREFIX + "deployed" + CHANGED;

    /**
     * Returns the name of this CRMLink Connection.
     * 
     * @return The name of this CRMLink Connection.
     */
    public String getName();

    /**
     * Returns the MainframeRegionMBean reference that this CRMLink Connection 
     * is associated with.
     * 
     * @return The MainframeRegionMBean reference that this CRMLink Connection 
     * is associated with.
     * 
     * @see MainframeRegionMBean
     */
    public MainframeRegionMBean getRegion();

    /**
     * Sets the MainframeRegionMBean reference that this CRMLink Connection is
     * associated with.
     * 
     * @param region The MainframeRegionMBean reference that this CRMLink Connection is
     * associated with.
     * 
     * @see MainframeRegionMBean
     */
    public void setRegion(MainframeRegionMBean region);

    /**
     * Sets the maximum number of sessions that can be used in this CRMLink.
     * 
     * @param maxSessions The maximum number of sessions that can be used in this CRMLink.
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void setMaxSessions(int maxSessions) throws MBeanException;

    /**
     * Returns the maximum number of sessions that can be used in this CRMLink.
     * 
     * @return The maximum number of sessions that can be used in this CRMLink.
     */
    public int getMaxSessions();

    /**
     * Sets the minimum number of sessions that can be used in this CRMLink.
     * 
     * @param minSessions The minimum number of sessions that can be used in this CRMLink.
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void setMinSessions(int minSessions) throws MBeanException;

    /**
     * Returns the minimum number of sessions that can be used in this CRMLink.
     * @return The minimum number of sessions that can be used in this CRMLink.
     */
    public int getMinSessions();

    /**
     * Sets the SNACRMMBean reference that this CRMLink Connection is associated with.
     * 
     * @param crm The SNACRMMBean reference that this CRMLink Connection is associated with.
     * 
     * @see SNACRMMBean
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void setSNACRM(SNACRMMBean crm) throws MBeanException;

    /**
     * Returns the SNACRMMBean reference that this CRMLink Connection is associated with.
     * 
     * @return The SNACRMMBean reference that this CRMLink Connection is associated with.
     */
    public SNACRMMBean getSNACRM();

    /**
     * Sets the partner LU mode name for this CRMLink.
     * 
     * @param modeName The name of the partner LU mode name.
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void setModeName(String modeName) throws MBeanException;

    /**
     * Returns the partner LU mode name for this CRMLink.
     * 
     * @return The name of the partner LU mode name.
     */
    public String getModeName();

    /**
     * Sets the security level to use during session bind.
     * 
     * @param securityLevel The security level to use during session bind.
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void setSecurityLevel(String securityLevel) throws MBeanException;

    /**
     * Returns the security level to use during session bind.
     * 
     * @return The security level to use during session bind.
     */
    public String getSecurityLevel();

    /**
     * Sets the value to be used as the default mainframe userid when CICS transactions 
     * using this CRMLink run.
     * 
     * @param defaultUserId The value to be used as the default mainframe userid when 
     * the CICS transactions uisng this CRMLink run.
     */
    public void setDefaultUserId(String defaultUserId);

    /**
     *  Returns the value to be used as the default mainframe userid when CICS transactions 
     * using this CRMLink run.
     * 
     * @return The value to be used as the default mainframe userid when CICS transactions 
     * using this CRMLink run.
     */
    public String getDefaultUserId();

    /**
     * Used to determine if the default mainframe userid has been set for this CRMLink.
     * 
     * @return true if default mainframe user id is set for this CRMLink Connection.
     */
    public boolean hasDefaultUserId();

    /**
     * Used to determine if this CRMLink supports transactions.
     * 
     * @return true if this CRMLink supports transactions.
     */
    public boolean isTransactional();

    /**
     * Used to determine if this CRMLink has been deployed.
     * 
     * @return true if this CRMLink is deployed.
     */
    public boolean isDeployed();

    /**
     * Sets the flag that indicates if this CRMLink has been deployed.
     * 
     * @param deployed true if this CRMLink is deployed.
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void setDeployed(boolean deployed) throws MBeanException;

    /**
     * Adds a RemoteServiceMBean to the list of RemoteServices available through
     * this CRMLink.
     * 
     * @param service - A reference to a RemoteServiceMBean.
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void addService(RemoteServiceMBean service) 
    	throws MBeanException;

    /**
     * Removes a RemoteServiceMBean to the list of RemoteServices available through
     * this CRMLink.
     * 
     * @param service - A reference to a RemoteServiceMBean.
     * @throws MBeanException Thrown if an error occurs while the attribute
     * is being set. 
     */
    public void removeService(RemoteServiceMBean service) 
    	throws MBeanException;

    /**
     * Checks to see if the RemoteServiceMBean passed in is available through
     * this CRMLink.
     * 
     * @param service the RemoteServiceMBean being checked.
     * 
     * @return true if the passed in RemoteservieMBean reference is available through this CRMLink.
     */
    public boolean hasService(RemoteServiceMBean service);

    /**
     * Returns an array of RemoteServiceMBean references that are available through this
     * CRMLink.
     * 
     * @return an array of RemoteServiceMBean references that are available through this
     * CRMLink connection.
     */
	public RemoteServiceMBean[] getServices();

    /**
     * This method outputs the XML representation of this MBean.
     * 
     * @return The XML representation of this MBean.
     */
    public String toXML();
}

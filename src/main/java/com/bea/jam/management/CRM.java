package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.NotificationBroadcasterSupport;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class CRM describes a CICS Extensions Connection Resource Manager. Provide
 * the resource manager's name, the host (or IP address) on which the manager
 * is running, and the port number on which the manager listens for requests.
 */
public abstract class CRM   
	extends NotificationBroadcasterSupport
	implements CRMMBean
{
	   /**
     * Create a new CRM MBean with no initial attribute values.
	 */
	public CRM()
	{
		// Base for resource manager MBeans that send an AttributeChangeNotification when the
		// listen address or port changes.
		super();
		
		MBeanNotificationInfo info = null;
		// getTagName() is abstract and called from the constructor, before subclass fields are
		// initialized. Implementations must not rely on their own instance fields.
		info = new MBeanNotificationInfo(
			notifications,
			"javax.management.AttributeChangeNotification",
			getTagName());

		notificationInfoArray = new MBeanNotificationInfo[1];
		notificationInfoArray[0] = info;
	}

	/**
	 * Create a new CRM MBean using data from the given XML node.
	 * 
	 * @param crmNode - An xml node containing CRM attributes.
	 */
	public CRM(Node crmNode)
	{
		this();

        // The name, listenAddress and listenPort attributes must all be present. Only a listenPort
        // that is not a number is tolerated.
        NamedNodeMap attributes = crmNode.getAttributes();

        this.setName(attributes.getNamedItem( "name" ).getNodeValue());
        this.setListenAddress(attributes.getNamedItem( "listenAddress" ).getNodeValue());

		Node        node    = attributes.getNamedItem("listenPort");
		// 7101 is kept only when listenPort fails to parse.
		int         port    = 7101;
		
		try
		{
			port = Integer.parseInt( node.getNodeValue() );
		}
		catch ( NumberFormatException e )
		{
		}

        // listenPort starts at 0, so any nonzero port read here sends a change notification, which
        // calls getProxy() during construction.
        this.setListenPort(port);
    }

	/**
	 * Set the name of the CRM.
	 * 
	 * @param s String containing the name of the CRM.
	 */
	public void setName(String s)
	{
		name = s;
	}

	/**
	 * Get the CRM name.
	 * 
	 * @return String containing the CRM name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set the address on which the CRM listens for client requests. 
	 * This address can be an IP address or a host name such as "localhost".
	 * 
	 * @param s - The listen address of the CRM.
	 */
	public void setListenAddress(String s)
	{
		// A null address is ignored and the current value is kept. The first non-null value always
		// notifies.
		boolean need_to_send = false;

		//----------------------------------------------------
		// this is a very long form of the tests performed to
		// determine if the attribute value has changed from
		// it's current value - it does not need to be this
		// long
		//----------------------------------------------------
		if (null == s)
		{
			need_to_send = false;
		}
		else if (null == this.listenAddress)
		{
			need_to_send = true;
		}
		else
		{
			if (! s.equals(this.listenAddress))
			{
				need_to_send = true;
			}
		}

		if (need_to_send)
		{
			// The notification is built before the field is assigned so it carries the old value.
			// The field is updated before sending, so listeners that call getListenAddress() see
			// the new one.
			AttributeChangeNotification notification =
			new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 "com.bea.jam.management.CRMMBean.listenAddress.changed",
					 "listenAddress",
					 "java.lang.String",
					 this.listenAddress,
					 s);

			listenAddress = s;

			sendNotification(notification);
		}
	}

	/**
	 * Get the address on which the CRM listens for client requests.
	 * This address can be an IP address or a host name such as "localhost".
	 * 
	 * @return The listen address the CRM.
	 */
	public String getListenAddress()
	{
		return listenAddress;
	}

	/**
	 * Set the port number on which the CRM listens for client requests.  
	 * 
	 * @param p - port number.
	 */
	public void setListenPort(int p)
	{
		boolean need_to_send = false;
		
		// Setting 0 on a new instance sends nothing, because 0 is the initial value.
		if (p != listenPort)
		{
			need_to_send = true;
		}
		
		if (need_to_send)
		{
			AttributeChangeNotification notification =
			new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 "com.bea.jam.management.CRMMBean.listenPort.changed",
					 "listenPort",
					 "java.lang.Integer",
					 new Integer(this.listenPort),
					 new Integer(p));

			listenPort = p;

			sendNotification(notification);		
		}
	}

	/**
	 * Get the port number on which the CRM listens for client requests.  
	 * 
	 * @return The port number on which the CRM listens.
	 */
	public int getListenPort()
	{
		return listenPort;
	}
	
	/**
	 * @return String containing XML attributes for this MBean.
	 */
	protected String toXML()
	{
		// Returns attributes only, with a leading space and no element, for example: name="A"
		// listenAddress="host" listenPort="7101". The subclass supplies the element name.
		StringBuffer buffer = new StringBuffer(100);

        buffer.append(
			" name=\"" +
			EntityReplacer.insertEntities(getName()) +
			"\" "
			);

        buffer.append(
			"listenAddress=\"" +
			EntityReplacer.insertEntities(getListenAddress()) +
			"\" "
			);

        buffer.append("listenPort=\"" + getListenPort() + "\"");

        return buffer.toString();
    }

    public abstract String getTagName();
	
    protected abstract CRMProxy getProxy();
	
	protected abstract long nextNotificationNumber();

    /**
     * Return the array of MBeanNotificationInfo obects that describes the 
     * attribute change notification emitted by this MBean. 
     * 
     * @return The notificationInfo array that describes the various
     * attribute change events for this MBean.
     */
    public MBeanNotificationInfo[] getNotificationInfo()
    {
    	return notificationInfoArray;
    }

   /**
     * The instance variable that holds the CRM name.
     */
   private String   name;
    /**
     * The instance variable that holds the CRM listen address.
     */
   private String   listenAddress;
    /**
     * The instance variable that holds the CRM listen port.
     */
   private int      listenPort;
    /**
     * The instance variable that holds the JAMGateway supported by this
     * CRM.
     */
    private JAMGatewayMBean jamGateway;
	 /**
	  * An MBeanNotificationInfo array that describes the attribute
	  * change notification emitted by this MBean.
	  */
	 private javax.management.MBeanNotificationInfo[] notificationInfoArray;

		/**
		 * Must list every notification type the setters emit, because getNotificationInfo()
		 * advertises this array.
		 */
		public static final String[] notifications = 
		{
			"com.bea.jam.management.CRMMBean.listenAddress.changed",
			"com.bea.jam.management.CRMMBean.listenPort.changed"
		};

}

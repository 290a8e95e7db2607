/*
 * Holds the SNA settings of a CRM, its logical unit and stack type, together with a pool of 256
 * gateway ids kept in a boolean array. A nextGatewayId value points to where the next allocation
 * is expected to succeed. Each real change to logicalUnit, stackType or nextGatewayId is published
 * as an AttributeChangeNotification, with a lazily built SNACRMProxy as its source and a
 * per-instance sequence number. An instance is built either empty or from a DOM node whose
 * attributes match those written by toXML, so saved state can be read back. The valid stack types
 * come from a classpath properties resource that is loaded on first request and cached statically.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/*
* represents SNA transport specific data of a CRM
*/
public class SNACRM extends CRM implements SNACRMMBean, Serializable
{
    // Data members
    /**
    * The Logical Unit for a CRM
    */
    private String logicalUnit;

    /**
    * The stack type for a CRM, should be any one of the types specified in the stackTypes.properties file.
    */
    private String stackType;

    /**
    * The next available gateway ID
    */
    private int nextGatewayId;

    /**
     * Gateway ids run from 0 to 255; this bounds both the flag array and every range check.
     */
    private static final int MAX_GATEWAYS = 256;

    /**
     * Slot i is true while id i is allocated. nextGatewayId is only a hint into this array, so
     * allocateGatewayId rechecks it before use.
     */
    private boolean[] gatewayIdInUse;

    /**
     * Created on first use by getProxy and then reused as the source of every notification.
     */
    private CRMProxy myProxy = null;
    /**
     * Sequence number for notifications; post-incremented, so the first one sent is numbered 0.
     */
    private long notificationNumber = 0;

    // Static data members
    /**
    * An array loaded from stackTypes.properties, which specifies what stack types a CRM can have.
    */
    private static String[] stackTypes = new String[0];

    /**
    * The name of the resource containing the stackTypes.properties file.
    */
    private static final String STACK_TYPES_RESOURCE =
        "com/bea/jam/management/stackTypes.properties";

    /**
    * The name of the property in the stackTypes.properties file specifying the valid
    * stack types.
    */
    private static final String STACK_TYPES_PROPERTY = "stackTypes";


    // notification data members
    private MBeanNotificationInfo[] notificationInfoArray;

    /**
     * The three change types this class adds to its superclass's advertised notifications.
     */
    public static final String[] notifications = new String[]
    {
        SNACRMMBean.LOGICAL_UNIT_CHANGED,
        SNACRMMBean.STACK_TYPE_CHANGED,
        SNACRMMBean.NEXT_GATEWAY_ID_CHANGED
    };

    // Constructors
    public SNACRM()
    {
        super();
        nextGatewayId = 0;
        // The array must exist before initializeGatewayIds runs, and setupNotifications depends on
        // the superclass already being built by super().
        gatewayIdInUse = new boolean[MAX_GATEWAYS];
        setupNotifications();
        initializeGatewayIds();
    }

    public SNACRM(Node _node)
    {
        super(_node);
        nextGatewayId = 0;
        gatewayIdInUse = new boolean[MAX_GATEWAYS];
        setupNotifications();
        initializeGatewayIds();

        NamedNodeMap attrs = _node.getAttributes();
        // getNamedItem returns null for an absent attribute, so the logicalUnit and stackType
        // attributes are required. Both setters fire notifications during construction, which
        // builds the proxy.
        setLogicalUnit(attrs.getNamedItem("logicalUnit").getNodeValue());
        setStackType(attrs.getNamedItem("stackType").getNodeValue());

        // The nextGatewayId attribute must also be present; only a non-numeric value is tolerated,
        // and it leaves gatewayId at 0.
        Node nextGatewayNode = attrs.getNamedItem("nextGatewayId");

        int gatewayId = 0;
        try
        {
            gatewayId = Integer.parseInt(nextGatewayNode.getNodeValue());
        }
        catch (NumberFormatException e)
        {
            // don't care, gatewayId is still 0
        }

        // With gatewayId 0 nothing changes, because the field is already 0, so no notification is
        // sent.
        setNextGatewayId(gatewayId);
    }

    private void setupNotifications()
    {
        // add notifications
        MBeanNotificationInfo notificationArray = new MBeanNotificationInfo(
                notifications,
                "javax.management.AttributeChangeNotification",
                "CRM");

        MBeanNotificationInfo[] newArray = new MBeanNotificationInfo[1];
        newArray[0] = notificationArray;

        // Calls the superclass version because this class's override would return
        // notificationInfoArray, which is still null at this point. The superclass entries come
        // first, followed by the single entry for this class's three types.
        MBeanNotificationInfo[] superArray = super.getNotificationInfo();

        int combinedLength = superArray.length + newArray.length;
        MBeanNotificationInfo[] combined = new MBeanNotificationInfo[combinedLength];

        System.arraycopy(superArray, 0, combined, 0, superArray.length);
        System.arraycopy(newArray, 0, combined, superArray.length, newArray.length);

        notificationInfoArray = combined;
    }

    private void initializeGatewayIds()
    {
        for (int i = 0; i < MAX_GATEWAYS; i++)
        {
            gatewayIdInUse[i] = false;
        }
    }
    // Attribute Setters and getters
    public void setLogicalUnit(String _logicalUnit)
    {
        boolean changed = false;
        // A null argument never counts as a change, so a value cannot be cleared. For example,
        // with "LU1" stored, setLogicalUnit(null) keeps "LU1" and sends nothing, and setting "LU1"
        // again also sends nothing.
        if (null == _logicalUnit)
        {
            changed = false;
        }
        else if (null == logicalUnit)
        {
            changed = true;
        }
        else if ( ! _logicalUnit.equals(logicalUnit))
        {
            changed = true;
        }

        if (changed)
        {
            // Built before the assignment so that it carries the old value, which is null on the
            // first set.
            AttributeChangeNotification notification = new AttributeChangeNotification(
            getProxy(),
            nextNotificationNumber(),
            System.currentTimeMillis(),
            LOGICAL_UNIT_CHANGED,
            "logicalUnit",
            "java.lang.String",
            logicalUnit,
            _logicalUnit);

            // The field is updated before sending, so a listener that calls getLogicalUnit sees
            // the new value.
            logicalUnit = _logicalUnit;

            sendNotification(notification);
        }
    }

    public String getLogicalUnit()
    {
        return logicalUnit;
    }

    public void setStackType(String _stackType)
    {
        boolean changed = false;
        if (null == _stackType)
        {
            changed = false;
        }
        else if (null == stackType)
        {
            changed = true;
        }
        else if ( ! _stackType.equals(stackType))
        {
            changed = true;
        }

        if (changed)
        {
            AttributeChangeNotification notification = new AttributeChangeNotification(
            getProxy(),
            nextNotificationNumber(),
            System.currentTimeMillis(),
            STACK_TYPE_CHANGED,
            "stackType",
            "java.lang.String",
            stackType,
            _stackType);

            stackType = _stackType;

            sendNotification(notification);
        }
    }

    public String getStackType()
    {
        return stackType;
    }

    /**
     * Private: the hint moves only through the gateway id methods and the node constructor. Equal
     * values send no notification.
     */
    private void setNextGatewayId(int _nextGatewayId)
    {
        if (_nextGatewayId != nextGatewayId)
        {
            AttributeChangeNotification notification = new AttributeChangeNotification(
            getProxy(),
            nextNotificationNumber(),
            System.currentTimeMillis(),
            NEXT_GATEWAY_ID_CHANGED,
            "nextGatewayId",
            "java.lang.Integer",
            new Integer(nextGatewayId),
            new Integer(_nextGatewayId));

            nextGatewayId = _nextGatewayId;

            sendNotification(notification);
        }
    }

    // searches upwards from the current id, wrapping around to 0
    private int findNextFreeGatewayId()
    {
        // The search starts one past the hint and wraps to 0 past 255. With hint 255 it starts at
        // 0. With hint 10, ids 11 through 255 in use and 3 free, the second loop returns 3. The
        // hint itself is checked last.
        int start = getNextGatewayId() + 1;
        if (start >= MAX_GATEWAYS)
        {
            start = 0;
        }

        for (int i = start; i < MAX_GATEWAYS; ++i)
        {
            if ( ! gatewayIdInUse[i])
                return i;
        }
        for (int i = 0; i < start; ++i)
        {
            if ( ! gatewayIdInUse[i])
                return i;
        }

        // Reached only when all 256 flags are set.
        throw new RuntimeException("Maximum number of gateways (" + MAX_GATEWAYS + ") per CRM exceeded!");
            
    }

    public int getNextGatewayId()
    {
        return nextGatewayId;
    }

    public int allocateGatewayId()
    {
        // The hint is used directly when it is free; otherwise a search finds another id, for
        // example after setGatewayIdInUse reserved a different id or the pool filled up.
        int gatewayId = getNextGatewayId();
        if (gatewayIdInUse[gatewayId])
            gatewayId = findNextFreeGatewayId();
        gatewayIdInUse[gatewayId] = true;
        try
        {
            // Advancing the hint fails when the id just taken was the last free one. Allocation
            // still succeeds and the hint stays on the taken id, so the next allocateGatewayId
            // sees it in use, searches, and the RuntimeException reaches that caller.
            setNextGatewayId(findNextFreeGatewayId());
        }
        catch (RuntimeException e)
        {
            // that was the last free id: the next allocation searches again
        }
        return gatewayId;
    }

    public void deallocateGatewayId(int gatewayId)
    {
        // Freeing an id leaves the hint unchanged; the freed id is picked up again only when a
        // later search reaches it.
        if ((gatewayId >= 0) && (gatewayId < MAX_GATEWAYS))
        {
            gatewayIdInUse[gatewayId] = false;
        }
        else
        {
            Trace.trace("Error: attempt to deallocate invalid gateway id: " + gatewayId);
        }
    }

    public void setGatewayIdInUse(int gatewayId)
    {
        if ((gatewayId >= 0) && (gatewayId < MAX_GATEWAYS))
        {
            if (gatewayIdInUse[gatewayId])
            {
                Trace.trace("Error: attempt to set gateway id in use (id already in use)");
            }
            else
            {        
                gatewayIdInUse[gatewayId] = true;

                // When the reserved id is the hint itself, the hint moves on so the next
                // allocation does not need to search.
                if (getNextGatewayId() == gatewayId)
                {
                    setNextGatewayId(findNextFreeGatewayId());
                }
            }
        }
        else
        {
            Trace.trace("Error: attempt to set invalid gateway id: " + gatewayId);
        }
    }

    /**
    * Is _stackType a valid stack type?
    */
    public static boolean isValidStackType(String _stackType)
    {
        // _stackType must not be null, because equals is called on it.
        String[] validTypes = getValidStackTypes();

        for (int i = 0; i< validTypes.length; i++)
        {
            if (_stackType.equals(validTypes[i]))
            {
                return true;
            }
        }

        return false;
    }

    /**
    * Get the list of valid stack types, read from resource stackTypes.properties
    */
    public static String[] getValidStackTypes()
    {
        // An empty array means "not loaded", so a failed load, or a resource that lists no types,
        // is retried on every call.
        if (stackTypes.length == 0)
        {
            try
            {
                stackTypes = loadStackTypes();
            }
            catch(Exception e)
            {
                Trace.trace("Unable to load stack types:" + e);
            }
        }

        return stackTypes;
    }

    private static String[] loadStackTypes() throws IOException
    {
        // Looked up through the system class loader, so the resource has to be on the system
        // classpath.
        InputStream istream = ClassLoader.getSystemResourceAsStream(STACK_TYPES_RESOURCE);
        if (null == istream)
        {
            throw new IOException ("Unable to find resource " + STACK_TYPES_RESOURCE);
        }

        Properties stackTypeProperties = new Properties();

        stackTypeProperties.load(istream);

        // A missing property yields null, and the StringTokenizer constructor then throws
        // NullPointerException, which getValidStackTypes catches and traces.
        String stackTypeList = stackTypeProperties.getProperty(STACK_TYPES_PROPERTY);
        // Commas and whitespace both separate entries, so "A, B\tC" gives {"A", "B", "C"}.
        StringTokenizer st = new StringTokenizer(stackTypeList, ",\t\n\r\f ");

        String[] ret = new String[st.countTokens()];
        int i = 0;
        while(st.hasMoreTokens())
        {
            ret[i] = st.nextToken();
            i++;
        }

        return ret;
    }

    // Framework methods
    public String getTagName()
    {
        return TAG_NAME;
    }

    public String getObjectNameSuffix()
    {
        // For a CRM named X this gives "Name=CRM_X,Type=CRM".
        return "Name=CRM_"+getName()+",Type="+TAG_NAME;
    }

    // Persistence methods
    public String toXML()
    {
        StringBuffer buff = new StringBuffer(100);
        buff.append("  <"+TAG_NAME+super.toXML());
        // Only the logical unit goes through EntityReplacer; the stack type and gateway id are
        // written as they are. The attribute names match those the node constructor reads.
        buff.append(" logicalUnit=\"" + EntityReplacer.insertEntities(getLogicalUnit()) + "\"");
        buff.append(" stackType=\"" + getStackType() + "\"");
        buff.append(" nextGatewayId=\"" + getNextGatewayId() + "\"");
        buff.append("/>\n");
        return buff.toString();
    }

    /* ********************************************************
    * 
    *   notification methods
    * 
    * *********************************************************/
    public MBeanNotificationInfo[] getNotificationInfo()
    {
        return notificationInfoArray;
    }

    protected CRMProxy getProxy()
    {
        // Built once from the suffix current at first use and never rebuilt, so later
        // notifications keep that ObjectName.
        if (myProxy == null)
        {
            MBeanServer beanServer = JAMAdmin.getMBeanServer();
            ObjectName objectName = JAMAdmin.createObjectName(beanServer,
                    getObjectNameSuffix());

            myProxy = new SNACRMProxy(objectName, beanServer);
        }

        return myProxy;
    }

    protected long nextNotificationNumber()
    {
        return notificationNumber++;
    }
}

package com.bea.jam.management;

import com.bea.sna.jcrmgw.ServerProxy;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import weblogic.jndi.Environment;
import weblogic.management.MBeanHome;
import weblogic.management.RemoteMBeanServer;

/**
 * JAMAdmin is the root MBean of the JAM mgmt framework. It is the basis for all
 * other MBeans and as such, is resposible for loading the framework. Because of
 * it's central role, all JAM MBeans are created and registered from within
 * JAMAdmin. As a consequence, we must make sure there is only one JAMAdmin
 * present -- which the method getInstance() is used for.
 * <p>
 * Because of its central role, JAMAdmin does not extend JAMBaseObject
 * or JAMBaseObjectMBean.
 * 
 * @see JAMAdminMBean
 */

public class JAMAdmin implements JAMAdminMBean, Serializable {

  /**
   * Constructor for the JAMAdmin object.
   */
  public JAMAdmin() {

    // We must implement a bit of non-standard init ...
    MBeanHome mbh = getMBeanHome();
    // Every construction performs a JNDI lookup of the MBeanHome.
    mbs = mbh.getMBeanServer();
    domain = mbh.getDomainName();

    // Because JAMAdminProxy is a "live" proxy, we can't get it unless
    // the MBeanServer contains JAMAdmin.
    try {
      // With domain "d" this yields "d:Name=JAMAdmin,Type=JAMAdmin", the same name
      // isJAMAdminRegistered and getProxy build.
      myName = new ObjectName(domain + MBEAN_NAME);
    }
    catch (Exception e) {
      logger.logError("Unable to create object name for JAMAdminMBean!");
      throw new RuntimeException(
          "Unable to create object name for JAMAdminMBean!\n"
              + e.getMessage());
    }

    // The proxy is created before registerJAMAdmin runs. It can only reach this instance once
    // registration has happened.
    myProxy = new JAMAdminProxy(myName, mbs);

  }

  /**
   * getInstance is used as factory method to retrieve a proxy to the singleton
   * JAMAdmin. This method will create a JAMAdmin if one does not already
   * exist.
   * 
   * @see JAMAdminProxy
   * 
   * @returns a JAMAdminProxy instance.
   */
  public static JAMAdminMBean getInstance(Context ctx) {

    // The context is ignored, so both overloads behave identically.
    return getInstance();
  }

  /**
   * getInstance is used as factory method to retrieve a proxy to the singleton
   * JAMAdmin. This method will create a JAMAdmin if one does not already
   * exist. In addition to being the factory method for JAMAdmin, getInstance
   * is responsible for "kick-starting the JAM framework.
   * 
   * @see JAMAdminProxy
   * @returns a JAMAdminProxy instance.
   */
  public synchronized static JAMAdminMBean getInstance() {
    // The synchronized method only orders callers within this JVM. The "exists" test is whether
    // the name is registered in the MBeanServer.
    JAMAdminMBean ja = null;

    // Check if JAMAdmin already exists in the MBeanServer
    if (!isJAMAdminRegistered()) {

      // JAMAdmin can't be a JAMBaseObject because it sort of creates itself. It
      // does differ
      // from other JAM MBeans in not having created a proxy before the JAM
      // framework was
      // loaded.
      JAMAdmin j = new JAMAdmin();
      // The order matters: construct, then register, then load. load and createChildren's
      // setJAMDomain go through proxies, so the bean must already be registered.
      Trace.trace("Constructed JAMAdmin");
      
      // Get the proxy
      ja = getProxy();

      // Register JAMAdminMBean
      j.registerJAMAdmin();
      Trace.trace("Registered JAMAdmin");

      // Load the framework
      ja.load();
      
      // If this is not a bootstrapped, managed server, then
      // start any supporting services
      if( null == System.getProperty(managedServerProperty) ) {
      	// Start the jcrm gateway service
      	JAMDynamicGateway.instance();
      	// Start any other services
      	JAMDynamicServices.instance();
      }
      
    }
    else {

      // Each call returns a fresh proxy; no new JAMAdmin is built.
      ja = getProxy();

    }

    // Return an instance of the JAMAdminMBean
    return ja;
  }

  /**
   * getContextToAdminServer returns a naming context to the Administration Server.
   * IF a managed server is booting, the URL to the Administration Server will be obtained
   * from a system property which the startup script should initialize.
   * 
   * @return Context The naming context representing the Administration Server.
   */
  private static Context getContextToAdminServer() {
  
    Context ac=null;
    // When unset, a default InitialContext is used. Otherwise the property value is the
    // Administration Server provider URL.
    String admin=System.getProperty(managedServerProperty);
    
    try {
      if( null == admin ) {
        ac=new InitialContext();
      }
      else {
        Environment env = new Environment();
        try {
        	new URL(admin);
        }
        catch(MalformedURLException e) {
          admin="http://"+admin;
        }
        env.setProviderUrl(admin);
        ac = env.getInitialContext();
      }
    }
    catch(NamingException e) {
      logger.logError("Can't create initial context to Administration Server!");
      throw new RuntimeException("Can't create initial context to Administration Server.\n"+e.getMessage());
    }

    return ac;
  }

  /**
   * isJAMAdminRegistered returns a boolean (YES or NO) as to whether this
   * "process" has allready registered JAMAdmin in the MBeanServer. NOTE! This
   * method is for use BEFORE JAMAdmin exists.
   * 
   * @returns boolean
   */
  private static boolean isJAMAdminRegistered() {
    MBeanServer mbs = null;
    ObjectName name = null;
    try {
      // Get the MBeanHome
      MBeanHome mbh = getMBeanHome();

      // Extract the MBeanServer
      mbs = mbh.getMBeanServer();

      // Construct JAMAdmin Name
      String domain = mbh.getDomainName();
      // This must match the name the constructor registers under (domain + MBEAN_NAME).
      name = new ObjectName(domain + MBEAN_NAME );
    }
    catch (Exception e) {
      logger.logError("Unable to create objectName for JAMAdmin!");

      throw new RuntimeException("Unable to create objectName for JAMAdmin!\n"
          + e.getMessage());
    }

    if (mbs.isRegistered(name)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * getProxy creates a new instance of the JAMAdminProxy and returns it.
   * Ideally, only getInstance is used to get a proxy -- it is static. However,
   * registration methods need to know this information as well, so it was
   * abstracted out to a separate method.
   * 
   * @returns JAMAdminMBean -- proxy to the newly constructed object.
   * @see JAMAdminProxy
   */
  private static JAMAdminMBean getProxy() {

    // Get the MBeanHome
    MBeanHome mbh = getMBeanHome();

    // Extract the MBeanServer
    RemoteMBeanServer mbs = mbh.getMBeanServer();

    // Construct JAMAdmin Name
    String domain = mbh.getDomainName();
    ObjectName name = null;
    try {
      name = new ObjectName(domain + MBEAN_NAME);
    }
    catch (Exception e) {
      logger.logError("Unable to create objectName for JAMAdmin!");

      throw new RuntimeException("Unable to create objectName for JAMAdmin!\n"
          + e.getMessage());
    }

    // Construct a Proxy
    JAMAdminProxy ja = new JAMAdminProxy(name, mbs);
    return ja;

  }

  /**
   * registerJAMAdmin registers 'this' JAMAdmin in the MBeanServer.
   */
  private void registerJAMAdmin() {
    try {
      // A duplicate registration is tolerated. Any other failure aborts startup with a
      // RuntimeException.
      mbs.registerMBean(this, myName);
    }
    catch (InstanceAlreadyExistsException e) {

      // Already registered; nothing to do.

    }
    catch (Exception e) {

      e.printStackTrace(System.out);
      logger.logError("Unable to register JAMAdmin!\n  " + e.getMessage());
      throw new RuntimeException("Unable to register JAMAdmin!\n  "
          + e.getMessage());

    }

  }

  /**
   * getDomainName returns the domain name used as the prefix of all
   * ObjectNames registered by JAM.
   * 
   * @returns String identifier for this "administation domain".
   */
  public String getDomainName() {
    return domain;
  }

  /**
   * load retrieves a JAM configration and stands up all of the JAM MBean
   * resources.
   */
  public void load() {
    Trace.trace("Loading JAM Configuration");

    // The parser is transient and created lazily, so it is rebuilt after deserialization.
    try {
      // Initialize the parser; it actually works from a file ...
      if (null == parser)
        parser = new JAMAdminParser();

      // Parse the configuration; extract xml
      Element config = parser.parseConfig();
      
      // Loop through the document tree and construct MBeans
      Trace.trace("Creating JAM JMX MBeans from document");
      createChildren(config);

    }
    catch (Exception e) {
      // An invalid configuration removes any JAM MBeans registered so far
      // and the failure is passed on to the caller.
      logger.logError("Unable to load JAM configuration: " + e.getMessage());
      // This also removes JAMAdmin itself ("JAMAdmin" is in the list), so the next getInstance
      // constructs a fresh one.
      unregisterJAMMBeans();
      if (e instanceof RuntimeException)
        throw (RuntimeException) e;
      throw new RuntimeException(e.toString());

    }

    Trace.trace("Successfully read JAM Configuration");
    // Backup and persistence start only after a successful load. A failed load never overwrites
    // jamconfig.xml.booted.
    parser.backupConfig();
    setPersistence();
  }

  /**
   * unregisterJAMMBeans() removes all instances of JAM MBeans from the
   * MBeanServer space. It is used when the document configuration could not
   * be loaded.
   */
  private void unregisterJAMMBeans() {

    // Every Type value used in JAM ObjectNames must appear here, or beans of that type survive a
    // failed load.
    String[] beanTypes = { "APPCService", "BatchRegion", "CICSRegion",
        "CRMLink", "DPLService", "EJBExport", "IMSRegion", "JAMDomain",
        "JAMGateway", "JMSEvent", "CRM", "WLIEvent", "JAMAdmin" };
    try {
      for (int i = 0; i < beanTypes.length; i++) {

        // query for all instances of this type
        ObjectName query = new ObjectName(domain + ":*,Type=" + beanTypes[i]);
        Iterator iter = mbs.queryMBeans(query, null).iterator();
        while (iter.hasNext()) {
          ObjectInstance inst = (ObjectInstance) iter.next();
          mbs.unregisterMBean(inst.getObjectName());
        }

      }
    }
    catch (Exception e) {
      // One failure ends the whole sweep, and the types later in the list stay registered.
      logger.logError("Unable to unregister JAM MBeans!" + e.getMessage());
    }
  }

  /**
   * setPersistence is the main "starter" method for persisting JAM
   * configuration changes.
   * 
   * @see JAMConfigPersistence
   */
  private void setPersistence() {

    JAMConfigPersistence pers = new JAMConfigPersistence();

    // Kickstart persistence of all changes that occur from this point forward.
    pers.persistChanges();

  }

  /**
   * createChildren builds the JAMDomain MBean from the top level node of the
   * XML tree and hands it to JAMAdmin. The only top level resource is
   * JAMDomain -- under which all other resources are defined.
   * 
   * @param node
   *          The top level node to start building from.
   */
  private void createChildren(Node node) throws MBeanException {
    
    // The root must be JAMDomain. The empty configuration from the parser also has that root.
    if ( ! node.getNodeName().equals("JAMDomain") ) {
      logger.logError("Unexpected node encountered in JAM configuration:"+node.getNodeName());
      throw new RuntimeException("Unexpected node encountered in JAM configuration:"+node.getNodeName());
    }
    
    JAMDomain jd = new JAMDomain(node);
    // This goes through the proxy, so it requires JAMAdmin to be registered already.
    myProxy.setJAMDomain(jd);
    
    return;
  }

  /**
   * getMBeanServer retrieves a reference to the MBeanServer running alongside
   * WebLogic (or some Local MBeanServer if embedded in a SmartClient).
   * 
   * @returns a reference to a MBeanServer.
   */
  static MBeanServer getMBeanServer() {

    Context ctx = getContextToAdminServer();
    MBeanHome mbh = getMBeanHome(ctx);

    try {
      ctx.close();
    }
    catch (Exception e) {
      // ignored
    }

    return mbh.getMBeanServer();

  }

  /**
   * getMBeanHome returns a reference to the MBeanHome, as well as its known
   * MBeans.
   * <p>
   * NOTE: This method performs a JNDI lookup of the admin MBeanHome on the
   * Administration Server.
   * 
   * @returns a reference to the MBean Home. Will be of type MBeanHome, or
   *          subclasses, such as RemoteMBeanHome
   */
  static public MBeanHome getMBeanHome() {

    Context ctx = getContextToAdminServer();
    
    MBeanHome objref = null;
    
    try {
      // The finally block closes the context whether or not the lookup succeeds.
      objref = (MBeanHome) ctx.lookup("weblogic.management.adminhome");
    }
    catch (Exception e) {

      logger.logError("Unable to lookup MBeanHome. " + e.getMessage());
      throw new RuntimeException("Unable to lookup MBeanHome!\n"
          + e.getMessage());
      
    }
    finally {
      try {
        ctx.close();
      }
      catch (Exception e) {
      }
    }

    // A null lookup result is treated the same as a failed lookup.
    if (objref == null) {
      logger.logError("Lookup of WebLogic MBeanHome failed.");
      throw new RuntimeException("Unable to lookup WebLogic MBeanHome!");
    }

    return objref;

  }


  /**
   * getMBeanHome returns a reference to the MBeanHome, as well as its known
   * MBeans. The context is not used.
   * 
   * @param ctx
   *          (context, ignored)
   * @returns a reference to the MBean Home. Will be of type MBeanHome, or
   *          subclasses, such as RemoteMBeanHome
   */
  static public MBeanHome getMBeanHome(Context ctx) {
    return getMBeanHome();
  }

  /**
   * createObjectName is used to generate a unique name in the context of JAM.
   * The domain name (prefix) is obtained via the MBeanHome.
   * 
   * @param mbs
   *          (not used)
   * @param objectNameSuffix
   *          the part of the name following the domain
   * @return ObjectName
   */
  static ObjectName createObjectName(MBeanServer mbs, String objectNameSuffix) {

    try {
      MBeanHome mbh = getMBeanHome();
      String domain = mbh.getDomainName();
      // For example, domain "d" and suffix "Name=IMSRegion_A,Type=IMSRegion" give
      // "d:Name=IMSRegion_A,Type=IMSRegion". Each call performs a JNDI lookup.
      ObjectName name = new ObjectName(domain + ":" + objectNameSuffix);
      return name;
    }
    catch (Exception e) {

      e.printStackTrace(System.out);
      throw new RuntimeException("Unable to create object name for "
          + objectNameSuffix + "\n" + e.getMessage());

    }
  }

  /**
   * registerMBean registers a JAM MBean in the JMX hierachy maintained above
   * WebLogic. basic abstraction around JMX that generates a *runtime exception*
   * instead of a checked exception.
   * 
   * @param bean
   *          The object to be registered as a managed bean.
   */
  static void registerMBean(MBeanServer mbs, Object bean, ObjectName name) {

    try {

      // Every failure, including a name that is already registered, is rethrown unchecked.
      mbs.registerMBean(bean, name);
    }
    catch (Exception e) {

      throw new RuntimeException("Unable to register new MBean: " + name
          + "!\n" + e.getMessage());
    }
  }

  /**
   * unregister is a basic abstraction around JMX that generates a *runtime
   * exception* instead of a checked exception.
   * 
   * @param name
   *          the ObjectName name of the MBean to unregister.
   */
  static void unregisterMBean(MBeanServer mbs, ObjectName name) {

    try {
      mbs.unregisterMBean(name);
    }
    catch (Exception e) {
      throw new RuntimeException("Unable to unregister : " + name + "!\n"
          + e.getMessage());
    }

  }

  /**
   * setJAMDomain registers the given JAMDomain in the MBeanServer and keeps a
   * proxy to it. Proxies are rejected.
   */
  public void setJAMDomain(JAMDomainMBean jd) {

    // Create an appropriate object name
    ObjectName name = null;
    JAMDomain bean=null;
    // Only a concrete JAMDomain can be registered; a proxy is not the bean itself.
    if( jd instanceof JAMDomain) 
      bean=(JAMDomain)jd;
    else
      throw new RuntimeException("Invalid attempt to set JAMDomain using a proxy!");
     
    try {
      // Create an appropriate object name
      name = new ObjectName(domain + ":" + "NAME=JAMDomain,Type=JAMDomain");
    } catch (Exception e) {
      e.printStackTrace(System.out);
      throw new RuntimeException(
          "Unable to create object name for new JAMDomain!\n" + e.getMessage());
    }
    try {
      mbs.registerMBean(bean, name);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      throw new RuntimeException("Unable to register new JAMDomain: " + name
          + "!\n" + e.getMessage());
    }

    // keep the resultant proxy
    domainProxy = new JAMDomainProxy(name, mbs);
  }

  /**
   * getJAMDomain returns a proxy to the JAMDomain currently within the
   * JAMMAdmin.
   * 
   * @returns JAMDomainMBean Proxy to the only JAMDomain
   */
  public JAMDomainMBean getJAMDomain() {
    // This is null until setJAMDomain has succeeded.
    return (JAMDomainMBean) domainProxy;
  }

  /**
   * domainProxy is the proxy to the registered JAMDomain.
   * 
   * @see JAMDomain
   */
  private JAMDomainProxy domainProxy = null;

  /**
   * mbs contains a pointer to the MBeanServer populated by JAM.
   */
  private MBeanServer mbs = null;

  /**
   * domain used for inter-vm naming -- see JMX specification.
   */
  private String domain = "";

  /**
   * myName pointer to the ObjectName for 'this' instance of JAMAdmin with
   * respect to the MBeanServer framework.
   */
  private ObjectName myName = null;

  /**
   * myProxy facilitates *non static* behavior in JAMAdmin, which by nature is
   * static. This proxy provides a means to load all JAM MBeans in exactly the
   * same way by loading "children" via the proxy.
   */
  private JAMAdminProxy myProxy = null;

  /**
   * logger is the shared instance of a ServerProxy used for log event
   * generation.
   */
  private static ServerProxy logger = new ServerProxy("JAM Management");
  
  /**
   * managedServerProperty contains the name of the system property which indicates
   * whether the "current" server is, or is not managed by an Administration Server.
   */
  private static String managedServerProperty = "weblogic.management.server";

  /**
   * the configuration file parser helper class; see also {@link JAMAdminParser}
   */
  private transient JAMAdminParser parser = null;

} // End JAMAdmin

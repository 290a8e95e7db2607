package com.bea.jam.management;

class ProxyInfo
{
  /**
   * The name of the proxy, <interface-name>Proxy.
   */
  private String name;
  /**
   * The name of the mbean interface, <interface-name>MBean.
   */
  private String mbeanInterfaceName;
  private String packageName;
  private String superclassName;
  private boolean hasSuperclass  = false;
  
  /**
   * Derives names from an MBean interface: com.bea.jam.management.LocalServiceMBean gives proxy
   * "LocalServiceProxy" in package "com.bea.jam.management".
   */
  public ProxyInfo(Class ic)
  {
    // mbean interface name
    String cin = ic.getName();
    this.mbeanInterfaceName = cin.substring(cin.lastIndexOf('.') + 1);
    // proxy name
    this.name = mbeanInterfaceName.substring(0, 
                mbeanInterfaceName.lastIndexOf("MBean"));
    this.name = this.name + "Proxy";
    // An interface in the default package has no '.', so this substring throws.
    packageName = cin.substring(0, cin.lastIndexOf('.'));
    Class[] interfaces = ic.getInterfaces();
    // The first super-interface whose name ends in "MBean" names the proxy superclass, e.g.
    // "MainframeRegionMBean" gives "MainframeRegionProxy"; other interfaces are ignored.
    for (int i=0; i < interfaces.length; i++)
    {
      if (interfaces[i].getName().endsWith("MBean"))
      {
        hasSuperclass = true;
        superclassName = interfaces[i].getName();
        superclassName = superclassName.substring(superclassName.lastIndexOf('.') + 1);
        superclassName = superclassName.substring(0, 
                                    superclassName.lastIndexOf("MBean"));
        superclassName += "Proxy";
        break;
      }
    }
  }

  /**
   * The name of the proxy.
   */
  public String getName()
  {
    return name;
  }

  /**
   * The name of the mbean interface that the proxy implements.
   */
  public String getMBeanInterfaceName()
  {
    return mbeanInterfaceName;
  }

  public String getPackageName()
  {
    return packageName;
  }

  /**
   * Answer as to whether the proxy has a superclass.
   *
   * @return                true if the proxy is a subclass, false
   *                        if no super class
   */
  public boolean hasSuperclass()
  {
    return hasSuperclass;
  }

  /**
   * Get the name of the superclass of the proxy.
   *
   * @return                the simple name of the superclass proxy
   */
  public String getSuperclassName()
  {
    return superclassName;
  }
}

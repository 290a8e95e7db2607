package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.EJBExportMBean;

/**
 * EJBExportElement is a Local Service implemented 
 * via an EJB jndiName.
 */
public class EJBExportElement extends LocalServiceElement {

    /**
     * Set from the local service name in jcrmgw.cfg.
     */
    private String jndiName = null;

    /** Constructor */
    public EJBExportElement() {
        super();
    }

    /** Constructor from an EJBExportMBean */
    public EJBExportElement(EJBExportMBean ejbem) {
        setServiceName(ejbem.getServiceName());
        setJNDIName(ejbem.getJNDIName());
        setTimeout(ejbem.getTimeout());
        setEnabled(ejbem.isEnabled());
    }

    /** Returns "EJBExport". */
    public String getTAGNAME() {
        return "EJBExport";
    }

    public String getJNDIName() { return jndiName; }

    /**
     * Allows one to configure the jndiName parameter of the service.
     *
     * @param name specifies a String indicating the jndiName
     */
    public void setJNDIName(String name) {
        this.jndiName = name;
    }

    /**
     * Initialize the EJBExportElement from config.
     *
     * @param lsvce specifies the config info from jcrmgw.cfg
     * @param em specifies the error collector
     */
    public void initialize(lsvcEntry lsvce, ErrorManager em) {
        // The parent initializer runs before the null check, so it also receives a null entry.
        super.initialize(lsvce, em);
        if (null == lsvce) {
            em.add(new ConfigInitializationException("Trying to initialize EJBExportElement" +
                " with null Local Service Entry."));
            return;
        }
        // The service name doubles as the JNDI name.
        jndiName = lsvce.getName();
    }

    /**
     * Called after intialize(). Used to validate
     * the correctness of the EJBExportElement.
     *
     * @param em specifies the error collector
     *
     * @return true iff no validation errors detected.
     */
    public boolean validate(ErrorManager em) {
        // Parent checks run first. A missing jndiName adds an error rather than replacing the
        // earlier ones.
        boolean passed = super.validate(em);
        if (null == jndiName) {
            em.add(new ConfigInitializationException("Attribute: jndiName" +
                 " is required for an EJBExportElement."));
            passed = false;
        }
        return passed;
    }

    /**
     * Returns all the attributes of this EJBExportElement.
     * These are all EJBExport specific attributes plus all
     * the inherited LocalServiceElement attributes.
     *
     * @return String containing the XML attributes
     */
    public String getXMLAttributes() {
        // EJBExport attributes come first, followed by the inherited LocalServiceElement
        // attributes.
        StringBuffer str = new StringBuffer(1000);
        str.append(" jndiName=\"" + EntityReplacer.insertEntities(getJNDIName()) + "\" ");
        str.append(super.getParentXMLAttributes() );
        return str.toString();
    }
}

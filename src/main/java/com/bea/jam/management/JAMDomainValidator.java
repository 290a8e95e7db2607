/*
 * Keeps a private JAMDomainElement as a working copy of the domain configuration and checks each
 * proposed add or remove against it before the caller accepts the change. Each method wraps the
 * MBean in its matching element type, applies the change to the copy, and then runs a whole-domain
 * validate into the same ErrorManager that it returns. When errors appear, it undoes the change,
 * so the copy keeps only changes that validated cleanly. The copy holds only what has passed
 * through these methods, so the calls must reach it in the same order the real domain changes.
 */
package com.bea.jam.management;

import com.bea.sna.config.APPCServiceElement;
import com.bea.sna.config.BatchRegionElement;
import com.bea.sna.config.CICSRegionElement;
import com.bea.sna.config.CRMElement;
import com.bea.sna.config.CRMLinkElement;
import com.bea.sna.config.DPLServiceElement;
import com.bea.sna.config.EJBExportElement;
import com.bea.sna.config.ErrorManager;
import com.bea.sna.config.IMSRegionElement;
import com.bea.sna.config.JAMDomainElement;
import com.bea.sna.config.JAMGatewayElement;
import com.bea.sna.config.JMSEventElement;
import com.bea.sna.config.WLIEventElement;

import java.io.Serializable;

/**
 * An empty ErrorManager from any method means the change is kept in the working copy. A non-empty
 * one means the change was undone, except where the element was never added in the first place.
 */
public class JAMDomainValidator implements Serializable {

    /**
     * This is the only state. Every add, remove and name check reads or changes this one copy, so
     * results depend on the order of earlier calls.
     */
    private JAMDomainElement validDomain = null;

    /**
     * The copy starts empty, so the first checks run against a domain with no CRMs, links,
     * gateways, regions or services.
     */
    public JAMDomainValidator() {
        validDomain = new JAMDomainElement();
    }
    
    /**
     * The result holds both the errors from adding the element and the errors from validating the
     * whole domain afterwards.
     */
    ErrorManager addSNACRM(SNACRMMBean crm) {
        ErrorManager errors = new ErrorManager();
        CRMElement elem = new CRMElement(crm);
        boolean added = validDomain.addCRM(elem, errors);
        validDomain.validate(errors);
        // It rolls back only when addCRM reported success. If addCRM itself refused the element
        // (added is false), there is nothing to remove. For example, added=true with one
        // validation error removes the CRM again, and that one error is returned.
        if (added && !errors.isEmpty()) {
            validDomain.removeCRM(elem);
        }
        return errors;
    }
    
    /**
     * The element passed to removeCRM is newly built from the bean, not the instance that was
     * added earlier.
     */
    ErrorManager removeSNACRM(SNACRMMBean crm) {
        ErrorManager errors = new ErrorManager();
        CRMElement elem = new CRMElement(crm);
        validDomain.removeCRM(elem);
        validDomain.validate(errors);
        // If the domain is invalid without this CRM, the removal is undone by adding it back. Any
        // errors from that re-add go into a separate ErrorManager and are discarded, so the caller
        // sees only the validation errors that caused the rollback.
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addCRM(elem, dummy);
        }
        return errors;
    }
    
    /**
     * It uses the same add, validate and roll back on error steps as addSNACRM, applied to CRM
     * links.
     */
    ErrorManager addCRMLink(CRMLinkMBean link) {
        ErrorManager errors = new ErrorManager();
        CRMLinkElement elem = new CRMLinkElement(link);
        boolean added = validDomain.addCRMLink(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeCRMLink(elem);
        }
        return errors;
    }
    
    /**
     * Removes the link and validates. If that fails, the link is re-added and the re-add errors
     * are discarded.
     */
    ErrorManager removeCRMLink(CRMLinkMBean link) {
        ErrorManager errors = new ErrorManager();
        CRMLinkElement elem = new CRMLinkElement(link);
        validDomain.removeCRMLink(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addCRMLink(elem, dummy);
        }
        return errors;
    }
    
    /**
     * Checks a new gateway against the working copy and keeps it only if the whole domain still
     * validates.
     */
    ErrorManager addJAMGateway(JAMGatewayMBean gateway) {
        ErrorManager errors = new ErrorManager();
        JAMGatewayElement elem = new JAMGatewayElement(gateway);
        boolean added = validDomain.addJAMGateway(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeJAMGateway(elem);
        }
        return errors;
    }
    
    /**
     * Undoes the gateway removal if the remaining domain fails validation.
     */
    ErrorManager removeJAMGateway(JAMGatewayMBean gateway) {
        ErrorManager errors = new ErrorManager();
        JAMGatewayElement elem = new JAMGatewayElement(gateway);
        validDomain.removeJAMGateway(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addJAMGateway(elem, dummy);
        }
        return errors;
    }
    
    /**
     * This is the add, validate and roll back on error check for batch regions.
     */
    ErrorManager addBatchRegion(BatchRegionMBean region) {
        ErrorManager errors = new ErrorManager();
        BatchRegionElement elem = new BatchRegionElement(region);
        boolean added = validDomain.addBatchRegion(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeBatchRegion(elem);
        }
        return errors;
    }
    
    /**
     * Restores the batch region when the domain is invalid without it.
     */
    ErrorManager removeBatchRegion(BatchRegionMBean region) {
        ErrorManager errors = new ErrorManager();
        BatchRegionElement elem = new BatchRegionElement(region);
        validDomain.removeBatchRegion(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addBatchRegion(elem, dummy);
        }
        return errors;
    }
    
    /**
     * This is the add, validate and roll back on error check for CICS regions.
     */
    ErrorManager addCICSRegion(CICSRegionMBean region) {
        ErrorManager errors = new ErrorManager();
        CICSRegionElement elem = new CICSRegionElement(region);
        boolean added = validDomain.addCICSRegion(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeCICSRegion(elem);
        }
        return errors;
    }
    
    /**
     * Restores the CICS region when the domain is invalid without it.
     */
    ErrorManager removeCICSRegion(CICSRegionMBean region) {
        ErrorManager errors = new ErrorManager();
        CICSRegionElement elem = new CICSRegionElement(region);
        validDomain.removeCICSRegion(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addCICSRegion(elem, dummy);
        }
        return errors;
    }
    
    /**
     * This is the add, validate and roll back on error check for IMS regions.
     */
    ErrorManager addIMSRegion(IMSRegionMBean region) {
        ErrorManager errors = new ErrorManager();
        IMSRegionElement elem = new IMSRegionElement(region);
        boolean added = validDomain.addIMSRegion(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeIMSRegion(elem);
        }
        return errors;
    }
    
    /**
     * Restores the IMS region when the domain is invalid without it.
     */
    ErrorManager removeIMSRegion(IMSRegionMBean region) {
        ErrorManager errors = new ErrorManager();
        IMSRegionElement elem = new IMSRegionElement(region);
        validDomain.removeIMSRegion(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addIMSRegion(elem, dummy);
        }
        return errors;
    }

    /**
     * This is the add, validate and roll back on error check for DPL services.
     */
    ErrorManager addDPLService(DPLServiceMBean service) {
        ErrorManager errors = new ErrorManager();
        DPLServiceElement elem = new DPLServiceElement(service);
        boolean added = validDomain.addDPLService(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeDPLService(elem);
        }
        return errors;
    }
    
    /**
     * Restores the DPL service when the domain is invalid without it.
     */
    ErrorManager removeDPLService(DPLServiceMBean service) {
        ErrorManager errors = new ErrorManager();
        DPLServiceElement elem = new DPLServiceElement(service);
        validDomain.removeDPLService(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addDPLService(elem, dummy);
        }
        return errors;
    }

    /**
     * This is the add, validate and roll back on error check for APPC services.
     */
    ErrorManager addAPPCService(APPCServiceMBean service) {
        ErrorManager errors = new ErrorManager();
        APPCServiceElement elem = new APPCServiceElement(service);
        boolean added = validDomain.addAPPCService(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeAPPCService(elem);
        }
        return errors;
    }
    
    /**
     * Restores the APPC service when the domain is invalid without it.
     */
    ErrorManager removeAPPCService(APPCServiceMBean service) {
        ErrorManager errors = new ErrorManager();
        APPCServiceElement elem = new APPCServiceElement(service);
        validDomain.removeAPPCService(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addAPPCService(elem, dummy);
        }
        return errors;
    }

    /**
     * Answers from the working copy only, so it reflects services added through this validator
     * that were not rolled back.
     */
    public boolean isRemoteServiceNameInUse(String name) {
        return validDomain.isRemoteServiceNameInUse(name);
    }
    
    /**
     * This is the add, validate and roll back on error check for EJB exports.
     */
    ErrorManager addEJBExport(EJBExportMBean export) {
        ErrorManager errors = new ErrorManager();
        EJBExportElement elem = new EJBExportElement(export);
        boolean added = validDomain.addEJBExport(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeEJBExport(elem);
        }
        return errors;
    }
    
    /**
     * Restores the EJB export when the domain is invalid without it.
     */
    ErrorManager removeEJBExport(EJBExportMBean export) {
        ErrorManager errors = new ErrorManager();
        EJBExportElement elem = new EJBExportElement(export);
        validDomain.removeEJBExport(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addEJBExport(elem, dummy);
        }
        return errors;
    }

    /**
     * This is the add, validate and roll back on error check for JMS events.
     */
    ErrorManager addJMSEvent(JMSEventMBean event) {
        ErrorManager errors = new ErrorManager();
        JMSEventElement elem = new JMSEventElement(event);
        boolean added = validDomain.addJMSEvent(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeJMSEvent(elem);
        }
        return errors;
    }
    
    /**
     * Restores the JMS event when the domain is invalid without it.
     */
    ErrorManager removeJMSEvent(JMSEventMBean event) {
        ErrorManager errors = new ErrorManager();
        JMSEventElement elem = new JMSEventElement(event);
        validDomain.removeJMSEvent(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addJMSEvent(elem, dummy);
        }
        return errors;
    }
    
    /**
     * This is the add, validate and roll back on error check for WLI events.
     */
    ErrorManager addWLIEvent(WLIEventMBean event) {
        ErrorManager errors = new ErrorManager();
        WLIEventElement elem = new WLIEventElement(event);
        boolean added = validDomain.addWLIEvent(elem, errors);
        validDomain.validate(errors);
        if (added && !errors.isEmpty()) {
            validDomain.removeWLIEvent(elem);
        }
        return errors;
    }
    
    /**
     * Restores the WLI event when the domain is invalid without it.
     */
    ErrorManager removeWLIEvent(WLIEventMBean event) {
        ErrorManager errors = new ErrorManager();
        WLIEventElement elem = new WLIEventElement(event);
        validDomain.removeWLIEvent(elem);
        validDomain.validate(errors);
        if (!errors.isEmpty()) {
            ErrorManager dummy = new ErrorManager();
            validDomain.addWLIEvent(elem, dummy);
        }
        return errors;
    }

}

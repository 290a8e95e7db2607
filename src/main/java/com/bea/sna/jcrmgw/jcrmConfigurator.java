/*
 * Declares what one gateway reads from its configuration while it runs: its name, id and admin id,
 * where its CRM is, the SNA stack it uses, its links and pool size, and lookups by service name.
 * It also covers shutdown, a per-service cache of EJB home interfaces and the scheduling of work.
 * Of the lookups by name, only svcTimeout and getRemoteServiceEntry declare
 * snaServiceNotDefinedException for a name with no entry; getLocalServiceEntry and both getLink
 * forms declare no exception.
 */
package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.SNA_LINK_STATUS;

import java.util.Enumeration;

import javax.ejb.EJBHome;

/**
 * The configuration of one gateway as the gateway sees it: its CRM, stack,
 * links and services. Implemented by com.bea.jam.cluster.DeployedConfiguration.
 */
public interface jcrmConfigurator
{
    String ID="@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/jcrmConfigurator.java$";

    String getGatewayName();
    int getGatewayId();
    String getAdminId();
    jcrmgw getGateway();

    String getSnacrmAddr();
    String getSnacrmGroup();
    String getSnacHost();
    int getSnacPort();

    String stackRef();
    String localLU();
    String stackType();
    String stackParm();

    int getLinkCt();
    Enumeration allLinks();
    boolean setLinkStat(SNA_LINK_STATUS new_status);
    int poolSize();

    int svcTimeout(String svcName) throws snaServiceNotDefinedException;
    rsvcEntry getRemoteServiceEntry(String svcName) throws snaServiceNotDefinedException;
    lsvcEntry getLocalServiceEntry(String serviceName);
    linkEntry getLink(String svcName);
    linkEntry getLink(String svcName, Enumeration backup, int retryctr);

    boolean stopWlsOnExit();
    void jamShuttingDown(boolean systemExiting);

    EJBHome getCachedHomeInterface(String serviceName);
    void setCachedHomeInterface(String serviceName, EJBHome ejbHome);
    void scheduleWork(Runnable work);
}

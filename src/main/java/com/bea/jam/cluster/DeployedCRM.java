package com.bea.jam.cluster;

import java.io.Serializable;

/**
 * DeployedCRM is the interface from the JAM management into the CRM Node Entry.
 * The JAM administration system makes calls to these methods when the
 * administrator external to the gateway in order to control or monitor
 * the CRM Node Entry.
 */
public interface DeployedCRM extends Serializable
{
    /**
     * Returns true if this CRM is enabled, false if disabled.
     */
    public boolean isEnabled();


    /**
     * Returns the name this CRM Node Entry is running as. this value
     * must match the name of a CRM Node Entry defined to the administration system
     * in order for the JAMEntry to start successfully.
     */
    public String getName();

    
    /**
     * Returns the network address providing connections to this CRM Node Entry.
     */
    public String getListenAddress();
    
    
    /**
     * Returns the network port providing connections to this CRM Node Entry.
     */
    public int getListenPort();
 
    /**
     * If the Stack Type is VTAM, return the LU 6.2 name of the local LU to be
     * used for allocations into the VTAM Stack.
     */
    public String getLU();
    
    
    /**
     * Return the Stack Type for this CRM Node Entry.
     */
    public String getStackType();
}

/*
 * Read-only, serializable view of a gateway link: its name and enabled state.
 */
package com.bea.jam.cluster;

import java.io.Serializable;

public interface DeployedLink extends Serializable {
    
    public boolean isEnabled();

    public String getName();
}

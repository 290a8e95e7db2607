package com.bea.jam.egen;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * EgenServerBean.java
 */
public abstract class EgenServerBean implements SessionBean {
	// ------- Constants -------------------------------------------------------
	// sccs info
	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/EgenServerBean.java,v 1.2 2014/04/22 09:37:56 builder Exp $";
	private static final String COPYRIGHT = "\nCopyright \u00bf1999-2000, Acme Widgets Co., all rights reserved.\n";

	// ------- Data ------------------------------------------------------------
	/** session context */
	protected SessionContext m_context;

	// ------- Public methods --------------------------------------------------
	/**
	 * Called upon activation
	 */
	public void ejbActivate() {}

	/**
	 * Called before removal
	 */
	public void ejbRemove() {}

	/**
	 * Called upon passivation
	 */
	public void ejbPassivate() {}

	/**
	 * Called after constructor
	 */
	public void setSessionContext(SessionContext ctx) {
		// The container calls this before ejbCreate; the context is kept for subclasses.
		m_context = ctx;
	}

	/**
	 * Called after construction
	 */
	public void ejbCreate() throws CreateException {}
}

package com.bea.jam.egen;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *	Pseudo-button that represents a conversation being run via an EJB.
 * Each instance of this button class corresponds to a phase in an EJB
 * conversation (bean method). 
 */
public abstract class EJBButton extends Button {

    /**
     *	Constructor.
     *
     *	@param  name		name of the button 
     *	@param  title		the title of the result panel
     *	@param  buttons		the buttons to perform next
     */
    public EJBButton( String name, String title, Button[] buttons ) {
        super( name, title, buttons );
    }

    /**
     *	Utility for getting an EJB home.
     *
     *	@param  homeName		JNDI name of the home
     *
     *	@return the resolved object 
     *
     *	@exception NamingException if the name can't be resolved
     */
    protected Object getHome( String homeName ) 
        throws NamingException
    {
        // Each call creates a new default context. The result is untyped, so callers cast it to
        // the home interface they expect.
        return new InitialContext().lookup( homeName );
    }
}

package com.bea.jam.egen;

/**
 *	Utilty class for holding button descriptors between source file parsers and
 * generators.
 */
class ButtonDescriptor {

    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/ButtonDescriptor.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     *	Service button.
     *
     *	@param  name			name of the button
     *	@param  service			name of the service
     *	@param  resultPage		page to view next
     */
    public ButtonDescriptor( String name, String service, String resultPage ) {

        // This form leaves m_beanBase and m_method null.
        m_name = name;

        m_service = service;
        m_resultPage = resultPage;
    }

    /**
     *	EJB button.
     *
     *	@param  name			name of the button
     *	@param  bean			name of the EJB bean class
     *	@param  method			method to call
     *	@param  resultPage		page to view next
     */
    public ButtonDescriptor( String name, String bean, String method, String resultPage ) {

        // Leaves m_service null, which is what marks this as an EJB button.
        m_name = name;
        m_beanBase = bean;
        m_method = method;
        m_resultPage = resultPage;
    }

    /**
     *	Return the button name.
     *
     *	@return the name of the button 
     */
    public String name() {
        return m_name;
    }

    /**
     *	Check for an EJB button.
     *
     *	@return true if this is an EJB button
     */
    public boolean isEJBButton() {
        // Only a null service counts. A service button built with a null service name also reports
        // true here.
        return ( null == m_service );
    }

    /**
     *	Get the service name.
     *
     *	@return the service name
     */
    public String service() {
        return m_service;
    }

    public String beanBaseName() {
        return m_beanBase;
    }

    public String method() {
        return m_method;
    }

    public String resultPage() {
        return m_resultPage;
    }

    /**
     *	The name of the button. 
     */
    protected String m_name;

    /**
     *	Service name.
     */
    protected String m_service;

    /**
     *	Result page
     */
    protected String m_resultPage;

    /**
     *	Bean class base name.
     */
    protected String m_beanBase;

    /** 
     *	Method name.
     */
    protected String m_method;
}

package com.bea.jam.egen;

import com.bea.dmd.dataview.DataView;

/**
 *	Basic button class, the entry and exit point for communication with a peer
 * EJB.  Conceptually a button takes an input view and returns an output view.
 *
 *	For every phase of a complex conversation we create a button.  When choosing
 * an end-user sequence, the UI will generate the correct chain of buttons,
 * which will look like a local recursive call.
 */
public abstract class Button {

    /**
     *	Generic button for two-way conversations.
     *
     *	@param  name		name of the button
     *	@param  title		result title for the options
     *	@param  buttons		button array containing the available actions
     */
    public Button( String name, String title, Button[] buttons ) {

        // The array is stored as given, not copied. Changes the caller makes later show through
        // buttons(), and a null array is returned as null.
        m_name = name;
        m_resultTitle = title;
        m_nextButtons = buttons;
    }

    /**
     *	Return the button's name, which should also be the controller's
     * actionCommand.
     */
    public String name() {
        return m_name;
    }

    /**
     *  Get the title of the result panel. 
     *
     *  @return the result title field
     */
    public String title() {
        return m_resultTitle;
    }

    /** 
     *  Get the list of buttons that we can perform next. 
     *
     *  @return the array of next buttons
     */
    public Button[] buttons() {
        // Subclasses in this package can assign these fields directly, since they are
        // package-private.
        return m_nextButtons;
    }

    /**
     *	Perform the button's operation.  Derived classes implement it.
     *
     *	@param  inputView		the input view to supply to the service
     *
     *	@return the output view 
     *
     *	@exception Exception required by the DataView methods 
     */
    public abstract DataView operate( DataView inputView ) throws Exception;

    /**
     *	The button's name. 
     */
    String m_name;

    /**
     *	Result title: the title of the panel that contains the normal input 
     * fields of the user interface (the service arguments, the EJB methods, 
     * etc.). 
     */
    String m_resultTitle;

    /**
     *	Buttons that will next appear. 
     */
    Button[] m_nextButtons;
}

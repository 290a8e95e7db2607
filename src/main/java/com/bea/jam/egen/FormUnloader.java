/*
 * Builds an HTML POST form from a DataView by acting as the callback target of the view's unload:
 * unload creates the form and a root table, passes this object to the view, and then appends
 * submit buttons. Each callback from the view adds rows to the table of the current UnloadContext.
 * Groups and arrays push a nested table on their prefix call and pop it on their postfix call.
 * Each context also carries the index suffix that is appended to every field name. Union
 * selections are read from the HttpSession and written back to it, keyed by the full field name.
 */
package com.bea.jam.egen;

import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.DataViewUnloader;

import java.math.BigDecimal;

import javax.servlet.http.HttpSession;

import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * <p>Unloads fields of a DataView into an HTML form.
 *
 */
public class FormUnloader implements DataViewUnloader
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/FormUnloader.java,v 1.2 2014/04/22 09:37:57 jsmith Exp $";


    // constructor

    public FormUnloader(HttpSession session)
    {
        // The session holds union selections between requests, so the same choice can be shown
        // again on the next rendering.
        m_session = session;
    }


    // public methods

    public HTMLFormElement unload(DataView object, String action, HTMLDocument doc)
        throws Exception
    {
        // Uses a single "Do it" submit button; the four-argument form still adds the Clear Form
        // and Refresh Form buttons after it.
        return unload(object, action, new String[] {"Do it"}, doc);
    }

    public HTMLFormElement unload(DataView object, String action,
        String[] button, HTMLDocument doc)
        throws Exception
    {
        // Every callback reads these fields, so they have to be set before object.unload(this)
        // runs.
        m_thePage = doc;

        m_theForm =
            (HTMLFormElement) m_thePage.createElement(FORM_TAG);
        m_theForm.setMethod("POST");
        m_theForm.setAction(action);

        // The flag set here lets the first unloadGroupPrefix reuse the root table that newContext
        // is about to create, instead of nesting a second table inside it.
        m_toplevel = true;
        newContext();

        // generate values via callback
        object.unload(this);
        // Adds one submit input per label, all named "submit", so the server tells them apart only
        // by value; an empty array leaves just the two fixed buttons.
        for (int i = 0; i < button.length; i++) {

            // put in the Submit fields
            HTMLInputElement btn1 =
                (HTMLInputElement) m_thePage.createElement(INPUT_TAG);
            btn1.setAttribute("type", "submit");
            btn1.setName("submit");
            btn1.setValue(button[i]);
            m_theForm.appendChild(btn1);

        }
        HTMLInputElement btn1 =
            (HTMLInputElement) m_thePage.createElement(INPUT_TAG);
        btn1.setAttribute("type", "submit");
        btn1.setName("submit");
        btn1.setValue("Clear Form");
        m_theForm.appendChild(btn1);

        HTMLInputElement btn2 =
            (HTMLInputElement) m_thePage.createElement(INPUT_TAG);
        btn2.setAttribute("type", "submit");
        btn2.setName("submit");
        btn2.setValue("Refresh Form");
        m_theForm.appendChild(btn2);

        return m_theForm;
    }


    // DataViewUnloader interface

    public void unloadGroupPrefix(String field, int level)
    {
        // Only the first group reuses the current table; every later group first opens a nested
        // table.
        if(!m_toplevel)
            newContext();
        m_toplevel = false;
        HTMLTableElement currentTable = m_currentContext.currentTable;
        HTMLTableRowElement row =
            (HTMLTableRowElement) m_thePage.createElement(TABLE_ROW_TAG);
        currentTable.appendChild(row);
        HTMLTableCellElement cell =
            (HTMLTableCellElement) m_thePage.createElement(TABLE_DATA_CELL_TAG);
        // The heading cell spans both the label column and the input column.
        cell.setColSpan(2);
        cell.setAlign(CENTER_ALIGN);
        row.appendChild(cell);
        HTMLElement strong =
            (HTMLElement) m_thePage.createElement(STRONG_TAG);
        cell.appendChild(strong);
        strong.appendChild(m_thePage.createTextNode(shortName(field)));
    }

    public void unloadGroupPostfix(String field, int level)
    {
        popContext();
    }

    public void unloadArrayPrefix(String field, int dimension, int count)
    {
        newContext();
        HTMLTableElement currentTable = m_currentContext.currentTable;
        // Starting at -1 makes the pre-increment in unloadArrayNext produce index 0 for the first
        // element.
        m_currentContext.currentIndex = -1;
        // Before any element arrives, the suffix is the parent's suffix plus "[0]"; for example,
        // "" becomes "[0]".
        m_currentContext.namePostfix = m_currentContext.previousContext.namePostfix + "[0]";
    }

    public void unloadArrayNext(String field, int dimension)
    {
        // Pre-increment: the first call yields "[0]", the second "[1]".
        String idx = "[" + ++m_currentContext.currentIndex + "]";

        HTMLTableRowElement row =
            (HTMLTableRowElement) m_thePage.createElement(TABLE_ROW_TAG);
        m_currentContext.currentTable.appendChild(row);
        HTMLTableCellElement cell =
            (HTMLTableCellElement) m_thePage.createElement(TABLE_DATA_CELL_TAG);
        cell.setColSpan(2);
        cell.setAlign(CENTER_ALIGN);
        row.appendChild(cell);
        HTMLElement strong =
            (HTMLElement) m_thePage.createElement(STRONG_TAG);
        cell.appendChild(strong);
        strong.appendChild(m_thePage.createTextNode(shortName(field) + idx));
        // The suffix is rebuilt from the parent each time rather than appended, so a parent "[2]"
        // with idx "[1]" gives "[2][1]", never "[2][0][1]".
        m_currentContext.namePostfix = m_currentContext.previousContext.namePostfix + idx;
    }

    public void unloadArrayPostfix(String field, int dimension)
    {
        popContext();
    }

    public int unloadUnion(String field, int dimension, String[] refs,
                           int[] keys)
        throws NumberFormatException
    {
        HTMLSelectElement input =
            (HTMLSelectElement) m_thePage.createElement(SELECT_TAG);
        // The select's name and the session key are the same string; for example, field "rec.kind"
        // with suffix "[1]" gives "rec.kind[1]".
        input.setName(field + m_currentContext.namePostfix);

        String selection = (String)m_session.getAttribute(field + m_currentContext.namePostfix);
        // With nothing stored yet, the "None." option (value -1) is preselected.
        if(null == selection)
            selection = "-1";


        HTMLOptionElement choice =
            (HTMLOptionElement) m_thePage.createElement(OPTION_TAG);
        choice.setLabel("None.");
        choice.setValue("-1");
        choice.appendChild(m_thePage.createTextNode("None."));
        input.add(choice, null);
        if(choice.getValue().equals(selection))
            choice.setAttribute("selected", "selected");

        // keys[i] is the value for refs[i], so keys must be at least as long as refs.
        for (int i = 0; i < refs.length; i ++) {
            choice =
                (HTMLOptionElement) m_thePage.createElement(OPTION_TAG);
            choice.setLabel(refs[i]);
            choice.setValue(String.valueOf(keys[i]));
            choice.appendChild(m_thePage.createTextNode(refs[i]));
            input.add(choice, null);
            if(choice.getValue().equals(selection))
                choice.setAttribute("selected", "selected");
        }

        HTMLTableRowElement row =
            (HTMLTableRowElement) m_thePage.createElement(TABLE_ROW_TAG);
        m_currentContext.currentTable.appendChild(row);
        HTMLTableCellElement cell =
            (HTMLTableCellElement) m_thePage.createElement(TABLE_DATA_CELL_TAG);
        cell.setColSpan(2);
        cell.setAlign(CENTER_ALIGN);
        row.appendChild(cell);
        cell.appendChild(input);
        // Storing the selection back keeps the same option selected when the form is built again.
        m_session.setAttribute(field + m_currentContext.namePostfix, selection);
        // Returns the selected key, or -1 for None; a non-numeric string in the session makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(selection);
    }

    private void createInputElement(String field, String value, int size, int max)
    {
        HTMLInputElement input =
            (HTMLInputElement) m_thePage.createElement(INPUT_TAG);
        input.setName(field + m_currentContext.namePostfix);
        input.setAttribute("type", "text");
        // SIZE sets the visible width and maxlength sets the typing limit; the callers may pass
        // different values for the two.
        input.setAttribute("SIZE", "" + size);
        input.setAttribute("maxlength", "" + max);
        input.setValue(value);

        HTMLTableRowElement row =
            (HTMLTableRowElement) m_thePage.createElement(TABLE_ROW_TAG);
        m_currentContext.currentTable.appendChild(row);
        HTMLTableCellElement cell =
            (HTMLTableCellElement) m_thePage.createElement(TABLE_DATA_CELL_TAG);
        row.appendChild(cell);
        cell.appendChild(m_thePage.createTextNode(shortName(field)));
        cell = (HTMLTableCellElement) m_thePage.createElement(TABLE_DATA_CELL_TAG);
        row.appendChild(cell);
        cell.appendChild(input);
    }

    public void unloadString(String field, int dimension, String value,
                             int length)
    {
        // The visible width is capped at 80 while the limit stays at length; for example, length
        // 200 gives SIZE 80 and maxlength 200, and length 10 gives 10 for both.
        createInputElement(field, value, Math.min(length, 80), length);
    }

    /**
     * Width and limit are both one more than length; for example, length 5 gives 6.
     */
    public void unloadshort(String field, int dimension, short value,
                            int length, int scale, int flags)
    {
        // TODO: scale and flags - support as appropriate
        createInputElement(field, String.valueOf(value), length + 1,
                           length + 1);
    }

    public void unloadint(String field, int dimension, int value,
                          int length, int scale, int flags)
    {
        // TODO: scale and flags - support as appropriate
        createInputElement(field, String.valueOf(value), length + 1,
                           length + 1);
    }

    public void unloadlong(String field, int dimension, long value,
                           int length, int scale, int flags)
    {
        // TODO: scale and flags - support as appropriate
        createInputElement(field, String.valueOf(value), length + 1,
                           length + 1);
    }

    public void unloadBigDecimal(String field, int dimension, BigDecimal value,
                                 int length, int scale, int flags)
    {
        int len = length + 1;
        // A nonzero scale adds one more character; for example, length 7 with scale 2 gives 9, and
        // scale 0 gives 8.
        if (scale != 0)
        {
            len ++;
        }
        // TODO: scale and flags - support as appropriate
        createInputElement(field, value.toString(), len, len);
    }

    protected String shortName(String field)
    {
        // Keeps the text after the last dot, so "a.b.c" becomes "c"; a name without a dot is
        // returned unchanged.
        int dot = field.lastIndexOf('.');
        if (-1 == dot)
        {
            return field;
        }
        else
        {
            return field.substring(dot+1);
        }
    }

    protected void newContext()
    {
        // create new table
        HTMLTableElement table =
            (HTMLTableElement) m_thePage.createElement(TABLE_TAG);
        table.setBorder("1");
        table.setCellPadding("4");

        // The first table goes directly into the form; later tables sit inside a two-column cell
        // in a new row of the current table.
        if (null == m_currentContext)
        {
            m_theForm.appendChild(table);
        }
        else
        {
            HTMLTableRowElement row =
               (HTMLTableRowElement)
               m_thePage.createElement(TABLE_ROW_TAG);
            m_currentContext.currentTable.appendChild(row);
            HTMLTableCellElement cell =
               (HTMLTableCellElement)
               m_thePage.createElement(TABLE_DATA_CELL_TAG);
            row.appendChild(cell);
            cell.setColSpan(2);
            cell.appendChild(table);
        }
        // The new context becomes the top of the stack and takes over its parent's name suffix.
        m_currentContext = new UnloadContext(m_currentContext, table);
    }

    protected void popContext()
    {
        // After the pop, rows go back to the parent's table and the parent's name suffix applies
        // again.
        m_currentContext = m_currentContext.previousContext;
    }

    public static class UnloadContext
    {
        /* constructor */
        public UnloadContext(UnloadContext previous,
                             HTMLTableElement currentTable)
        {
            previousContext = previous;
            this.currentTable = currentTable;
            // The root context starts with an empty suffix, so top-level field names are used as
            // they are.
            namePostfix = (null == previous) ? "" : previous.namePostfix;
            currentIndex = 0;
        }

        public int currentIndex;
        public String namePostfix;
        public HTMLTableElement currentTable;
        public UnloadContext previousContext;
    }

    protected HTMLDocument m_thePage;
    protected HTMLFormElement m_theForm;

    protected UnloadContext m_currentContext;
    protected HttpSession m_session;
    /**
     * True until the first group prefix has been handled.
     */
    protected boolean m_toplevel = true;

    private static final String FORM_TAG = "FORM";
    private static final String INPUT_TAG = "INPUT";
    private static final String OPTION_TAG = "OPTION";
    private static final String SELECT_TAG = "SELECT";
    private static final String TABLE_TAG = "TABLE";
    private static final String TABLE_ROW_TAG = "TR";
    private static final String TABLE_DATA_CELL_TAG = "TD";
    private static final String STRONG_TAG = "STRONG";
    private static final String CENTER_ALIGN = "center";
}

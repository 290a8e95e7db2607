package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.CRMLinkMBean;
import com.bea.jam.management.DPLServiceMBean;

/**
 * A remote service reached by DPL: a program name of at most 8 characters and an optional
 * transaction id of at most 4.
 */
public class DPLServiceElement extends RemoteServiceElement {
    private String programName = null;
    private String alternateTransactionId = null;

    /** Constructor */
    public DPLServiceElement() {
        super();
    }

    /** Constructor loading from a Config MBean */
    public DPLServiceElement(DPLServiceMBean dplsm) {
        // Links are copied as name-only references. getCRMLinks must not return null.
        setName(dplsm.getName());
        setProgramName(dplsm.getProgramName());
        setAlternateTransactionId(dplsm.getAlternateTransactionId());
        setTimeout(dplsm.getTimeout());
        setInputSchema(dplsm.getInputSchema());
        setOutputSchema(dplsm.getOutputSchema());
        CRMLinkMBean[] links = dplsm.getCRMLinks();
        CRMLinkRefElement crmlre = null;
        for (int i=0; i < links.length; i++) {
            crmlre = new CRMLinkRefElement();
            crmlre.setName(links[i].getName());
            addCRMLinkRefElement(crmlre);
        }
    }

    /** Returns "DPLService". */
    public String getTAGNAME() {
        return "DPLService";
    }

    /**
     * Sets the <b>programName</b> attribute.
     *
     * @param program the program name.
     */
    public void setProgramName(String program) {
        this.programName = program;
    }

    /**
     * Returns the <b>programName</b> attribute.
     *
     * @return program name or <b>null</b>
     */
    public String getProgramName() { return programName; }

    /**
     * Returns true iff the <b>alternateTransactionId</b>
     * attribute is assigned.
     *
     * @return true iff <b>alternateTransactionId</b> is assigned.
     */
    public boolean hasAlternateTransactionId() {
        // Only null means absent. An empty string counts as assigned and is then validated.
        if (null== alternateTransactionId) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the <b>alternateTransactionId</b> attribute.
     *
     * @param tid the transaction id.
     */
    public void setAlternateTransactionId(String tid) {
        this.alternateTransactionId = tid;
    }

    /**
     * Returns the <b>alternateTransactionId</b> attribute.
     *
     * @return transaction id or <b>null</b>
     */
    public String getAlternateTransactionId() { return alternateTransactionId; }

    /**
     * Overrides the superclass to set <b>programName</b> and perhaps the 
     * <b>alternateTransactionId</b>, based on the rName. 
     *
     * @param rse is the config entry.
     * @param em is the ErrorManager.
     */
    public void initializeProgramTran(rsvcEntry rse, ErrorManager em) {
        // A null entry is logged and leaves both attributes unset, so validation later reports the
        // missing programName.
        if (null == rse) {
            em.add(new ConfigInitializationException("Trying to initialize: " +
                getName() + " with null Remote Service Entry."));
            return;
        }
        // Splits on the first ':'. "TRN1:PROG1" gives alternateTransactionId TRN1 and programName
        // PROG1, while "PROG1" sets only programName. The RName must not be null.
        String rn = rse.getRName();
        int indexOfComma = rn.indexOf(':');
        if ( -1 == indexOfComma ) {
            //No alternate transaction.
            setProgramName(rn);
        } else {
            setAlternateTransactionId(rn.substring(0, indexOfComma));
            setProgramName(rn.substring(indexOfComma+1));
        }
    }

    /**
     * Validates the <b>programName</b> and <b>alternateTransactionId</b> attributes.
     *
     * @param em is the ErrorManager.
     *
     * @return true iff validation was successful. In other words,
     *         returns false iff there was a validation error. 
     */
    public boolean validateProgramTran(ErrorManager em) {
        // Every failed check is logged; validation does not stop at the first failure.
        boolean passed = true;
        if (null == programName) {
           em.add(new ConfigValidationException("The DPLService: " + getName() +
               " has no programName attribute (required)."));
           passed = false;
        } else {
            // Length and character checks both run, so one bad name can log two errors.
            if (programName.toCharArray().length > ConfigConstants.DPL_PROGRAM_NAME_MAXIMUM_LENGTH) {
               em.add(new ConfigValidationException("Attribute: programName=" +
                   programName +  " must be at most " +
                   ConfigConstants.DPL_PROGRAM_NAME_MAXIMUM_LENGTH + " characters."));
               passed = false;
            } 
            if (!isValidCICSProgramName(programName)) {
                em.add(new ConfigValidationException("Attribute: programName=" +
                    programName + " must be composed of the following characters: A-Z, 0-9, $, @, or #"));
                passed = false;
            }
        }

        // Checked only when assigned. Like programName, it can log both a length error and a
        // character error.
        if ( hasAlternateTransactionId() ) {
            if (alternateTransactionId.toCharArray().length > ConfigConstants.DPL_TRANSACTION_NAME_MAXIMUM_LENGTH) {
               em.add(new ConfigValidationException("Attribute: alternateTransactionId=" +
                   alternateTransactionId +  " must be at most " +
                   ConfigConstants.DPL_TRANSACTION_NAME_MAXIMUM_LENGTH + " characters."));
               passed = false;
            } 
            if (!isValidCICSTransactionId(alternateTransactionId)) {
                em.add(new ConfigValidationException("Attribute: alternateTransactionId=" +
                    alternateTransactionId + " must be composed of the following characters:"
                    + " A-Z a-z 0-9 < & $ , - / % _ > ? \" # @ ="));
                passed = false;
            }
        }
        return passed;
    }

    /**
     * Each attribute is padded with spaces so the result can be joined to other attribute strings.
     * alternateTransactionId appears only when assigned.
     */
    public String getProgramTranAttributes() {
        StringBuffer str = new StringBuffer(1000);
        str.append(" programName=\"" + EntityReplacer.insertEntities(getProgramName()) + "\" ");
        if ( hasAlternateTransactionId() ) {
            str.append("alternateTransactionId=\"" + EntityReplacer.insertEntities(getAlternateTransactionId()) + "\" ");
        }
        return str.toString();
    }
}

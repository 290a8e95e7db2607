package com.bea.jam.management.crmmon;

/**
 * LU6.2 Link status container.
 * <p>
 * Represents the status of an individual LU 6.2 link managed by a CICS CRM
 * region known to a {@link CrmStatus}.
 * </p>
 *
 * <dl>
 *   <dt><b>Concurrency:</b></dt>
 *     <dd>Instances of the class are not safe for concurrent access
 *     from multiple threads.</dd>
 * </dl>
 *
 * @see CrmStatus
 * @see CrmMonitor
 */
public class CrmLinkStatus
{
/**
 * Get the link name.
 * @return Link name
 */
public String getName() { return name; }

/**
 * Set the link name.
 * @param name Link name
 */
public void setName(String name) { this.name = name; }

/**
 * Determine if the link is enabled (acquired).
 * @return <code>true</code> if the link is enabled
 */
public boolean linkEnabled() { return status.startsWith("Acq"); }

/**
 * Determine if the link is initializing.
 * @return <code>true</code> if the link is initializing
 */
public boolean linkInitializing() { return status.startsWith("Obt"); }

/**
 * Determine if the link is "in service".
 * @return <code>true</code> if the link is "in service"
 */
public boolean linkInService() { return state.startsWith("Ins"); }

/**
 * Determine if this link exists in the associated <code>CrmStatus</code>.
 * @return <code>true</code> if the link exists
 */
public boolean linkExists() { return exists; }

/**
 * Set the "exists" flag on the link.
 * @param exists "Exists" flag
 */
public void setLinkExists(boolean exists) { this.exists = exists; }

/**
 * Get the partners (sysid).
 * @return Partners (sysid)
 */
public String getPartners() { return partners; }

/**
 * Set the link partners (sysid).
 * @param partners Link partners (sysid)
 */
public void setPartners(String partners) { this.partners = partners; }

/**
 * Get the link mode.
 * @return Link mode
 */
public String getMode() { return mode; }

/**
 * Set the link mode.
 * @param mode Link mode
 */
public void setMode(String mode) { this.mode = mode; }

/**
 * Get the state of the link.
 * @return Link state
 */
public String getState() { return linkInService() ? "In Service" :
				  "Out of Service"; }

/**
 * Set the link state.
 * @param state Link state
 */
public void setState(String state) { this.state = state; }

/**
 * Get the status of the link.
 * @return Link status
 */
public String getStatus()
{
  // Raw status values map to display words by prefix: "Acq" becomes "Acquired", "Obt" becomes
  // "Starting", "Rel" becomes "Released" and "Fre" becomes "Free". Any other value, including the
  // empty default, is returned unchanged.
  String displayStatus;
  if (linkEnabled())
    displayStatus = "Acquired";
  else if (linkInitializing())
    displayStatus = "Starting";
  else if (status.startsWith("Rel"))
    displayStatus = "Released";
  else if (status.startsWith("Fre"))
    displayStatus = "Free";
  else
    displayStatus = status;
  return displayStatus;
}

/**
 * Set the link status.
 * @param status Link status
 */
public void setStatus(String status) { this.status = status; }

/**
 * Get the maximum configured sessions for the link.
 * @return Maximum configured sessions
 */
public int getMaxSessions() { return max; }

/**
 * Set the maximum configured sessions for the link.
 * @param max Maximum configured sessions
 */
public void setMaxSessions(int max) { this.max = max; }

/**
 * Get the number of active sessions.
 * @return Number of active sessions
 */
public int getActiveSessions() { return active; }

/**
 * Set the number of active sessions.
 * @param active Number of active sessions
 */
public void setActiveSessions(int active) { this.active = active; }

/**
 * Get the number of sessions in use.
 * @return Number of sessions in use
 */
public int getInUseSessions() { return inuse; }

/**
 * Set the number of sessions in use.
 * @param inuse Number of sessions in use
 */
public void setInUseSessions(int inuse) { this.inuse = inuse; }

/**
 * Get the number of active input conversations.
 * @return Number of active input conversations
 */
public int getInputConversations() { return inConv; }

/**
 * Set the number of active input conversations.
 * @param inConv Number of active input conversations
 */
public void setInputConversations(int inConv) { this.inConv = inConv; }

/**
 * Get the number of input messages.
 * @return Number of input messages
 */
public int getInputMsgs() { return inMsgs; }

/**
 * Set the number of input messages.
 * @param inMsgs Number of input messages
 */
public void setInputMsgs(int inMsgs) { this.inMsgs = inMsgs; }

/**
 * Get the number of input bytes.
 * @return Number of input bytes
 */
public long getInputBytes() { return inBytes; }

/**
 * Set the number of input bytes.
 * @param inBytes Number of input bytes
 */
public void setInputBytes(long inBytes) { this.inBytes = inBytes; }

/**
 * Get the number of active output conversations.
 * @return Number of active output conversations
 */
public int getOutputConversations() { return outConv; }

/**
 * Set the number of active output conversations.
 * @param outConv Number of active output conversations
 */
public void setOutputConversations(int outConv) { this.outConv = outConv; }

/**
 * Get the number of output messages.
 * @return Number of output messages
 */
public int getOutputMsgs() { return outMsgs; }

/**
 * Set the number of output messages.
 * @param outMsgs Number of output messages
 */
public void setOutputMsgs(int outMsgs) { this.outMsgs = outMsgs; }

/**
 * Get the number of output bytes.
 * @return Number of output bytes
 */
public long getOutputBytes() { return outBytes; }

/**
 * Set the number of output bytes.
 * @param outBytes Number of output bytes
 */
public void setOutputBytes(long outBytes) { this.outBytes = outBytes; }

/**
 * Determine if this link is transactional.
 * @return <code>true</code> if this link is transactional
 */
public boolean isTransactional() { return transactional; }

/**
 * Set the transactional flag.
 * @param transactional Transactional flag
 */
public void setTransactional(boolean transactional)
{ this.transactional = transactional; }

/**
 * Determine if recovery is pending for this link.
 * @return <code>true</code> if recovery is pending for this link
 */
public boolean isRecoveryPending() { return recoveryPending; }

/**
 * Set the recovery pending flag.
 * @param recoveryPending Recovery pending flag
 */
public void setRecoveryPending(boolean recoveryPending)
{ this.recoveryPending = recoveryPending; }

/**
 * Generate String representation of the link status
 */
public String toString()
{
  // Prints the raw state and status strings as received. getState and getStatus return display
  // words instead.
  return "Link " + name +
    " partners=" + partners +
    " mode=" + mode +
    " state=" + state +
    " status=" + status +
    " inConv=" + inConv +
    " inMsgs=" + inMsgs +
    " inBytes=" + inBytes +
    " outConv=" + outConv +
    " outMsgs=" + outMsgs +
    " outBytes=" + outBytes +
    " transactional=" + transactional;
}

/**
 * String fields start empty rather than null, so the prefix tests in linkEnabled,
 * linkInitializing, linkInService and getStatus return false before any setter runs. A null passed
 * to setState or setStatus makes those tests throw NullPointerException.
 */
private String name = "";
private String partners = "";
private String mode = "";
/**
 * Only a value starting with "Ins" counts as in service. getState reports every other value,
 * including the empty default, as "Out of Service".
 */
private String state = "";
private String status = "";
/**
 * The monitor fills these counts from a display-links line only once the link name has been
 * reached. A count token without digits is stored as 0.
 */
private int max = 0;
private int active = 0;
private int inuse = 0;
/**
 * Traffic counters stay 0 until a display-statistics response names this link. Byte totals are
 * long; conversation and message counts are int.
 */
private int inConv = 0;
private int inMsgs = 0;
private long inBytes = 0;
private int outConv = 0;
private int outMsgs = 0;
private long outBytes = 0;
private boolean transactional = false;
private boolean recoveryPending = false;
/**
 * Defaults to true. The monitor registers a link with its CrmStatus only when this reads false,
 * and then sets it, so a link is added at most once per status object.
 */
private boolean exists = true;

}

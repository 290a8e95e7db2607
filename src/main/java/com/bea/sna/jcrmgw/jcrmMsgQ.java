package com.bea.sna.jcrmgw;

/**
 * <P>Queue of jcrmItcMsg</P>
 * <P>The class provides a traditional queue based access
 * to the CRM messages for its owner.</P>
 */


public class jcrmMsgQ extends objectQ {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmMsgQ.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

  /**
   * The owner is kept in the m_owner field inherited from objectQ.
   */
  public jcrmMsgQ(Wakeable owner) {
    super();
    m_owner= owner;
  } 

  public void enqueue(jcrmItcMsg msg) { super._enqueue(msg); }

  /**
   * The cast throws ClassCastException if anything other than a jcrmItcMsg was queued.
   */
  public jcrmItcMsg dequeue() { return (jcrmItcMsg) super._dequeue(); }
}

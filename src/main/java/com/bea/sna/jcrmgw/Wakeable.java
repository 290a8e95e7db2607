package com.bea.sna.jcrmgw;

/**
 * An object that the dispatcher can wake up.
 */
interface Wakeable { public void wake(); }

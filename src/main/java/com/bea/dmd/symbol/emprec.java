/*
 * Builds the symbol tree for one fixed employee record in code and returns it inside a new
 * SymbolTable, with a fresh tree on every call. The record group holds a nine-digit packed number,
 * then a group of three name fields and a group of three address fields. Each field is
 * alphanumeric and carries its byte length and a matching picture.
 */
package com.bea.dmd.symbol;

public class emprec {

  public static final int VERS = 102;
  private static final String ID=
  "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/emprec.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
 
  public static SymbolTable create() {
    // Both locals are reused: each is rebuilt for the next field only after the previous object
    // has been added to its group, so the group keeps its own reference.
    SymbolNum i9;
    SymbolAlnum x;

    SymbolGroup rec1 = new SymbolGroup("emp-record", Symbol.T_STRUCT);
                        i9 = new SymbolNum("emp-ssn", Symbol.T_PACK_U);       
                                             // Five bytes hold the nine digits of the 9(9) picture
                                             // in packed form: two digits per byte plus a sign
                                             // half-byte gives 9 + 1 = 10 half-bytes, or 5 bytes.
                                             i9.setLength(5);  
                                             i9.setSize(9,0,0);  
                                             i9.setPicture("9(9)"); 
                            rec1.addChild(i9);
    SymbolGroup rec1a = new SymbolGroup("emp-name", Symbol.T_STRUCT); 
                     rec1.addChild(rec1a); 
                             x = new SymbolAlnum("emp-name-last", Symbol.T_ALNUM);  
                                             // Each alphanumeric length equals the count in its
                                             // picture, so x(15) gives 15 and a plain x gives 1.
                                             // The name fields total 31 bytes and the address
                                             // fields 41.
                                             x.setLength(15);  
                                             x.setPicture("x(15)"); 
                          rec1a.addChild(x);
                            x = new SymbolAlnum("emp-name-first", Symbol.T_ALNUM);   
                                             x.setLength(15);   
                                             x.setPicture("x(15)");  
                          rec1a.addChild(x);
                            x = new SymbolAlnum("emp-name-mi", Symbol.T_ALNUM);  
                                             x.setLength(1);  
                                             x.setPicture("x");
                          rec1a.addChild(x);
    SymbolGroup rec1b = new SymbolGroup("emp-addr", Symbol.T_STRUCT);  
                    rec1.addChild(rec1b); 
                           x = new SymbolAlnum("emp-addr-street", Symbol.T_ALNUM);   
                                             x.setLength(30);   
                                             x.setPicture("x(30)");   
                          rec1b.addChild(x);
                            x = new SymbolAlnum("emp-addr-st", Symbol.T_ALNUM);   
                                             x.setLength(2);   
                                             x.setPicture("x(2)");
                          rec1b.addChild(x);
                            x = new SymbolAlnum("emp-addr-zip", Symbol.T_ALNUM);   
                                             x.setLength(9);    
                                             x.setPicture("x(9)");
                          rec1b.addChild(x);
    SymbolTable tree = new SymbolTable();
    tree.addChild(rec1);
    return tree;
  } 

  /**
   * The private constructor means no instances are made; create() is the only entry point.
   */
  private emprec() { } 

}

/*
 * Contract a generic loader fulfils so generated load(DataViewLoader) code can pull field values
 * by object type, offset and length, plus decimal places and flags for numerics. Every method may
 * throw any Exception.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;

public interface      DataViewLoader
  {
    void loadGroupPrefix(String objtype, int occur) throws Exception;
    void loadGroupPostfix(String objtype, int occur) throws Exception;

    /**
     * Generated array code calls prefix once with the total count, next before each element, and
     * postfix after the loop.
     */
    void loadArrayPrefix(String objtype, int occur, int total) throws Exception;
    void loadArrayNext(String objtype, int occur) throws Exception;
    void loadArrayPostfix(String objtype, int occur) throws Exception;

    /**
     * Takes parallel names and values arrays and returns a single int.
     */
    int loadUnion(String objtype,
                  int occur,
                  String names[],
                  int values[]) throws Exception;

    String loadString(String objtype,
                      int offset,
                      int length) throws Exception;

    short loadshort(String objtype,
                    int offset,
                    int length,
                    int places,
                    int flags) throws Exception;

    int loadint(String objtype,
                int offset,
                int length,
                int places,
                int flags) throws Exception;

    long loadlong(String objtype,
                  int offset,
                  int length,
                  int places,
                  int flags) throws Exception;

    BigDecimal loadBigDecimal (String objtype,
                               int offset,
                               int length,
                               int places,
                               int flags) throws Exception;
  }

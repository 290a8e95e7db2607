/*
 * Mirror of DataViewLoader for writing: generated unload(DataViewUnloader) code pushes each field
 * value out with the same object type, offset, length, places and flags, and the same group and
 * array bracketing calls.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;

public interface      DataViewUnloader
  {
    void unloadGroupPrefix(String objtype, int occur) throws Exception;
    void unloadGroupPostfix(String objtype, int occur) throws Exception;

    /**
     * Generated code calls prefix once with the total, next before each element's unload, and
     * postfix after; unlike the loader side, no exception is caught per element.
     */
    void unloadArrayPrefix(String objtype, int occur, int total) throws Exception;
    void unloadArrayNext(String objtype, int occur) throws Exception;
    void unloadArrayPostfix(String objtype, int occur) throws Exception;

    int unloadUnion(String objtype,
                    int occur,
                    String names[],
                    int values[]) throws Exception;

    /**
     * Here the value is passed before length, whereas the loader's methods return the value
     * instead.
     */
    void unloadString(String objtype,
                      int offset,
                      String value,
                      int length) throws Exception;

    void unloadshort(String objtype,
                     int offset,
                     short value,
                     int length,
                     int places,
                     int flags) throws Exception;

    void unloadint(String objtype,
                   int offset,
                   int value,
                   int length,
                   int places,
                   int flags) throws Exception;

    void unloadlong(String objtype,
                    int offset,
                    long value,
                    int length,
                    int places,
                    int flags) throws Exception;

    void unloadBigDecimal (String objtype,
                           int offset,
                           BigDecimal value,
                           int length,
                           int places,
                           int flags) throws Exception;
  }

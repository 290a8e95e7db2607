      * A copybook with a syntax error (a PIC clause with no picture),
      * for DataParser and CobolToXml to report.
       01  BAD-REC.
           05  BAD-NAME             PIC X(10).
           05  BAD-AMOUNT           PIC .

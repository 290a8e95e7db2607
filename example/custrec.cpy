      * Reply of the example: one customer record.
       01  CUST-REC.
           05  CUST-ID              PIC 9(6).
           05  CUST-NAME            PIC X(20).
           05  BALANCE              PIC S9(7)V99 COMP-3.
           05  CUST-ADDR.
               10  CITY             PIC X(12).
               10  ZIP              PIC 9(5).
           05  PHONE                PIC X(10) OCCURS 2 TIMES.
           05  QTR-SALES            PIC S9(7)V99 COMP-3 OCCURS 4 TIMES.
           05  LAST-CONTACT         PIC X(8).
           05  LAST-CONTACT-YMD REDEFINES LAST-CONTACT.
               10  CONTACT-YEAR     PIC 9(4).
               10  CONTACT-MMDD     PIC 9(4).
           05  ORDER-COUNT          PIC S9(4) COMP.
           05  ORDERS OCCURS 0 TO 3 TIMES DEPENDING ON ORDER-COUNT.
               10  ORDER-NO         PIC 9(5).
               10  AMOUNT           PIC S9(5)V99 COMP-3.

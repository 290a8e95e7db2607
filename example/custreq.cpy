      * Request of the example: which customer, how many orders.
       01  CUST-REQ.
           05  CUST-ID              PIC 9(6).
           05  MAX-ORDERS           PIC S9(4) COMP.

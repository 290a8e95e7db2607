package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * Description: Service information returned with responses. 
 * <p>The main methods:
 * <PRE>
 *    sizeOf         - Returns the bytes of how long instance will be.
 *    writeToStream  - Writes an instance of the structure to a stream.
 *    readFromStream - Reads an instance of the structure from a stream.
 *	  toStringBuffer - Converts an instance of the structure to a string.
 * </PRE>  
 * <p>The instance methods are accessed when the data is read (decode)
 * and written (encode) to a Stream port.
 */
class SVCID_INFO_T extends crmapiMsgSegment {
    static private final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SVCID_INFO_T.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

	
    /** Service request correlator, used in all SNA service requests and responses 
     *  @see #setSvcReqCorr */
	int svcReqCorr;

	/** Service Transaction context number 
	 *  @see #setTctxt */
	int tctxt;

	/**
	 * Returned in svcid structure to indicate code page
	 * of client that initiated request.
	 * It is in the form of a HEX DWORD, with tag 0x6D
	 * it represents the hex equivalent of the decimal number,
	 * <BR>for example: <PRE>
	 * <DWORD XX=6D>1  =  <0x6D><0x01>
	 * <DWORD XX=6D>11  =  <0x6D><0x11>
	 * <DWORD XX=6D>203  =  <0x6D><0x11><0x3D>
	 * <DWORD XX=6D>950 = <0x6D><0x95><0x50>
	 * </PRE>
	 * @see #setCodePage 
	 */
	int codePage;

	/** Type of service (0=AATCLIENT) 
	 * @see #setApi */
	byte api;

	/** function invoked 
	 * @see #setFunc */
	byte func;

	/** Synchronization level (0=none, 1=confirm) 
	 * @see #setSynclvl */
	byte synclvl;

	/** type of conversation (0=mapped, 1=basic) 
	 * @see #setConv */
	byte conv;

	/** link used / original client capabilities 
	 * @see #setLinkRef */
	byte[] linkref = new byte[crmapiConstants.REF_SIZE];

	/** shared resource used (k-ref+tranid) 
	 * @see #setResource */
	byte[] resource = new byte[crmapiConstants.RESOURCE_SIZE];

	/** transaction type (0=program,1=mapname,2=tpn) 
	 * @see #setTtype */
	byte ttype;

	/** tranid filled in when ttype==0 
	 * @see #setTranCode 
	 */
	byte[] trancode = new byte[crmapiConstants.TRAN_SIZE];

	/**
	 * Returns an integer with the length of the instance 
	 * @return The length of the instance of class
	 */
	int sizeOf() {
		// The fields total 118 bytes: 12 for the three ints, 31 for linkref, 65 for resource, 5
		// single bytes and 5 for trancode. super.sizeOf() is added to that.
		int len = super.sizeOf() +	/* super plus length */
		3 * crmapiConstants.INTSZ + 	/* svcReqCorr, tctxt, codePage */
           linkref.length +
           resource.length +
		   crmapiConstants.BYTESZ +		/* api */
		   crmapiConstants.BYTESZ +		/* func */
		   crmapiConstants.BYTESZ +		/* synclvl */
		   crmapiConstants.BYTESZ +		/* conv */
           crmapiConstants.BYTESZ +		/* ttype */
           trancode.length;
		// Rounded up to a multiple of 4, so 118 on its own would become 120.
		return ((len + 3) / 4) * 4;
	}
	
	/**
	 * Default constructor
	 */
	SVCID_INFO_T() {
		super(CRMAPI_SEGID_SERVICE_ID);	/* SVCID_INFO_T segment id */
	}

	/* Request members and methods to encode and write to stream */

	/**
	 * writeToStream writes an instance of the structure to a stream.
	 * @param out DataOutputStream where the data is written.
	 */
	public void writeToStream(DataOutputStream out) {
		// after starts at the padded size and each write subtracts its width. The remainder is
		// written as zero bytes.
		int after = sizeOf(); /* big enough */
		try {
			// The prefix comes first in this segment, unlike SNA_STD_HDR, which writes it last.
			super.writeToStream(out); /* always, first part */
			after -= sizeOfPrefix();

			// Wire order is three ints, four single bytes, linkref, resource, ttype, trancode.
			// readFromStream follows the same order.
			out.writeInt(svcReqCorr);			
			after -= crmapiConstants.INTSZ;

			out.writeInt(tctxt);		
			after -= crmapiConstants.INTSZ;

			out.writeInt(codePage);		
			after -= crmapiConstants.INTSZ;

			out.writeByte(api);		
			after -= crmapiConstants.BYTESZ;			
			out.writeByte(func);
			after -= crmapiConstants.BYTESZ;

			out.writeByte(synclvl);	
			after -= crmapiConstants.BYTESZ;			
			out.writeByte(conv);		
			after -= crmapiConstants.BYTESZ;		

			// The padding count subtracts the raw array length. It is right only if toEncode
			// returns as many bytes as it is given.
			out.write(toEncode(linkref));
			after -= linkref.length;
			
			out.write(toEncode(resource));
			after -= resource.length;
			
			out.writeByte(ttype);	
			after -= crmapiConstants.BYTESZ;			
			out.write(toEncode(trancode));	
			after -= trancode.length;		

			if (after > 0) {
				out.write(new byte[after]); /* pad out to allocated size */
			}
		} catch (IOException e) { /* should not occur with byte stream */
		}
	}
	
	/**
	 * readFromStream reads an instance of the structure from a stream.
	 * @param in DataInputStream where the data is read.
	 */
	public void readFromStream(DataInputStream in) {
		// Reading starts at svcReqCorr, so the stream must already be past the segment prefix.
		try {
			
			/* int svcReqCorr; */
			this.setSvcReqCorr(in.readInt());
			/* int tctxt; */
			this.setTctxt(in.readInt());
			/* int codePage; */
			this.setCodePage(in.readInt());	
			/* byte api; */
			this.setApi(in.readByte());	
			/* byte func; */
			this.setFunc(in.readByte());
			/* byte synclvl; */
			this.setSynclvl(in.readByte());
			/* byte conv; */
			this.setConv(in.readByte());
			
			/* read linkref, but linkref is of byte[] type here */
			byte temp[] = new byte[linkref.length];
			// readFully needs the full field width. On a short stream it throws EOFException,
			// which is rethrown as RuntimeException with the earlier fields already set.
			in.readFully(temp);			
			// The toLocal result goes through setLinkRef, which keeps at most 31 bytes.
			this.setLinkRef(toLocal(temp));

			/* read resource, but resource is of byte[] type here */
			byte temp1[] = new byte[resource.length];
			in.readFully(temp1);			
			this.setResource(toLocal(temp1));
		
			/* read ttype; */
			this.setTtype(in.readByte());
			
			/* read trancode; , but trancode is of byte[] type here */
			byte temp2[] = new byte[trancode.length];
			in.readFully(temp2);			
			this.setTranCode(toLocal(temp2));					
		} catch (IOException e) { /* should not occur with byte stream */
			throw new RuntimeException(e);
		}
	}
		
	/**
	 * returns the instance structure as StringBuffer.
	 * @return StringBuffer.
	 */
	StringBuffer toStringBuffer() {
		StringBuffer sb = new StringBuffer();

		sb.ensureCapacity(sizeOf());
		
		super.toStringBuffer(sb);
		sb.append(svcReqCorr);
		sb.append(tctxt);
		sb.append(codePage);
		sb.append(api);
		sb.append(func);
		sb.append(synclvl);
		sb.append(conv);
		sb.append(linkref);
		sb.append(resource);
		sb.append(ttype);
		sb.append(trancode);
				
		return sb;
	}

	/**
	 * Print all members' values.
	 * @return each member of the instance and their value.
	 */
	public String forDisplay() {
		StringBuffer sb = new StringBuffer();

		sb.ensureCapacity(sizeOf());
		
		super.forDisplay(sb, "SVCID_INFO_T");
		
		/* int svcReqCorr; */
		sb.append("SVCID_INFO_T.svcReqCorr   = ");
		sb.append("0x" + Integer.toHexString(svcReqCorr));
		sb.append(crmapiConstants.LF);
	
		/* int tctxt; */
		sb.append("SVCID_INFO_T.tctxt        = ");
		sb.append("0x" + Integer.toHexString(tctxt));
		sb.append(crmapiConstants.LF);

		/* int codePage; */
		sb.append("SVCID_INFO_T.codepage     = ");
		sb.append("0x" + Integer.toHexString(codePage));
		sb.append(crmapiConstants.LF);

		/* byte api; */
		sb.append("SVCID_INFO_T.api          = ");
		// The byte is masked so a negative value shows as two hex digits, for example -1 as ff
		// rather than ffffffff.
		sb.append("0x" + Integer.toHexString(api&0xff));
		sb.append(crmapiConstants.LF);	

		/* byte func; */
		sb.append("SVCID_INFO_T.func         = ");
		sb.append("0x" + Integer.toHexString(func&0xff));
		sb.append(crmapiConstants.LF);
		
		/* byte synclvl; */
		sb.append("SVCID_INFO_T.synclvl      = ");
		sb.append("0x" + Integer.toHexString(synclvl&0xff));
		sb.append(crmapiConstants.LF);
		
		/* byte conv; */
		sb.append("SVCID_INFO_T.conv         = ");
		sb.append("0x" + Integer.toHexString(conv&0xff));
		sb.append(crmapiConstants.LF);
		
		/* byte[] linkref; */
		sb.append("SVCID_INFO_T.linkref      = ");
		// trim() drops the zero fill and spaces around the text, since each field is a fixed-size
		// array that starts zeroed.
		sb.append(new String(getLinkRef()).trim());
		sb.append(crmapiConstants.LF);
		
		/* byte[] resource; */
		sb.append("SVCID_INFO_T.resource     = ");
		sb.append(new String(getResource()).trim());
		sb.append(crmapiConstants.LF);	
		
		/* byte ttype; */
		sb.append("SVCID_INFO_T.ttype        = ");
		sb.append("0x" + Integer.toHexString(ttype&0xff));
		sb.append(crmapiConstants.LF);
		
		/* byte[] trancode; */
		sb.append("SVCID_INFO_T.trancode    = ");
		sb.append(new String(getTranCode()).trim());
		sb.append(crmapiConstants.LF);		

		return sb.toString();
	}	
	
	/**
	 * Sets the Service request correlator, used in all SNA 
	 * service requests and responses. 
	 * @param svcReqCorr Service request correlator
	 */
	void setSvcReqCorr(int svcReqCorr) {
		this.svcReqCorr = svcReqCorr;
	}

	/**
	 * Returns the service request correlator, used in all SNA 
	 * service requests and responses. 
	 * @return Service request correlator
	 */
	int getSvcReqCorr() {
		return svcReqCorr;
	}

	/**
	 * Sets the Service Transaction context number
	 * @param tctxt Transaction context number
	 */
	void setTctxt(int tctxt) {
		this.tctxt = tctxt;
	}

	/**
	 * Returns the Transaction context number
	 * @return Transaction context number
	 */
	int getTctxt() {
		return tctxt;
	}
	
	/**
	 * Sets the code page of client that initiated request
	 * @param codePage Code page of client
	 */
	void setCodePage(int codePage) {
		this.codePage = codePage;
	}
	
    /**
     * Returns the code page
     * @return Code page code
     */
    int getCodePage() {
        return codePage;
    }
    
	/**
	 * Sets the type of service (0=AATCLIENT)
	 * @param api Type of service
	 */
	void setApi(byte api) {
		this.api = api;
	}

	/**
	 * Returns the type of service 
	 * @return Type of service
	 */
	byte getApi() {
		return api;
	}

	/**
	 * Sets the function invoked
	 * @param func Function invoked
	 */
	void setFunc(byte func) {
		this.func = func;
	}

	/**
	 * Returns the function invoked
	 * @return Function invoked
	 */
	byte getFunc() {
		return func;
	}
	
	/**
	 * Sets the synchronization level (0=none, 1=confirm) 
	 * @param synclvl Synchronization level 
	 */
	void setSynclvl(byte synclvl) {
		this.synclvl = synclvl;
	}
	
	/**
	 * Returns the synchronization level 
	 * @return Synchronization level 
	 */
	byte getSynclvl() {
		return synclvl;
	}
	
	/**
	 * Sets the type of conversation (0=mapped, 1=basic)
	 * @param conv Type of conversation
	 */
	void setConv(byte conv) {
		this.conv = conv;
	}

	/**
	 * Returns the type of conversation
	 * @return Conversation
	 */
	byte getConv() {
		return conv;
	}
	
	/**
	 * Sets the link used / original client capabilities (byte[])
	 * @param newLinkref Link used
	 */
	void setLinkRef(byte[] newLinkref) {
		
    	/* copy as much as we can */
        try {
            // A shorter input overwrites only its own length, and later bytes keep their earlier
            // contents. A longer input makes this copy fail, and the copy below keeps the first 31
            // bytes, so 40 bytes in gives 31 kept. A null input throws NullPointerException.
            System.arraycopy(newLinkref, 0, this.linkref, 0, newLinkref.length);
    	} catch (ArrayIndexOutOfBoundsException e1) {
	    	/* just copy what we can */
            try {
                System.arraycopy(newLinkref, 0, this.linkref, 0, this.linkref.length);
    		} catch (ArrayIndexOutOfBoundsException e2) {
    			/* just ignore */
    		}
    	}
	}

	/**
	 * Sets the link used / original client capabilities (String)
	 * @param newLinkref Link used
	 */
	void setLinkRef(String newLinkref) {
	
    	/* copy as much as we can */
        try {
            // Same rules as the byte[] form. getBytes() uses the platform default charset, so the
            // byte count can exceed the char count.
            System.arraycopy(newLinkref.getBytes(), 0, this.linkref, 0, newLinkref.getBytes().length);
    	} catch (ArrayIndexOutOfBoundsException e1) {
	    	/* just copy what we can */
            try {
                System.arraycopy(newLinkref.getBytes(), 0, this.linkref, 0, this.linkref.length);
    		} catch (ArrayIndexOutOfBoundsException e2) {
    			/* just ignore */
    		}
    	}
	}

	/**
	 * Returns the link used / original client capabilities 
	 * @return Link used
	 */
	byte[] getLinkRef() {
		// Returns the internal array, not a copy. Writing into it changes what writeToStream
		// sends.
		return linkref;
	}
	
	/**
	 * Returns the length of the link used / original client capabilities 
	 * @return Length of link used
	 */
	int getLinkRefLen() {
    	// Always REF_SIZE, the fixed field width, not the length of the text stored in it.
    	return linkref.length;
    }
	
	/**
	 * Sets the shared resource used (byte[])
	 * @param newResource Resource used
	 */
	void setResource(byte[] newResource) {
	
    	/* copy as much as we can */
        try {
            // Same copy rules as setLinkRef, limited to RESOURCE_SIZE, 65 bytes.
            System.arraycopy(newResource, 0, this.resource, 0, newResource.length);
    	} catch (ArrayIndexOutOfBoundsException e1) {
	    	/* just copy what we can */
            try {
                System.arraycopy(newResource, 0, this.resource, 0, this.resource.length);
    		} catch (ArrayIndexOutOfBoundsException e2) {
    			/* just ignore */
    		}
    	}
	}
	
	/**
	 * Sets the shared resource used (String)
	 * @param newResource Resource used
	 */
	void setResource(String newResource) {
	
    	/* copy as much as we can */
        try {
            System.arraycopy(newResource.getBytes(), 0, this.resource, 0, newResource.getBytes().length);
    	} catch (ArrayIndexOutOfBoundsException e1) {
	    	/* just copy what we can */
            try {
                System.arraycopy(newResource.getBytes(), 0, this.resource, 0, this.resource.length);
    		} catch (ArrayIndexOutOfBoundsException e2) {
    			/* just ignore */
    		}
    	}
	}
	
	/**
	 * Returns the shared resource used 
	 * @return Resource used
	 */
	byte[] getResource() {
		// Returns the internal array, not a copy.
		return resource;
	}
    
	/**
	 * Returns the length of shared resource used
	 * @return Length of resource used
	 */
	 int getResourceLen() {
    	return resource.length;
    }
	
	/**
	 * Sets the transaction type (0=program,1=mapname,2=tpn)
	 * @param ttype Transaction type
	 */
	void setTtype(byte ttype) {
		this.ttype = ttype;
	}
	
	/**
	 * Returns the transaction type
	 * @return Transaction type
	 */
	byte getTtype() {
		return ttype;
	}

	/**
	 * Sets the tranid filled in when ttype==0 (byte[])
	 * @param newTrancode Tranid
	 */
	void setTranCode(byte[] newTrancode) {
	
    	/* copy as much as we can */
        try {
            // Same copy rules as setLinkRef, limited to TRAN_SIZE, 5 bytes. A 6-byte code keeps
            // its first 5.
            System.arraycopy(newTrancode, 0, this.trancode, 0, newTrancode.length);
    	} catch (ArrayIndexOutOfBoundsException e1) {
	    	/* just copy what we can */
            try {
                System.arraycopy(newTrancode, 0, this.trancode, 0, this.trancode.length);
    		} catch (ArrayIndexOutOfBoundsException e2) {
    			/* just ignore */
    		}
    	}
	}
	
	/**
	 * Sets the tranid filled in when ttype==0 (String)
	 * @param newTrancode Tranid
	 */
	void setTranCode(String newTrancode) {
		
    	/* copy as much as we can */
        try {
            System.arraycopy(newTrancode.getBytes(), 0, this.trancode, 0, newTrancode.getBytes().length);
    	} catch (ArrayIndexOutOfBoundsException e1) {
	    	/* just copy what we can */
            try {
                System.arraycopy(newTrancode.getBytes(), 0, this.trancode, 0, this.trancode.length);
    		} catch (ArrayIndexOutOfBoundsException e2) {
    			/* just ignore */
    		}
    	}
	}
	
	/**
	 * Returns the tranid 
	 * @return Tranid
	 */
	byte[] getTranCode() {
		// Returns the internal array, not a copy.
		return trancode;
	}
	
    /**
     * Returns the tranid length
     * @return Tranid length
     */
    int getTranCodeLen() {
    	return trancode.length;
    }

}

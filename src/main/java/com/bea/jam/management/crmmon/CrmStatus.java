/*
 * Holds one snapshot of CRM state: trace settings, an error flag and exception, a process id,
 * three message strings and per-link statuses kept in an OrderedMap keyed by link name. Links can
 * be read back by position or by name, and toString prints a header line followed by each link in
 * index order.
 */
package com.bea.jam.management.crmmon;

import com.bea.jam.management.OrderedMap;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrmStatus
{
	public boolean isError()
	{
		return error;
	}

	public void setError(boolean err)
	{
		error = err;
	}

	public int getCrmPid()
	{
		return pid;
	}

	public void setCrmPid(int p)
	{
		pid = p;
	}

	public Exception getException()
	{
		return excp;
	}

	public void setException(Exception e)
	{
		excp = e;
	}

	public int getCrmTraceLevel()
	{
		return crmTrace;
	}

	public void setCrmTraceLevel(int level)
	{
		crmTrace = level;
	}

	public boolean appcTraceEnabled()
	{
		// True only when the trace string begins with "ON", so the empty default gives false.
		return appcTrace.startsWith("ON");
	}

	public String getAppcTrace()
	{
		return appcTrace;
	}

	public void setAppcTrace(String levels)
	{
		appcTrace = levels;
	}

	public int getLinkCount()
	{
		return links.size();
	}

	public CrmLinkStatus getLinkStatus(int ndx)
	{
		// Out-of-range indexes, including negative ones, give null instead of throwing.
		if (ndx >= 0 && ndx < links.size())
			return (CrmLinkStatus)links.get(ndx);

		return null;
	}

	public CrmLinkStatus getLinkStatus(String name)
	{
		CrmLinkStatus status = (CrmLinkStatus)links.get(name);
		// An unknown name yields a new placeholder with linkExists false; it is not added to
		// links, so getLinkCount does not change.
		if (null == status)
		{
			status = new CrmLinkStatus();
			status.setName(name);
			status.setLinkExists(false);
		}

		return status;
	}

	public void addLinkStatus(CrmLinkStatus status)
	{
		// Keyed by the status's own name, so the name must be set before the status is added.
		links.put(status.getName(), status);
	}

	public String getMsgDT()
	{
		return msgDT;
	}

	public void setMsgDT(String dt)
	{
		msgDT = dt;
	}

	public String getMsgDL()
	{
		return msgDL;
	}

	public void setMsgDL(String dl)
	{
		msgDL = dl;
	}

	public String getMsgDS()
	{
		return msgDS;
	}

	public void setMsgDS(String ds)
	{
		msgDS = ds;
	}

	public String toString()
	{
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		writer.println("CRM trace level " + crmTrace + " APPC trace is " + 
			appcTrace + " error is " + error);
		int count = getLinkCount();
		for (int i = 0; i < count; i++)
		{
			writer.println(getLinkStatus(i));
		}
		writer.close();
		return stringWriter.toString();
	}

	private int crmTrace = 0;
	private String appcTrace = "";
	private String msgDT = "";
	private String msgDL = "";
	private String msgDS = "";
	private boolean error = false;
	private Exception excp = null;
	private int pid = 0;
	private OrderedMap links = new OrderedMap();
}

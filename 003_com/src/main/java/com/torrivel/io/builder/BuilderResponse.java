/*
 * Collects the data sets handed to write and, on commit, sends a fixed-layout header followed by a
 * text body describing each set's name, direction and columns. initialize clears the collected
 * sets and the committed flag so an instance can be reused. setServiceName must be called before
 * commit, because the header needs it. All bytes go out through the write(byte[]) inherited from
 * CommonResponse.
 */
package com.torrivel.io.builder;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataSet;
import com.torrivel.common.CommonUtil;
import com.torrivel.common.TorrivelVariable;
import com.torrivel.io.CommonResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import torrivel.lib.torrivelDefine;

public class BuilderResponse 
	extends CommonResponse 
	implements BuilderProtocol
{
	/**
	 * Set by a successful commit; later commit calls then return without writing until initialize
	 * clears it.
	 */
	private boolean committed;
	/**
	 * Grows by exactly one slot per accepted set, so its length always equals dataSetCount and
	 * commit can loop over the whole array.
	 */
	private TorrivelDataSet[] dataSets = new TorrivelDataSet[0];
	private int dataSetCount;
	private static final String EMPTY = "";
	private String serviceName;
	
	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}
	
	public void initialize(Object obj, boolean bBinary, boolean bSendEvent, TorrivelVariable attr)
	{
		super.initialize(obj, bBinary, bSendEvent, attr);
		
		if(dataSetCount != 0) dataSetCount = 0;
		if(dataSets.length > 0) dataSets = new TorrivelDataSet[0];
		if(committed) committed = false;
	}

	public void commit(String msg) 
		throws IOException
	{
		if(this.committed) return;
		
		TorrivelDataColumn[] columns = null;
		StringBuffer metaData = new StringBuffer();
		String errorText = null;

		byte[] text = new byte[0];
		
		try
		{
			for(int i=0; i<dataSets.length; i++)
			{
				metaData.append('@');
				metaData.append(dataSets[i].getName());
				metaData.append(',');
				metaData.append(dataSets[i].isInputUse() ? 'I' : 'O');
				metaData.append(':');
				
				columns = dataSets[i].getDataColumns();
				initVariable(columns);
				
				for(int j=0; j<columns.length; j++)
				{
					metaData.append(columns[j].getColType());
					metaData.append(',');
					metaData.append(columns[j].getSize());
					metaData.append(',');
					metaData.append(columns[j].getColName());
					metaData.append(';');
				}
				
				metaData.append(';');
			}
			text = metaData.toString().getBytes();
		}catch(Exception ex)
		{
			errorText = ex.toString();
		}
		

		// If writeHeader throws because no service name is set, committed stays false, so commit
		// can be called again.
		writeHeader(text.length, errorText);
		write(text);
		
		committed = true;
	}

	/**
	 * Keeps only sets whose isFirstDataSet is true; any other set is ignored.
	 */
	public void write(TorrivelDataSet dataSet) 
		throws IOException
	{
		if(dataSet.isFirstDataSet())
		{
			int len = dataSets.length;
	        int dest = dataSetCount+1;

	        // dest exceeds len only when every slot is taken, and dest then equals len+1, so the
	        // array grows by one, e.g. from 2 to 3 slots.
	        if(dest > len)
	        {
	        	TorrivelDataSet[] sets = dataSets;
	            dest = (len+1) < dest ? dest : len+1;
	            dataSets = new TorrivelDataSet[dest];
	            System.arraycopy(sets, 0, dataSets, 0, dataSetCount);
	        }

	        dataSets[dataSetCount++] = dataSet;
		}
		else
		{
			return;
		}
	}
	
	public int identity() 
	{
		return ID;
	}
	/**
	 * Writes separator-delimited fields: an empty field, a ten-byte total-size placeholder, a
	 * message id, the error length and text, the service name, the data set count and the body
	 * size. Each number is ten bytes from CommonUtil.toPacketNumber.
	 */
	private final void writeHeader(int len, String errorText) throws IOException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b;
		
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
		
		b = EMPTY.getBytes();
		baos.write(b, 0, b.length);
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
		
		baos.write(new byte[10]);	// total packet size
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
	
		baos.write(69);				// msg id
		baos.write(torrivelDefine.D_SEPERATOR);			// separator

		b = (errorText == null ) ? new byte[0] : errorText.getBytes();
		baos.write(CommonUtil.toPacketNumber(b.length), 0, 10);	// total size of error message
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
		baos.write(b, 0, b.length);		// error message
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
		
		// Checked before anything is written, so a missing name sends nothing.
		if(this.serviceName == null)
			throw new IOException("Service name is not specified.");
			
		baos.write(serviceName.getBytes());
		
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
		
		baos.write(CommonUtil.toPacketNumber(dataSetCount), 0, 10);	// data set count
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
	
		baos.write(CommonUtil.toPacketNumber(len), 0, 10);	// body size
		baos.write(torrivelDefine.D_SEPERATOR);			// separator
		
		b = baos.toByteArray();
		
		// Insert packet size
		
		byte[] tb = CommonUtil.toPacketNumber(b.length + len);
		
		// Overwrites the placeholder at offset 19 with header length plus body length, e.g. an
		// 80-byte header and a 120-byte body give 200.
		System.arraycopy(tb, 0, b, 19, 10);
		
		this.write(b);
	}
}

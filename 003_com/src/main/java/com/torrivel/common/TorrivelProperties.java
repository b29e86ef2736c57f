/*
 * Loads a properties file and turns its keys into runtime settings; a missing file is first
 * created by copying torrivel.properties from the same directory. Once setContextSetter has been
 * called, contextChanged reads the locale, logging, pool, first-row, protocol, compression,
 * variable and database keys, applies defaults, and passes each result to the ContextSetter in
 * that order. A malformed number stops it with an exception, but the settings already passed stay
 * applied. Without a ContextSetter, contextChanged does nothing.
 */
package com.torrivel.common;

import com.torrivel.db.DBProfile;
import com.torrivel.engine.ContextSetter;
import com.torrivel.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Properties;

/*
 * properties 파일 내용 중 현재 Single context와 관련되어있는 내용을 로딩하기 위한 클래스이다.
 */

public class TorrivelProperties extends Properties
{
	/**
	 * Receives the settings in contextChanged; it is null until setContextSetter is called.
	 */
	private ContextSetter contextSetter;
	
	public void setContextSetter(ContextSetter cs)
	{
		contextSetter = cs;
	}
	/**
	 * Loads torrivel.properties relative to the current directory.
	 */
	public TorrivelProperties(){this(DEFAULT + EXT);}

	/**
	 * Synchronized, so two calls cannot interleave their updates to the same ContextSetter.
	 */
	public synchronized void contextChanged()
	{
		if (contextSetter == null) return;

		String jvmcharset	= Charset.defaultCharset().name();
		String dcs 			= getProperty("locale.charset.default");

		if(dcs == null || dcs.trim().length() < 1) dcs = jvmcharset;

		String gcs 			= getProperty("locale.charset.get");

		// GET falls back only when the key is absent, so a blank value reaches TorrivelLocale as
		// an empty string after trim.
		if(gcs == null) gcs =  jvmcharset;

		String pcs			= getProperty("locale.charset.post");

		if(pcs == null || pcs.trim().length() < 1) pcs = jvmcharset;

		// The default charset is passed untrimmed, while GET and POST are trimmed.
		TorrivelLocale locale 	= new TorrivelLocale(dcs,gcs.trim(),pcs.trim());
		contextSetter.setLocale(locale);

		Logger log = new Logger(this);
		
		contextSetter.setLogger(log);
		contextSetter.setCreationTime(System.currentTimeMillis());

		// The pool size stays 50 when the key is absent or blank; non-numeric text throws
		// NumberFormatException with an added message.
		int serviceHandlerSize = 50;
		String tmpProp = getProperty("service.pool.size");
		if(tmpProp!= null)
		{
			tmpProp = tmpProp.trim();
			if(tmpProp.length() > 0)
			{
				try
				{
					serviceHandlerSize = Integer.parseInt(tmpProp);
				}catch(NumberFormatException e)
				{
					throw new NumberFormatException("Service handler size specified in property file must be number type!\r\n"+"\t"+e.toString());
				}
			}
		}
		contextSetter.setPoolSize(serviceHandlerSize);

		try
		{
			// When the key is absent, 20 first rows are used.
			int firstRowSize = Integer.parseInt(getProperty("firstrow.size","20").trim());
			contextSetter.setFirstRowSize(firstRowSize);
		}catch(NumberFormatException e)
		{
			throw new RuntimeException("Property [firstrow.size] in property file is not valid : "+getProperty("firstrow.size"));
		}

		// Only the text "true", in any case, enables the flag; any other value, such as "yes",
		// turns it off.
		boolean sendHeader = "true".equalsIgnoreCase(getProperty("firstrow.packet.header","true").trim());
		contextSetter.setSendHeader(sendHeader);

		try
		{
			// Request and response protocols both default to 1.
			int reqp = Integer.parseInt(getProperty("protocol.default.request","1").trim());
			contextSetter.setRequestProtocol(reqp);
		}catch(NumberFormatException e)
		{
			throw new RuntimeException("Property [protocol.default.request] in property file is not valid : "+getProperty("protocol.default.request"));
		}

		try
		{
			int resp = Integer.parseInt(getProperty("protocol.default.response","1").trim());
			contextSetter.setResponseProtocol(resp);
		}catch(NumberFormatException e)
		{
			throw new RuntimeException("Property [protocol.default.response] in property file is not valid : "+getProperty("protocol.default.response"));
		}
		boolean enableCompress = "true".equalsIgnoreCase(getProperty("packet.compress.enable","true").trim());
		contextSetter.setEnableCompress(enableCompress);

		try{
			// Missing lengths default to 0 and the round mode to 'R'; an empty round mode throws
			// StringIndexOutOfBoundsException, which is not caught here.
			TorrivelVariable gaugVar = new TorrivelVariable(
			Integer.parseInt(getProperty("variable.integer.length","0").trim()),
			Integer.parseInt(getProperty("variable.decimal.int.length","0").trim()),
			Integer.parseInt(getProperty("variable.decimal.fraction.length","0").trim()),
			getProperty("variable.decimal.round.mode","R").trim().charAt(0),
			Integer.parseInt(getProperty("variable.string.length","0").trim()));
			contextSetter.setTorrivelVariable(gaugVar);
		}catch (NumberFormatException e)
		{
			throw new RuntimeException("Property [variable.*] in property file is not valid.\n\t"+e.toString());
		}
		String connector = getProperty("db.connector");	
		// Connector, driver, URL, user and password may be null and are passed on as they are; the
		// pool size defaults to "1".
		String poolConnection = getProperty("db.pool.connection","1");
		String dbDriver = getProperty("db.driver");
		String dbUrl = getProperty("db.url");
		String dbUser = getProperty("db.user");
		String dbPassword = getProperty("db.passwd");
		String dbCharsetIn = getProperty("db.charset.in",dcs);// 우선 default Charset을 DB에도 throw한다.
		// Blank in and out charsets fall back to the default charset dcs.
		if(dbCharsetIn.trim().length() < 1)
			dbCharsetIn = dcs;

		String dbCharsetOut = getProperty("db.charset.out",dcs);// 우선 default Charset을 DB에도 throw한다.
		if(dbCharsetOut.trim().length() < 1)
			dbCharsetOut = dcs;

		try
		{
			int poolConnectionSize = 0; 
			// A blank pool value means 0; the value is not trimmed before parsing, so trailing
			// spaces make it throw.
			if(poolConnection.trim().length() < 1 ) poolConnectionSize = 0;
			else poolConnectionSize = Integer.parseInt(poolConnection);
			DBProfile dbProfile = new DBProfile(connector, dbDriver, dbUrl, dbUser, dbPassword, dbCharsetIn,dbCharsetOut, dcs,poolConnectionSize);
			contextSetter.setDBProfile(dbProfile);

		}catch (NumberFormatException e)
		{
			throw new RuntimeException("The value of [db.pool.connection] in properties file must be number!\n\t"+e.toString());
		}
		
	}

	public TorrivelProperties(String filename)
	{
		this(new File(filename));
	}

	public TorrivelProperties(File file)
	{

		try
		{
			// Creates a missing file by copying torrivel.properties from the same directory; if that
			// file is also missing, loading fails.
			if( ! file.exists() )
			{// 설정 파일이 없다면 기본 torrivel.properties 파일에서 복사를 한다.
				String pf = file.getAbsolutePath();
				// The template is torrivel.properties in the target file's own directory.
				String zf = pf.substring(0,pf.lastIndexOf(File.separatorChar) +1) +DEFAULT + EXT;
				File df = new File(zf);
				FileInputStream input = new FileInputStream(df);
				FileOutputStream output = new FileOutputStream(file);
				CommonUtil.copy(input,output);
				output.close();input.close();	
				
			}
			// Any IOException, from copying or loading, becomes a RuntimeException that names the
			// file.
			this.load(new FileInputStream(file));
		}catch(IOException ie)
		{
			throw new RuntimeException("Can not load TorrivelProperties file : " + file +"\n\t"+ie);
		}
	}

	/**
	 * File name parts used by the default constructor and by the template copy.
	 */
	public final static String DEFAULT = "torrivel";
	public final static String EXT = ".properties";
	
}

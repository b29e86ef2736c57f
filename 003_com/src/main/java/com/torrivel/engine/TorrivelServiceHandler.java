/*
 * Per-call service handler that turns a raw input stream, an HTTP method and query parameters into
 * a parsed TorrivelRequest. It also builds a TorrivelResponse that writes to a target object.
 * initialize clears params and marks the response uninitialised, so callers call initialize first
 * and setParams after it. Request and response objects are kept across calls and recreated only
 * when the protocol changes.
 */
package com.torrivel.engine;

import com.torrivel.TorrivelService;
import com.torrivel.common.CommonUtil;
import com.torrivel.common.TorrivelLocale;
import com.torrivel.io.CommonRequest;
import com.torrivel.io.CommonResponse;
import com.torrivel.io.TorrivelDataInputStream;
import com.torrivel.io.TorrivelRequest;
import com.torrivel.io.TorrivelResponse;
import com.torrivel.io.bin.BINRequest;
import com.torrivel.io.builder.BuilderProtocol;
import com.torrivel.io.builder.BuilderResponse;
import com.torrivel.io.csv.CSVRequest;
import com.torrivel.io.exp.EXPRequest;
import com.torrivel.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class TorrivelServiceHandler extends ServiceHandler implements TorrivelService
{
	private int protocol;
	private InputStream inputStream;
	private Object target;
	private String method;
	private Map params;
	/**
	 * Cleared by initialize; while it is true, getTorrivelResponse returns the cached response
	 * without setting its initialisation, encoding or header options again.
	 */
	private boolean responseInitialized;

	private CommonResponse response;
	private CommonRequest request;

	public TorrivelServiceHandler()
	{
		super();
	}

	public TorrivelResponse getTorrivelResponse()
	{
		return getTorrivelResponse(m_torrivelContext.getResponseProtocol());
	}

	public TorrivelResponse getTorrivelResponse(int responseProtocol)
	{
		if (!(responseProtocol == CSV || responseProtocol == BIN || responseProtocol == EXP))
		{
			throw new IllegalArgumentException("Invalid PROTOCOL type : [" + responseProtocol + "]");
		}

		if (this.protocol != responseProtocol)
		{
			this.protocol = responseProtocol;
		}

		m_torrivelContext.getLogger();
		boolean enableFirstRow = m_torrivelContext.getFirstRowSize() > 0;

		// After validation, a GET whose HeaderInfo parameter has "2" as its first value switches
		// to the builder protocol. For example, a CSV request with HeaderInfo {"2"} yields a
		// BuilderResponse named after this service.
		if ("GET".equalsIgnoreCase(method) && params != null)
		{
			String[] str_proctocols = (String[]) (params.get("HeaderInfo"));
			if (str_proctocols != null && "2".equals(str_proctocols[0]))
			{
				responseProtocol = BuilderProtocol.ID;
			}
		}
		switch (responseProtocol)
		{
		case CSV:
			// Each branch keeps the existing response when its identity already matches, so
			// repeated calls reuse one object.
			if (response == null || response.identity() != CSV)
			{
				response = new com.torrivel.io.csv.CSVResponse();
			}
			break;
		case BIN:
			if (response == null || response.identity() != BIN)
			{
				response = new com.torrivel.io.bin.BINResponse();
			}
			break;
		case EXP:
			if (response == null || response.identity() != EXP)
			{
				response = new com.torrivel.io.exp.EXPResponse();
			}
			break;
		case BuilderProtocol.ID:
			if (response == null || response.identity() != BuilderProtocol.ID)
			{
				response = new com.torrivel.io.builder.BuilderResponse();
			}
			((BuilderResponse) response).setServiceName(this.getServiceName());
			break;
		}

		if (!responseInitialized)
		{
			response.initialize(
				target,
				m_torrivelContext.enableCompress(),
				enableFirstRow,
				m_torrivelContext.getTorrivelVariable());
			response.setSendColumn(m_torrivelContext.isSendHeader());
			response.setFirstRowSize(this.getFirstRowSize());

			TorrivelLocale locale = m_torrivelContext.getLocale();
			// Output encoding comes from the locale's default charset, while GET and POST request
			// decoding use charsetGet and charsetPost.
			response.setEncoding(locale.charsetDefault());

			responseInitialized = true;
		}

		return response;
	}

	public TorrivelRequest getTorrivelRequest() throws IOException
	{
		return getTorrivelRequest(m_torrivelContext.getRequestProtocol());
	}

	public TorrivelRequest getTorrivelRequest(int requestProtocol) throws IOException
	{
		if (!(requestProtocol == CSV || requestProtocol == BIN || requestProtocol == EXP))
		{
			throw new IllegalArgumentException("Invalid PROTOCOL type : [" + requestProtocol + "]");
		}

		switch (requestProtocol)
		{
		case CSV :
			if (request == null || request.identity() != CSV)
			{
				request = new CSVRequest();
			}
			break;
		case BIN:
			if (request == null || request.identity() != BIN)
			{
				request = new BINRequest();
			}
			break;
		case EXP:
			if (request == null || request.identity() != EXP)
			{
				request = new EXPRequest();
			}
			break;
		}
		// Called whether the request object was reused or just created.
		request.initialize();

		TorrivelLocale locale = m_torrivelContext.getLocale();

		if ("GET".equalsIgnoreCase(method) && params != null)
		{
			request.resolveQueryString(params, locale.charsetGet());
		}

		if ("POST".equalsIgnoreCase(method))
		{
			// POST 메소드 형태일 때는 HTTP Request Body부분(데이터셋을 포함함)을 읽어들여서 request 객체로 parsing 처리

			byte[] bytes = new byte[0];

			byte[] buf = new byte[512];
			int len;
			byte[] tmp;
			// Grows the body by reallocating on each read. A 1000-byte body read as 512 then 488
			// bytes grows the array from 0 to 512 to 1000. The stream must be non-null for POST.
			while ((len = inputStream.read(buf)) != -1)
			{
				tmp = new byte[bytes.length + len];
				if (bytes.length != 0)
				{
					System.arraycopy(bytes, 0, tmp, 0, bytes.length);
				}
				System.arraycopy(buf, 0, tmp, bytes.length, len);
				bytes = tmp;
			}
			Logger lgr = m_torrivelContext.getLogger();
			if (lgr.dbg.loggable())
			{
				lgr.dbg.println(this, "TorrivelRequest read " + bytes.length + "bytes from componet");
				lgr.dbg.println(bytes);
			}

			// The buffered bytes are parsed from memory using the locale's POST charset.
			InputStream bais = new ByteArrayInputStream(bytes);
			TorrivelDataInputStream dataSet = new TorrivelDataInputStream(bais);
			dataSet.setEncoding(locale.charsetPost());
			request.parse(dataSet);
		}

		// The stream is closed whatever the method, so it cannot be read again until initialize
		// supplies a new one.
		if (inputStream != null)
			inputStream.close();

		return request;
	}

	public void initialize(InputStream in, Object out, String method)
	{
		this.inputStream = in;
		this.target = out;
		this.method = method;

		if (params != null)
			params = null;
		
		if(responseInitialized)
			responseInitialized = false;
	}

	public void setParams(Map params)
	{
		this.params = params;
	}

	/**
	 * Passes the classpath resource history.cfg and standard output to CommonUtil.copy.
	 */
	public static void main(String[] args)
	{

		CommonUtil.copy(
			com.torrivel.engine.TorrivelServiceHandler.class.getResourceAsStream("/com/torrivel/engine/history.cfg"),
			System.out);

	}

}

<%@ page contentType="text/plain; charset=ISO-8859-1" import="java.io.*,com.rennofen.reportdesigner30.rddbagent.jdbc.*" %><%
boolean encoding = true;
// the agent sends cached data on the response stream and the rest on the page writer: the stream goes into the page writer
final JspWriter pw = out;
HttpServletResponse res = new HttpServletResponseWrapper(response) {
	public ServletOutputStream getOutputStream() {
		return new ServletOutputStream() {
			public void write(int b) throws IOException { pw.write(b & 0xff); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener l) { }
		};
	}
};
new RDCacheAgent(RDDBConManager.getInstance(), 24).requestService(out, res, request, encoding);
%>
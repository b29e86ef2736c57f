<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rddbagent.beans.*" %>
<html><head><title>RDServer report files</title></head><body>
<%
	// .mrd report files of server.mrdpath, or other kinds (txt, html) of server.datapath
	String kind = request.getParameter("kind");
	if (kind == null || kind.equals("")) kind = "mrd";
	String webpath = rdenv.getProperty("server.webpath");
	String rootdir = kind.equals("mrd") ? webpath + "/" + rdenv.getProperty("server.mrdpath") : webpath;
	String dirpath = kind.equals("mrd") ? rootdir : rootdir + "/" + rdenv.getProperty("server.datapath");
	String[] filename = request.getParameterValues("filename");
	if ("POST".equals(request.getMethod()) && filename != null) {
		MrdFileListMgr.getInstance().delMrdList(dirpath, filename, out);
	}
	BeansMrdFileList[] files = MrdFileListMgr.getInstance().getMrdList(rootdir, rdenv.getProperty("server.datapath"), kind, out);
%>
<p><%= dirpath %> (<a href="mrdlist.jsp?kind=mrd">mrd</a> | <a href="mrdlist.jsp?kind=txt">txt</a>)</p>
<form method="post" action="mrdlist.jsp"><input type="hidden" name="kind" value="<%= kind %>">
<table border="1"><tr><th></th><th>no</th><th>file</th><th>time</th><th>size</th></tr>
<% for (int i = 0; files != null && i < files.length; i++) { %><tr><td><input type="checkbox" name="filename" value="<%= files[i].getFilename() %>"></td><td><%= files[i].getFilenum() %></td><td><%= files[i].getFilename() %></td><td><%= files[i].getFiletime() %></td><td><%= files[i].getFilelength() %></td></tr>
<% } %></table><input type="submit" value="Delete"></form>
</body></html>

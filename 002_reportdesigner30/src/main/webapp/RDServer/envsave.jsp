<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<jsp:useBean id="env" class="com.rennofen.reportdesigner30.rddbagent.beans.BeansSaveEnvfile" scope="page"/>
<html><head><title>RDServer environment</title></head><body>
<%
	String[] keys = {"webpath", "mrdpath", "datapath", "ocxhtmpath", "cabpath", "cabversion", "serverip", "servicename",
			"logpath", "smtpname", "adminemail", "mailtemplete", "encoding", "usewaspool"};
	if ("POST".equals(request.getMethod())) {
%><jsp:setProperty name="env" property="*"/><%
		env.setEnvfilename(RDUtil.getRdPropPath());
		env.getExcutesave();
		out.println("<p>" + env.getEnvfilename() + " saved</p>");
		rdenv.clear();
		FileInputStream envin = new FileInputStream(env.getEnvfilename());
		rdenv.load(envin);
		envin.close();
	}
%>
<form method="post" action="envsave.jsp"><table>
<% for (int i = 0; i < keys.length; i++) { %><tr><td>server.<%= keys[i] %></td><td><input name="<%= keys[i] %>" size="60" value="<%= rdenv.getProperty("server." + keys[i], "") %>"></td></tr>
<% } %><tr><td>file.separator</td><td><input name="fileseparator" value="<%= rdenv.getProperty("file.separator", "^@^") %>"></td></tr>
<tr><td>file.viewerexepath</td><td><input name="viewerexepath" size="60" value="<%= rdenv.getProperty("file.viewerexepath", "") %>"></td></tr>
</table><input type="submit" value="Save"></form>
</body></html>

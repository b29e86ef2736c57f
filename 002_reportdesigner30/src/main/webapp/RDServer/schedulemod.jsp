<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rddbagent.beans.Modschedule" %>
<html><head><title>RDServer modify a schedule</title></head><body>
<%
	try {
		new Modschedule(out, response, request, servicename, logpath, false).ModList();
	} catch (Exception e) {
		out.println("Error : " + e);
	}
%>
<p><a href="scheduleinfo.jsp?scid=<%= request.getParameter("scid") %>">schedule <%= request.getParameter("scid") %></a></p>
</body></html>

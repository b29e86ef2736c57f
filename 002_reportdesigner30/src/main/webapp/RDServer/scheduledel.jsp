<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rddbagent.beans.Delschedule" %>
<html><head><title>RDServer delete a schedule</title></head><body>
<%
	new Delschedule(servicename, logpath, request.getParameter("scid"), out).DelList();
%>
<p>schedule <%= request.getParameter("scid") %> deleted: <a href="schedulelist.jsp">schedules</a></p>
</body></html>

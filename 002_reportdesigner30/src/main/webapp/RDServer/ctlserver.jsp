<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rdscheduler.*" %>
<html><head><title>RDServer scheduler</title></head><body>
<%
	new CtlServer(request, out);
%>
<p>scheduler: <%= RDScheduleMan.isDemonStart() ? "running" : "stopped" %></p>
<form method="post" action="ctlserver.jsp"><button name="cmd" value="start">Start</button> <button name="cmd" value="stop">Stop</button></form>
</body></html>

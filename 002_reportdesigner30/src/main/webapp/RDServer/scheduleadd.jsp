<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="java.util.Calendar,com.rennofen.reportdesigner30.rddbagent.beans.*" %>
<html><head><title>RDServer add a schedule</title></head><body>
<%
	if ("POST".equals(request.getMethod())) {
		new Addschedule(out, response, request, servicename, logpath, false).AddList();
		out.println("<p>" + request.getParameter("schedulejob_name") + ": <a href=\"schedulelist.jsp\">schedules</a></p>");
	}
	BeansScheduleList sc = new BeansScheduleList();
	Calendar now = Calendar.getInstance();
	sc.setStart_yyyy(String.valueOf(now.get(Calendar.YEAR)));
	sc.setStart_mm(String.valueOf(now.get(Calendar.MONTH) + 1));
	sc.setStart_dd(String.valueOf(now.get(Calendar.DATE)));
	sc.setStart_hh(String.valueOf(now.get(Calendar.HOUR_OF_DAY)));
	sc.setLaunch_type("once");
%>
<form method="post" action="scheduleadd.jsp">
<%@ include file="scheduleform.jspf" %>
<input type="submit" value="Add">
</form>
</body></html>

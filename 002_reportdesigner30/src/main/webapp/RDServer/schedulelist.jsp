<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rddbagent.beans.*" %>
<html><head><title>RDServer schedules</title></head><body>
<table border="1"><tr><th>id</th><th>name</th><th>report file</th><th>page</th><th>runs</th><th>mail</th></tr>
<%
	String rowcount = request.getParameter("rowcount");
	String rows = request.getParameter("rows");
	BeansScheduleList[] list = ScheduleMgr.getInstance().getScheduleList(rowcount == null ? "1" : rowcount,
			rows == null ? "20" : rows, servicename, logpath, out);
	for (int i = 0; list != null && i < list.length; i++) {
		// with no schedule the bean holds only the paging fields
		if (list[i].getScid() == 0) continue;
%><tr><td><a href="scheduleinfo.jsp?scid=<%= list[i].getScid() %>"><%= list[i].getScid() %></a></td><td><%= list[i].getScname() %></td><td><%= list[i].getReportfilename() %></td><td><%= list[i].getOcxhtmname() %></td><td><%= list[i].getLaunch_type() %></td><td><%= list[i].getSendmail() %></td></tr>
<%
	}
%></table>
<p>page <%= list != null && list.length > 0 ? list[0].getParserowcount() : 1 %>: <a href="schedulelist.jsp?rowcount=<%= rowcount == null ? 2 : Integer.parseInt(rowcount) + 1 %>&rows=<%= rows == null ? "20" : rows %>">next</a></p>
</body></html>

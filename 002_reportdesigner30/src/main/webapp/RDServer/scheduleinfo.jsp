<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rddbagent.beans.*,com.rennofen.reportdesigner30.rddbagent.jdbc.*" %>
<html><head><title>RDServer schedule</title></head><body>
<%
	String scid = request.getParameter("scid");
	BeansScheduleList sc = ScheduleMgr.getInstance().getinfoList(servicename, logpath, scid, out);
%>
<h3><%= scid %>: <%= sc.getScname() %> (<%= sc.getLaunch_type() %>)</h3>
<table border="1"><tr><th>run time</th><th>complete</th></tr>
<%
	// the run times of the schedule
	RdmrdDBAgent agent = new RdmrdDBAgent(servicename, logpath);
	RDJDBCHelper runs = agent.createHelper(RdmrdDBAgent.HELPER_PREPARED_STATEMENT);
	try {
		if (runs != null) {
			runs.select("select scheduledate, sccomplete from schedulelist where scid = ? order by scheduledate");
			runs.setInt(1, Integer.parseInt(scid.trim()));
			runs.execute();
			while (runs.next()) {
%><tr><td><%= runs.getString(1) %></td><td><%= runs.getInt(2) %></td></tr>
<%
			}
		}
	} finally {
		if (runs != null) runs.close();
		agent.disconnect();
	}
%></table>
<form method="post" action="schedulemod.jsp"><input type="hidden" name="scid" value="<%= scid %>">
<%@ include file="scheduleform.jspf" %>
<input type="submit" value="Modify"></form>
<form method="post" action="scheduledel.jsp"><input type="hidden" name="scid" value="<%= scid %>"><input type="submit" value="Delete"></form>
</body></html>

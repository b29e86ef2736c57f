<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %><%@ include file="rdlogin.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper" %>
<jsp:useBean id="scuser" class="com.rennofen.reportdesigner30.rddbagent.beans.BeansScuser" scope="page"/>
<html><head><title>RDServer users</title></head><body>
<%
	scuser.setServicename(servicename);
	scuser.setLogpath(logpath);
	String cmd = request.getParameter("cmd");
	if ("add".equals(cmd)) {
		scuser.setId(request.getParameter("id"));
		scuser.setName(request.getParameter("name"));
		scuser.setEmail(request.getParameter("email"));
		scuser.setPassword(request.getParameter("password"));
		out.println(scuser.getInsert() ? "<p>user added</p>" : "<p>id, name and e-mail are needed</p>");
	} else if ("delete".equals(cmd)) {
		// the bean takes the e-mail addresses, each ended by ';'
		String[] emails = request.getParameterValues("email");
		StringBuffer deletelist = new StringBuffer();
		for (int i = 0; emails != null && i < emails.length; i++) deletelist.append(emails[i]).append(';');
		scuser.setDeletelist(emails == null ? null : deletelist.toString());
		out.println(scuser.getDelete() ? "<p>users deleted</p>" : "<p>no user chosen</p>");
	}
%>
<form method="post" action="userlist.jsp"><input type="hidden" name="cmd" value="delete">
<table border="1"><tr><th></th><th>id</th><th>name</th><th>e-mail</th></tr>
<%
	RDJDBCHelper users = scuser.getSelect();
	while (users != null && users.next()) {
%><tr><td><input type="checkbox" name="email" value="<%= users.getString(3) %>"></td><td><%= users.getString(1) %></td><td><%= users.getString(2) %></td><td><%= users.getString(3) %></td></tr>
<%
	}
	scuser.getDisconnect();
%></table><input type="submit" value="Delete"></form>
<form method="post" action="userlist.jsp"><input type="hidden" name="cmd" value="add">
id <input name="id"> name <input name="name"> e-mail <input name="email"> password <input type="password" name="password">
<input type="submit" value="Add"></form>
</body></html>
